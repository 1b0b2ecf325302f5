// Stand-in for AdMob's InterstitialAd: no ad service here, so a load never fills.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class i {
    private String adUnitId;
    private b_2 listener;

    public i(Context context) {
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
            if (listener != null) listener.a(f.ERROR_CODE_NO_FILL);
        });
    }

    /** isLoaded: never, as nothing fills. */
    public boolean a() {
        return false;
    }

    /** show: only a loaded ad shows, and none ever loads. */
    public void b() {
    }
}
