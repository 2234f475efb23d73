/*
 * Application subclass that stores itself in a static field and, at startup, initialises xUtils,
 * one shared OkHttpClient, Fresco with downsampling, and PermissionUtils. It also keeps a static
 * list of activities: TpzActivity adds itself on create and removes itself on destroy, and the
 * clear methods finish every listed activity or all but the newest one. Exiting finishes the
 * listed activities and then kills the process. isInterfaceDebug reads a flag from the manifest
 * meta-data.
 */
package com.obsato.plug;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import com.priberel.libbase.BaseApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.squareup.leakcanary.LeakCanary;
import com.obsato.plug.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;

import org.xutils.x;

public class TpzApplication extends BaseApplication {

    /**
     * Assigned at the start of onCreate, before the init steps, so exitMyApp and isInterfaceDebug
     * depend on onCreate having already run.
     */
    public static TpzApplication CTX;

    /**
     * 新版本检测结果
     */
    public static boolean ifHasNewVersion = false;

    /**
     * One client, built with default settings and shared through this static field.
     */
    public static OkHttpClient okHttpClient;

    /**
     * Holds activities in the order they were added; TpzActivity.onCreate appends to it, and
     * removeActivity or the clear methods take entries out.
     */
    private static List<Activity> exitActivity = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        CTX = this;
        initXutils3();
        initOkHttp3();
        initFresco();
    }

    /**
     * 初始化Xutils3
     */
    private void initXutils3() {
        x.Ext.init(this);
        x.Ext.setDebug(false); //是否输出debug日志
    }

    /**
     * 初始化OkHttp3
     */
    private void initOkHttp3() {
        okHttpClient = new OkHttpClient.Builder().build();
    }

    /**
     * 初始化Fresco
     */
    private void initFresco() {
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
                .setDownsampleEnabled(true)//允许对图片进行缩小
                .build();
        Fresco.initialize(this, config);
        PermissionUtils.init(this);
    }

    /**
     * 初始化内存泄漏检测工具LeakCanary
     */
    private void initLeakCanary() {
        LeakCanary.install(this);
    }

    /**
     * 收集Activity
     */
    public static void addActivity(Activity activity) {
        // A destroyed activity leaves the list through removeActivity (every entry of it, as an
        // activity may add itself more than once).
        exitActivity.add(activity);
    }

    /**
     * 移除已销毁的Activity
     */
    public static void removeActivity(Activity activity) {
        exitActivity.removeAll(Collections.singleton(activity));
    }

    /**
     * 清除所有Activity
     */
    public static void clearActivity() {
        for (Activity activity : exitActivity) {
            // Null entries are skipped, and after the loop the list is emptied whether or not
            // anything was finished.
            if (activity != null) {
                activity.finish();
            }
        }
        exitActivity.clear();
    }

    /**
     * 除了最后加入的Activity，结束其余所有Activity，并清空列表
     */
    public static void clearTop() {
        if (exitActivity.size() < 1) {
            return;
        } else {
            // The loop stops one short of the end, so with three entries it finishes indices 0 and
            // 1 and leaves the newest activity running; the clear that follows also drops that
            // activity from the list.
            for (int i = 0; i < exitActivity.size() - 1; i++) {
                Activity activity = exitActivity.get(i);
                if (activity != null) {
                    activity.finish();
                }
            }
            exitActivity.clear();
        }
    }

    /**
     * 退出App
     */
    public static void exitMyApp() {
        clearActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.gc();
        ActivityManager activityMgr = (ActivityManager) CTX.getSystemService(ACTIVITY_SERVICE);
        activityMgr.killBackgroundProcesses(CTX.getPackageName());
        activityMgr.restartPackage(CTX.getPackageName());
    }

    /**
     * 获取Manifest中是否为调试阶段
     */
    public static boolean isInterfaceDebug() {
        boolean isInterfaceDebug = false;
        try {
            ApplicationInfo appInfo = CTX.getPackageManager().getApplicationInfo(CTX.getPackageName(), PackageManager.GET_META_DATA);
            // Reads the boolean meta-data key INTERFACE_DEBUG. A missing meta-data bundle, a
            // missing key (getBoolean defaults to false) or a NameNotFoundException all give
            // false.
            isInterfaceDebug = appInfo.metaData != null && appInfo.metaData.getBoolean("INTERFACE_DEBUG");
        } catch (PackageManager.NameNotFoundException e) {
            // 没有取到默认为false
        }
        return isInterfaceDebug;
    }

}
