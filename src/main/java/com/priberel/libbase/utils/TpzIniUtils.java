package com.priberel.libbase.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.priberel.libbase.BaseApplication;
import com.elmelin.util.common.SystemUtils;

/**
 * <p>
 * Title: TpzIniUtils
 * </p>
 * <p>
 * Description: TPZ配置文件读写类
 * </p>
 *
 *
 */
@Deprecated
public class TpzIniUtils {
    /**
     * The preferences file is opened once and cached. It is named after the package and opened in
     * private mode.
     */
    private static SharedPreferences myShare;
    private static String TAG = "debug";

    @Deprecated
    private static SharedPreferences getMyShare() {
        Context context = BaseApplication.getApplication();
        String proname = SystemUtils.getPackageName();
        // If the context is null, this returns null and nothing is cached, so the next call
        // retries.
        if (myShare == null) {
            Log.i(TAG, "IniUtils createFile " + context + ", proname " + proname);
            if (context != null) {
                myShare = context.getSharedPreferences(proname, context.MODE_PRIVATE);
            } else {
                Log.e(TAG, "IniUtils createFile is null");
            }
        }
        return myShare;
    }

    /**
     * <p>
     * Title: putBoolean
     * </p>
     * <p>
     * Description: 写入boolean值
     * </p>
     *
     * @param key
     * @param val
     * @return 是否写入成功
     */
    @Deprecated
    public static boolean putBoolean(String key, boolean val) {

        SharedPreferences myShare = getMyShare();
        if (myShare != null) {
            SharedPreferences.Editor myEditor = myShare.edit();
            myEditor.putBoolean(key, val);
            // commit writes synchronously and returns whether the write succeeded; false is also
            // returned when no preferences are available.
            return myEditor.commit();
        } else {
            return false;
        }
    }

    /**
     * <p>
     * Title: putInt
     * </p>
     * <p>
     * Description: 写入int值
     * </p>
     *
     * @param key
     * @param val
     * @return 是否写入成功
     */
    @Deprecated
    public static boolean putInt(String key, int val) {

        SharedPreferences myShare = getMyShare();
        if (myShare != null) {
            SharedPreferences.Editor myEditor = myShare.edit();
            myEditor.putInt(key, val);
            return myEditor.commit();
        } else {
            return false;
        }
    }

    /**
     * <p>
     * Title: putLong
     * </p>
     * <p>
     * Description: 写入long值
     * </p>
     *
     * @param key
     * @param val
     * @return 是否写入成功
     */
    @Deprecated
    public static boolean putLong(String key, long val) {

        SharedPreferences myShare = getMyShare();
        if (myShare != null) {
            SharedPreferences.Editor myEditor = myShare.edit();
            myEditor.putLong(key, val);
            return myEditor.commit();
        } else {
            return false;
        }
    }

    /**
     * <p>
     * Title: getInt
     * </p>
     * <p>
     * Description: 读取int值
     * </p>
     *
     * @param key
     * @param defval
     */
    @Deprecated
    public static int getInt(String key, int defval) {
        int ret = defval;
        SharedPreferences myShare = getMyShare();
        if (myShare != null) {
            // When the preferences are unavailable, defval is returned unchanged.
            ret = myShare.getInt(key, defval);
        }
        return ret;
    }

    /**
     * <p>
     * Title: getLong
     * </p>
     * <p>
     * Description: 读取long值
     * </p>
     *
     * @param key
     * @param defval
     */
    @Deprecated
    public static long getLong(String key, long defval) {
        long ret = defval;
        SharedPreferences myShare = getMyShare();
        if (myShare != null) {
            ret = myShare.getLong(key, defval);
        }
        return ret;
    }

    /**
     * <p>
     * Title: getBoolean
     * </p>
     * <p>
     * Description: 读取boolean值
     * </p>
     *
     * @param key
     * @param defval
     */
    @Deprecated
    public static boolean getBoolean(String key, boolean defval) {
        boolean ret = defval;
        SharedPreferences myShare = getMyShare();
        if (myShare != null) {
            ret = myShare.getBoolean(key, defval);
        }
        return ret;
    }
}
