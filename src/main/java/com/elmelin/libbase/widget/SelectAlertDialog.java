/*
 * Lists the options for a named parameter, writes the chosen option's value over an encrypted
 * Modbus client, and confirms it by reading the parameter back. show() loads the options from
 * either the SD tables or the regular ones, marks the current value and opens a list. A click runs
 * writeValue(), and a successful write leads to readValue(). After a click, each outcome reaches
 * the listener, whose second argument carries an error code, the read value or 100, depending on
 * the path. mOperationTableName and mList are shared by all three steps.
 */
package com.elmelin.libbase.widget;

import android.app.ProgressDialog;
import android.content.Context;

import com.elmelin.callback.MapCallBack;
import com.elmelin.libbase.bean.AES128ModbusClient;
import com.elmelin.libbase.bean.ModbusClient;
import com.elmelin.libbase.bean.SDSelectOption;
import com.elmelin.libbase.bean.SelectOption;
import com.elmelin.libbase.utils.BluetoothUtil;
import com.elmelin.resourcelib.R;
import com.elmelin.util.common.HexUtil;
import com.elmelin.util.common.ListUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.i18n.I18nUtil;
import com.elmelin.widget.ExDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择列表dialog
 */

public class SelectAlertDialog {
    private ExDialog.Builder mBuilder;
    private OnItemClickListener mListener;
    private int mCurValue;
    private Context mContext;
    private ProgressDialog mProgressDialog;
    private String mTitle;
    private String mName;
    private List<SelectOption> mList;
    /**
     * Index of the option matching mCurValue; it stays -1 when none matches, so the list opens
     * with nothing selected.
     */
    private int mDefaultSelected = -1;
    private AES128ModbusClient mModbusClient;
    /**
     * Only the exact text "SDSelectOption" switches loading, writing and reading to the SD
     * variants; the empty default uses the regular tables.
     */
    private String mOperationTableName = "";

    public SelectAlertDialog(Context context, String name, int curValue, String title, OnItemClickListener listener) {
        mContext = context;
        this.mName = name;
        this.mTitle = title;
        this.mCurValue = curValue;
        this.mListener = listener;
    }

    /**
     * Must be called before show(), since show() decides the table from this field.
     */
    public void setOperation(String table) {
        mOperationTableName = table;
    }

    public void show() {
        mModbusClient = new AES128ModbusClient(mContext);
        if ("SDSelectOption".equals(mOperationTableName)) {
            List<SDSelectOption> list = BluetoothUtil.getSDSelectOptionByName(mContext, mName);
            if (list != null) {
                // The SD options are copied into a new list so they can be held as SelectOption
                // entries.
                mList = new ArrayList<>();
                mList.addAll(list);
            }
        } else {
            mList = BluetoothUtil.getSelectOptionByName(mContext, mName);
        }

        // A null lookup stops here with a no-data toast; an empty list still opens the dialog.
        if (mList == null) {
            ToastUtil.showShort(R.string.I18N_COMMON_NO_DATA);
            return;
        }


        // Example: option values [0, 1, 2] with mCurValue 1 give mDefaultSelected 1.
        for (int i = 0; i < mList.size(); i++) {
            if (mCurValue == mList.get(i).getValue()) {
                mDefaultSelected = i;
                break;
            }
        }
        List<String> list = ListUtils.map(mList, new MapCallBack<SelectOption, String>() {
            @Override
            public String transform(SelectOption option) {
                return option.getDescription();
            }
        });
        mBuilder = ExDialog.Builder.newInstance(mContext);
        mBuilder.title(mTitle)
                .list(list)
                .cancelable(true)
                .selectPosition(mDefaultSelected)
                .selectIcon(R.drawable.libblebase_icon_default_selection)
                .onItemClick(new ExDialog.OnItemClick() {
                    @Override
                    public void onItemClick(ExDialog dialog, int position) {
                        writeValue(position);
                    }
                }).show();

    }

    private void writeValue(int position) {
        showProgressDialog(String.format("%s %s", I18nUtil.getString(R.string.I18N_COMMON_PARAM_SETTING), mTitle));
        byte[] writeDatas;
        // The option value is packed into two bytes, and the add length is fetched from the
        // operation with the same name to build the frame.
        byte[] value = HexUtil.intToBytes(mList.get(position).getValue(), 2);
        if ("SDSelectOption".equals(mOperationTableName)) {
            int addLength = BluetoothUtil.getSDOperationByName(mContext, mName).getAddLength();
            writeDatas = BluetoothUtil.getSDWriteDataByNameAndValue(mContext, mName, value, addLength);
        } else {
            int addLength = BluetoothUtil.getOperationByName(mContext, mName).getAddLength();
            writeDatas = BluetoothUtil.getWriteDataByNameAndValue(mContext, mName, value, addLength);
        }
        mModbusClient.sendCommand(writeDatas, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] datas) {
                readValue(position);
            }

            @Override
            public void onFailure(int code) {
                // The write callback's onFinish does nothing, so a failed write must dismiss the
                // progress dialog here.
                dismissProgressDialog();
                // The listener is called without a null check in every callback, so a non-null
                // listener is required.
                mListener.onClick(mList.get(position).getName(), code, false);
            }

            @Override
            public void onFinish() {

            }

        });
    }

    private void readValue(int position) {
        byte[] readDatas;
        if ("SDSelectOption".equals(mOperationTableName)) {
            readDatas = BluetoothUtil.getReadDataBySDName(mContext, mName);
        } else {
            readDatas = BluetoothUtil.getReadDataByName(mContext, mName);
        }
        mModbusClient.sendCommand(readDatas, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] datas) {
                // The reply is parsed as unsigned. Example: writing option value 2 and reading
                // back 2 reports (name, 2, true); reading back 0 reports (name, 100, false).
                if (datas != null && mList.get(position).getValue() == HexUtil.bytesToInt(datas)) {
                    mListener.onClick(mList.get(position).getName(), mList.get(position).getValue(), true);
                } else {
                    mListener.onClick(mList.get(position).getName(), 100, false);
                }
            }

            @Override
            public void onFailure(int code) {
                // A failed read reports the parameter-uninitialized text instead of the option
                // name.
                mListener.onClick(I18nUtil.getString(R.string.I18N_COMMON_PARAM_UNINITIALIZED), code, false);
            }

            @Override
            public void onFinish() {
                // For the read step, the progress dialog is closed here rather than in onSuccess
                // or onFailure.
                dismissProgressDialog();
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

    public interface OnItemClickListener {
        void onClick(String value, int position, boolean isSuccess);
    }
}
