/*
 * Shows a dialog with one input field per register group of a menu item and writes all entered
 * values to the device in a single command. The constructor copies the item's groups into a list,
 * clears each group's input value, sorts the list by register address and hands it to the list
 * adapter. On the positive button, show() reads each group's input, scales it by the group's base
 * value, checks it against the register's data-type range and appends its bytes in address order
 * to one buffer. writeValue() then builds one write command from the groups and that buffer, sends
 * it through the Modbus client and reports the outcome to the listener.
 */
package com.elmelin.libbase.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elmelin.libbase.adapter.MultiEditTextListAdapter;
import com.elmelin.libbase.bean.AES128ModbusClient;
import com.elmelin.libbase.bean.ModbusClient;
import com.elmelin.libbase.bean.config.Group;
import com.elmelin.libbase.bean.config.MenuItem;
import com.elmelin.libbase.bean.developer.DataType;
import com.elmelin.libbase.utils.Arith;
import com.elmelin.libbase.utils.BluetoothUtil;
import com.elmelin.libbase.utils.ViewDataUtil;
import com.elmelin.resourcelib.R;
import com.elmelin.util.common.HexUtil;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.i18n.I18nUtil;
import com.elmelin.widget.ExDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

// 初始化系统设置双参数对话框 双参数设置 （多个输入框）
public class MultiEditConfigItemDialog {


    private MenuItem mItem;
    private Context mContext;
    private OnButtonClickListener mListener;

    private String TAG = this.getClass().getSimpleName();

    private final View mRootView;
    private ProgressDialog mProgressDialog;
    private final AES128ModbusClient mModbusClient;

    private ExDialog.Builder mBuilder;
    private final ArrayList<Group> mGroupList;
    private final RecyclerView mRvList;
    private final MultiEditTextListAdapter mAdapter;
    /**
     * Bytes for all groups joined in the order of the sorted group list; it is set back to null at
     * the start of each confirm.
     */
    private byte[] writeValue;
    /**
     * Value of the group handled last: its input divided by its base value, kept as a decimal
     * string.
     */
    private String mNumber;

    public MultiEditConfigItemDialog(Context context, MenuItem item, final OnButtonClickListener listener) {
        this.mItem = item;
        this.mContext = context;
        this.mListener = listener;

        mModbusClient = new AES128ModbusClient(context);

        mGroupList = new ArrayList<>();

        mRootView = LayoutInflater.from(context).inflate(R.layout.libblebase_dialog_multi_edit_param,null);

        TextView tvTitle = (TextView) mRootView.findViewById(R.id.tv_title);
        tvTitle.setText(mItem.getGroupName());

        mRvList = (RecyclerView) mRootView.findViewById(R.id.rv_list);
        mRvList.setLayoutManager(new LinearLayoutManager(mContext));

        // Inputs are cleared so that a field the user leaves blank fails the empty check on
        // confirm instead of reusing an earlier entry.
        for (Group group : mItem.getGroups()) {
            group.setInputValue(null);
            mGroupList.add(group);
        }

        Collections.sort(mGroupList, new Comparator<Group>() {
            @Override
            public int compare(Group o1, Group o2) {
                // Ascending address order fixes the order in which each group's bytes land in the
                // write buffer; for example, addresses 0x10 and 0x0F are sent as 0x0F then 0x10.
                return o1.getRegister().getAddress() - o2.getRegister().getAddress();
            }
        });

        mAdapter = new MultiEditTextListAdapter(mContext);
        mAdapter.setGroupItems(mGroupList);
        mRvList.setAdapter(mAdapter);
    }

