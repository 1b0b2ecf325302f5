// Stand-in for the multidex library's MultiDexApplication (no secondary dex to install).
package android.support.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
