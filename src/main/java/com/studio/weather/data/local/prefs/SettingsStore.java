/*
 * Reads and writes the user's settings in the default shared preferences. Each getter goes through
 * get, which passes the value DefaultSettings holds for the same key as the fallback, so a setting
 * that was never stored reads as its default. Setters write through PreferenceUtils.
 * removeAddressData clears per-address keys, and applyDefaults stores defaults without touching
 * existing values.
 */
package com.studio.weather.data.local.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.studio.weather.utils.DefaultSettings;
import com.utility.PreferenceUtils;

import java.util.Map;

/** The user's settings in the default preferences, falling back to DefaultSettings. */
public class SettingsStore {

    /**
     * T is inferred from the caller and the cast is unchecked. The stored value and the default
     * for a key must therefore have the type its accessor returns, or the failure shows up at the
     * call site.
     */
    @SuppressWarnings("unchecked")
    private static <T> T get(Context c, String key) {
        return PreferenceUtils.get(c, key, (T) DefaultSettings.from(c).values.get(key));
    }

    public static boolean isFahrenheit(Context c) {
        // Only the exact string "F" means Fahrenheit; any other value reads as Celsius.
        return "F".equals(get(c, ".TEMPERATURE_UNIT"));
    }

    public static String getWindUnit(Context c) {
        return get(c, ".WIND_UNIT");
    }

    public static String getPressureUnit(Context c) {
        return get(c, ".PRESSURE_UNIT");
    }

    public static String getRainUnit(Context c) {
        return get(c, ".RAIN_UNIT");
    }

    public static boolean is12HourFormat(Context c) {
        // Boolean and int accessors like this one unbox the result.
        return get(c, ".TIME_FORMAT_12H");
    }

    public static String getLanguage(Context c) {
        return get(c, ".LANGUAGE");
    }

    public static String getRadarLayer(Context c) {
        return get(c, ".RADAR_LAYER");
    }

    public static void setRadarLayer(Context c, String layer) {
        PreferenceUtils.put(c, ".RADAR_LAYER", layer);
    }

    public static boolean isCurrentLocationEnabled(Context c) {
        return get(c, ".CURRENT_LOCATION_ENABLED");
    }

    public static void setCurrentLocationEnabled(Context c, boolean enabled) {
        PreferenceUtils.put(c, ".CURRENT_LOCATION_ENABLED", enabled);
    }

    public static boolean isWidgetEnabled(Context c) {
        return get(c, ".WIDGET_ENABLED");
    }

    public static boolean isLockScreenEnabled(Context c) {
        return get(c, ".LOCK_SCREEN_ENABLED");
    }

    public static void setLockScreenEnabled(Context c, boolean enabled) {
        PreferenceUtils.put(c, ".LOCK_SCREEN_ENABLED", enabled);
    }

    public static boolean isNotificationEnabled(Context c) {
        return get(c, ".NOTIFICATION_ENABLED");
    }

    public static void setNotificationEnabled(Context c, boolean enabled) {
        PreferenceUtils.put(c, ".NOTIFICATION_ENABLED", enabled);
    }

    public static boolean isRateDialogEnabled(Context c) {
        return get(c, ".RATE_DIALOG_ENABLED");
    }

    public static void setRateDialogEnabled(Context c, boolean enabled) {
        PreferenceUtils.put(c, ".RATE_DIALOG_ENABLED", enabled);
    }

    public static int getRateDialogCounter(Context c) {
        return get(c, ".RATE_DIALOG_COUNTER");
    }

    public static void setRateDialogCounter(Context c, int counter) {
        PreferenceUtils.put(c, ".RATE_DIALOG_COUNTER", counter);
    }

    public static boolean isProDialogEnabled(Context c) {
        return get(c, ".PRO_DIALOG_ENABLED");
    }

    public static void setProDialogEnabled(Context c, boolean enabled) {
        PreferenceUtils.put(c, ".PRO_DIALOG_ENABLED", enabled);
    }

    public static int getProDialogCounter(Context c) {
        return get(c, ".PRO_DIALOG_COUNTER");
    }

    public static void setProDialogCounter(Context c, int counter) {
        PreferenceUtils.put(c, ".PRO_DIALOG_COUNTER", counter);
    }

    public static boolean isGpsDialogEnabled(Context c) {
        return get(c, ".GPS_DIALOG_ENABLED");
    }

    public static void setGpsDialogEnabled(Context c, boolean enabled) {
        PreferenceUtils.put(c, ".GPS_DIALOG_ENABLED", enabled);
    }

    /** Removes the keys that are the address id or end in "_" + id. */
    public static void removeAddressData(Context c, String addressId) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : prefs.getAll().keySet()) {
            // With addressId "7", the keys "7" and "a_7" are removed, while "a_17" and "7_a" stay.
            if (key.equals(addressId) || key.endsWith("_" + addressId)) editor.remove(key);
        }
        editor.apply();
    }

    /** Stores each default only where nothing is stored yet. */
    public static void applyDefaults(Context c, DefaultSettings d) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
        for (Map.Entry<String, Object> entry : d.values.entrySet()) {
            // Existing values, including ones the user changed, are left as they are, so calling
            // this again changes nothing already stored.
            if (!prefs.contains(entry.getKey())) PreferenceUtils.put(c, entry.getKey(), entry.getValue());
        }
    }
}
