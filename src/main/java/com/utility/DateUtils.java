/*
 * Formats times in a chosen time zone, checks for an active network connection and shows short
 * toasts, all as static helpers with no shared state.
 */
package com.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    public static String formatDate(long millis, String timeZoneId, String pattern) {
        // A new SimpleDateFormat each call, since that class is not thread-safe and a shared
        // instance could garble output under concurrent use.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        // TimeZone.getTimeZone falls back to GMT for an ID it does not know, so a bad zone gives
        // GMT times rather than an error.
        format.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        return format.format(new Date(millis));
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return false;
        // No active network gives null, which counts as not connected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
