/*
 * Checks two application-wide services through the real application. The shared Volley queue tags
 * each request and delivers its answer. The default uncaught-exception handler schedules a
 * relaunch of MainActivity after each crash up to a count of three, then resets the count and lets
 * the process exit. A temporary SecurityManager turns each exit into an exception so the JVM keeps
 * running, and crash() relies on it being installed.
 */
package com.studio.weather;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.android.volley.toolbox.StringRequest;
import com.studio.weather.ui.main.MainActivity;
import com.utility.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void requestQueueTagsRequestsAndRunsThem() throws Exception {
        String url = TestSupport.pointAtServer(app).baseUrl() + "/pep/gcc";
        List<String> answers = new ArrayList<>();
        StringRequest tagged = new StringRequest(url, answers::add, e -> answers.add("error"));
        StringRequest untagged = new StringRequest(url, answers::add, e -> answers.add("error"));
        BaseApplication.getInstance().addToRequestQueue(tagged, "countryCode");
        // An empty tag is not kept; the assertion below expects the queue to put
        // BaseApplication.TAG in its place.
        BaseApplication.getInstance().addToRequestQueue(untagged, "");

        assertEquals("countryCode", tagged.getTag());
        assertEquals(BaseApplication.TAG, untagged.getTag());
        // Volley delivers responses on the main looper, so await must idle it. The error listener
        // also adds an entry, so a failed request ends the wait and fails as a mismatch.
        TestSupport.await(() -> answers.size() == 2);
        assertEquals(List.of("US", "US"), answers);
    }

    @Test
    public void relaunchesThreeCrashesInARowThenResetsAndExitsWithoutRelaunch() {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        SecurityManager old = System.getSecurityManager();
        // Turns System.exit into a SecurityException carrying the status, so the handler's exit
        // returns control to crash().
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            // Allows every other check, including the later setSecurityManager call that restores
            // the previous manager.
            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            for (int crash = 1; crash <= 3; crash++) {
                crash();
                // The counter stored under AUTO_RESTART rises by one per crash: 1, 2, 3.
                assertEquals(crash, (int) PreferenceUtils.get(app, "AUTO_RESTART", 0));
                // Robolectric's getNextScheduledAlarm removes the alarm it returns, so each round
                // sees only that crash's alarm and the final check can expect none.
                ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
                assertEquals(MainActivity.class.getName(),
                        shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
                assertTrue(shadowOf(alarm.operation).isImmutable());
            }
            crash();
            // The default of -1 separates a counter written back as 0 from one never stored.
            assertEquals(0, (int) PreferenceUtils.get(app, "AUTO_RESTART", -1));
            assertNull(shadowOf(alarms).getNextScheduledAlarm());
        } finally {
            System.setSecurityManager(old);
        }
    }

    private static void crash() {
        try {
            // Calls the handler directly instead of throwing, so the test thread survives. A
            // handler that returns without exiting reaches fail, whose AssertionError is not
            // caught.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            fail("the process should exit");
        } catch (SecurityException exited) {
        }
    }
}
