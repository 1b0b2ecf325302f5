/*
 * Process-wide holder of the single AddressRepository, replaced as the application registers and
 * unregisters. Every method synchronizes on the one instance, so a swap and a read never
 * interleave.
 */
package com.studio.weather.data;

import android.app.Application;
import android.content.Context;

import com.studio.weather.data.local.database.AddressRepository;

/** Holds the app-wide data objects. */
public class AppLifecycleTracker {
    private static final AppLifecycleTracker INSTANCE = new AppLifecycleTracker();

    private AddressRepository addressRepository;

    public static AppLifecycleTracker getInstance() {
        return INSTANCE;
    }

    /** A new application replaces the previous one. */
    public synchronized void register(Application application) {
        // The old repository is closed before it is replaced.
        if (addressRepository != null) addressRepository.close();
        addressRepository = new AddressRepository(application);
    }

    public synchronized void init(Context context) {
        // Unlike register, this keeps an existing repository.
        if (addressRepository == null) addressRepository = new AddressRepository(context);
    }

    public synchronized void unregister(Application application) {
        if (addressRepository != null) addressRepository.close();
        // After this, getAddressRepository returns null until register or init runs again.
        addressRepository = null;
    }

    public synchronized AddressRepository getAddressRepository() {
        return addressRepository;
    }
}
