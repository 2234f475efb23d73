/*
 * Writes a switch menu item's on or off value to its register, then reads the register back to
 * check that the write took effect. show() picks the value from the checked state and starts the
 * write at once, and the confirm button of the inflated prompt view starts the same write. The
 * write callback chains to readValue(), and only a read-back value equal to mValue counts as
 * success. Every failure path shows the set-error message and reports false when a listener is
 * present.
 */
package com.elmelin.wifixmlparam.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.priberel.isolarui.widget.BaseButton;
import com.elmelin.lib.libwifimodbus.ModbusTask;
import com.elmelin.lib.libwifimodbus.ModbusTaskBuilder;
import com.elmelin.lib.libwifimodbus.ModbusTaskManager;
import com.elmelin.lib.libwifimodbus.WiFiHttpParam;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.i18n.I18nUtil;
import com.elmelin.wifixmlparam.R;
import com.elmelin.wifixmlparam.StorageHint;
import com.elmelin.wifixmlparam.bean.config.MenuItem;
import com.elmelin.wifixmlparam.bean.config.ReadType;
import com.elmelin.wifixmlparam.utils.HexUtil;
import com.elmelin.wifixmlparam.utils.ModbusRequest;

public class PromptConfigItemDialog implements View.OnClickListener {
    private String TAG = getClass().getSimpleName();

    private Context mContext;
    private MenuItem mItem;
    /**
     * Checked state given by the caller; it selects the on value or the off value of the item's
     * switch attributes.
     */
    private boolean mIsChecked;
    /**
     * Value most recently written; readValue() compares the read-back against it.
     */
    private int mValue;
    private OnButtonClickListener mListener;
    private  ProgressDialog mProgressDialog;

    private BaseButton btnCancel;
    private BaseButton btnConfirm;

    /**
     * Called with true and the read-back bytes after a verified write, or false and null when the
     * write, the read or the comparison fails.
     */
    public interface OnButtonClickListener {
        void onClick(boolean isConfirm, byte[] data);
    }

    public PromptConfigItemDialog(Context context, MenuItem item, boolean isChecked, String content, OnButtonClickListener listener) {
        this.mItem = item;
        this.mIsChecked = isChecked;
        this.mContext = context;
        this.mListener = listener;
        View rootView = LayoutInflater.from(context).inflate(R.layout.wifi_xml_dialog_prompt, null);
        TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) rootView.findViewById(R.id.tv_content);
        btnConfirm = (BaseButton) rootView.findViewById(R.id.btn_confirm);
        btnCancel = (BaseButton) rootView.findViewById(R.id.btn_cancel);

        String description = item.getDescription();
        // A null description falls back to the generic prompt title, and a null content to the
        // develop-item prompt text.
        tvTitle.setText(description == null ? I18nUtil.getString(R.string.I18N_COMMON_PROMPT) : description);
        tvContent.setText(content == null ? I18nUtil.getString(R.string.I18N_COMMON_PROMPT_DEVELOP_ITEM) : content);
        btnConfirm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        ( new AlertDialog.Builder(context)).setView(rootView);
    }

    public void show() {
        // The value is worked out again on each call, so it always follows mIsChecked; show()
        // writes without waiting for a button press.
        mValue = mIsChecked ? mItem.getSwitchAttri().getOnValue() : mItem.getSwitchAttri().getOffValue();
        writeValue();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == btnCancel.getId()) {

        } else if (v.getId() == btnConfirm.getId()) {
            mValue = mIsChecked ? mItem.getSwitchAttri().getOnValue() : mItem.getSwitchAttri().getOffValue();
            writeValue();
        }
    }

    private void writeValue() {
        // The switch value is always encoded as 2 bytes, one register, whatever the register's
        // data type, so the count sent in the HTTP parameters is 2 / 2 = 1.
        byte[] dataBuf = ModbusRequest.getConfigWriteDataByItem(mItem.getRegister(), com.elmelin.wifixmlparam.utils.HexUtil.intToBytes(mValue, 2));

        ModbusTaskBuilder builder = new ModbusTaskBuilder()
                .setTag(mItem.getName())
                .setData(dataBuf)
                .setCallBack(new ModbusTask.CallBack() {
                    @Override
                    public void onSuccess(byte[] dataBuf) {
                        // Response bytes are only logged; success is decided by the read-back,
                        // which starts even when dataBuf is null.
                        if (dataBuf != null) {
                            LogUtil.e(TAG, "" + HexUtil.bytesToHexString(dataBuf));
                        }
                        //再次读取写入的值进行校验
                        readValue();
                    }

                    @Override
                    public void onError(int errorCode) {
                        StorageHint.showSetErrorMessage(mContext, mItem.getDescription(), errorCode);
                        if (mListener != null) {
                            mListener.onClick(false, null);
                        }
                    }
                })
                .setHttpParams(WiFiHttpParam.setMultiParam(mItem.getRegister().getAddress() + "", "" + (com.elmelin.wifixmlparam.utils.HexUtil.intToBytes(mValue, 2).length / 2),
                        com.elmelin.wifixmlparam.utils.HexUtil.bytesToHexString(com.elmelin.wifixmlparam.utils.HexUtil.intToBytes(mValue, 2))));
        ModbusTaskManager.getInstance().send(builder);
    }

    /**
     * Reads the item's register with function code 4 when its read type is READ and 3 otherwise,
     * using the register's configured length.
     */
    private void readValue() {
        byte[] dataBuf = ModbusRequest.getConfigReadDataByItem(mItem.getRegister());
        ModbusTaskBuilder builder = new ModbusTaskBuilder()
                .setTag(mItem.getName())
                .setData(dataBuf)
                .setCallBack(new ModbusTask.CallBack() {
                    @Override
                    public void onSuccess(byte[] dataBuf) {
                        //获取当前数字值
                        int value = mItem.getRegister().getDataType().getType().toUpperCase().startsWith("S") ?
                                com.elmelin.wifixmlparam.utils.HexUtil.bytesToSInt(dataBuf) : com.elmelin.wifixmlparam.utils.HexUtil.bytesToInt(dataBuf);
                        //读取到的值与写入的值一致才算设置成功
                        if (mValue == value) {
                            StorageHint.showSetSuccessMessage();
                            if (mListener != null) {
                                mListener.onClick(true, dataBuf);
                            }
                        } else {
                            // A mismatch goes through onError with code 100, so the user sees the
                            // same set-error message as for a failed request.
                            onError(100);
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        StorageHint.showSetErrorMessage(mContext, mItem.getDescription(), errorCode);
                        if (mListener != null) {
                            mListener.onClick(false, null);
                        }
                    }
                })
                .setHttpParams(WiFiHttpParam.getParam(mItem.getRegister().getReadType() == ReadType.READ ? 4 : 3,
                        mItem.getRegister().getAddress() + "", mItem.getRegister().getLength() + ""));
        ModbusTaskManager.getInstance().send(builder);
    }

    private void showProgressDialog(String message) {
        mProgressDialog = new ProgressDialog(mContext, R.style.CustomProgressDialog);
        mProgressDialog.setMessage(message + "");
        mProgressDialog.show();
    }

    private void dismissProgressDialog() {
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
