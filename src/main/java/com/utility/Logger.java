/*
 * Writes the app's log under one tag. debug and info depend on the public enabled switch, while
 * error always writes; a Throwable is logged as its full stack trace.
 */
package com.utility;

import android.util.Log;

/** App-wide log: debug and info only while enabled, errors always. */
public class Logger {

    private static final String TAG = "WeatherLive";

    /**
     * Mutable at run time, so any code can turn debug and info output off; error ignores it.
     */
    public static boolean enabled = true;

    public static void debug(Object message) {
        if (enabled) Log.d(TAG, text(message));
    }

    public static void info(Object message) {
        if (enabled) Log.i(TAG, text(message));
    }

    public static void error(Object message) {
        Log.e(TAG, text(message));
    }

    private static String text(Object message) {
        // A Throwable becomes its stack trace; any other value, null included, goes through
        // String.valueOf, so null logs as "null".
        if (message instanceof Throwable) return Log.getStackTraceString((Throwable) message);
        return String.valueOf(message);
    }
}
