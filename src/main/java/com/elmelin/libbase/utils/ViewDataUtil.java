/*
 * Binds device parameters to row views whose child 0 is a label TextView and child 1 is a value
 * TextView, and shows toasts for the result of each set. Read methods send a read command through
 * the client, decode the returned bytes into child 1, and report through OnLoadCallBack. Write
 * paths go through a select or edit dialog, or through a switch write command. Client callbacks
 * pass their outcome through the static fields mIsSuccess and mErrorCode: onSuccess and onFailure
 * set them, and onFinish reads them, so overlapping requests share them. The operation table name
 * is also static and is reused by later dialog calls until an overload replaces it.
 */
package com.elmelin.libbase.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.kyleduo.switchbutton.SwitchButton;
import com.elmelin.libbase.bean.AES128ModbusClient;
import com.elmelin.libbase.bean.ModbusClient;
import com.elmelin.libbase.bean.Operation;
import com.elmelin.libbase.bean.SelectOption;
import com.elmelin.libbase.widget.EditAlertDialog;
import com.elmelin.libbase.widget.SelectAlertDialog;
import com.elmelin.resourcelib.R;
import com.elmelin.util.common.HexUtil;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.i18n.I18nUtil;

import java.text.MessageFormat;

/**
 * 根据数据名称设置，获取相应的设置值
 */
public class ViewDataUtil {
    /**
     * Shared by all requests and not cleared on most success paths. A callback can therefore
     * receive a code left over from an earlier request, and that code is 0 until something sets
     * it.
     */
    private static int mErrorCode;
    /**
     * Starts true. Each call sets it before its callback reads it; a switch read with no matching
     * option reports failure.
     */
    private static boolean mIsSuccess = true;
    /**
     * Passed to every dialog when it is shown. Only the overloads that take operationTableName
     * change it, and the value stays in place for later four-argument calls.
     */
    private static String mOperationTableName = "";

    /**
     * Invoked once per request from the client's onFinish, or directly by changeSwitch when no
     * option matches.
     */
    public interface OnLoadCallBack {
        void onFinish(boolean isSuccess, int errorCode);
    }

    /**
     * 错误代码
     *
     * @param context
     * @param key
     * @param errorCode
     */
    public static void showErrorMessage(Context context, String key, int errorCode) {
        // Codes 1 to 4 show a failure text prefixed with the key, and 6 shows a port-occupied text
        // without the key. Any other code, including 0, is reported as an uninitialized parameter.
        if (errorCode == 1) {
            Toast.makeText(context, key + " " + context.getString(R.string.I18N_COMMON_PARAM_SET_FAILURE1), Toast.LENGTH_SHORT).show();
        } else if (errorCode == 2) {
            Toast.makeText(context, key + " " + context.getString(R.string.I18N_COMMON_PARAM_SET_FAILURE2), Toast.LENGTH_SHORT).show();
        } else if (errorCode == 3) {
            Toast.makeText(context, key + " " + context.getString(R.string.I18N_COMMON_PARAM_SET_FAILURE3), Toast.LENGTH_SHORT).show();
        } else if (errorCode == 4) {
            Toast.makeText(context, key + " " + context.getString(R.string.I18N_COMMON_PARAM_SET_FAILURE4), Toast.LENGTH_SHORT).show();
        } else if (errorCode == 6) {
            Toast.makeText(context, I18nUtil.getString(R.string.I18N_COMMON_DEVICE_PORT_OCCUPYED), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, key + " " + context.getString(R.string.I18N_COMMON_PARAM_UNINITIALIZED), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Recurses depth-first, because disabling a ViewGroup does not disable its descendants. For
     * example, a row holding two TextViews ends with all three views disabled.
     */
    public static void setViewAndChildrenEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                setViewAndChildrenEnabled(child, enabled);
            }
        }
    }

    /**
     * 设置标题
     *
     * @param context
     * @param viewGroup
     * @param tips
     */
    public static void setTitleName(Context context, ViewGroup viewGroup, int tips) {
        // The cast assumes child 0 is a TextView. tips is a string resource id that is resolved
        // through I18nUtil.
        TextView textView = (TextView) viewGroup.getChildAt(0);
        textView.setText(I18nUtil.getString(tips));
    }

    /**
     * 设置标题对应的值
     *
     * @param viewGroup
     * @param value
     */
    public static void setTitleValue(ViewGroup viewGroup, String value) {
        // The value always goes into child 1, the same slot the read and dialog methods write to.
        TextView textView = (TextView) viewGroup.getChildAt(1);
        textView.setText(value);
    }


    /**
     * 设置成功提示信息
     *
     * @param context
     * @param key
     */
    public static void showSetSuccessMessage(Context context, String key) {
        ToastUtil.showShort(R.string.I18N_COMMON_SET_SUCCESSFULLY);
    }

