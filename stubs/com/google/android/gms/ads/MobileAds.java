// Stand-in for AdMob's MobileAds (nothing to initialise without an ad service).
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String appId) {
    }
}
