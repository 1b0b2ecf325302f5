/*
 * Reads saved addresses from the repository, keeps the current-location setting in step between
 * SettingsStore and the repository, and refreshes home-screen widgets when a change may affect
 * them. It registers with the EventBus when constructed and unregisters in detachView. It reloads
 * the list whenever an address-list-changed event arrives on the main thread. The view always
 * receives a new ArrayList copy, never the presenter's own list.
 */
package com.studio.weather.ui.mylocation;

import android.content.Context;

import com.studio.weather.data.AppLifecycleTracker;
import com.studio.weather.data.events.AddressListEvent;
import com.studio.weather.data.events.EventType;
import com.studio.weather.data.local.database.AddressRepository;
import com.studio.weather.data.local.prefs.SettingsStore;
import com.studio.weather.data.models.Address;
import com.studio.weather.ui.base.BasePresenter;
import com.studio.weather.appwidgets.base.WidgetUpdateHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyLocationPresenter extends BasePresenter<MyLocationView> {

    private Context context;
    private AddressRepository addressRepository;
    private List<Address> addresses;

    public MyLocationPresenter(Context context) {
        this.context = context;
        addressRepository = AppLifecycleTracker.getInstance().getAddressRepository();
        // If the shared tracker has not been set up yet, it is initialized with the application
        // context and the repository is fetched again.
        if (addressRepository == null) {
            AppLifecycleTracker.getInstance().init(context.getApplicationContext());
            addressRepository = AppLifecycleTracker.getInstance().getAddressRepository();
        }
        EventBus.getDefault().register(this);
    }

    @Override public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    public void loadAddresses() {
        assert addressRepository != null;
        addresses = addressRepository.getAddresses();
        getView().setCurrentLocationChecked(SettingsStore.isCurrentLocationEnabled(context));
        getView().showAddresses(new ArrayList<>(addresses));
        updateEmptyState();
    }

    public void deleteAddress(Address address) {
        // Example: current location is off and the saved ids are [5, 9]. Deleting 5 matches the
        // first id and refreshes widgets; deleting 9 does not. The saved list is read before the
        // repository delete, so the check sees the list as it was.
        if (!SettingsStore.isCurrentLocationEnabled(context)) {
            // Refresh widgets when the only or the first saved address is deleted
            List<Address> addressList = addressRepository.getSavedAddresses();
            if (addressList.size() == 1 || addressList.get(0).getId().equals(address.getId())) {
                if (SettingsStore.isWidgetEnabled(context)) {
                    WidgetUpdateHelper.updateAllWidgets(context.getApplicationContext());
                }
            }
        }
        // Per-address settings are keyed by the id as a string and are removed before the address
        // itself.
        SettingsStore.removeAddressData(context, String.valueOf(address.getId()));
        addressRepository.deleteAddress(address);
    }

    public void setCurrentLocationEnabled(boolean isEnabled) {
        // The view is updated first, so its flag already matches when the checkbox callback fires.
        getView().setCurrentLocationChecked(isEnabled);
        if (isEnabled) {
            addressRepository.enableCurrentLocation();
        } else {
            addressRepository.disableCurrentLocation();
        }
        SettingsStore.setCurrentLocationEnabled(context, isEnabled);
        if (SettingsStore.isWidgetEnabled(context)) {
            WidgetUpdateHelper.updateAllWidgets(context.getApplicationContext());
        }
    }

    private void updateEmptyState() {
        // A null list, as before the first load, counts as empty and hides the edit control.
        if (addresses == null || addresses.size() <= 0) {
            getView().setEditModeAvailable(false);
        } else {
            getView().setEditModeAvailable(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onMessageEvent(AddressListEvent event) {
        // With no attached view, the event is ignored.
        if (getView() == null) {
            return;
        }

        if (event.type == EventType.ADDRESS_LIST_CHANGED) {
            addresses = addressRepository.getAddresses();
            getView().showAddresses(new ArrayList<>(addresses));
            updateEmptyState();
        }
    }
}
