// Stand-in for android-job's JobCreator.
package com.evernote.android.job;

public interface JobCreator {

    /** The job for this tag, or null when this creator does not make it. */
    Job create(String tag);
}
