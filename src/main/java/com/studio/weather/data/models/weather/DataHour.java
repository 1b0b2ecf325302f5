/*
 * Holds one hour's values read from a forecast JSON object; every field is final and set once by
 * the package-private constructor, which Hourly calls per array entry.
 */
package com.studio.weather.data.models.weather;

import org.json.JSONObject;

/** One hour of a forecast: time in seconds, temperatures in °F, speeds in mph, fractions 0-1. */
public class DataHour {
    private final long time;
    private final String icon;
    private final String summary;
    private final double temperature;
    private final double humidity;
    private final double windSpeed;
    private final double windBearing;
    private final double cloudCover;
    private final double precipProbability;
    private final String precipType;

    /**
     * No key is required: a missing time gives 0, missing icon, summary or precipType give empty
     * strings, and each missing double gives 0, so an hour without wind data reads as 0 mph at
     * bearing 0.
     */
    DataHour(JSONObject json) {
        time = json.optLong("time");
        icon = json.optString("icon");
        summary = json.optString("summary");
        temperature = json.optDouble("temperature", 0);
        humidity = json.optDouble("humidity", 0);
        windSpeed = json.optDouble("windSpeed", 0);
        windBearing = json.optDouble("windBearing", 0);
        cloudCover = json.optDouble("cloudCover", 0);
        precipProbability = json.optDouble("precipProbability", 0);
        // precipType keeps the answer's text as is; no value is checked or normalised here.
        precipType = json.optString("precipType");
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

    public double getTemperature() {
        return temperature;
    }

    public double getHumidity() {
        return humidity;
    }

    public double getWindSpeed() {
        return windSpeed;
    }

    public double getWindBearing() {
        return windBearing;
    }

    public double getCloudCover() {
        return cloudCover;
    }

    public double getPrecipProbability() {
        return precipProbability;
    }

    public String getPrecipType() {
        return precipType;
    }
}
