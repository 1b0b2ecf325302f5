// Stand-in for Fabric: nothing is reported.
package a.a.a.a;

import android.content.Context;

public class c {

    /** with. */
    public static void a(Context context, Kit... kits) {
    }
}
