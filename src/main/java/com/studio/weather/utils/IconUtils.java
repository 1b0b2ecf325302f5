/*
 * Maps forecast icon names, together with an hour of the day, to a drawable for the icon and
 * another for the screen background, and formats summary text. Night is the same fixed hour window
 * for both mappings, whatever the location's real sunset, and an unknown or missing icon name
 * falls back to the clear-sky images.
 */
package com.studio.weather.utils;

import android.content.Context;

import perfect.weather.live.R;

/** Icons and backgrounds for the forecast icon names, by day or night. */
public class IconUtils {

    private static boolean isNight(int hourOfDay) {
        // Night runs from 18:00 to 05:59: hour 5 and hour 18 are night, hour 6 and hour 17 are
        // day.
        return hourOfDay < 6 || hourOfDay >= 18;
    }

    public static int getIconResource(String icon, int hourOfDay) {
        boolean night = isNight(hourOfDay);
        // A switch on a null String throws a NullPointerException, so null is turned into "" and
        // lands on the clear-sky default.
        if (icon == null) icon = "";
        switch (icon) {
            case "rain":
                return R.drawable.ic_rain;
            case "snow":
                return R.drawable.ic_snow;
            case "sleet":
                return R.drawable.ic_sleet;
            case "wind":
                return R.drawable.ic_wind;
            case "fog":
                return R.drawable.ic_fog;
            case "cloudy":
                return R.drawable.ic_cloudy;
            case "partly-cloudy-day":
            case "partly-cloudy-night":
                // The hour decides day or night, not the name, so "partly-cloudy-night" at hour 12
                // still gets the day icon.
                return night ? R.drawable.ic_partly_cloudy_night : R.drawable.ic_partly_cloudy_day;
            default:
                return night ? R.drawable.ic_clear_night : R.drawable.ic_clear_day;
        }
    }

    public static int getBackgroundResource(String icon, int hourOfDay) {
        boolean night = isNight(hourOfDay);
        if (icon == null) icon = "";
        switch (icon) {
            case "rain":
            case "sleet":
                return R.drawable.bg_rain;
            case "snow":
                return R.drawable.bg_snow;
            case "fog":
                return R.drawable.bg_fog;
            case "cloudy":
            // Wind has a single icon but shares the cloudy background, which does switch between
            // day and night.
            case "wind":
            case "partly-cloudy-day":
            case "partly-cloudy-night":
                return night ? R.drawable.bg_cloudy_night : R.drawable.bg_cloudy_day;
            default:
                return night ? R.drawable.bg_clear_night : R.drawable.bg_clear_day;
        }
    }

    /** With capitalize the first letter is upper case; no summary gives "". */
    public static String getSummaryText(String summary, Context context, boolean capitalize) {
        if (summary == null || summary.isEmpty()) return "";
        if (!capitalize) return summary;
        // Upper-cases the first character with the device's first locale; for example "light rain"
        // becomes "Light rain".
        return summary.substring(0, 1).toUpperCase(context.getResources().getConfiguration().getLocales().get(0))
                + summary.substring(1);
    }
}
