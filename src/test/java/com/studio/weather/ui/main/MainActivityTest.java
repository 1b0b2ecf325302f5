package com.studio.weather.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.studio.weather.TestSupport;
import com.studio.weather.data.AppLifecycleTracker;
import com.studio.weather.data.local.database.AddressRepository;
import com.studio.weather.data.local.prefs.SettingsStore;
import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.weather.WeatherEntity;
import com.studio.weather.utils.BuildFlavor;
import com.utility.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import perfect.weather.live.R;

/** The main screen's jobs, through MainActivity as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;
    private AddressRepository repository;
    private long hanoi;
    private long paris;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestSupport.pointAtServer(app);
        PreferenceUtils.put(app, ".TEMPERATURE_UNIT", "C");
        repository = AppLifecycleTracker.getInstance().getAddressRepository();
        hanoi = repository.saveAddress(new Address("Hanoi", 21.03, 105.85, "Asia/Bangkok"));
        paris = repository.saveAddress(new Address("Paris", 48.86, 2.35, "Europe/Paris"));
    }

    /** Starts the screen and lets the splash pass. */
    private MainActivity start(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        passTime(7500);
        return activity;
    }

    private MainActivity start() {
        return start(new Intent(app, MainActivity.class));
    }

    private static void passTime(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static String shownText(MainActivity activity, int id) {
        return ((TextView) activity.viewPagerAddresses.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsOnePagePerAddressAndTheFirstAddressWeather() throws Exception {
        MainActivity activity = start();
        assertEquals(View.GONE, activity.frSplash.getVisibility());
        assertEquals(2, activity.viewPagerAddresses.getAdapter().getCount());
        TestSupport.await(() -> !shownText(activity, R.id.tv_details_temperature).isEmpty());
        assertEquals("Hanoi", shownText(activity, R.id.tv_details_address));
        WeatherEntity weather = repository.getWeather(hanoi, 0);
        long celsius = Math.round(BuildFlavor.toCelsius(weather.getCurrently().getTemperature()));
        assertEquals(celsius + "°C", shownText(activity, R.id.tv_details_temperature));

        List<Paint.Style> dots = new ArrayList<>();
        activity.circlePageIndicator.draw(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                dots.add(paint.getStyle());
            }
        });
        assertEquals(Arrays.asList(Paint.Style.FILL, Paint.Style.STROKE), dots);
    }

    @Test
    public void bottomNavigationSwitchesBetweenForecastAndRadar() {
        MainActivity activity = start();
        activity.mBottomNavigation.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, activity.frRadar.getVisibility());
        assertEquals(View.GONE, activity.viewPagerAddresses.getVisibility());
        assertEquals(View.GONE, activity.circlePageIndicator.getVisibility());
        assertEquals(app.getDrawable(R.drawable.ic_radar_active).getConstantState(),
                activity.mBottomNavigation.getMenu().findItem(R.id.navigation_radar).getIcon().getConstantState());

        activity.mBottomNavigation.getChildAt(0).performClick();
        assertEquals(View.GONE, activity.frRadar.getVisibility());
        assertEquals(View.VISIBLE, activity.viewPagerAddresses.getVisibility());
        assertEquals(View.VISIBLE, activity.circlePageIndicator.getVisibility());
    }

    @Test
    public void pageOpensHourlyHourlyAtATimeAndDailyAndBackPopsThem() throws Exception {
        MainActivity activity = start();
        FragmentManager fragments = activity.getFragmentManager();
        LinearLayout days = activity.viewPagerAddresses.findViewById(R.id.ll_details_days);
        TestSupport.await(() -> days.getChildCount() > 1);
        long dayTime = repository.getWeather(hanoi, 0).getDaily().getData().get(1).getTime();

        int[] buttons = {R.id.btn_details_hourly, 0, R.id.btn_details_daily};
        String[] tags = {"Hourly", "HourlyByTime", "Daily"};
        for (int i = 0; i < tags.length; i++) {
            View button = buttons[i] == 0 ? days.getChildAt(1) : activity.viewPagerAddresses.findViewById(buttons[i]);
            button.performClick();
            passTime(100);
            android.app.Fragment shown = fragments.findFragmentByTag(tags[i]);
            assertNotNull(tags[i], shown);
            assertEquals(hanoi, shown.getArguments().getLong("addressId"));
            if (i == 1) assertEquals(dayTime, shown.getArguments().getLong("time"));
            assertEquals(1, fragments.getBackStackEntryCount());

            activity.onBackPressed();
            passTime(100);
            assertEquals(0, fragments.getBackStackEntryCount());
            assertFalse(activity.isFinishing());
        }
    }

    @Test
    public void exitAsksForARatingEveryEighthTryThenConfirmsWithNeverShowAgain() {
        SettingsStore.setRateDialogCounter(app, 6);
        MainActivity activity = start();

        activity.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.msg_exit_app), shadowOf(exit).getTitle().toString());
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        passTime(100);
        assertTrue((boolean) PreferenceUtils.get(app, ".SHOW_DIALOG_EXIT_APP", false));

        activity.onBackPressed();
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.lbl_rate_app_content), shadowOf(rate).getMessage().toString());
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        passTime(100);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        assertFalse(SettingsStore.isRateDialogEnabled(app));

        activity.onBackPressed();
        exit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) exit.findViewById(R.id.cb_never_show_again)).setChecked(true);
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        passTime(300);
        assertTrue(activity.isFinishing());
        assertFalse((boolean) PreferenceUtils.get(app, ".SHOW_DIALOG_EXIT_APP", true));
    }

    @Test
    public void storesTheCountryCodeByIp() throws Exception {
        start();
        TestSupport.await(() -> "US".equals(PreferenceUtils.get(app, ".COUNTRY_CODE_BY_IP", "")));
    }

    @Test
    public void addressIdExtraAndNavigateBroadcastSelectThatPage() {
        MainActivity activity = start(new Intent(app, MainActivity.class).putExtra("address_id", paris));
        assertEquals(1, activity.viewPagerAddresses.getCurrentItem());
        assertEquals("Paris", shownText(activity, R.id.tv_details_address));

        app.sendBroadcast(new Intent("perfect.weather.live.RECEIVER_APPLICATION")
                .putExtra("action", "perfect.weather.live.NAVIGATE_PAGE").putExtra("address_name", "Hanoi"));
        passTime(300);
        assertEquals(0, activity.viewPagerAddresses.getCurrentItem());
        assertEquals("Hanoi", shownText(activity, R.id.tv_details_address));
    }
}
