/*
 * Asks the user to confirm switching an item on or off and writes the matching dictionary key to
 * one register over Modbus. show() picks the key whose text is "1" when checked or "0" when not
 * and keeps it in mValue, which writeValue() and both callbacks share. BUTTON items wait for the
 * dialog's action and count the write as done once it succeeds. Other types skip the dialog, write
 * at once, and then readValue() reads the register back to confirm. The listener hears the outcome
 * either way.
 */
package com.elmelin.developer.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.elmelin.developer.bean.AddressType;
import com.elmelin.developer.bean.ControlType;
import com.elmelin.developer.bean.Item;
import com.elmelin.lib.libwifimodbus.ModbusTask;
import com.elmelin.lib.libwifimodbus.ModbusTaskBuilder;
import com.elmelin.lib.libwifimodbus.ModbusTaskManager;
import com.elmelin.lib.libwifimodbus.ModbusTcp;
import com.elmelin.lib.libwifimodbus.WiFiHttpParam;
import com.elmelin.lib.libwifimodbus.WifiConnectManager;
import com.elmelin.storage.R;
import com.elmelin.util.common.HexUtil;
import com.elmelin.util.i18n.I18nUtil;
import com.elmelin.widget.ExDialog;
import com.elmelin.wifixmlparam.StorageHint;

public class PromptDevelopItemDialog {
    private String TAG = getClass().getSimpleName();
    /**
     * Dictionary key chosen in show(). It stays 0 when no entry's text matches the requested
     * state, and that 0 is then written.
     */
    private int mValue;
    private ExDialog.Builder mBuilder;
    /**
     * Requested state: true looks for the dictionary text "1", false for "0".
     */
    private boolean mIsChecked = false;
    private Item mItem;
    private Context mContext;
    private OnButtonClickListener mListener;
    private String mTitle;
    private String mMsg;
    private ProgressDialog mProgressDialog;

    public PromptDevelopItemDialog(Context context, Item item, boolean isChecked, String title, String msg, OnButtonClickListener listener) {
        this.mItem = item;
        this.mIsChecked = isChecked;
        this.mContext = context;
        this.mListener = listener;
        this.mTitle = title;
        this.mMsg = msg;
    }

    public void show() {
        mBuilder = ExDialog.Builder.newInstance(mContext);
        if (mTitle == null) {
            mTitle = I18nUtil.getString(R.string.I18N_COMMON_PROMPT);
        }
        // The title is only set when it differs from the default prompt text, so a null or default
        // title leaves the builder's title unset.
        if (!mTitle.equals(I18nUtil.getString(R.string.I18N_COMMON_PROMPT))) {
            mBuilder.title(mTitle);
        }
        if (mMsg == null) {
            mMsg = I18nUtil.getString(R.string.I18N_COMMON_PROMPT_DEVELOP_ITEM);
        }
        mBuilder.content(mMsg);
        // BUTTON items write only after the user confirms in the dialog. Other types never show
        // the dialog and write straight away.
        if (mItem.getControlType().equals(ControlType.BUTTON)) {
            mBuilder.onAction(new ExDialog.ActionButtonCallback() {
                @Override
                public void onClick(ExDialog dialog, Boolean isClick) {
                    // isClick is false when the user closes without confirming, and then nothing
                    // is written.
                    if (isClick) {
                        try {
                            // The first key whose text matches wins. For example, dict {0:"0",
                            // 1:"1"} with mIsChecked true gives mValue 1.
                            for (int temp : mItem.getValueDict().keySet()) {
                                if ((mIsChecked ? "1" : "0").equals(mItem.getValueDict().get(temp))) {
                                    mValue = temp;
                                    break;
                                }
                            }
                        } catch (NumberFormatException e) {
                            StorageHint.showSetErrorMessage(mContext, mItem.getName(), 0);
                            return;
                        }
                        writeValue();
                    }
                }
            }).show();
        } else {
            // Same lookup as the BUTTON path, run immediately with no user confirmation.
            try {
                for (int temp : mItem.getValueDict().keySet()) {
                    if ((mIsChecked ? "1" : "0").equals(mItem.getValueDict().get(temp))) {
                        mValue = temp;
                        break;
                    }
                }
            } catch (NumberFormatException e) {
                StorageHint.showSetErrorMessage(mContext, mItem.getName(), 0);
                return;
            }
            writeValue();

        }
    }

