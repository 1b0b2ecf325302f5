package com.studio.weather.ui.main;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.studio.weather.TestSupport;
import com.studio.weather.data.AppLifecycleTracker;
import com.studio.weather.data.local.database.AddressRepository;
import com.studio.weather.data.local.prefs.SettingsStore;
import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.weather.Alert;
import com.studio.weather.sync.DataSyncScheduler;
import com.studio.weather.ui.lockscreen.LockScreenActivity;
import com.studio.weather.utils.widget.WidgetHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import perfect.weather.live.R;

@RunWith(RobolectricTestRunner.class)
public class MainLocationSettingsTest {
    private Application app;
    private AddressRepository repository;
    private ActivityController<MainActivity> controller;
    private LocationManager locationManager;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestSupport.pointAtServer(app);
        repository = AppLifecycleTracker.getInstance().getAddressRepository();
        locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Starts the screen; the geocoder's answer is set before the splash ends. */
    private MainActivity start(android.location.Address geocoded) {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        if (geocoded != null) {
            Object presenter = ReflectionHelpers.getField(controller.get(), "presenter");
            shadowOf((Geocoder) ReflectionHelpers.getField(presenter, "geocoder")).setFromLocation(List.of(geocoded));
        }
        idle(8000); // splash (2 s, 5 s more without pro), then the refresh
        return controller.get();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static AlertDialog dialog(Predicate<AlertDialog> which) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing() && which.test((AlertDialog) d)) return (AlertDialog) d;
        }
        return null;
    }

    private Predicate<AlertDialog> titled(int res) {
        return d -> app.getString(res).contentEquals(String.valueOf(shadowOf(d).getTitle()));
    }

    private boolean hasCurrentLocation() {
        return repository.getAddresses().stream().anyMatch(Address::isCurrentLocation);
    }

    @Test
    public void withPermissionAndGpsTheCurrentLocationIsDetectedSavedAndShownFirst() throws Exception {
        repository.saveAddress(new Address("Paris", 48.85, 2.35, "Europe/Paris"));
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(51.5);
        fix.setLongitude(-0.12);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        android.location.Address london = new android.location.Address(Locale.UK);
        london.setAddressLine(0, "London, UK");

        MainActivity activity = start(london);

        TestSupport.await(() -> hasCurrentLocation() && repository.getAddresses().get(0).getWeatherEntity() != null);
        assertEquals("London, UK", repository.getAddresses().get(0).getFormattedAddress());
        List<Address> pages = ReflectionHelpers.getField(activity, "addresses");
        assertEquals("London, UK", pages.get(0).getFormattedAddress());
    }

    @Test
    public void withoutPermissionItIsRequestedAndADenialSavesNothing() {
        MainActivity activity = start(null);

        assertEquals(1004, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(1004, new String[]{ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        idle(1000);
        assertFalse(hasCurrentLocation());
    }

    @Test
    public void gpsOffShowsTheGpsDialogUntilNeverAskAgain() {
        DataSyncScheduler.setNewsEnabled(app, false);
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainActivity activity = start(null);

        Predicate<AlertDialog> gps = d -> d.findViewById(R.id.cb_never_ask_again_require_gps) != null;
        AlertDialog dialog = dialog(gps);
        ((CheckBox) dialog.findViewById(R.id.cb_never_ask_again_require_gps)).setChecked(true);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertNull(dialog(gps));

        activity.findViewById(R.id.tv_menu_current_location).performClick();
        idle(100);
        assertNull(dialog(gps));
    }

    @Test
    public void withoutNetworkTheCurrentLocationItemShowsTheNetworkDialog() {
        DataSyncScheduler.setNewsEnabled(app, false);
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MainActivity activity = start(null);

        activity.findViewById(R.id.tv_menu_current_location).performClick();
        idle(100);
        String expected = app.getString(R.string.lbl_require_network_connect);
        assertTrue(dialog(d -> expected.contentEquals(String.valueOf(shadowOf(d).getMessage()))) != null);
    }

    @Test
    public void newsDialogCancelledTwiceTurnsNewsOffAndOpensTheSettings() {
        MainActivity activity = start(null);

        for (int cancel = 0; cancel < 2; cancel++) {
            dialog(titled(R.string.lbl_today_weather_news)).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            idle(100);
            activity.showNewsPermissionDialog(true);
        }
        idle(300);
        assertNull(dialog(titled(R.string.lbl_today_weather_news)));
        assertFalse(DataSyncScheduler.isNewsEnabled(app));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_menu_settings).getVisibility());
    }

    @Test
    public void lockScreenToggleNeedsTheOverlayPermission() {
        DataSyncScheduler.setNewsEnabled(app, false);
        repository.saveAddress(new Address("Oslo", 59.9, 10.7, "Europe/Oslo"));
        MainActivity activity = start(null);
        activity.findViewById(R.id.tv_menu_settings).performClick();
        CompoundButton toggle = activity.findViewById(R.id.sw_lock_screen);

        toggle.performClick();
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1088, request.requestCode);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertFalse(SettingsStore.isLockScreenEnabled(app));
        assertFalse(toggle.isChecked());
        assertEquals(app.getString(R.string.lbl_alert_overlay_permission_denied), ShadowToast.getTextOfLatestToast());

        toggle.performClick();
        request = shadowOf(activity).getNextStartedActivityForResult();
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(SettingsStore.isLockScreenEnabled(app));
        assertTrue(toggle.isChecked());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(100);
        assertEquals(LockScreenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notificationToggleOpensTheSettingsWhileNotificationsAreBlocked() {
        DataSyncScheduler.setNewsEnabled(app, false);
        repository.saveAddress(new Address("Oslo", 59.9, 10.7, "Europe/Oslo"));
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        shadowOf(notifications).setNotificationsEnabled(false);
        MainActivity activity = start(null);
        activity.findViewById(R.id.tv_menu_settings).performClick();
        CompoundButton toggle = activity.findViewById(R.id.sw_weather_notification);

        toggle.performClick();
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1009, request.requestCode);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertFalse(SettingsStore.isNotificationEnabled(app));
        assertFalse(toggle.isChecked());
        assertEquals(app.getString(R.string.lbl_alert_push_notification_disable), ShadowToast.getTextOfLatestToast());

        toggle.performClick();
        request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(notifications).setNotificationsEnabled(true);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(toggle.isChecked());
        assertEquals("Oslo", shadowOf(notifications).getNotification(WidgetHelper.NOTIFICATION_ID)
                .extras.getString("android.title"));
    }

    @Test
    public void anAlertIntentShowsTheAlertWithTheAddressName() {
        Address miami = new Address("Miami", 25.76, -80.19, "America/New_York");
        repository.saveAddress(miami);
        long weatherId = repository.saveWeather(miami.getId(), 0, "en", "{}", null);
        Parcel parcel = Parcel.obtain();
        parcel.writeString("Hurricane Warning");
        parcel.writeString("Leave the coast.");
        parcel.writeString("http://127.0.0.1/alert");
        parcel.writeLong(weatherId);
        parcel.setDataPosition(0);
        Intent intent = new Intent(app, MainActivity.class).putExtra("ALERT", Alert.CREATOR.createFromParcel(parcel));

        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();

        AlertDialog alert = dialog(d -> "Hurricane Warning".contentEquals(String.valueOf(shadowOf(d).getTitle())));
        assertTrue(String.valueOf(shadowOf(alert).getMessage()).startsWith("Severe alerts for Miami:\nLeave the coast."));
    }
}
