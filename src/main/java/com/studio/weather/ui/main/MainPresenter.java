/*
 * Loads the stored addresses into the view and, when the current-location setting is on and no
 * stored address is flagged as current, asks the view to request a location. detect takes the
 * chosen provider's last known fix, falling back to the network provider's; if neither has one, it
 * registers for updates on the main looper with a 20 s timeout. A fix stops the updates and is
 * reverse geocoded on a worker thread. The result is posted back to the main handler, saved as the
 * current location, and its forecast fetched. Either fetch outcome reloads the list and ends
 * detection. The detecting and waiting flags decide whether a new detection may start, and
 * detachView must run to unregister from EventBus and stop updates.
 */
package com.studio.weather.ui.main;

import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.studio.weather.data.AppLifecycleTracker;
import com.studio.weather.data.events.AddressListEvent;
import com.studio.weather.data.local.database.AddressRepository;
import com.studio.weather.data.local.prefs.SettingsStore;
import com.studio.weather.data.models.Address;
import com.studio.weather.data.network.WeatherCallback;
import com.studio.weather.data.network.task.WeatherFetchTask;
import com.studio.weather.ui.base.BasePresenter;
import com.studio.weather.ui.lockscreen.LockScreenLauncher;
import com.studio.weather.utils.helpers.PermissionHelper;
import com.studio.weather.utils.widget.WidgetHelper;
import com.utility.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import perfect.weather.live.R;

/**
 * Loads the pager's addresses and detects the current location: a last known fix or one update,
 * reverse geocoded, saved, then its forecast fetched.
 */
public class MainPresenter extends BasePresenter<MainView> {
    /**
     * Milliseconds, as postDelayed expects: 20000 ms is 20 s before detection gives up.
     */
    private static final long LOCATION_TIMEOUT = 20000;

    private final Context context;
    private final AddressRepository repository;
    private final LocationManager manager;
    private final Geocoder geocoder;
    /**
     * Bound to the main looper, so the timeout and the posted save run on the main thread, like
     * the repository write and view calls.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Held as one instance so removeCallbacks in stopUpdates cancels exactly the posted timeout.
     */
    private final Runnable timeout = this::onLocationTimeout;
    /**
     * True from detect until finishDetection, which covers geocoding and the weather fetch as well
     * as waiting for a fix.
     */
    private boolean detecting;
    /** A detection waits for a fix from the provider's updates. */
    private boolean waiting;

    /**
     * Only the first fix is used: onLocationFound calls stopUpdates, which removes this listener.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onLocationFound(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public MainPresenter(Context context) {
        this.context = context;
        repository = AppLifecycleTracker.getInstance().getAddressRepository();
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        geocoder = new Geocoder(context);
        // Registered for the object's whole life; only detachView unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
        stopUpdates();
    }

    /** Asks for the current location while it is on and not yet stored. */
    public void loadAddresses() {
        if (getView() != null) {
            ArrayList<Address> addresses = new ArrayList<>(repository.getAddresses());
            getView().onAddressesLoaded(addresses);
            getView().initAnalytics();
            boolean stored = false;
            // stored becomes true if any address carries the current-location flag.
            for (Address address : addresses) {
                if (address.isCurrentLocation()) stored = true;
            }
            if (isCurrentLocationEnabled() && !stored) {
                getView().onLocationRequested();
            }
        }
    }

    public void reloadAddresses() {
        loadAddresses();
    }

    /** Any action besides NAVIGATE_PAGE (MainActivity's) tells that the pages' data changed. */
    public void handleAction(String action) {
        reloadAddresses();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressListChanged(AddressListEvent event) {
        loadAddresses();
    }

    public boolean isCurrentLocationEnabled() {
        return SettingsStore.isCurrentLocationEnabled(context);
    }

    /** A detection still waiting for a fix is replaced, one past it is not. */
    public boolean canDetectLocation() {
        // Idle: allowed. Waiting for a fix: allowed, and the wait is replaced. Geocoding or
        // fetching (detecting but not waiting): refused. In every case the setting must be on and
        // location permission held.
        return (!detecting || waiting) && isCurrentLocationEnabled()
                && PermissionHelper.getInstance().hasLocationPermission(context);
    }

    /** GPS when it is on, else the network provider. */
    public void detectCurrentLocation() {
        detect(manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER);
    }

    public void getLocationFromNetwork() {
        // With the network provider off, nothing happens and the view gets no onLoadComplete.
        if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            detect(LocationManager.NETWORK_PROVIDER);
        }
    }

