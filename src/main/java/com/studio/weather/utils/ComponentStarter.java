/*
 * Sets up and starts the parts of the app shown outside its screens: init registers one
 * low-importance notification channel for the ongoing weather notification and one high-importance
 * channel for severe alerts, and start posts or removes that weather notification through
 * WidgetHelper. init should run before start, because from API 26 a notification posted on a
 * channel that does not exist is not shown.
 */
package com.studio.weather.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.studio.weather.sync.DataSyncJob;
import com.studio.weather.utils.widget.WidgetHelper;

import perfect.weather.live.R;

/** Sets up and starts the parts of the app that run outside its screens. */
public class ComponentStarter {

    /** The notification channels (API 26+). */
    public static void init(Context context) {
        // Notification channels exist only from API 26, so older devices have nothing to create.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel that already exists does not reset the user's settings for it, so
        // init can run again on each start or configuration change.
        manager.createNotificationChannel(new NotificationChannel(WidgetHelper.CHANNEL_ID,
                context.getString(R.string.lbl_menu_weather_notification), NotificationManager.IMPORTANCE_LOW));
        manager.createNotificationChannel(new NotificationChannel(DataSyncJob.ALERT_CHANNEL_ID,
                context.getString(R.string.pref_severe_alerts), NotificationManager.IMPORTANCE_HIGH));
    }

    public static void start(Context context) {
        WidgetHelper.start(context);
    }
}
