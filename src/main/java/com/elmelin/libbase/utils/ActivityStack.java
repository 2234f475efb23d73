/*
 * Keeps one process-wide list of live activities so they can be closed together. Callers add an
 * activity and remove it when it ends. finishAll finishes each activity not already finishing,
 * then empties the list.
 */
package com.elmelin.libbase.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The open screens of the Bluetooth modules (each BaseActivity while it lives), closed together. */
public class ActivityStack {
    private static final ActivityStack INSTANCE = new ActivityStack();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public void add(Activity activity) {
        activities.add(activity);
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    public void finishAll() {
        // Loops over a copy, so a remove call made while an activity finishes cannot change the
        // list being walked.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
