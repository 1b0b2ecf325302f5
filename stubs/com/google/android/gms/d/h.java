// Stand-in for Play Services' Task: a finished task that reports to its listeners on the main thread.
package com.google.android.gms.d;

import android.os.Handler;
import android.os.Looper;

public class h<TResult> {

    /** OnCompleteListener. */
    public interface OnCompleteListener<TResult> {
        void onComplete(h<TResult> task);
    }

    private final boolean successful;

    public h(boolean successful) {
        this.successful = successful;
    }

    /** addOnCompleteListener. */
    public h<TResult> a(OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }

    /** isSuccessful. */
    public boolean b() {
        return successful;
    }
}
