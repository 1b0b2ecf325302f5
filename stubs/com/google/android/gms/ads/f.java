// Stand-in for AdMob's AdView (banner): no ad service here, so a load never fills.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class f extends FrameLayout {
    /** AdRequest.ERROR_CODE_NO_FILL. */
    static final int ERROR_CODE_NO_FILL = 3;

    private String adUnitId;
    private b_2 listener;

    public f(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(b_2 listener) {
        this.listener = listener;
    }

    /** Reports "no fill" to the listener on the main thread. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.a(ERROR_CODE_NO_FILL);
        });
    }
}
