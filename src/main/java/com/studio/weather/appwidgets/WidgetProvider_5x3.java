/*
 * Provides the 5x3 wide widget: layouts are chosen by size class, largest first, and each update
 * binds data into the inherited remoteViews and then pushes them to the widget manager.
 */
package com.studio.weather.appwidgets;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import com.studio.weather.appwidgets.base.BaseWidgetProviderWide;
import com.studio.weather.appwidgets.base.WidgetUpdateHelper;
import com.utility.Logger;

import perfect.weather.live.R;

public class WidgetProvider_5x3 extends BaseWidgetProviderWide {

    @Override
    public int getLayoutId(Context context) {
        if(isXxLargeSize(context)) {
            return R.layout.view_widget_5x3_xxlarge;
        } else if(isXLargeSize(context)) {
            return R.layout.view_widget_5x3_xlarge;
        } else if(isLargeSize(context)) {
            return R.layout.view_widget_5x3_large;
        }

        return R.layout.view_widget_5x3;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // The base update runs first so that remoteViews is ready; if it is still null, nothing is
        // pushed.
        super.onUpdate(context, appWidgetManager, appWidgetId);

        // Any exception while binding or pushing is logged, so it does not escape the update
        // callback.
        try {
            if(remoteViews != null) {
                bindRemoteViews(context, remoteViews, appWidgetId);

                WidgetUpdateHelper.handleWidgetUpdate(context, appWidgetId);

                // Instruct the widget manager to update the widget
                appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            }
        } catch (Exception e) {
            Logger.debug(e);
        }
    }

    @Override
    public int getSize() {
        return 3;
    }
}
