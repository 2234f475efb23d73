/*
 * Lets the user pick a value for a device parameter chosen by name from a list in an AlertDialog,
 * then writes it through an AES128ModbusClient in three chained steps. The constructor loads the
 * options from BluetoothUtil, preselects the one equal to the current value, and builds the dialog
 * without showing it. show() displays the dialog and sizes it. A tap reaches onItemClick, which
 * runs writeValue. Its onSuccess calls confirmValue, whose onSuccess calls readValue. The listener
 * gets isChange true only when the read-back value equals the chosen one. When a write or confirm
 * fails, or the read finishes, both the progress dialog and the selection dialog are closed.
 */
package com.elmelin.libsd.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.elmelin.libbase.adapter.SelectOptionListAdapter;
import com.elmelin.libbase.bean.AES128ModbusClient;
import com.elmelin.libbase.bean.ModbusClient;
import com.elmelin.libbase.bean.SelectOption;
import com.elmelin.libbase.utils.BluetoothUtil;
import com.elmelin.libsd.R;
import com.elmelin.util.common.HexUtil;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.i18n.I18nUtil;

import java.util.List;

public class SelectCommunicationDialog implements AdapterView.OnItemClickListener {

    private String TAG = this.getClass().getSimpleName();

    private Context mContext;
    private String mTitle;
    private String mName;
    private List<SelectOption> mList;
    private SelectOptionListAdapter mAdapter;
    private AlertDialog mAlertDialog;
    private ProgressDialog mProgressDialog;
    private OnItemClickListener mListener;
    private final AES128ModbusClient mModbusClient;

    /**
     * If no options exist for the name, the adapter and mAlertDialog stay null. show() checks
     * mList first so it never touches them.
     */
    public SelectCommunicationDialog (Context context , String name , int value , String title , OnItemClickListener listener) {

        mContext = context;
        mName = name;
        mTitle = title;
        mListener = listener;
        mModbusClient = new AES128ModbusClient(context);

        mList = BluetoothUtil.getSelectOptionByName(mContext, mName);//取出名称和值的集合
        if (mList == null) {
            return;
        }

        // -1 means no option matches the current value, so the adapter marks none.
        int defaultSelect = -1;
        for (int i = 0; i < mList.size(); i++) {
            // If two options share a value, the first one is preselected.
            if (value == mList.get(i).getValue()) {
                defaultSelect = i;
                break;
            }
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.libblebase_dialog_select_param, null);

        TextView mDialogTitle = (TextView) layout.findViewById(R.id.tv_title);
        ListView ivList = (ListView) layout.findViewById(R.id.lv_list);

        // The adapter receives the preselected index so it can mark the current option.
        mAdapter = new SelectOptionListAdapter(context, defaultSelect);
        mAdapter.setItems(mList);
        ivList.setAdapter(mAdapter);

        mDialogTitle.setText(mTitle);
        // This class handles the taps, so each tap on a row starts the write chain for that row.
        ivList.setOnItemClickListener(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(layout);
        // The dialog is only created here and is not displayed until show().
        mAlertDialog = builder.create();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        writeValue(position);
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
                // The write was accepted. Both dialogs stay open while the confirm and read steps
                // run.
                confirmValue(position);
            }

            @Override
            public void onFailure(int error) {
                // The chain ends here and this step's onFinish is empty, so both dialogs are
                // closed in this branch.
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
                // This is the only step that closes the dialogs in onFinish, so it covers both
                // outcomes of the read.
                dismissProgressDialog();
            }
        });
    }

    public interface OnItemClickListener {
        void onClick(String name, int value, boolean isChange);
    }

    public void show() {
        // With no options there is no dialog to show, so only a toast appears.
        if (mList == null) {
            ToastUtil.showShort(R.string.I18N_COMMON_NO_DATA);
            return;
        }
        mAlertDialog.show();

        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;

        WindowManager.LayoutParams params = mAlertDialog.getWindow().getAttributes();
        // The dialog takes five sixths of the screen width, using integer division. For example,
        // 1080 px gives 1080 - 180 = 900 px.
        params.width = screenWidth - screenWidth / 6;
        // The height follows the list content, and the dialog stays centred.
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        mAlertDialog.getWindow().setAttributes(params);
    }

    private void showProgressDialog(String msg) {
        // A new ProgressDialog is created on every call and replaces the field, so only the latest
        // one can be closed.
        mProgressDialog = new ProgressDialog(mContext, R.style.CustomProgressDialog);

        // Appending "" turns a null message into the text "null".
        mProgressDialog.setMessage(msg + "");
        mProgressDialog.show();
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        // Writes start only from taps in this dialog, so mAlertDialog already exists by the time
        // any callback reaches this point.
        if (mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
    }

}
