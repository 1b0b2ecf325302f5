/*
 * Reads and writes values in the default SharedPreferences. get chooses the typed getter from the
 * runtime type of the default value, and put chooses the typed setter from the value's type;
 * Integer and Boolean are stored as such, and everything else as a String. Writes use apply.
 */
package com.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** Reads and writes int, boolean and String values in the app's default preferences. */
public class PreferenceUtils {

    public enum Mode {
        MODE_DEFAULT
    }

    /** Loads the preferences file early. */
    public static void init(Context context, Mode mode) {
        prefs(context);
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String key, T defValue) {
        SharedPreferences p = prefs(context);
        // A missing key returns the given default unchanged, null included.
        if (!p.contains(key)) return defValue;
        // The default's type picks the getter, so get(context, key, 0) reads an int; a stored
        // value of another type makes SharedPreferences throw ClassCastException.
        if (defValue instanceof Integer) return (T) Integer.valueOf(p.getInt(key, (Integer) defValue));
        if (defValue instanceof Boolean) return (T) Boolean.valueOf(p.getBoolean(key, (Boolean) defValue));
        // Any other default, null included, is read as a String, so a default of another type such
        // as Long fails on the (String) cast.
        return (T) p.getString(key, (String) defValue);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Other types are stored as their toString text; putString with null removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        editor.apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }
}
