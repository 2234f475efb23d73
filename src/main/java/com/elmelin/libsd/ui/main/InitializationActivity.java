/*
 * Drives a device setup screen: it shows the parameter list for the menu category named in the
 * intent, can push stored preset values to the device one register at a time, and starts the
 * device once every visible parameter is configured. Loading starts in onPostCreate. The
 * fragment's finish callback stops the spinner and, on the first load only, captures the menu
 * items and resets list registers to all-ones values. The preset chain runs sendNextOneKeyItem,
 * then the handler's write, and the write's onFinish calls sendNextOneKeyItem with the next index.
 * Starting runs a power write, a status read 3 seconds later and a clock write, then closes with
 * RESULT_OK.
 */
package com.elmelin.libsd.ui.main;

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
import com.elmelin.libbase.utils.ViewDataUtil;
import com.elmelin.libbase.utils.PageStateManager;
import com.elmelin.libbase.utils.ProtocolUtil;
import com.elmelin.libbase.widget.ConfirmDialog;
import com.elmelin.libsd.R;
import com.elmelin.util.common.ByteUtil;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.exrecyclerview.swipe.SgSwipeRefreshLayout;

import java.util.Calendar;
import java.util.List;

public class InitializationActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * The message code that asks messageHandler to write the menu item whose list index is carried
     * in msg.obj.
     */
    private static final int BUILD_COMMAND = 100;
    private SgSwipeRefreshLayout swipeRefreshLayout;
    private View oneKeySetLayout;
    private Button oneKeySetButton;
    private ParamListFragment paramListFragment;
    private List<MenuItem> menuItems;
    /**
     * Stays true until the fragment's first finish callback, so later refreshes do not re-read
     * menuItems or reset values set since then.
     */
    private boolean firstLoad = true;

    protected AppConfigHelper preferences;
    /**
     * Holds only the most recently created client; every send below builds a new one and
     * overwrites this field.
     */
    private AES128ModbusClient modbusClient;

    // Writes the register value of the menu item at the given position, then continues with the next one
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // When mIsVisitable is false the message is dropped, and because no write runs, no
            // onFinish follows and the preset chain stops at this item.
            if (mIsVisitable) {
                if (msg.what == BUILD_COMMAND) {
                    final int position = ((Integer) msg.obj).intValue();
                    MenuItem item = menuItems.get(position);
                    // 16-bit registers take 2 bytes, every other type 4; for example, a U16 value
                    // "230.0" parses to 230.0f, truncates to 230 and is packed into 2 bytes.
                    int byteLength = 4;
                    if (item.getRegister().getDataType() == DataType.U16 || item.getRegister().getDataType() == DataType.S16)
                        byteLength = 2;
                    // Any parse or build exception is caught here and no next item is requested,
                    // so the chain ends at this position.
                    try {
                        byte[] buffer = ByteUtil.intToBytes((int) Float.parseFloat(item.getRegister().getValue()),
                                byteLength);
                        byte[] writeCommand = ProtocolUtil
                                .buildRegisterCommand(item.getRegister(), buffer);
                        modbusClient = new AES128ModbusClient(mContext);
                        modbusClient.sendCommand(writeCommand,
                                new ModbusClient.OnBufferCompleteCallback() {
                                    @Override
                                    public void onSuccess(byte[] data) {

                                    }

                                    @Override
                                    public void onFinish() {
                                        // Advancing only from onFinish keeps the writes strictly
                                        // one after another; onSuccess and onFailure do nothing.
                                        sendNextOneKeyItem(position + 1);
                                    }

                                    @Override
                                    public void onFailure(int failure) {

                                    }
                                });
                    } catch (Exception e) {

                    }
                }
            }
        }

    };

    /**
     * Wires the title's right-hand text (start device), the preset button, the fragment's
     * load-finished callback and a pull-to-refresh listener.
     */
    private void initAction() {
        mRigthText.setOnClickListener(this);
        oneKeySetButton.setOnClickListener(this);
        paramListFragment.setOnFinishListener(new ParamListFragment.OnFinishListener() {

            @Override
            public void onFinish() {
                swipeRefreshLayout.setRefreshing(false);
                // The tag mirrors the refreshing state that showRefreshing set to true.
                swipeRefreshLayout.setTag(false);
                if (firstLoad) {
                    firstLoad = false;
                    menuItems = paramListFragment.getMenuItems();
                    // Reset runs once, on the first load, when the menu items first exist.
                    resetListDefaults();
                }
            }
        });
        // The listener does nothing, and initData disables swiping, so the spinner is driven only
        // by showRefreshing and the finish callback.
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }

        });
    }

    /**
     * If INTENT_NAME is missing or names no category, it returns early, leaving the title, start
     * text, fragment category and preferences unset.
     */
    private void initData() {
        String menuName = getIntent().getStringExtra("INTENT_NAME");
        if (TextUtils.isEmpty(menuName)) {
            return;
        }
        MenuCategory menuCategory = MenuCategory.getMenuCategoryByName(menuName);
        if (menuCategory == null) {
            return;
        }
        setTitle(menuCategory.getDescription());
        mRigthText.setVisibility(View.VISIBLE);
        mRigthText.setText(R.string.I18N_COMMON_TITLE_START_DEVICE);

        swipeRefreshLayout.setEnabled(false);

        paramListFragment.setLoadingEnabled(false);
        paramListFragment.setCategory(menuCategory);
        preferences = AppConfigHelper.getInstance(mContext);
        try {
            preferences.getInt("one_key_country", -1);
        } catch (Exception e) {
        }
        // The preset area is hidden, so the preset button is not shown on this screen.
        oneKeySetLayout.setVisibility(View.GONE);
    }

    private void initView() {
        oneKeySetLayout = findViewById(R.id.ll_one_key_set);
        oneKeySetButton = (Button) findViewById(R.id.btn_one_key_set);
        swipeRefreshLayout = (SgSwipeRefreshLayout) findViewById(R.id.swipe_container);
        paramListFragment = (ParamListFragment) getSupportFragmentManager()
                .findFragmentById(R.id.param_list);

    }

    /**
     * A null result (failed read) shows a read error; a status of 4369 shows a parameter message
     * and keeps the screen open; any other status moves on to writing the device clock.
     */
    private void handleReadResult(byte[] data) {
        if (data == null) {
            showLong(R.string.I18N_COMMON_SEARCH_BLUETOOTH_READ);
        } else {
            int status = ByteUtil.bytesToInt(data);
            if (status == 4369) {
                showLong(R.string.I18N_COMMON_SEARCH_BLUETOOTH_PARAM);
            } else {
                syncDeviceTime();
            }
        }
    }

    /**
     * Called from onCreate, so the spinner shows until the fragment reports its first load.
     */
    private void showRefreshing() {
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setTag(true);
    }

    /**
     * 检测所有列表参数是否已初始化,若有未初始化的参数,将弹出提示
     */
    private boolean checkAllParamsConfigured(List<MenuItem> lists) {
        // Items without a register or that are hidden are skipped; the first unconfigured one gets
        // a toast with its description and ends the scan, so at most one toast shows and an empty
        // list returns true.
        for (MenuItem item : lists) {
            if (item.getRegister() == null) {
                continue;
            }
            if (item.getRegister() != null && MenuItem.getVisiable(item)) {
                if (item.getRegister().isUnConfigure()) {
                    showShort(ResourceUtils.getFormattedString(R.string.I18N_COMMON_PARAM_UNINITIALIZED_TOAST,
                            item.getDescription()));
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Resets PageStateManager, then opens this screen for the fixed protection-parameter category;
     * the caller later gets RESULT_OK after the clock write or RESULT_CANCELED after a confirmed
     * back.
     */
    public static void start(Activity activity, int requestCode) {
        PageStateManager.getInstance().reset();
        Intent intent = new Intent(activity, InitializationActivity.class);
        intent.putExtra("INTENT_NAME", "I18N_COMMON_PROTECT_PARAM_INIT");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * For the four items recognised by their localized description it loads a stored preference,
     * sets it as the register's decimal string and posts it; any other item, or one stored as -1,
     * is skipped by recursing to the next index. Example: [country stored 3, hidden item, grid
     * type unset, voltage stored 230] sends index 0 with "3"; after its onFinish index 1 and 2 are
     * skipped, index 3 is sent with "230", and index 4 ends the chain.
     */
    private void sendNextOneKeyItem(int position) {
        if (menuItems == null)
            return;
        // The button stays disabled for the whole chain.
        oneKeySetButton.setEnabled(false);
        if (position < menuItems.size()) {
            MenuItem item = menuItems.get(position);
            if (item.getRegister() != null && MenuItem.getVisiable(item)) {
                Message msg = new Message();
                msg.what = BUILD_COMMAND;
                msg.obj = position;
                // Matching compares the current locale's resource text with the item description,
                // so both must come from the same language resources.
                if (ResourceUtils.getString(R.string.I18N_COMMON_SELECT_COUNTRIE)
                        .equals(item.getDescription())) {
                    int value = preferences.getInt("one_key_country", -1);
                    if (value != -1) {
                        item.getRegister().setValue(value + "");
                        messageHandler.sendMessage(msg);
                    } else {
                        sendNextOneKeyItem(position + 1);
                    }
                } else if (ResourceUtils.getString(R.string.I18N_COMMON_POWER_GRID_TYPE)
                        .equals(item.getDescription())) {
                    int value = preferences.getInt("one_key_grid_type", -1);
                    if (value != -1) {
                        item.getRegister().setValue(value + "");
                        messageHandler.sendMessage(msg);
                    } else {
                        sendNextOneKeyItem(position + 1);
                    }
                } else if (ResourceUtils.getString(R.string.I18N_COMMON_PROTECTION_SERIES)
                        .equals(item.getDescription())) {
                    int value = preferences.getInt("one_key_series");
                    if (value != -1) {
                        item.getRegister().setValue(value + "");
                        messageHandler.sendMessage(msg);
                    } else {
                        sendNextOneKeyItem(position + 1);
                    }
                } else if (ResourceUtils.getString(R.string.I18N_COMMON_PROTECT_PARAM_RATED)
                        .equals(item.getDescription())) {
                    int value = preferences.getInt("one_key_voltage", -1);
                    if (value != -1) {
                        item.getRegister().setValue(value + "");
                        messageHandler.sendMessage(msg);
                    } else {
                        sendNextOneKeyItem(position + 1);
                    }
                } else {
                    sendNextOneKeyItem(position + 1);
                }
            } else {
                try {
                    sendNextOneKeyItem(position + 1);
                } catch (Throwable e) {
                    throw e;
                }
            }

        } else {
            // Past the last index the button is re-enabled and the list is reloaded from the
            // device.
            oneKeySetButton.setEnabled(true);
            paramListFragment.refreshData();
        }
    }

    /**
     * Reads the device status register; onFinish re-enables the start text and closes the progress
     * dialog opened by sendPowerCommand.
     */
    private void readDeviceStatus() {
        byte[] command = ProtocolUtil.buildReadCommand(mContext, "储能/设备状态");
        modbusClient = new AES128ModbusClient(mContext);
        modbusClient.sendCommand(command, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] data) {
                LogUtil.i(TAG, "readStatus=" + ByteUtil.bytesToInt(data));
                handleReadResult(data);
            }

            @Override
            public void onFinish() {
                mRigthText.setEnabled(true);
                dismissProgressDialog();
            }

            @Override
            public void onFailure(int failure) {
                handleReadResult(null);
            }
        });
    }

    private void sendPowerCommand() {
        mRigthText.setEnabled(false);
        showProgressDialog(R.string.I18N_COMMON_PARAM_SETTING);
        setProgressDialogCancelable(false);
        // Looks up the option with key "1" for this register and writes its value as 2 bytes, with
        // a register count of 1.
        SelectOption item = ProtocolUtil.findOption(mContext, "储能/开机/关机/热备", "1");
        byte[] command = ProtocolUtil.buildWriteCommand(mContext, "储能/开机/关机/热备",
                ByteUtil.intToBytes(item.getValue(), 2), 1);
        modbusClient = new AES128ModbusClient(mContext);
        modbusClient.sendCommand(command, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] data) {
                // The status read runs 3000 ms later on messageHandler's thread; onFinish below is
                // empty so the dialog and disabled start text stay up across this wait.
                messageHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        readDeviceStatus();

                    }
                }, 3000);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int failure) {
                // With no read to follow on failure, the start text and dialog are restored here
                // before the error is shown.
                mRigthText.setEnabled(true);
                dismissProgressDialog();
                ViewDataUtil.showErrorMessage(mContext, "", failure);
            }
        });
    }

    /**
     * Packs year, month, day, hour, minute and second as six 2-byte fields (12 bytes) and writes
     * them from the year register with a count of 6; Calendar.MONTH is zero-based, so January's 0
     * is sent as 1.
     */
    private void syncDeviceTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        byte[] buff1 = ByteUtil.intToBytes(calendar.get(Calendar.YEAR), 2);
        byte[] buff2 = ByteUtil.intToBytes(calendar.get(Calendar.MONTH) + 1, 2);
        byte[] buff3 = ByteUtil.intToBytes(calendar.get(Calendar.DATE), 2);
        byte[] buff4 = ByteUtil.intToBytes(calendar.get(Calendar.HOUR_OF_DAY), 2);
        byte[] buff5 = ByteUtil.intToBytes(calendar.get(Calendar.MINUTE), 2);
        byte[] buff6 = ByteUtil.intToBytes(calendar.get(Calendar.SECOND), 2);
        byte[] result = ByteUtil.concat(buff1, buff2, buff3, buff4, buff5, buff6);
        byte[] command = ProtocolUtil.buildWriteCommand(mContext, "储能/年", result, 6);
        modbusClient = new AES128ModbusClient(mContext);
        modbusClient.sendCommand(command, new ModbusClient.OnBufferCompleteCallback() {

            @Override
            public void onSuccess(byte[] data) {
            }

            @Override
            public void onFinish() {
                // onFailure only shows a toast; closing with RESULT_OK happens in onFinish.
                dismissProgressDialog();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(int failure) {
                showLong(R.string.I18N_COMMON_AUTOMATIC_TIMING_FAILED_TIPS);
            }
        });
    }

    // Marks visible list registers as unset by filling them with the all-ones value
    private void resetListDefaults() {
        for (int i = 0; i < menuItems.size(); i++) {
            if (menuItems.get(i).getRegister() != null && MenuItem.getVisiable(menuItems.get(i))) {
                // Only LIST controls change: U16 gets 65535, U32 gets 4294967295, written as a
                // long literal because it exceeds int; other data types are left as read.
                if (menuItems.get(i).getControlType() == ControlType.LIST) {
                    if (menuItems.get(i).getRegister().getDataType() == DataType.U16) {
                        menuItems.get(i).getRegister().setValue(65535 + "");
                    } else if (menuItems.get(i).getRegister().getDataType() == DataType.U32) {
                        menuItems.get(i).getRegister().setValue(4294967295L + "");
                    }
                }
            }
        }
    }

    @Override
    protected int getRootView() {
        return R.layout.libsd_activity_initialization;
    }

    @Override
    public void onBackPressed() {
        // Routes back through onKeyDown so the confirm dialog shows instead of the screen closing
        // at once.
        onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mRigthText.getId()) {
            // Start is ignored until menuItems is captured by the first finish callback.
            if (menuItems != null) {
                if (checkAllParamsConfigured(menuItems)) {
                    sendPowerCommand();
                }
            }
        } else if (v.getId() == oneKeySetButton.getId()) {
            sendNextOneKeyItem(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        // The spinner starts before initAction registers the finish listener that stops it; the
        // load itself begins in onPostCreate.
        showRefreshing();
        initAction();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key event returns true, so all keys are consumed; only a back press opens the
        // dialog, and confirming closes with RESULT_CANCELED.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            ConfirmDialog dialog = new ConfirmDialog(mContext, ResourceUtils.getString(R.string.I18N_COMMON_PROMPT),
                    ResourceUtils.getString(R.string.I18N_COMMON_SEARCH_BLUETOOTH_DEVICE),
                    new ConfirmDialog.OnConfirmListener() {

                        @Override
                        public void onConfirm(boolean yesOrNo, int which) {
                            if (yesOrNo) {
                                setResult(RESULT_CANCELED);
                                finish();
                            }
                        }
                    });
            dialog.show();
        }
        return true;
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Loading starts after onCreate, so the finish listener from initAction is already in
        // place.
        paramListFragment.refreshData();
    }
}
