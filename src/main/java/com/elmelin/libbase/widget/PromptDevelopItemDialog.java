/*
 * Confirms and writes an engineer-mode item value over an encrypted Modbus client, then reports
 * the outcome to a listener. show() picks the dictionary key whose text is "1" or "0" for the
 * checked state and hands it to writeValue(). BUTTON items first ask for confirmation in an
 * ExDialog, while other items write at once. BUTTON writes count as done on the write reply alone;
 * other items go on to readValue(), which reads the register back and compares it with the written
 * number. The progress dialog, mValue and mModbusClient are shared by these asynchronous
 * callbacks.
 */
package com.elmelin.libbase.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.elmelin.libbase.bean.AES128ModbusClient;
import com.elmelin.libbase.bean.ModbusClient;
import com.elmelin.libbase.bean.developer.ControlType;
import com.elmelin.libbase.bean.developer.Item;
import com.elmelin.libbase.utils.BluetoothUtil;
import com.elmelin.libbase.utils.ViewDataUtil;
import com.elmelin.resourcelib.R;
import com.elmelin.util.common.HexUtil;
import com.elmelin.util.i18n.I18nUtil;
import com.elmelin.widget.ExDialog;

/**
 * 工程师模式，写入提示框
 */

public class PromptDevelopItemDialog {
    private String TAG = getClass().getSimpleName();
    private OnButtonClickListener mListener;
    private boolean mIsChecked;
    private Context mContext;
    private Item mItem;
    /**
     * Dictionary key chosen for the write, reused by the read-back comparison and stored into the
     * item on success. If no entry matches, it keeps its earlier value, which is 0 on a fresh
     * instance.
     */
    private int mValue;
    private ProgressDialog mProgressDialog;
    /**
     * Created anew in each show() call, so show() must run before writeValue() or readValue() use
     * it.
     */
    private AES128ModbusClient mModbusClient;
    private String mTitle;
    private String mMsg;
    private ExDialog.Builder mBuilder;

    public PromptDevelopItemDialog(Context context, Item item, boolean isChecked, String title, String msg, OnButtonClickListener listener) {
        this.mItem = item;
        this.mIsChecked = isChecked;
        this.mContext = context;
        this.mListener = listener;
        this.mTitle = title;
        this.mMsg = msg;
    }

    public void show() {
        mModbusClient = new AES128ModbusClient(mContext);
        mBuilder = ExDialog.Builder.newInstance(mContext);
        if (mTitle == null) {
            mTitle = I18nUtil.getString(R.string.I18N_COMMON_PROMPT);
        }
        // A title equal to the default prompt text is left off the builder, so a null title and
        // the explicit default both show no custom title.
        if (!mTitle.equals(I18nUtil.getString(R.string.I18N_COMMON_PROMPT))) {
            mBuilder.title(mTitle);
        }
        if (mMsg == null) {
            mMsg = I18nUtil.getString(R.string.I18N_COMMON_PROMPT_DEVELOP_ITEM);
        }
        mBuilder.content(mMsg);
        // Only BUTTON items get a confirmation; for any other control type the builder set up
        // above is never shown.
        if (mItem.getControlType().equals(ControlType.BUTTON)) {
            mBuilder.onAction(new ExDialog.ActionButtonCallback() {
                @Override
                public void onClick(ExDialog dialog, Boolean ret) {
                    // A false result is the cancel choice and does nothing: no write and no
                    // listener call.
                    if (ret) {
                        try {
                            // Example: with the dictionary {0:"0", 1:"1"} and mIsChecked true, key
                            // 1 matches and becomes mValue. The first match in the key set's
                            // iteration order wins.
                            for (int key : mItem.getValueDict().keySet()) {
                                if ((mIsChecked ? "1" : "0").equals(mItem.getValueDict().get(key))) {
                                    mValue = key;
                                    break;
                                }
                            }
                        } catch (NumberFormatException e) {
                            // The error is shown with code 0 and the write is skipped.
                            ViewDataUtil.showSetErrorMessage(mContext, mItem.getName(), 0);
                            return;
                        }
                        writeValue();
                    }
                }
            }).show();
        } else {
            try {
                 for (int key : mItem.getValueDict().keySet()) {
                     if ((mIsChecked ? "1" : "0").equals(mItem.getValueDict().get(key))) {
                         mValue = key;
                         break;
                     }
                 }
             } catch (NumberFormatException e) {
                 ViewDataUtil.showSetErrorMessage(mContext, mItem.getName(), 0);
                 return;
             }
             writeValue();
        }
    }

