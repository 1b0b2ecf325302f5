package com.studio.weather.data;

import android.app.Application;
import android.content.Context;

import com.studio.weather.data.local.database.AddressRepository;

/** Holds the app-wide data objects for the application's lifetime. */
public class AppLifecycleTracker {
    private static final AppLifecycleTracker INSTANCE = new AppLifecycleTracker();

    private AddressRepository addressRepository;

    public static AppLifecycleTracker getInstance() {
        return INSTANCE;
    }

    /** Opens the repository for this application (a new application replaces the previous one). */
    public synchronized void register(Application application) {
        if (addressRepository != null) addressRepository.close();
        addressRepository = new AddressRepository(application);
    }

    /** Opens the repository where no application has registered. */
    public synchronized void init(Context context) {
        if (addressRepository == null) addressRepository = new AddressRepository(context);
    }

    public synchronized void unregister(Application application) {
        if (addressRepository != null) addressRepository.close();
        addressRepository = null;
    }

    public synchronized AddressRepository getAddressRepository() {
        return addressRepository;
    }
}
