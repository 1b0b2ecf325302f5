/*
 * Checks the hourly forecast screen across several cases. A stored current forecast is shown with
 * the chosen time format and units in the address's zone, and the progress bar stays when there is
 * no data. A screen for a chosen time fetches in the current language and shows a toast on
 * failure. Other cases cover a response that arrives after the fragment's view is gone, and the
 * dark background setting. Each test starts with the server settings applied and English as the
 * language.
 */
package com.studio.weather.ui.hourly;

import static com.studio.weather.ui.ScreenHost.fetch;
import static com.studio.weather.ui.ScreenHost.host;
import static com.studio.weather.ui.ScreenHost.rows;
import static com.studio.weather.ui.ScreenHost.save;
import static com.studio.weather.ui.ScreenHost.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.FragmentManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.studio.weather.TestSupport;
import com.studio.weather.data.AppLifecycleTracker;
import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.weather.DataHour;
import com.studio.weather.ui.ScreenHost;
import com.studio.weather.ui.mylocation.MyLocationActivity;
import com.utility.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.DecimalFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import perfect.weather.live.R;

@RunWith(RobolectricTestRunner.class)
public class HourlyFragmentTest {
    /** 2023-11-14 22:13:20 UTC, already the 15th in Tokyo's zone. */
    private static final long TIME = 1700000000L;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.pointAtServer(context);
        PreferenceUtils.put(context, ".LANGUAGE", "en");
    }

    @Test
    public void cachedForecastShowsHoursInAddressZoneAndSetUnits() throws Exception {
        Address newYork = save("New York", 40.71, -74.0, null);
        fetch(context, newYork, 0);
        // The settings change after the fetch, so the expected formatting comes from settings read
        // when the screen shows the data.
        PreferenceUtils.put(context, ".TIME_FORMAT_12H", true);
        PreferenceUtils.put(context, ".TEMPERATURE_UNIT", "F");
        PreferenceUtils.put(context, ".WIND_UNIT", "Kmh");
        View screen = host(HourlyFragment.newInstance(newYork.getId()));
        DataHour hour = newYork.getWeatherEntity().getHourly().getData().get(0);
        View row = rows(screen, R.id.rv_hourly_daily).getChildAt(0);

        assertEquals(24, rows(screen, R.id.rv_hourly_daily).getChildCount());
        assertEquals(View.GONE, screen.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(DateTimeFormatter.ofPattern("hh:mm a (MMMM, dd yyyy)", Locale.getDefault())
                .withZone(ZoneId.of("Etc/GMT+5")).format(Instant.ofEpochSecond(hour.getTime())), text(row, R.id.tv_time));
        assertTrue(text(row, R.id.tv_temp_and_summary).startsWith(Math.round(hour.getTemperature()) + "°F - "));
        // Stored wind is in mph; 10 mph becomes 10 * 1.609344 = 16.09344, shown as 16.1 km/h.
        assertTrue(text(row, R.id.tv_wind).startsWith(new DecimalFormat("#0.0").format(hour.getWindSpeed() * 1.609344) + " km/h - "));
        assertTrue(text(row, R.id.tv_rain_probability).endsWith(" " + Math.round(hour.getPrecipProbability() * 100) + "%"));
        assertEquals(Math.round(hour.getHumidity() * 100) + "%", text(row, R.id.tv_humidity));
        assertEquals(Math.round(hour.getCloudCover() * 100) + "%", text(row, R.id.tv_cloud_cover));

        // With no stored forecast the progress bar stays.
        screen = host(HourlyFragment.newInstance(save("Nowhere yet", 10, 10, null).getId()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void chosenTimeFetchesInCurrentLanguageShowsDateInAddressZoneOrFailure() throws Exception {
        Address tokyo = save("Tokyo", 35.68, 139.69, null);
        PreferenceUtils.put(context, ".LANGUAGE", "de");
        // The first fetch stores German text for this time; the later switch to English means the
        // screen must fetch again.
        fetch(context, tokyo, TIME);
        PreferenceUtils.put(context, ".LANGUAGE", "en");
        PreferenceUtils.put(context, ".TIME_FORMAT_12H", false);
        View screen = host(HourlyFragment.newInstanceAtTime(tokyo.getId(), TIME));

        // The screen's own fetch completes asynchronously, and the wait ends once all 24 rows are
        // bound.
        TestSupport.await(() -> rows(screen, R.id.rv_hourly_daily).getChildCount() == 24);
        // The refetch replaced the German forecast stored for this time.
        assertEquals("en", AppLifecycleTracker.getInstance().getAddressRepository().getWeather(tokyo.getId(), TIME).getLanguage());
        assertEquals("Hourly forecast\nWednesday, November 15 2023", text(screen, R.id.tv_hourly_by_time));
        assertEquals("07:00 (November, 15 2023)", text(rows(screen, R.id.rv_hourly_daily).getChildAt(0), R.id.tv_time));
        // 0.58 * 100 is 57.99999999999999 in double arithmetic, so rounding gives 58 where a cast
        // would give 57.
        assertEquals("58%", text(rows(screen, R.id.rv_hourly_daily).getChildAt(13), R.id.tv_cloud_cover)); // 0.58, not truncated

        ScreenHost.pointAtClosedPort(context);
        View failed = host(HourlyFragment.newInstanceAtTime(save("Lima", -12.05, -77.04, null).getId(), TIME));
        // The fetch to the closed port fails; the progress bar hides and the failure string
        // appears as a toast.
        TestSupport.await(() -> failed.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        assertEquals(context.getString(R.string.lbl_get_weather_data_failure), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hoursArrivingAfterTheViewIsGoneAreTakenWithoutCrash() throws Exception {
        Address lima = save("Lima", -12.05, -77.04, null);
        HourlyFragment fragment = HourlyFragment.newInstanceAtTime(lima.getId(), TIME);
        FragmentManager manager = Robolectric.buildActivity(MyLocationActivity.class).setup().get().getFragmentManager();
        // commitNow runs the transaction at once, so the view exists and its fetch is sent before
        // the next line.
        manager.beginTransaction().add(android.R.id.content, fragment).commitNow(); // fetch sent
        manager.beginTransaction().detach(fragment).commitNow(); // view gone before it answers
        // The wait only needs the forecast to be stored. Any exception from delivering it to the
        // detached fragment would surface while await idles the main looper.
        TestSupport.await(() -> AppLifecycleTracker.getInstance().getAddressRepository().getWeather(lima.getId(), TIME) != null);
    }

    @Test
    public void darkBackgroundHidesOverlayAndShowsDarkImage() {
        PreferenceUtils.put(context, ".DARK_BACKGROUND_ENABLE", true);
        View screen = host(HourlyFragment.newInstance(save("Oslo", 59.91, 10.75, null).getId()));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_alpha_overlay).getVisibility());
        ImageView background = screen.findViewById(R.id.iv_background_hourly);
        // getCreatedFromResId reports the resource the drawable was loaded from.
        assertEquals(R.drawable.bg_dark, shadowOf(background.getDrawable()).getCreatedFromResId());
    }
}