    private void writeValue() {
        if (mItem.getControlType().equals(ControlType.BUTTON)) {
            // Only BUTTON items get a progress dialog. For other types, dismissProgressDialog()
            // later finds none and does nothing.
            showProgressDialog(String.format("%s %s", I18nUtil.getString(R.string.I18N_COMMON_PARAM_SETTING), mItem.getDescription()));
        }

        // Two bytes mean one register, since the count passed below is bytes.length / 2 = 1.
        byte[] bytes = HexUtil.intToBytes(mValue, 2);
        byte[] data = ModbusTcp.generateWriteRequest(WifiConnectManager.getInstance().getSlaveAddress(), mItem.getAddress(), bytes.length / 2, bytes);

        ModbusTaskBuilder builder = new ModbusTaskBuilder();
        // The write is attached both as a Modbus TCP frame and as HTTP parameters holding address,
        // register count and the hex payload.
        builder.setTag(mItem.getDescription())
                .setData(data)
                .setHttpParams(WiFiHttpParam.setMultiParam("" + mItem.getAddress(), "" + bytes.length / 2, HexUtil.bytesToHexString(bytes)))
                .setCallBack(new ModbusTask.CallBack() {
                    @Override
                    public void onSuccess(byte[] bytes) {
                        if (bytes != null) {
                            Log.e(TAG, "" + HexUtil.bytesToHexString(bytes));
                        }
                        // BUTTON items update the item as soon as the write succeeds. Other types
                        // confirm first by reading the register back.
                        if (mItem.getControlType().equals(ControlType.BUTTON)) {
                            dismissProgressDialog();
                            StorageHint.showSetSuccessMessage();
                            mItem.setValue(mValue);
                            if (mListener != null) {
                                mListener.onClick(mIsChecked, mItem);
                            }
                        } else {
                            readValue();
                        }
                    }

                    @Override
                    public void onError(int i) {
                        // Reports the requested mIsChecked, unlike the read-back error path, which
                        // reports false.
                        dismissProgressDialog();
                        StorageHint.showSetErrorMessage(mContext, mItem.getName(), i);
                        if (mListener != null) {
                            mListener.onClick(mIsChecked, mItem);
                        }
                    }
                });
        ModbusTaskManager.getInstance().send(builder);
    }

    private void readValue() {
        int length;
        // 32-bit types span two registers and everything else one, even though the write above
        // sends a single register.
        switch (mItem.getDataType()) {
            case U32:
            case S32:
                length = 2;
                break;
            default:
                length = 1;
        }
        // 4: input registers, 3: holding registers
        int regType = mItem.getAddressType() == AddressType.READ ? 4 : 3;
        byte[] data = ModbusTcp.generateRequest(WifiConnectManager.getInstance().getSlaveAddress(), regType, mItem.getAddress(), length);
        ModbusTaskBuilder builder = new ModbusTaskBuilder();
        builder.setTag(mItem.getDescription())
                .setData(data)
                .setHttpParams(WiFiHttpParam.getParam(regType, "" + mItem.getAddress(), "" + length))
                .setCallBack(new ModbusTask.CallBack() {
                    @Override
                    public void onSuccess(byte[] bytes) {
                        // Type names starting with S are decoded as signed. The write only counts
                        // when the read value equals mValue, and a mismatch is routed through
                        // onError(0).
                        int val = mItem.getDataType().getType().toUpperCase().startsWith("S") ? HexUtil.bytesToSInt(bytes) : HexUtil.bytesToInt(bytes);
                        if (bytes == null || mValue != val) {
                            onError(0);
                        } else {
                            StorageHint.showSetSuccessMessage();
                            mItem.setValue(mValue);
                            if (mListener != null) {
                                mListener.onClick(mIsChecked, mItem);
                            }
                        }
                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(int i) {
                        StorageHint.showSetErrorMessage(mContext, mItem.getName(), i);
                        if (mListener != null) {
                            // A failed read-back always reports false, whatever state was
                            // requested.
                            mListener.onClick(false, mItem);
                        }
                        dismissProgressDialog();
                    }
                });
        ModbusTaskManager.getInstance().send(builder);
    }

    private void showProgressDialog(String msg) {
        mProgressDialog = new ProgressDialog(mContext, R.style.CustomProgressDialog);
        mProgressDialog.setMessage("" + msg);
        mProgressDialog.show();
    }

    /**
     * Does nothing when no progress dialog was created, as happens for non-BUTTON items.
     */
    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Receives the item after each attempt. isOpen is mIsChecked, except after a failed read-back,
     * where it is false.
     */
    public interface OnButtonClickListener {
        void onClick(boolean isOpen, Item item);
    }
}
