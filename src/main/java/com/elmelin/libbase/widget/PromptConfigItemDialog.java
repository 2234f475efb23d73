/*
 * Writes a switch item's on or off value to its register and then reads the register back to
 * confirm it. The constructor inflates a prompt layout with a title and a message and wires both
 * buttons to onClick. show() picks the value from mIsChecked and starts the write at once.
 * writeValue() sends the value as two bytes and on success calls readValue(), which decodes the
 * reply as signed or unsigned by data type. The listener hears of success only when that value
 * equals the one sent; any failure shows an error message and reports false.
 */
package com.elmelin.libbase.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.elmelin.libbase.bean.AES128ModbusClient;
import com.elmelin.libbase.bean.ModbusClient;
import com.elmelin.libbase.bean.config.MenuItem;
import com.elmelin.libbase.utils.BluetoothUtil;
import com.elmelin.libbase.utils.ViewDataUtil;
import com.elmelin.resourcelib.R;
import com.elmelin.util.common.HexUtil;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.i18n.I18nUtil;
import com.elmelin.widget.BaseButton;

// 初始化系统设置提示对话框
public class PromptConfigItemDialog implements View.OnClickListener {

    private MenuItem mItem;
    private Context mContext;
    private OnButtonClickListener mListener;

    private String TAG = this.getClass().getSimpleName();

    private ProgressDialog mProgressDialog;
    /**
     * True selects the switch's on value and false its off value.
     */
    private boolean mIsChecked;
    private final AES128ModbusClient mModbusClient;
    /**
     * Last value sent, kept so the read-back can be compared with it.
     */
    private int mValue;

    private BaseButton btnConfirm, btnCancel;

    public PromptConfigItemDialog(Context context, MenuItem item, boolean isChecked, final String msg, final OnButtonClickListener listener) {
        this.mItem = item;
        this.mIsChecked = isChecked;
        this.mContext = context;
        this.mListener = listener;

        mModbusClient = new AES128ModbusClient(context);

        View rootView = LayoutInflater.from(context).inflate(R.layout.libblebase_dialog_prompt,null);

        TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) rootView.findViewById(R.id.tv_content);

        btnConfirm = (BaseButton) rootView.findViewById(R.id.btn_confirm);
        btnCancel = (BaseButton) rootView.findViewById(R.id.btn_cancel);

        // A null description falls back to the generic prompt title.
        String title = item.getDescription();
        if (title == null) {
            title = I18nUtil.getString(R.string.I18N_COMMON_PROMPT);
        }
        tvTitle.setText(title);

        // A null message falls back to a default prompt text.
        if (msg == null) {
            tvContent.setText(I18nUtil.getString(R.string.I18N_COMMON_PROMPT_DEVELOP_ITEM));
        } else {
            tvContent.setText(msg);
        }

        btnConfirm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        new AlertDialog.Builder(context)
                .setView(rootView);
    }

    /**
     * Shows no view; it picks the value and sends the write straight away.
     */
    public void show() {
        if (mIsChecked) {
            mValue = mItem.getSwitchAttri().getOnValue();
        } else {
            mValue = mItem.getSwitchAttri().getOffValue();
        }

        writeValue();
    }

    @Override
    public void onClick(View v) {
        // Cancel does nothing, and confirm sends the value chosen by mIsChecked again.
        if (v.getId() == btnCancel.getId()) {

        } else if (v.getId() == btnConfirm.getId()) {
            if (mIsChecked) {
                mValue = mItem.getSwitchAttri().getOnValue();
            } else {
                mValue = mItem.getSwitchAttri().getOffValue();
            }

            writeValue();
        }
    }

    private void writeValue() {
        // The value is always encoded in 2 bytes, whatever the register's data type.
        byte[] command = BluetoothUtil.getConfigWriteDataByItem(mItem.getRegister(), HexUtil.intToBytes(mValue, 2));

        mModbusClient.sendCommand(command, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] data) {
                if (data != null) {
                    LogUtil.e(TAG, "" + HexUtil.bytesToHexString(data));
                }

                // The write's own success is not reported; the read-back alone decides the result
                // the user and the listener see.
                readValue();
            }

            @Override
            public void onFailure(int errorCode) {
                ViewDataUtil.showSetErrorMessage(mContext, mItem.getDescription(), errorCode);

                if (mListener != null) {
                    mListener.onClick(false, null);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void readValue() {

        byte[] command = BluetoothUtil.getConfigReadDataByItem(mItem.getRegister());

        mModbusClient.sendCommand(command, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] data) {

                int value;
                // Types whose name starts with S, such as S16, are decoded as signed, so an off
                // value of -1 can match the reply.
                if (mItem.getRegister().getDataType().getType().toUpperCase().startsWith("S")) { // 有符号
                    value = HexUtil.bytesToSInt(data);
                } else {
                    value = HexUtil.bytesToInt(data);
                }

                // A read-back that differs from mValue goes through onFailure, so the user sees an
                // error and the listener gets false.
                if (data == null || mValue != value) {
                    onFailure(100);
                } else {
                    ViewDataUtil.showSetSuccessMessage(mContext, mItem.getDescription());

                    if (mListener != null) {
                        mListener.onClick(true, data);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode) {
                ViewDataUtil.showSetErrorMessage(mContext, mItem.getDescription(), errorCode);

                if (mListener != null) {
                    mListener.onClick(false, null);
                }
            }

            // This path opens no progress dialog, so there is nothing to close here.
            @Override
            public void onFinish() {

            }
        });
    }

    private void showProgressDialog(String message) {
        mProgressDialog = new ProgressDialog(mContext, R.style.CustomProgressDialog);
        mProgressDialog.setMessage(message + "");
        mProgressDialog.show();
    }

    /**
     * Does nothing unless a dialog was created and is still showing.
     */
    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Called with true and the read-back data on success, or with false and null on failure.
     */
    public interface OnButtonClickListener {
        void onClick(boolean isSuccess, byte[] data);
    }
}
