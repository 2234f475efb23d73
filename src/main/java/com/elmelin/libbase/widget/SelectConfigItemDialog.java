/*
 * Shows a single-choice list of a config menu item's options and writes the chosen one to the
 * device through an AES128ModbusClient. The constructor filters the options and finds the current
 * selection. show() opens the list, and a click goes, sometimes after a confirm dialog, either to
 * writeValue or to the virtual-point path. writeValue writes the option value to the item's
 * register, may then write a modify-confirm value, and finally reads the register back, reporting
 * success only if it matches. Options carrying sets are applied one by one by nextStep, which
 * shares mSets, mIndex and flag across asynchronous command callbacks.
 */
package com.elmelin.libbase.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elmelin.callback.MapCallBack;
import com.elmelin.libbase.application.BaseApp;
import com.elmelin.libbase.bean.AES128ModbusClient;
import com.elmelin.libbase.bean.ModbusClient;
import com.elmelin.libbase.bean.config.MenuItem;
import com.elmelin.libbase.bean.config.MenuItemOption;
import com.elmelin.libbase.bean.config.ModifyConfirm;
import com.elmelin.libbase.bean.config.Ref;
import com.elmelin.libbase.bean.config.Set;
import com.elmelin.libbase.utils.BluetoothUtil;
import com.elmelin.libbase.utils.ViewDataUtil;
import com.elmelin.resourcelib.R;
import com.elmelin.util.common.HexUtil;
import com.elmelin.util.common.ListUtils;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.i18n.I18nUtil;
import com.elmelin.widget.ExDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance serves one menu item, and its fields hold the state of the write in progress, so
 * one sets sequence has to end before another starts on the same instance.
 */
public class SelectConfigItemDialog {

    private static final String TAG = SelectConfigItemDialog.class.getSimpleName();

    /**
     * Index into mSets of the set nextStep is handling; writeSetsValue resets it to 0 and each
     * step increments it.
     */
    private int mIndex;
    private List<Set> mSets;
    /**
     * Position of the option matching the device's current value, or -1 when none matches; it is
     * handed to the list as its selected position.
     */
    private int mDefaultSelected = -1;
    /**
     * Cleared by any failed write in a sets sequence and set back to true when a new sequence
     * starts.
     */
    private boolean flag = true;
    private Context mContext;
    private ExDialog.Builder mBuilder;
    private MenuItem mItem;
    /**
     * All menu items of the page; set steps look up other items' virtual points here by address.
     */
    private List<MenuItem> mItems;
    /**
     * Options shown in the list, in the order of the item's list attributes; dialog click
     * positions index into this list.
     */
    private List<MenuItemOption> mList;
    private OnItemClickListener mListener;
    private final AES128ModbusClient mModbusClient;
    private ProgressDialog mProgressDialog;

    public SelectConfigItemDialog(Context context, List<MenuItem> menuItems, MenuItem item, OnItemClickListener listener) {
        mItems = menuItems;
        this.mItem = item;
        this.mContext = context;
        this.mListener = listener;
        mModbusClient = new AES128ModbusClient(context);

        mList = new ArrayList<>();
        List<MenuItemOption> listAttri = item.getListAttri();
        // With no list attributes the list stays empty and mDefaultSelected stays -1.
        if (listAttri == null || listAttri.size() == 0) {
            return;
        }
        // An option without refs is always listed, and one with refs only when
        // MenuItemOption.getVisiable accepts it, so each option is added at most once.
        for (MenuItemOption option : listAttri) {
            if (option == null) continue;

            if (option.getRefs() == null) {
                mList.add(option);
            }

            if (option.getRefs() != null && MenuItemOption.getVisiable(option)) {
                mList.add(option);
            }
        }
        // Picks the first option whose value, as a string, equals the register's value or else the
        // virtual point's value, checking the register first for each option; for example a
        // register value of "2" selects the option whose value is 2.
        for (int i = 0; i < mList.size(); i++) {
            MenuItemOption option = mList.get(i);
            if (item.getRegister() != null) {
                String value = item.getRegister().getValue();
                if (("" + option.getValue()).equals(value)) {
                    mDefaultSelected = i;
                    return;
                }
            }
            if (item.getVirtualPoint() != null) {
                String value = item.getVirtualPoint().getValue();
                if (("" + option.getValue()).equals(value)) {
                    mDefaultSelected = i;
                    return;
                }
            }
        }
    }

