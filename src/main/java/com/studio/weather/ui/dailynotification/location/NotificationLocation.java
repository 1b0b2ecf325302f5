/*
 * Plain mutable holder for a place offered for the daily notification, with its name, address,
 * coordinates and whether it is selected.
 */
package com.studio.weather.ui.dailynotification.location;

public class NotificationLocation {
    /**
     * Selection flag; the list adapter reads it to set the checkbox and writes it back on every
     * toggle.
     */
    public boolean enabled = false;
    public String name;
    public String address;
    public double latitude;
    public double longitude;

    public NotificationLocation(String name, String address, double latitude, double longitude,boolean enabled) {
        this.name = name;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.enabled = enabled;
    }
}
