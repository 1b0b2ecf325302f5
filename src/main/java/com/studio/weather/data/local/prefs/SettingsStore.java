package com.studio.weather.data.local.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.studio.weather.utils.DefaultSettings;
import com.utility.PreferenceUtils;

/**
 * The user's settings in the default preferences. Each getter falls back to DefaultSettings.
 */
public class SettingsStore {

    private static final String TEMPERATURE_UNIT = ".TEMPERATURE_UNIT";
    private static final String WIND_UNIT = ".WIND_UNIT";
    private static final String PRESSURE_UNIT = ".PRESSURE_UNIT";
    private static final String RAIN_UNIT = ".RAIN_UNIT";
    private static final String TIME_FORMAT_12H = ".TIME_FORMAT_12H";
    private static final String LANGUAGE = ".LANGUAGE";
    private static final String RADAR_LAYER = ".RADAR_LAYER";
    private static final String CURRENT_LOCATION_ENABLED = ".CURRENT_LOCATION_ENABLED";
    private static final String WIDGET_ENABLED = ".WIDGET_ENABLED";
    private static final String LOCK_SCREEN_ENABLED = ".LOCK_SCREEN_ENABLED";
    private static final String NOTIFICATION_ENABLED = ".NOTIFICATION_ENABLED";
    private static final String RATE_DIALOG_ENABLED = ".RATE_DIALOG_ENABLED";
    private static final String RATE_DIALOG_COUNTER = ".RATE_DIALOG_COUNTER";
    private static final String PRO_DIALOG_ENABLED = ".PRO_DIALOG_ENABLED";
    private static final String PRO_DIALOG_COUNTER = ".PRO_DIALOG_COUNTER";
    private static final String GPS_DIALOG_ENABLED = ".GPS_DIALOG_ENABLED";

    private static DefaultSettings defaults(Context c) {
        return DefaultSettings.from(c);
    }

    public static boolean isFahrenheit(Context c) {
        return "F".equals(PreferenceUtils.get(c, TEMPERATURE_UNIT, defaults(c).temperatureUnit));
    }

    public static String getWindUnit(Context c) {
        return PreferenceUtils.get(c, WIND_UNIT, defaults(c).windUnit);
    }

    public static String getPressureUnit(Context c) {
        return PreferenceUtils.get(c, PRESSURE_UNIT, defaults(c).pressureUnit);
    }

    public static String getRainUnit(Context c) {
        return PreferenceUtils.get(c, RAIN_UNIT, defaults(c).rainUnit);
    }

    public static boolean is12HourFormat(Context c) {
        return PreferenceUtils.get(c, TIME_FORMAT_12H, defaults(c).timeFormat12h);
    }

    public static String getLanguage(Context c) {
        return PreferenceUtils.get(c, LANGUAGE, defaults(c).language);
    }

    public static String getRadarLayer(Context c) {
        return PreferenceUtils.get(c, RADAR_LAYER, defaults(c).radarLayer);
    }

    public static void setRadarLayer(Context c, String layer) {
        PreferenceUtils.put(c, RADAR_LAYER, layer);
    }

    public static boolean isCurrentLocationEnabled(Context c) {
        return PreferenceUtils.get(c, CURRENT_LOCATION_ENABLED, defaults(c).currentLocationEnabled);
    }

    public static void setCurrentLocationEnabled(Context c, boolean enabled) {
        PreferenceUtils.put(c, CURRENT_LOCATION_ENABLED, enabled);
    }

    public static boolean isWidgetEnabled(Context c) {
        return PreferenceUtils.get(c, WIDGET_ENABLED, defaults(c).widgetEnabled);
    }

    public static boolean isLockScreenEnabled(Context c) {
        return PreferenceUtils.get(c, LOCK_SCREEN_ENABLED, defaults(c).lockScreenEnabled);
    }

    public static void setLockScreenEnabled(Context c, boolean enabled) {
        PreferenceUtils.put(c, LOCK_SCREEN_ENABLED, enabled);
    }

    public static boolean isNotificationEnabled(Context c) {
        return PreferenceUtils.get(c, NOTIFICATION_ENABLED, defaults(c).notificationEnabled);
    }

