/*
 * Builds dialogs for the BLE screens using the AlertView library. The two showTip variants create
 * a non-cancelable tip with one confirm item and show it at once; one of them passes confirmation
 * to a confirmClick callback. The four progress builders each inflate the same
 * optimizer_bluetooth_conn layout and fill in its icon, percentage and message. They attach it as
 * an extra view and return the dialog without showing it, so the caller decides when to show and
 * dismiss it.
 */
package com.priberel.blelib.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priberel.blelib.R;
import com.obsato.plug.ui.alertview.AlertView;
import com.obsato.plug.ui.alertview.OnItemClickListener;

public class BleAlertUtils {

    /**
     * The title comes from R.string.tips and the body is the given tip. The items array holds only
     * the confirm label, and the cancel label is passed separately. listener is dereferenced on
     * any click whose position is not -1, so it must not be null.
     */
    public static void showTip(Context context,String tip,final confirmClick listener) {
        String[] items = {context.getString(R.string.I18N_COMMON_DETERMINE)};
        AlertView mAlertView = new AlertView(context.getString(R.string.tips), tip, context.getString(R.string.I18N_COMMON_CANCLE),
                items, null,context, AlertView.Style.Alert, new OnItemClickListener(){
            public void onItemClick(Object o,int position){
                // Only positions other than -1 reach onConfirm; a -1 click is ignored here.
                if (position != -1)
                    listener.onConfirm();

            }
        });

       mAlertView.setCancelable(false);
        mAlertView.show();
    }

    /**
     * Same tip dialog with no cancel label and no click listener, so choosing the confirm item
     * reports nothing back.
     */
    public static void showTip(Context context,String tip) {
        String[] items = {context.getString(R.string.I18N_COMMON_DETERMINE)};
        AlertView mAlertView = new AlertView(context.getString(R.string.tips), tip, null,
                items, null,context, AlertView.Style.Alert, null);

        mAlertView.setCancelable(false);
        mAlertView.show();
    }


    /**
     * Implemented by callers of the three-argument showTip to react to confirmation.
     */
    public interface confirmClick{
        void onConfirm();
    }

    /**
     * 蓝牙连接进度条
     */
    public static AlertView showBlueToothConnAlert(Context context) {
        // Title, message, cancel and item slots are all null, so the content set here is the
        // inflated view added below.
        AlertView mAlertView = new AlertView(null, null, null, null, null,
                context, AlertView.Style.Alert, null);

        View extView = LayoutInflater.from(context).inflate(R.layout.optimizer_bluetooth_conn, null);

        ImageView mIvTitle = (ImageView) extView.findViewById(R.id.iv_title);
        TextView mLlProgress = (TextView) extView.findViewById(R.id.ll_progress);
        TextView mTvTip = (TextView) extView.findViewById(R.id.tv_tip);

        mIvTitle.setImageResource(R.drawable.img_bluetooth_conn);
        // The percentage is a fixed label for each stage: 10% for connecting, and 50% for upload,
        // check and start. Nothing in this class changes it afterwards.
        mLlProgress.setText("10%");
        mTvTip.setText(R.string.I18N_COMMON_BLUETOOTH_IS_CONNECTING);
        mAlertView.addExtView(extView);
        return mAlertView;
    }

    /**
     * Upload-stage variant of the connection dialog: it differs only in its icon, its 50% label
     * and its uploading message.
     */
    public static AlertView showBlueToothDataUploadAlert(Context context) {
        AlertView mAlertView = new AlertView(null, null, null, null, null,
                context, AlertView.Style.Alert, null);

        View extView = LayoutInflater.from(context).inflate(R.layout.optimizer_bluetooth_conn, null);

        ImageView mIvTitle = (ImageView) extView.findViewById(R.id.iv_title);
        TextView mLlProgress = (TextView) extView.findViewById(R.id.ll_progress);
        TextView mTvTip = (TextView) extView.findViewById(R.id.tv_tip);


        mIvTitle.setImageResource(R.drawable.img_bluetooth_upload);
        mLlProgress.setText("50%");
        mTvTip.setText(R.string.I18N_COMMON_DATA_IS_UPLOADING);
        mAlertView.addExtView(extView);
        return mAlertView;
    }


    /**
     * Connection-check variant, also fixed at 50%.
     */
    public static AlertView showBlueToothCheckAlert(Context context) {
        AlertView mAlertView = new AlertView(null, null, null, null, null,
                context, AlertView.Style.Alert, null);

        View extView = LayoutInflater.from(context).inflate(R.layout.optimizer_bluetooth_conn, null);

        ImageView mIvTitle = (ImageView) extView.findViewById(R.id.iv_title);
        TextView mLlProgress = (TextView) extView.findViewById(R.id.ll_progress);
        TextView mTvTip = (TextView) extView.findViewById(R.id.tv_tip);


        mIvTitle.setImageResource(R.drawable.img_bluetooth_check);
        mLlProgress.setText("50%");
        mTvTip.setText(R.string.I18N_COMMON_CONN_IS_CHECKING);
        mAlertView.addExtView(extView);
        return mAlertView;
    }

    public static AlertView showStartProgressAlert(Context context) {
        // Unlike the other progress builders, this one passes a cancel label but a null listener,
        // so a click is not reported back to the caller.
        AlertView mAlertView = new AlertView(null, null, context.getString(R.string.I18N_COMMON_CANCLE), null, null,
                context, AlertView.Style.Alert, null);

        View extView = LayoutInflater.from(context).inflate(R.layout.optimizer_bluetooth_conn, null);

        ImageView mIvTitle = (ImageView) extView.findViewById(R.id.iv_title);
        TextView mLlProgress = (TextView) extView.findViewById(R.id.ll_progress);
        TextView mTvTip = (TextView) extView.findViewById(R.id.tv_tip);

        mIvTitle.setImageResource(R.drawable.img_start_setting);
        mLlProgress.setText("50%");
        mTvTip.setText(R.string.I18N_COMMON_OPTIMIZER_IS_STARTING);
        mAlertView.addExtView(extView);
        return mAlertView;
    }
}
