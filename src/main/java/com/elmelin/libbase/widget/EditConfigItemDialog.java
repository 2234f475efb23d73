/*
 * Edits one configuration MenuItem through an input dialog whose behaviour follows its control
 * type: NUMBER, STRING or HEX. Confirming validates the text and turns it into the byte array
 * writeValue, sized for the register. writeValue() sends the write frame, then readValue() reads
 * the register back and compares the bytes with what was written. The writeValue field is the
 * state shared by the confirm handler, the write and the comparison. The listener receives the
 * written bytes or the read-back bytes on success, or null on failure.
 */
package com.elmelin.libbase.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.Log;

import com.elmelin.libbase.application.BaseApp;
import com.elmelin.libbase.bean.AES128ModbusClient;
import com.elmelin.libbase.bean.ModbusClient;
import com.elmelin.libbase.bean.config.ControlType;
import com.elmelin.libbase.bean.config.MenuItem;
import com.elmelin.libbase.bean.developer.DataType;
import com.priberel.libbase.utils.AllCapsTransformationMethod;
import com.elmelin.libbase.utils.Arith;
import com.elmelin.libbase.utils.BluetoothUtil;
import com.elmelin.libbase.utils.ViewDataUtil;
import com.elmelin.resourcelib.R;
import com.elmelin.util.common.HexUtil;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.i18n.I18nUtil;
import com.elmelin.util.inputfilter.DecimalFilter;
import com.elmelin.widget.ExDialog;

import java.util.Arrays;

/**
 * @Description: 配置项弹框
 */
public class EditConfigItemDialog {

    /**
     * Log tag for the raw write responses.
     */
    private String                mTAG = getClass().getSimpleName();
    private OnButtonClickListener mListener;
    private Context               mContext;
    private MenuItem              mItem;
    private ExDialog.Builder mBuilder;
    /**
     * Scaled number as a string from Arith.divPlan, parsed again when the bytes are encoded.
     */
    private String                mNumber;
    /**
     * Bytes produced on confirm. They are sent in the write frame, compared with the read-back
     * and, for the device address, decoded back into an int.
     */
    private byte[]                writeValue;
    private ProgressDialog        mProgressDialog;
    private final AES128ModbusClient mModbusClient;

    public EditConfigItemDialog(Context context, MenuItem item, OnButtonClickListener l) {
        this.mItem = item;
        this.mContext = context;
        this.mListener = l;
        this.mModbusClient = new AES128ModbusClient(context);
    }

