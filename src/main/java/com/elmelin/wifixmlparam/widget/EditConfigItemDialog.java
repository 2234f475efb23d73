/*
 * Edits one configuration item in an input dialog, writes it to the device as a Modbus task, then
 * reads the register back to confirm. show() validates the input and turns it into writeValue.
 * writeValue() sends those bytes for the single register, or for all bound registers joined
 * together, and readValue() compares the read-back with writeValue. A progress dialog spans write
 * and read. The listener gets true with the bytes, or false with null. Device-address edits also
 * change the slave address, or for one device type go through an HTTP update before the read-back.
 */
package com.elmelin.wifixmlparam.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.elmelin.bean.KeyValue;
import com.elmelin.lib.libwifimodbus.ModbusTask;
import com.elmelin.lib.libwifimodbus.ModbusTaskBuilder;
import com.elmelin.lib.libwifimodbus.ModbusTaskManager;
import com.elmelin.lib.libwifimodbus.ModbusTcp;
import com.elmelin.lib.libwifimodbus.WiFiHttpParam;
import com.elmelin.lib.libwifimodbus.WiNetConst;
import com.elmelin.lib.libwifimodbus.WifiConnectManager;
import com.elmelin.lib.libwifimodbus.WifiHttpCallBack;
import com.elmelin.util.common.HexUtil;
import com.elmelin.util.common.ListUtils;
import com.elmelin.util.common.SPUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.util.http.WinetHttpEngine;
import com.elmelin.util.i18n.I18nUtil;
import com.elmelin.util.inputfilter.DecimalFilter;
import com.elmelin.widget.ExDialog;
import com.elmelin.wifixmlparam.DataType;
import com.elmelin.wifixmlparam.R;
import com.elmelin.wifixmlparam.StorageHint;
import com.elmelin.wifixmlparam.bean.config.ControlType;
import com.elmelin.wifixmlparam.bean.config.MenuItem;
import com.elmelin.wifixmlparam.bean.config.ReadType;
import com.elmelin.wifixmlparam.bean.config.Register;
import com.elmelin.wifixmlparam.utils.Arith;
import com.elmelin.wifixmlparam.utils.ModbusRequest;

import java.util.Arrays;
import java.util.HashMap;

public class EditConfigItemDialog {
    /**
     * Created in writeValue() and dismissed by whichever success or error callback ends the
     * sequence.
     */
    private ProgressDialog mProgressDialog;
    private Context mContext;
    private MenuItem mItem;
    /**
     * Raw register value as a decimal string: the entered number divided by the item's base value.
     */
    private String mNumber;
    /**
     * Set in show() from validated input, sent by writeValue(), compared with the read-back in
     * readValue() and passed to the listener on success.
     */
    private byte[] writeValue;
    private ExDialog.Builder mBuilder;
    private OnButtonClickListener mListener;

    public EditConfigItemDialog(Context context, MenuItem item, OnButtonClickListener listener) {
        mItem = item;
        mContext = context;
        mListener = listener;
    }

