// Stand-in for the support library's Fragment, on the framework Fragment.
package android.support.v4.app;

import android.os.Bundle;

public class Fragment extends android.app.Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(savedInstanceState);
    }

    /** onCreate hook. */
    public void a(Bundle savedInstanceState) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        g();
    }

    /** onDestroyView hook. */
    public void g() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        B();
    }

    /** onDestroy hook. */
    public void B() {
    }

    /** setArguments. */
    public void g(Bundle args) {
        setArguments(args);
    }
}
