/*
 * Shows an input dialog for one named operation, writes the entered number to the device over the
 * AES128ModbusClient, then reads the register back to confirm the write. show() looks up the
 * Operation and prepares the dialog, and confirming stores the scaled value in mNumber.
 * writeValue() range-checks mNumber against the operation's data type and sends the write frame.
 * On success, readValue() compares the read-back value with mNumber. Every outcome reaches the
 * OnButtonClickListener with the unit, and one progress dialog stays up from the start of the
 * write until the read-back ends.
 */
package com.elmelin.libbase.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;

import com.elmelin.libbase.bean.AES128ModbusClient;
import com.elmelin.libbase.bean.ModbusClient;
import com.elmelin.libbase.bean.Operation;
import com.elmelin.libbase.utils.Arith;
import com.elmelin.libbase.utils.BluetoothUtil;
import com.elmelin.resourcelib.R;
import com.elmelin.util.common.HexUtil;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.i18n.I18nUtil;
import com.elmelin.util.inputfilter.DecimalFilter;
import com.elmelin.widget.ExDialog;

public class EditAlertDialog{

    private Context                      mContext;
    /**
     * Name used to find the Operation and to build the write and read frames.
     */
    private String                       mName;
    private String                       mTitle;
    private final String                 mDefaultValue;
    private OnButtonClickListener        mListener;
    private Operation                    mOperation;
    /**
     * Raw register value computed on confirm, later encoded for the write and compared with the
     * read-back.
     */
    private long                         mNumber;
    /**
     * Stays empty when no Operation is found, so the listener then gets "" as the unit.
     */
    private String                       mUnit = "";
    /**
     * "SDOperation" switches the lookup, the write frame and the read frame to their SD variants,
     * and any other value uses the regular ones. It must be set before show(), because show() is
     * where the lookup happens.
     */
    private String                       mOperationTableName = "";
    private ExDialog.Builder mBuilder;
    private ProgressDialog               mProgressDialog;
    private final AES128ModbusClient     mModbusClient;

    public EditAlertDialog(Context context, String name, String value, String title, OnButtonClickListener l) {
        this.mContext = context;
        this.mName = name;
        this.mTitle = title;
        this.mDefaultValue = value;
        this.mListener = l;
        this.mModbusClient = new AES128ModbusClient(context);
    }

    public void setOperation(String tableName) {
        mOperationTableName = tableName;
    }


    public void show() {
        if ("SDOperation".equals(mOperationTableName)) {
            mOperation = BluetoothUtil.getSDOperationByName(mContext, mName);
        } else {
            mOperation = BluetoothUtil.getOperationByName(mContext, mName);
        }
        if (mOperation != null) {
            mUnit = mOperation.getUnit();
        }
        mBuilder = ExDialog.Builder.newInstance(mContext);
        // The title is applied only when it differs from the localized generic prompt text, so
        // passing that prompt leaves the builder's default title.
        if (!mTitle.equals(I18nUtil.getString(R.string.I18N_COMMON_PROMPT))) {
            mBuilder.title(mTitle);
        }

        if (mOperation != null) {
            mBuilder.inputFilters(new DecimalFilter(mOperation.getAccuracy(), true), new InputFilter.LengthFilter(14));//注意设置长度
        }
        try {
            // Parsing here only checks that the default value is numeric. A non-numeric or null
            // value lands in the catch and the input starts empty, so the locale formatting below
            // only ever sees parseable text.
            Float .parseFloat(mDefaultValue);
            //转换包含逗号 小数点的值
            if (mDefaultValue == null) {
                mBuilder.inputText("");
            }else {
                String inputNum = I18nUtil.getLocaleNum(mDefaultValue);
                mBuilder.inputText(inputNum);
            }
        }catch (NumberFormatException | NullPointerException e){
            mBuilder.inputText("");
        }

        mBuilder.onAction(new ExDialog.ActionButtonCallback() {
            @Override
            public void onClick(ExDialog dlg, Boolean whichButton) {
                if (whichButton) {
                    String inputString = dlg.inputView().getText().toString().trim();
                    // Without an Operation there is no scale, type or length to write with, so
                    // confirming only shows a toast.
                    if (mOperation == null) {
                        ToastUtil.showShort(R.string.I18N_COMMON_TOAST_BLUETOOTH_DATA);
                        return;
                    }
                    if (TextUtils.isEmpty(inputString)) {
                        ToastUtil.showShort(R.string.I18N_COMMON_DIALOG_INPUT_NULL);
                        return;
                    }
                    try {
                        String standardNum = I18nUtil.getStandardNum(inputString);
                        float data = Float.valueOf(standardNum);

                        // The cast to long drops any fractional part of the Arith.div result
                        // against the base value, toward zero, so 12.9 becomes 12 and -12.9
                        // becomes -12.
                        mNumber = (long) Arith.div(data, mOperation.getBaseValue());
                    } catch (NumberFormatException fe) {
                        ToastUtil.showShort(R.string.I18N_COMMON_DIALOG_INPUT_ILLEGAL);
                        return;
                    } catch (ArithmeticException | NullPointerException fe) {
                        // Arithmetic and null failures end the confirm silently, with no toast and
                        // no write.
                        return;
                    }
                    writeValue();
                }
            }
        }).show();
    }

