/*
 * Shows a single-choice list built from a developer item's value dictionary, writes the chosen
 * value to the device, then reads it back to check it. The constructor turns each dictionary entry
 * into a SelectOption and marks the one equal to the item's current value. show() lists the
 * options, and a click calls writeValue. writeValue sends two or four bytes depending on the data
 * type, and on success readValue decodes the reply, signed or unsigned, and compares it with the
 * choice. The listener always receives the item, whose value is updated only after a matching
 * read-back.
 */
package com.elmelin.libbase.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.elmelin.callback.MapCallBack;
import com.elmelin.libbase.bean.AES128ModbusClient;
import com.elmelin.libbase.bean.ModbusClient;
import com.elmelin.libbase.bean.SelectOption;
import com.elmelin.libbase.bean.developer.DataType;
import com.elmelin.libbase.bean.developer.Item;
import com.elmelin.libbase.utils.BluetoothUtil;
import com.elmelin.libbase.utils.ViewDataUtil;
import com.elmelin.resourcelib.R;
import com.elmelin.util.common.HexUtil;
import com.elmelin.util.common.ListUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.i18n.I18nUtil;
import com.elmelin.widget.ExDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectDevelopItemDialog {

    private static final String TAG = SelectDevelopItemDialog.class.getSimpleName();
    private ExDialog.Builder mBuilder;
    private Context mContext;
    /**
     * Stays -1, leaving no option marked, when no dictionary key equals the item's value.
     */
    private int mDefaultSelected = -1;
    private ArrayList<SelectOption> mList;
    private OnItemClickListener mListener;
    private Item mItem;
    private final AES128ModbusClient mModbusClient;
    private ProgressDialog mProgressDialog;
    private final String mTitle;

    public SelectDevelopItemDialog(Context context, Item item, String title, OnItemClickListener listener) {
        mTitle = title;
        mItem = item;
        mContext = context;
        this.mListener = listener;
        mModbusClient = new AES128ModbusClient(context);
        mList = new ArrayList<>();
        Map<Integer, String> valueDict = item.getValueDict();
        // Options follow the map's iteration order, so list positions depend on the Map that
        // getValueDict returns.
        for (Map.Entry<Integer, String> entry : valueDict.entrySet()) {
            int key = entry.getKey();
            String value = entry.getValue();
            SelectOption option = new SelectOption();
            option.setValue(key);
            option.setName(value);
            mList.add(option);
        }

        if (mList.size() == 0) {
            return;
        }
        // The first key equal to item.getValue() becomes the default selection.
        for (int i = 0; i < mList.size(); i++) {
            SelectOption option = mList.get(i);
            if (option.getValue() == item.getValue()) {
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
        List<String> list = ListUtils.map(mList, new MapCallBack<SelectOption, String>() {
            @Override
            public String transform(SelectOption item) {
                return item.getDescription();
            }
        });
        mBuilder = ExDialog.Builder.newInstance(mContext);
        mBuilder
                .title(mTitle)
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

    /**
     * Failure messages from this dialog always pass error code 0, and on failure the listener gets
     * the item with its old value.
     */
    private void writeValue(final int position) {
        showProgressDialog(String.format("%s %s", I18nUtil.getString(R.string.I18N_COMMON_PARAM_SETTING), mItem.getDescription()));

        // Two bytes (one register) for 16-bit types, four (two registers) for U32 and S32, as the
        // write command and the read-back count them.
        int byteCount = mItem.getDataType() == DataType.U16 || mItem.getDataType() == DataType.S16 ? 2 : 4;
        byte[] bytes = HexUtil.intToBytes(mList.get(position).getValue(), byteCount);
        byte[] data = BluetoothUtil.getDeveloperWriteDataByItem(mItem, bytes);
        mModbusClient.sendCommand(data, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] buffer) {
                if (buffer != null) {
                    Log.e(TAG, HexUtil.bytesToHexString(buffer) + "");
                }
                // A successful write alone is not reported; the read-back decides the result.
                readValue(position);
            }

            @Override
            public void onFailure(int errorCode) {
                dismissProgressDialog();
                ViewDataUtil.showSetErrorMessage(mContext, mItem.getName(), 0);
                mListener.onClick(false, mItem);
            }

            @Override
            public void onFinish() {

            }
        });

    }

    private void readValue(final int position) {
        byte[] data = BluetoothUtil.getDeveloperReadDataByItem(mItem);
        mModbusClient.sendCommand(data, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] buffer) {
                int value = -1;
                String dataType = mItem.getDataType().getType();
                // Type names starting with S decode as signed, so a negative choice such as -1 can
                // match its read-back.
                if (dataType.toUpperCase().startsWith("S")) {
                    value = HexUtil.bytesToSInt(buffer);
                } else {
                    value = HexUtil.bytesToInt(buffer);
                }

                // Only a non-null reply equal to the chosen value updates mItem, so the listener
                // then sees the new value; any other reply is reported as failure with code 0.
                if (buffer != null && mList.get(position).getValue() == value) {
                    ViewDataUtil.showSetSuccessMessage(mContext, mItem.getName());
                    mItem.setValue(mList.get(position).getValue());
                    mListener.onClick(true, mItem);
                } else {
                    onFailure(0);
                }
            }

            @Override
            public void onFailure(int errorCode) {
                ViewDataUtil.showSetErrorMessage(mContext, mItem.getName(), 0);
                mListener.onClick(false, mItem);
            }

            @Override
            public void onFinish() {
                // Dismisses the progress dialog after either outcome of the read-back.
                dismissProgressDialog();
            }
        });
    }

    /**
     * Cancelable is left unset here, unlike in the config dialog.
     */
    private void showProgressDialog(String message) {
        mProgressDialog = new ProgressDialog(mContext, R.style.CustomProgressDialog);
        mProgressDialog.setMessage(message + "");
        mProgressDialog.show();
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public interface OnItemClickListener {
        void onClick(boolean success, Item item);
    }

}
