/*
 * Callbacks the hourly presenter uses to hand the screen its time zone and background icon, the
 * hour list, or a failure.
 */
package com.studio.weather.ui.hourly;

import com.studio.weather.data.models.weather.DataHour;
import com.studio.weather.ui.base.BaseView;

import java.util.List;

public interface HourlyView extends BaseView {
    void showWeather(String timeZone, String iconName);

    void showHours(List<DataHour> hours);

    void showError();
}
