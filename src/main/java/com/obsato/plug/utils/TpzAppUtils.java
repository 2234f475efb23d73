/*
 * Static helpers that read the running app's package details, test network, foreground and lock
 * state, show toasts and snackbars, and convert between dp, sp and pixels. Many of them reach the
 * system through the application Context in TpzApplication.CTX and need it set before use. Package
 * lookups, the network check and message display catch any exception and pass it to
 * handleException. The package lookups and the network check then return a fallback, such as -1,
 * false or an 'unknown' string resource, instead of throwing.
 */
package com.obsato.plug.utils;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import com.google.android.material.snackbar.Snackbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.obsato.plug.R;
import com.obsato.plug.TpzApplication;

import java.io.File;
import java.util.List;

public class TpzAppUtils {


    /**
     * 获得版本名.
     * @return String版本名
     */
    public static String getVersionName() {
        String versionName;
        try {
            // Flag 0 requests no extra package data; only the version name is read.
            PackageInfo pi = TpzApplication.CTX.getPackageManager().getPackageInfo(
                    TpzApplication.CTX.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {

            e.printStackTrace();
            handleException(e);
            // On any failure the name falls back to a string resource rather than null.
            versionName = TpzApplication.CTX.getString(R.string.app_name_unknown);
        }
        return versionName;
    }


    /**
     * 获得版本号. 默认错误值是-1.
     * @return int版本号
     */
    public static int getVersionCode() {
        // Stays -1 when the package lookup throws.
        int versionCode = -1;
        try {
            PackageInfo pi = TpzApplication.CTX.getPackageManager().getPackageInfo(
                    TpzApplication.CTX.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (Exception e) {

            e.printStackTrace();
            handleException(e);
        }
        return versionCode;
    }


    /**
     * 获得包名.
     * @return String 包名
     */
    public static String getPackageName() {
        String packageName;
        try {
            PackageInfo pi = TpzApplication.CTX.getPackageManager().getPackageInfo(
                    TpzApplication.CTX.getPackageName(), 0);
            packageName = pi.packageName;
        } catch (Exception e) {

            e.printStackTrace();
            handleException(e);
            // Falls back to a string resource if the lookup throws.
            packageName = TpzApplication.CTX.getString(R.string.package_unknown);
        }
        return packageName;
    }


    /**
     * 获得应用的名称.
     * @return String名称
     */
    public static String getAppName() {
        String appName;
        try {
            PackageInfo pi = TpzApplication.CTX.getPackageManager().getPackageInfo(
                    TpzApplication.CTX.getPackageName(), 0);
            // The label comes from the application info resolved through the package manager, not
            // from the package name.
            appName = pi.applicationInfo.loadLabel(TpzApplication.CTX.getPackageManager())
                    .toString();
        } catch (Exception e) {

            e.printStackTrace();
            handleException(e);
            appName = TpzApplication.CTX.getString(R.string.app_name_unknown);
        }
        return appName;
    }


    /**
     * 检查网络是否打开.
     * @return boolean true:开启
     */
    public static boolean checkNetWork() {
        // Starts true and turns false when there is no active network, it is not available, or the
        // lookup throws.
        boolean newWorkOK = true;
        try {
            ConnectivityManager connectManager = (ConnectivityManager) TpzApplication.CTX
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netWrokInfo = connectManager.getActiveNetworkInfo();

            if (netWrokInfo == null || !netWrokInfo.isAvailable()) {
                newWorkOK = false;
            }
        } catch (Exception e) {

            e.printStackTrace();
            handleException(e);
            newWorkOK = false;
        }

        return newWorkOK;
    }


    /**
     * 统一的异常处理
     * @param e Exception
     */
    public static void handleException(Exception e) {
        // Every catch block in this class passes its exception here; the current time and the
        // exception text are read into locals.
        String time = TpzUtils.getNowTimeStr();

        String msg = e.toString();
    }


    /**
     * 长时间.
     * @param msg  提示消息
     */
    public static void showLongToast(String msg) {
        try {
            // Any exception from building or showing the toast is caught, so a failing toast never
            // reaches the caller.
            Toast.makeText(TpzApplication.CTX, msg, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            handleException(e);
        }
    }


    public static void showLongToast(int msg) {
        try {
            // The int is a string resource id resolved through the application Context.
            Toast.makeText(TpzApplication.CTX, TpzApplication.CTX.getString(msg), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            handleException(e);
        }
    }


    /**
     * 长时间.<br>
     *
     * @param msg  提示消息
     */
    public static void showLongSnackbar(final View view,String msg) {
        try {
            // Snackbar.make needs a view inside a hierarchy where it can find a parent; any
            // resulting exception is caught as with the toasts.
            Snackbar.make(view,msg,Snackbar.LENGTH_LONG).show();
        } catch (Exception e) {
            handleException(e);
        }
    }



    /**
     * 显示提示消息.短时间<br>
     *
     * @param msg  提示消息
     */
    public static void showShortSnackbar(final View view,String msg) {
        try {
            Snackbar.make(view,msg,Snackbar.LENGTH_SHORT).show();
        } catch (Exception e) {
            handleException(e);
        }
    }

    /**
     * 短时间.
     * @param msg  提示消息
     */
    public static void showShortToast(String msg) {
        try {
            Toast.makeText(TpzApplication.CTX, msg, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            handleException(e);
        }

    }


    public static void showShortToast(int msgId) {
        try {
            Toast.makeText(TpzApplication.CTX, TpzApplication.CTX.getString(msgId),
                    Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            handleException(e);
        }

    }

    /**
     * 释放ImageView所占的内存.<br>
     * @param imageView
     */
    public static void releaseImageView(ImageView imageView) {
        Drawable d = imageView.getDrawable();
        if (d != null) {
            // Clearing the callback detaches the drawable from the view before both image and
            // background are set to null.
            d.setCallback(null);
        }

        imageView.setImageDrawable(null);
        imageView.setBackgroundDrawable(null);
    }

    public static void sendMsg(Handler handler, int what) {
        // Sends immediately with only what set; no arguments or object are attached.
        Message message = new Message();
        message.what = what;
        handler.sendMessage(message);
    }

    /**
     * 根据手机的分辨率从 dip 的单位 转成为 px(像素)
     */
    public static int dip2px(float dpValue) {
        float scale = TpzApplication.CTX.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel, e.g. 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(float pxValue) {
        float scale = TpzApplication.CTX.getResources().getDisplayMetrics().density;
        // Same rounding in reverse, e.g. 31px at density 2 gives 15.5 + 0.5 = 16dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int px2sp(float pxValue) {
        // scaledDensity includes the user's font size setting, so sp conversions differ from dp
        // ones when text is enlarged.
        float fontScale = TpzApplication.CTX.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    public static int sp2px(float spValue) {
        float fontScale = TpzApplication.CTX.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static void putToLastRefreshTime(String key,String value){//键码，值
    }
    /**
     * 检查应用是否处于前台
     */
    public static boolean isAppOnForeground() {
        ActivityManager mActivityManager;
        boolean isOnForeground = false;
        // Returns false when the Context, the ActivityManager or the process list is null;
        // otherwise it is true only if a process named after the package has foreground
        // importance.
        if (TpzApplication.CTX != null) {
            mActivityManager = (ActivityManager) TpzApplication.CTX.getSystemService(Context.ACTIVITY_SERVICE);
            if (mActivityManager != null) {
                String mPackageName = TpzApplication.CTX.getPackageName();
                List<ActivityManager.RunningAppProcessInfo> appProcesses = mActivityManager.getRunningAppProcesses();
                if (appProcesses != null) {
                    for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                        if (appProcess.processName.equals(mPackageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                            isOnForeground = true;
                            break;
                        }
                    }
                }
            }
        }
        return isOnForeground;
    }

    /**
     * 判断手机锁屏还是解锁
     *
     * @return
     */
    public static boolean isScreenLocked() {
        KeyguardManager mKeyguardManager = (KeyguardManager) TpzApplication.CTX.getSystemService(Context.KEYGUARD_SERVICE);
        // True while the keyguard restricts input, that is, while the lock screen is showing.
        return mKeyguardManager.inKeyguardRestrictedInputMode();
    }


    public static boolean isZh(Context context) {
        Resources re = context.getResources(); //上下文调用getResources()； 获取Resources对象
        String language = re.getString(R.string.I18N_COMMON_ZH);
        // The string is resolved from the current locale's resources, so the method is true only
        // when that value is exactly "zh".
        if ("zh".equals(language)) {
            return true;

        } else {
            return false;
        }

    }
    /**
     * 检查app是否安装
     * @param pkgName 包名
     * @return
     */
    public static boolean isInstallPackage(String pkgName) {
        // Tests only whether the package's data directory exists under /data/data.
        return new File("/data/data/" + pkgName).exists();
    }


}
