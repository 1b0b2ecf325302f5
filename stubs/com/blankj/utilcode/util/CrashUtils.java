// Stand-in for blankj utilcode's CrashUtils: hands uncaught crashes to a listener.
package com.blankj.utilcode.util;

import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

public final class CrashUtils {
    private static final Thread.UncaughtExceptionHandler DEFAULT_HANDLER = Thread.getDefaultUncaughtExceptionHandler();

    public interface OnCrashListener {
        void onCrash(String crashInfo, Throwable e);
    }

    private CrashUtils() {
    }

    /** The listener gets each uncaught crash with a report; the handler found at start-up then runs. */
    public static void init(OnCrashListener listener) {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            StringWriter trace = new StringWriter();
            e.printStackTrace(new PrintWriter(trace));
            String crashInfo = "Time: " + new Date()
                    + "\nDevice: " + Build.MANUFACTURER + " " + Build.MODEL
                    + "\nAndroid: " + Build.VERSION.RELEASE + " (SDK " + Build.VERSION.SDK_INT + ")"
                    + "\nThread: " + thread.getName()
                    + "\n" + trace;
            listener.onCrash(crashInfo, e);
            if (DEFAULT_HANDLER != null) DEFAULT_HANDLER.uncaughtException(thread, e);
        });
    }
}
