package com.studio.weather.utils.helpers;

import com.google.android.gms.ads.AdView;

/** Banners loaded once and shared by the screens. */
public class AdConfig {

    public static final String AD_UNIT = "ca-app-pub-0000000000000000/0000000010";

    public static AdView homeBanner, adsPageBanner;
}
