// Stand-in for Fabric: keeps the kits it is started with; nothing is reported.
package a.a.a.a;

import android.content.Context;

public class c {
    private static c instance;
    private final Kit[] kits;

    private c(Kit[] kits) {
        this.kits = kits;
    }

    /** with: starts Fabric once; later calls return the running instance. */
    public static c a(Context context, Kit... kits) {
        if (instance == null) instance = new c(kits);
        return instance;
    }
}