    public static void setNotificationEnabled(Context c, boolean enabled) {
        PreferenceUtils.put(c, NOTIFICATION_ENABLED, enabled);
    }

    public static boolean isRateDialogEnabled(Context c) {
        return PreferenceUtils.get(c, RATE_DIALOG_ENABLED, defaults(c).rateDialogEnabled);
    }

    public static void setRateDialogEnabled(Context c, boolean enabled) {
        PreferenceUtils.put(c, RATE_DIALOG_ENABLED, enabled);
    }

    public static int getRateDialogCounter(Context c) {
        return PreferenceUtils.get(c, RATE_DIALOG_COUNTER, defaults(c).rateDialogCounter);
    }

    public static void setRateDialogCounter(Context c, int counter) {
        PreferenceUtils.put(c, RATE_DIALOG_COUNTER, counter);
    }

    public static boolean isProDialogEnabled(Context c) {
        return PreferenceUtils.get(c, PRO_DIALOG_ENABLED, defaults(c).proDialogEnabled);
    }

    public static void setProDialogEnabled(Context c, boolean enabled) {
        PreferenceUtils.put(c, PRO_DIALOG_ENABLED, enabled);
    }

    public static int getProDialogCounter(Context c) {
        return PreferenceUtils.get(c, PRO_DIALOG_COUNTER, defaults(c).proDialogCounter);
    }

    public static void setProDialogCounter(Context c, int counter) {
        PreferenceUtils.put(c, PRO_DIALOG_COUNTER, counter);
    }

    public static boolean isGpsDialogEnabled(Context c) {
        return PreferenceUtils.get(c, GPS_DIALOG_ENABLED, defaults(c).gpsDialogEnabled);
    }

    public static void setGpsDialogEnabled(Context c, boolean enabled) {
        PreferenceUtils.put(c, GPS_DIALOG_ENABLED, enabled);
    }

    /**
     * Removes every preference kept for one address: the key that is its id, or ends in "_" + id.
     */
    public static void removeAddressData(Context c, String addressId) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : prefs.getAll().keySet()) {
            if (key.equals(addressId) || key.endsWith("_" + addressId)) editor.remove(key);
        }
        editor.apply();
    }

    /**
     * Stores each default only where nothing is stored yet, so a user's choice stays.
     */
    public static void applyDefaults(Context c, DefaultSettings d) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
        putIfMissing(c, prefs, TEMPERATURE_UNIT, d.temperatureUnit);
        putIfMissing(c, prefs, WIND_UNIT, d.windUnit);
        putIfMissing(c, prefs, PRESSURE_UNIT, d.pressureUnit);
        putIfMissing(c, prefs, RAIN_UNIT, d.rainUnit);
        putIfMissing(c, prefs, TIME_FORMAT_12H, d.timeFormat12h);
        putIfMissing(c, prefs, LANGUAGE, d.language);
        putIfMissing(c, prefs, RADAR_LAYER, d.radarLayer);
        putIfMissing(c, prefs, CURRENT_LOCATION_ENABLED, d.currentLocationEnabled);
        putIfMissing(c, prefs, WIDGET_ENABLED, d.widgetEnabled);
        putIfMissing(c, prefs, LOCK_SCREEN_ENABLED, d.lockScreenEnabled);
        putIfMissing(c, prefs, NOTIFICATION_ENABLED, d.notificationEnabled);
        putIfMissing(c, prefs, RATE_DIALOG_ENABLED, d.rateDialogEnabled);
        putIfMissing(c, prefs, RATE_DIALOG_COUNTER, d.rateDialogCounter);
        putIfMissing(c, prefs, PRO_DIALOG_ENABLED, d.proDialogEnabled);
        putIfMissing(c, prefs, PRO_DIALOG_COUNTER, d.proDialogCounter);
        putIfMissing(c, prefs, GPS_DIALOG_ENABLED, d.gpsDialogEnabled);
    }

    private static void putIfMissing(Context c, SharedPreferences prefs, String key, Object value) {
        if (!prefs.contains(key)) PreferenceUtils.put(c, key, value);
    }
}
