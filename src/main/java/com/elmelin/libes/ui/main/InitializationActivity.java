/*
 * Shows one parameter category in a ParamListFragment, lets the user push stored one-key values to
 * the device, and then starts the device. onCreate looks up the views and picks the category from
 * the INTENT_NAME extra. It shows the refresh spinner until the fragment's first load finishes,
 * and that first finish fills menuItems and resets list-type registers. The one-key button walks
 * menuItems through sendParamAt, where commandHandler writes each matched register and the write's
 * onFinish moves on to the next index. The start button checks every visible register, writes the
 * power-on option, waits three seconds, reads the device status and, if that status allows it,
 * syncs the clock before finishing with RESULT_OK.
 */
package com.elmelin.libes.ui.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.elmelin.libbase.base.BaseTitleActivity;
import com.elmelin.libbase.bean.AES128ModbusClient;
import com.elmelin.libbase.bean.ModbusClient;
import com.elmelin.libbase.bean.SelectOption;
import com.elmelin.libbase.bean.config.ControlType;
import com.elmelin.libbase.bean.config.MenuCategory;
import com.elmelin.libbase.bean.config.MenuItem;
import com.elmelin.libbase.bean.developer.DataType;
import com.elmelin.libbase.ui.config.ParamListFragment;
import com.elmelin.libbase.utils.AppConfigHelper;
import com.elmelin.libbase.utils.DateAnlysisHelper;
import com.elmelin.libbase.utils.ViewDataUtil;
import com.elmelin.libbase.utils.ProtocolUtil;
import com.elmelin.libbase.widget.ConfirmDialog;
import com.elmelin.libes.R;
import com.elmelin.util.common.ByteUtil;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.exrecyclerview.swipe.SgSwipeRefreshLayout;

import java.util.Calendar;
import java.util.List;

public class InitializationActivity extends BaseTitleActivity implements View.OnClickListener {
    private ParamListFragment paramListFragment;
    private SgSwipeRefreshLayout swipeRefreshLayout;
    private View oneKeySetLayout;
    private Button oneKeySetButton;
    protected AppConfigHelper preferences;
    /**
     * True until the fragment's first onFinish, so only that first completion copies the params
     * into menuItems and resets list values; later reloads keep the values already set.
     */
    private boolean firstLoad = true;
    /**
     * A new client is created for every command sent, so this holds only the most recent one.
     */
    private AES128ModbusClient modbusClient;

    @Override
    protected int getRootView() {
        return R.layout.libes_activity_initialization;
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after onCreate has set the fragment's category, so this load uses it;
        // its completion reaches the OnFinishListener installed in initAction.
        paramListFragment.refreshParams();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because initData, startRefreshing and initAction all use the
        // views it looks up.
        initView();
        initData();
        startRefreshing();
        initAction();
    }

