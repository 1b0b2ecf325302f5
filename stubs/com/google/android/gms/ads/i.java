// Stand-in for AdMob's InterstitialAd: no ad service here, so a load never fills.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class i {
    private b_2 listener;

    public i(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(b_2 listener) {
        this.listener = listener;
    }

    /** Reports ERROR_CODE_NO_FILL (3) to the listener on the main thread. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(3));
    }

    /** isLoaded: never, as nothing fills. */
    public boolean a() {
        return false;
    }

    /** show: none ever loads. */
    public void b() {
    }
}
