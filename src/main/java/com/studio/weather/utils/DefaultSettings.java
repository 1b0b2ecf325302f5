/*
 * Builds the starting settings as a map from preference key to value. The values are boxed String,
 * Boolean and Integer objects, matching the types PreferenceUtils can store. The language default
 * is read from the device's first locale each time from is called, so it follows the device rather
 * than being fixed.
 */
package com.studio.weather.utils;

import android.content.Context;

import com.studio.weather.utils.constants.AppDefaults;

import java.util.HashMap;
import java.util.Map;

/** The settings a new install starts with, by preference key. */
public class DefaultSettings {

    public final Map<String, Object> values = new HashMap<>();

    public static DefaultSettings from(Context context) {
        DefaultSettings defaults = new DefaultSettings();
        // Keys and values alternate in one flat array, so each key must be followed directly by
        // its value; dropping one shifts every later pair.
        Object[] pairs = {".TEMPERATURE_UNIT", "C", ".WIND_UNIT", "Kmh", ".PRESSURE_UNIT", "hPa", ".RAIN_UNIT", "mm",
                ".TIME_FORMAT_12H", false, ".RADAR_LAYER", AppDefaults.DEFAULT_RADAR_LAYER,
                ".LANGUAGE", context.getResources().getConfiguration().getLocales().get(0).getLanguage(),
                ".CURRENT_LOCATION_ENABLED", true, ".WIDGET_ENABLED", true,
                // Both need a permission the user grants first.
                ".LOCK_SCREEN_ENABLED", false, ".NOTIFICATION_ENABLED", false,
                ".RATE_DIALOG_ENABLED", true, ".RATE_DIALOG_COUNTER", 0, ".PRO_DIALOG_ENABLED", true,
                ".PRO_DIALOG_COUNTER", 0, ".GPS_DIALOG_ENABLED", true};
        // Steps by two through the key/value pairs; an odd-length array would throw at pairs[i +
        // 1].
        for (int i = 0; i < pairs.length; i += 2) {
            defaults.values.put((String) pairs[i], pairs[i + 1]);
        }
        return defaults;
    }
}
