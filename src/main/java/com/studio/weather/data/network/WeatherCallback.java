package com.studio.weather.data.network;

/** Told on the main thread how a forecast fetch ended. */
public interface WeatherCallback {
    void onWeatherLoaded(String jsonData, long addressId);

    /** jsonData is null when the request failed. */
    void onWeatherLoadFailed(String jsonData, long addressId);
}
