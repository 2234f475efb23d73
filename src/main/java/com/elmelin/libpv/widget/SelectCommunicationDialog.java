/*
 * Shows a single-choice list of values for a device parameter chosen by name, and writes the
 * picked value through an AES128ModbusClient as three chained commands. BluetoothUtil supplies the
 * options for the name, and the constructor preselects the one matching the current value. Tapping
 * an item runs writeValue. Its onSuccess calls confirmValue, whose onSuccess calls readValue, so
 * each step starts only after the previous one succeeded. The listener gets isChange true only
 * when the value read back equals the chosen one. A progress dialog is opened at the write and
 * closed on a write or confirm failure, or when the read finishes.
 */
package com.elmelin.libpv.widget;

import android.app.ProgressDialog;
import android.content.Context;

import com.elmelin.callback.MapCallBack;
import com.elmelin.libbase.bean.AES128ModbusClient;
import com.elmelin.libbase.bean.ModbusClient;
import com.elmelin.libbase.bean.SelectOption;
import com.elmelin.libbase.utils.BluetoothUtil;
import com.elmelin.libpv.R;
import com.elmelin.util.common.HexUtil;
import com.elmelin.util.common.ListUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.i18n.I18nUtil;
import com.elmelin.widget.ExDialog;

import java.util.List;

public class SelectCommunicationDialog {

    private Context mContext;
    private String mTitle;
    private String mName;
    private List<SelectOption> mList;
    private ProgressDialog mProgressDialog;
    private OnItemClickListener mListener;
    private final AES128ModbusClient mModbusClient;

    /**
     * -1 means no option matched the current value. It is passed to selectPosition as is.
     */
    private int mDefaultSelected = -1;
    private ExDialog.Builder mBuilder;

    public SelectCommunicationDialog (Context context , String name , int value , String title , OnItemClickListener listener) {

        mContext = context;
        mName = name;
        mTitle = title;
        mListener = listener;
        mModbusClient = new AES128ModbusClient(context);

        mList = BluetoothUtil.getSelectOptionByName(mContext, mName);//取出名称和值的集合
        // With no options for this name the constructor stops early. A null mList is what makes
        // show() only display a toast.
        if (mList == null) {
            return;
        }

        // If two options share a value, the first one is preselected.
        for (int i = 0; i < mList.size(); i++) {
            if (value == mList.get(i).getValue()) {
                mDefaultSelected = i;
                break;
            }
        }
    }

    private void writeValue(final int position) {
        showProgressDialog(String.format("%s %s", I18nUtil.getString(R.string.I18N_COMMON_PARAM_SETTING), mTitle));

        int value = mList.get(position).getValue();
        // The chosen option's value, not its list position, is what gets sent to the device.
        byte[] data = HexUtil.intToBytes(value, 2);//占用两个字节，所以是 2

        // The operation defined for mName is looked up again on every write to get this length for
        // the command builder.
        int addLength = BluetoothUtil.getOperationByName(mContext, mName).getAddLength() ;// 写入需要占用的长度

        byte[] cmd = BluetoothUtil.getWriteDataByNameAndValue(mContext, mName, data , addLength);
        mModbusClient.sendCommand(cmd, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] buffer) {
                // The write was accepted. The progress dialog stays up while the confirm and read
                // steps run.
                confirmValue(position);
            }

            @Override
            public void onFailure(int error) {
                // The chain ends here, and this step's onFinish is empty, so the progress dialog
                // has to be closed in this branch.
                dismissProgressDialog();
                mListener.onClick(I18nUtil.getString(R.string.I18N_COMMON_SET_FAILED), error, false);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void confirmValue(int position) {
        // After every value write, a fixed confirmation command is written to the parameter named
        // "修改确认", with bytes 00 AA and length 1, before the value is read back.
        byte[] cmd = BluetoothUtil.getWriteDataByNameAndValue(mContext, "修改确认", HexUtil.hexStringToBytes("00AA"), 1);
        mModbusClient.sendCommand(cmd, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] buffer) {
                readValue(position);
            }

            @Override
            public void onFailure(int error) {
                // A failed confirmation reports the same set-failed message as a failed write, so
                // the listener cannot tell the two apart by the message.
                dismissProgressDialog();
                mListener.onClick(I18nUtil.getString(R.string.I18N_COMMON_SET_FAILED), error, false);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void readValue(final int position) {
        byte[] cmd = BluetoothUtil.getReadDataByName(mContext, mName);
        mModbusClient.sendCommand(cmd, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] buffer) {
                // The read-back bytes are turned into an int and compared with the chosen option's
                // value. A null buffer or a mismatch reports failure with the fixed code 100
                // instead of a transport error code.
                if (buffer == null || mList.get(position).getValue() != HexUtil.bytesToInt(buffer)){
                    mListener.onClick(I18nUtil.getString(R.string.I18N_COMMON_SET_FAILED), 100, false);
                } else{
                    // On success the listener receives the option's name and value with isChange
                    // true.
                    mListener.onClick(mList.get(position).getName(), mList.get(position).getValue(), true);
                }
            }

            @Override
            public void onFailure(int error) {
                // A failed read is reported as an uninitialized parameter rather than as a failed
                // setting.
                mListener.onClick(I18nUtil.getString(R.string.I18N_COMMON_PARAM_UNINITIALIZED), error, false);
            }

            @Override
            public void onFinish() {
                // This is the only step that closes the progress dialog in onFinish, so it covers
                // both outcomes of the read.
                dismissProgressDialog();
            }
        });
    }

    public void show() {
        if (mList == null) {
            ToastUtil.showShort(R.string.I18N_COMMON_NO_DATA);
            return;
        }

        // Rows show each option's description. Writes use its value, and a success report uses its
        // name.
        List<String> mapList = ListUtils.map(mList, new MapCallBack<SelectOption, String>() {
            @Override
            public String transform(SelectOption key) {
                return key.getDescription();
            }
        });

        mBuilder = ExDialog.Builder.newInstance(mContext);
        // The current value is marked through selectPosition, and a tap on a row starts the write
        // chain for that row.
        mBuilder.title(mTitle) .list(mapList).cancelable(true) .selectPosition(mDefaultSelected).selectIcon(com.elmelin.resourcelib.R.drawable.libblebase_icon_default_selection).onItemClick(
                        new ExDialog.OnItemClick() {
                            @Override
                            public void onItemClick(ExDialog dialog, int position) {
                                writeValue(position);
                            }
                        }).show();
    }

    private void showProgressDialog(String msg) {
        // A new ProgressDialog is created on every call and replaces the field, so only the latest
        // one can be closed by dismissProgressDialog.
        mProgressDialog = new ProgressDialog(mContext, R.style.CustomProgressDialog);

        // Appending "" turns a null message into the text "null".
        mProgressDialog.setMessage(msg + "");
        mProgressDialog.show();
    }

    private void dismissProgressDialog() {
        // Does nothing if no progress dialog was created or it is already closed.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * On success, receives the option's name and value with isChange true. On failure, receives a
     * localized message, an error code and false.
     */
    public interface OnItemClickListener {
        void onClick(String name, int value, boolean isChange);
    }

}