    public void show() {
        if (mList == null) {
            ToastUtil.showShort(R.string.I18N_COMMON_NO_DATA);
            return;
        }
        List<String> list = ListUtils.map(mList, new MapCallBack<MenuItemOption, String>() {
            @Override
            public String transform(MenuItemOption item) {
                return item.getDescription();
            }
        });
        mBuilder = ExDialog.Builder.newInstance(mContext);
        mBuilder
                .title(mItem.getDescription())
                .list(list)
                .cancelable(true)
                .selectPosition(mDefaultSelected)
                .selectIcon(R.drawable.libblebase_icon_default_selection)
                .onItemClick(new ExDialog.OnItemClick() {
                    @Override
                    public void onItemClick(ExDialog dialog, int position) {
                        // Options flagged confirm ask first and, once accepted, go through
                        // writeSetsValue when a virtual-point item's option has sets, set a
                        // virtual-point item without a register in memory, else writeValue.
                        if (mList.get(position).isConfirm()) {
                            confirmOperation(position);
                        } else {
                            if (mItem.getVirtualPoint() != null) {
                                writeVirtualPointValue(position);
                            } else {
                                writeValue(position);
                            }
                        }
                    }
                }).show();
    }

    /**
     * An option with sets goes through the step sequence. Otherwise its value is stored only in
     * the virtual point, with no device write, and the listener receives the bytes of its string;
     * value 3, for example, reports the bytes of "3".
     */
    private void writeVirtualPointValue(int position) {
        if (mList.get(position).getSets() != null && mList.get(position).getSets().size() > 0) {
            writeSetsValue(position);
        } else {
            String value = mList.get(position).getValue() + "";
            mItem.getVirtualPoint().setValue(value);
            mListener.onClick(true, (value).getBytes());
        }
    }

    /**
     * Shows the option's message and acts only on confirmation; declining leaves both the device
     * and the virtual point untouched.
     */
    private void confirmOperation(final int position) {
        ExDialog.Builder builder = new ExDialog.Builder(mContext);
        builder.content(mList.get(position).getMsg())
                .onAction(new ExDialog.ActionButtonCallback() {
                    @Override
                    public void onClick(ExDialog dialog, Boolean confirmed) {
                        if (confirmed) {
                            // Unlike a plain click, a virtual-point item that also has a register
                            // gets a register write here when the option has no sets.
                            if (mItem.getVirtualPoint() != null && (mItem.getRegister() == null
                                    || mList.get(position).getSets() != null && mList.get(position).getSets().size() > 0)) {
                                writeVirtualPointValue(position);
                            } else {
                                writeValue(position);
                            }
                        }
                    }
                }).show();
    }

    private void writeValue(final int position) {
        // The progress dialog stays up until a write failure or the read-back's onFinish dismisses
        // it.
        showProgressDialog(String.format("%s %s", I18nUtil.getString(R.string.I18N_COMMON_PARAM_SETTING), mItem.getDescription()));

        final MenuItemOption option = mList.get(position);
        // Before the register write, each set with a virtual point copies its write value into
        // every menu item or ref in mItems whose virtual point has the same address.
        if (option != null && option.getSets() != null && option.getSets().size() > 0) {
            List<Set> is = option.getSets();
            for (int i = 0; i < is.size(); i++) {
                for (MenuItem menuItem : mItems) {
                    if (menuItem.getVirtualPoint() != null) {
                        // Sets without a virtual point are skipped here.
                        if (is.get(i).getVirtualPoint() != null && is.get(i).getVirtualPoint().equals(menuItem.getVirtualPoint().getAddress())) {
                            menuItem.getVirtualPoint().setValue(is.get(i).getWriteValue());
                        }
                    }
                    List<Ref> refs = menuItem.getRefs();
                    for (Ref ref : refs) {
                        if (ref.getVirtualPoint() != null) {
                            if (is.get(i).getVirtualPoint() != null && is.get(i).getVirtualPoint().equals(ref.getVirtualPoint().getAddress())) {
                                ref.getVirtualPoint().setValue(is.get(i).getWriteValue());
                            }
                        }
                    }
                }
            }
        }


        // The option value is sent as two bytes, one 16-bit register.
        byte[] bytes = HexUtil.intToBytes(mList.get(position).getValue(), 2);
        byte[] data = BluetoothUtil.getConfigWriteDataByItem(mItem.getRegister(), bytes);
        mModbusClient.sendCommand(data, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] buffer) {
                if (buffer != null) {
                    Log.e(TAG, HexUtil.bytesToHexString(buffer) + "");
                }

                // With a modify-confirm, the confirm value is written to its own register before
                // the read-back, and the device-address update is skipped.
                if (mItem.getModifyConfirm() != null) {
                    confirmValue(position, mItem.getModifyConfirm());
                } else {
                    specialHandleForMultiMachineParalleled(position);
                    readValue(position);
                }
            }

