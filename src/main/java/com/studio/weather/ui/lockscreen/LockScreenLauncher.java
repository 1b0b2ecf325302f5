/*
 * Keeps at most one screen-off receiver, registered on the application context. Each start drops
 * the earlier receiver and registers a new one only if the setting is on, so calling start after
 * the setting changes applies it.
 */
package com.studio.weather.ui.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.studio.weather.data.local.prefs.SettingsStore;

/** While the lock-screen setting is on, the screen turning off opens LockScreenActivity. */
public class LockScreenLauncher {
    private static BroadcastReceiver receiver;
    private static Context registeredOn;

    public static synchronized void start(Context context) {
        Context app = context.getApplicationContext();
        if (receiver != null) {
            try {
                // An already unregistered receiver makes this throw IllegalArgumentException,
                // which is ignored so the reset still completes.
                registeredOn.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
            }
            receiver = null;
        }
        if (SettingsStore.isLockScreenEnabled(app)) {
            receiver = new ScreenOffReceiver();
            registeredOn = app;
            // Only a system broadcast: no export flag needed.
            app.registerReceiver(receiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        }
    }

    private static class ScreenOffReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The setting is checked again at broadcast time, and NEW_TASK is required to start an
            // activity from a receiver's context.
            if (SettingsStore.isLockScreenEnabled(context)) {
                context.startActivity(new Intent(context, LockScreenActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }
}
