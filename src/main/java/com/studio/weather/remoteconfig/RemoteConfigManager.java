package com.studio.weather.remoteconfig;

import android.content.Context;

import com.google.android.gms.d.h;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import com.utility.Logger;
import com.studio.weather.utils.BuildFlavor;

import perfect.weather.live.R;

public class RemoteConfigManager {
    private static RemoteConfigManager instance;

    /**
     * Created lazily on first call and reused afterwards.
     */
    public static RemoteConfigManager getInstance() {
        if(instance == null) instance = new RemoteConfigManager();
        return instance;
    }

    private FirebaseRemoteConfig remoteConfig;

    /**
     * Returns false if any setup step throws, so fetchConfig can skip fetching.
     */
    private boolean initRemoteConfig(Context context) {
        try {
            // init firebase
            FirebaseApp.a(context.getApplicationContext());

            remoteConfig = FirebaseRemoteConfig.a();
            FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder()
                    .a(false)
                    .a();
            remoteConfig.a(settings);

            remoteConfig.a(R.xml.remote_config_defaults);

            return true;
        } catch (Exception e) {
            Logger.debug(e);

            return false;
        }
    }

    public void fetchConfig(Context context) {
        // Initialisation is retried on every call until it succeeds.
        if(remoteConfig == null) {
            if(!initRemoteConfig(context)) {
                return;
            }
        }

        // Check for developer mode is enabled
        // cacheExpiration is set to 0 in developer mode, otherwise to 1 hour.
        long cacheExpiration = remoteConfig.c().a().a() ? 0 : 3600;
        // The expiration is in seconds. The result arrives asynchronously in onFetchComplete.
        remoteConfig.a(cacheExpiration)
                    .a(task -> onFetchComplete(task));
    }

    private void onFetchComplete(h task) {
        // Fetched values are activated only on success; otherwise the earlier or default values
        // stay in effect.
        if (task.b()) {
            // update the config params
            if(remoteConfig != null) remoteConfig.b();

            Logger.info("Fetch Succeeded" +
                    "\nisEnableUnity: " + isUnityEnabled());
        } else {
            Logger.info("Fetch Failed");
        }
    }

    /**
     * Each build flavor reads its own key. Only the value 1 counts as enabled, and false is
     * returned before initialisation.
     */
    public boolean isUnityEnabled() {
        if(remoteConfig != null) {
            if(BuildFlavor.isPartnerFlavor()) {
                return remoteConfig.a("enable_unity_innovative") == 1;

            } else if(BuildFlavor.isStoreFlavor()) {
                return remoteConfig.a("enable_unity_storevn") == 1;
            } else {
                return remoteConfig.a("enable_unity_studio") == 1;
            }
        } else {
            return false;
        }
    }
}
