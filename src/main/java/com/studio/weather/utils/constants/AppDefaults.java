/*
 * Holds one constant string, the radar layer used when none is chosen.
 */
package com.studio.weather.utils.constants;

public final class AppDefaults {

    /** A WeatherLayers.WeatherLayerType name. */
    public static final String DEFAULT_RADAR_LAYER = "WIND";
}
