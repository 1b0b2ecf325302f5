// Stand-in for the multidex library's MultiDexApplication (no secondary dex to install).
package android.support.e;

import android.app.Application;

public class b_2 extends Application {
}
