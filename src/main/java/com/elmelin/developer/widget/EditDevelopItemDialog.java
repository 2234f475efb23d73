/*
 * Edits one device parameter. show() opens an input dialog prefilled with the item's raw value
 * scaled by its base value. On confirm, the entry is checked against the item's ranges, scaled
 * back to raw units and checked against the limits of its data type. writeValue then sends a
 * Modbus write with a progress dialog up, and after a successful write readValue reads the same
 * register back. The listener gets true only when the value read back equals the one written.
 * mNumber carries the raw value from the confirm handler to both network callbacks.
 */
package com.elmelin.developer.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.Log;

import com.elmelin.developer.bean.AddressType;
import com.elmelin.developer.bean.DataType;
import com.elmelin.developer.bean.Item;
import com.elmelin.lib.libwifimodbus.ModbusTask;
import com.elmelin.lib.libwifimodbus.ModbusTaskBuilder;
import com.elmelin.lib.libwifimodbus.ModbusTaskManager;
import com.elmelin.lib.libwifimodbus.ModbusTcp;
import com.elmelin.lib.libwifimodbus.WiFiHttpParam;
import com.elmelin.lib.libwifimodbus.WifiConnectManager;
import com.elmelin.storage.R;
import com.elmelin.util.common.HexUtil;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.i18n.I18nUtil;
import com.elmelin.widget.ExDialog;
import com.elmelin.wifixmlparam.StorageHint;
import com.elmelin.wifixmlparam.utils.Arith;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑设备参数的 dialog
 */

public class EditDevelopItemDialog {

    private String TAG = getClass().getSimpleName();
    private Item mItem;
    private Context mContext;
    private OnButtonClickListener mListener;
    private ProgressDialog mProgressDialog;
    /**
     * Raw value as a decimal string once the base value is divided out; the confirm handler sets
     * it, and writeValue and the read-back check both use it.
     */
    private String mNumber;
    private String mInputValue;
    private final String mTitle;
    private ExDialog.Builder mBuilder;

    /**
     * Parallel lists of allowed ranges in raw units, where index i of each list forms one pair;
     * show() appends to them each time it parses a range and nothing clears them, so repeated
     * shows add duplicate pairs.
     */
    private List<Float> mMinValue = new ArrayList<>();
    private List<Float> mMaxValue = new ArrayList<>();

    //构造方法
    public EditDevelopItemDialog(Context context, Item item, String title,
                             OnButtonClickListener listener) {
        mItem = item;
        mContext = context;
        mListener = listener;
        mTitle = title;

    }

