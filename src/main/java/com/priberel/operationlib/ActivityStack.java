package com.priberel.operationlib;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens of one plant registration (scan, input, register), closed together when it ends.
 */
public class ActivityStack {
    private static final ActivityStack INSTANCE = new ActivityStack();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public List<Activity> getActivities() {
        return activities;
    }

    public void finishAll() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
