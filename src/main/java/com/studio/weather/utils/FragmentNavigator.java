/*
 * Wraps fragment transactions: addFragment adds a fragment to a container, optionally on the back
 * stack, and popBackStack undoes the last back-stack entry.
 */
package com.studio.weather.utils;

import android.app.FragmentTransaction;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class FragmentNavigator {

    public static void addFragment(Fragment fragment, boolean addToBackStack, String tag,
                                   FragmentManager fragmentManager, int containerId) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(containerId, fragment, tag);
        if (addToBackStack) {
            // Without this the add cannot be undone by popBackStack or the back button; the tag
            // also names the back-stack entry.
            transaction.addToBackStack(tag);
        }
        // Commits even after the activity has saved its state, so the call does not throw there,
        // but the change can be lost if the activity is then recreated.
        transaction.commitAllowingStateLoss();
    }

    public static void popBackStack(FragmentManager fragmentManager) {
        fragmentManager.popBackStack();
    }
}