    public void show() {
        mBuilder = ExDialog.Builder.newInstance(mContext);
        // The item description becomes the title unless it equals the localized generic prompt
        // text.
        if (!mItem.getDescription().equals(I18nUtil.getString(R.string.I18N_COMMON_PROMPT))) {
            mBuilder.title(mItem.getDescription());
        }

        if (mItem.getControlType() == ControlType.NUMBER) {
            mBuilder.inputFilters(new DecimalFilter(mItem.getNumberAttri().getAccuracy(), true),
                    new InputFilter.LengthFilter(14));//注意设置长度

            String hexRegisterValue = "";
            // The stored register value is shown scaled by base value and accuracy. An
            // unconfigured register or a non-integer value leaves the field empty.
            if (!mItem.getRegister().isUnConfigure()) {
                try {
                    hexRegisterValue = Arith.mulPlan(Integer.parseInt(mItem.getRegister().getValue()), mItem.getNumberAttri().getBaseValue(), mItem.getNumberAttri().getAccuracy());
                }catch (NumberFormatException e){

                }

            }
            //转换包含逗号 小数点的值
            String inputNum = I18nUtil.getLocaleNum(hexRegisterValue);
            mBuilder.inputText(inputNum);
        } else if (mItem.getControlType() == ControlType.STRING) {
            if (!TextUtils.isEmpty(mItem.getRegister().getValue())) {
                mBuilder.inputText(mItem.getRegister().getValue());
            } else {
                mBuilder.inputText("");
            }

        } else if (mItem.getControlType() == ControlType.HEX) {
            // The "0x" prefix and the stored hex text are shown, but only the typed digits are
            // parsed on confirm.
            mBuilder.inputPrefix("0x");//输入框前缀
            if (!TextUtils.isEmpty(mItem.getRegister().getHexRegisterValue())) {
                mBuilder.inputText(mItem.getRegister().getHexRegisterValue());
            } else {
                mBuilder.inputText("");
            }
            mBuilder.inputFilters(new InputFilter.LengthFilter(14));//注意设置长度
        }

        mBuilder.onAction(new ExDialog.ActionButtonCallback() {
            @Override
            public void onClick(ExDialog dlg, Boolean whichButton) {
                if (whichButton) {
                    String inputString = dlg.inputView().getText().toString().trim();
                    if (TextUtils.isEmpty(inputString)) {
                        ToastUtil.showShort(R.string.I18N_COMMON_DIALOG_INPUT_NULL);
                        return;
                    }

                    if (mItem.getControlType() == ControlType.NUMBER) {
                        String standardNum = I18nUtil.getStandardNum(inputString);
                        double inputNum;
                        try {
                            inputNum = Double.parseDouble(standardNum);
                            // The quotient from Arith.div is what the range check below uses. The
                            // bytes are encoded from mNumber instead.
                            inputNum = Arith.div(inputNum, mItem.getNumberAttri().getBaseValue());
                        } catch (NumberFormatException e) {
                            ToastUtil.showShort(R.string.I18N_COMMON_DIALOG_INPUT_ILLEGAL);
                            return;
                        }
                        if (mItem != null) {
                            mNumber = Arith.divPlan(standardNum, mItem.getNumberAttri().getBaseValue() + "");
                        }
                        if (mItem.getRegister().getDataType() == DataType.U16 && (inputNum < 0 || inputNum > 65535) ||
                                mItem.getRegister().getDataType() == DataType.U32 && inputNum < 0 || inputNum > 4294967295L ||
                                mItem.getRegister().getDataType() == DataType.S16 && (inputNum < -32768 || inputNum > 32767) ||
                                mItem.getRegister().getDataType() == DataType.S32 && (inputNum < -2147483648 || inputNum > 2147483647)) {
                            // An out-of-range value shows failure 4 and returns without sending.
                            // Unlike the HEX branch, this branch does not call dlg.dismiss().
                            ToastUtil.showShort(R.string.I18N_COMMON_PARAM_SET_FAILURE4);
                            return;
                        }
                        // The byte width is 2 for U16 and S16 and 4 for all other types, so a U32
                        // value of 70000 is encoded into 4 bytes.
                        int length = 4;
                        if (mItem.getRegister().getDataType() == DataType.U16 || mItem.getRegister().getDataType() == DataType.S16) {
                            length = 2;
                        }
                        writeValue = HexUtil.intToBytes((long) Double.parseDouble(mNumber), length);
                    } else if (mItem.getControlType() == ControlType.STRING) {
                        // The text's character count is checked against the register length, and
                        // longer input shows failure 3.
                        if (inputString.length() > mItem.getRegister().getLength()) {
                            ToastUtil.showShort(R.string.I18N_COMMON_PARAM_SET_FAILURE3);
                            return;
                        }
                        // The buffer is twice the register length in bytes. For a length of 4 it
                        // holds 8 bytes, so a two-character ASCII input fills the first two and
                        // leaves six zeros. Math.min also cuts off any multi-byte encoding that
                        // would not fit.
                        writeValue = new byte[mItem.getRegister().getLength() * 2];// 默认全为0，未填充的字节以0写入
                        byte[] inputBytes = inputString.getBytes();
                        System.arraycopy(inputBytes, 0, writeValue, 0, Math.min(inputBytes.length, writeValue.length));
                    } else if (mItem.getControlType() == ControlType.HEX) {
                        byte[] bytes = HexUtil.hexStringToBytes(inputString);
                        long inputNum;
                        if (bytes == null) {
                            // 无法解析时取超出范围的值，使下面的范围检查失败
                            inputNum = -2147483648L - 1;
                        } else {
                            inputNum = HexUtil.bytesToLong(bytes);
                        }
                        if (mItem.getRegister().getDataType() == DataType.U16 && (inputNum < 0 || inputNum > 65535) ||
                                mItem.getRegister().getDataType() == DataType.U32 && inputNum < 0 || inputNum > 4294967295L ||
                                mItem.getRegister().getDataType() == DataType.S16 && (inputNum < -32768 || inputNum > 32767) ||
                                mItem.getRegister().getDataType() == DataType.S32 && (inputNum < -2147483648 || inputNum > 2147483647)) {
                            ToastUtil.showShort(R.string.I18N_COMMON_PARAM_SET_FAILURE4);
                            dlg.dismiss();
                            return;
                        }
                        // The parsed bytes are written as they are, so the frame width follows the
                        // number of hex digits typed rather than the data type.
                        writeValue = bytes;
                    }
                    writeValue();
                }
            }
        });

        ExDialog dialog = mBuilder.build();
        dialog.show();

        // The HEX restrictions go on the built dialog's input view, with a null check. Input is
        // displayed in capitals and only 0-9 and a-f in either case can be typed.
        if (mItem.getControlType() == ControlType.HEX) {
            if (dialog.inputView() != null) {
                dialog.inputView().setTransformationMethod(new AllCapsTransformationMethod(true));
                dialog.inputView().setKeyListener(DigitsKeyListener.getInstance("abcdefABCDEF0123456789"));
            }
        }
    }

