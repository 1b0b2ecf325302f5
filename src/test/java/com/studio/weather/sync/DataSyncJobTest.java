package com.studio.weather.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.studio.weather.TestSupport;
import com.studio.weather.data.AppLifecycleTracker;
import com.studio.weather.data.local.database.AddressRepository;
import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.weather.Alert;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class DataSyncJobTest {

    @Test
    public void periodicJobStoresEveryForecastAndNotifiesItsAlerts() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        TestSupport.pointAtServer(app);
        AddressRepository repository = AppLifecycleTracker.getInstance().getAddressRepository();
        // On the equator 5° apart the stand-in's hottest of these days passes 95°F, which carries an alert.
        List<Address> saved = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            Address address = new Address("Equator " + i, 0, 5 * i, "Etc/GMT");
            repository.saveAddress(address);
            saved.add(address);
        }

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DataSyncScheduler.INTERVAL - 1000));
        assertFalse(saved.stream().anyMatch(a -> repository.getWeather(a.getId(), 0) != null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        TestSupport.await(() -> saved.stream().allMatch(a -> repository.getWeather(a.getId(), 0) != null));

        List<String> alerts = saved.stream().map(a -> repository.getWeather(a.getId(), 0))
                .filter(w -> !w.getAlerts().isEmpty())
                .map(w -> w.getAlerts().get(0).getTitle() + "/" + w.getId()).sorted().collect(Collectors.toList());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> posted = shadowOf(manager).getAllNotifications().stream()
                .map(n -> (Alert) shadowOf(n.contentIntent).getSavedIntent().getParcelableExtra("ALERT"))
                .filter(Objects::nonNull)
                .map(a -> a.getTitle() + "/" + a.getWeatherEntityId()).sorted().collect(Collectors.toList());
        assertFalse(alerts.isEmpty());
        assertEquals(alerts, posted);
    }
}
