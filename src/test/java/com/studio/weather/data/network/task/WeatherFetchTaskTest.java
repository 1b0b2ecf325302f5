/*
 * Runs the forecast fetch task against the test server and checks what it reports and stores. It
 * covers current forecasts for two addresses, a failure when the server cannot be reached, and a
 * forecast for one chosen time that is stored apart from the current one and can be deleted. A
 * shared callback records each outcome as text with the address id. The fetch helper waits for
 * exactly one new entry, so fetches run one after another and the whole list can be compared.
 */
package com.studio.weather.data.network.task;

import static com.studio.weather.ui.ScreenHost.save;
import static org.junit.Assert.*;

import android.content.Context;

import com.studio.weather.TestSupport;
import com.studio.weather.data.AppLifecycleTracker;
import com.studio.weather.data.local.database.AddressRepository;
import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.weather.WeatherEntity;
import com.studio.weather.data.network.WeatherCallback;
import com.studio.weather.ui.ScreenHost;
import com.utility.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeatherFetchTaskTest {
    private final List<String> results = new ArrayList<>();
    private final WeatherCallback callback = new WeatherCallback() {
        @Override
        public void onWeatherLoaded(String jsonData, long addressId) {
            results.add("loaded " + addressId);
        }

        @Override
        public void onWeatherLoadFailed(String jsonData, long addressId) {
            results.add("failed " + addressId);
        }
    };
    private final Context context = RuntimeEnvironment.getApplication();
    private final AddressRepository repository = AppLifecycleTracker.getInstance().getAddressRepository();

    @Before
    public void setUp() throws Exception {
        TestSupport.pointAtServer(context);
        // The stored forecasts in these tests are expected to carry this language.
        PreferenceUtils.put(context, ".LANGUAGE", "de");
    }

    private void fetch(Address address, long time) throws Exception {
        // Taken before starting, so the wait ends on exactly one more callback of either kind.
        int expected = results.size() + 1;
        new WeatherFetchTask(context, callback).fetch(address.getId(), address.getLatitude(), address.getLongitude(), time);
        TestSupport.await(() -> results.size() == expected);
    }

    @Test
    public void fetchesAndStoresCurrentForecastOfTwoAddresses() throws Exception {
        Address berlin = save("Berlin", 52.52, 13.40, null);
        Address quito = save("Quito", -0.18, -78.47, "America/Guayaquil");
        fetch(berlin, 0);
        fetch(quito, 0);

        assertEquals(List.of("loaded " + berlin.getId(), "loaded " + quito.getId()), results);
        for (Address address : repository.getSavedAddresses()) {
            WeatherEntity weather = address.getWeatherEntity();
            assertEquals("de", weather.getLanguage());
            // Each saved address's current forecast holds 24 hourly entries.
            assertEquals(24, weather.getHourly().getData().size());
        }
        // A missing time zone is taken from the forecast; a known one is kept.
        assertEquals("Etc/GMT-1", repository.getAddress(berlin.getId()).getTimezone());
        assertEquals("America/Guayaquil", repository.getAddress(quito.getId()).getTimezone());
    }

    @Test
    public void unreachableServerFailsAndStoresNothing() throws Exception {
        // Stores a forecast URL on a port nothing listens on, so the fetch fails to connect.
        ScreenHost.pointAtClosedPort(context);
        Address oslo = save("Oslo", 59.91, 10.75, null);
        fetch(oslo, 0);

        assertEquals(List.of("failed " + oslo.getId()), results);
        assertNull(oslo.getWeatherEntity());
        // The failed fetch must leave the saved time zone unset as well as store no forecast.
        assertNull(repository.getAddress(oslo.getId()).getTimezone());
    }

    @Test
    public void fetchesOneDayAndDeletesIt() throws Exception {
        Address berlin = save("Berlin", 52.52, 13.40, "Europe/Berlin");
        long day = 1700000000L;
        // A nonzero time asks for the forecast of that moment instead of the current one.
        fetch(berlin, day);

        WeatherEntity weather = repository.getWeather(berlin.getId(), day);
        // The first hour is the requested time rounded down to a whole hour. For example, 7250 -
        // 7250 % 3600 = 7200.
        assertEquals(day - day % 3600, weather.getHourly().getData().get(0).getTime());
        assertEquals(7, weather.getDaily().getData().size());
        // The stored forecast's own id leads back to its address.
        assertEquals(berlin.getId(), repository.getAddressByWeatherEntityId(weather.getId()).getId());
        // A time-specific fetch leaves the address's current forecast empty.
        assertNull(berlin.getWeatherEntity());
        repository.deleteWeather(berlin.getId(), day);
        assertNull(repository.getWeather(berlin.getId(), day));
    }
}
