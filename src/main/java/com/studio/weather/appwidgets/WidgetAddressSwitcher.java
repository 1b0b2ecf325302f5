package com.studio.weather.appwidgets;

import android.content.Context;

import com.utility.Logger;
import com.studio.weather.appwidgets.base.WidgetConfigStore;
import com.studio.weather.appwidgets.base.WidgetUpdateHelper;
import com.studio.weather.data.local.database.AddressRepository;
import com.studio.weather.data.models.Address;

import java.util.List;

/**
 * Switches the address shown by a widget to the next or previous address.
 */

public class WidgetAddressSwitcher {

    private AddressRepository repository;

    public WidgetAddressSwitcher(AddressRepository repository) {
        this.repository = repository;
    }

    public Address getAddressById(long addressId) {
        return repository.getAddress(addressId);
    }

    /**
     * Cycles forward with wraparound. With three addresses, positions go 0, 1, 2, 0. A stored
     * position past the end, for example after addresses were removed, also restarts at 0.
     */
    public void showNextAddress(Context context, int appWidgetId) {
        List<Address> addressList = repository.getAddresses();
        int config = WidgetConfigStore.getAddressPosition(context, appWidgetId);

        Logger.debug("["+appWidgetId+"]: " + config);

        // With no addresses nothing is saved, but widgets are still refreshed.
        if(!addressList.isEmpty()) {
            if(config >= addressList.size() - 1) {
                // if we are already at the last configuration of the widget, then set the user
                // configuration back to default.
                WidgetConfigStore.saveAddress(context, appWidgetId, addressList.get(0).getId(), 0);
            } else {
                // we increment the config by 1, so that we could show next address
                config += 1;
                // The saved id and position must refer to the same list entry.
                WidgetConfigStore.saveAddress(context, appWidgetId, addressList.get(config).getId(), config);
            }
        }

        // update all widgets
        WidgetUpdateHelper.updateAllWidgets(context);

        Logger.debug("-> ["+appWidgetId+"]: " + WidgetConfigStore.getAddressPosition(context, appWidgetId));
    }

    /**
     * Cycles backward with wraparound. With three addresses, positions go 2, 1, 0, 2. A position
     * of 0 or less, or one past the end, jumps to the last address.
     */
    public void showPreviousAddress(Context context, int appWidgetId) {
        List<Address> addressList = repository.getAddresses();
        int config = WidgetConfigStore.getAddressPosition(context, appWidgetId);

        Logger.debug("["+appWidgetId+"]: " + config);

        // With no addresses nothing is saved, but widgets are still refreshed.
        if(!addressList.isEmpty()) {
            if(config <= 0 || config > addressList.size() - 1) {
                // if we are already at the first address, then we set the widget to the last address.
                WidgetConfigStore.saveAddress(context, appWidgetId, addressList.get(addressList.size() - 1).getId(), addressList.size() - 1);
            } else {
                // we decrement the config by 1, so that we could show previous address
                config = config - 1;
                WidgetConfigStore.saveAddress(context, appWidgetId, addressList.get(config).getId(), config);
            }
        }

        // update all widgets
        WidgetUpdateHelper.updateAllWidgets(context);

        Logger.debug("-> ["+appWidgetId+"]: " + WidgetConfigStore.getAddressPosition(context, appWidgetId));
    }

}
