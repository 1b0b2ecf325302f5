/*
 * Carries one alert from a stored forecast together with the row id of that forecast, which
 * AddressRepository.getAddressByWeatherEntityId maps back to its address. An Alert is built from a
 * JSON object or read back from a Parcel.
 */
package com.studio.weather.data.models.weather;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/** A severe-weather alert that came with a stored forecast. */
public class Alert implements Parcelable {
    private final String title;
    private final String description;
    private final String uri;
    private final long weatherEntityId;

    Alert(JSONObject json, long weatherEntityId) {
        // optString yields an empty string for a missing key, so these fields are never null.
        title = json.optString("title");
        description = json.optString("description");
        uri = json.optString("uri");
        this.weatherEntityId = weatherEntityId;
    }

    private Alert(Parcel in) {
        // The read order must match writeToParcel exactly.
        title = in.readString();
        description = in.readString();
        uri = in.readString();
        weatherEntityId = in.readLong();
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUri() {
        return uri;
    }

    public long getWeatherEntityId() {
        return weatherEntityId;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(uri);
        dest.writeLong(weatherEntityId);
    }

    public static final Creator<Alert> CREATOR = new Creator<Alert>() {
        @Override
        public Alert createFromParcel(Parcel in) {
            return new Alert(in);
        }

        @Override
        public Alert[] newArray(int size) {
            return new Alert[size];
        }
    };
}
