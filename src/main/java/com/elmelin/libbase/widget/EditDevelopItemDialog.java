/*
 * Lets the user edit one developer register item in an input dialog and write it to the device
 * over an AES128ModbusClient. show() fills the input from the item's value passed through
 * Arith.mulPlan with its base value and lists an optional range. On confirm it validates the text,
 * converts it with Arith.divPlan and checks it against the register type's limits. writeValue()
 * then packs and sends the number, and on success readValue() reads the register back; the
 * listener hears true only when the read-back value matches. The progress dialog opened by
 * writeValue() stays up across both requests.
 */
package com.elmelin.libbase.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.Log;

import com.elmelin.libbase.bean.AES128ModbusClient;
import com.elmelin.libbase.bean.ModbusClient;
import com.elmelin.libbase.bean.developer.DataType;
import com.elmelin.libbase.bean.developer.Item;
import com.elmelin.libbase.utils.Arith;
import com.elmelin.libbase.utils.BluetoothUtil;
import com.elmelin.libbase.utils.ViewDataUtil;
import com.elmelin.resourcelib.R;
import com.elmelin.util.common.HexUtil;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.i18n.I18nUtil;
import com.elmelin.widget.ExDialog;

import java.util.ArrayList;
import java.util.List;

public class EditDevelopItemDialog {
    private String TAG = getClass().getSimpleName();
    private Context mContext;
    private Item mItem;
    private ExDialog.Builder mBuilder;
    /**
     * Parallel lists of range bounds as stored in the item; entry i of each forms one range. They
     * are only filled in show(), which appends at most one pair per call.
     */
    private List<Float> mMinValue = new ArrayList<>();
    private List<Float> mMaxValue = new ArrayList<>();
    private OnButtonClickListener mListener;
    /**
     * mInputValue holds the text from the input box; mNumber holds the accepted text and, after
     * the base-value conversion, the number that is written and later compared on read-back.
     */
    private String mInputValue, mNumber;
    private final String mTitle;
    private ProgressDialog mProgressDialog;
    /**
     * Created in show(), so writeValue() and readValue() rely on show() having run first; the same
     * client sends both the write and the read-back.
     */
    private AES128ModbusClient mModbusClient;

    public EditDevelopItemDialog(Context context, Item item, String title, OnButtonClickListener listener) {
        this.mItem = item;
        this.mContext = context;
        this.mListener = listener;
        this.mTitle = title;
    }

    public void show() {
        mModbusClient = new AES128ModbusClient(mContext);
        mBuilder = ExDialog.Builder.newInstance(mContext);
        // mTitle must be non-null because equals is called on it; the title is skipped when it
        // equals the generic prompt string.
        if (!mTitle.equals(I18nUtil.getString(R.string.I18N_COMMON_PROMPT))) {
            mBuilder.title(mTitle);
        }

        mInputValue = Arith.mulPlan(mItem.getValue() + "", mItem.getBaseValue());
        mBuilder.inputText(mInputValue);
        mBuilder.inputFilters(new InputFilter.LengthFilter(20));//限制长度为20

        if (!TextUtils.isEmpty(mItem.getDataRange())) {
            String temp = mItem.getDataRange();
            // The range must be "min,max". Any other part count, or a failed parse, leaves no
            // range. If only the first bound parses, mMinValue gets an entry and mMaxValue none,
            // and the checks below still skip the range because both lists must be non-empty.
            String[] strings = temp.split(",");
            if (strings.length == 2) {
                try {
                    mMinValue.add(Float.parseFloat(strings[0]));
                    mMaxValue.add(Float.parseFloat(strings[1]));
                } catch (NumberFormatException e) {
                }
            }
        }

        if (mMaxValue.size() > 0 && mMinValue.size() > 0) {
            // Uses the shorter list so every index has both bounds.
            int size = (mMaxValue.size() > mMinValue.size() ? mMinValue : mMaxValue).size();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < size; i++) {
                if (i > 0) {
                    sb.append("\n");
                }
                // Each range becomes one line: each bound goes through Arith.mulPlan with the base
                // value, gets the unit appended, and the two are joined by a dash.
                sb.append(Arith.mulPlan((mMinValue.get(i) + ""), mItem.getBaseValue()) + mItem.getUnit())
                        .append("—")
                        .append(Arith.mulPlan((mMaxValue.get(i)) + "", mItem.getBaseValue()) + mItem.getUnit());
            }
            mBuilder.content(sb.toString());
        }

