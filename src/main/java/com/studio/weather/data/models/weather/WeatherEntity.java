/*
 * Parses a whole forecast JSON string into its parts and keeps them with the row id and language
 * the caller passes. The constructor does all the work, and the getters only hand back its
 * results.
 */
package com.studio.weather.data.models.weather;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A stored forecast: the parsed answer, its row id and language. */
public class WeatherEntity {
    private final long id;
    private final String language;
    private final String timezone;
    private final Currently currently;
    private final Hourly hourly;
    private final Daily daily;
    private final List<Alert> alerts = new ArrayList<>();

    /** Parses a forecast answer; "currently" and "hourly" must be present. */
    public WeatherEntity(String json, long id, String language) throws JSONException {
        // Malformed text throws here; a missing "currently" or "hourly" object makes getJSONObject
        // throw below, while "timezone", "daily" and "alerts" may be absent.
        JSONObject root = new JSONObject(json);
        this.id = id;
        this.language = language;
        timezone = root.optString("timezone");
        currently = new Currently(root.getJSONObject("currently"));
        hourly = new Hourly(root.getJSONObject("hourly"));
        JSONObject days = root.optJSONObject("daily");
        // A missing "daily" is parsed as an empty object, so getDaily never returns null and its
        // list is empty.
        daily = new Daily(days != null ? days : new JSONObject());
        JSONArray list = root.optJSONArray("alerts");
        for (int i = 0; list != null && i < list.length(); i++) {
            // Each alert gets this entity's id, not one from the JSON.
            alerts.add(new Alert(list.getJSONObject(i), id));
        }
    }

    public long getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

    public String getTimezone() {
        return timezone;
    }

    public Currently getCurrently() {
        return currently;
    }

    public Hourly getHourly() {
        return hourly;
    }

    public Daily getDaily() {
        return daily;
    }

    public List<Alert> getAlerts() {
        return alerts;
    }
}