    public void show() {
        mBuilder = ExDialog.Builder.newInstance(mContext);
        mBuilder.autoDismiss(true)
                .negativeBg(null)
                .positiveBg(null)
                .customView(mRootView, true)
                .onAction(new ExDialog.ActionButtonCallback() {
                    @Override
                    public void onClick(ExDialog dialog, Boolean isPositive) {
                        if (isPositive == true)  {

                            if (mGroupList == null) {
                                return;
                            }

                            // Without this reset, bytes from an earlier confirm would be placed in
                            // front of this one's.
                            writeValue = null;

                            for (final Group group : mGroupList) {
                                if (group == null) {
                                    return;
                                }
                                // One blank field stops the whole write, because nothing is sent
                                // until the loop has handled every group.
                                if (TextUtils.isEmpty(group.getInputValue())) {
                                    ToastUtil.showShort(R.string.I18N_COMMON_DIALOG_INPUT_NULL);
                                    return;
                                }

                                String standardNum = I18nUtil.getStandardNum(group.getInputValue());

                                double dVal;
                                try {
                                    double value = Double.parseDouble(standardNum);
                                    // dVal is used only for the range check; for example, input
                                    // 12.5 with base value 0.1 gives 125.
                                    dVal = Arith.div(value, group.getBaseValue());
                                } catch (NumberFormatException e) {
                                    ToastUtil.showShort(R.string.I18N_COMMON_DIALOG_INPUT_ILLEGAL);
                                    return;
                                }

                                // The bytes are built from this string result, not from dVal, and
                                // the (long) cast below drops any fraction toward zero.
                                mNumber = Arith.divPlan(standardNum, group.getBaseValue()+"");

                                // Allowed ranges are 0 to 65535 for U16, -32768 to 32767 for S16,
                                // the int range for S32 and non-negative for U32. A value above
                                // 0xFFFFFFFF fails for every type, and any failing group stops the
                                // write.
                                if ((group.getRegister().getDataType() == DataType.U16 && (dVal < 0 || dVal > 0xFFFF)) ||
                                        (group.getRegister().getDataType() == DataType.U32 && dVal < 0) || dVal > 0xFFFFFFFFL ||
                                        (group.getRegister().getDataType() == DataType.S16 && (dVal < -32768 || dVal > 32767)) ||
                                        (group.getRegister().getDataType() == DataType.S32 && (dVal < -2147483648 || dVal > 2147483647))) {
                                    ToastUtil.showShort(R.string.I18N_COMMON_PARAM_SET_FAILURE4);
                                    // 数值非法！
                                    return;
                                }

                                // 16-bit types take 2 bytes and every other type takes 4, so a U16
                                // group plus an S32 group give a 6-byte buffer.
                                int size = 4;
                                if (group.getRegister().getDataType() == DataType.U16 || group.getRegister().getDataType() == DataType.S16) {
                                    size = 2;
                                }
                                byte[] intToBytes = HexUtil.intToBytes((long) Double.parseDouble(mNumber), size);

                                // The first call receives a null buffer, and each call adds this
                                // group's bytes after the earlier ones.
                                writeValue = HexUtil.bytesMosaic(writeValue, intToBytes);

                            }

                            // Reached only when every group has passed both the parse and the
                            // range check.
                            writeValue();
                        }
                    }
                })
                .show();
    }

    /**
     * Sends one write that covers all groups. The progress dialog is closed in both onFailure and
     * onFinish, and the listener hears of success only when a non-null response arrives.
     */
    private void writeValue() {

        showProgressDialog(String.format("%s %s", I18nUtil.getString(R.string.I18N_COMMON_PARAM_SETTING), mItem.getGroupName()));

        byte[] command = BluetoothUtil.getConfigWriteDataByItem(mGroupList, writeValue);

        mModbusClient.sendCommand(command, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] data) {
                if (data != null) {
                    Log.e(TAG, "" + HexUtil.bytesToHexString(data));

                    ViewDataUtil.showSetSuccessMessage(mContext, mItem.getDescription());

                    mListener.onClick(true, data);
                } else {
                    // A null response takes the same path as a failure, so the user sees an error
                    // and the listener gets false with null.
                    onFailure(100);
                }
            }

            @Override
            public void onFailure(int errorCode) {
                dismissProgressDialog();

                ViewDataUtil.showSetErrorMessage(mContext, mItem.getDescription(), errorCode);

                mListener.onClick(false, null);
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Reads the register of the first group, which after sorting has the lowest address, and
     * reports success only when the reply matches the buffer last written.
     */
    private void readValue() {

        byte[] command = BluetoothUtil.getConfigReadDataByItem(mGroupList.get(0).getRegister());

        mModbusClient.sendCommand(command, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] data) {
                // Comparing the Arrays.toString forms compares the two arrays element by element,
                // so any difference in length or content counts as a failure.
                if (data == null || !Arrays.toString(writeValue).equals(Arrays.toString(data))) {
                    onFailure(100);
                } else {
                    ViewDataUtil.showSetSuccessMessage(mContext, mItem.getDescription());

                    mListener.onClick(true, data);
                }
            }

            @Override
            public void onFailure(int errorCode) {
                ViewDataUtil.showSetErrorMessage(mContext, mItem.getDescription(), errorCode);

                mListener.onClick(false, null);
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Each call builds a new dialog and replaces the field's reference to any earlier one.
     */
    private void showProgressDialog(String message) {
        mProgressDialog = new ProgressDialog(mContext, R.style.CustomProgressDialog);
        mProgressDialog.setMessage(message + "");
        mProgressDialog.show();
    }

    /**
     * Does nothing when no dialog exists or it is already hidden, so onFailure and onFinish can
     * both call it.
     */
    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Called with true and the device response on success, or with false and null on failure.
     */
    public interface OnButtonClickListener {
        void onClick(boolean isSuccess, byte[] data);
    }
}
