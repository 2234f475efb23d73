/*
 * Shows a single-choice list of a menu item's visible options and applies the option the user
 * picks, either to a device register over Modbus or to the item's virtual point. A successful
 * register write in writeValue leads, through asynchronous callbacks, to an optional
 * confirm-register write or a slave-address change, and then to readValue. readValue compares the
 * value it reads back with the option's value. On a virtual-point item, an option that carries
 * sets runs writeSetsValue instead, which steps through the sets one at a time in nextStep, using
 * mSets, mIndex and flag as shared state. The outcome reaches the caller through
 * OnItemClickListener.onClick.
 */
package com.elmelin.wifixmlparam.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.elmelin.callback.MapCallBack;
import com.elmelin.lib.libwifimodbus.ModbusTask;
import com.elmelin.lib.libwifimodbus.ModbusTaskBuilder;
import com.elmelin.lib.libwifimodbus.ModbusTaskManager;
import com.elmelin.lib.libwifimodbus.ModbusTcp;
import com.elmelin.lib.libwifimodbus.WiFiHttpParam;
import com.elmelin.lib.libwifimodbus.WiNetConst;
import com.elmelin.lib.libwifimodbus.WifiConnectManager;
import com.elmelin.lib.libwifimodbus.WifiHttpCallBack;
import com.elmelin.util.common.ListUtils;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.common.SPUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.util.http.WinetHttpEngine;
import com.elmelin.util.i18n.I18nUtil;
import com.elmelin.widget.ExDialog;
import com.elmelin.wifixmlparam.R;
import com.elmelin.wifixmlparam.StorageHint;
import com.elmelin.wifixmlparam.bean.config.MenuItem;
import com.elmelin.wifixmlparam.bean.config.MenuItemOption;
import com.elmelin.wifixmlparam.bean.config.ModifyConfirm;
import com.elmelin.wifixmlparam.bean.config.ReadType;
import com.elmelin.wifixmlparam.bean.config.Ref;
import com.elmelin.wifixmlparam.bean.config.Set;
import com.elmelin.wifixmlparam.utils.HexUtil;
import com.elmelin.wifixmlparam.utils.ModbusRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectConfigItemDialog {
    private Context mContext;
    /**
     * All menu items of the page. writeValue and nextStep search them for virtual points whose
     * address matches a set's virtual point.
     */
    private List<MenuItem> mItems;
    //详情内容
    private MenuItem mItem;
    private OnItemClickListener mListener;

    private ProgressDialog mProgressDialog;

    /**
     * The option's sets for the running writeSetsValue sequence, and the index of the set being
     * handled. Both are read and advanced inside asynchronous callbacks.
     */
    private List<Set> mSets;
    private int mIndex;

    /**
     * Builds mList from the item's options, dropping null entries and any option with refs that
     * fails the getVisiable check, then picks the preselected row. With no options, mList stays
     * empty and mDefaultSelected stays -1.
     */
    public SelectConfigItemDialog(Context context, List<MenuItem> items, MenuItem item, OnItemClickListener listener) {
        mItems = items;
        mItem = item;
        mContext = context;
        mListener = listener;
        mList = new ArrayList<>();
        if (item.getListAttri() == null || item.getListAttri().size() == 0) {
            return;
        }
        for (MenuItemOption menuItemOption : item.getListAttri()) {
            if (menuItemOption == null) {
                continue;
            }
            if (menuItemOption.getRefs() == null) {
                mList.add(menuItemOption);
            }

            if (menuItemOption.getRefs() != null) {
                if (MenuItemOption.getVisiable(menuItemOption)) {
                    mList.add(menuItemOption);
                }
            }
        }
        for (int i = 0; i < mList.size(); i++) {
            MenuItemOption menuItemOption = mList.get(i);
            // A register value that matches an option's value wins at once. For example, options
            // 0, 1 and 2 with a register value of "1" select row 1 and end the search.
            if (item.getRegister() != null && (menuItemOption.getValue() + "").equals(mItem.getRegister().getValue())) {
                mDefaultSelected = i;
                return;
            }
            // A unique option is only a fallback: a later unique option replaces an earlier one,
            // and a value match further down still overrides it.
            if (menuItemOption.isUnique()) {
                mDefaultSelected = mList.indexOf(menuItemOption);
            }
            if (item.getVirtualPoint() != null && (menuItemOption.getValue() + "").equals(mItem.getVirtualPoint().getValue())) {
                mDefaultSelected = i;
                return;
            }
        }
    }


    //选项
    private List<MenuItemOption> mList;
    private ExDialog.Builder mBuilder;
    //默认选中位置
    private int mDefaultSelected = -1;
    private String TAG = getClass().getSimpleName();

    /**
     * Lists each option's description in mList order, so a clicked index maps straight back to
     * mList. The preselected row is mDefaultSelected, which is -1 when nothing matched.
     */
    public void show() {
        if (mList == null) {
            ToastUtil.showShort(R.string.I18N_COMMON_NO_DATA);
            return;
        }
        List<String> items = ListUtils.map(mList, new MapCallBack<MenuItemOption, String>() {
            @Override
            public String transform(MenuItemOption s) {
                return s.getDescription();
            }
        });
        mBuilder = ExDialog.Builder.newInstance(mContext)
                .title(mItem.getDescription()).list(items)
                .cancelable(true)
                .selectPosition(mDefaultSelected)//默认选中
                .selectIcon(R.drawable.libwifinear_icon_default_selection)
                .onItemClick(new ExDialog.OnItemClick() {
                    @Override
                    public void onItemClick(ExDialog dialog, int i) {
                        // Options marked confirm go through a confirmation dialog first and then
                        // use writeValue, except on a virtual-point item without a register.
                        if (mList.get(i).isConfirm()) {
                            confirmOperation(i);
                        } else {
                            // Unlike the confirmed path, this path takes the virtual point even
                            // when the item also has a register.
                            if (mItem.getVirtualPoint() != null) {//虚拟点
                                writeVirtualPointValue(i);
                            } else {
                                writeValue(i);//直接设置
                            }
                        }
                    }
                });
        mBuilder.show();
    }

    private void confirmOperation(final int position) {
        // The write runs only when the user accepts. Declining leaves the listener uncalled.
        new ExDialog.Builder(mContext).content(mList.get(position).getMsg()).onAction(new ExDialog.ActionButtonCallback() {
            @Override
            public void onClick(ExDialog dialog, Boolean request) {
                if (request) {
                    if (mItem.getRegister() == null && mItem.getVirtualPoint() != null) {
                        writeVirtualPointValue(position);
                    } else {
                        writeValue(position);
                    }
                }
            }
        }).show();
    }

    /**
     * An option without sets only changes the virtual point in memory and reports the value's text
     * bytes. No request is sent and no progress dialog is shown.
     */
    private void writeVirtualPointValue(int position) {
        if (mList.get(position).getSets() != null && mList.get(position).getSets().size() > 0) {
            writeSetsValue(position);
        } else {
            String value = mList.get(position).getValue() + "";
            mItem.getVirtualPoint().setValue(value);
            mListener.onClick(true, value.getBytes());
        }
    }

    /**
     * @param position {@link #mList}
     */
    private void writeValue(final int position) {
        // The progress dialog cannot be cancelled, so it stays up until a callback dismisses it.
        showProgressDialog(String.format("%s %s", I18nUtil.getString(R.string.I18N_COMMON_PARAM_SETTING), mItem.getDescription()));
        //设置值，并有子项存在
        MenuItemOption menuItemOption = mList.get(position);
        // Each set with a virtual point is copied into every matching virtual point, on menu items
        // and on their refs. Sets without one are skipped here and are not written to the device.
        // These values change before the register write, whatever its outcome.
        if (menuItemOption != null && menuItemOption.getSets() != null && menuItemOption.getSets().size() > 0) {
            List<Set> sets = menuItemOption.getSets();
            for (int i = 0; i < sets.size(); i++) {
                if (TextUtils.isEmpty(sets.get(i).getVirtualPoint())) {
                    continue;
                }
                for (MenuItem item : mItems) {
                    if (item.getVirtualPoint() != null && sets.get(i).getVirtualPoint().equals(item.getVirtualPoint().getAddress())) {
                        item.getVirtualPoint().setValue(sets.get(i).getWriteValue());
                    }
                    List<Ref> refList = item.getRefs();
                    if (refList == null) {
                        continue;
                    }
                    for (Ref ref : refList) {
                        if (ref.getVirtualPoint() != null && sets.get(i).getVirtualPoint().equals(ref.getVirtualPoint().getAddress())) {
                            ref.getVirtualPoint().setValue(sets.get(i).getWriteValue());
                        }
                    }
                }
            }
        }
        //写寄存器
        byte[] data = HexUtil.intToBytes(mList.get(position).getValue(), 2);
        // The option value goes out as two bytes, so the HTTP parameters give a register count of
        // 2 / 2 = 1.
        byte[] sendData = ModbusRequest.getConfigWriteDataByItem(mItem.getRegister(), data);

        ModbusTaskBuilder builder = new ModbusTaskBuilder().setTag(mItem.getName()).setData(sendData)
                .setHttpParams(WiFiHttpParam.setMultiParam(mItem.getRegister().getAddress() + "",
                        data.length / 2 + "", HexUtil.bytesToHexString(data)))
                .setCallBack(new ModbusTask.CallBack() {
                    @Override
                    public void onSuccess(byte[] result) {
                        if (result != null) {
                            Log.e(TAG, "" + HexUtil.bytesToHexString(result));
                        }
                        // After a successful write, an item with a ModifyConfirm gets that
                        // register written next, and a unique item on register 4x_33501 gets the
                        // address handling. Anything else goes straight to the readback.
                        if (mItem.getModifyConfirm() != null) {
                            confirmValue(position, mItem.getModifyConfirm());
                        } else if (mItem.isUnique() && "4x_33501".equals(mItem.getRegister().getRegisterId())) {//特殊处理：修改设备地址后再读回
                            specialHandleForMultiMachineParalleled(position);
                        } else {
                            readValue(position);
                        }
                    }

                    @Override
                    public void onError(int error) {
                        // A failed write ends the flow without a readback, showing the task's
                        // error code and passing false and null to the listener.
                        dismissProgressDialog();
                        StorageHint.showSetErrorMessage(mContext, mItem.getDescription(), error);
                        mListener.onClick(false, null);

                    }
                });
        ModbusTaskManager.getInstance().send(builder);
    }

    /**
     * Maps the option values 160 to 164 onto slave addresses 1 to 5; for example, 162 gives 3. Any
     * other value keeps address 1.
     */
    private void specialHandleForMultiMachineParalleled(int position) {
        int address = 1;
        if (mList.get(position).getValue() == 160) {
            address = 1;
        } else if (mList.get(position).getValue() == 161) {
            address = 2;
        } else if (mList.get(position).getValue() == 162) {
            address = 3;
        } else if (mList.get(position).getValue() == 163) {
            address = 4;
        } else if (mList.get(position).getValue() == 164) {
            address = 5;
        }

        // The device type stored in preferences picks the route. WiNet devices get the new address
        // over HTTP before the readback. Others have the connection manager's slave address
        // changed locally and are read back at once.
        boolean isWiNet = WiNetConst.COMMUNICATION_DEVICE.WINET_SERIES.ordinal() == SPUtils.getInstance().getInt(
                "communication_device_type");
        if (isWiNet) {
            modifyDeviceAddressForWiNet(address + "", position);
        } else {
            WifiConnectManager.getInstance().setSlaveAddress(address);
            readValue(position);
        }
    }

    private void modifyDeviceAddressForWiNet(String address, final int position) {
        // The URL comes from the parameter map's "url" entry, and the same map is passed along as
        // the request parameters.
        HashMap map = WiFiHttpParam.update("" + address);
        WinetHttpEngine.getInstance().post(map.get("url").toString(), map, new WifiHttpCallBack<JSONObject>() {
            @Override
            public void onSuccess(JsonResults<JSONObject> result) {
                // The readback starts only on an OK status; any other status fails as a transport
                // error does.
                if (!result.isStatusOk()) {
                    onError(null);
                    return;
                }

                readValue(position);
            }

            @Override
            public void onError(ErrorNetType errorNetType) {
                // Reached both from transport errors and, with null, from a non-OK status.
                dismissProgressDialog();
                StorageHint.showSetFailedMessage();
                mListener.onClick(false, null);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Writes the ModifyConfirm value as one 16-bit register into its own register. It then reads
     * back the item's register, not the confirm register, to check the chosen option.
     */
    private void confirmValue(final int position, ModifyConfirm modifyConfirm) {
        byte[] data = HexUtil.intToBytes(modifyConfirm.getValue(), 2);
        byte[] sendData = ModbusRequest.getConfigWriteDataByItem(modifyConfirm.getRegister(), data);

        ModbusTaskBuilder builder = new ModbusTaskBuilder().setTag(mItem.getName()).setData(sendData)
                .setCallBack(new ModbusTask.CallBack() {
                    @Override
                    public void onSuccess(byte[] result) {

                        readValue(position);
                    }

                    @Override
                    public void onError(int error) {
                        dismissProgressDialog();
                        StorageHint.showSetErrorMessage(mContext, mItem.getDescription(), error);
                        mListener.onClick(false, null);

                    }
                })
                .setHttpParams(WiFiHttpParam.setMultiParam(modifyConfirm.getRegister().getAddress() + "",
                        data.length / 2 + "", HexUtil.bytesToHexString(data)));

        ModbusTaskManager.getInstance().send(builder);
    }

    /**
     * 发送读命令，读回的值转换后比较是否与选项值相等
     */
    private void readValue(final int position) {
        byte[] readData = ModbusRequest.getConfigReadDataByItem(mItem.getRegister());
        // The HTTP parameters use Modbus function 0x04 (read input registers) for ReadType.READ
        // and 0x03 (read holding registers) otherwise, with the register's own length.
        ModbusTaskBuilder builder = new ModbusTaskBuilder().setTag(mItem.getName()).setData(readData)
                .setCallBack(new ModbusTask.CallBack() {
                    @Override
                    public void onSuccess(byte[] result) {
                        // The progress dialog closes as soon as any reply arrives, before the
                        // value is checked.
                        dismissProgressDialog();
                        int value = 0;
                        // Data types whose name starts with S, in any letter case, are decoded as
                        // signed, so a negative option value can match.
                        if (mItem.getRegister().getDataType().getType().toUpperCase().startsWith("S")) {
                            value = HexUtil.bytesToSInt(result);
                        } else {
                            value = HexUtil.bytesToInt(result);
                        }
                        if (mList.get(position).getValue() == value) {
                            StorageHint.showSetSuccessMessage();
                            mListener.onClick(true, result);

                        } else {
                            // A mismatch goes through this callback's own onError with code 100.
                            // It shows the same error message and passes false and null to the
                            // listener, and the second dismiss does nothing because of the guard
                            // in dismissProgressDialog.
                            onError(100);
                        }
                    }

                    @Override
                    public void onError(int error) {
                        dismissProgressDialog();
                        StorageHint.showSetErrorMessage(mContext, mItem.getDescription(), error);
                        mListener.onClick(false, null);
                    }
                })
                .setHttpParams(WiFiHttpParam.getParam(
                        mItem.getRegister().getReadType() == ReadType.READ ? 0x04 : 0x03, "" + mItem.getRegister().getAddress(), mItem.getRegister().getLength() + ""));
        ModbusTaskManager.getInstance().send(builder);
    }

    private void showProgressDialog(String message) {
        // Each call creates a new dialog and replaces the reference, and the user cannot cancel
        // it.
        mProgressDialog = new ProgressDialog(mContext, R.style.CustomProgressDialog);
        mProgressDialog.setMessage(message + "");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    private void dismissProgressDialog() {
        // The check makes repeat calls do nothing, which the readback mismatch path depends on.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Stays true until any set write in the current sequence fails. It is only consulted once the
     * last set is reached.
     */
    private boolean flag = true;

    /** Ends a sets sequence that wrote every set: the virtual point takes the chosen option. */
    private void reportSetsSucceeded(int position) {
        // The listener gets the option value's text bytes, not a device reply.
        String value = mList.get(position).getValue() + "";
        mItem.getVirtualPoint().setValue(value);
        mListener.onClick(true, value.getBytes());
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
     * mSets, mIndex and flag hold the sequence state shared by the asynchronous callbacks, and they
     * are reset on each call.
     */
    private void writeSetsValue(int position) {
        showProgressDialog(String.format("%s %s", I18nUtil.getString(R.string.I18N_COMMON_PARAM_SETTING), mItem.getDescription()));
        // The caller only comes here with at least one set, which nextStep needs because it reads
        // mSets.get(0) at once.
        mSets = mList.get(position).getSets();
        mIndex = 0;
        flag = true;
        nextStep(position);
    }

    /**
     * Handles mSets at mIndex. A virtual-point set is applied in memory and the next set follows
     * by a direct recursive call. A register set sends one request and continues from its
     * callback, so device writes never overlap. A failed set does not stop the sequence; the
     * result is reported once, at the last set.
     */
    private void nextStep(final int position) {
        if (!TextUtils.isEmpty(mSets.get(mIndex).getVirtualPoint())) {
            for (MenuItem item : mItems) {
                // Only top-level menu items are matched here; unlike writeValue, their refs are
                // not searched.
                if (item.getVirtualPoint() != null && mSets.get(mIndex).getVirtualPoint().equals(item.getVirtualPoint().getAddress())) {
                    LogUtil.e("虚拟测点", item.getDescription() + ":" + item.getVirtualPoint().getAddress() + "---" + mSets.get(mIndex).getDescription());
                    item.getVirtualPoint().setValue(mSets.get(mIndex).getWriteValue());
                }
            }
            LogUtil.e("index", "索引：" + mIndex);
            mIndex++;
            if (mIndex < mSets.size()) {
                nextStep(position);
            } else if (flag) {
                reportSetsSucceeded(position);
            } else {
                reportSetsFailed();
            }
            return;
        } else {
            byte[] writeData = HexUtil.hexStringToBytes(mSets.get(mIndex).getWriteData());
            // The set's hex data is written as given to the set's address, at the connection's
            // current slave address. For example, 4 bytes give a count of 2 registers.
            byte[] sendData = ModbusTcp.generateWriteRequest(WifiConnectManager.getInstance().getSlaveAddress(), mSets.get(mIndex).getAddress(), writeData.length / 2, writeData);
            ModbusTaskBuilder builder = new ModbusTaskBuilder().setTag(mItem.getName()).setData(sendData)
                    .setHttpParams(WiFiHttpParam.setMultiParam(mSets.get(mIndex).getAddress() + "",
                            writeData.length / 2 + "", HexUtil.bytesToHexString(writeData)))
                    .setCallBack(new ModbusTask.CallBack() {
                        @Override
                        public void onSuccess(byte[] result) {
                            // On the last set, an earlier failure makes this call onError(0). That
                            // runs the failure branch below, which clears flag, reports the
                            // failure and moves mIndex past the end, and then one more failure
                            // toast is shown. mIndex is advanced again below, so no further step
                            // starts.
                            if (mIndex == mSets.size() - 1) {
                                if (flag) {
                                    reportSetsSucceeded(position);
                                } else {
                                    onError(0);
                                    ToastUtil.showShort(R.string.I18N_COMMON_SET_FAILED);
                                }
                            }
                            LogUtil.e("index", "索引：" + mIndex);
                            mIndex++;
                            if (mIndex < mSets.size()) {
                                nextStep(position);
                            }
                        }

                        @Override
                        public void onError(int error) {
                            // Any failure marks the whole sequence as failed, but the sequence
                            // still moves on to the next set.
                            flag = false;
                            if (mIndex == mSets.size() - 1) {
                                reportSetsFailed();
                            }
                            LogUtil.e("index", "索引：" + mIndex);
                            mIndex++;
                            if (mIndex < mSets.size()) {
                                nextStep(position);
                            }
                        }
                    });
            ModbusTaskManager.getInstance().send(builder);
        }
    }


    /**
     * The result bytes depend on the path: the raw readback for register writes, the option
     * value's text for virtual-point writes, and null on failure.
     */
    public interface OnItemClickListener {
        /**
         * 设置结果回调
         *
         * @param hasSuccess 是否设置成功
         * @param result     读回或设置的数据，失败时为 null
         */
        void onClick(boolean hasSuccess, byte[] result);
    }

}
