package com.studio.weather.data.network.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.studio.weather.TestSupport;
import com.studio.weather.data.AppLifecycleTracker;
import com.studio.weather.data.local.database.AddressRepository;
import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.weather.WeatherEntity;
import com.studio.weather.data.network.WeatherCallback;
import com.utility.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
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
    private Context context;
    private AddressRepository repository;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        TestSupport.pointAtServer(context);
        PreferenceUtils.put(context, ".LANGUAGE", "de");
        repository = AppLifecycleTracker.getInstance().getAddressRepository();
    }

    @Test
    public void fetchesAndStoresCurrentForecastOfTwoAddresses() throws Exception {
        Address berlin = new Address("Berlin", 52.52, 13.40, null);
        Address quito = new Address("Quito", -0.18, -78.47, "America/Guayaquil");
        repository.saveAddress(berlin);
        repository.saveAddress(quito);
        WeatherFetchTask task = new WeatherFetchTask(context, callback);
        task.fetch(berlin.getId(), 52.52, 13.40, 0);
        task.fetch(quito.getId(), -0.18, -78.47, 0);
        TestSupport.await(() -> results.size() == 2);

        assertEquals(List.of("loaded " + berlin.getId(), "loaded " + quito.getId()),
                results.stream().sorted().toList());
        for (Address address : repository.getSavedAddresses()) {
            WeatherEntity weather = address.getWeatherEntity();
            assertEquals("de", weather.getLanguage());
            assertEquals(24, weather.getHourly().getData().size());
        }
        // A missing time zone is taken from the forecast; a known one is kept.
        assertEquals("Etc/GMT-1", repository.getAddress(berlin.getId()).getTimezone());
        assertEquals("America/Guayaquil", repository.getAddress(quito.getId()).getTimezone());
    }

    @Test
    public void unreachableServerFailsAndStoresNothing() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        PreferenceUtils.put(context, ".FORECAST_BASE_URL", "http://127.0.0.1:" + closedPort + "/forecast");
        Address oslo = new Address("Oslo", 59.91, 10.75, null);
        repository.saveAddress(oslo);
        new WeatherFetchTask(context, callback).fetch(oslo.getId(), 59.91, 10.75, 0);
        TestSupport.await(() -> !results.isEmpty());

        assertEquals(List.of("failed " + oslo.getId()), results);
        assertNull(oslo.getWeatherEntity());
        assertNull(repository.getAddress(oslo.getId()).getTimezone());
    }

    @Test
    public void fetchesOneDayAndDeletesIt() throws Exception {
        Address berlin = new Address("Berlin", 52.52, 13.40, "Europe/Berlin");
        repository.saveAddress(berlin);
        long day = 1700000000L;
        new WeatherFetchTask(context, callback).fetch(berlin.getId(), 52.52, 13.40, day);
        TestSupport.await(() -> results.size() == 1);

        WeatherEntity weather = repository.getWeather(berlin.getId(), day);
        assertEquals(day - day % 3600, weather.getHourly().getData().get(0).getTime());
        assertEquals(7, weather.getDaily().getData().size());
        assertEquals(berlin.getId(), repository.getAddressByWeatherEntityId(weather.getId()).getId());
        assertNull(berlin.getWeatherEntity());
        repository.deleteWeather(berlin.getId(), day);
        assertNull(repository.getWeather(berlin.getId(), day));
    }
}
