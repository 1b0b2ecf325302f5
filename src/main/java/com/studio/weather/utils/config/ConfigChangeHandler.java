package com.studio.weather.utils.config;

import android.content.Context;

import com.studio.weather.appwidgets.base.WidgetUpdateHelper;
import com.studio.weather.utils.ComponentStarter;

/** Redraws what the app shows outside its screens in a new configuration. */
public class ConfigChangeHandler {

    public static void apply(Context context) {
        ComponentStarter.init(context);
        ComponentStarter.start(context);
        WidgetUpdateHelper.updateAllWidgets(context);
    }
}
