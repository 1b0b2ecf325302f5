// Stand-in for the Crashlytics kit (no reporting).
package com.crashlytics.android;

import a.a.a.a.Kit;
import com.crashlytics.android.c.l;

public class Crashlytics extends Kit {

    public static class Builder {

        /** core. */
        public Builder a(l core) {
            return this;
        }

        /** build. */
        public Crashlytics a() {
            return new Crashlytics();
        }
    }
}
