// Stand-in for the Crashlytics kit (no reporting).
package com.crashlytics.android;

import a.a.a.a.Kit;
import com.crashlytics.android.c.l;

public class Crashlytics extends Kit {
    private final l core;

    private Crashlytics(l core) {
        this.core = core;
    }

    public static class Builder {
        private l core;

        /** core. */
        public Builder a(l core) {
            this.core = core;
            return this;
        }

        /** build. */
        public Crashlytics a() {
            return new Crashlytics(core);
        }
    }
}
