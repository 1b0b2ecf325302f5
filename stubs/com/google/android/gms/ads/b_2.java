// Stand-in for AdMob's AdListener.
package com.google.android.gms.ads;

public abstract class b_2 {

    /** onAdFailedToLoad. */
    public void a(int errorCode) {
    }

    /** onAdLoaded. */
    public void a() {
    }

    /** onAdClosed. */
    public void b() {
    }

    /** onAdOpened. */
    public void c() {
    }
}
