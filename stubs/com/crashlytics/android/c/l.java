// Stand-in for CrashlyticsCore and its Builder (no reporting).
package com.crashlytics.android.c;

public class l {

    /** Builder. */
    public static class a_2 {

        /** disabled. */
        public a_2 a(boolean disabled) {
            return this;
        }

        /** build. */
        public l a() {
            return new l();
        }
    }
}
