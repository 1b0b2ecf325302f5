/*
 * Checks the periodic sync. No forecast is stored one second before the scheduling interval. After
 * the interval, every saved address has a current forecast, and each forecast's first alert has a
 * matching notification whose intent carries that alert.
 */
package com.studio.weather.sync;

import static com.studio.weather.ui.ScreenHost.save;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.studio.weather.TestSupport;
import com.studio.weather.data.AppLifecycleTracker;
import com.studio.weather.data.local.database.AddressRepository;
import com.studio.weather.data.models.weather.Alert;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@RunWith(RobolectricTestRunner.class)
public class DataSyncJobTest {

    @Test
    public void periodicJobStoresEveryForecastAndNotifiesItsAlerts() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        TestSupport.pointAtServer(app);
        AddressRepository repository = AppLifecycleTracker.getInstance().getAddressRepository();
        // On the equator 5° apart the stand-in's hottest of these days passes 95°F, which carries an alert.
        List<Long> ids = new ArrayList<>();
        // Longitudes 0, 5, 10 and 15, all on the equator, with a fixed zone.
        for (int i = 0; i < 4; i++) ids.add(save("Equator " + i, 0, 5 * i, "Etc/GMT").getId());

        // Advancing the main looper's clock to one second short of DataSyncScheduler.INTERVAL must
        // not yet have stored anything.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DataSyncScheduler.INTERVAL - 1000));
        assertNull(repository.getWeather(ids.get(0), 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The last second reaches the interval; the fetches then finish on other threads, so the
        // test waits for all four.
        TestSupport.await(() -> ids.stream().allMatch(id -> repository.getWeather(id, 0) != null));

        // Title and forecast id of each forecast's first alert, sorted because the fetches may
        // finish in any order.
        List<String> alerts = ids.stream().map(id -> repository.getWeather(id, 0)).filter(w -> !w.getAlerts().isEmpty())
                .map(w -> w.getAlerts().get(0).getTitle() + "/" + w.getId()).sorted().toList();
        List<String> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().stream()
                .map(n -> (Alert) shadowOf(n.contentIntent).getSavedIntent().getParcelableExtra("ALERT"))
                .filter(Objects::nonNull).map(a -> a.getTitle() + "/" + a.getWeatherEntityId()).sorted().toList();
        // Stops the equality check from passing with both lists empty.
        assertFalse(alerts.isEmpty());
        assertEquals(alerts, posted);
    }
}
