// Stand-in for the support library's AppCompatActivity, on the framework Activity.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

public class AppCompatActivity extends Activity {
    private FragmentManager fragmentManager;
    private ActionBar supportActionBar;

    /** The support fragment manager (getSupportFragmentManager). */
    public FragmentManager f() {
        if (fragmentManager == null) fragmentManager = new FragmentManager(getFragmentManager());
        return fragmentManager;
    }

    /** onSupportNavigateUp: no parent activity to go up to, so nothing is done. */
    public boolean h() {
        return false;
    }

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
        supportActionBar = null;
    }

    public ActionBar getSupportActionBar() {
        if (supportActionBar == null && getActionBar() != null) supportActionBar = new ActionBar(getActionBar());
        return supportActionBar;
    }

    /** The up arrow is handled by h(). */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && h()) return true;
        return super.onOptionsItemSelected(item);
    }
}