        mBuilder.inputCallback(new ExDialog.InputCallback() {
            @Override
            public void onInput(ExDialog dialog, CharSequence input) {
                // Each edit replaces the prefilled value, trimmed; if no edit is reported, the
                // prefilled text from show() is what gets validated.
                mInputValue = input.toString().trim();
            }
        });

        // Limits typed characters to digits and "xyz.-,"; text that still fails Float.parseFloat
        // is rejected on confirm.
        mBuilder.showListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                ((ExDialog) dialogInterface).inputView()
                        .setKeyListener(DigitsKeyListener.getInstance("1234567890xyz.-,"));
            }
        });

        mBuilder.onAction(new ExDialog.ActionButtonCallback() {
            @Override
            public void onClick(ExDialog dialog, Boolean isNegativeAction) {
                // All validation and writing happen in this branch; when the flag is false nothing
                // is done.
                if (isNegativeAction) {
                    if (TextUtils.isEmpty(mInputValue)) {
                        ToastUtil.showShort(R.string.I18N_COMMON_DIALOG_INPUT_NULL);
                        return;
                    }

                    float inputValue = 0;
                    try {
                        inputValue = Float.parseFloat(mInputValue);
                        mNumber = mInputValue;
                    } catch (NumberFormatException e) {
                        ToastUtil.showShort(R.string.I18N_COMMON_DIALOG_INPUT_ILLEGAL);
                        return;
                    }
                    boolean checkSuccess = false;
                    if (mMaxValue.size() > 0 && mMinValue.size() > 0) {
                        int size = (mMaxValue.size() > mMinValue.size() ? mMinValue : mMaxValue).size();
                        for (int i = 0; i < size; i++) {
                            // Bounds go through Arith.mulPlan, the same form shown in the content,
                            // so input is checked in the units the user sees. Example: range
                            // "0,100" and input "50" match at index 0; input "150" leaves
                            // checkSuccess false, and the toast is shown with no write.
                            if (inputValue <= Float.parseFloat(Arith.mulPlan(mMaxValue.get(i) + "", mItem.getBaseValue()))
                                    && inputValue >= Float.parseFloat(Arith.mulPlan(mMinValue.get(i) + "", mItem.getBaseValue()))) {
                                checkSuccess = true;
                                break;
                            }
                            checkSuccess = false;
                        }
                        if (!checkSuccess) {
                            ToastUtil.showShort(R.string.I18N_COMMON_DIALOG_INPUT_BEYOND);
                            return;
                        }
                    }
                    if (mItem == null) {
                        return;
                    } else {
                        if (mItem.getBaseValue() != null) {
                            // Converts the accepted text back with the base value; with a null
                            // base value mNumber stays as typed.
                            mNumber = Arith.divPlan(mNumber, mItem.getBaseValue());
                        }
                    }

                    // Range check against the raw register type after dividing by the base value,
                    // so a value like 70000 for U16 is refused before any write. S32 uses the int
                    // limits, and U32 the unsigned 32-bit range.
                    if ((mItem.getDataType() == DataType.U16 && (Float.parseFloat(mNumber) < 0 || Float.parseFloat(mNumber) > 65535)) ||
                            (mItem.getDataType() == DataType.U32 && (Double.parseDouble(mNumber) < 0 || Double.parseDouble(mNumber) > 4294967295L)) ||
                            (mItem.getDataType() == DataType.S16 && (Float.parseFloat(mNumber) < -32768 || Float.parseFloat(mNumber) > 32767)) ||
                            (mItem.getDataType() == DataType.S32 && (Float.parseFloat(mNumber) < -2147483648 || Float.parseFloat(mNumber) > 2147483647))) {
                        ToastUtil.showShort(R.string.I18N_COMMON_PARAM_SET_FAILURE4);
                        // Unlike the earlier input errors, a type-range failure closes the dialog,
                        // and the listener is not called.
                        dialog.dismiss();
                        return;
                    }
                    writeValue();
                }
            }
        }).show();
    }

    /**
     * Shows a progress dialog, encodes mNumber at the register width and sends the write built for
     * this item.
     */
    private void writeValue() {
        showProgressDialog(String.format("%s %s", I18nUtil.getString(R.string.I18N_COMMON_PARAM_SETTING), mItem.getDescription()));
        int dataLength = mItem.getDataType() == DataType.U16 || mItem.getDataType() == DataType.S16 ? 2 : 4;
        // The number is truncated toward zero before packing, so a scaled value of 12.7 is written
        // as 12. The byte width follows the data type: two bytes for U16 and S16, four otherwise.
        byte[] value = HexUtil.intToBytes((int) (long) Double.parseDouble(mNumber), dataLength);
        byte[] cmd = BluetoothUtil.getDeveloperWriteDataByItem(mItem, value);
        mModbusClient.sendCommand(cmd, new ModbusClient.OnBufferCompleteCallback() {

            @Override
            public void onSuccess(byte[] data) {
                if (data != null) {
                    Log.e(TAG, "" + HexUtil.bytesToHexString(data));
                }
                // A successful write is reported only after the register is read back and
                // compared.
                readValue();
            }

            @Override
            public void onFailure(int code) {
                // The progress dialog is closed here on write failure because no read follows.
                dismissProgressDialog();
                ViewDataUtil.showSetErrorMessage(mContext, mItem.getName(), code);
                mListener.onClick(false, mItem);
            }

            // Left empty so the progress dialog stays up between the write and the read-back.
            @Override
            public void onFinish() {
            }
        });
    }

    private void readValue() {
        byte[] cmd = BluetoothUtil.getDeveloperReadDataByItem(mItem);
        mModbusClient.sendCommand(cmd, new ModbusClient.OnBufferCompleteCallback() {

            @Override
            public void onSuccess(byte[] data) {
                int value = -1;
                // Types whose name starts with "S" are decoded as signed; all others use
                // HexUtil.bytesToInt.
                if (mItem.getDataType().getType().toUpperCase().startsWith("S")) {
                    value = HexUtil.bytesToSInt(data);
                } else {
                    value = HexUtil.bytesToInt(data);
                }
                // Example: mNumber "300.9" truncates to 300, so a read-back of 300 matches; any
                // other value falls through to onFailure(0).
                if (data != null && (int) (long) Double.parseDouble(mNumber) == value) {
                    ViewDataUtil.showSetSuccessMessage(mContext, mItem.getName());
                    // Stores the raw register value, which show() passes through Arith.mulPlan
                    // again the next time.
                    mItem.setValue(value);
                    mListener.onClick(true, mItem);
                } else {
                    // Calls this callback's onFailure with code 0, so a mismatch is shown and
                    // reported like a failed read.
                    onFailure(0);
                }
            }

            @Override
            public void onFailure(int code) {
                ViewDataUtil.showSetErrorMessage(mContext, mItem.getName(), code);
                mListener.onClick(false, mItem);
            }

            @Override
            public void onFinish() {
                // Closes the progress dialog opened in writeValue() after the read-back ends.
                dismissProgressDialog();
            }
        });
    }

    private void showProgressDialog(String message) {
        // Each call creates a new progress dialog and replaces the reference to any earlier one.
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

        /**
         * flag is true only after a matching read-back, false after a failed write, failed read or
         * mismatch; input errors and type-range failures never call it.
         */
        void onClick(boolean flag, Item item);
    }

}
