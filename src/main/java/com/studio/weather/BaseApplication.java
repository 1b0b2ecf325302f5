/*
 * Application entry point that, on process start, sets up logging, background jobs, analytics,
 * preferences, lifecycle tracking, crash handling, an optional lock screen, data sync and
 * Crashlytics, and lazily provides one shared Volley request queue. A crash goes to handleCrash,
 * which uses an "AUTO_RESTART" preference counter to decide between scheduling a relaunch of
 * MainActivity through AlarmManager or just exiting. In both cases the process is then killed.
 * Configuration changes and termination are forwarded to their own handlers.
 */
package com.studio.weather;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CrashUtils;
import com.blankj.utilcode.util.Utils;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.evernote.android.job.JobManager;
import com.studio.weather.data.AppLifecycleTracker;
import com.studio.weather.data.local.prefs.SettingsStore;
import com.studio.weather.jobs.AnalyticsInitializer;
import com.studio.weather.jobs.AppJobCreator;
import com.studio.weather.sync.DataSyncScheduler;
import com.studio.weather.ui.lockscreen.LockScreenLauncher;
import com.studio.weather.ui.main.MainActivity;
import com.studio.weather.utils.ComponentStarter;
import com.studio.weather.utils.config.ConfigChangeHandler;
import com.utility.Logger;
import com.utility.PreferenceUtils;

import io.fabric.sdk.android.Fabric;

public class BaseApplication extends MultiDexApplication {
    public static final String TAG = "BaseApplication";

    private static BaseApplication instance;
    public static Context appContext;
    private RequestQueue requestQueue;

    /**
     * Returns the instance stored in onCreate, so it is null if called before onCreate has run.
     */
    public static synchronized BaseApplication getInstance() {
        return instance;
    }

    /**
     * The queue is built on first use with the application context and reused by every later call.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());
        return requestQueue;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both get TAG as the request tag.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // init Logger
        instance = this;
        // appContext is static and shared process-wide; it and instance are set before the other
        // setup steps, so anything started below can already reach them.
        this.appContext = getApplicationContext();
        Logger.enabled = false;

        // init job manager
        JobManager.create(this).addJobCreator(new AppJobCreator());

        AnalyticsInitializer.init(this);

        // init preference
        PreferenceUtils.init(this, PreferenceUtils.Mode.MODE_DEFAULT);

        // init app lifecycle tracker
        AppLifecycleTracker.getInstance().register(this);

        // init runs before start on the same application object.
        ComponentStarter.init(this);
        ComponentStarter.start(this);

        // init utils code
        Utils.init(this);

        // init crash reporter
        initCrashReporter();

        // init lock screen
        if (SettingsStore.isLockScreenEnabled(this)) {
            // The lock screen is started only if the setting is on when the process starts.
            LockScreenLauncher.start(this);
        }

        DataSyncScheduler.schedule(getApplicationContext());

        // init crashlytics
        Fabric.with(this, new Crashlytics.Builder()
                .core(new CrashlyticsCore.Builder()
                    .disabled(false)
                    .build()).build());
    }

    @SuppressLint("MissingPermission")
    private void initCrashReporter() {
        // Every uncaught crash reported by CrashUtils goes to handleCrash.
        CrashUtils.init((crashInfo, e) -> {
            handleCrash(crashInfo, e);
        });
    }

    /**
     * Used to auto restart the app if crashes is detected.
     * @param crashInfo a log of crash info that can be used for debugging.
     * @param e throwable that was throw coz of the crash.
     */
    private void handleCrash(String crashInfo, Throwable e) {
        Logger.info(e);

        restartApp();
    }

    private void restartApp() {
        // Worked counter: crashes with a stored count of 0, 1 and 2 pass the check and raise it to
        // 1, 2 and 3; the next crash sees 3, resets it to 0 and exits without a relaunch.
        if(canRestart()) {
            // increase our restart count
            incrementRestartCount();
        } else {
            // reset the counter
            PreferenceUtils.put(this, "AUTO_RESTART", 0);

            exitApp();
            return;
        }

        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK is needed because the activity is started from outside an activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if(mgr != null) {
            // The alarm fires 1 ms later, after the process has been killed below, so MainActivity
            // opens in a fresh process.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1, pendingIntent);
        } else {
            // Without an AlarmManager no relaunch can be scheduled, so the method returns here and
            // exitApp is not called; the counter has already been raised.
            return;
        }

        // stop the app
        exitApp();
    }

    private void exitApp() {
        // Activities are finished before the process is killed so none is left on screen.
        ActivityUtils.finishAllActivities();

        int pid = android.os.Process.myPid();
        android.os.Process.killProcess(pid);
        System.exit(1);
    }

    private void incrementRestartCount() {
        // Stores the current count plus one, with 0 as the default when the key is missing.
        PreferenceUtils.put(this,"AUTO_RESTART",
                PreferenceUtils.get(this, "AUTO_RESTART", 0) + 1);
    }

    private boolean canRestart() {
        // A missing key reads as 0, so a first crash can always restart.
        return PreferenceUtils.get(this, "AUTO_RESTART", 0) < 3;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Reapplies app-wide settings whenever the device configuration changes.
        ConfigChangeHandler.apply(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        AppLifecycleTracker.getInstance().unregister(this);
    }
}
