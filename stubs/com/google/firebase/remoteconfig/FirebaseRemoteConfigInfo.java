// Stand-in for Firebase Remote Config's info.
package com.google.firebase.remoteconfig;

/**
 * Only the settings here; Firebase's info also gives the last fetch time and status.
 */
public class FirebaseRemoteConfigInfo {
    private final FirebaseRemoteConfigSettings settings;

    FirebaseRemoteConfigInfo(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    public FirebaseRemoteConfigSettings getConfigSettings() {
        return settings;
    }
}
