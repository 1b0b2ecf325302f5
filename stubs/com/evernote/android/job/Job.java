// Stand-in for android-job's Job.
package com.evernote.android.job;

import android.content.Context;

public abstract class Job {

    public enum Result {
        SUCCESS, FAILURE, RESCHEDULE
    }

    public static final class Params {
        private final String tag;

        Params(String tag) {
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }
    }

    private Context context;

    protected abstract Result onRunJob(Params params);

    protected final Context getContext() {
        return context;
    }

    Result run(Context context, String tag) {
        this.context = context;
        return onRunJob(new Params(tag));
    }
}
