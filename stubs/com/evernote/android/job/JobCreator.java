// Stand-in for android-job's JobCreator.
package com.evernote.android.job;

public interface JobCreator {

    /** The job for this tag, or null. */
    Job create(String tag);
}
