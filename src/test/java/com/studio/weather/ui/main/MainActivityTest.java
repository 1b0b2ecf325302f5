/*
 * Drives the main weather screen end to end under Robolectric. Each test saves addresses, then
 * calls start(), which builds and resumes the activity, can stub the presenter's geocoder, and
 * advances the main looper eight seconds past the splash. Tests then click views and dialogs, and
 * check the repository, preferences, the posted notification and the intents the activity started.
 * Location tests feed a GPS fix through the shadow LocationManager and a place name through the
 * presenter's Geocoder. The geocoder can only be stubbed once the activity exists, because it is
 * read from the live presenter. The controller field is shared with tearDown, which takes down
 * whatever activity a test left running.
 */
package com.studio.weather.ui.main;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static com.studio.weather.ui.ScreenHost.save;
import static com.studio.weather.ui.ScreenHost.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Parcel;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.studio.weather.TestSupport;
import com.studio.weather.data.AppLifecycleTracker;
import com.studio.weather.data.local.database.AddressRepository;
import com.studio.weather.data.local.prefs.SettingsStore;
import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.weather.Alert;
import com.studio.weather.data.models.weather.WeatherEntity;
import com.studio.weather.sync.DataSyncScheduler;
import com.studio.weather.ui.lockscreen.LockScreenActivity;
import com.studio.weather.utils.BuildFlavor;
import com.studio.weather.utils.widget.WidgetHelper;
import com.utility.PreferenceUtils;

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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import perfect.weather.live.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Tests read this repository to check what the activity stored: addresses, current-location
     * rows and weather by address id.
     */
    private final AddressRepository repository = AppLifecycleTracker.getInstance().getAddressRepository();
    private final LocationManager locationManager = app.getSystemService(LocationManager.class);
    /**
     * Assigned by start() or directly by tests that build the activity themselves; stays null when
     * a test builds nothing, which tearDown checks.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Row ids of the two addresses saved by saveTwo, compared with fragment arguments and used to
     * fetch stored weather.
     */
    private long hanoi;
    private long paris;

    @Before
    public void setUp() throws Exception {
        TestSupport.pointAtServer(app);
        // News is switched off for every test here; only the news-dialog test turns it back on, so
        // its prompt appears only there.
        DataSyncScheduler.setNewsEnabled(app, false);
    }

    @After
    public void tearDown() {
        // Takes the activity through pause, stop and destroy in that order; skipped when no
        // activity was built.
        if (controller != null) controller.pause().stop().destroy();
    }

    private void saveTwo() {
        // Hanoi is saved first, so it is page 0 and Paris page 1; the paging, fragment-argument
        // and navigation tests rely on that order.
        hanoi = save("Hanoi", 21.03, 105.85, "Asia/Bangkok").getId();
        paris = save("Paris", 48.86, 2.35, "Europe/Paris").getId();
    }

    /** Starts the screen and lets the splash pass; the geocoder answers before it ends. */
    private MainActivity start(Intent intent, String geocoded) {
        // setup() runs create, start and resume, so the presenter and its geocoder exist before
        // geocode() reaches into them.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // The stub is set before the looper runs, so a detection that starts during the splash
        // already gets this name.
        if (geocoded != null) geocode(geocoded);
        // 8000 ms is 80 steps of 100 ms; the splash must be gone before pages, dialogs or menu
        // items are examined.
        idle(8000);
        return controller.get();
    }

    private void geocode(String name) {
        android.location.Address found = new android.location.Address(Locale.US);
        found.setAddressLine(0, name);
        // Reads private fields by reflection: the activity's presenter, then that presenter's
        // Geocoder. Its shadow then returns this single address from coordinate lookups.
        Object presenter = ReflectionHelpers.getField(controller.get(), "presenter");
        shadowOf((Geocoder) ReflectionHelpers.getField(presenter, "geocoder")).setFromLocation(List.of(found));
    }

    /** The device's last GPS fix. */
    private void fix(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // Only the GPS provider's last known location is set; calling fix again replaces it, which
        // is how the move test relocates the device.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    private static void idle(long millis) {
        // Advances the main looper clock in 100 ms steps and runs each task that falls due.
        // idle(8000) takes 80 steps, 50 takes one step and 0 takes none.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static AlertDialog dialog(Predicate<AlertDialog> which) {
        // Returns the first AlertDialog that is still showing and matches the predicate, or null.
        // Tests use the null result to show that a dialog was dismissed or never appeared.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing() && which.test((AlertDialog) d)) return (AlertDialog) d;
        }
        return null;
    }

    @Test
    public void startShowsOnePagePerAddressTheFirstAddressWeatherAndStoresTheCountryCode() throws Exception {
        Locale.setDefault(Locale.GERMANY);
        // With notifications enabled, starting the screen posts the weather notification; its
        // title is expected to be the first address, Hanoi.
        SettingsStore.setNotificationEnabled(app, true);
        saveTwo();
        MainActivity activity = start(null, null);
        assertEquals("Hanoi", shadowOf(app.getSystemService(NotificationManager.class))
                .getNotification(WidgetHelper.NOTIFICATION_ID).extras.getString("android.title"));
        assertEquals(View.GONE, activity.frSplash.getVisibility());
        assertEquals(2, activity.viewPagerAddresses.getAdapter().getCount());
        // Weather is filled in asynchronously, so the test polls until the temperature text is
        // non-empty before reading the page.
        TestSupport.await(() -> !text(activity.viewPagerAddresses, R.id.tv_details_temperature).isEmpty());
        assertEquals("Hanoi", text(activity.viewPagerAddresses, R.id.tv_details_address));
        WeatherEntity weather = repository.getWeather(hanoi, 0);
        // The expected text rounds the stored temperature after BuildFlavor's conversion: a
        // converted 20.6 becomes 21 and is shown as 21°C.
        long celsius = Math.round(BuildFlavor.toCelsius(weather.getCurrently().getTemperature()));
        assertEquals(celsius + "°C", text(activity.viewPagerAddresses, R.id.tv_details_temperature));

        List<Paint.Style> dots = new ArrayList<>();
        // This Canvas only records the paint style of each drawCircle call. With two pages, the
        // indicator must draw one filled dot for the current page 0, then one stroked dot.
        activity.circlePageIndicator.draw(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                dots.add(paint.getStyle());
            }
        });
        assertEquals(Arrays.asList(Paint.Style.FILL, Paint.Style.STROKE), dots);
        // The country code may be stored after start returns, so the test polls the preference
        // instead of asserting once.
        TestSupport.await(() -> "DE".equals(PreferenceUtils.get(app, ".COUNTRY_CODE_BY_IP", "")));
    }

    @Test
    public void bottomNavigationSwitchesBetweenForecastAndRadar() {
        saveTwo();
        MainActivity activity = start(null, null);
        // Child 1 of the bottom navigation shows the radar and hides both the pager and its
        // indicator; child 0 brings the pager back.
        activity.mBottomNavigation.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, activity.frRadar.getVisibility());
        assertEquals(View.GONE, activity.viewPagerAddresses.getVisibility());
        assertEquals(View.GONE, activity.circlePageIndicator.getVisibility());

        activity.mBottomNavigation.getChildAt(0).performClick();
        assertEquals(View.GONE, activity.frRadar.getVisibility());
        assertEquals(View.VISIBLE, activity.viewPagerAddresses.getVisibility());
    }

    @Test
    public void pageOpensHourlyHourlyAtATimeAndDailyAndBackPopsThem() throws Exception {
        saveTwo();
        MainActivity activity = start(null, null);
        FragmentManager fragments = activity.getFragmentManager();
        LinearLayout days = activity.viewPagerAddresses.findViewById(R.id.ll_details_days);
        TestSupport.await(() -> days.getChildCount() > 1);
        // The second daily entry matches the day row at index 1, which is clicked in the middle
        // round; that fragment must receive this time.
        long dayTime = repository.getWeather(hanoi, 0).getDaily().getData().get(1).getTime();

        // A 0 entry means "click the second day row" rather than a button id. The three rounds
        // push fragments tagged Hourly, HourlyByTime and Daily.
        int[] buttons = {R.id.btn_details_hourly, 0, R.id.btn_details_daily};
        String[] tags = {"Hourly", "HourlyByTime", "Daily"};
        for (int i = 0; i < tags.length; i++) {
            View button = buttons[i] == 0 ? days.getChildAt(1) : activity.viewPagerAddresses.findViewById(buttons[i]);
            button.performClick();
            idle(100);
            android.app.Fragment shown = fragments.findFragmentByTag(tags[i]);
            assertNotNull(tags[i], shown);
            // Every pushed fragment receives the id of the address on page 0, which is Hanoi.
            assertEquals(hanoi, shown.getArguments().getLong("addressId"));
            if (i == 1) assertEquals(dayTime, shown.getArguments().getLong("time"));
            // Exactly one back-stack entry each round, because the previous fragment was popped at
            // the end of the last round.
            assertEquals(1, fragments.getBackStackEntryCount());

            // While a fragment is stacked, back pops it instead of finishing the activity or
            // showing the exit dialog.
            activity.onBackPressed();
            idle(100);
            assertEquals(0, fragments.getBackStackEntryCount());
            assertFalse(activity.isFinishing());
        }
    }

    /** A finger put down at x, mid-height, and dragged 150 px inward. */
    private static void drag(View view, float x) {
        // Event i is sent at i*50 ms. Math.min(i, 1) keeps DOWN at x and puts MOVE and UP at x +
        // 150, so x = 5 gives 5, 155, 155.
        float y = view.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, actions[i], x + Math.min(i, 1) * 150, y, 0));
        }
        idle(100);
    }

    @Test
    public void aDragFromTheStartEdgeOpensTheDrawerUnlessAScreenIsPushed() {
        saveTwo();
        MainActivity activity = start(null, null);
        // A drag starting mid-width is not an edge drag, so the drawer must stay closed.
        drag(activity.drawerLayout, activity.drawerLayout.getWidth() / 2f);
        assertFalse(activity.drawerLayout.isDrawerOpen(Gravity.START));

        activity.viewPagerAddresses.findViewById(R.id.btn_details_hourly).performClick();
        idle(100);
        // While the hourly fragment is pushed, even an edge drag from x = 5 must not open the
        // drawer.
        drag(activity.drawerLayout, 5);
        assertFalse(activity.drawerLayout.isDrawerOpen(Gravity.START));

        activity.onBackPressed();
        idle(100);
        drag(activity.drawerLayout, 5);
        // After back pops the fragment, the same edge drag opens the start drawer.
        assertTrue(activity.drawerLayout.isDrawerOpen(Gravity.START));
    }

    @Test
    public void exitAsksForARatingEveryEighthTryThenConfirmsWithNeverShowAgain() {
        saveTwo();
        // Starting the counter at 6, the first back press still gets the exit dialog and the
        // second is the one that asks for a rating.
        SettingsStore.setRateDialogCounter(app, 6);
        MainActivity activity = start(null, null);

        activity.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.msg_exit_app), shadowOf(exit).getTitle().toString());
        // The negative button dismisses the exit dialog and leaves the exit-prompt preference
        // true.
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertTrue((boolean) PreferenceUtils.get(app, ".SHOW_DIALOG_EXIT_APP", false));

        activity.onBackPressed();
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.lbl_rate_app_content), shadowOf(rate).getMessage().toString());
        // Accepting opens a market URI for this package and turns the rating prompt off for good.
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(SettingsStore.isRateDialogEnabled(app));

        activity.onBackPressed();
        exit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) exit.findViewById(R.id.cb_never_show_again)).setChecked(true);
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(300);
        assertTrue(activity.isFinishing());
        assertFalse((boolean) PreferenceUtils.get(app, ".SHOW_DIALOG_EXIT_APP", true));
    }

    @Test
    public void addressIdExtraAndNavigateBroadcastSelectThatPage() {
        saveTwo();
        // The address_id extra selects Paris, which is page 1 because it was saved second.
        MainActivity activity = start(new Intent(app, MainActivity.class).putExtra("address_id", paris), null);
        assertEquals(1, activity.viewPagerAddresses.getCurrentItem());

        // The navigate action travels in the action extra of the application broadcast, and it
        // selects the page by address name rather than by id.
        app.sendBroadcast(new Intent("perfect.weather.live.RECEIVER_APPLICATION")
                .putExtra("action", "perfect.weather.live.NAVIGATE_PAGE").putExtra("address_name", "Hanoi"));
        idle(300);
        assertEquals(0, activity.viewPagerAddresses.getCurrentItem());
    }

    private boolean hasCurrentLocation() {
        return repository.getAddresses().stream().anyMatch(Address::isCurrentLocation);
    }

    @Test
    public void withPermissionAndGpsTheCurrentLocationIsDetectedSavedShownFirstAndMoves() throws Exception {
        save("Paris", 48.85, 2.35, "Europe/Paris");
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        // The fix is set before start, so detection during the splash resolves to these
        // coordinates and the stubbed name.
        fix(51.5, -0.12);

        MainActivity activity = start(null, "London, UK");

        // Detection saves a current-location row and then fetches its weather; page 0 is checked
        // only once both exist.
        TestSupport.await(() -> hasCurrentLocation() && repository.getAddresses().get(0).getWeatherEntity() != null);
        // The activity's private address list is expected to put the detected location first.
        List<Address> pages = ReflectionHelpers.getField(activity, "addresses");
        assertEquals("London, UK", pages.get(0).getFormattedAddress());

        // Detected again after a move: same row, the page and its forecast follow (Tokyo is UTC+9).
        fix(35.68, 139.69);
        geocode("Tokyo, Japan");
        // The menu item runs detection again, this time with the new fix and name.
        activity.findViewById(R.id.tv_menu_current_location).performClick();
        long id = pages.get(0).getId();
        // In tz names the sign is inverted, so Etc/GMT-9 is UTC+9.
        TestSupport.await(() -> "Tokyo, Japan".equals(text(activity.viewPagerAddresses, R.id.tv_details_address))
                && repository.getWeather(id, 0) != null && "Etc/GMT-9".equals(repository.getWeather(id, 0).getTimezone()));
        // Two more seconds of looper time, then a second check: no later write may restore the
        // earlier timezone.
        idle(2000);
        assertEquals("Etc/GMT-9", repository.getWeather(id, 0).getTimezone());
    }

    @Test
    public void withoutPermissionItIsRequestedAndADenialSavesNothing() {
        // No permission is granted in this test, so starting the screen requests it.
        MainActivity activity = start(null, null);

        assertEquals(1004, shadowOf(activity).getLastRequestedPermission().requestCode);
        // The denial is delivered straight to the callback, with the request code the activity
        // used for its request.
        activity.onRequestPermissionsResult(1004, new String[]{ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        idle(1000);
        assertFalse(hasCurrentLocation());
    }

    @Test
    public void gpsOffAsksAtOnceTurningItOnDetectsDuringTheNetworkWaitAndNeverAskAgainHolds() throws Exception {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        // GPS is off and no current location is stored, so the enable-GPS dialog is already
        // showing when setup() returns.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The GPS dialog is recognised by its never-ask-again checkbox.
        Predicate<AlertDialog> gps = d -> d.findViewById(R.id.cb_never_ask_again_require_gps) != null;
        AlertDialog dialog = dialog(gps); // asked at once, with no stored current location
        geocode("Lyon, France");
        idle(8000); // the splash ends; a network detection waits for a fix

        ((CheckBox) dialog.findViewById(R.id.cb_never_ask_again_require_gps)).setChecked(true);
        // Confirming with the box ticked starts an activity for a result, checked here by its
        // request code.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        IntentForResult turnOn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1005, turnOn.requestCode);
        // GPS is turned on and a fix is set before the result arrives, so the detection that
        // follows resolves to Lyon.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        fix(45.76, 4.84);
        shadowOf(activity).receiveResult(turnOn.intent, Activity.RESULT_OK, null);
        TestSupport.await(() -> hasCurrentLocation() && "Lyon, France".equals(repository.getAddresses().get(0).getFormattedAddress()));

        // With never-ask-again stored, turning GPS off again and tapping the menu item must not
        // show the GPS dialog.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        activity.findViewById(R.id.tv_menu_current_location).performClick();
        idle(100);
        assertNull(dialog(gps));
    }

    @Test
    public void withoutNetworkTheCurrentLocationItemShowsTheNetworkDialog() {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        // A null active network makes the device appear offline to the activity.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MainActivity activity = start(null, null);

        activity.findViewById(R.id.tv_menu_current_location).performClick();
        idle(100);
        String expected = app.getString(R.string.lbl_require_network_connect);
        assertNotNull(dialog(d -> expected.contentEquals(String.valueOf(shadowOf(d).getMessage()))));
    }

    @Test
    public void newsDialogCancelledTwiceTurnsNewsOffAndOpensTheSettings() {
        DataSyncScheduler.setNewsEnabled(app, true);
        MainActivity activity = start(null, null);
        String title = app.getString(R.string.lbl_today_weather_news);
        Predicate<AlertDialog> news = d -> title.contentEquals(String.valueOf(shadowOf(d).getTitle()));

        // Each round cancels the news dialog and reopens it through
        // showNewsPermissionDialog(true). After the second cancel the dialog stays gone, news is
        // off, and the drawer is open with settings visible.
        for (int cancel = 0; cancel < 2; cancel++) {
            dialog(news).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            idle(100);
            activity.showNewsPermissionDialog(true);
        }
        idle(300);
        assertNull(dialog(news));
        assertFalse(DataSyncScheduler.isNewsEnabled(app));
        assertTrue(activity.drawerLayout.isDrawerOpen(Gravity.START));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_menu_settings).getVisibility());
    }

    /** Opens the menu's settings over one saved address and returns the toggle. */
    private CompoundButton settingsToggle(int id) {
        // Exactly one address is saved, so the notification title can be checked against Oslo.
        save("Oslo", 59.9, 10.7, "Europe/Oslo");
        start(null, null).findViewById(R.id.tv_menu_settings).performClick();
        return controller.get().findViewById(id);
    }

    /** Taps the toggle and answers the permission screen it opens, after {@code grant} ran. */
    private void tap(CompoundButton toggle, int requestCode, int result, Runnable grant) {
        toggle.performClick();
        // The toggle starts a permission screen for a result. grant runs before the result is
        // delivered, so the activity sees the changed permission state when it checks again.
        IntentForResult request = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(requestCode, request.requestCode);
        grant.run();
        shadowOf(controller.get()).receiveResult(request.intent, result, null);
    }

    @Test
    public void lockScreenToggleNeedsTheOverlayPermission() {
        CompoundButton toggle = settingsToggle(R.id.sw_lock_screen);

        // A cancelled result with no permission leaves the lock screen off, unchecks the toggle
        // and shows the denial toast.
        tap(toggle, 1088, Activity.RESULT_CANCELED, () -> { });
        assertFalse(SettingsStore.isLockScreenEnabled(app));
        assertFalse(toggle.isChecked());
        assertEquals(app.getString(R.string.lbl_alert_overlay_permission_denied), ShadowToast.getTextOfLatestToast());

        // Once overlays are allowed, an OK result turns the setting on and checks the toggle.
        tap(toggle, 1088, Activity.RESULT_OK, () -> ShadowSettings.setCanDrawOverlays(true));
        assertTrue(SettingsStore.isLockScreenEnabled(app));
        assertTrue(toggle.isChecked());
        // With the lock screen on, a screen-off broadcast starts LockScreenActivity from the
        // application.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(100);
        assertEquals(LockScreenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notificationToggleOpensTheSettingsWhileNotificationsAreBlocked() {
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        shadowOf(notifications).setNotificationsEnabled(false);
        CompoundButton toggle = settingsToggle(R.id.sw_weather_notification);

        tap(toggle, 1009, Activity.RESULT_CANCELED, () -> { });
        // While notifications stay blocked, a cancelled result leaves the setting off and toasts
        // that push notifications are disabled.
        assertFalse(SettingsStore.isNotificationEnabled(app));
        assertFalse(toggle.isChecked());
        assertEquals(app.getString(R.string.lbl_alert_push_notification_disable), ShadowToast.getTextOfLatestToast());

        // Unblocking before the OK result checks the toggle and posts the weather notification for
        // Oslo.
        tap(toggle, 1009, Activity.RESULT_OK, () -> shadowOf(notifications).setNotificationsEnabled(true));
        assertTrue(toggle.isChecked());
        assertEquals("Oslo", shadowOf(notifications).getNotification(WidgetHelper.NOTIFICATION_ID)
                .extras.getString("android.title"));
    }

    @Test
    public void anAlertIntentShowsTheAlertWithTheAddressName() {
        Address miami = save("Miami", 25.76, -80.19, "America/New_York");
        // The weather row holds an empty JSON body; its id is what ties the alert back to Miami.
        long weatherId = repository.saveWeather(miami.getId(), 0, "en", "{}", null);
        // The alert's fields are written in the order Alert.CREATOR reads them, and
        // setDataPosition(0) rewinds the parcel before it is read.
        Parcel parcel = Parcel.obtain();
        parcel.writeString("Hurricane Warning");
        parcel.writeString("Leave the coast.");
        parcel.writeString("http://127.0.0.1/alert");
        parcel.writeLong(weatherId);
        parcel.setDataPosition(0);
        Intent intent = new Intent(app, MainActivity.class).putExtra("ALERT", Alert.CREATOR.createFromParcel(parcel));

        // Built without start(), so there is no splash wait; the alert dialog must already be
        // showing right after setup.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();

        AlertDialog alert = dialog(d -> "Hurricane Warning".contentEquals(String.valueOf(shadowOf(d).getTitle())));
        // The message begins with the address name, looked up through the alert's weather id,
        // followed by the description.
        assertTrue(String.valueOf(shadowOf(alert).getMessage()).startsWith("Severe alerts for Miami:\nLeave the coast."));
    }
}
