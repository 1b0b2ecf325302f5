// Stand-in for the ButterKnife runtime's DebouncingOnClickListener.
package butterknife.internal;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class DebouncingOnClickListener implements View.OnClickListener {
    private boolean enabled = true;

    /** Ignores further clicks until the main thread has handled this one. */
    @Override
    public final void onClick(View v) {
        if (enabled) {
            enabled = false;
            new Handler(Looper.getMainLooper()).post(() -> enabled = true);
            doClick(v);
        }
    }

    public abstract void doClick(View v);
}
