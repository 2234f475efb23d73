package com.priberel.libbase.utils.manager

import android.app.Activity

/**
 * The screens of one flow that are closed together: a screen of the flow adds itself, and
 * exitApp finishes every one still open and empties the list.
 */
class AppManager private constructor() {

    private val activities = ArrayList<Activity>()

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun exitApp() {
        for (activity in ArrayList(activities)) {
            if (!activity.isFinishing) {
                activity.finish()
            }
        }
        activities.clear()
    }

    companion object {
        private val instance = AppManager()

        fun getInstance(): AppManager = instance
    }
}
