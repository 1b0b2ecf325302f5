/*
 * Provides the 4x2 widget's layout by size class, checking from xx-large down to large and falling
 * back to the default layout; getSize returns 2.
 */
package com.studio.weather.appwidgets;

import android.content.Context;

import com.studio.weather.appwidgets.base.BaseWidgetProvider;

import perfect.weather.live.R;

public class WidgetProvider_4x2 extends BaseWidgetProvider {

    @Override
    public int getLayoutId(Context context) {
        if(isXxLargeSize(context)) {
            return R.layout.view_widget_4x2_xxlarge;
        } else if(isXLargeSize(context)) {
            return R.layout.view_widget_4x2_xlarge;
        } else if(isLargeSize(context)) {
            return R.layout.view_widget_4x2_large;
        }

        return R.layout.view_widget_4x2;
    }

    @Override
    public int getSize() {
        return 2;
    }
}
