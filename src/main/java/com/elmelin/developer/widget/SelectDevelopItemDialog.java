/*
 * Lets the user pick one option for an item, store it in the device and confirm it by reading it
 * back. The constructor turns the value dictionary into SelectOption entries and finds the
 * position of the current value. show() lists them and passes the tapped position to writeValue().
 * A successful write chains into readValue() with the same index. The listener gets true only when
 * the read value equals the option's key, and every failure path reports false. registerCount()
 * keeps the write and read sizes in step.
 */
package com.elmelin.developer.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.elmelin.callback.MapCallBack;
import com.elmelin.developer.bean.AddressType;
import com.elmelin.developer.bean.Item;
import com.elmelin.lib.libwifimodbus.ModbusTask;
import com.elmelin.lib.libwifimodbus.ModbusTaskBuilder;
import com.elmelin.lib.libwifimodbus.ModbusTaskManager;
import com.elmelin.lib.libwifimodbus.ModbusTcp;
import com.elmelin.lib.libwifimodbus.WiFiHttpParam;
import com.elmelin.lib.libwifimodbus.WifiConnectManager;
import com.elmelin.pv.dbmodel.SelectOption;
import com.elmelin.storage.R;
import com.elmelin.util.common.HexUtil;
import com.elmelin.util.common.ListUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.i18n.I18nUtil;
import com.elmelin.widget.ExDialog;
import com.elmelin.wifixmlparam.StorageHint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Offers a list built from the item's value dictionary. The chosen key is written as one register,
 * or two for 32-bit types, and then read back to confirm it.
 */
public class SelectDevelopItemDialog {
    private String TAG = getClass().getSimpleName();
    private ExDialog.Builder mBuilder;
    private ArrayList<SelectOption> mList;
    private Item mItem;
    private Context mContext;
    private OnItemClickListener mListener;
    /**
     * Preselected list position. It stays -1 when the dictionary is empty or no key equals the
     * item's current value.
     */
    private int mDefaultSelected = -1;
    private final String mTitle;
    private ProgressDialog mProgressDialog;