    public static void showSetSuccessMessage() {
        ToastUtil.showShort(R.string.I18N_COMMON_SET_SUCCESSFULLY);
    }

    public static void showSetFailedMessage() {
        ToastUtil.showShort(R.string.I18N_COMMON_SET_FAILED);
    }

    /**
     * 设置失败的错误提示信息
     *
     * @param context
     * @param key
     * @param errorCode
     */
    public static void showSetErrorMessage(Context context, String key, int errorCode) {
        // The key is only used for code 4, where it is compared with the localized
        // current-transformer-range label to pick the transformer hint. Code 200 and the negative
        // codes map to timeout and Bluetooth or connection texts. Any unlisted code, including 0,
        // shows the generic failure.
        if (errorCode == 1) {
            ToastUtil.showShort(R.string.I18N_COMMON_PARAM_SET_FAILURE1);
        } else if (errorCode == 2) {
            ToastUtil.showShort(R.string.I18N_COMMON_PARAM_SET_FAILURE2);
        } else if (errorCode == 3) {
            ToastUtil.showShort(R.string.I18N_COMMON_PARAM_SET_FAILURE4);
        } else if (errorCode == 4) {
            if (I18nUtil.getString(R.string.I18N_COMMON_CURRENT_TRANSFORMER_RANGE).equals(key)) {
                ToastUtil.showShort(R.string.I18N_COMMON_CURRENT_TRANSFORMER_ERROR_TIPS);
            } else {
                ToastUtil.showShort(R.string.I18N_COMMON_SET_FAILED);
            }
        } else if (errorCode == 200) {
            ToastUtil.showShort(R.string.I18N_COMMON_PARAM_TIME_OUT);
        } else if (errorCode == -100) {
            ToastUtil.showShort(R.string.I18N_COMMON_TOAST_BLUETOOTH_DISCONNECTED);
        } else if (errorCode == -200) {
            ToastUtil.showShort(R.string.I18N_COMMON_TOAST_BLUETOOTH_DATA);
        } else if (errorCode == -500) {
            ToastUtil.showShort(R.string.I18N_COMMON_TOAST_CONNECTION_FAIL);
        } else if (errorCode == -600) {
            ToastUtil.showShort(R.string.I18N_COMMON_CURRENT_TRANSFORMER_ERROR_TIPS);
        } else if (errorCode == 6) {
            ToastUtil.showShort(I18nUtil.getString(R.string.I18N_COMMON_DEVICE_PORT_OCCUPYED));
        } else {
            ToastUtil.showShort(R.string.I18N_COMMON_SET_FAILED);
        }
    }

    /**
     * On success, index is the chosen option's position. On failure, setChooseData treats that
     * same argument as the error code.
     */
    public interface OnSelectCallBack {
        void onFinish(boolean isSuccess, String select, int index);
    }

    /**
     * 手动选择数据
     */
    public static void setChooseData(final Context mContext, final View view, final String value, final OnSelectCallBack callBack) {
        // view must be a ViewGroup laid out as label at child 0 and value at child 1, otherwise
        // the casts throw.
        final ViewGroup viewGroup = (ViewGroup) view;
        TextView textView = (TextView) viewGroup.getChildAt(0);
        final String key = textView.getText().toString();
        // The tag holds the last chosen index so the dialog can preselect it. A null tag (unboxing
        // throws) or a non-Integer tag is caught and leaves -1.
        int index = -1;
        try {
            index = (int) view.getTag();
        } catch (Exception ignored) {
        }
        SelectAlertDialog dialog = new SelectAlertDialog(mContext, value, index, key, new SelectAlertDialog.OnItemClickListener() {
            @Override
            public void onClick(String select, int index, boolean isSuccess) {
                // On success the shown text and the stored index are both updated, so the next
                // open preselects this choice.
                if (isSuccess) {
                    TextView textView = (TextView) viewGroup.getChildAt(1);
                    textView.setText(select + "");
                    view.setTag(index);
                    ViewDataUtil.showSetSuccessMessage(mContext, key);

                } else {
                    // In the failure branch the dialog's index parameter carries an error code,
                    // which is routed to showSetErrorMessage.
                    ViewDataUtil.showSetErrorMessage(mContext, key, index);
                }
                // The callback runs after the toast, whether the set succeeded or failed.
                if (callBack != null) {
                    callBack.onFinish(isSuccess, select, index);
                }
            }
        });
        // Uses whatever table name is stored at the moment of the call.
        dialog.setOperation(mOperationTableName);
        dialog.show();
    }

    public static void setChooseData(final Context context, final View view, final String value, String operationTableName, final OnSelectCallBack callBack) {
        // Stored statically, so later calls to the four-argument overload reuse it.
        mOperationTableName = operationTableName;
        setChooseData(context, view, value, callBack);
    }

