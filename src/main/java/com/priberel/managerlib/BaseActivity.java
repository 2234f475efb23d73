/*
 * Base activity that registers each instance with the shared application object, reports resume
 * and pause to StatService, and checks connectivity on every resume, showing a dialog with cancel
 * and settings buttons when no network is available. It also stores per-user login counters
 * through TpzIniUtils and sets the application's new-version flag by comparing Bugly's upgrade
 * info with the installed version code. exitApp clears the activity list that onCreate adds to, so
 * subclasses calling super.onCreate keep that list complete.
 */
package com.priberel.managerlib;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.priberel.libsungrow.BaseApplication;
import com.priberel.libsungrow.entity.SungrowConstants;
import com.priberel.libsungrow.entity.UtilTool;
import com.priberel.libsungrow.utils.PreferenceUtils;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.stat.StatService;
import com.obsato.plug.TpzActivity;
import com.obsato.plug.utils.TpzIniUtils;

/**
 * @ClassName: BaseActivity.java
 * @Description: Activity基类，提供了Activity基本方法和属性，以及公用方法
 */
public class BaseActivity extends TpzActivity {
    /**
     * Reads the static BASE_CTX when the activity object is constructed, so the application must
     * have set it before any activity is created, or onCreate's addActivity call has nothing to
     * call on.
     */
    protected BaseApplication application = BaseApplication.BASE_CTX;
    private PreferenceUtils pu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pu = PreferenceUtils.getInstance(this);
        application.addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        // Runs on every resume, so coming back from the settings screen opened by the dialog tests
        // the network again and can show a fresh dialog.
        if (!checkNetWork(this)) {
            popFailureDialog(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    /**
     * 确认网络连接问题
     *
     * @param context
     * @return
     */
    public static boolean checkNetWork(Context context) {
        boolean newWorkOK = false;
        ConnectivityManager connectManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo gives null when no network is active; both that case and an
        // unavailable network leave the result false.
        NetworkInfo netWrokInfo = connectManager.getActiveNetworkInfo();
        if (netWrokInfo != null && netWrokInfo.isAvailable()) {
            newWorkOK = true;
        }
        return newWorkOK;
    }

    /**
     * 网络连接错误，弹出提示对话框
     */
    public static void popFailureDialog(final Context context) {

        // Static so callers outside an activity subclass can use it; the context must be able to
        // start activities for the setup button to work.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();

        // The dialog is shown before its content is replaced, so the custom layout set below takes
        // the place of the default AlertDialog content and the two buttons can be found in it.
        dialog.show();

        Window window = dialog.getWindow();
        window.setContentView(R.layout.network_failture_dialog);
        Button cancels = (Button) window.findViewById(R.id.cancels);
        Button setup = (Button) window.findViewById(R.id.setup);

        cancels.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        setup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the general system settings screen rather than a specific network page,
                // then closes the dialog.
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                context.startActivity(intent);
                dialog.cancel();
            }
        });
    }

    /**
     * 获取保存的用户登录次数
     *
     * @param userId
     * @return
     */

    public long getLoginNum(String userId) {
        // The key is LOGIN_NUM followed by the user id, so each user has a separate counter, e.g.
        // user "42" reads LOGIN_NUM + "42"; a user with nothing stored gets 0.
        return TpzIniUtils.getLong(SungrowConstants.LOGIN_NUM + userId, 0);

    }

    /**
     * 保存用户登录次数
     *
     * @param userId
     * @param num
     * @return
     */

    public long setLoginNum(String userId, long num) {
        // Stores the given value as is and hands it back; any counting up is left to the caller.
        TpzIniUtils.putLong(SungrowConstants.LOGIN_NUM + userId, num);
        return num;
    }

    /**
     * 检查更新
     */
    public void checkUpgrade(boolean ifClick, boolean showWindow) {
        // Runs a check with fixed arguments first; the caller's ifClick is only used in the second
        // call below, and only when showWindow is true.
        Beta.checkUpgrade(false, true);
        UpgradeInfo info = Beta.getUpgradeInfo();

        // A missing upgrade info or a version code not above the installed one both clear the
        // flag, e.g. remote 12 against installed 12 gives false.
        if (null != info && info.versionCode > UtilTool.getVersionCode(this)) {
            application.ifHasNewVersion = true;
            if (showWindow) {
                Beta.checkUpgrade(ifClick, false);
            }
        } else {
            application.ifHasNewVersion = false;
        }
    }


    /**
     * @Title: exitApp
     * @Description: 退出系统
     */
    protected void exitApp() {
        // Finishes this activity and empties the application's activity list before ending the
        // process.
        finish();
        application.clearActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.gc();
        ActivityManager activityMgr = (ActivityManager) this
                .getSystemService(ACTIVITY_SERVICE);
        activityMgr.killBackgroundProcesses(getPackageName());
        activityMgr.restartPackage(getPackageName());
    }
}
