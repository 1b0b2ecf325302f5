/*
 * Holds one day's values read from a forecast JSON object; the fields are final and set once in
 * the package-private constructor.
 */
package com.studio.weather.data.models.weather;

import org.json.JSONObject;

/** One day of a forecast: time in seconds, temperatures in °F, fractions 0-1. */
public class DataDay {
    private final long time;
    private final String icon;
    private final String summary;
    private final double temperatureMax;
    private final double temperatureMin;
    private final double precipProbability;

    /**
     * Absent keys don't throw: time falls back to 0, icon and summary to empty strings, and each
     * double to 0, so a missing high temperature reads as 0 °F.
     */
    DataDay(JSONObject json) {
        time = json.optLong("time");
        icon = json.optString("icon");
        summary = json.optString("summary");
        temperatureMax = json.optDouble("temperatureMax", 0);
        temperatureMin = json.optDouble("temperatureMin", 0);
        precipProbability = json.optDouble("precipProbability", 0);
    }

    public long getTime() {
        return time;
    }

    public String getIcon() {
        return icon;
    }

    public String getSummary() {
        return summary;
    }

    public double getTemperatureMax() {
        return temperatureMax;
    }

    public double getTemperatureMin() {
        return temperatureMin;
    }

    public double getPrecipProbability() {
        return precipProbability;
    }
}