    public interface OnInputCallBack {
        void onFinish(boolean isSuccess, String errorMsg, String value);
    }

    /**
     * 手动输入数据
     */
    public static void setInputData(final Context mContext, final View view, final String value, final OnInputCallBack callBack) {
        // The tag's text becomes the dialog's prefilled value. setViewGroupDataByName and
        // getInputDataByName store the displayed value without its unit there.
        String temp = "";
        try {
            if (view.getTag() != null) {
                temp = view.getTag().toString();
            }
        } catch (Exception ignored) {
        }
        final String finalTemp = temp;
        final ViewGroup viewGroup = (ViewGroup) view;
        TextView textView = (TextView) viewGroup.getChildAt(0);
        final String tips = textView.getText().toString();
        EditAlertDialog dialog = new EditAlertDialog(mContext, value, finalTemp, tips, new EditAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(boolean isSuccess, String errorMsg, String value) {
                // On success the errorMsg argument is localized and shown before the value,
                // separated by a space.
                if (isSuccess) {
                    TextView textView = (TextView) viewGroup.getChildAt(1);
                    textView.setText(MessageFormat.format("{0} {1}", I18nUtil.format2Local(errorMsg), value));
                    ViewDataUtil.showSetSuccessMessage(mContext, tips);
                } else {
                    // On failure errorMsg is expected to be a numeric code. Non-numeric text
                    // leaves 0, which shows the generic failure toast.
                    int errorCode = 0;
                    try {
                        errorCode = Integer.parseInt(errorMsg);
                    } catch (NumberFormatException ignored) {
                    }
                    ViewDataUtil.showSetErrorMessage(mContext, tips, errorCode);
                }
                if (callBack != null) {
                    callBack.onFinish(isSuccess, errorMsg, value);
                }
            }
        });
        dialog.setOperation(mOperationTableName);
        dialog.show();
    }

    public static void setInputData(final Context context, final View view, final String value, String operationTableName, final OnInputCallBack callBack) {
        // Same sticky table-name rule as the select overload.
        mOperationTableName = operationTableName;
        setInputData(context, view, value, callBack);
    }


    /**
     * 切换switch按钮的状态
     */
    public static void changeSwitch(final AES128ModbusClient client, final Context mContext, final SwitchButton sb, final String name, final boolean isChecked, final OnLoadCallBack callBack) {
        // Finds the option whose description is "1" when checked or "0" when not.
        SelectOption option = BluetoothUtil.getSelectOptionByNameAndDesc(mContext, name, isChecked ? "1" : "0");
        // When no option matches, nothing is sent and failure is reported with whatever mErrorCode
        // currently holds.
        if (option == null) {
            if (callBack != null) {
                callBack.onFinish(false, mErrorCode);
            }
            return;
        }
        // The option's value is encoded into two bytes as the write payload.
        client.sendCommand(BluetoothUtil.getWriteDataByNameAndValue(mContext, name, HexUtil.intToBytes(option.getValue(), 2), 1), new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] bytes) {
                // setCheckedNoEvent changes the state without firing the change listener, so
                // updating the UI does not start another write.
                sb.setCheckedNoEvent(isChecked);
                mIsSuccess = true;
                showSetSuccessMessage(mContext, "");
            }

            // Puts the switch back to the state it had before the user toggled it.
            @Override
            public void onFailure(int errorCode) {
                sb.setCheckedNoEvent(!isChecked);
                mIsSuccess = false;
                mErrorCode = errorCode;
                showSetErrorMessage(mContext, "", errorCode);
            }

            @Override
            public void onFinish() {
                // On success mErrorCode is not reset here, so the callback receives its previous
                // value.
                if (callBack != null) {
                    callBack.onFinish(mIsSuccess, mErrorCode);
                }
            }
        });
    }

    /**
     * 通过名称获取同步
     */
    public static void setViewGroupDataByName(final Context mContext, final ViewGroup viewGroup, final byte[] value, final String name) {
        // A decoded 0xFFFF (65535) marks an uninitialized parameter.
        int result = HexUtil.bytesToInt(value);
        TextView textView = (TextView) viewGroup.getChildAt(1);
        if (result == 0xFFFF) {
            textView.setText(R.string.I18N_COMMON_PARAM_UNINITIALIZED);
        } else {
            Operation operation = BluetoothUtil.getOperationByName(mContext, name);
            // An unknown name leaves both the text and the tag unchanged.
            if (operation != null) {
                String showValue = AccuracyValueUtil.getAccuracyShowValue(operation, name, value);
                textView.setText(showValue + operation.getUnit());
                // The tag keeps the value without its unit so setInputData can prefill it.
                viewGroup.setTag(showValue);
            }
        }
    }

    /**
     * 选择器同步数据
     */
    public static void getChoiseDataByName(final AES128ModbusClient client, final Context mContext, final String name, final ViewGroup viewGroup, final OnLoadCallBack callBack) {
        client.sendCommand(BluetoothUtil.getReadDataByName(mContext, name), new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] value) {
                // Success is reported even when value is null. On a non-null read, mErrorCode
                // receives the raw register value, so the callback's second argument is that value
                // rather than an error.
                mIsSuccess = true;
                if (value != null) {
                    int result = HexUtil.bytesToInt(value);
                    mErrorCode = result;
                    TextView textView = (TextView) viewGroup.getChildAt(1);
                    if (result == 0xFFFF) {
                        textView.setText(R.string.I18N_COMMON_PARAM_UNINITIALIZED);
                    } else {
                        // A raw value that matches no option is shown as uninitialized. For
                        // example, 5 with options only for 0 and 1 ends up uninitialized.
                        SelectOption option = BluetoothUtil.getSelectOptionByNameAndValue(mContext, name, result);
                        if (option != null) {
                            textView.setText(option.getName());
                        } else {
                            textView.setText(R.string.I18N_COMMON_PARAM_UNINITIALIZED);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errorCode) {
                mIsSuccess = false;
                mErrorCode = errorCode;
            }

            @Override
            public void onFinish() {
                if (callBack != null) {
                    callBack.onFinish(mIsSuccess, mErrorCode);
                }
            }
        });
    }

    /**
     * 通过名称获取同步switch按钮数据
     */
    public static void getSwitchDataByName(final AES128ModbusClient client, final Context mContext, final String name, final SwitchButton sb, final OnLoadCallBack callBack) {
        client.sendCommand(BluetoothUtil.getReadDataByName(mContext, name), new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] value) {
                // Starts from failure with code 0 and becomes success only when an option matches.
                // mErrorCode then carries the switch state, 1 for on and 0 for off, so a null
                // value yields false and 0.
                mIsSuccess = false;
                mErrorCode = 0;
                if (value != null) {
                    int result = HexUtil.bytesToInt(value);
                    SelectOption option = BluetoothUtil.getSelectOptionByNameAndValue(mContext, name, result);
                    if (option != null) {
                        mIsSuccess = true;
                        mErrorCode = "1".equals(option.getDesc()) ? 1 : 0;
                        sb.setCheckedNoEvent("1".equals(option.getDesc()));
                    }
                }
            }

            @Override
            public void onFailure(int errorCode) {
                mIsSuccess = false;
                mErrorCode = errorCode;
            }

            @Override
            public void onFinish() {
                if (callBack != null) {
                    callBack.onFinish(mIsSuccess, mErrorCode);
                }
            }
        });
    }

    /**
     * 通过名称获取同步数字输入框数据
     */
    public static void getInputDataByName(final AES128ModbusClient client, final Context mContext, final String name, final ViewGroup viewGroup, final OnLoadCallBack callBack) {
        client.sendCommand(BluetoothUtil.getReadDataByName(mContext, name), new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] value) {
                // mErrorCode is not set on success, so the callback gets a value left from an
                // earlier request.
                mIsSuccess = true;
                if (value != null) {
                    Operation operation = BluetoothUtil.getOperationByName(mContext, name);
                    // An unknown name fails the read and leaves the view untouched.
                    if (operation == null) {
                        mIsSuccess = false;
                        return;
                    }
                    int result = 0;
                    // A data type starting with "S", in any case, is decoded as signed. All other
                    // types are decoded unsigned.
                    if (operation.getDateType().toUpperCase().startsWith("S")) {
                        result = HexUtil.bytesToSInt(value);
                    } else {
                        result = HexUtil.bytesToInt(value);
                    }
                    TextView textView = (TextView) viewGroup.getChildAt(1);
                    if (result == 0xFFFF) {
                        textView.setText(R.string.I18N_COMMON_PARAM_UNINITIALIZED);
                    } else {
                        // The raw value is scaled by the operation's base value and accuracy. The
                        // result is shown with the unit and stored in the tag without it.
                        textView.setText(Arith.mulPlan(result, operation.getBaseValue(), operation.getAccuracy()) + operation.getUnit());
                        viewGroup.setTag(Arith.mulPlan(result, operation.getBaseValue(), operation.getAccuracy()));
                    }
                }
            }

            @Override
            public void onFailure(int errorCode) {
                mIsSuccess = false;
                mErrorCode = errorCode;
            }

            @Override
            public void onFinish() {
                if (callBack != null) {
                    callBack.onFinish(mIsSuccess, mErrorCode);
                }
            }
        });
    }
}
