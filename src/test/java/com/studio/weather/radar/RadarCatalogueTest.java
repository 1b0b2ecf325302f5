/*
 * Checks the radar layer catalogue and the map-layer strings that depend on stored units. It
 * covers which list the provider returns depending on a static switch, and how unit preferences
 * turn into symbols, query parameters and key suffixes. It also checks the full map URL built from
 * a layer key, coordinates and a suffix.
 */
package com.studio.weather.radar;

import static org.junit.Assert.*;

import android.content.Context;

import com.studio.weather.data.models.RadarLayer;
import com.utility.PreferenceUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RadarCatalogueTest {
    private final Context c = RuntimeEnvironment.getApplication();

    @Test
    public void providerServesWeatherOrRadarLayers() {
        List<RadarLayer> weather = RadarLayerProvider.getLayers(c);
        // With the default switch the provider returns eight weather layers, the second named
        // Rain, snow.
        assertEquals(8, weather.size());
        assertEquals("Rain, snow", weather.get(1).getName());
        // The switch is static and outlives this test, so the finally block restores it even when
        // an assertion fails.
        RadarLayerProvider.useWeatherLayers = false;
        try {
            List<RadarLayer> radar = RadarLayerProvider.getLayers(c);
            assertEquals(11, radar.size());
            assertEquals("Ozone", radar.get(9).getName());
        } finally {
            RadarLayerProvider.useWeatherLayers = true;
        }
    }

    @Test
    public void keysUnitsAndUrlsFollowStoredUnits() {
        // With no units stored yet in this test, wind reads km/h and temperature gives the Celsius
        // suffix.
        assertEquals("km/h", WeatherLayers.getUnitSymbol(c, "WIND"));
        assertEquals("_c", RadarHelper.getUnitSuffix(c, "TEMPERATURE"));
        PreferenceUtils.put(c, ".TEMPERATURE_UNIT", "F");
        PreferenceUtils.put(c, ".WIND_UNIT", "Mph");
        PreferenceUtils.put(c, ".PRESSURE_UNIT", "mmHg");
        PreferenceUtils.put(c, ".RAIN_UNIT", "in");

        assertEquals("rh", WeatherLayers.toWeatherKey("HUMIDITY"));
        assertEquals("mph", WeatherLayers.getUnitSymbol(c, "WIND"));
        assertEquals("&metricPressure=mmHg", WeatherLayers.buildQueryParams(c, "PRESSURE"));
        assertEquals("&metricRain=in", WeatherLayers.buildQueryParams(c, "RAIN_SNOW"));
        assertEquals("Waves", WeatherLayers.getLayerLabel(c, "WAVES"));
        assertEquals("dew_point", RadarHelper.toLayerKey("DEW_POINT"));
        assertEquals("_mph", RadarHelper.getUnitSuffix(c, "WIND_GUST"));
        // The radar layer takes its suffix from the rain unit, so in gives _inph.
        assertEquals("_inph", RadarHelper.getUnitSuffix(c, "RADAR"));
        // The URL joins the layer key and the two coordinates, and ends with the _f suffix that
        // follows from the F unit stored above.
        assertEquals("https://maps.darksky.net/@temperature,1.5,2.5,7.js?embed=true&timeControl=false"
                        + "&fieldControl=false&defaultField=temperature&defaultUnits=_f",
                RadarHelper.buildRadarUrl("temperature", 1.5, 2.5, RadarHelper.getUnitSuffix(c, "TEMPERATURE")));
    }
}
