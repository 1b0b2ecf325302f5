/*
 * Turns job tags into jobs for the job library: only DataSyncJob.TAG yields one, and any other tag
 * gives null.
 */
package com.studio.weather.jobs;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;
import com.studio.weather.sync.DataSyncJob;

public class AppJobCreator implements JobCreator {

    @Override
    public Job create(String tag) {
        return DataSyncJob.TAG.equals(tag) ? new DataSyncJob() : null;
    }
}
