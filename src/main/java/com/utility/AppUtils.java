/*
 * Checks and requests the permission to draw over other apps. Before API 23 that permission is
 * granted at install, so the check is true and the request does nothing; from API 23 the request
 * opens the system settings page for this package.
 */
package com.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

public class AppUtils {

    public static final int REQUEST_OVERLAY_PERMISSION = 1088;

    public static boolean canDrawOverlays(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static void requestOverlayPermission(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        // The settings screen reports no grant in its result, so onActivityResult with
        // REQUEST_OVERLAY_PERMISSION should call canDrawOverlays again.
        activity.startActivityForResult(intent, REQUEST_OVERLAY_PERMISSION);
    }
}
