package com.studio.weather.data.models.weather;

import org.json.JSONObject;

/** The conditions at the forecast's time; same fields as an hour. */
public class Currently extends DataHour {
    Currently(JSONObject json) {
        super(json);
    }
}
