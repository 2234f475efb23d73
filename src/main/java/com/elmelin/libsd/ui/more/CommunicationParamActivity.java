/*
 * Shows and edits a device's communication parameters: the device address and the UART baud rate,
 * check and stop bit, read over Bluetooth through an AES128ModbusClient. A Handler runs the reads
 * as a chain: message 0 reads the address, and its onFinish posts message 1 to read the UART
 * registers, but only for users at level 3 or higher. The swipe layout's tag is a Boolean busy
 * flag that is set when a read starts and cleared when the chain ends, so a pull-to-refresh is
 * ignored while a read is running. Each parameter row is a ViewGroup whose child 0 holds the title
 * and child 1 the value, and whose tag holds the current value.
 */
package com.elmelin.libsd.ui.more;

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
import com.elmelin.libbase.utils.ProtocolUtil;
import com.elmelin.libbase.utils.AppConfigHelper;
import com.elmelin.libbase.utils.ViewDataUtil;
import com.elmelin.libsd.R;
import com.elmelin.libbase.widget.SelectAlertDialog;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.common.ByteUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.exrecyclerview.swipe.SgSwipeRefreshLayout;

public class CommunicationParamActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * Created once in initData and shared by both reads in the handler chain.
     */
    private AES128ModbusClient modbusClient;
    /**
     * Each row keeps its title TextView at child 0 and its value TextView at child 1, and its tag
     * holds the value read from the device or picked in a dialog.
     */
    private ViewGroup deviceAddressItem, baudRateItem, checkItem, stopBitItem;
    private View highPermissionView;
    private SgSwipeRefreshLayout swipeRefreshLayout;

    /**
     * Drives the read sequence: message 0 reads the device address and message 1 reads the UART
     * parameters, with 1 only posted from the onFinish of 0.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // If the screen is not visible, the read is dropped and the busy flag is cleared, so a
            // later pull-to-refresh can start a new read.
            if (!mIsVisitable) {
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setTag(false);
                return;
            }

            // A lost Bluetooth link ends the chain the same way, with a toast, before any command
            // is built.
            if (!BaseApp.getInstance().getBluetooth().isConnected()) {
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setTag(false);
                showLong(getString(R.string.I18N_COMMON_TOAST_BLUETOOTH_DISCONNECTED));
                return;
            }

            switch (msg.what) {
                case 0:
                    swipeRefreshLayout.setRefreshing(true);
                    swipeRefreshLayout.setTag(true);
                    // The anchor string picks the request definition that ProtocolUtil builds.
                    byte[] bytes = ProtocolUtil.buildDeviceAddressRequest(mContext, "通讯地址");
                    modbusClient.sendCommand(bytes, new ModbusClient.OnBufferCompleteCallback() {
                        @Override
                        public void onSuccess(byte[] buffer) {
                            // A null buffer leaves the row's text and tag as they were.
                            if (buffer != null) {
                                deviceAddressItem.setTag(ByteUtil.bytesToInt(buffer));
                                ((TextView) deviceAddressItem.getChildAt(1)).setText(ByteUtil.bytesToInt(buffer) + " ");
                            }
                        }

                        @Override
                        public void onFailure(int status) {
                            ViewDataUtil.showErrorMessage(mContext, getString(R.string.I18N_COMMON_DEVICE_ADDRESS), status);
                        }

                        @Override
                        public void onFinish() {
                            // Only level 3 or higher goes on to the UART read, the same level at
                            // which initData shows highPermissionView; lower levels end the chain
                            // here.
                            if (AppConfigHelper.getInstance(mContext).getInt("sunaccess_user_level") >= 3) {
                                handler.sendEmptyMessage(1);
                            } else {
                                swipeRefreshLayout.setRefreshing(false);
                                swipeRefreshLayout.setTag(false);
                            }
                        }
                    });
                    break;
                case 1:
                    // Requests 4 registers starting at the anchor named by the string.
                    byte[] bytes1 = ProtocolUtil.buildReadRequest(mContext, "目标端口", 4);
                    modbusClient.sendCommand(bytes1, new ModbusClient.OnBufferCompleteCallback() {
                        @Override
                        public void onSuccess(byte[] buffer) {
                            // Only an 8-byte reply is used: bytes 0-1 are skipped, 2-3 are the
                            // baud rate, 4-5 the check and 6-7 the stop bit, each shown through
                            // its own option list.
                            if (buffer != null && buffer.length == 8) {
                                // 波特率
                                byte[] baudRate = new byte[2];
                                System.arraycopy(buffer, 2, baudRate, 0, 2);
                                showParamValue(baudRateItem, baudRate, "波特率");
                                // 校验
                                byte[] check = new byte[2];
                                System.arraycopy(buffer, 4, check, 0, 2);
                                showParamValue(checkItem, check, "校验");
                                // 停止位
                                byte[] stopBit = new byte[2];
                                System.arraycopy(buffer, 6, stopBit, 0, 2);
                                showParamValue(stopBitItem, stopBit, "停止位");
                            }
                        }

                        @Override
                        public void onFailure(int status) {
                            ViewDataUtil.showErrorMessage(mContext, getString(R.string.I18N_COMMON_UART_PARAMETER), status);
                        }

                        @Override
                        public void onFinish() {
                            // Last step of the chain, so the busy flag is cleared here whether the
                            // read worked or not.
                            swipeRefreshLayout.setRefreshing(false);
                            swipeRefreshLayout.setTag(false);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initAction();
        // The flag is set before the first message so that the (boolean) cast in the refresh
        // listener never sees a null tag and a pull during the first read is ignored.
        swipeRefreshLayout.setTag(true);
        handler.sendEmptyMessage(0);
    }

    @Override
    protected int getRootView() {
        return R.layout.libsd_activity_communication_param;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.debug(TAG, "onDestroy");
        // Drops any queued message so no read or chained message runs after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    private void initView() {
        highPermissionView = findViewById(R.id.view_high_permission);
        deviceAddressItem = findViewById(R.id.ll_device_address);
        ViewDataUtil.setTitleName(mContext, deviceAddressItem, R.string.I18N_COMMON_DEVICE_ADDRESS);
        baudRateItem = findViewById(R.id.ll_baud_rate);
        ViewDataUtil.setTitleName(mContext, baudRateItem, R.string.I18N_COMMON_COMMUNICATION_PARAM_BAUD);
        checkItem = findViewById(R.id.ll_uart_check);
        ViewDataUtil.setTitleName(mContext, checkItem, R.string.I18N_COMMON_CHECK);
        stopBitItem = findViewById(R.id.ll_uart_stop_flag);
        ViewDataUtil.setTitleName(mContext, stopBitItem, R.string.I18N_COMMON_STOP_BIT);
        swipeRefreshLayout = findViewById(R.id.swipe_container);
    }

    private void initData() {
        setTitle(ResourceUtils.getString(R.string.I18N_COMMON_COMM_PARAMETERS));

        modbusClient = new AES128ModbusClient(this);

        // The high-permission rows are shown at the same level that lets the handler post message
        // 1.
        if (AppConfigHelper.getInstance(mContext).getInt("sunaccess_user_level") >= 3) {
            highPermissionView.setVisibility(View.VISIBLE);
        } else {
            highPermissionView.setVisibility(View.GONE);
        }
    }

    private void initAction() {

        deviceAddressItem.setOnClickListener(this);
        baudRateItem.setOnClickListener(this);
        checkItem.setOnClickListener(this);
        stopBitItem.setOnClickListener(this);

        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A true tag means a read is still running, so this pull is ignored.
                if ((boolean) swipeRefreshLayout.getTag()) return;
                swipeRefreshLayout.setTag(true);
                handler.sendEmptyMessage(0);
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Edits are blocked while a read runs, so a value shown mid-read cannot be changed.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setTag(true);
            showShort(R.string.I18N_COMMON_PARAM_IS_READING);
            return;
        }
        if (v.getId() == deviceAddressItem.getId()) {
            ViewDataUtil.setInputData(mContext, deviceAddressItem, "通讯地址", new ViewDataUtil.OnInputCallBack() {
                @Override
                public void onFinish(boolean isSuccess, String value, String anchorText) {
                    if (isSuccess) {
                        // After a successful input the tag holds the entered String and no longer
                        // the Integer from the read.
                        deviceAddressItem.setTag(value);
                    }
                }
            });
        } else if (v.getId() == baudRateItem.getId()) {
            showOptionDialog(baudRateItem, "波特率");
        } else if (v.getId() == checkItem.getId()) {
            showOptionDialog(checkItem, "校验");
        } else if (v.getId() == stopBitItem.getId()) {
            showOptionDialog(stopBitItem, "停止位");
        }
    }

    private void showOptionDialog(final View view, String anchorName) {
        // The dialog title is the row's title text at child 0.
        String title = ((TextView) ((ViewGroup) view).getChildAt(0)).getText().toString();
        // The tag may be null or not an Integer, for example before any read; the cast then throws
        // and the index stays -1.
        int checkedIndex = -1;
        try {
            checkedIndex = (int) view.getTag();
        } catch (Exception e) {
        }

        // On success the row shows the chosen value and its tag becomes the dialog's checked
        // index.
        new SelectAlertDialog(mContext, anchorName, checkedIndex, title, new SelectAlertDialog.OnItemClickListener() {
            @Override
            public void onClick(String value, int checkedIndex, boolean isSuccess) {
                if (isSuccess) {
                    ((TextView) ((ViewGroup) view).getChildAt(1)).setText(value + "");
                    view.setTag(checkedIndex);
                    showShort(R.string.I18N_COMMON_SET_SUCCESSFULLY);
                } else {
                    // On failure the checked index picks the message: 1 to 4 map to the numbered
                    // failure texts, and any other value uses the generic one.
                    if (checkedIndex == 1) {
                        showShort(R.string.I18N_COMMON_PARAM_SET_FAILURE1);
                    } else if (checkedIndex == 2) {
                        showShort(R.string.I18N_COMMON_PARAM_SET_FAILURE2);
                    } else if (checkedIndex == 3) {
                        showShort(R.string.I18N_COMMON_PARAM_SET_FAILURE3);
                    } else if (checkedIndex == 4) {
                        showShort(R.string.I18N_COMMON_PARAM_SET_FAILURE4);
                    } else {
                        showShort(R.string.I18N_COMMON_SET_FAILED);
                    }
                }
            }
        }).show();
    }

    /**
     * Turns a 2-byte register into text: if the bytes convert to 0xFFFF the row shows the
     * uninitialized text and its tag is left as it was.
     */
    private void showParamValue(ViewGroup view, byte[] value, String arrayName) {
        int result = ByteUtil.bytesToInt(value);
        if (result == 0xFFFF) {
            ((TextView) view.getChildAt(1)).setText(getString(R.string.I18N_COMMON_PARAM_UNINITIALIZED));
        } else {
            // The option is looked up in the list named by arrayName. If no option matches the
            // value, the row's text and tag stay unchanged.
            SelectOption resultValue = ProtocolUtil.findSelectOption(mContext, arrayName, result);
            if (resultValue != null) {
                view.setTag(result);
                ((TextView) view.getChildAt(1)).setText(resultValue.getName());
            }
        }
    }
}
