/*
 * Schedules the sync job by tag at a fixed period, and stores the news toggle as a preference that
 * reads as on until it is set.
 */
package com.studio.weather.sync;

import android.content.Context;

import com.evernote.android.job.JobManager;
import com.utility.PreferenceUtils;

import java.util.concurrent.TimeUnit;

/** Schedules the periodic forecast refresh and keeps the today's-weather-news setting. */
public class DataSyncScheduler {
    public static final long INTERVAL = TimeUnit.HOURS.toMillis(1);
    private static final String NEWS_ENABLED = ".TODAY_WEATHER_NEWS_ENABLED";

    /** Replaces any earlier schedule. */
    public static void schedule(Context context) {
        // The job library keys this schedule by DataSyncJob.TAG, and AppJobCreator maps that tag
        // back to a DataSyncJob when it is due.
        JobManager.instance().schedulePeriodic(DataSyncJob.TAG, INTERVAL);
    }

    public static boolean isNewsEnabled(Context context) {
        return PreferenceUtils.get(context, NEWS_ENABLED, true);
    }

    public static void setNewsEnabled(Context context, boolean enabled) {
        PreferenceUtils.put(context, NEWS_ENABLED, enabled);
    }
}
