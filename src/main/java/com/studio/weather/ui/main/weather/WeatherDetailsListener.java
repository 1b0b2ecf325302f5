package com.studio.weather.ui.main.weather;

/** What an address page asks of its host screen; times are in seconds. */
public interface WeatherDetailsListener {

    void openHourly(long addressId);

    void openHourlyAtTime(long addressId, long time);

    void openDaily(long addressId);

    void refreshPagerAdapter();
}
