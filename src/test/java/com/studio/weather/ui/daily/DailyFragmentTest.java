/*
 * Checks the daily forecast screen for one address after its current forecast is fetched and
 * stored. The hosted fragment must list one row per stored day and hide the progress bar. It must
 * also format the first row's date in the address's zone, temperatures in the stored unit, and the
 * rain chance as a percentage.
 */
package com.studio.weather.ui.daily;

import static com.studio.weather.ui.ScreenHost.fetch;
import static com.studio.weather.ui.ScreenHost.host;
import static com.studio.weather.ui.ScreenHost.rows;
import static com.studio.weather.ui.ScreenHost.save;
import static com.studio.weather.ui.ScreenHost.text;
import static org.junit.Assert.*;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.studio.weather.TestSupport;
import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.weather.DataDay;
import com.utility.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import perfect.weather.live.R;

@RunWith(RobolectricTestRunner.class)
public class DailyFragmentTest {

    @Test
    public void showsOneRowPerStoredDayInAddressZoneAndUnit() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TestSupport.pointAtServer(context);
        PreferenceUtils.put(context, ".TEMPERATURE_UNIT", "C");
        // No zone is saved, so the date check relies on the zone the fetch fills in, Etc/GMT-9,
        // which is UTC+9 under the inverted Etc sign convention.
        Address tokyo = save("Tokyo", 35.68, 139.69, null);
        fetch(context, tokyo, 0);
        View screen = host(DailyFragment.newInstance(tokyo.getId()));
        ViewGroup rows = rows(screen, R.id.rv_hourly_daily);
        DataDay day = tokyo.getWeatherEntity().getDaily().getData().get(0);

        assertEquals(7, rows.getChildCount());
        assertEquals(View.GONE, screen.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(DateTimeFormatter.ofPattern("EEEE, MMMM dd", Locale.getDefault()).withZone(ZoneId.of("Etc/GMT-9"))
                .format(Instant.ofEpochSecond(day.getTime())), text(rows.getChildAt(0), R.id.tv_time));
        // Stored values are Fahrenheit, so with C set a max of 86 and a min of 68 show as 30°C /
        // 20°C, followed by the summary.
        assertEquals(Math.round((day.getTemperatureMax() - 32) * 5 / 9) + "°C / "
                        + Math.round((day.getTemperatureMin() - 32) * 5 / 9) + "°C - " + day.getSummary(),
                text(rows.getChildAt(0), R.id.tv_temp_and_summary));
        // The probability is a fraction, so 0.35 shows as Chance of rain 35%.
        assertEquals("Chance of rain " + Math.round(day.getPrecipProbability() * 100) + "%",
                text(rows.getChildAt(0), R.id.tv_rain_probability));
    }
}
