/*
 * Keeps one process-wide list of activities, filled and emptied by BaseActivity's lifecycle, so
 * exitAll can finish them together.
 */
package com.renrora.my;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the live activities so that they can all be finished at once.
 */
public class ActivityManager {
    private static final ActivityManager INSTANCE = new ActivityManager();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    public void add(Activity activity) {
        activities.add(activity);
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every tracked activity. */
    public void exitAll() {
        // Loops over a copy, so changes to the list during the finish calls cannot disturb the
        // iteration; clear then empties the list.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