    private void writeValue() {
        String mThisString = String.format("%s %s", I18nUtil.getString(R.string.I18N_COMMON_PARAM_SETTING), mTitle);
        // The progress dialog is shown before the range check, so each early return below has to
        // dismiss it.
        showProgressDialog(mThisString);

        // Out-of-range values report code "4" and no frame is sent. U16 accepts 0..65535, so 70000
        // fails, and S16 accepts -32768..32767.
        if ("U16".equals(mOperation.getDateType()) && (mNumber < 0 || mNumber > 65535)) {
            mListener.onClick(false, "4", mUnit);
            dismissProgressDialog();
            return;
        } else if ("U32".equals(mOperation.getDateType()) && (mNumber < 0)) {
            mListener.onClick(false, "4", mUnit);
            dismissProgressDialog();
            return;
        } else if ("S16".equals(mOperation.getDateType()) && (mNumber < -32768 || mNumber > 32767)) {
            mListener.onClick(false, "4", mUnit);
            dismissProgressDialog();
            return;
        } else if ("S32".equals(mOperation.getDateType()) && (mNumber < -2147483648 || mNumber > 2147483647)) {
            mListener.onClick(false, "4", mUnit);
            dismissProgressDialog();
            return;
        }

        int length = mOperation.getAddLength();
        // getAddLength() is doubled to give the byte count, so a length of 2 encodes mNumber into
        // 4 bytes.
        byte[] writeValue = HexUtil.intToBytes(mNumber, length * 2);

        byte[] intput;
        if ("SDOperation".equals(mOperationTableName)) {
            intput = BluetoothUtil.getSDWriteDataByNameAndValue(mContext, mName, writeValue, length);
        } else {
            intput = BluetoothUtil.getWriteDataByNameAndValue(mContext, mName, writeValue, length);
        }
        mModbusClient.sendCommand(intput,new ModbusClient.OnBufferCompleteCallback() {

            @Override
            public void onSuccess(byte[] bytes) {
                // The progress dialog is left open here because the read-back that follows
                // dismisses it.
                readValue();
            }

            @Override
            public void onFailure(int errorCode) {
                mListener.onClick(false, String.valueOf(errorCode), mUnit);
                dismissProgressDialog();
            }

            @Override
            public void onFinish() {

            }
        });

    }

    private void readValue() {
        byte[] input;
        if ("SDOperation".equals(mOperationTableName)) {
            input = BluetoothUtil.getReadDataBySDName(mContext, mName);
        } else {
            input = BluetoothUtil.getReadDataByName(mContext, mName);
        }

        mModbusClient.sendCommand(input,new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] bytes) {
                long result;
                // Types whose name starts with "S" (any case) are decoded as signed. All others
                // are masked to an unsigned 32-bit value, so a read of all 0xFF bytes becomes
                // 4294967295 rather than -1 before the comparison.
                if (mOperation.getDateType().toUpperCase().startsWith("S")) {
                    result = HexUtil.bytesToSInt(bytes);
                } else {
                    result = HexUtil.bytesToInt(bytes) & 0xFFFFFFFFL;
                }
                // A matching read-back reports the value scaled back by base value and accuracy. A
                // mismatch or null response reports code "100".
                if (bytes != null && mNumber == result) {
                    mListener.onClick(true, Arith.mulPlan(mNumber, mOperation.getBaseValue(), mOperation.getAccuracy()), mUnit);
                } else {
                    mListener.onClick(false, String.valueOf(100), mUnit);
                }
            }

            @Override
            public void onFailure(int errorCode) {
                mListener.onClick(false, String.valueOf(errorCode), mUnit);
            }

            @Override
            public void onFinish() {
                // For the read, the progress dialog is closed here rather than in onSuccess or
                // onFailure.
                dismissProgressDialog();
            }
        });

    }


    private void showProgressDialog(String msg) {
        // A new ProgressDialog is created on each call and replaces the previous reference, so
        // only the latest one can be dismissed.
        mProgressDialog = new ProgressDialog(mContext, R.style.CustomProgressDialog);
        mProgressDialog.setMessage("" + msg);
        mProgressDialog.show();
    }

    private void dismissProgressDialog() {
        // Dismissing is skipped when no dialog was created or it is already hidden, which makes
        // repeated calls harmless.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public interface OnButtonClickListener {
        /**
         * @param success 设值成功或者失败判断
         * @param result  成功则result表示设置的数据，失败则表示错误码
         *                （4：输入超出范围，100：回读值不一致）
         * @param unit    单位
         */
        void onClick(boolean success, String result, String unit);
    }

}