    public SelectDevelopItemDialog(Context context, Item item, String title, OnItemClickListener listener) {
        this.mTitle = title;
        this.mItem = item;
        this.mContext = context;
        this.mListener = listener;
        mList = new ArrayList<>();

        // Options follow the map's iteration order, and these mList positions are the indices
        // later used by writeValue() and readValue().
        for (Map.Entry<Integer, String> entry : item.getValueDict().entrySet()) {
            int key = entry.getKey();
            String value = entry.getValue();
            SelectOption SelectOption = new SelectOption();
            SelectOption.setValue(key);
            SelectOption.setName(value);
            mList.add(SelectOption);
        }
        // An empty dictionary leaves mList empty and skips the default search.
        if (mList.size() == 0) {
            return;
        }
        // The first option whose key equals the item's current value becomes the default. For
        // example, keys 0, 1, 2 with value 2 give index 2.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getValue() == item.getValue()) {
                mDefaultSelected = i;
                break;
            }
        }
    }

    public void show() {
        if (mList == null) {
            ToastUtil.showShort(R.string.I18N_COMMON_NO_DATA);
            return;
        }
        // Row labels come from each option's description, in mList order.
        List<String> items = ListUtils.map(mList, new MapCallBack<SelectOption, String>() {
            @Override
            public String transform(SelectOption SelectOption) {
                return SelectOption.getDescription();
            }
        });
        mBuilder = ExDialog.Builder.newInstance(mContext);
        mBuilder.title(mTitle)
                .list(items)
                .cancelable(true)
                .selectPosition(mDefaultSelected)
                .selectIcon(R.drawable.libwifinear_icon_default_selection)
                .onItemClick(new ExDialog.OnItemClick() {
                    @Override
                    public void onItemClick(ExDialog dialog, int index) {
                        // The tapped row index is used directly as an index into mList, because
                        // items was mapped from mList in order.
                        writeValue(index);
                    }
                })
                .show();
    }

    /**
     * index is a position in mList and must come from the list shown by show(). The value is
     * encoded as 4 bytes for 32-bit types and 2 bytes otherwise, giving a register count of
     * bytes.length / 2.
     */
    private void writeValue(final int index) {
        // The progress dialog stays up through both the write and the read-back, and every ending
        // callback dismisses it.
        showProgressDialog(String.format("%s %s", I18nUtil.getString(R.string.I18N_COMMON_PARAM_SETTING), mItem.getDescription()));
        // For U32 or S32 the key becomes 4 bytes, so bytes.length / 2 gives 2 registers. Other
        // types give 2 bytes and 1 register.
        byte[] bytes = HexUtil.intToBytes(mList.get(index).getValue(), 2 * registerCount());
        byte[] data = ModbusTcp.generateWriteRequest(WifiConnectManager.getInstance().getSlaveAddress(), mItem.getAddress(), bytes.length / 2, bytes);

        ModbusTaskBuilder builder = new ModbusTaskBuilder();
        builder.setTag(mItem.getDescription())
                .setData(data)
                .setHttpParams(WiFiHttpParam.setMultiParam("" + mItem.getAddress(), "" + bytes.length / 2, HexUtil.bytesToHexString(bytes)))
                .setCallBack(new ModbusTask.CallBack() {
                    @Override
                    public void onSuccess(byte[] bytes) {
                        if (bytes != null) {
                            Log.e(TAG, "" + HexUtil.bytesToHexString(bytes));
                        }
                        // A successful write is not trusted yet; readValue(index) checks what the
                        // device now holds for the same option.
                        readValue(index);
                    }

                    @Override
                    public void onError(int i) {
                        dismissProgressDialog();
                        StorageHint.showSetErrorMessage(mContext, mItem.getName(), 0);
                        // Any write failure ends the flow with false and skips the read-back.
                        mListener.onClick(false, mItem);
                    }
                });
        ModbusTaskManager.getInstance().send(builder);
    }

    /** Two registers for 32-bit types, one for all others. */
    private int registerCount() {
        switch (mItem.getDataType()) {
            case U32:
            case S32:
                return 2;
            default:
                return 1;
        }
    }

    private void readValue(final int index) {
        int length = registerCount();
        // 4: input registers, 3: holding registers
        int regType = mItem.getAddressType() == AddressType.READ ? 4 : 3;
        // Reads back exactly as many registers as were written, so the decoded width matches the
        // data type.
        byte[] data = ModbusTcp.generateRequest(WifiConnectManager.getInstance().getSlaveAddress(), regType, mItem.getAddress(), length);
        ModbusTaskBuilder builder = new ModbusTaskBuilder();
        builder.setTag(mItem.getDescription())
                .setData(data)
                .setHttpParams(WiFiHttpParam.getParam(regType, "" + mItem.getAddress(), "" + length))
                .setCallBack(new ModbusTask.CallBack() {
                    @Override
                    public void onSuccess(byte[] bytes) {
                        // Decoding happens only after bytes is checked for null. The result only
                        // counts when it equals the chosen option's key.
                        if (bytes == null) {
                            onError(0);
                            return;
                        }
                        // Type names starting with S are decoded as signed, so negative keys of
                        // signed types can match.
                        int val = mItem.getDataType().getType().toUpperCase().startsWith("S") ? HexUtil.bytesToSInt(bytes) : HexUtil.bytesToInt(bytes);
                        if (mList.get(index).getValue() == val) {
                            StorageHint.showSetSuccessMessage();
                            mItem.setValue(mList.get(index).getValue());
                            mListener.onClick(true, mItem);
                        } else {
                            // A read-back that differs from the chosen key is reported the same
                            // way as a failed request.
                            onError(0);
                        }
                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(int i) {
                        StorageHint.showSetErrorMessage(mContext, mItem.getName(), 0);
                        mListener.onClick(false, mItem);
                        dismissProgressDialog();
                    }
                });

        ModbusTaskManager.getInstance().send(builder);

    }

    private void showProgressDialog(String msg) {
        mProgressDialog = new ProgressDialog(mContext, R.style.CustomProgressDialog);
        mProgressDialog.setMessage("" + msg);
        mProgressDialog.show();
    }

    /**
     * Does nothing if the progress dialog was never shown or is already closed.
     */
    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * isWriteSuccess is true only after the read-back equals the chosen key. The item's value is
     * updated before that call.
     */
    public interface OnItemClickListener {
        void onClick(boolean isWriteSuccess, Item item);
    }
}
