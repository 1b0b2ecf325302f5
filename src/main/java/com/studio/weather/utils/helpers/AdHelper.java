package com.studio.weather.utils.helpers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.f;
import com.google.android.gms.ads.i;

/** Loads AdMob interstitials and banners. */
public class AdHelper {
    private static final int BANNER_HEIGHT = 50;
    private static final int LARGE_BANNER_HEIGHT = 100;

    public static i loadInterstitial(Context context, String adUnitId, b_2 listener) {
        i interstitialAd = new i(context);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.setAdListener(listener);
        interstitialAd.loadAd();
        return interstitialAd;
    }

    public static f loadBanner(Context context, String adUnitId, b_2 listener) {
        return load(new f(context), adUnitId, BANNER_HEIGHT, listener);
    }

    public static f loadLargeBanner(Context context, String adUnitId, b_2 listener) {
        return load(new f(context), adUnitId, LARGE_BANNER_HEIGHT, listener);
    }

    /** Moves the banner into the container; a null banner is skipped. */
    public static void addBanner(ViewGroup container, f adView) {
        if (container == null || adView == null || adView.getParent() == container) {
            return;
        }
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        container.addView(adView);
    }

    /** The banner hides itself when nothing fills it. */
    public static void showAds(ViewGroup container, String adUnitId) {
        f adView = new f(container.getContext());
        load(adView, adUnitId, BANNER_HEIGHT, new b_2() {
            @Override
            public void a(int errorCode) {
                adView.setVisibility(View.GONE);
            }
        });
        addBanner(container, adView);
    }

    private static f load(f adView, String adUnitId, int height, b_2 listener) {
        adView.setAdUnitId(adUnitId);
        adView.setMinimumHeight(Math.round(height * adView.getResources().getDisplayMetrics().density));
        adView.setAdListener(listener);
        adView.loadAd();
        return adView;
    }
}
