// Stand-in for blankj utilcode's ActivityUtils.
package com.blankj.utilcode.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class ActivityUtils {

    /** Finishes every activity Utils tracks, the newest first. */
    public static void finishAllActivities() {
        List<Activity> activities = new ArrayList<>(Utils.ACTIVITIES);
        for (int i = activities.size() - 1; i >= 0; i--) activities.get(i).finish();
    }
}
