/*
 * Checks and requests location, GPS, overlay and notification permissions through a single
 * instance that keeps no state. Requests start an activity or a system dialog for the caller, and
 * the answer comes back to that activity under REQUEST_LOCATION or REQUEST_TURN_ON_GPS. Before the
 * runtime-permission and notification APIs, the checks report the permission as granted.
 */
package com.studio.weather.utils.helpers;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.utility.AppUtils;

/** Checks and requests the permissions the main screen needs. */
public class PermissionHelper {
    public static final int REQUEST_LOCATION = 1004;
    public static final int REQUEST_TURN_ON_GPS = 1005;

    /**
     * Lazily created by the synchronized getInstance, so two threads cannot create two instances.
     */
    private static PermissionHelper instance;

    public static synchronized PermissionHelper getInstance() {
        if (instance == null) instance = new PermissionHelper();
        return instance;
    }

    /** Fine or coarse location is enough. */
    public boolean hasLocationPermission(Context context) {
        // Below API 23 permissions are granted at install time, so the check is true without
        // asking.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestLocationPermission(Context context) {
        // The dialog needs an Activity; with any other context, or below API 23, nothing is
        // requested and no result arrives.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context instanceof Activity) {
            ((Activity) context).requestPermissions(new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
        }
    }

    public void requestTurnOnGps(Context context) {
        // Opens the system location settings; the activity's onActivityResult gets
        // REQUEST_TURN_ON_GPS and must check GPS again itself, since the result does not say
        // whether it was turned on.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_TURN_ON_GPS);
        }
    }

    public boolean canDrawOverlays(Context context) {
        return AppUtils.canDrawOverlays(context);
    }

    public boolean isNotificationEnabled(Context context) {
        // areNotificationsEnabled exists from API 24, so older versions report notifications as
        // enabled.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return true;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return manager != null && manager.areNotificationsEnabled();
    }
}
