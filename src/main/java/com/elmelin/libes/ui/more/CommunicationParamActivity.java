/*
 * Shows and edits a device's communication settings, namely its address and, for users at level 3
 * or above, baud rate, parity check and stop bits, over an encrypted Modbus client on the
 * Bluetooth link. Reading is a chain of Handler messages: message 0 reads the address, and its
 * finish callback posts message 1, which reads the serial parameters. The refresh layout's tag is
 * a busy flag shared by onCreate, the pull-to-refresh listener, the handler and the click handler.
 * Each row keeps its last value in its own tag, and the option dialog reads that tag to preselect
 * an item.
 */
package com.elmelin.libes.ui.more;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.elmelin.libbase.application.BaseApp;
import com.elmelin.libbase.base.BaseTitleActivity;
import com.elmelin.libbase.bean.AES128ModbusClient;
import com.elmelin.libbase.bean.ModbusClient;
import com.elmelin.libbase.bean.SelectOption;
import com.elmelin.libbase.utils.AppConfigHelper;
import com.elmelin.libbase.utils.ViewDataUtil;
import com.elmelin.libbase.utils.ProtocolUtil;
import com.elmelin.libes.R;
import com.elmelin.libbase.widget.SelectAlertDialog;
import com.elmelin.util.common.ByteUtil;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.exrecyclerview.swipe.SgSwipeRefreshLayout;

/**
 * 通讯参数设置
 */

public class CommunicationParamActivity extends BaseTitleActivity implements View.OnClickListener {
    /**
     * Each row is a ViewGroup whose child 0 holds the title and child 1 holds the value text; the
     * row's tag holds the current value.
     */
    private ViewGroup deviceAddressLayout, baudRateLayout, uartCheckLayout, stopBitLayout;

    /**
     * Shown only to users whose level is 3 or above, matching the rule that only they read the
     * serial parameters.
     */
    private View highPermissionView;
    /**
     * Besides the spinner, its tag is a Boolean busy flag: true from the start of a read until the
     * chain ends or is cut short.
     */
    private SgSwipeRefreshLayout swipeRefreshLayout;

    private AES128ModbusClient modbusClient;

