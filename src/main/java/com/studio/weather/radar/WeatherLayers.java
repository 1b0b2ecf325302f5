/*
 * Describes a set of weather map layers and converts a layer identifier into a URL key, a unit
 * symbol, unit query parameters or a label; the identifier is the enum constant name stored in
 * each RadarLayer. getWeatherLayers produces the entries whose identifiers the other methods take
 * back in. The unit methods read the stored temperature, wind, pressure and rain settings at call
 * time, so a changed setting shows on the next call. All methods are static and the class keeps no
 * state of its own.
 */
package com.studio.weather.radar;

import android.content.Context;

import com.studio.weather.data.local.prefs.SettingsStore;
import com.studio.weather.data.models.RadarLayer;

import java.util.ArrayList;
import java.util.List;

import perfect.weather.live.R;

public class WeatherLayers {

    /**
     * Each constant's name, e.g. "RAIN_SNOW", is the identifier stored in layers and matched by
     * every method below, so renaming a constant changes the stored identifiers.
     */
    public enum WeatherLayerType {
        WIND, RAIN_SNOW, TEMPERATURE, CLOUDS, HUMIDITY, PRESSURE, WAVES, CURRENTS
    }

    /**
     * Some keys differ from the constant names: RAIN_SNOW maps to "rain", TEMPERATURE to "temp"
     * and HUMIDITY to "rh". An unmatched identifier falls back to "temp", the same key as
     * TEMPERATURE, and null throws NullPointerException.
     */
    public static String toWeatherKey(String value) {
        if (value.equals(WeatherLayerType.WIND.toString())) {
            return "wind";
        } else if (value.equalsIgnoreCase(WeatherLayerType.RAIN_SNOW.toString())) {
            return "rain";
        } else if (value.equalsIgnoreCase(WeatherLayerType.TEMPERATURE.toString())) {
            return "temp";
        } else if (value.equalsIgnoreCase(WeatherLayerType.CLOUDS.toString())) {
            return "clouds";
        } else if (value.equalsIgnoreCase(WeatherLayerType.HUMIDITY.toString())) {
            return "rh";
        } else if (value.equalsIgnoreCase(WeatherLayerType.PRESSURE.toString())) {
            return "pressure";
        } else if (value.equalsIgnoreCase(WeatherLayerType.WAVES.toString())) {
            return "waves";
        } else if (value.equalsIgnoreCase(WeatherLayerType.CURRENTS.toString())) {
            return "currents";
        } else {
            return "temp";
        }
    }

    /**
     * Returns the symbol shown beside a layer's values, chosen from the stored setting; e.g.
     * TEMPERATURE with Fahrenheit enabled gives "°F". Any identifier that matches no branch gets
     * "hPa".
     */
    public static String getUnitSymbol(Context c, String type) {
        if (type.equalsIgnoreCase(WeatherLayerType.TEMPERATURE.toString())) {
            return SettingsStore.isFahrenheit(c) ? "°F" : "°C";
        } else if (type.equalsIgnoreCase(WeatherLayerType.WIND.toString())) {
            return SettingsStore.getWindUnit(c).equalsIgnoreCase("Mph") ? "mph" : "km/h";
        } else if (type.equalsIgnoreCase(WeatherLayerType.PRESSURE.toString())) {
            return SettingsStore.getPressureUnit(c).equalsIgnoreCase("inHg") ? "inHg" : "hPa";
        } else if (type.equalsIgnoreCase(WeatherLayerType.CLOUDS.toString())) {
            return SettingsStore.getWindUnit(c).equalsIgnoreCase("Mph") ? "in" : "mm";
        }
        else if (type.equalsIgnoreCase(WeatherLayerType.WAVES.toString())) {
            return SettingsStore.getWindUnit(c).equalsIgnoreCase("Mph") ? "ft" : "m";
        }
        return "hPa";
    }

