/*
 * Refreshes widgets. updateAllWidgets rebuilds every placed widget of the six provider classes.
 * handleWidgetUpdate first fetches a forecast for one widget's address when the stored one is
 * missing or old. These fetches are throttled per address through a shared map of request times,
 * and the success callback rebuilds all widgets.
 */
package com.studio.weather.appwidgets.base;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

import com.studio.weather.appwidgets.WidgetProvider_4x2;
import com.studio.weather.appwidgets.WidgetProvider_4x3;
import com.studio.weather.appwidgets.WidgetProvider_4x4;
import com.studio.weather.appwidgets.WidgetProvider_5x2;
import com.studio.weather.appwidgets.WidgetProvider_5x3;
import com.studio.weather.appwidgets.WidgetProvider_5x4;
import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.weather.WeatherEntity;
import com.studio.weather.data.network.WeatherCallback;
import com.studio.weather.data.network.task.WeatherFetchTask;
import com.utility.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WidgetUpdateHelper {

    private static final long HOUR = 3600 * 1000;
    /**
     * Maps each address id to the millisecond time of its last fetch request. It is static, so the
     * throttle spans all calls in the process.
     */
    private static final Map<Long, Long> requested = new ConcurrentHashMap<>();

    public static void updateAllWidgets(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // These are fresh provider instances, not the ones the system created. They only build and
        // push views for the ids AppWidgetManager reports for their class.
        BaseWidgetProvider[] providers = {new WidgetProvider_4x2(), new WidgetProvider_4x3(), new WidgetProvider_4x4(),
                new WidgetProvider_5x2(), new WidgetProvider_5x3(), new WidgetProvider_5x4()};
        for (BaseWidgetProvider provider : providers) {
            int[] ids = manager.getAppWidgetIds(new ComponentName(context, provider.getClass()));
            if (ids.length > 0) {
                provider.onUpdate(context, manager, ids);
            }
        }
    }

    /** Fetches a missing or hour-old forecast of the widget's address (at most hourly) and updates the widgets. */
    public static void handleWidgetUpdate(Context context, int appWidgetId) {
        Address address = WidgetConfigStore.getAddress(context, appWidgetId);
        if (address == null) return;
        long now = System.currentTimeMillis();
        WeatherEntity weather = address.getWeatherEntity();
        Long last = requested.get(address.getId());
        // The forecast time is in seconds, hence the factor of 1000. For example, a forecast from
        // 10:00 checked at 10:30 stops here, and so does a request made at 10:15 checked at 11:05,
        // since each is under an hour old.
        if (weather != null && now - weather.getCurrently().getTime() * 1000 < HOUR || last != null && now - last < HOUR) {
            return;
        }
        requested.put(address.getId(), now);
        // The callback keeps only the application context, not the caller's.
        Context appContext = context.getApplicationContext();
        new WeatherFetchTask(appContext, new WeatherCallback() {
            @Override
            public void onWeatherLoaded(String json, long addressId) {
                updateAllWidgets(appContext);
            }

            @Override
            public void onWeatherLoadFailed(String json, long addressId) {
                // Dropping the entry lets the next call retry at once instead of waiting out the
                // hour; after a success the entry stays.
                requested.remove(addressId);
                Logger.debug("widget forecast not loaded: " + addressId);
            }
        }).fetch(address.getId(), address.getLatitude(), address.getLongitude(), 0);
    }
}
