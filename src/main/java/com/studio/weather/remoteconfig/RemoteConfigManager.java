/*
 * Lazily created singleton around Firebase Remote Config. fetchConfig sets up Firebase on first
 * use and starts an asynchronous fetch, and onFetchComplete activates the fetched values on
 * success. isUnityEnabled reads a flag chosen by build flavor and returns false until setup has
 * succeeded.
 */
package com.studio.weather.remoteconfig;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import com.utility.Logger;
import com.studio.weather.utils.BuildFlavor;

import perfect.weather.live.R;

public class RemoteConfigManager {
    private static RemoteConfigManager instance;

    public static RemoteConfigManager getInstance() {
        if(instance == null) instance = new RemoteConfigManager();
        return instance;
    }

    private FirebaseRemoteConfig remoteConfig;

    /**
     * Any exception is logged and reported as false, so fetchConfig skips the fetch; the values
     * from remote_config_defaults serve as fallbacks.
     */
    private boolean initRemoteConfig(Context context) {
        try {
            // init firebase
            FirebaseApp.initializeApp(context.getApplicationContext());

            remoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder()
                    .setDeveloperModeEnabled(false)
                    .build();
            remoteConfig.setConfigSettings(settings);

            remoteConfig.setDefaults(R.xml.remote_config_defaults);

            return true;
        } catch (Exception e) {
            Logger.debug(e);

            return false;
        }
    }

    public void fetchConfig(Context context) {
        // Setup is attempted only while remoteConfig is null, so later calls reuse the existing
        // instance.
        if(remoteConfig == null) {
            if(!initRemoteConfig(context)) {
                return;
            }
        }

        // Check for developer mode is enabled
        // cacheExpiration is set to 0 in developer mode, otherwise to 1 hour.
        long cacheExpiration = remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled() ? 0 : 3600;
        // With developer mode off, cacheExpiration is 3600 seconds, so a fetch within an hour of
        // the last one may be answered from cache; the result arrives later through the listener.
        remoteConfig.fetch(cacheExpiration)
                    .addOnCompleteListener(task -> onFetchComplete(task));
    }

    private void onFetchComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            // update the config params
            if(remoteConfig != null) remoteConfig.activateFetched();

            Logger.info("Fetch Succeeded" +
                    "\nisEnableUnity: " + isUnityEnabled());
        } else {
            Logger.info("Fetch Failed");
        }
    }

    public boolean isUnityEnabled() {
        if(remoteConfig != null) {
            if(BuildFlavor.isPartnerFlavor()) {
                // Flavors are checked in order: partner first, then store, then the rest. A stored
                // value of 1 gives true; 0 or any other number gives false.
                return remoteConfig.getLong("enable_unity_innovative") == 1;

            } else if(BuildFlavor.isStoreFlavor()) {
                return remoteConfig.getLong("enable_unity_storevn") == 1;
            } else {
                return remoteConfig.getLong("enable_unity_studio") == 1;
            }
        } else {
            // Returns false before setup has succeeded.
            return false;
        }
    }
}
