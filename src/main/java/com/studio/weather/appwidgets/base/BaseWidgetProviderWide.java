package com.studio.weather.appwidgets.base;

/**
 * A five-column widget: its rows show the coming days rather than hours.
 */
public abstract class BaseWidgetProviderWide extends BaseWidgetProvider {

    @Override
    protected boolean showsDays() {
        return true;
    }
}
