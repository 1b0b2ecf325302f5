/*
 * Builds the hour list of a forecast from its JSON object, one DataHour per "data" entry in array
 * order.
 */
package com.studio.weather.data.models.weather;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The hour-by-hour block of a forecast. */
public class Hourly {
    private final List<DataHour> data = new ArrayList<>();

    Hourly(JSONObject json) throws JSONException {
        // Unlike Daily, "data" is required here: getJSONArray throws JSONException when it is
        // absent, which fails the whole forecast parse.
        JSONArray hours = json.getJSONArray("data");
        for (int i = 0; i < hours.length(); i++) {
            data.add(new DataHour(hours.getJSONObject(i)));
        }
    }

    public List<DataHour> getData() {
        return data;
    }
}
