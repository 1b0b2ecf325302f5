/*
 * Builds the RemoteViews of one home-screen weather widget and handles its previous and next
 * buttons. For each widget id, onUpdate inflates the subclass's layout and fills the header from
 * the address WidgetConfigStore picks for that id, then hands the views to AppWidgetManager. The
 * header opens MainActivity, and the two buttons send broadcasts back to this same provider class.
 * onReceive turns those broadcasts into calls on WidgetAddressSwitcher. bindRemoteViews, for
 * subclasses, adds up to getSize() forecast rows: hours by default, or days when showsDays() is
 * true.
 */
package com.studio.weather.appwidgets.base;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.studio.weather.appwidgets.WidgetAddressSwitcher;
import com.studio.weather.data.AppLifecycleTracker;
import com.studio.weather.data.local.prefs.SettingsStore;
import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.weather.DataDay;
import com.studio.weather.data.models.weather.DataHour;
import com.studio.weather.data.models.weather.WeatherEntity;
import com.studio.weather.ui.main.MainActivity;
import com.studio.weather.utils.BuildFlavor;
import com.studio.weather.utils.IconUtils;
import com.studio.weather.utils.widget.WidgetHelper;
import com.utility.Logger;

import perfect.weather.live.R;

/** A home-screen widget: an address's weather and previous/next buttons; larger ones add rows. */
public abstract class BaseWidgetProvider extends AppWidgetProvider {

    /**
     * Custom broadcast actions: switchIntent puts them on the buttons' intents, and onReceive
     * tells next from previous by comparing against them.
     */
    static final String ACTION_PREVIOUS = "perfect.weather.live.WIDGET_PREVIOUS";
    static final String ACTION_NEXT = "perfect.weather.live.WIDGET_NEXT";
    /**
     * FLAG_UPDATE_CURRENT makes a pending intent with the same request code and intent replace the
     * extras of the existing one, which is why the request codes below are widget ids: each widget
     * keeps its own.
     */
    private static final int FLAGS = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;

    /** The views built by the last per-widget onUpdate; null when building them failed. */
    protected RemoteViews remoteViews;

    public abstract int getLayoutId(Context context);