    private void initAction() {
        mRigthText.setOnClickListener(this);
        oneKeySetButton.setOnClickListener(this);
        paramListFragment.setOnFinishListener(new ParamListFragment.OnFinishListener() {
            @Override
            public void onFinish() {
                // Stops the spinner started by startRefreshing and clears the tag that was set
                // with it.
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setTag(false);
                if (firstLoad) {
                    firstLoad = false;
                    // menuItems stays null until this point, so sendParamAt and the start button
                    // do nothing before the first load completes.
                    menuItems = paramListFragment.getParams();
                    resetListParams();
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }
        });
    }

    private void initData() {
        String category = getIntent().getStringExtra("INTENT_NAME");
        // Without a category extra, or with a name MenuCategory does not resolve, setup stops here
        // and the title, start button and fragment category are left as the layout defines them.
        if (TextUtils.isEmpty(category)) {
            return;
        }
        MenuCategory categoryObj = MenuCategory.getMenuCategoryByName(category);
        if (categoryObj == null) {
            return;
        }
        setTitle(categoryObj.getDescription());
        mRigthText.setVisibility(View.VISIBLE);
        mRigthText.setText(R.string.I18N_COMMON_TITLE_START_DEVICE);
        // Pull-to-refresh is off both on the container and inside the fragment, so reloads come
        // only from the refreshParams calls in this class.
        swipeRefreshLayout.setEnabled(false);
        paramListFragment.setRefreshEnabled(false);
        paramListFragment.setCategory(categoryObj);
        preferences = AppConfigHelper.getInstance(mContext);
        try {
            preferences.getInt("one_key_country", -1);
        } catch (Exception e) {

        }
        oneKeySetLayout.setVisibility(View.GONE);
    }

    private void initView() {
        oneKeySetLayout = findViewById(R.id.ll_one_key_set);
        oneKeySetButton = (Button) findViewById(R.id.btn_one_key_set);
        swipeRefreshLayout = (SgSwipeRefreshLayout) findViewById(R.id.swipe_container);
        paramListFragment = (ParamListFragment) getSupportFragmentManager().findFragmentById(R.id.param_list);
    }

    /**
     * Null until the fragment's first load completes; sendParamAt and commandHandler index into
     * it.
     */
    private List<MenuItem> menuItems;

    @SuppressLint("HandlerLeak")
    private Handler commandHandler = new Handler() {
        public void handleMessage(Message msg) {
            // A message that arrives while the activity is not visible is dropped, and because
            // nothing calls sendParamAt again, the one-key sequence stops at that item.
            if (!mIsVisitable) {
                return;
            }
            if (msg.what == 100) {
                final int index = (int) msg.obj;
                MenuItem paramCommon = menuItems.get(index);
                // U16 and S16 registers are written as 2 bytes and every other type as 4; e.g. a
                // value of "230.0" parses to 230 and becomes a 2-byte array for a U16 register.
                int readLength = (paramCommon.getRegister().getDataType() == DataType.U16) || (paramCommon.getRegister().getDataType() == DataType.S16) ? 2 : 4;
                try {
                    byte[] values = ByteUtil.intToBytes((int) Float.parseFloat(paramCommon.getRegister().getValue()), readLength);
                    byte[] commands = ProtocolUtil.encodeRegisterCommand(paramCommon.getRegister(), values);
                    modbusClient = new AES128ModbusClient(mContext);
                    modbusClient.sendCommand(commands, new ModbusClient.OnBufferCompleteCallback() {


                        @Override
                        public void onSuccess(byte[] buffer) {
                        }

                        @Override
                        public void onFailure(int errorCode) {
                        }

                        @Override
                        public void onFinish() {
                            // The next item is sent only from onFinish, so each write completes
                            // before the next one starts.
                            sendParamAt(index + 1);
                        }
                    });
                } catch (Exception e) {
                }
            }
        }
    };

    /**
     * Scans from index for an item that has a register, is visible, and whose description matches
     * one of four one-key strings with a stored preference other than -1. It sets that register's
     * value and posts it to commandHandler; any other item recurses to index + 1. Past the end of
     * the list it re-enables the button and reloads the fragment.
     */
    private void sendParamAt(int index) {
        if (menuItems == null) {
            return;
        }
        // The button stays disabled for the whole sequence and is re-enabled only when index
        // passes the end of the list.
        oneKeySetButton.setEnabled(false);
        if (index < menuItems.size()) {
            MenuItem paramCommon = menuItems.get(index);
            if (paramCommon.getRegister() != null && MenuItem.getVisiable(paramCommon)) {

                Message message = new Message();
                message.what = 100;
                message.obj = index;
                // Items are matched by comparing their description with these string resources,
                // not by register.
                if (ResourceUtils.getString(R.string.I18N_COMMON_SELECT_COUNTRIE).equals(paramCommon.getDescription())) {
                    int currentValue = preferences.getInt("one_key_country", -1);
                    // -1 is the default for "no stored choice", and such items are skipped; e.g. a
                    // stored country of 3 becomes the register value "3".
                    if (currentValue != -1) {
                        paramCommon.getRegister().setValue(currentValue + "");
                        commandHandler.sendMessage(message);
                    } else {
                        sendParamAt(index + 1);
                    }
                } else if (ResourceUtils.getString(R.string.I18N_COMMON_POWER_GRID_TYPE).equals(paramCommon.getDescription())) {
                    int currentValue = preferences.getInt("one_key_grid_type", -1);
                    if (currentValue != -1) {
                        paramCommon.getRegister().setValue(currentValue + "");
                        commandHandler.sendMessage(message);
                    } else {
                        sendParamAt(index + 1);
                    }
                } else if (ResourceUtils.getString(R.string.I18N_COMMON_PROTECTION_SERIES).equals(paramCommon.getDescription())) {
                    int currentValue = preferences.getInt("one_key_series");
                    if (currentValue != -1) {
                        paramCommon.getRegister().setValue(currentValue + "");
                        commandHandler.sendMessage(message);
                    } else {
                        sendParamAt(index + 1);
                    }
                } else if (ResourceUtils.getString(R.string.I18N_COMMON_PROTECT_PARAM_RATED).equals(paramCommon.getDescription())) {
                    int currentValue = preferences.getInt("one_key_voltage", -1);
                    if (currentValue != -1) {
                        paramCommon.getRegister().setValue(currentValue + "");
                        commandHandler.sendMessage(message);
                    } else {
                        sendParamAt(index + 1);
                    }
                } else {
                    sendParamAt(index + 1);
                }

            } else {
                sendParamAt(index + 1);
            }

        } else {
            // Reached once every item has been written or skipped; the fragment reloads its
            // params.
            oneKeySetButton.setEnabled(true);
            //更新数据
            paramListFragment.refreshParams();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press is consumed; back only asks for confirmation, and the activity finishes
        // with RESULT_CANCELED only when the dialog is confirmed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            new ConfirmDialog(mContext, ResourceUtils.getString(R.string.I18N_COMMON_PROMPT),
                    ResourceUtils.getString(R.string.I18N_COMMON_SEARCH_BLUETOOTH_DEVICE), new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm(boolean isSure, int tag) {
                    if (isSure) {
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                }
            }).show();
        }
        return true;
    }

