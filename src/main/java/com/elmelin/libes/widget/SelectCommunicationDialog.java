/*
 * Shows a single-choice dialog of options looked up by parameter name and writes the chosen value
 * to the device through an AES128ModbusClient. Picking a row starts a chain of commands:
 * writeValue sends the value, a successful write runs confirmValue, and a successful confirmation
 * runs readValue, which reads the parameter back and compares it with the chosen option. Each step
 * reports failure through the listener's onClick, and only the read-back reports success. mList
 * and mDefaultSelected are set in the constructor, and every step indexes mList by the clicked
 * position.
 */
package com.elmelin.libes.widget;

import android.app.ProgressDialog;
import android.content.Context;

import com.elmelin.callback.MapCallBack;
import com.elmelin.libbase.bean.AES128ModbusClient;
import com.elmelin.libbase.bean.ModbusClient;
import com.elmelin.libbase.bean.SelectOption;
import com.elmelin.libbase.utils.BluetoothUtil;
import com.elmelin.libes.R;
import com.elmelin.util.common.HexUtil;
import com.elmelin.util.common.ListUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.i18n.I18nUtil;
import com.elmelin.widget.ExDialog;

import java.util.List;

public class SelectCommunicationDialog {

    private Context mContext;
    private String mTitle;
    private String mName;
    /**
     * Stays -1 when the current value matches no option, and is passed as-is to selectPosition.
     */
    private int mDefaultSelected = -1;
    private List<SelectOption> mList;
    private OnItemClickListener mListener;
    private ExDialog.Builder mBuilder;
    private final AES128ModbusClient mModbusClient;
    private ProgressDialog mProgressDialog;

    public SelectCommunicationDialog(Context context, String name, int defaultSelectedValue, String title,
                                     OnItemClickListener clickListener) {
        this.mContext = context;
        this.mName = name;
        this.mTitle = title;
        this.mListener = clickListener;

        mModbusClient = new AES128ModbusClient(context);
        mList = BluetoothUtil.getSelectOptionByName(mContext, name);

        // When no options exist for the name, the constructor stops here and show() later shows a
        // no-data toast instead of the dialog.
        if (mList == null) return;

        // The first option whose value equals defaultSelectedValue is preselected; later
        // duplicates are ignored.
        for (int i = 0; i < mList.size(); i++) {
            if (defaultSelectedValue == mList.get(i).getValue()) {
                this.mDefaultSelected = i;
                break;
            }
        }
    }

    private void writeValue(final int position) {
        showProgressDialog(String.format("%s %s", I18nUtil.getString(R.string.I18N_COMMON_PARAM_SETTING), mTitle));
        int setValue = mList.get(position).getValue();
        // The chosen value is encoded into 2 bytes before being placed in the write frame.
        byte[] value = HexUtil.intToBytes(setValue, 2);
        int addLength = BluetoothUtil.getOperationByName(mContext, mName).getAddLength();
        byte[] sendData = BluetoothUtil.getWriteDataByNameAndValue(mContext, mName, value, addLength);
        mModbusClient.sendCommand(sendData, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] response) {
                // Only a successful write moves on to confirmation; the progress dialog stays open
                // for the next steps.
                confirmValue(position);
            }

            @Override
            public void onFailure(int errorType) {

                dismissProgressDialog();
                mListener.onClick(I18nUtil.getString(R.string.I18N_COMMON_SET_FAILED), errorType, false);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 修改确认
     */
    private void confirmValue(final int position) {
        // Used as the operation name passed to BluetoothUtil, and written with the fixed two-byte
        // payload below and an addLength of 1.
        String typeName = "修改确认";
        byte[] value = HexUtil.hexStringToBytes("00AA");
        byte[] sendData = BluetoothUtil.getWriteDataByNameAndValue(mContext, typeName, value, 1);
        mModbusClient.sendCommand(sendData, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] response) {
                readValue(position);
            }

            @Override
            public void onFailure(int errorType) {

                dismissProgressDialog();
                mListener.onClick(I18nUtil.getString(R.string.I18N_COMMON_SET_FAILED), errorType, false);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void readValue(final int position) {
        byte[] sendData = BluetoothUtil.getReadDataByName(mContext, mName);
        mModbusClient.sendCommand(sendData, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] response) {
                // Success requires a non-null response whose integer value equals the chosen
                // option's value; a mismatch is reported as a set failure with code 100.
                if (response != null && mList.get(position).getValue() == HexUtil.bytesToInt(response)) {
                    mListener.onClick(mList.get(position).getName(), mList.get(position).getValue(), true);
                } else {
                    mListener.onClick(I18nUtil.getString(R.string.I18N_COMMON_SET_FAILED), 100, false);
                }
            }

            // A failed read-back is reported with the uninitialized-parameter message, not the
            // set-failed message used by the earlier steps.
            @Override
            public void onFailure(int errorType) {
                // 失败
                mListener.onClick(I18nUtil.getString(R.string.I18N_COMMON_PARAM_UNINITIALIZED), errorType, false);
            }

            @Override
            public void onFinish() {
                // In this step the progress dialog is closed in onFinish, while the write and
                // confirm steps close it in their onFailure.
                dismissProgressDialog();
            }
        });
    }

    public void show() {
        if (mList == null) {
            ToastUtil.showShort(R.string.I18N_COMMON_NO_DATA);
            return;
        }
        // The descriptions keep mList's order, so the clicked position indexes mList directly in
        // writeValue.
        List<String> descriptions = ListUtils.map(mList, new MapCallBack<SelectOption, String>() {
            @Override
            public String transform(SelectOption input) {
                return input.getDescription();
            }
        });
        mBuilder = ExDialog.Builder.newInstance(mContext);
        mBuilder.title(mTitle).
                list(descriptions)
                .cancelable(true)
                .selectPosition(mDefaultSelected)
                .selectIcon(com.elmelin.resourcelib.R.drawable.libblebase_icon_default_selection)
                .onItemClick(new ExDialog.OnItemClick() {
                    @Override
                    public void onItemClick(ExDialog exDialog, int position) {
                        writeValue(position);
                    }
                })
                .show();
    }

    private void showProgressDialog(String message) {
        // Each call creates a new dialog and overwrites mProgressDialog, so dismissProgressDialog
        // only closes the latest one.
        mProgressDialog = new ProgressDialog(mContext, R.style.CustomProgressDialog);
        mProgressDialog.setMessage("" + message);
        mProgressDialog.show();
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public interface OnItemClickListener {
        /**
         * On success valueChar is the option name and value its value; on failure valueChar is a
         * localized error message and value is the error type or 100.
         */
        void onClick(String valueChar, int value, boolean isSuccess);
    }
}