    public abstract int getSize();

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            onUpdate(context, appWidgetManager, appWidgetId);
        }
    }

    /**
     * Any exception while building or pushing the views is logged. The widget then keeps whatever
     * it showed before, and remoteViews stays null.
     */
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // Cleared first so that a failure does not leave the views of an earlier widget id here.
        remoteViews = null;
        try {
            RemoteViews views = new RemoteViews(context.getPackageName(), getLayoutId(context));
            bindAddress(context, views, appWidgetId);
            appWidgetManager.updateAppWidget(appWidgetId, views);
            // Set only after updateAppWidget has returned, so a non-null value is views the widget
            // has actually received; with several ids it holds the last one.
            remoteViews = views;
        } catch (Exception e) {
            Logger.debug(e);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class still dispatches the standard widget broadcasts to onUpdate and the other
        // callbacks; after it, everything except the two switch actions is ignored.
        super.onReceive(context, intent);
        boolean next = ACTION_NEXT.equals(intent.getAction());
        if (!next && !ACTION_PREVIOUS.equals(intent.getAction())) return;
        // A broadcast without the extra passes INVALID_APPWIDGET_ID on to the switcher.
        int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        WidgetAddressSwitcher switcher = new WidgetAddressSwitcher(AppLifecycleTracker.getInstance().getAddressRepository());
        if (next) {
            switcher.showNextAddress(context, appWidgetId);
        } else {
            switcher.showPreviousAddress(context, appWidgetId);
        }
    }

    /**
     * The thresholds compare the device's smallest screen width in dp against 400, 600 and 720, so
     * a 600 dp device is large and extra-large but not extra-extra-large.
     */
    protected boolean isLargeSize(Context context) {
        return smallestWidthDp(context) >= 400;
    }

    protected boolean isXLargeSize(Context context) {
        return smallestWidthDp(context) >= 600;
    }

    protected boolean isXxLargeSize(Context context) {
        return smallestWidthDp(context) >= 720;
    }

    /** True where the rows are days rather than hours. */
    protected boolean showsDays() {
        return false;
    }

    /** Fills the rows with the next getSize() hours (or days). */
    protected void bindRemoteViews(Context context, RemoteViews views, int appWidgetId) {
        // Rows are cleared before anything else, so with no address or no stored forecast the list
        // is left empty rather than stale.
        views.removeAllViews(R.id.ll_widget_rows);
        Address address = WidgetConfigStore.getAddress(context, appWidgetId);
        WeatherEntity weather = address == null ? null : address.getWeatherEntity();
        if (weather == null) return;
        String zone = weather.getTimezone();
        // Forecast times are in seconds, so the millisecond clock is divided by 1000.
        long now = System.currentTimeMillis() / 1000;
        int rows = 0;
        if (showsDays()) {
            for (DataDay day : weather.getDaily().getData()) {
                // Stops at getSize() rows; a forecast with fewer remaining entries simply yields
                // fewer rows.
                if (rows == getSize()) break;
                // Skips days that have fully passed: a day at 1000 s is kept while now is below
                // 87400 and dropped from then on.
                if (day.getTime() + 86400 <= now) continue;
                // Day rows pass a fixed 12 to the icon lookup, in the place where hour rows pass
                // their hour of day.
                views.addView(R.id.ll_widget_rows, row(context, BuildFlavor.formatTime(day.getTime(), zone, "EEE"),
                        IconUtils.getIconResource(day.getIcon(), 12), temperature(context, day.getTemperatureMax())
                                + " / " + temperature(context, day.getTemperatureMin()), day.getSummary()));
                rows++;
            }
        } else {
            // The 12-hour setting chooses the pattern of the row labels, for example "3 PM" versus
            // "15:00".
            String pattern = SettingsStore.is12HourFormat(context) ? "h a" : "HH:mm";
            for (DataHour hour : weather.getHourly().getData()) {
                if (rows == getSize()) break;
                // An hour stays while it is in progress: an hour at 7200 s is shown at now = 9000
                // and dropped at now = 10800.
                if (hour.getTime() + 3600 <= now) continue;
                views.addView(R.id.ll_widget_rows, row(context, BuildFlavor.formatTime(hour.getTime(), zone, pattern),
                        IconUtils.getIconResource(hour.getIcon(), hourOfDay(hour.getTime(), zone)),
                        temperature(context, hour.getTemperature()), hour.getSummary()));
                rows++;
            }
        }
    }

    /**
     * Sets the header and all three click targets. With no address it shows the no-address text;
     * with an address but no stored forecast it shows "--" and the no-data text. The icon is
     * hidden in both of these cases.
     */
    private void bindAddress(Context context, RemoteViews views, int appWidgetId) {
        Address address = WidgetConfigStore.getAddress(context, appWidgetId);
        WeatherEntity weather = address == null ? null : address.getWeatherEntity();
        Intent open = new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        views.setTextViewText(R.id.tv_widget_address, address == null
                ? context.getString(R.string.widget_no_address) : address.getFormattedAddress());
        views.setViewVisibility(R.id.iv_widget_icon, weather == null ? View.INVISIBLE : View.VISIBLE);
        if (weather == null) {
            views.setTextViewText(R.id.tv_widget_temperature, "--");
            views.setTextViewText(R.id.tv_widget_summary, address == null ? "" : context.getString(R.string.widget_no_data));
        } else {
            views.setImageViewResource(R.id.iv_widget_icon, IconUtils.getIconResource(weather.getCurrently().getIcon(),
                    hourOfDay(weather.getCurrently().getTime(), weather.getTimezone())));
            views.setTextViewText(R.id.tv_widget_temperature, WidgetHelper.formatTemperature(context, weather.getCurrently().getTemperature()));
            views.setTextViewText(R.id.tv_widget_summary, IconUtils.getSummaryText(weather.getCurrently().getSummary(), context, true));
        }
        // The address id extra is added only when there is an address, so the activity gets no id
        // from an empty widget.
        if (address != null) {
            open.putExtra("address_id", address.getId().longValue());
        }
        // The request code is the widget id, so two widgets showing different addresses do not
        // overwrite each other's address_id extra.
        views.setOnClickPendingIntent(R.id.ll_widget_header, PendingIntent.getActivity(context, appWidgetId, open, FLAGS));
        views.setOnClickPendingIntent(R.id.btn_widget_previous, switchIntent(context, ACTION_PREVIOUS, appWidgetId));
        views.setOnClickPendingIntent(R.id.btn_widget_next, switchIntent(context, ACTION_NEXT, appWidgetId));
    }

    /**
     * Targets getClass(), the concrete provider, so the broadcast comes back to the subclass that
     * owns the widget. The two actions keep the previous and next intents distinct even though
     * they share a request code.
     */
    private PendingIntent switchIntent(Context context, String action, int appWidgetId) {
        Intent intent = new Intent(context, getClass()).setAction(action)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        return PendingIntent.getBroadcast(context, appWidgetId, intent, FLAGS);
    }

    /**
     * Inflates one row layout per call; the caller adds it to the row container.
     */
    private static RemoteViews row(Context context, String time, int icon, String temperature, String summary) {
        RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.view_widget_row);
        row.setTextViewText(R.id.tv_widget_row_time, time);
        row.setImageViewResource(R.id.iv_widget_row_icon, icon);
        row.setTextViewText(R.id.tv_widget_row_temperature, temperature);
        row.setTextViewText(R.id.tv_widget_row_summary, IconUtils.getSummaryText(summary, context, true));
        return row;
    }

    /** e.g. "21°". */
    private static String temperature(Context context, double fahrenheit) {
        // Stored temperatures are Fahrenheit and are converted only under the Celsius setting. The
        // value is rounded half up before formatting, so 21.5 becomes 22 and -0.5 becomes 0.
        double value = SettingsStore.isFahrenheit(context) ? fahrenheit : BuildFlavor.toCelsius(fahrenheit);
        return BuildFlavor.formatTemperature(Math.round(value)) + "°";
    }

    /**
     * Gives the hour of day, 0 to 23, in the forecast's zone by formatting the epoch seconds with
     * "HH" and parsing the digits; for example, "07" gives 7.
     */
    private static int hourOfDay(long seconds, String zone) {
        return Integer.parseInt(BuildFlavor.formatTime(seconds, zone, "HH"));
    }

    private static int smallestWidthDp(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp;
    }
}
