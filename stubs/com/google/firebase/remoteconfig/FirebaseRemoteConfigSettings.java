// Stand-in for Firebase Remote Config's settings.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    private final boolean developerMode;

    private FirebaseRemoteConfigSettings(boolean developerMode) {
        this.developerMode = developerMode;
    }

    /** isDeveloperModeEnabled. */
    public boolean a() {
        return developerMode;
    }

    public static class Builder {
        private boolean developerMode;

        /** setDeveloperModeEnabled. */
        public Builder a(boolean enabled) {
            developerMode = enabled;
            return this;
        }

        /** build. */
        public FirebaseRemoteConfigSettings a() {
            return new FirebaseRemoteConfigSettings(developerMode);
        }
    }
}