    /**
     * Returns "" for a null context or type; otherwise the result starts with "&" so it can be
     * added to an existing query string. The type names are distinct, so at most one of the
     * separate blocks below appends a parameter. For example, WIND with wind unit "ms" gives
     * "&metricWind=ms", and PRESSURE with "mbar" gives "&metricPressure=mBar", because the code
     * fixes the casing of the appended value. A type with no block, such as HUMIDITY, yields just
     * "&".
     */
    public static String buildQueryParams(Context c, String type) {
        if (c == null || type == null) return "";
        // append unit preferences
        StringBuilder q = new StringBuilder();
        q.append("&");
        if(type.equalsIgnoreCase(WeatherLayerType.TEMPERATURE.toString())) {
            q.append("metric=");
            if (SettingsStore.isFahrenheit(c)) {
                q.append("F");
            } else {
                q.append("C");
            }
        }
        // WIND and CURRENTS share this block, so both get the same wind-unit parameter.
        if(type.equalsIgnoreCase(WeatherLayerType.WIND.toString()) || type.equalsIgnoreCase(WeatherLayerType.CURRENTS.toString())) {
            q.append("metricWind=");
            if (SettingsStore.getWindUnit(c).equalsIgnoreCase("Mph")) {
                q.append("mph");
            } else if (SettingsStore.getWindUnit(c).equalsIgnoreCase("Ms")) {
                q.append("ms");
            } else {
                q.append("kmh");
            }
        }
        if(type.equalsIgnoreCase(WeatherLayerType.PRESSURE.toString())) {
            q.append("metricPressure=");
            // Each unit is compared without regard to case; any stored value not listed, including
            // hPa itself, ends in the hPa default.
            if (SettingsStore.getPressureUnit(c).equalsIgnoreCase("inHg")) {
                q.append("inHg");
            } else if (SettingsStore.getPressureUnit(c).equalsIgnoreCase("mmHg")) {
                q.append("mmHg");
            } else if (SettingsStore.getPressureUnit(c).equalsIgnoreCase("mBar")) {
                q.append("mBar");
            } else {
                q.append("hPa");
            }
        }
        if(type.equalsIgnoreCase(WeatherLayerType.CLOUDS.toString())) {
            q.append("metricClouds=");
            if (SettingsStore.getWindUnit(c).equalsIgnoreCase("Mph")) {
                q.append("in");
            } else {
                q.append("mm");
            }
        }
        if(type.equalsIgnoreCase(WeatherLayerType.RAIN_SNOW.toString())) {
            q.append("metricRain=");
            // Rain reads its own rain-unit setting; any value other than "in" gives mm.
            if (SettingsStore.getRainUnit(c).equalsIgnoreCase("in"))
                q.append("in");
            else
                q.append("mm");
        }

        if(type.equalsIgnoreCase(WeatherLayerType.WAVES.toString())) {
            q.append("metricWaves=");
            if (SettingsStore.getWindUnit(c).equalsIgnoreCase("Mph"))
                q.append("ft");
            else
                q.append("m");
        }
        return q.toString().trim();
    }

    /**
     * Returns a new list of eight entries, one per WeatherLayerType constant in declaration order.
     * Each entry is tagged with the constant name and passes one drawable for both image
     * arguments, and its label is the same one getLayerLabel returns.
     */
    public static List<RadarLayer> getWeatherLayers(Context c) {
        List<RadarLayer> layers = new ArrayList<RadarLayer>();
        layers.add(new RadarLayer(c.getString(R.string.lbl_wind), WeatherLayerType.WIND.toString(), R.drawable.radar_wind, R.drawable.radar_wind));
        layers.add(new RadarLayer(c.getString(R.string.lbl_rain_snow), WeatherLayerType.RAIN_SNOW.toString(), R.drawable.radar_rain, R.drawable.radar_rain));
        layers.add(new RadarLayer(c.getString(R.string.lbl_temperature), WeatherLayerType.TEMPERATURE.toString(), R.drawable.radar_temp, R.drawable.radar_temp));
        layers.add(new RadarLayer(c.getString(R.string.lbl_clouds), WeatherLayerType.CLOUDS.toString(), R.drawable.forecast, R.drawable.forecast));
        layers.add(new RadarLayer(c.getString(R.string.lbl_humidity), WeatherLayerType.HUMIDITY.toString(), R.drawable.radar_humidity, R.drawable.radar_humidity));
        layers.add(new RadarLayer(c.getString(R.string.lbl_pressure), WeatherLayerType.PRESSURE.toString(), R.drawable.radar_pressure, R.drawable.radar_pressure));
        layers.add(new RadarLayer(c.getString(R.string.lbl_waves), WeatherLayerType.WAVES.toString(), R.drawable.radar_sea_waves, R.drawable.radar_sea_waves));
        layers.add(new RadarLayer(c.getString(R.string.lbl_currents), WeatherLayerType.CURRENTS.toString(), R.drawable.radar_currents, R.drawable.radar_currents));
        return layers;
    }

    /**
     * Looks up the same string resources that getWeatherLayers uses, so an identifier read back
     * from a layer gets its label again from the given context. An unmatched identifier returns an
     * empty string.
     */
    public static String getLayerLabel(Context c, String layer_id) {
        if (layer_id.equals(WeatherLayerType.WIND.toString())) {
            return c.getString(R.string.lbl_wind);
        } else if (layer_id.equalsIgnoreCase(WeatherLayerType.RAIN_SNOW.toString())) {
            return c.getString(R.string.lbl_rain_snow);
        } else if (layer_id.equalsIgnoreCase(WeatherLayerType.TEMPERATURE.toString())) {
            return c.getString(R.string.lbl_temperature);
        } else if (layer_id.equalsIgnoreCase(WeatherLayerType.CLOUDS.toString())) {
            return c.getString(R.string.lbl_clouds);
        } else if (layer_id.equalsIgnoreCase(WeatherLayerType.HUMIDITY.toString())) {
            return c.getString(R.string.lbl_humidity);
        } else if (layer_id.equalsIgnoreCase(WeatherLayerType.PRESSURE.toString())) {
            return c.getString(R.string.lbl_pressure);
        } else if (layer_id.equalsIgnoreCase(WeatherLayerType.WAVES.toString())) {
            return c.getString(R.string.lbl_waves);
        } else if (layer_id.equalsIgnoreCase(WeatherLayerType.CURRENTS.toString())) {
            return c.getString(R.string.lbl_currents);
        } else {
            return "";
        }
    }
}
