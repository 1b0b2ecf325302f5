/*
 * Maps a set of radar layer types to URL keys, display entries and unit suffixes, then assembles
 * an embeddable map URL from them. getRadarLayers tags each entry with the enum constant's name,
 * and toLayerKey and getUnitSuffix take that name back in. buildRadarUrl then takes the key and a
 * suffix as plain strings. Every method is static and reads only its arguments and the stored unit
 * settings, so the calls need no particular order.
 */
package com.studio.weather.radar;

import android.content.Context;

import com.studio.weather.data.local.prefs.SettingsStore;
import com.studio.weather.data.models.RadarLayer;

import java.util.ArrayList;
import java.util.List;

import perfect.weather.live.R;

public class RadarHelper {

    /**
     * The constant names are the shared identifiers, not their positions: toString on a constant
     * returns its name, e.g. "WIND_GUST", and that string is stored in each layer and compared
     * against later.
     */
    static enum RadarLayerType {
        TEMPERATURE, APPARENT_TEMPERATURE, RADAR, PRECIPITATION_RATE, WIND_SPEED, WIND_GUST, DEW_POINT, UV_INDEX, SEA_LEVEL_PRESSURE, OZONE, EMOJI
    }

    /**
     * Turns a layer identifier into the lowercase key the URL uses by testing it against each
     * constant name in turn, e.g. "DEW_POINT" gives "dew_point". Any unmatched value falls back to
     * "temperature", and a null value throws NullPointerException at the first equals call.
     */
    public static String toLayerKey(String value) {
        if (value.equals(RadarLayerType.TEMPERATURE.toString())) {
            return "temperature";
        } else if (value.equalsIgnoreCase(RadarLayerType.APPARENT_TEMPERATURE.toString())) {
            return "apparent_temperature";
        } else if (value.equalsIgnoreCase(RadarLayerType.RADAR.toString())) {
            return "radar";
        } else if (value.equalsIgnoreCase(RadarLayerType.PRECIPITATION_RATE.toString())) {
            return "precipitation_rate";
        } else if (value.equalsIgnoreCase(RadarLayerType.WIND_SPEED.toString())) {
            return "wind_speed";
        } else if (value.equalsIgnoreCase(RadarLayerType.WIND_GUST.toString())) {
            return "wind_gust";
        } else if (value.equalsIgnoreCase(RadarLayerType.DEW_POINT.toString())) {
            return "dew_point";
        } else if (value.equalsIgnoreCase(RadarLayerType.UV_INDEX.toString())) {
            return "uv_index";
        } else if (value.equalsIgnoreCase(RadarLayerType.SEA_LEVEL_PRESSURE.toString())) {
            return "sea_level_pressure";
        } else if (value.equalsIgnoreCase(RadarLayerType.OZONE.toString())) {
            return "ozone";
        } else if (value.equalsIgnoreCase(RadarLayerType.EMOJI.toString())) {
            return "emoji";
        } else {
            return "temperature";
        }
    }

    /**
     * Builds a new list on each call, with one entry per RadarLayerType constant in the order
     * added, so the list always holds eleven entries. Labels come from the given context's string
     * resources, and each entry passes the same drawable for both image arguments.
     */
    public static List<RadarLayer> getRadarLayers(Context c) {
        List<RadarLayer> layers = new ArrayList<>();
        layers.add(new RadarLayer(c.getString(R.string.lbl_temperature), RadarLayerType.TEMPERATURE.toString(), R.drawable.radar_temp, R.drawable.radar_temp));
        layers.add(new RadarLayer(c.getString(R.string.lbl_fell_live), RadarLayerType.APPARENT_TEMPERATURE.toString(), R.drawable.radar_temp, R.drawable.radar_temp));
        layers.add(new RadarLayer(c.getString(R.string.lbl_radar), RadarLayerType.RADAR.toString(), R.drawable.radar_rain, R.drawable.radar_rain));
        layers.add(new RadarLayer(c.getString(R.string.lbl_forecast), RadarLayerType.PRECIPITATION_RATE.toString(), R.drawable.radar_rain, R.drawable.radar_rain));
        layers.add(new RadarLayer(c.getString(R.string.lbl_wind_speed), RadarLayerType.WIND_SPEED.toString(), R.drawable.radar_wind, R.drawable.radar_wind));
        layers.add(new RadarLayer(c.getString(R.string.lbl_wind_gust), RadarLayerType.WIND_GUST.toString(), R.drawable.forecast, R.drawable.forecast));
        layers.add(new RadarLayer(c.getString(R.string.lbl_dew_point), RadarLayerType.DEW_POINT.toString(), R.drawable.radar_swell, R.drawable.radar_swell));
        layers.add(new RadarLayer(c.getString(R.string.lbl_index_uv), RadarLayerType.UV_INDEX.toString(), R.drawable.radar_uv_index, R.drawable.radar_uv_index));
        layers.add(new RadarLayer(c.getString(R.string.lbl_msl_pressure), RadarLayerType.SEA_LEVEL_PRESSURE.toString(), R.drawable.radar_pressure, R.drawable.radar_pressure));
        // The pattern "\\:" matches a literal colon, so every colon is removed from the ozone
        // label before it is shown.
        layers.add(new RadarLayer(c.getString(R.string.lbl_ozone).replaceAll("\\:", ""), RadarLayerType.OZONE.toString(), R.drawable.radar_ozone, R.drawable.radar_ozone));
        layers.add(new RadarLayer(c.getString(R.string.lbl_emoji), RadarLayerType.EMOJI.toString(), R.drawable.forecast, R.drawable.forecast));
        return layers;
    }


    /**
     * Picks a suffix from the stored unit setting for the given layer identifier, with two layer
     * types handled by each branch. For example, WIND_SPEED with the wind unit stored as "mph" in
     * any case yields "_mph". Types with no branch, such as OZONE or EMOJI, get an empty string.
     */
    public static String getUnitSuffix(Context c, String type) {
        if (type.equalsIgnoreCase(RadarLayerType.TEMPERATURE.toString()) || type
                .equalsIgnoreCase(RadarLayerType.APPARENT_TEMPERATURE.toString())) {
            return SettingsStore.isFahrenheit(c) ? "_f" : "_c";
        } else if (type.equalsIgnoreCase(RadarLayerType.WIND_SPEED.toString()) || type
                .equalsIgnoreCase(RadarLayerType.WIND_GUST.toString())) {
            return SettingsStore.getWindUnit(c).equalsIgnoreCase("Mph") ? "_mph" : "_kmph";
        } else if (type.equalsIgnoreCase(RadarLayerType.RADAR.toString()) || type
                .equalsIgnoreCase(RadarLayerType.PRECIPITATION_RATE.toString())) {
            return SettingsStore.getWindUnit(c).equalsIgnoreCase("Mph") ? "_inph" : "_mmph";
        }
        return "";
    }

    public static String buildRadarUrl(String type, double lat, double lng, String unit) {
        StringBuilder q = new StringBuilder();
        q.append("https://maps.darksky.net/");
        try {
            q.append("@").append(type).append(",").append(lat).append(",").append(lng).append(",7.js");
            q.append("?embed=true&timeControl=false&fieldControl=false");
            q.append("&defaultField=" + type);
            q.append("&defaultUnits=" + unit);
        } catch (Exception e) {
            com.utility.Logger.error(e);
        }
        // If an append throws, the catch logs it and the URL built up to that point is still
        // returned; trim removes only leading and trailing whitespace.
        return q.toString().trim();
    }
}
