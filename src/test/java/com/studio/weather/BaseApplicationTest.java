package com.studio.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.studio.weather.ui.main.MainActivity;
import com.utility.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    @Test
    public void relaunchesThreeCrashesInARowThenResetsAndExitsWithoutRelaunch() {
        Context app = RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            for (int crash = 1; crash <= 3; crash++) {
                crash();
                assertEquals(crash, (int) PreferenceUtils.get(app, "AUTO_RESTART", 0));
                ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
                assertEquals(MainActivity.class.getName(),
                        shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
                assertTrue(shadowOf(alarm.operation).isImmutable());
            }
            crash();
            assertEquals(0, (int) PreferenceUtils.get(app, "AUTO_RESTART", -1));
            assertNull(shadowOf(alarms).getNextScheduledAlarm());
        } finally {
            System.setSecurityManager(old);
        }
    }

    private static void crash() {
        try {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            fail("the process should exit");
        } catch (SecurityException exited) {
            // System.exit(1) was reached
        }
    }
}
