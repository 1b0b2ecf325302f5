// Stand-in for RxAndroid's AndroidSchedulers.
package io.reactivex.android.schedulers;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class AndroidSchedulers {
    private static final Scheduler MAIN_THREAD =
            Schedulers.from(runnable -> new Handler(Looper.getMainLooper()).post(runnable));

    /** Runs work on the main looper. */
    public static Scheduler mainThread() {
        return MAIN_THREAD;
    }
}
