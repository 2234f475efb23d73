/*
 * Maps the integer status of a command task to a localized label, a text color and a success flag,
 * all from the same code values.
 */
package com.priberel.operationlib.utils;

import android.graphics.Color;

import com.priberel.libbase.BaseApplication;
import com.priberel.operationlib.R;

/**
 * <p>Description: TaskStatusUtil</p>.
 *
 */
public class TaskStatusUtil {
    public static final String getStatusByCommandStatus(int commandStatus) {
        // Only code 8 yields the finished label. Every other code, including 2 and failure codes
        // such as 5, shows as executing.
        String status = BaseApplication.getApplication().getString(R.string.I18N_COMMON_EXECUTING);
        if (commandStatus == 2) {
            //执行中
            status = BaseApplication.getApplication().getString(R.string.I18N_COMMON_EXECUTING);
        } else if (commandStatus == 8) {
            //执行完毕
            status = BaseApplication.getApplication().getString(R.string.I18N_COMMON_EXECUTION_FINISH);
        }
        return status;
    }

    public static final String getDetailStatusByCommandStatus(int commandStatus) {
        String status = "";
        // Codes 1, 2, 4, 5, 6 and 9 have labels. Any other code returns an empty string, including
        // 8, which getStatusByCommandStatus reports as finished.
        switch (commandStatus) {
            case 1://等待执行
                status = BaseApplication.getApplication().getString(R.string.I18N_COMMON_WAIT_FOR_EXECUTION);
                break;
            case 2://执行中
                status = BaseApplication.getApplication().getString(R.string.I18N_COMMON_EXECUTING);
                break;
            case 4://成功
                status = BaseApplication.getApplication().getString(R.string.I18N_COMMON_SUCCESS);
                break;
            case 5://失败
                status = BaseApplication.getApplication().getString(R.string.I18N_COMMON_FAILED);
                break;
            case 6://超时
                status = BaseApplication.getApplication().getString(R.string.I18N_COMMON_IV_OUTTIME);
                break;
            case 9://已取消
                status = BaseApplication.getApplication().getString(R.string.I18N_COMMON_CANCLE);
                break;
            default:
                break;
        }

        return status;
    }

    public static int getStatusColor(int commandStatus) {
        // The red default covers every code except 2 (black) and 4 (green), so failures, timeouts
        // and cancellations share it.
        int color = Color.parseColor("#CD5C5C");
        if (commandStatus == 2) {
            //黑色：执行中
            color = Color.BLACK;
        } else if (commandStatus == 4) {
            //绿色，成功(完成)
            color = Color.parseColor("#2E8B57");
        }
        return color;
    }

    /**
     * 根据状态值，判断是否展示成功
     */
    public static boolean isSuccess(int commandStatus) {
        boolean isSuccess = false;
        // Only code 4 counts as success, the same code that getStatusColor paints green.
        if (commandStatus == 4) {
            isSuccess = true;
        }
        return isSuccess;
    }
}