    //显示对话框
    public void show() {

        mBuilder = ExDialog.Builder.newInstance(mContext);
        // A title equal to the generic prompt text is left off.
        if (!mTitle.equals(I18nUtil.getString(R.string.I18N_COMMON_PROMPT))) {
            mBuilder.title(mTitle);
        }
        // The prefill shows the stored raw value converted to display units through the base
        // value.
        mInputValue = Arith.mulPlan(mItem.getValue() + "", mItem.getBaseValue());
        mBuilder.inputText(mInputValue);
        mBuilder.inputFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        //range=1,2  最小值:最大值
        if (!TextUtils.isEmpty(mItem.getDataRange())) {
            // dataRange is read as "min,max" in raw units; other shapes add nothing, and the range
            // check is enabled only when both values parse.
            String[] range = mItem.getDataRange().split(",");
            if (range.length == 2) {
                try {
                    mMinValue.add(Float.parseFloat(range[0]));
                    mMaxValue.add(Float.parseFloat(range[1]));
                } catch (NumberFormatException e) {

                }
            }
        }

        if (mMaxValue.size() > 0 && mMinValue.size() > 0) {
            // Only indices present in both lists form pairs, so the smaller size bounds the loop.
            int k = mMaxValue.size() > mMinValue.size() ? mMinValue.size() : mMaxValue.size();
            //范围提示
            StringBuilder content = new StringBuilder();
            for (int i = 0; i < k; i++) {
                if (i > 0) {
                    content.append("\n");
                }
                float min;
                float max;
                String hint;
                min = mMinValue.get(i);
                max = mMaxValue.get(i);
                // Each hint line is the min and max scaled by the base value, each followed by the
                // unit and joined by a dash.
                hint = Arith.mulPlan(min + "", mItem.getBaseValue()) +
                        mItem.getUnit() + "—" + Arith.mulPlan(max + "", mItem.getBaseValue()) +
                        mItem.getUnit();
                content.append(hint);
            }
            mBuilder.content(content.toString());
        }
        mBuilder.inputCallback(new ExDialog.InputCallback() {
            @Override
            public void onInput(ExDialog dialog, CharSequence input) {
                // Keeps the latest trimmed text for the confirm handler to read.
                mInputValue = input.toString().trim();
            }
        });

        // Once the dialog is shown, typing is limited to digits, '.', '-', ',' and the letters x,
        // y and z, on top of the 20-character length filter.
        mBuilder.showListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ((ExDialog) dialog).inputView().setKeyListener(DigitsKeyListener.getInstance("1234567890xyz.-,"));
            }
        });
        mBuilder.onAction(new ExDialog.ActionButtonCallback() {
            @Override
            public void onClick(ExDialog dialog, Boolean which) {
                // Only the confirm button is handled here; any other button does nothing and the
                // listener is not called.
                if (which) {
                    //确定 输入框
                    if (TextUtils.isEmpty(mInputValue)) {
                        //输入为空
                        ToastUtil.showShort(R.string.I18N_COMMON_DIALOG_INPUT_NULL);
                        return;
                    }

                    //输入范围判断
                    float tmpFloat;
                    try {
                        // The entry is scaled back to raw units only for the range check; if this
                        // throws NumberFormatException, the entry is rejected with a toast.
                        tmpFloat = (float) Arith.div(mInputValue, mItem.getBaseValue());
                        mNumber = mInputValue;
                    } catch (NumberFormatException e) {
                        //输入数据不合法
                        ToastUtil.showShort(R.string.I18N_COMMON_DIALOG_INPUT_ILLEGAL);

                        return;
                    }

                    if (mMaxValue.size() > 0 && mMinValue.size() > 0) {
                        int k = mMaxValue.size() > mMinValue.size() ? mMinValue.size() : mMaxValue.size();
                        boolean invalid = false;
                        for (int i = 0; i < k; i++) {
                            // The flag becomes true when the raw value lies inside any pair,
                            // bounds included; the beyond-range toast fires only if no pair
                            // contains it.
                            if (tmpFloat <= mMaxValue.get(i) && tmpFloat >= mMinValue.get(i)) {
                                invalid = true;
                                break;
                            }
                        }
                        if (!invalid) {
                            //输入数超出范围
                            ToastUtil.showShort(R.string.I18N_COMMON_DIALOG_INPUT_BEYOND);
                            return;
                        }

                    }
                    if (mItem == null) {
                        return;

                    }

                    //基础单位换算
                    if (mItem.getBaseValue() != null) {
                        // mNumber becomes the raw value to send; with a null base value, the typed
                        // text is used as it is.
                        mNumber = Arith.divPlan(mNumber, mItem.getBaseValue());
                    }

                    //实际值溢出提示
                    if ((mItem.getDataType() == DataType.U16 && (Float.parseFloat(mNumber) < 0 || Float.parseFloat(mNumber) > 65535))
                            || (mItem.getDataType() == DataType.U32 && (Double.parseDouble(mNumber) < 0 || Double.parseDouble(mNumber) > 4294967295L))
                            || (mItem.getDataType() == DataType.S16 && (Float.parseFloat(mNumber) < -32768 || Float.parseFloat(mNumber) > 32767))
                            || (mItem.getDataType() == DataType.S32 && (Float.parseFloat(mNumber) < -2147483647 || Float.parseFloat(mNumber) > 2147483647))) {
                        //输入数据不合法
                        ToastUtil.showShort(R.string.I18N_COMMON_PARAM_SET_FAILURE4);
                        dialog.dismiss();
                        return;
                    }

                    //写入参数
                    writeValue();
                }

            }

        }).show();
    }


    /**
     * 写入参数
     */

    private void writeValue() {
        // The progress dialog stays up until a network callback dismisses it.
        showProgressDialog(String.format("%s %s", I18nUtil.getString(R.string.I18N_COMMON_PARAM_SETTING), mItem.getDescription()));
        // Payload length in bytes: 2 for 16-bit types and 4 for all others, which is one or two
        // registers.
        int length = 4;
        if (mItem.getDataType() == DataType.U16 || mItem.getDataType() == DataType.S16) {
            length = 2;
        }
        // The decimal is cut toward zero through long before the int cast, so "12.7" becomes 12;
        // the int cast keeps the low 32 bits.
        byte[] bytesParams = HexUtil.intToBytes((int) (long) Double.parseDouble(mNumber), length);
        byte[] writeBytes = ModbusTcp.generateWriteRequest(WifiConnectManager.getInstance()
                        .getSlaveAddress(),
                mItem.getAddress(), bytesParams.length / 2, bytesParams);
        ModbusTaskBuilder builder = new ModbusTaskBuilder();
        // The same bytes are supplied both as a Modbus TCP frame and as HTTP parameters: the
        // address, the register count and the hex payload.
        builder.setTag(mItem.getDescription())
                .setData(writeBytes)
                .setHttpParams(WiFiHttpParam.setMultiParam(mItem.getAddress() + "", (bytesParams.length / 2) + "", HexUtil.bytesToHexString(bytesParams)))
                .setCallBack(new ModbusTask.CallBack() {
                    @Override
                    public void onSuccess(byte[] data) {
                        //回复的内容是 写入参数 的内容，在协议中，发送写入如果成功就会回复写入的内容
                        if (data != null) {
                            Log.e(TAG, HexUtil.bytesToHexString(data) + "");
                        }
                        //发送参数读取命令
                        readValue();

                    }

                    @Override
                    public void onError(int timeout) {
                        // A failed write closes the progress dialog and reports false.
                        dismissProgressDialog();
                        StorageHint.showSetErrorMessage(mContext, mItem.getName(), timeout);
                        mListener.onClick(false, mItem);
                    }
                });
        ModbusTaskManager.getInstance().send(builder);
    }


    /**
     * 读取参数
     */

    private void readValue() {
        //读取参数
        int length = 1;
        // Register count is one for 16-bit types, two for 32-bit types and one for any other type.
        switch (mItem.getDataType()) {
            case U16:
            case S16:
                length = 1;
                break;
            case U32:
            case S32:
                length = 2;
                break;
            default:
                break;
        }
        // 功能码：3 读保持寄存器，4 读输入寄存器
        int cmd = 3;
        if (mItem.getAddressType() == AddressType.READ) {
            cmd = 4;
        }
        byte[] bytesParams = ModbusTcp.generateRequest(WifiConnectManager.getInstance()
                        .getSlaveAddress(),
                cmd, mItem.getAddress(), length);
        ModbusTaskBuilder builder = new ModbusTaskBuilder();
        builder.setTag(mItem.getDescription())
                .setData(bytesParams)
                .setHttpParams(WiFiHttpParam.getParam(cmd, mItem.getAddress() + "", length + ""))
                .setCallBack(new ModbusTask.CallBack() {
                    @Override
                    public void onSuccess(byte[] data) {
                        int d;
                        // Types whose name starts with S are decoded as signed.
                        if (mItem.getDataType().getType().toUpperCase().startsWith("S")) {
                            d = HexUtil.bytesToSInt(data);
                        } else {
                            d = HexUtil.bytesToInt(data);
                        }
                        // Success needs the decoded value to equal the written raw value,
                        // truncated the same way; otherwise the error path runs with a timeout of
                        // 0.
                        if (data != null && (int) (long) Double.parseDouble(mNumber) == d) {
                            //回复的内容是 读取参数 的内容
                            StorageHint.showSetSuccessMessage();
                            // The item keeps the raw register value, not the display value.
                            mItem.setValue(d);
                            //参数修改成功
                            mListener.onClick(true, mItem);
                        } else {
                            onError(0);
                        }
                        // This line is also reached after onError(0); dismissProgressDialog skips
                        // a dialog that is no longer showing.
                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(int timeout) {
                        StorageHint.showSetErrorMessage(mContext, mItem.getName(), timeout);
                        mListener.onClick(false, mItem);
                        //读取参数失败
                        dismissProgressDialog();
                    }
                });
        ModbusTaskManager.getInstance().send(builder);
    }

    private void showProgressDialog(String message) {
        // Each call creates a new dialog and replaces the reference, so only the latest one is
        // dismissed later.
        mProgressDialog = new ProgressDialog(mContext, R.style.CustomProgressDialog);
        mProgressDialog.setMessage(message + "");
        mProgressDialog.show();
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }


    public interface OnButtonClickListener {
        void onClick(boolean result, Item item);
    }
}
