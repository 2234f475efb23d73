/*
 * Static device helpers that share one cached screen size and set of telephony identifiers. initOs
 * fills the cache once; until then the screen size getters, displayScale and pixelAdaptive work
 * from the 720 x 1280 defaults, and the identifier getters return empty strings. displayScale
 * compares the cached screen size against a base size that setBaseScreenSize can replace, and
 * pixelAdaptive scales pixel values by that ratio. The remaining methods read storage, vibration,
 * SDK, model and network state straight from the system on each call, without touching the cache.
 */
package com.obsato.plug.ui.refresh;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;

import java.io.File;

public class OSUtils {

    /**
     * Reference layout size used by displayScale; width is treated as the short side and height as
     * the long side.
     */
    private static int sBaseWidth = 720;
    private static int sBaseHeight = 1280;
    private static int sScreenWidth = 720;
    private static int sScreenHeight = 1280;

    public static int getScreenWidth() {
        return sScreenWidth;
    }

    public static int getScreenHeight() {
        return sScreenHeight;
    }

    /**
     * Upper bounds for the scene size: 3600 x 6400 after integer arithmetic.
     */
    private static int sMaxWidth = 1080 * 10 / 3;
    private static int sMaxHeight = 1920 * 10 / 3;

    /**
     * Returns the screen width capped at sMaxWidth; for example, 720 gives 720 and 4000 gives
     * 3600.
     */
    public static int getScenceWidth() {
        return sScreenWidth < sMaxWidth ? sScreenWidth : sMaxWidth;
    }

    public static int getScenceHeight() {
        return sScreenHeight < sMaxHeight ? sScreenHeight : sMaxHeight;
    }

    private static String sIMEIId = "";
    private static String sIMSIId = "";
    private static String sPhoneNumber = "";
    private static String sSoftwareVersion = "";

    /**
     * Runs only while the cached IMEI is null or empty, so later calls repeat the lookup until an
     * IMEI is stored. Any exception is printed and swallowed; the screen size is assigned first,
     * so it stays updated even if a telephony call fails.
     */
    public static void initOs(Context context) {
        if (TextUtils.isEmpty(sIMEIId)) {
            try {
                // 获取屏幕分辨率
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                sScreenWidth = wm.getDefaultDisplay().getWidth();
                sScreenHeight = wm.getDefaultDisplay().getHeight();

                // 获取用户信息
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                sIMEIId = tm.getDeviceId();
                sSoftwareVersion = tm.getDeviceSoftwareVersion();
                sIMSIId = tm.getSubscriberId();
                tm.getNetworkType();
                tm.getPhoneType();
                tm.getSimOperator();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * Changes the base that displayScale divides by; pass the short side as width and the long
     * side as height.
     */
    public static void setBaseScreenSize(int width, int height) {
        sBaseWidth = width;
        sBaseHeight = height;
    }

    /**
     * 获取用户手机IMEI号码
     */
    public static String getIMEIId() {
        // Maps a null IMEI to an empty string, so callers never get null here.
        return sIMEIId == null ? "" : sIMEIId;
    }

    /**
     * 获取sim卡路串号码
     */
    public static String getIMSIId() {
        return sIMSIId == null ? "" : sIMSIId;
    }

    /**
     * 获取用户手机号码
     */
    public static String getPhoneNumber() {
        return sPhoneNumber == null ? "" : sPhoneNumber;
    }

    /**
     * 获取手机的软件版本
     */
    public static String getSoftwareVersion() {
        return sSoftwareVersion;
    }

    /**
     * 判断SDcard是否可以操作
     */
    public static boolean isSdCardMounted() {
        // Mounted means readable and writable external storage; read-only and other states return
        // false.
        String		status   = Environment.getExternalStorageState();
        boolean sdcardExist = status.equals(Environment.MEDIA_MOUNTED);
        return sdcardExist;
    }

    /**
     * 获取SDcard 的路径
     */
    public static String getSdCardDirectory() {
        File path = Environment.getExternalStorageDirectory();
        return path.getPath();
    }

    /**
     * 获取SDCard的StatFs，可以得到剩余空间
     */
    public static StatFs getSdCardStatFs() {
        // The StatFs reflects free space at the moment it is built and has to be recreated to see
        // later changes.
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        return stat;
    }

    /**
     * 手机震动功能
     * @param context
     *            当前使用的上下文
     * @param milliseconds
     *            震动时间
     */
    public static void mobileShake(Context context, int milliseconds) {
        // The instanceof check also covers a null service, in which case nothing vibrates.
        Object service = context.getSystemService(Context.VIBRATOR_SERVICE);
        Vibrator localVibrator;
        if (service instanceof Vibrator) {
            localVibrator = (Vibrator) service;
            localVibrator.vibrate(milliseconds);
        }
    }

    /**
     * Multiplies by displayScale and truncates toward zero; with a scale of 1.5, 10 becomes 15 and
     * 3 becomes 4.
     */
    public static int pixelAdaptive(float pixel) {
        float uniform = displayScale();
        return (int) (uniform * pixel);
    }

    /**
     * Averages the long-side and short-side ratios against the base size, so orientation does not
     * matter. For a 1080 x 1920 screen on the 720 x 1280 base: (1920/1280 + 1080/720) / 2 is
     * 1.5.
     */
    public static float displayScale() {

        // Taking min and max makes the result the same in portrait and landscape.
        int   width  = Math.min(sScreenWidth, sScreenHeight);
        int   height = Math.max(sScreenWidth, sScreenHeight);
        // The long side is divided by sBaseHeight and the short side by sBaseWidth; with the
        // defaults this gives 1.5 each.
        float scY    = height / (float) sBaseHeight;
        float scX    = width / (float) sBaseWidth;
        float sc     = (scY + scX) / 2.0f;
        return sc;
    }

    public static int getSDKVersionNumber() {
        int sdkVersion;
        try {
            // Build.VERSION.SDK is a string, so a value that cannot be parsed yields 0 instead of
            // throwing.
            sdkVersion = Integer.parseInt(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            sdkVersion = 0;
        }
        return sdkVersion;
    }

    public static boolean isHuangGuangPad() {
        // Matches the device model exactly against a fixed string.
        return "XF-SR-016".equals(android.os.Build.MODEL);
    }

    /** 网络是否可用 */
    public static boolean isNetworkAvailable(Context context) {
        boolean state = false;
        // Uses the application context for the system service lookup; a null manager or no active
        // network gives false.
        ConnectivityManager conn = (ConnectivityManager) context.getApplicationContext()
                                                                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conn != null) {
            NetworkInfo info = conn.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                state = true;
            }
        }
        return state;
    }

    /** 移动网络or wifi **/
    public enum NetWorkState {
        /**
         * 无网络连接
         */
        NoState,
        /**
         * 移动网络
         */
        MobileState,
        /**
         * wifi网络
         */
        WifiState
    }

    /**
     * Matches when the build display string contains the same fixed string that isHuangGuangPad
     * compares against the model.
     */
    public static boolean isHuangGuangRom() {
        return !TextUtils.isEmpty(Build.DISPLAY) && (Build.DISPLAY.contains("XF-SR-016"));
    }
}
