// Stand-in for CrashlyticsCore and its Builder (no reporting).
package com.crashlytics.android.c;

public class l {
    private final boolean disabled;

    private l(boolean disabled) {
        this.disabled = disabled;
    }

    /** Builder. */
    public static class a_2 {
        private boolean disabled;

        /** disabled. */
        public a_2 a(boolean disabled) {
            this.disabled = disabled;
            return this;
        }

        /** build. */
        public l a() {
            return new l(disabled);
        }
    }
}
