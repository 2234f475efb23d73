/*
 * Turns numeric command status codes into localized labels read through the application context, a
 * display color and a success flag. Code 4 alone counts as success; 2 means executing, and 1, 5,
 * 6, 8 and 9 have their own labels.
 */
package com.priberel.libsetupparameter.utils;

import android.graphics.Color;

import com.priberel.libbase.BaseApplication;
import com.sg.libsetupparameter.R;

/**
 * 任务状态工具类
 */
public class TaskStatusUtil {

    /**
     * 根据后台状态转前台展示的状态
     */
    public static final String getStatusByCommandStatus(int command_status) {
        String task_status = "";
        // The executing label is the default, so every code except 8, unknown ones included, shows
        // as executing.
        task_status = BaseApplication.getApplication().getString(R.string.I18N_COMMON_EXECUTING);
        switch (command_status) {
            case 2:
                task_status = BaseApplication.getApplication().getString(R.string.I18N_COMMON_EXECUTING);
                break;
            case 8:
                task_status = BaseApplication.getApplication().getString(R.string.I18N_COMMON_EXECUTION_FINISH);
                break;
        }

        return task_status;
    }

    /**
     * 根据后台状态转前台展示的状态
     */
    public static final String getDetailStatusByCommandStatus(int command_status) {
        String task_status = "";
        // Codes other than 1, 2, 4, 5, 6 and 9 give an empty string.
        switch (command_status) {
            case 1:
                task_status = BaseApplication.getApplication().getString(R.string.I18N_COMMON_WAIT_FOR_EXECUTION);
                break;
            case 2:
                task_status = BaseApplication.getApplication().getString(R.string.I18N_COMMON_EXECUTING);
                break;
            case 4:
                task_status =  BaseApplication.getApplication().getString(R.string.I18N_COMMON_SUCCESS);
                break;
            case 5:
                task_status =  BaseApplication.getApplication().getString(R.string.I18N_COMMON_FAILED);
                break;
            case 6:
                task_status =  BaseApplication.getApplication().getString(R.string.I18N_COMMON_IV_OUTTIME);
                break;
            case 9:
                task_status =  BaseApplication.getApplication().getString(R.string.I18N_COMMON_CANCLE);
                break;
        }

        return task_status;
    }

    public static int getStatusColor(int status) {
        // Only 2 and 4 get their own colors; the default branch gives every other code, known or
        // not, the red used for 5, 6 and 9, so the initial 0 is never returned.
        int color = 0;
        switch (status) {
            case 2: //执行中
                color = Color.parseColor("#000000");
                break;
            case 4: //成功
                color = Color.parseColor("#2E8B57");
                break;
            case 5: //失败
            case 6: //超时(失败)
            case 9: //取消(失败)
            default:
                color = Color.parseColor("#CD5C5C");
                break;

        }
        return color;
    }

    /**
     * 根据状态判断是否设置成功
     */
    public static boolean isSuccess(int status) {
        // Matches only 4, the code that getStatusColor shows in green.
        return status == 4;
    }
}
