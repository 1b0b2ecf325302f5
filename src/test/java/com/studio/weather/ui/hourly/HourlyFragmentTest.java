package com.studio.weather.ui.hourly;

import static com.studio.weather.ui.ScreenHost.fetch;
import static com.studio.weather.ui.ScreenHost.host;
import static com.studio.weather.ui.ScreenHost.rows;
import static com.studio.weather.ui.ScreenHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.studio.weather.TestSupport;
import com.studio.weather.data.AppLifecycleTracker;
import com.studio.weather.data.local.database.AddressRepository;
import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.weather.DataHour;
import com.utility.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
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
    private Context context;
    private AddressRepository repository;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        TestSupport.pointAtServer(context);
        PreferenceUtils.put(context, ".LANGUAGE", "en");
        repository = AppLifecycleTracker.getInstance().getAddressRepository();
    }

    private Address save(String name, double lat, double lng) {
        Address address = new Address(name, lat, lng, null);
        repository.saveAddress(address);
        return address;
    }

    private static void set(Context context, boolean twelveHours, String temperature, String wind) {
        PreferenceUtils.put(context, ".TIME_FORMAT_12H", twelveHours);
        PreferenceUtils.put(context, ".TEMPERATURE_UNIT", temperature);
        PreferenceUtils.put(context, ".WIND_UNIT", wind);
    }

    private static String inNewYork(String pattern, long seconds) {
        return DateTimeFormatter.ofPattern(pattern, Locale.getDefault()).withZone(ZoneId.of("Etc/GMT+5"))
                .format(Instant.ofEpochSecond(seconds));
    }

    @Test
    public void cachedForecastShowsHoursInAddressZoneAndSetUnits() throws Exception {
        Address newYork = save("New York", 40.71, -74.0);
        fetch(context, newYork.getId(), 40.71, -74.0, 0);
        set(context, true, "F", "Kmh");
        View screen = host(HourlyFragment.newInstance(newYork.getId()));
        DataHour hour = newYork.getWeatherEntity().getHourly().getData().get(0);
        View row = rows(screen, R.id.rv_hourly_daily).getChildAt(0);

        assertEquals(24, rows(screen, R.id.rv_hourly_daily).getChildCount());
        assertEquals(View.GONE, screen.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(inNewYork("hh:mm a (MMMM, dd yyyy)", hour.getTime()), text(row, R.id.tv_time));
        assertTrue(text(row, R.id.tv_temp_and_summary).startsWith(Math.round(hour.getTemperature()) + "°F - "));
        assertTrue(text(row, R.id.tv_wind).startsWith(new DecimalFormat("#0.0").format(hour.getWindSpeed() * 1.609344) + " km/h - "));
        assertTrue(text(row, R.id.tv_rain_probability).endsWith(" " + (int) (hour.getPrecipProbability() * 100) + "%"));
        assertEquals(Math.round(hour.getHumidity() * 100) + "%", text(row, R.id.tv_humidity));
        assertEquals((int) (hour.getCloudCover() * 100) + "%", text(row, R.id.tv_cloud_cover));

        set(context, false, "C", "Ms");
        ((RecyclerView) screen.findViewById(R.id.rv_hourly_daily)).getAdapter().notifyDataSetChanged();
        assertEquals(inNewYork("HH:mm (MMMM, dd yyyy)", hour.getTime()), text(row, R.id.tv_time));
        assertTrue(text(row, R.id.tv_temp_and_summary).startsWith(Math.round((hour.getTemperature() - 32) * 5 / 9) + "°C - "));
        assertTrue(text(row, R.id.tv_wind).startsWith(new DecimalFormat("#0.0").format(hour.getWindSpeed() * 0.44704) + " m/s - "));

        // With no stored forecast nothing is listed and the progress bar stays.
        screen = host(HourlyFragment.newInstance(save("Nowhere yet", 10, 10).getId()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(0, rows(screen, R.id.rv_hourly_daily).getChildCount());
    }

    @Test
    public void chosenTimeFetchesInCurrentLanguageShowsDateInAddressZoneOrFailure() throws Exception {
        Address tokyo = save("Tokyo", 35.68, 139.69);
        PreferenceUtils.put(context, ".LANGUAGE", "de");
        fetch(context, tokyo.getId(), 35.68, 139.69, TIME);
        PreferenceUtils.put(context, ".LANGUAGE", "en");
        PreferenceUtils.put(context, ".TIME_FORMAT_12H", false);
        View screen = host(HourlyFragment.newInstanceAtTime(tokyo.getId(), TIME));

        TestSupport.await(() -> rows(screen, R.id.rv_hourly_daily).getChildCount() == 24);
        assertEquals("en", repository.getWeather(tokyo.getId(), TIME).getLanguage());
        assertEquals("Hourly forecast\nWednesday, November 15 2023", text(screen, R.id.tv_hourly_by_time));
        assertEquals("07:00 (November, 15 2023)", text(rows(screen, R.id.rv_hourly_daily).getChildAt(0), R.id.tv_time));

        // A failed fetch hides the progress bar and says so.
        try (ServerSocket socket = new ServerSocket(0)) {
            PreferenceUtils.put(context, ".FORECAST_BASE_URL", "http://127.0.0.1:" + socket.getLocalPort() + "/forecast");
        }
        View failed = host(HourlyFragment.newInstanceAtTime(save("Lima", -12.05, -77.04).getId(), TIME));
        TestSupport.await(() -> failed.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        assertEquals(context.getString(R.string.lbl_get_weather_data_failure), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void darkBackgroundHidesOverlayAndShowsDarkImage() {
        PreferenceUtils.put(context, ".DARK_BACKGROUND_ENABLE", true);
        View screen = host(HourlyFragment.newInstance(save("Oslo", 59.91, 10.75).getId()));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_alpha_overlay).getVisibility());
        ImageView background = screen.findViewById(R.id.iv_background_hourly);
        assertEquals(R.drawable.bg_dark, shadowOf(background.getDrawable()).getCreatedFromResId());
    }
}
