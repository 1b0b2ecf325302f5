/*
 * Sends the user to the app store page of this package or of the pro package. It first tries the
 * store's own URI scheme, and if no app on the device can open it, falls back to the store's web
 * page in a browser.
 */
package com.studio.weather.utils.helpers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens the app store on this app's or the pro version's page. */
public class StoreHelper {

    static final String PRO_PACKAGE = "perfect.weather.live.pro";

    public static void openRateApp(Context context) {
        openStore(context, context.getPackageName());
    }

    public static void openProVersion(Context context) {
        openStore(context, PRO_PACKAGE);
    }

    /** The store app when installed, else the web page. */
    private static void openStore(Context context, String packageName) {
        try {
            // If no app handles the store scheme, startActivity throws ActivityNotFoundException,
            // which moves to the web address.
            view(context, "market://details?id=" + packageName);
        } catch (ActivityNotFoundException e) {
            view(context, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    private static void view(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Starting an activity from a context that is not an Activity needs a new task, so this
        // flag lets callers pass any context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
