/*
 * Keeps one shared, lazily created list of activities that can all be finished together;
 * getInstance always hands back the same object, and callers change the list directly through the
 * live reference from getActivityArrayList.
 */
package com.priberel.operationlib;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * app管理类
 *
 */
public class AppManager {
    private ArrayList<AppCompatActivity> activityArrayList;

    private AppManager() {
        activityArrayList = new ArrayList<>();
    }

    /**
     * 获取栈工具类实例
     */
    public static AppManager getInstance() {
        return SingletonHolder.sInstance;
    }

    /**
     * 静态内部类，JVM保证单例
     */
    private static class SingletonHolder {
        /**
         * The JVM builds this instance when the holder class is first loaded, which happens on the
         * first getInstance call.
         */
        private static final AppManager sInstance = new AppManager();
    }

    public void finishActivity() {
        for (AppCompatActivity activity : activityArrayList) {
            // Activities that are already destroyed are skipped.
            if (!activity.isDestroyed()) {
                activity.finish();
            }
        }
    }

    public ArrayList<AppCompatActivity> getActivityArrayList() {
        return activityArrayList;
    }
}
