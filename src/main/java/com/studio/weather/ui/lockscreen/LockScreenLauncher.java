package com.studio.weather.ui.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.studio.weather.data.local.prefs.SettingsStore;

/**
 * While the lock-screen setting is on, the screen turning off opens LockScreenActivity.
 */
public class LockScreenLauncher {
    private static BroadcastReceiver receiver;
    private static Context registeredOn;

    /**
     * Registers the screen-off receiver on the application context while the setting is on and
     * drops it once the setting is off; calling it again changes nothing.
     */
    public static synchronized void start(Context context) {
        Context app = context.getApplicationContext();
        boolean enabled = SettingsStore.isLockScreenEnabled(app);
        if (receiver != null && (!enabled || registeredOn != app)) {
            try {
                registeredOn.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
                // the old application is gone
            }
            receiver = null;
        }
        if (enabled && receiver == null) {
            receiver = new ScreenOffReceiver();
            registeredOn = app;
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                app.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                app.registerReceiver(receiver, filter);
            }
        }
    }

    private static class ScreenOffReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SettingsStore.isLockScreenEnabled(context)) {
                context.startActivity(new Intent(context, LockScreenActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }
}
