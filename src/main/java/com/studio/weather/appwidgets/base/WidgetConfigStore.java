/*
 * Keeps, in a private preferences file, which address each widget id shows, as an address id plus
 * a list position, and resolves that against the current address list. getAddress prefers the
 * saved id, then the saved position, then the first entry. It writes back whatever it picked, so
 * later calls agree.
 */
package com.studio.weather.appwidgets.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.studio.weather.data.AppLifecycleTracker;
import com.studio.weather.data.models.Address;

import java.util.List;

/** The address each widget shows: its id and its list position, per widget id. */
public class WidgetConfigStore {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("widget_config", Context.MODE_PRIVATE);
    }

    public static int getAddressPosition(Context context, int appWidgetId) {
        // A widget with nothing saved gets position 0.
        return prefs(context).getInt("position_" + appWidgetId, 0);
    }

    /**
     * A null id is saved as -1, the same value getAddress reads when no id is stored.
     */
    public static void saveAddress(Context context, int appWidgetId, Long addressId, int position) {
        prefs(context).edit()
                .putLong("address_" + appWidgetId, addressId == null ? -1 : addressId)
                .putInt("position_" + appWidgetId, position)
                .apply();
    }

    /** The saved address, else the one at the saved position, else the first; saved back. Null with none. */
    static Address getAddress(Context context, int appWidgetId) {
        List<Address> addresses = AppLifecycleTracker.getInstance().getAddressRepository().getAddresses();
        if (addresses.isEmpty()) return null;
        long savedId = prefs(context).getLong("address_" + appWidgetId, -1);
        int savedPosition = getAddressPosition(context, appWidgetId);
        // A position past the end, such as 5 with three addresses, falls back to 0; a negative one
        // is clamped to 0.
        int position = savedPosition < addresses.size() ? Math.max(savedPosition, 0) : 0;
        // A match on the saved id overrides the position, so the widget follows its address when
        // the list is reordered.
        for (int i = 0; i < addresses.size(); i++) {
            if (addresses.get(i).getId() == savedId) position = i;
        }
        Address address = addresses.get(position);
        // Writes back only when something changed, for example when the saved address was deleted
        // and the one at the saved position took its place.
        if (address.getId() != savedId || position != savedPosition) {
            saveAddress(context, appWidgetId, address.getId(), position);
        }
        return address;
    }
}