    // 处理Handler传递过来的消息，刷新界面
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        // Message 0 starts a full read and message 1 continues it, so both guards below also run
        // before the second step.
        @Override
        public void handleMessage(Message msg) {
            // When the page is not visible the chain stops here, and the busy flag must be cleared
            // or later pull-to-refresh requests would be ignored.
            if (!mIsVisitable) {
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setTag(false);
                return;
            }

            // With no Bluetooth connection nothing is sent; clearing the spinner and flag lets the
            // user retry by pulling again.
            if (!BaseApp.getInstance().getBluetooth().isConnected()) {
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setTag(false);
                showLong(getString(R.string.I18N_COMMON_TOAST_BLUETOOTH_DISCONNECTED));
                return;
            }

            switch (msg.what) {
                case 0: {
                    swipeRefreshLayout.setRefreshing(true);
                    swipeRefreshLayout.setTag(true);
                    // Only the device address is read here; the serial parameters follow in step 1
                    // once this request finishes.
                    byte[] command = ProtocolUtil.buildReadAddressCommand(mContext, "通讯地址");
                    modbusClient.sendCommand(command, new ModbusClient.OnBufferCompleteCallback() {
                        @Override
                        public void onSuccess(byte[] data) {
                            // On a null reply the row keeps its old text and tag; an error is
                            // reported only through onFailure.
                            if (data != null) {
                                deviceAddressLayout.setTag(ByteUtil.bytesToInt(data));
                                ((TextView) deviceAddressLayout.getChildAt(1)).setText(ByteUtil.bytesToInt(data) + " ");
                            }
                        }

                        @Override
                        public void onFailure(int errorCode) {
                            ViewDataUtil.showErrorMessage(mContext, getString(R.string.I18N_COMMON_DEVICE_ADDRESS), errorCode);
                        }

                        // onFinish runs after either success or failure, so a failed address read
                        // still goes on to the serial read for level 3 and above; for other users
                        // the chain ends here.
                        @Override
                        public void onFinish() {
                            // 串口参数仅对高权限用户读取
                            if (AppConfigHelper.getInstance(mContext).getInt("sunaccess_user_level") >= 3) {
                                messageHandler.sendEmptyMessage(1);
                            } else {
                                swipeRefreshLayout.setRefreshing(false);
                                swipeRefreshLayout.setTag(false);
                            }
                        }
                    });

                    break;
                }
                // Second step, reached only from step 0's finish callback; it is the last step, so
                // its onFinish always clears the busy state.
                case 1: {
                    byte[] command = ProtocolUtil.buildReadUartCommand(mContext, "目标端口", 4);
                    modbusClient.sendCommand(command, new ModbusClient.OnBufferCompleteCallback() {
                        @Override
                        public void onSuccess(byte[] data) {
                            // The reply must be exactly 8 bytes, read as four 2-byte fields; any
                            // other length updates no row, and onFinish still ends the refresh.
                            if (data == null || data.length != 8) {
                                return;
                            }
                            // Fields at offsets 2, 4 and 6 fill the baud, parity and stop-bit
                            // rows; the field at offset 0 is not shown on this page.
                            byte[] mBaudRate = new byte[2];
                            System.arraycopy(data, 2, mBaudRate, 0, 2);
                            showParamValue(baudRateLayout, mBaudRate, "波特率");

                            byte[] check = new byte[2];
                            System.arraycopy(data, 4, check, 0, 2);
                            showParamValue(uartCheckLayout, check, "校验");

                            byte[] stopbits = new byte[2];
                            System.arraycopy(data, 6, stopbits, 0, 2);
                            showParamValue(stopBitLayout, stopbits, "停止位");
                        }

                        @Override
                        public void onFailure(int errorCode) {
                            ViewDataUtil.showErrorMessage(mContext, getString(R.string.I18N_COMMON_UART_PARAMETER), errorCode);
                        }

                        @Override
                        public void onFinish() {
                            swipeRefreshLayout.setRefreshing(false);
                            swipeRefreshLayout.setTag(false);
                        }
                    });
                    break;
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Edits are blocked while a read is running, so a dialog cannot start from a value that is
        // about to be overwritten.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setTag(true);
            showShort(R.string.I18N_COMMON_PARAM_IS_READING);
            return;
        }

        // The address is typed in, while the three serial rows choose from a list of options.
        if (v.getId() == deviceAddressLayout.getId()) {
            ViewDataUtil.setInputData(mContext, deviceAddressLayout, "通讯地址", new ViewDataUtil.OnInputCallBack() {
                @Override
                public void onFinish(boolean success, String value, String error) {
                    if (success) {
                        // Here the tag becomes the entered String, whereas a read stores an int.
                        deviceAddressLayout.setTag(value);
                    }
                }
            });
        } else if (v.getId() == baudRateLayout.getId()) {
            showOptionDialog(baudRateLayout, "波特率");
        } else if (v.getId() == uartCheckLayout.getId()) {
            showOptionDialog(uartCheckLayout, "校验");
        } else if (v.getId() == stopBitLayout.getId()) {
            showOptionDialog(stopBitLayout, "停止位");
        }
    }

    @Override
    protected int getRootView() {
        return R.layout.libes_activity_communication_param;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initAction();

        // Set busy before the first read so a pull gesture during start-up cannot queue a second
        // chain.
        swipeRefreshLayout.setTag(true);
        messageHandler.sendEmptyMessage(0);
    }

    private void initAction() {
        deviceAddressLayout.setOnClickListener(this);
        baudRateLayout.setOnClickListener(this);
        uartCheckLayout.setOnClickListener(this);
        stopBitLayout.setOnClickListener(this);

        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Ignore the pull while a chain is running; otherwise mark busy and start again at
                // step 0.
                if ((boolean) swipeRefreshLayout.getTag()) {
                    return;
                }
                swipeRefreshLayout.setTag(true);
                messageHandler.sendEmptyMessage(0);
            }
        });

    }

    private void initData() {
        setTitle(ResourceUtils.getString(R.string.I18N_COMMON_COMM_PARAMETERS));

        modbusClient = new AES128ModbusClient(this);

        // Level 3 is the same threshold the handler uses before reading the serial parameters.
        if (AppConfigHelper.getInstance(mContext).getInt("sunaccess_user_level") >= 3) {
            highPermissionView.setVisibility(View.VISIBLE);
        } else {
            highPermissionView.setVisibility(View.GONE);
        }
    }

    private void initView() {
        highPermissionView = findViewById(R.id.view_high_permission);

        deviceAddressLayout = (ViewGroup) findViewById(R.id.ll_device_address);
        ViewDataUtil.setTitleName(mContext, deviceAddressLayout, R.string.I18N_COMMON_DEVICE_ADDRESS);
        baudRateLayout = (ViewGroup) findViewById(R.id.ll_baud_rate);
        ViewDataUtil.setTitleName(mContext, baudRateLayout, R.string.I18N_COMMON_COMMUNICATION_PARAM_BAUD);

        uartCheckLayout = (ViewGroup) findViewById(R.id.ll_uart_check);
        ViewDataUtil.setTitleName(mContext, uartCheckLayout, R.string.I18N_COMMON_CHECK);
        stopBitLayout = (ViewGroup) findViewById(R.id.ll_uart_stop_flag);
        ViewDataUtil.setTitleName(mContext, stopBitLayout, R.string.I18N_COMMON_STOP_BIT);

        swipeRefreshLayout = (SgSwipeRefreshLayout) findViewById(R.id.swipe_container);
    }

    /**
     * Pending handler messages are dropped, so a queued step 1 cannot run after the activity is
     * gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.debug(TAG, "onDestroy");
        messageHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Closes the page directly instead of going through the superclass's back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Opens a selection dialog preselected with the row's stored value, and on success writes the
     * chosen label and value back into the row.
     */
    private void showOptionDialog(final View view, String title) {
        String tipMessage = ((TextView) ((ViewGroup) view).getChildAt(0)).getText().toString();
        int id = -1;
        try {
            // If the tag is null or a String, the cast throws and id stays -1, which is passed on
            // as the current value.
            id = (int) view.getTag();
        } catch (Exception ignored) {
        }

        new SelectAlertDialog(mContext, title, id, tipMessage, new SelectAlertDialog.OnItemClickListener() {
            @Override
            public void onClick(String item, int value, boolean setSuccess) {
                // On success the dialog returns the label and value; on failure value is read as
                // an error code.
                if (setSuccess) {
                    ((TextView) ((ViewGroup) view).getChildAt(1)).setText("" + item);
                    view.setTag(value);
                    showShort(R.string.I18N_COMMON_SET_SUCCESSFULLY);
                } else if (value == 1) {
                    // Codes 1 to 4 each have their own message; any other code, such as 0 or 5,
                    // shows the generic failure text.
                    showShort(R.string.I18N_COMMON_PARAM_SET_FAILURE1);
                } else if (value == 2) {
                    showShort(R.string.I18N_COMMON_PARAM_SET_FAILURE2);
                } else if (value == 3) {
                    showShort(R.string.I18N_COMMON_PARAM_SET_FAILURE3);
                } else if (value == 4) {
                    showShort(R.string.I18N_COMMON_PARAM_SET_FAILURE4);
                } else {
                    showShort(R.string.I18N_COMMON_SET_FAILED);
                }
            }
        }).show();
    }

    /**
     * Decodes one 2-byte field and shows the matching option name for the category given by
     * categoryName.
     */
    private void showParamValue(ViewGroup layout, byte[] data, String categoryName) {
        int value = ByteUtil.bytesToInt(data);
        // A field equal to 65535 is shown as uninitialized, and the row's tag is left unchanged.
        if (value == 65535) {
            ((TextView) layout.getChildAt(1)).setText(getString(R.string.I18N_COMMON_PARAM_UNINITIALIZED));
        } else {
            // If the value matches no option, both the text and the tag stay as they were, so a
            // later dialog preselects the older value.
            SelectOption selectedOption = ProtocolUtil.findOption(mContext, categoryName, value);
            if (selectedOption != null) {
                layout.setTag(value);
                ((TextView) layout.getChildAt(1)).setText(selectedOption.getName());
            }
        }
    }
}