    public void show() {
        mBuilder = ExDialog.Builder.newInstance(mContext);
        // No title is set when the description equals the generic prompt string.
        if (!mItem.getDescription().equals(I18nUtil.getString(R.string.I18N_COMMON_PROMPT))) {
            mBuilder.title(mItem.getDescription());
        }

        // The decimal filter uses the item's accuracy, and the length filter caps input at 14
        // characters.
        mBuilder.inputFilters(
                new DecimalFilter(mItem.getNumberAttri().getAccuracy(), true),
                new InputFilter.LengthFilter(14));

        // For NUMBER items the prefill is the stored raw integer combined with the base value and
        // accuracy through Arith.mulPlan, then localized. It stays empty when the register is
        // unconfigured or its value is not an integer.
        if (mItem.getControlType() == ControlType.NUMBER) {
            String kwh = "";
            if (!mItem.getRegister().isUnConfigure()) {
                try {
                    kwh = Arith.mulPlan(Integer.parseInt(mItem.getRegister().getValue()),
                            mItem.getNumberAttri().getBaseValue(), mItem.getNumberAttri().getAccuracy());
                } catch (NumberFormatException e) {

                }
            }
            mBuilder.inputText(I18nUtil.getLocaleNum(kwh));
        } else if (mItem.getControlType() == ControlType.STRING) {
            if (!TextUtils.isEmpty(mItem.getRegister().getValue())) {
                mBuilder.inputText(mItem.getRegister().getValue());
            } else {
                mBuilder.inputText("");
            }
        }


        mBuilder.onAction(new ExDialog.ActionButtonCallback() {
            @Override
            public void onClick(ExDialog exDialog, Boolean flag) {
                // Only the confirming action (flag true) is handled; any other action does nothing
                // in this callback and the listener is not called.
                if (flag) {
                    String inputStr = exDialog.inputView().getText().toString().trim();
                    if (TextUtils.isEmpty(inputStr)) {
                        ToastUtil.showShort(R.string.I18N_COMMON_DIALOG_INPUT_NULL);
                        return;
                    }

                    double dtemp = 0;
                    if (mItem.getControlType() == ControlType.NUMBER) {
                        // The text goes through I18nUtil.getStandardNum before parsing, the
                        // counterpart of the getLocaleNum prefill.
                        inputStr = I18nUtil.getStandardNum(inputStr);
                        try {
                            // dtemp is the raw value used for the range check; for example, input
                            // 12.5 with base value 0.1 gives 125.
                            dtemp = Arith.div(Double.parseDouble(inputStr), mItem
                                    .getNumberAttri().getBaseValue());
                        } catch (NumberFormatException e) {
                            ToastUtil.showShort(R.string.I18N_COMMON_DIALOG_INPUT_ILLEGAL);
                            return;
                        }
                        if (mItem != null) {
                            // The same quotient, kept as a string, is what later becomes the
                            // written bytes.
                            mNumber = Arith.divPlan(inputStr, mItem.getNumberAttri()
                                    .getBaseValue() + "");
                        }

                        // Rejects quotients outside the register range of the item's data type,
                        // for example 70000 for a U16 item, with a failure toast and no write.
                        if (mItem.getRegister().getDataType() == DataType.U16 && (dtemp < 0 || dtemp > 65535)
                                || mItem.getRegister().getDataType() == DataType.U32 && dtemp < 0 || dtemp > 4294967295L
                                || mItem.getRegister().getDataType() == DataType.S16 && (dtemp < -32768 || dtemp >   32767)
                                || mItem.getRegister().getDataType() == DataType.S32 && (dtemp < -2147483648 || dtemp > 2147483647)) {
                            ToastUtil.showShort(R.string.I18N_COMMON_PARAM_SET_FAILURE4);
                            return;
                        }

                        // 16-bit types are packed into 2 bytes and every other type into 4.
                        int byteL = 4;
                        if (mItem.getRegister().getDataType() == DataType.U16 ||
                                mItem.getRegister().getDataType() == DataType.S16) {
                            byteL = 2;
                        }

                        // The (long) cast drops any fraction still left in mNumber, truncating
                        // toward zero.
                        writeValue = HexUtil.intToBytes((long) Double.parseDouble(mNumber), byteL);
                    } else if (mItem.getControlType() == ControlType.STRING) {
                        // Register length is counted in 16-bit registers; the input's characters
                        // are compared against it, and its encoded bytes against twice it.
                        if (inputStr.length() > mItem.getRegister().getLength()
                                || inputStr.getBytes().length > mItem.getRegister().getLength() * 2) {
                            ToastUtil.showShort(R.string.I18N_COMMON_PARAM_SET_FAILURE3);
                            return;
                        }

                        // The buffer covers the whole register span, so unused trailing bytes stay
                        // zero. For example, length 5 gives 10 bytes, and input "AB" fills only
                        // the first 2.
                        writeValue = new byte[mItem.getRegister().getLength() * 2];
                        System.arraycopy(inputStr.getBytes(), 0, writeValue, 0,
                                inputStr.getBytes().length);
                    }

                    // Reached only after input has passed validation and writeValue holds the
                    // bytes to send.
                    writeValue();
                }
            }
        }).show();

    }

