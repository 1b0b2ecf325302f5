/*
 * Builds the day list of a forecast from its JSON object: each entry of the "data" array becomes a
 * DataDay, in array order.
 */
package com.studio.weather.data.models.weather;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The day-by-day block of a forecast. */
public class Daily {
    private final List<DataDay> data = new ArrayList<>();

    Daily(JSONObject json) throws JSONException {
        // A missing or non-array "data" leaves the list empty, but an entry that is not an object
        // makes getJSONObject throw.
        JSONArray days = json.optJSONArray("data");
        for (int i = 0; days != null && i < days.length(); i++) {
            data.add(new DataDay(days.getJSONObject(i)));
        }
    }

    public List<DataDay> getData() {
        return data;
    }
}
