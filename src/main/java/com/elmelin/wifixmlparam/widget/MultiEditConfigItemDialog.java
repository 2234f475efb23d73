/*
 * Collects new values for every register group of one menu item in a single dialog, encodes them
 * into one byte block and sends it as one multi-register write. The constructor clears each
 * group's input, sorts the groups by register address and hands them to the list adapter, where
 * the user's entries are stored back on the groups. On confirm, show() checks and converts each
 * group in address order and appends its 2 or 4 bytes to writeValue. writeValue() then builds the
 * Modbus frame and HTTP parameters from that block, shows a progress dialog and reports the
 * outcome through the listener.
 */
package com.elmelin.wifixmlparam.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elmelin.lib.libwifimodbus.ModbusTask;
import com.elmelin.lib.libwifimodbus.ModbusTaskBuilder;
import com.elmelin.lib.libwifimodbus.ModbusTaskManager;
import com.elmelin.lib.libwifimodbus.WiFiHttpParam;
import com.elmelin.util.common.HexUtil;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.i18n.I18nUtil;
import com.elmelin.widget.ExDialog;
import com.elmelin.wifixmlparam.DataType;
import com.elmelin.wifixmlparam.R;
import com.elmelin.wifixmlparam.StorageHint;
import com.elmelin.wifixmlparam.adapter.MultiEditTextListAdapter;
import com.elmelin.wifixmlparam.bean.config.Group;
import com.elmelin.wifixmlparam.bean.config.MenuItem;
import com.elmelin.wifixmlparam.utils.Arith;
import com.elmelin.wifixmlparam.utils.ModbusRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MultiEditConfigItemDialog  {
    private String TAG = getClass().getSimpleName();

    private ExDialog.Builder mBuilder;
    private final View mRootView;
    private final RecyclerView mRvList;
    private Context mContext;
    private MenuItem mItem;
    private OnButtonClickListener mListener;
    private  ProgressDialog mProgressDialog;

    /**
     * Scaled value of the group being processed, kept as a decimal string from Arith.divPlan; it
     * is overwritten for each group and read straight away for that group's bytes.
     */
    private String mNumber;
    /**
     * 保存所有选项的值
     */
    private byte[] writeValue;

    /**
     * Receives true with the written block after the device answers with data, or false with null
     * after a failed request; it is not called when validation stops a confirm.
     */
    public interface OnButtonClickListener {
        void onClick(boolean isConfirm, byte[] writeValue);
    }
    //用作输入显示
    private final ArrayList<Group> mGroupList;
    private final MultiEditTextListAdapter mAdapter;

    public MultiEditConfigItemDialog(Context context, MenuItem item, OnButtonClickListener listener) {
        this.mItem = item;
        this.mContext = context;
        this.mListener = listener;
        mGroupList = new ArrayList<>();
        mRootView = LayoutInflater.from(context).inflate(R.layout.wifi_xml_dialog_multi_edit_param, null);
        ((TextView) mRootView.findViewById(R.id.tv_title)).setText(mItem.getGroupName());
        mRvList = (RecyclerView) mRootView.findViewById(R.id.rv_list);
        mRvList.setLayoutManager(new LinearLayoutManager(mContext));

        // Input values are cleared on the menu item's own Group objects, so earlier entries never
        // show up again; mGroupList holds those same references, and the adapter's edits land on
        // them.
        for (Group group : mItem.getGroups()) {
            //赋值回空
            group.setInputValue(null);
            mGroupList.add(group);
        }
        // Sorting by ascending address fixes the byte order of the block and puts the lowest
        // address first, which writeValue() uses as the start address; groups at 5002 and 5000 are
        // encoded as 5000 then 5002.
        Collections.sort(mGroupList, new Comparator<Group>() {
            @Override
            public int compare(Group o1, Group o2) {
                return o1.getRegister().getAddress() - o2.getRegister().getAddress();
            }
        });
        mAdapter = new MultiEditTextListAdapter(context);
        mAdapter.setGroupItems(mGroupList);
        mRvList.setAdapter(mAdapter);

    }

    public void show() {
        mBuilder = ExDialog.Builder.newInstance(mContext);
        mBuilder
                .autoDismiss(true)
                .negativeBg(null)
                .positiveBg(null)
                .customView(mRootView, true)
                .onAction(new ExDialog.ActionButtonCallback() {
                    @Override
                    public void onClick(ExDialog exDialog, Boolean isConfirm) {
                        if (isConfirm) {
                            //点击的确认
                            double inputNum;
                            // Cleared before the loop so a confirm that follows a failed
                            // validation starts a fresh block instead of appending to the bytes of
                            // the earlier attempt.
                            writeValue = null;
                            if (mGroupList == null) {
                                return;
                            }
                            // An empty, unparsable or out-of-range group stops the whole confirm
                            // with a toast, and nothing is sent; a null group returns without any
                            // message.
                            for (Group group : mGroupList) {
                                if (group == null) {
                                    return;
                                }
                                String inputStr = group.getInputValue();
                                if (TextUtils.isEmpty(inputStr)) {
                                    ToastUtil.showShort(R.string.I18N_COMMON_DIALOG_INPUT_NULL);
                                    return;
                                }
                                String s = I18nUtil.getStandardNum(group.getInputValue());
                                try {
                                    // inputNum is the entered value divided by the group's base
                                    // value, and it is used only for the range check below.
                                    inputNum = com.elmelin.wifixmlparam.utils.Arith.div(Double.parseDouble(s), group.getBaseValue());
                                } catch (NumberFormatException e) {
                                    ToastUtil.showShort(R.string.I18N_COMMON_DIALOG_INPUT_ILLEGAL);
                                    return;
                                }
                                //读取小数点后面尽量精度
                                mNumber = com.elmelin.wifixmlparam.utils.Arith.divPlan(s, group.getBaseValue() + "");

                                // Allowed ranges follow the register data type: 0 to 65535 for
                                // U16, -32768 to 32767 for S16, and the 32-bit bounds for U32 and
                                // S32.
                                if ((group.getRegister().getDataType() == DataType.U16) && (inputNum < 0 || inputNum > 65535)
                                        || ((group.getRegister().getDataType() == DataType.U32) && inputNum < 0 || inputNum > 4294967295.0d)
                                        || ((group.getRegister().getDataType() == DataType.S16) && (inputNum < -32768 || inputNum > 32767))
                                        || ((group.getRegister().getDataType() == DataType.S32) && (inputNum < -2147483648 || inputNum > 2147483647))) {
                                    //参数设置失败，超出参数范围
                                    ToastUtil.showShort(R.string.I18N_COMMON_PARAM_SET_FAILURE4);
                                    return;
                                }
                                //查找当前写入字节的字节数
                                int length = group.getRegister().getDataType() == DataType.U16 || group.getRegister().getDataType() == DataType.S16 ? 2 : 4;
                                //获取当前值转换后的字节流
                                byte[] numProtocols = HexUtil.intToBytes((long) Double.parseDouble(mNumber), length);
                                //拼接所有字节流
                                writeValue = HexUtil.bytesMosaic(writeValue, numProtocols);
                            }
                            // Reached only when every group passed, so writeValue holds one
                            // encoded value per group in address order.
                            writeValue();
                        }
                    }
                }).show();
    }

    /**
     * Sends the collected block as one write that starts at the first group's address, the lowest
     * after sorting, with register count writeValue.length / 2. For example, a U16 group and a U32
     * group give 2 + 4 = 6 bytes and a count of 3. The same block goes into the Modbus frame and,
     * as a hex string, into the HTTP parameters.
     */
    private void writeValue() {
        showProgressDialog(String.format("%s %s", I18nUtil.getString(R.string.I18N_COMMON_PARAM_SETTING), mItem.getGroupName()));
        byte[] dataBuf = ModbusRequest.getConfigWriteDataByItem(mGroupList, writeValue);


        ModbusTaskBuilder builder = new ModbusTaskBuilder()
                .setTag(mItem.getGroupName())
                .setData(dataBuf)
                .setCallBack(new ModbusTask.CallBack() {
                    @Override
                    public void onSuccess(byte[] dataBuf) {
                        dismissProgressDialog();
                        // A success without response data is handled as a failure with code 100,
                        // which dismisses the progress dialog and reports false to the listener.
                        if (dataBuf != null) {
                            Log.e(TAG, "" + com.elmelin.wifixmlparam.utils.HexUtil.bytesToHexString(dataBuf));
                            StorageHint.showSetSuccessMessage();
                            // The listener gets the block that was sent, not the device's response
                            // bytes.
                            mListener.onClick(true, writeValue);
                        } else {
                            onError(100);
                        }
                    }
                    @Override
                    public void onError(int errorCode) {
                        dismissProgressDialog();
                        StorageHint.showSetErrorMessage(mContext, mItem.getDescription(), errorCode);
                        mListener.onClick(false, null);
                    }
                })
                .setHttpParams(WiFiHttpParam.setMultiParam(mGroupList.get(0).getRegister().getAddress() + "", "" + (writeValue.length / 2), com.elmelin.wifixmlparam.utils.HexUtil.bytesToHexString(writeValue)));
        ModbusTaskManager.getInstance().send(builder);
    }

    /**
     * Each call creates a new ProgressDialog and replaces the field, so dismissProgressDialog()
     * only reaches the most recent one.
     */
    private void showProgressDialog(String message) {
        mProgressDialog = new ProgressDialog(mContext, R.style.CustomProgressDialog);
        mProgressDialog.setMessage(message + "");
        mProgressDialog.show();
    }

    private void dismissProgressDialog() {
        // The check makes dismissing safe to call when no dialog was created or it is already
        // closed.
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
