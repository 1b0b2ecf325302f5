/*
 * Provides the 5x2 wide widget's layout by size class, checking from xx-large down to large and
 * falling back to the default layout; getSize returns 2.
 */
package com.studio.weather.appwidgets;

import android.content.Context;

import com.studio.weather.appwidgets.base.BaseWidgetProviderWide;

import perfect.weather.live.R;

public class WidgetProvider_5x2 extends BaseWidgetProviderWide {

    @Override
    public int getLayoutId(Context context) {
        if(isXxLargeSize(context)) {
            return R.layout.view_widget_5x2_xxlarge;
        } else if(isXLargeSize(context)) {
            return R.layout.view_widget_5x2_xlarge;
        } else if(isLargeSize(context)) {
            return R.layout.view_widget_5x2_large;
        }

        return R.layout.view_widget_5x2;
    }

    @Override
    public int getSize() {
        return 2;
    }
}
