// Stand-in for AdMob's InterstitialAd: no ad service here, so a load never fills.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Reports ERROR_CODE_NO_FILL (3) to the listener on the main thread. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(3));
    }

    /** Never, as nothing fills. */
    public boolean isLoaded() {
        return false;
    }

    /** None ever loads. */
    public void show() {
    }
}
