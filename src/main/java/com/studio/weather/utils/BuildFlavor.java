/*
 * Holds the build-flavor checks, which compare FLAVOR with three fixed names, together with small
 * stateless helpers the screens share: unit conversions from the imperial values in the forecast,
 * time and temperature formatting, compass names, toasts and system checks. Every method is static
 * and reads no state of its own except displayLanguage, which callers set and read.
 */
package com.studio.weather.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.utility.DateUtils;

import perfect.weather.live.R;

/** The build flavor, and the formatting and system helpers the screens share. */
public final class BuildFlavor {

    private static final String PRIMARY = "studio";
    private static final String STORE = "storevn";
    private static final String PARTNER = "innovative";

    /**
     * Fixed at compile time to PRIMARY, so in this build isPrimaryFlavor returns true and the
     * store and partner checks return false.
     */
    private static final String FLAVOR = PRIMARY;

    /** The device language shown last. */
    public static String displayLanguage = "";

    public static boolean isPrimaryFlavor() {
        return FLAVOR.equals(PRIMARY);
    }

    public static boolean isSecondaryFlavor() {
        return isStoreFlavor();
    }

    public static boolean isStoreFlavor() {
        return FLAVOR.equals(STORE);
    }

    public static boolean isPartnerFlavor() {
        return FLAVOR.equals(PARTNER);
    }

    /**
     * Forecast times are in seconds and DateUtils takes milliseconds; for example 90 becomes
     * 90000.
     */
    public static String formatTime(long seconds, String timeZoneId, String pattern) {
        return DateUtils.formatDate(seconds * 1000, timeZoneId, pattern);
    }

    /** The number alone; callers add the unit. */
    public static String formatTemperature(long temperature) {
        return String.valueOf(temperature);
    }

    /**
     * Example: 68 °F gives (68 − 32) × 5 / 9 = 20 °C.
     */
    public static double toCelsius(double fahrenheit) {
        return (fahrenheit - 32) * 5 / 9;
    }

    /**
     * Factor from miles to kilometres; for example 10 mph is 16.09344 km/h.
     */
    public static double toKmh(double mph) {
        return mph * 1.609344;
    }

    /**
     * Factor from miles per hour to metres per second; for example 10 mph is 4.4704 m/s.
     */
    public static double toMs(double mph) {
        return mph * 0.44704;
    }

    /** Any other or no type is named as rain. */
    public static String getPrecipTypeName(Context context, String precipType) {
        if ("snow".equals(precipType)) return context.getString(R.string.lbl_precip_snow);
        if ("sleet".equals(precipType)) return context.getString(R.string.lbl_precip_sleet);
        return context.getString(R.string.lbl_precip_rain);
    }

    /** One of the 16 compass points for a bearing in degrees. */
    public static String getWindDirection(double bearing, Context context) {
        String[] names = context.getResources().getStringArray(R.array.wind_directions);
        // Java's % keeps the sign of the dividend, so adding 360 and taking % again maps any
        // bearing into [0, 360); for example −30 becomes 330.
        double degrees = ((bearing % 360) + 360) % 360;
        // Each name covers 22.5°, and the modulo wraps the top back to the first name: 330 / 22.5
        // = 14.67 rounds to 15, while 355 rounds to 16 and wraps to 0.
        return names[(int) Math.round(degrees / 22.5) % names.length];
    }

    public static void loadImage(Context context, int drawableRes, ImageView imageView) {
        imageView.setImageResource(drawableRes);
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // If the system returns no LocationManager, GPS counts as off.
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, so
            // reaching the return means the package exists.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
