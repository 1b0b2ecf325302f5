/*
 * Posts or removes the ongoing weather notification for the first saved address. start reads the
 * notification setting and the address list, then builds the notification: tapping it opens
 * MainActivity for that address and its action opens the app settings. The icon and text come from
 * the address's current forecast when there is one. formatTemperature and hourAt turn stored
 * Fahrenheit values and the address's time zone into what the notification shows.
 */
package com.studio.weather.utils.widget;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.studio.weather.data.AppLifecycleTracker;
import com.studio.weather.data.local.prefs.SettingsStore;
import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.weather.WeatherEntity;
import com.studio.weather.ui.main.MainActivity;
import com.studio.weather.utils.BuildFlavor;
import com.studio.weather.utils.IconUtils;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import perfect.weather.live.R;

/** The ongoing weather notification of the first address, while its setting is on. */
public class WidgetHelper {
    public static final String CHANNEL_ID = "weather";
    public static final int NOTIFICATION_ID = 1001;

    public static void start(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Address> addresses = AppLifecycleTracker.getInstance().getAddressRepository().getAddresses();
        // With the setting off or no saved address the notification is cancelled, so turning the
        // setting off also removes a notification posted earlier.
        if (!SettingsStore.isNotificationEnabled(context) || addresses.isEmpty()) {
            manager.cancel(NOTIFICATION_ID);
            return;
        }
        // From API 26 the builder needs a channel; the channel must already exist, which
        // ComponentStarter.init ensures.
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        Address address = addresses.get(0);
        Intent open = new Intent(context, MainActivity.class).putExtra("address_id", (long) address.getId());
        Intent settings = new Intent(context, MainActivity.class).putExtra("OPEN_APP_SETTINGS", true);
        // Both intents target MainActivity and differ only in extras, which PendingIntent matching
        // ignores, so they use request codes 0 and 1; with the same code, FLAG_UPDATE_CURRENT
        // would make them one intent with the later extras.
        int flags = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        builder.setOngoing(true)
                .setSmallIcon(R.drawable.ic_clear_day)
                .setContentTitle(address.getFormattedAddress())
                .setContentIntent(PendingIntent.getActivity(context, 0, open, flags))
                .addAction(0, context.getString(R.string.lbl_settings), PendingIntent.getActivity(context, 1, settings, flags));
        WeatherEntity weather = address.getWeatherEntity();
        if (weather != null && weather.getCurrently() != null) {
            // Without current weather the default clear-day icon and a title-only notification
            // stay; with it, the icon follows the forecast and the local hour.
            builder.setSmallIcon(IconUtils.getIconResource(weather.getCurrently().getIcon(), hourAt(address)))
                    .setContentText(formatTemperature(context, weather.getCurrently().getTemperature())
                            + " - " + weather.getCurrently().getSummary());
        }
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    /** A °F value in the user's unit, e.g. "20°C". */
    public static String formatTemperature(Context context, double fahrenheit) {
        boolean f = SettingsStore.isFahrenheit(context);
        // Example: 68 °F with Celsius chosen gives round(20.0) = 20 and "20°C"; 33.5 °F gives
        // 0.83, which rounds to "1°C".
        return BuildFlavor.formatTemperature(Math.round(f ? fahrenheit : BuildFlavor.toCelsius(fahrenheit))) + (f ? "°F" : "°C");
    }

    public static int hourAt(Address address) {
        // Reads the hour on the address's own clock, so day or night in IconUtils follows the
        // place, not the device.
        return Calendar.getInstance(TimeZone.getTimeZone(address.getTimezone())).get(Calendar.HOUR_OF_DAY);
    }
}