    private void writeValue() {
        showProgressDialog(String.format("%s %s", I18nUtil.getString(R.string.I18N_COMMON_PARAM_SETTING), mItem.getDescription()));
        byte[] request;
        byte[] data = null;
        int address;

        // With no binds, only the item's own register is written at its own address.
        if (ListUtils.isEmpty(mItem.getBinds())) {
            data = writeValue;
            request = ModbusRequest.getConfigWriteDataByItem(mItem.getRegister(), data);
            address = mItem.getRegister().getAddress();
        } else {
            // Concatenate all bound registers, substituting the edited one with the new value
            for (KeyValue<String, Register> value : mItem.getBinds()) {
                // Each bound register other than the edited one must already hold hexValue. A null
                // entry or a missing value aborts before anything is sent, shows a failure and
                // reports false.
                if (value.getValue() == null ||
                        (value.getValue().getHexValue() == null &&
                                !value.getValue().getRegisterId().equals(mItem.getRegister()
                                        .getRegisterId()))) {
                    dismissProgressDialog();
                    StorageHint.showSetFailedMessage();
                    mListener.onClick(false, null);
                    return;
                }

                byte[] temp = value.getValue().getHexValue();
                if (value.getValue().getRegisterId().equals(mItem.getRegister().getRegisterId())) {
                    temp = writeValue;
                }

                // Bytes are joined in bind-list order; for example, two 2-byte registers give a
                // 4-byte payload.
                if (data == null) {
                    data = temp;
                } else {
                    data = com.elmelin.wifixmlparam.utils.HexUtil.concatBytes(data, temp);
                }
            }

            // The write starts at the first bind's address, with the count given in 16-bit
            // registers; for example, 8 bytes means 4 registers.
            request = ModbusTcp.generateWriteRequest(WifiConnectManager.getInstance().getSlaveAddress(),
                    mItem.getBinds().get(0).getValue().getAddress(), data.length / 2, data);
            address = mItem.getBinds().get(0).getValue().getAddress();
        }

        // The task carries the Modbus request bytes, and its HTTP params repeat the start address,
        // register count and hex data.
        ModbusTaskBuilder task = new ModbusTaskBuilder()
                .setTag(mItem.getName())
                .setData(request)
                .setCallBack(new ModbusTask.CallBack() {
                    @Override
                    public void onSuccess(byte[] result) {
                        // The device-address item is recognised by comparing its name with the
                        // localized address label, and only when a result came back.
                        if (I18nUtil.getString("I18N_COMMON_DEVICE_ADDRESS")
                                .equals(mItem.getName()) && result != null) {
                            // The new slave address is taken from the bytes just written.
                            int slaveAddress = com.elmelin.wifixmlparam.utils.HexUtil.bytesToInt(writeValue);
                            boolean isWiNet = WiNetConst.COMMUNICATION_DEVICE.WINET_SERIES.ordinal() ==
                                    SPUtils.getInstance().getInt("communication_device_type");
                            // For the WiNet series, the HTTP update path performs the read-back
                            // itself. Otherwise the connection manager's slave address is updated
                            // first, so readValue() addresses the device at its new address.
                            if (isWiNet) {
                                modifyDeviceAddressForWiNet(slaveAddress);
                                return;
                            } else {
                                WifiConnectManager.getInstance().setSlaveAddress(slaveAddress);
                            }
                        }
                        readValue();
                    }

                    @Override
                    public void onError(int errorCode) {
                        // Errors for this one unique register are reported with code -600 instead
                        // of the code received.
                        if (mItem.isUnique() && "4x_31218".equals(mItem.getRegister()
                                .getRegisterId())) {
                            errorCode = -600;
                        }
                        dismissProgressDialog();
                        StorageHint.showSetErrorMessage(mContext, mItem.getDescription(), errorCode);

                        mListener.onClick(false, null);
                    }
                })
                .setHttpParams(WiFiHttpParam.setMultiParam(address + "", data.length / 2 + "",
                        com.elmelin.wifixmlparam.utils.HexUtil.bytesToHexString(data)));
        ModbusTaskManager.getInstance().send(task);
    }

    private void modifyDeviceAddressForWiNet(int address) {
        // The parameter map from WiFiHttpParam.update carries the target under its "url" key.
        HashMap map = WiFiHttpParam.update(address + "");
        WinetHttpEngine.getInstance().post(map.get("url").toString(), map, new WifiHttpCallBack<JSONObject>() {
            @Override
            public void onSuccess(JsonResults<JSONObject> result) {
                // Only an OK status leads on to the read-back.
                if (!result.isStatusOk()) {
                    return;
                }

                readValue();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(ErrorNetType type) {
                // Network failure ends with a toast; this path does not call the listener.
                dismissProgressDialog();
                ToastUtil.showShort(R.string.I18N_COMMON_COMMAND_SETTING_FAILED);
            }
        });
    }

    private void readValue() {
        // Only the item's own register is read back, even when a bound group was written, so the
        // check covers just the edited value.
        byte[] request = ModbusRequest.getConfigReadDataByItem(mItem.getRegister());
        ModbusTaskBuilder task = new ModbusTaskBuilder().setTag(mItem.getName())
                .setData(request)
                .setCallBack(new ModbusTask.CallBack() {
                    @Override
                    public void onSuccess(byte[] r) {
                        dismissProgressDialog();
                        // Success requires the read-back to equal writeValue element by element. A
                        // null result or a mismatch goes through onError with code 100, which
                        // calls dismissProgressDialog again; the guard there makes that second
                        // call harmless.
                        if (r == null || !Arrays.toString(writeValue).equals(Arrays.toString(r))) {
                            onError(100);
                            return;
                        }

                        StorageHint.showSetSuccessMessage();
                        mListener.onClick(true, writeValue);
                    }

                    @Override
                    public void onError(int errorCode) {
                        dismissProgressDialog();
                        StorageHint.showSetErrorMessage(mContext, mItem.getDescription(),
                                errorCode);

                        mListener.onClick(false, null);
                    }
                })
                .setHttpParams(WiFiHttpParam.getParam(mItem.getRegister().getReadType() == ReadType.READ ? 4 : 3,
                        mItem.getRegister().getAddress() + "", mItem.getRegister().getLength() + ""));
        ModbusTaskManager.getInstance().send(task);
    }


    private void showProgressDialog(String message) {
        // A new dialog is built on each call, replacing the earlier reference.
        mProgressDialog = new ProgressDialog(mContext, R.style.CustomProgressDialog);
        mProgressDialog.setMessage(message + "");
        mProgressDialog.show();
    }

    private void dismissProgressDialog() {
        // This guard makes dismissal a no-op when no dialog exists or it is already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * isOk is true only after a verified write, with the written bytes; otherwise value is null.
     */
    public interface OnButtonClickListener {
        void onClick(boolean isOk, byte[] value);
    }
}
