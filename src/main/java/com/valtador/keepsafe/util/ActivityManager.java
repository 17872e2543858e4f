/*
 * Keeps one shared list of live activities; each activity adds and removes itself, and
 * cleanActivityList finishes them all.
 */
package com.valtador.keepsafe.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens now open, so the lock screen can close them all.
 */
public class ActivityManager {
    private static final ActivityManager sInstance = new ActivityManager();
    private final List<Activity> mActivities = new ArrayList<>();

    public static ActivityManager getInstence() {
        return sInstance;
    }

    public void addActivity(Activity activity) {
        // An activity added twice is listed twice, and each remove takes out one entry.
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    public void cleanActivityList() {
        // Loops over a copy, so any removeActivity call made while finishing cannot change the
        // list under the loop; the list is then emptied at once, without waiting for each
        // onDestroy.
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
        mActivities.clear();
    }
}
