/*
 * Chooses between the two layer catalogs by a public static flag that any code can change; it
 * defaults to the WeatherLayers set.
 */
package com.studio.weather.radar;

import android.content.Context;

import com.studio.weather.data.models.RadarLayer;

import java.util.List;

public class RadarLayerProvider {

    public static boolean useWeatherLayers = true;

    public static List<RadarLayer> getLayers(Context c) {
        return useWeatherLayers ? WeatherLayers.getWeatherLayers(c) : RadarHelper.getRadarLayers(c);
    }
}