    private void writeValue() {
        String mThisString = String.format("%s %s", I18nUtil.getString(R.string.I18N_COMMON_PARAM_SETTING), mItem.getDescription());
        showProgressDialog(mThisString);
        // The frame is built from the item's register and the bytes prepared on confirm.
        byte[] input = BluetoothUtil.getConfigWriteDataByItem(mItem.getRegister(), writeValue);

        mModbusClient.sendCommand(input,new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] bytes) {
                if (bytes != null){
                    Log.e(mTAG, ""+ HexUtil.bytesToHexString(bytes));
                }

                // Over BLE, writing the item whose name is the localized device-address text skips
                // the read-back. The written bytes are decoded and stored as the module's device
                // address, and success is reported with the written bytes.
                if (BaseApp.getInstance().isCommBle() && I18nUtil.getString("I18N_COMMON_DEVICE_ADDRESS").equals(mItem.getName())) {
                    int deviceAddress = HexUtil.bytesToInt(writeValue);
                    BaseApp.getInstance().setModuleDeviceAddress(deviceAddress);
                    ViewDataUtil.showSetSuccessMessage(mContext, mItem.getDescription());
                    mListener.onClick(true, writeValue);
                    dismissProgressDialog();
                } else {
                    readValue();
                }

            }

            @Override
            public void onFailure(int errorCode) {
                // A failure on a unique item with register id "4x_31218" is reported as error code
                // -600 instead of the code received.
                if (mItem.isUnique() && "4x_31218".equals(mItem.getRegister().getRegisterId())) {
                    errorCode = -600;
                }
                dismissProgressDialog();
                ViewDataUtil.showSetErrorMessage(mContext, mItem.getDescription(), errorCode);
                mListener.onClick(false, null);
            }

            @Override
            public void onFinish() {

            }
        });

    }

    private void readValue() {
        byte[] input = BluetoothUtil.getConfigReadDataByItem(mItem.getRegister());
        mModbusClient.sendCommand(input,new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] bytes) {
                // Comparing the Arrays.toString forms checks that both arrays hold the same bytes
                // in the same order. A null or different response goes through onFailure(100), so
                // the error message, the listener call and the dismissal all come from one place.
                if (bytes != null && Arrays.toString(writeValue).equals(Arrays.toString(bytes))) {
                    ViewDataUtil.showSetSuccessMessage(mContext, mItem.getDescription());
                    mListener.onClick(true, bytes);
                    dismissProgressDialog();
                } else {
                    onFailure(100);
                }
            }

            @Override
            public void onFailure(int errorCode) {
                ViewDataUtil.showSetErrorMessage(mContext, mItem.getDescription(), errorCode);
                mListener.onClick(false, null);
                dismissProgressDialog();
            }

            @Override
            public void onFinish() {

            }
        });

    }


    private void showProgressDialog(String msg) {
        // Each call creates a new ProgressDialog and replaces the stored reference.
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
        /**
         * result holds the read-back bytes, or the written bytes for the BLE device-address case,
         * and is null whenever flag is false.
         */
        void onClick(boolean flag, byte[] result);
    }

}
