/*
 * Holds one followed place: its text, coordinates, timezone, a current-location flag, and a
 * database id that stays null until AddressRepository saves it. getWeatherEntity reaches the
 * repository through AppLifecycleTracker and reads the stored forecast each time it is called.
 */
package com.studio.weather.data.models;

import com.studio.weather.data.AppLifecycleTracker;
import com.studio.weather.data.local.database.AddressRepository;
import com.studio.weather.data.models.weather.WeatherEntity;

/** A place the user follows; the current-location entry is flagged. */
public class Address {
    private Long id;
    private String formattedAddress;
    private double latitude;
    private double longitude;
    private String timezone;
    private boolean currentLocation;

    public Address(String formattedAddress, double latitude, double longitude, String timezone) {
        this.formattedAddress = formattedAddress;
        this.latitude = latitude;
        this.longitude = longitude;
        this.timezone = timezone;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getTimezone() {
        return timezone;
    }

    public boolean isCurrentLocation() {
        return currentLocation;
    }

    public void setCurrentLocation(boolean currentLocation) {
        this.currentLocation = currentLocation;
    }

    /** The stored current forecast, read afresh; null when none is stored. */
    public WeatherEntity getWeatherEntity() {
        AddressRepository repository = AppLifecycleTracker.getInstance().getAddressRepository();
        // The query runs on every call with time key 0, so callers always see the latest stored
        // row. It returns null for an unsaved address or while no repository is registered.
        return id == null || repository == null ? null : repository.getWeather(id, 0);
    }
}
