/*
 * Builds and loads interstitial and banner ads. Each loader sets the ad unit and listener before
 * calling loadAd, so the listener sees the load's outcome. Banners get a minimum height in
 * density-independent pixels, and addBanner moves an existing banner between containers.
 */
package com.studio.weather.utils.helpers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/** Loads AdMob interstitials and banners. */
public class AdHelper {
    /**
     * Heights in dp, turned into pixels by load.
     */
    private static final int BANNER_HEIGHT = 50;
    private static final int LARGE_BANNER_HEIGHT = 100;

    public static InterstitialAd loadInterstitial(Context context, String adUnitId, AdListener listener) {
        InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.setAdListener(listener);
        interstitialAd.loadAd();
        return interstitialAd;
    }

    public static AdView loadBanner(Context context, String adUnitId, AdListener listener) {
        return load(new AdView(context), adUnitId, BANNER_HEIGHT, listener);
    }

    public static AdView loadLargeBanner(Context context, String adUnitId, AdListener listener) {
        return load(new AdView(context), adUnitId, LARGE_BANNER_HEIGHT, listener);
    }

    /** Moves the banner into the container; a null banner is skipped. */
    public static void addBanner(ViewGroup container, AdView adView) {
        // Returns early when the banner already sits in this container, so it is not removed and
        // added again.
        if (container == null || adView == null || adView.getParent() == container) {
            return;
        }
        // A view can have only one parent and addView throws if it already has one, so the banner
        // is detached from its old container first.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        container.addView(adView);
    }

    /** The banner hides itself when nothing fills it. */
    public static void showAds(ViewGroup container, String adUnitId) {
        AdView adView = new AdView(container.getContext());
        // A banner that fails to load is set to GONE, so it takes no space in the container.
        load(adView, adUnitId, BANNER_HEIGHT, new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                adView.setVisibility(View.GONE);
            }
        });
        addBanner(container, adView);
    }

    private static AdView load(AdView adView, String adUnitId, int height, AdListener listener) {
        adView.setAdUnitId(adUnitId);
        // Scales dp to pixels; for example 50 dp at density 2.0 is 100 px.
        adView.setMinimumHeight(Math.round(height * adView.getResources().getDisplayMetrics().density));
        adView.setAdListener(listener);
        adView.loadAd();
        return adView;
    }
}