            @Override
            public void onFailure(int errorCode) {
                dismissProgressDialog();
                ViewDataUtil.showSetErrorMessage(mContext, mItem.getDescription(), errorCode);
                mListener.onClick(false, null);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Acts only for unique items on register 4x_33501. Option values 160 to 164 set the module
     * device address to 1 to 5, the value minus 159; for example 162 gives 3. Any other value
     * leaves the address unchanged.
     */
    private void specialHandleForMultiMachineParalleled(int position) {
        if (mItem.isUnique()) {
            // 并机数配置：设置并机数后更新设备地址。
            if ("4x_33501".equals(mItem.getRegister().getRegisterId())) {
                if (mList.get(position).getValue() == 160) {
                    BaseApp.getInstance().setModuleDeviceAddress(1);
                } else if (mList.get(position).getValue() == 161) {
                    BaseApp.getInstance().setModuleDeviceAddress(2);
                } else if (mList.get(position).getValue() == 162) {
                    BaseApp.getInstance().setModuleDeviceAddress(3);
                } else if (mList.get(position).getValue() == 163) {
                    BaseApp.getInstance().setModuleDeviceAddress(4);
                } else if (mList.get(position).getValue() == 164) {
                    BaseApp.getInstance().setModuleDeviceAddress(5);
                }
            }
        }
    }

    /**
     * Writes the confirm value, also two bytes, to the confirm register; on success it moves on to
     * reading back the item's own register.
     */
    private void confirmValue(final int position, ModifyConfirm modifyConfirm) {
        byte[] bytes = HexUtil.intToBytes(modifyConfirm.getValue(), 2);
        byte[] data = BluetoothUtil.getConfigWriteDataByItem(modifyConfirm.getRegister(), bytes);
        mModbusClient.sendCommand(data, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] buffer) {
                readValue(position);
            }

            @Override
            public void onFailure(int errorCode) {
                dismissProgressDialog();
                ViewDataUtil.showSetErrorMessage(mContext, mItem.getDescription(), errorCode);
                mListener.onClick(false, null);
            }

            @Override
            public void onFinish() {

            }
        });

    }

    /**
     * Reads the item's register back to check the write. The data type's name decides the
     * decoding: signed when it starts with S, unsigned otherwise.
     */
    private void readValue(final int position) {
        byte[] data = BluetoothUtil.getConfigReadDataByItem(mItem.getRegister());
        mModbusClient.sendCommand(data, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] buffer) {
                int value = -1;
                String dataType = mItem.getRegister().getDataType().getType();
                if (dataType.toUpperCase().startsWith("S")) {
                    value = HexUtil.bytesToSInt(buffer);
                } else {
                    value = HexUtil.bytesToInt(buffer);
                }
                // A null buffer, or a value other than the chosen option's, counts as failure and
                // is reported with code 100 through onFailure; writing 2 and reading back 1 is one
                // such case.
                if (buffer != null && mList.get(position).getValue() == value) {
                    ViewDataUtil.showSetSuccessMessage(mContext, mItem.getDescription());
                    mListener.onClick(true, buffer);
                } else {
                    onFailure(100);
                }
            }

            @Override
            public void onFailure(int errorCode) {
                ViewDataUtil.showSetErrorMessage(mContext, mItem.getDescription(), errorCode);
                mListener.onClick(false, null);
            }

            // Dismisses the progress dialog for success and failure alike.
            @Override
            public void onFinish() {
                dismissProgressDialog();
            }
        });
    }

    private void showProgressDialog(String message) {
        // Not cancelable, so the user cannot close it while a command is in flight; each call
        // replaces the previous reference.
        mProgressDialog = new ProgressDialog(mContext, R.style.CustomProgressDialog);
        mProgressDialog.setMessage(message + "");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Receives the outcome: true with the read buffer or the virtual-point value bytes, or false
     * with null.
     */
    public interface OnItemClickListener {
        void onClick(boolean success, byte[] data);
    }

    /** Ends a sets sequence that wrote every set: the virtual point takes the chosen option. */
    private void reportSetsSucceeded(int position) {
        String value = mList.get(position).getValue() + "";
        mItem.getVirtualPoint().setValue(value);
        mListener.onClick(true, (value).getBytes());
        dismissProgressDialog();
        ToastUtil.showShort(R.string.I18N_COMMON_SET_SUCCESSFULLY);
    }

    /** Ends a sets sequence that had a failed set: the virtual point's value is cleared. */
    private void reportSetsFailed() {
        mItem.getVirtualPoint().setValue(null);
        mListener.onClick(false, null);
        dismissProgressDialog();
        ToastUtil.showShort(R.string.I18N_COMMON_SET_FAILED);
    }

    /**
     * Starts a sets sequence; flag is reset so that only failures of this run count.
     */
    private void writeSetsValue(int position) {
        showProgressDialog(String.format("%s %s", I18nUtil.getString(R.string.I18N_COMMON_PARAM_SETTING), mItem.getDescription()));
        mSets = mList.get(position).getSets();
        mIndex = 0;
        flag = true;
        nextStep(position);
    }

    /**
     * Handles mSets[mIndex]. A set with a virtual point updates matching items in memory and moves
     * on at once. Any other set writes its hex writeData to its address and moves on from
     * onFinish. For example, with sets [write A, virtual B, write C], A is sent, its onFinish runs
     * step 1, B is applied, step 2 sends C, and C's result together with flag ends the run.
     */
    private void nextStep(final int position) {
        if (!TextUtils.isEmpty(mSets.get(mIndex).getVirtualPoint())) {
            for (MenuItem menuItem : mItems) {
                if (menuItem.getVirtualPoint() != null) {
                    if (mSets.get(mIndex).getVirtualPoint().equals(menuItem.getVirtualPoint().getAddress())) {
                        LogUtil.e("虚拟测点", menuItem.getDescription() + ":" + menuItem.getVirtualPoint().getAddress() + "---" + mSets.get(mIndex).getDescription());
                        menuItem.getVirtualPoint().setValue(mSets.get(mIndex).getWriteValue());
                    }
                }
            }
            LogUtil.e("index", "索引：" + mIndex);
            // If the last set is a virtual-point set, the sequence ends here and reports its result.
            if (++mIndex < mSets.size()) {
                nextStep(position);
            } else if (flag) {
                reportSetsSucceeded(position);
            } else {
                reportSetsFailed();
            }
        } else {
            byte[] bytes = HexUtil.hexStringToBytes(mSets.get(mIndex).getWriteData());
            byte[] data = BluetoothUtil.getConfigWriteDataByItem(mSets.get(mIndex).getAddress(), bytes);
            mModbusClient.sendCommand(data, new ModbusClient.OnBufferCompleteCallback() {

                @Override
                public void onSuccess(byte[] buffer) {
                    // Only the last set reports a result; an earlier failure turns this final
                    // success into a failure report through onFailure.
                    if (mIndex == mSets.size() - 1) {
                        if (!flag) {
                            onFailure(0);
                            ToastUtil.showShort(R.string.I18N_COMMON_SET_FAILED);
                        } else {
                            reportSetsSucceeded(position);
                        }
                    }
                }

                @Override
                public void onFailure(int errorCode) {
                    flag = false;
                    // An earlier failure only clears flag, so the remaining sets are still
                    // written.
                    if (mIndex == mSets.size() - 1) {
                        reportSetsFailed();
                    }
                }

                @Override
                public void onFinish() {
                    LogUtil.e("index", "索引：" + mIndex);
                    // Advances after every command whatever its outcome; past the last set nothing
                    // more is sent.
                    if (++mIndex < mSets.size()) {
                        nextStep(position);
                    }
                }
            });
        }

    }

}
