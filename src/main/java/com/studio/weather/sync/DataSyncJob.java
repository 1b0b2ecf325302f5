/*
 * Runs as the periodic sync job and starts one current-forecast fetch per stored address. As each
 * fetch ends, the shared pending counter drops, and the last one to end redraws every widget and
 * starts WidgetHelper. Successful fetches also post a notification for the address's first stored
 * alert. Fetches are asynchronous, so onRunJob returns success before any of them ends.
 */
package com.studio.weather.sync;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.evernote.android.job.Job;
import com.studio.weather.appwidgets.base.WidgetUpdateHelper;
import com.studio.weather.data.AppLifecycleTracker;
import com.studio.weather.data.local.database.AddressRepository;
import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.weather.Alert;
import com.studio.weather.data.models.weather.WeatherEntity;
import com.studio.weather.data.network.WeatherCallback;
import com.studio.weather.data.network.task.WeatherFetchTask;
import com.studio.weather.ui.main.MainActivity;
import com.studio.weather.utils.widget.WidgetHelper;

import java.util.List;

import perfect.weather.live.R;

/** Fetches every address's forecast, notifies its alerts, then redraws the widgets and notification. */
public class DataSyncJob extends Job {
    public static final String TAG = "DATA_SYNC";
    public static final String ALERT_CHANNEL_ID = "severe_alerts";
    private static final int ALERT_NOTIFICATION_BASE = 2000;

    /**
     * Counts fetches still outstanding; it is set before any fetch starts and decreased once per
     * callback, which the callback contract delivers on the main thread.
     */
    private int pending;

    @Override
    protected Result onRunJob(Params params) {
        Context context = getContext().getApplicationContext();
        AddressRepository repository = AppLifecycleTracker.getInstance().getAddressRepository();
        List<Address> addresses = repository.getAddresses();
        pending = addresses.size();
        // With no addresses no callback would ever come, so the widgets are redrawn here directly.
        if (pending == 0) {
            WidgetUpdateHelper.updateAllWidgets(context);
            return Result.SUCCESS;
        }
        WeatherCallback callback = new WeatherCallback() {
            @Override
            public void onWeatherLoaded(String json, long addressId) {
                // Reads what WeatherFetchTask has just saved, so alerts come from the stored
                // current forecast.
                notifyAlerts(context, repository, addressId);
                onFetched(context);
            }

            @Override
            public void onWeatherLoadFailed(String json, long addressId) {
                onFetched(context);
            }
        };
        for (Address address : addresses) {
            // Time 0 asks for the current forecast, the one notifyAlerts later reads with
            // getWeather(addressId, 0).
            new WeatherFetchTask(context, callback).fetch(address.getId(), address.getLatitude(), address.getLongitude(), 0);
        }
        return Result.SUCCESS;
    }

    private void onFetched(Context context) {
        // Both outcomes count, so one failed address doesn't hold back the redraw; with three
        // addresses the counter reaches 0 on the third callback, whatever its result.
        if (--pending == 0) {
            WidgetUpdateHelper.updateAllWidgets(context);
            WidgetHelper.start(context);
        }
    }

    /** One notification per address for its first alert; a tap opens the main screen with it. */
    private static void notifyAlerts(Context context, AddressRepository repository, long addressId) {
        WeatherEntity weather = repository.getWeather(addressId, 0);
        Address address = repository.getAddress(addressId);
        if (weather == null || address == null || weather.getAlerts() == null || weather.getAlerts().isEmpty()) {
            return;
        }
        Alert alert = weather.getAlerts().get(0);
        Intent intent = new Intent(context, MainActivity.class).putExtra("ALERT", alert);
        // The address id as request code keeps one PendingIntent per address, and
        // FLAG_UPDATE_CURRENT swaps in the newest alert extra.
        PendingIntent tap = PendingIntent.getActivity(context, (int) addressId, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // Android O and later require the channel id; older versions use the builder without one.
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, ALERT_CHANNEL_ID) : new Notification.Builder(context);
        builder.setSmallIcon(android.R.drawable.stat_sys_warning)
                .setContentTitle(alert.getTitle())
                .setContentText(context.getString(R.string.pref_severe_alerts) + " " + context.getString(R.string.lbl_for)
                        + " " + address.getFormattedAddress())
                .setOnlyAlertOnce(true)
                .setAutoCancel(true)
                .setContentIntent(tap);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is 2000 plus the address id, so address 7 gets 2007 and a later sync replaces
        // that address's notification instead of adding one; setOnlyAlertOnce keeps that update
        // silent.
        manager.notify(ALERT_NOTIFICATION_BASE + (int) addressId, builder.build());
    }
}
