/*
 * Stores addresses and their forecasts in two SQLite tables linked by address_id; forecasts are
 * keyed by the pair of address id and time. Reads come back with the current-location row first,
 * then ordered by list_order, then by id. getAddresses includes the current-location row only
 * while that setting is on. saveAddress, deleteAddress and the two current-location switches each
 * post an AddressListEvent on the default EventBus afterwards.
 */
package com.studio.weather.data.local.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.studio.weather.data.events.AddressListEvent;
import com.studio.weather.data.events.EventType;
import com.studio.weather.data.local.prefs.SettingsStore;
import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.weather.WeatherEntity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/** Addresses and their forecasts in SQLite; the current-location entry is one flagged row. */
public class AddressRepository {
    private final Context context;
    private final SQLiteOpenHelper helper;

    /**
     * Keeps the application context, so the repository does not hold on to an activity.
     */
    public AddressRepository(Context context) {
        this.context = context.getApplicationContext();
        // Version 1 of weather.db; onCreate builds both tables on first open.
        helper = new SQLiteOpenHelper(this.context, "weather.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE addresses (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " formatted_address TEXT, latitude REAL, longitude REAL, timezone TEXT,"
                        + " is_current INTEGER NOT NULL DEFAULT 0, list_order INTEGER NOT NULL DEFAULT 0)");
                db.execSQL("CREATE TABLE forecasts (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " address_id INTEGER NOT NULL, time INTEGER NOT NULL, language TEXT, json TEXT NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** A current-location address takes over the current-location row; a moved one loses its forecasts. */
    public Long saveAddress(Address address) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("formatted_address", address.getFormattedAddress());
        values.put("latitude", address.getLatitude());
        values.put("longitude", address.getLongitude());
        values.put("timezone", address.getTimezone());
        values.put("is_current", address.isCurrentLocation() ? 1 : 0);
        Long id = address.getId();
        // An unsaved current-location address reuses the existing current-location row, so
        // repeated saves update one row instead of adding more.
        if (id == null && address.isCurrentLocation()) {
            id = firstId("SELECT id FROM addresses WHERE is_current = 1", null);
        }
        if (id == null) {
            // New rows go after the last one: with list orders 0 and 1 the next gets 2. On an
            // empty table MAX gives NULL, firstId returns null, and the order is 0.
            Long last = firstId("SELECT MAX(list_order) FROM addresses", null);
            values.put("list_order", last == null ? 0 : last + 1);
            id = db.insert("addresses", null, values);
        } else {
            Address old = getAddress(id);
            // Forecasts for the old coordinates are dropped when the place has moved. An update
            // leaves list_order alone, so the row keeps its place.
            if (old != null && (old.getLatitude() != address.getLatitude()
                    || old.getLongitude() != address.getLongitude())) {
                db.delete("forecasts", "address_id = ?", args(id));
            }
            db.update("addresses", values, "id = ?", args(id));
        }
        // The caller's object receives the row id, whether new or existing.
        address.setId(id);
        postChange();
        return id;
    }

    public Address getAddress(long addressId) {
        List<Address> found = query("id = ?", args(addressId));
        return found.isEmpty() ? null : found.get(0);
    }

    public Address getAddressByWeatherEntityId(long weatherEntityId) {
        // Maps a forecast row id, such as the one an Alert carries, to its address; returns null
        // when that row is gone.
        Long addressId = firstId("SELECT address_id FROM forecasts WHERE id = ?", args(weatherEntityId));
        return addressId == null ? null : getAddress(addressId);
    }

    public List<Address> getAddresses() {
        return SettingsStore.isCurrentLocationEnabled(context) ? query(null, null) : getSavedAddresses();
    }

    public List<Address> getSavedAddresses() {
        return query("is_current = 0", null);
    }

    public void deleteAddress(Address address) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Forecasts are deleted first, then the address row.
        db.delete("forecasts", "address_id = ?", args(address.getId()));
        db.delete("addresses", "id = ?", args(address.getId()));
        postChange();
    }

    public void enableCurrentLocation() {
        SettingsStore.setCurrentLocationEnabled(context, true);
        postChange();
    }

    public void disableCurrentLocation() {
        SettingsStore.setCurrentLocationEnabled(context, false);
        postChange();
    }

    public WeatherEntity getWeather(long addressId, long time) {
        try (Cursor c = helper.getReadableDatabase().rawQuery(
                "SELECT id, json, language FROM forecasts WHERE address_id = ? AND time = ?",
                args(addressId, time))) {
            // Columns are read by index: 0 is id, 1 is json, 2 is language. A JSON that fails to
            // parse returns null, just like a missing row.
            return c.moveToFirst() ? new WeatherEntity(c.getString(1), c.getLong(0), c.getString(2)) : null;
        } catch (JSONException e) {
            return null;
        }
    }

    /** Keeps the row id of the forecast it replaces. */
    public long saveWeather(long addressId, long time, String language, String json, String timezone) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("language", language);
        values.put("json", json);
        // Updates first and inserts only when no row matched, so a refreshed forecast keeps its
        // row id.
        if (db.update("forecasts", values, "address_id = ? AND time = ?", args(addressId, time)) == 0) {
            values.put("address_id", addressId);
            values.put("time", time);
            db.insert("forecasts", null, values);
        }
        // The timezone is filled in only where the address has none yet.
        if (timezone != null && !timezone.isEmpty()) {
            db.execSQL("UPDATE addresses SET timezone = ? WHERE id = ? AND (timezone IS NULL OR timezone = '')",
                    new Object[]{timezone, addressId});
        }
        // The id is read back because the update path does not return it.
        return firstId("SELECT id FROM forecasts WHERE address_id = ? AND time = ?", args(addressId, time));
    }

    public void deleteWeather(long addressId, long time) {
        helper.getWritableDatabase().delete("forecasts", "address_id = ? AND time = ?", args(addressId, time));
    }

    public void close() {
        helper.close();
    }

    private List<Address> query(String where, String[] whereArgs) {
        List<Address> list = new ArrayList<>();
        // The where clause is inserted verbatim, while its values go through whereArgs.
        String sql = "SELECT id, formatted_address, latitude, longitude, timezone, is_current FROM addresses"
                + (where == null ? "" : " WHERE " + where) + " ORDER BY is_current DESC, list_order, id";
        try (Cursor c = helper.getReadableDatabase().rawQuery(sql, whereArgs)) {
            while (c.moveToNext()) {
                Address address = new Address(c.getString(1), c.getDouble(2), c.getDouble(3), c.getString(4));
                address.setId(c.getLong(0));
                address.setCurrentLocation(c.getInt(5) == 1);
                list.add(address);
            }
        }
        return list;
    }

    private Long firstId(String sql, String[] sqlArgs) {
        try (Cursor c = helper.getReadableDatabase().rawQuery(sql, sqlArgs)) {
            // Returns null when there is no row or when the first column is NULL.
            return c.moveToFirst() && !c.isNull(0) ? c.getLong(0) : null;
        }
    }

    private static String[] args(Object... values) {
        String[] strings = new String[values.length];
        // Bind arguments are strings: args(5L, 0L) gives {"5", "0"}.
        for (int i = 0; i < values.length; i++) strings[i] = String.valueOf(values[i]);
        return strings;
    }

    private static void postChange() {
        EventBus.getDefault().post(new AddressListEvent(EventType.ADDRESS_LIST_CHANGED));
    }
}