    /** Until the user turns GPS on, the network provider gives the location. */
    public void onGpsDialogShown() {
        getLocationFromNetwork();
    }

    public void setLockScreenEnabled(boolean enabled) {
        SettingsStore.setLockScreenEnabled(context, enabled);
        LockScreenLauncher.start(context.getApplicationContext());
    }

    public void setNotificationEnabled(boolean enabled) {
        SettingsStore.setNotificationEnabled(context, enabled);
        WidgetHelper.start(context.getApplicationContext());
    }

    private void detect(String provider) {
        // A refused detection leaves the flags and the view untouched.
        if (!canDetectLocation()) return;
        // Cancels a previous wait's timeout and listener before a new one starts.
        stopUpdates();
        detecting = true;
        try {
            Location last = manager.getLastKnownLocation(provider);
            if (last == null) last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (last != null) {
                // Returning skips the updates; detecting stays true until the save and fetch
                // finish.
                onLocationFound(last);
                return;
            }
            // minTime 0 and minDistance 0 take the first fix the provider gives, delivered on the
            // main looper.
            manager.requestLocationUpdates(provider, 0, 0, locationListener, Looper.getMainLooper());
            handler.postDelayed(timeout, LOCATION_TIMEOUT);
            // Set after registering, so canDetectLocation lets a later call replace this wait.
            waiting = true;
        } catch (SecurityException | IllegalArgumentException e) {
            Logger.error(e);
            // A revoked permission or an unknown provider still ends detection, so the view leaves
            // its loading state.
            finishDetection();
        }
    }

    private void onLocationFound(Location location) {
        // Also clears waiting, so canDetectLocation refuses new detections while this fix is
        // saved.
        stopUpdates();
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        // getFromLocation blocks, so it runs off the main thread; lat and lng are copied first for
        // the lambda.
        new Thread(() -> {
            String name = reverseGeocode(lat, lng);
            handler.post(() -> saveCurrentLocation(name, lat, lng));
        }).start();
    }

    /** The first address line, else the locality, else the coordinates. */
    private String reverseGeocode(double lat, double lng) {
        try {
            List<android.location.Address> found = geocoder.getFromLocation(lat, lng, 1);
            if (found != null && !found.isEmpty()) {
                android.location.Address a = found.get(0);
                // getMaxAddressLineIndex returns -1 when there are no address lines.
                if (a.getMaxAddressLineIndex() >= 0 && a.getAddressLine(0) != null) return a.getAddressLine(0);
                if (a.getLocality() != null) return a.getLocality();
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        // Locale.US keeps '.' as the decimal mark; for example, 48.85661, 2.35222 becomes
        // "48.8566, 2.3522".
        return String.format(Locale.US, "%.4f, %.4f", lat, lng);
    }

    private void saveCurrentLocation(String name, double lat, double lng) {
        Address address = new Address(name, lat, lng, TimeZone.getDefault().getID());
        address.setCurrentLocation(true);
        // The id returned by the save is passed to the fetch, together with the same coordinates.
        Long id = repository.saveAddress(address);
        new WeatherFetchTask(context, new WeatherCallback() {
            @Override
            public void onWeatherLoaded(String json, long addressId) {
                // Success is routed to the failure handler, so both outcomes reload the list and
                // finish detection.
                onWeatherLoadFailed(json, addressId);
            }

            @Override
            public void onWeatherLoadFailed(String json, long addressId) {
                // Reloading first gives the view the list with the new address before
                // onLoadComplete.
                reloadAddresses();
                finishDetection();
            }
        }).fetch(id, lat, lng, 0);
    }

    private void onLocationTimeout() {
        stopUpdates();
        finishDetection();
        // Runs only if no fix arrived within LOCATION_TIMEOUT, because stopUpdates cancels it
        // otherwise.
        if (getView() != null) getView().showMessage(context.getString(R.string.lbl_location_not_detected));
    }

    private void finishDetection() {
        // The view is told loading is complete on success, failure and timeout alike.
        detecting = false;
        if (getView() != null) getView().onLoadComplete();
    }

    private void stopUpdates() {
        waiting = false;
        // Removing a callback that was never posted does nothing, so this can run at the start and
        // end of every detection.
        handler.removeCallbacks(timeout);
        manager.removeUpdates(locationListener);
    }
}
