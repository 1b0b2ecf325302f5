package com.studio.weather.utils;

import android.content.Context;

import com.studio.weather.utils.constants.AppDefaults;

import java.util.Locale;

/**
 * The settings a new install starts with.
 */
public class DefaultSettings {

    public final String temperatureUnit = "C";
    public final String windUnit = "Kmh";
    public final String pressureUnit = "hPa";
    public final String rainUnit = "mm";
    public final boolean timeFormat12h = false;
    public final String language;
    public final String radarLayer = AppDefaults.DEFAULT_RADAR_LAYER;
    public final boolean currentLocationEnabled = true;
    public final boolean widgetEnabled = true;
    // Both need a permission the user grants first.
    public final boolean lockScreenEnabled = false;
    public final boolean notificationEnabled = false;
    public final boolean rateDialogEnabled = true;
    public final int rateDialogCounter = 0;
    public final boolean proDialogEnabled = true;
    public final int proDialogCounter = 0;
    public final boolean gpsDialogEnabled = true;

    private DefaultSettings(String language) {
        this.language = language;
    }

    /**
     * The language is the device's language code, e.g. "en".
     */
    public static DefaultSettings from(Context context) {
        return new DefaultSettings(context.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