    private void writeValue() {
        if (mItem.getControlType().equals(ControlType.BUTTON)) {
            // Progress is shown only for BUTTON items; for others mProgressDialog stays null,
            // which is why dismissProgressDialog() checks for null.
            showProgressDialog(String.format("%s %s", I18nUtil.getString(R.string.I18N_COMMON_PARAM_SETTING), mItem.getDescription()));
        }
        byte[] writeDatas = BluetoothUtil.getDeveloperWriteDataByItem(mItem, HexUtil.intToBytes(mValue, 2));
        mModbusClient.sendCommand(writeDatas, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] datas) {
                if (datas != null) {
                    Log.e(TAG, "" + HexUtil.bytesToHexString(datas));
                }

                // BUTTON items treat the write reply as success; other items verify by reading
                // back before reporting.
                if (mItem.getControlType().equals(ControlType.BUTTON)) {
                    dismissProgressDialog();
                    ViewDataUtil.showSetSuccessMessage(mContext, mItem.getName());
                    mItem.setValue(mValue);
                    if (mListener != null) {
                        mListener.onClick(mIsChecked, mItem);
                    }
                } else {
                    readValue();
                }
            }

            @Override
            public void onFailure(int code) {

                dismissProgressDialog();
                ViewDataUtil.showSetErrorMessage(mContext, mItem.getName(), code);

                // Here the listener gets the requested checked state even though the write failed,
                // unlike read-back failures, which pass false.
                if (mListener != null) {
                    mListener.onClick(mIsChecked, mItem);
                }
            }

            @Override
            public void onFinish() {

            }

        });
    }

    private void readValue() {
        byte[] readDatas = BluetoothUtil.getDeveloperReadDataByItem(mItem);
        mModbusClient.sendCommand(readDatas, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] datas) {
                // Data types whose type name starts with "S", in either case, are parsed as signed
                // and all others as unsigned.
                int value = mItem.getDataType().getType().toUpperCase().startsWith("S") ? HexUtil.bytesToSInt(datas) : HexUtil.bytesToInt(datas);
                // A mismatched or missing reply is routed to onFailure(0), so the listener gets
                // false and the error shows with code 0.
                if (datas != null && mValue == value) {
                    ViewDataUtil.showSetSuccessMessage(mContext, mItem.getName());
                    mItem.setValue(mValue);
                    if (mListener != null) {
                        mListener.onClick(mIsChecked, mItem);
                    }
                } else {
                    onFailure(0);
                }
                // After a mismatch, dismissProgressDialog() runs twice; the isShowing check makes
                // the second call a no-op.
                dismissProgressDialog();
            }

            @Override
            public void onFailure(int code) {
                ViewDataUtil.showSetErrorMessage(mContext, mItem.getName(), code);
                if (mListener != null) {
                    mListener.onClick(false, mItem);
                }
                dismissProgressDialog();
            }

            @Override
            public void onFinish() {

            }

        });
    }

    private void showProgressDialog(String msg) {
        mProgressDialog = new ProgressDialog(mContext, R.style.CustomProgressDialog);
        mProgressDialog.setMessage("" + msg);
        mProgressDialog.show();
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public interface OnButtonClickListener {
        void onClick(boolean isChecked, Item item);
    }
}
