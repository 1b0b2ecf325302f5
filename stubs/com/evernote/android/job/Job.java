// Stand-in for android-job's Job.
package com.evernote.android.job;

import android.content.Context;

public abstract class Job {

    /**
     * Only SUCCESS here; android-job also has FAILURE and RESCHEDULE.
     */
    public enum Result {
        SUCCESS
    }

    public static final class Params {
    }

    private Context context;

    protected abstract Result onRunJob(Params params);

    protected final Context getContext() {
        return context;
    }

    void run(Context context) {
        this.context = context;
        onRunJob(new Params());
    }
}
