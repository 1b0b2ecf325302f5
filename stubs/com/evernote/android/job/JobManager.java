// Stand-in for android-job's JobManager: runs periodic jobs on the main looper.
package com.evernote.android.job;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class JobManager {
    private static JobManager instance;

    private final Context context;
    private final List<JobCreator> creators = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Runnable> scheduled = new HashMap<>();

    private JobManager(Context context) {
        this.context = context;
    }

    /** One manager per application. */
    public static JobManager create(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) instance = new JobManager(app);
        return instance;
    }

    public static JobManager instance() {
        return instance;
    }

    public void addJobCreator(JobCreator creator) {
        creators.add(creator);
    }

    /** Runs the tag's job every interval, the first time one interval from now; replaces an earlier schedule. */
    public void schedulePeriodic(String tag, long intervalMs) {
        Runnable old = scheduled.get(tag);
        if (old != null) handler.removeCallbacks(old);
        Runnable run = new Runnable() {
            @Override
            public void run() {
                runJob(tag);
                handler.postDelayed(this, intervalMs);
            }
        };
        scheduled.put(tag, run);
        handler.postDelayed(run, intervalMs);
    }

    /** A new job from the first creator that knows the tag; a failing run is logged and the schedule goes on. */
    private void runJob(String tag) {
        for (JobCreator creator : creators) {
            Job job = creator.create(tag);
            if (job == null) continue;
            try {
                job.run(context);
            } catch (RuntimeException e) {
                Log.e("JobManager", "Job " + tag + " failed", e);
            }
            return;
        }
    }
}
