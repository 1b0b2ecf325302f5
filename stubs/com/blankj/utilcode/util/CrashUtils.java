// Stand-in for blankj utilcode's CrashUtils: hands uncaught crashes to a listener.
package com.blankj.utilcode.util;

import android.util.Log;

public final class CrashUtils {
    private static final Thread.UncaughtExceptionHandler DEFAULT_HANDLER = Thread.getDefaultUncaughtExceptionHandler();

    public interface OnCrashListener {
        void onCrash(String crashInfo, Throwable e);
    }

    /** The listener gets each uncaught crash with its stack trace; the handler found at start-up then runs. */
    public static void init(OnCrashListener listener) {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            listener.onCrash("Thread: " + thread.getName() + "\n" + Log.getStackTraceString(e), e);
            if (DEFAULT_HANDLER != null) DEFAULT_HANDLER.uncaughtException(thread, e);
        });
    }
}
