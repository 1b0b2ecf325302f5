package com.studio.weather.appwidgets.base;

/** A five-column widget: its rows are days. */
public abstract class BaseWidgetProviderWide extends BaseWidgetProvider {

    @Override
    protected boolean showsDays() {
        return true;
    }
}