    /**
     * Prepares DateAnlysisHelper's protect params before starting; the INTENT_NAME extra is the
     * category name that initData resolves, and the result code goes to the caller's
     * onActivityResult.
     */
    public static void launch(Activity activity, int requestCode) {
        DateAnlysisHelper.getInstance().initProtectParamForBle();
        Intent intent = new Intent(activity, InitializationActivity.class);
        intent.putExtra("INTENT_NAME", "I18N_COMMON_PROTECT_PARAM_INIT");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 设备状态读取
     */
    private void readDeviceStatus() {
        // Runs three seconds after a successful power-on write; success and failure both go to
        // onStatusRead, and onFinish re-enables the start button and hides the progress dialog.
        byte[] command = ProtocolUtil.buildReadCommand(mContext, "储能/设备状态");
        modbusClient = new AES128ModbusClient(mContext);
        modbusClient.sendCommand(command, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] buffer) {
                LogUtil.info(TAG, "readStatus=" + ByteUtil.bytesToInt(buffer));
                onStatusRead(buffer);
            }

            @Override
            public void onFailure(int errorCode) {
                onStatusRead(null);
            }

            @Override
            public void onFinish() {
                mRigthText.setEnabled(true);
                dismissProgressDialog();
            }
        });
    }

    private void startRefreshing() {
        // The tag is set together with the spinner and cleared with it in the fragment's onFinish.
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setTag(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mRigthText.getId()) {
            // Power-on is sent only once the list has loaded and no visible register is
            // unconfigured.
            if (menuItems != null && validateParamsInitialized(menuItems)) {
                sendPowerOn();
            }
        } else if (v.getId() == oneKeySetButton.getId()) {
            sendParamAt(0);
        }
    }

    /**
     * Stops at the first visible item whose register reports isUnConfigure and toasts its
     * description; an empty list passes.
     */
    private boolean validateParamsInitialized(List<MenuItem> params) {
        for (MenuItem paramCommon : params) {
            if (paramCommon.getRegister() != null && MenuItem.getVisiable(paramCommon)) {
                String key = paramCommon.getDescription();
                if (paramCommon.getRegister().isUnConfigure()) {
                    showShort(ResourceUtils.getString(R.string.I18N_COMMON_PARAM_UNINITIALIZED_TOAST, key));
                    return false;
                }
            }
        }
        return true;
    }

    private void sendPowerOn() {
        // The start button stays disabled and the dialog non-cancelable until readDeviceStatus
        // finishes or the write fails.
        mRigthText.setEnabled(false);
        showProgressDialog(R.string.I18N_COMMON_PARAM_SETTING);
        setProgressDialogCancelable(false);
        // The select option for this register path keyed by "1" supplies the value, which is
        // written as 2 bytes.
        SelectOption powerOn = ProtocolUtil.getSelectOption(mContext, "储能/开机/关机/热备",
                "1");
        byte[] command = ProtocolUtil.buildWriteCommand(mContext, "储能/开机/关机/热备", ByteUtil.intToBytes(powerOn.getValue(), 2), 1);

        modbusClient = new AES128ModbusClient(mContext);
        modbusClient.sendCommand(command, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] buffer) {
                // Posted runnables bypass handleMessage, so this delayed status read runs even if
                // the activity is no longer visible.
                commandHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        readDeviceStatus();
                    }
                }, 3000);
            }

            @Override
            public void onFailure(int errorCode) {
                mRigthText.setEnabled(true);
                dismissProgressDialog();
                ViewDataUtil.showErrorMessage(mContext, "", errorCode);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * A null buffer (read failure) only shows a toast, and a status of 0x1111 shows a different
     * toast. Any other value goes on to syncTime, the only path that finishes with RESULT_OK.
     */
    private void onStatusRead(byte[] buffer) {
        if (buffer == null) {
            showLong(R.string.I18N_COMMON_SEARCH_BLUETOOTH_READ);
            return;
        }
        int value = ByteUtil.bytesToInt(buffer);
        if (value == 0x1111) {
            showLong(R.string.I18N_COMMON_SEARCH_BLUETOOTH_PARAM);
        } else {
            syncTime();
        }
    }


    @Override
    public void onBackPressed() {
        onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private void syncTime() {//同步时间
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Six 2-byte fields: year, month, day, hour, minute, second. Calendar months are 0-based,
        // so March gives MONTH 2, which is written as 3. The count of 6 passed below matches these
        // fields.
        byte[] values = ByteUtil.concat(ByteUtil.intToBytes(calendar.get(Calendar.YEAR), 2),
                ByteUtil.intToBytes(calendar.get(Calendar.MONTH) + 1, 2),
                ByteUtil.intToBytes(calendar.get(Calendar.DAY_OF_MONTH), 2),
                ByteUtil.intToBytes(calendar.get(Calendar.HOUR_OF_DAY), 2),
                ByteUtil.intToBytes(calendar.get(Calendar.MINUTE), 2),
                ByteUtil.intToBytes(calendar.get(Calendar.SECOND), 2));
        byte[] command = ProtocolUtil.buildWriteCommand(mContext, "储能/年", values, 6);
        modbusClient = new AES128ModbusClient(mContext);
        modbusClient.sendCommand(command, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] buffer) {

            }

            @Override
            public void onFailure(int errorCode) {
                showLong(R.string.I18N_COMMON_AUTOMATIC_TIMING_FAILED_TIPS);
            }

            @Override
            public void onFinish() {
                // Runs after both success and failure, so the activity finishes with RESULT_OK
                // once the time write ends, even when the failure toast was shown.
                dismissProgressDialog();
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private void resetListParams() {
        // List parameters start at the type's maximum value
        for (int i = 0; i < menuItems.size(); i++) {
            // Only LIST controls with a register are changed. U16 gets 65535 and U32 gets
            // 4294967295, the all-ones values, while other data types keep their loaded value.
            if (menuItems.get(i).getRegister() == null || menuItems.get(i).getControlType() != ControlType.LIST) {
                continue;
            }

            if (menuItems.get(i).getRegister().getDataType() == DataType.U16) {
                menuItems.get(i).getRegister().setValue("65535");
            } else if (menuItems.get(i).getRegister().getDataType() == DataType.U32) {
                menuItems.get(i).getRegister().setValue("4294967295");
            }
        }
    }
}
