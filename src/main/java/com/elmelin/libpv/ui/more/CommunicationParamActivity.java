/*
 * Reads and edits a device's communication parameters over Bluetooth through an
 * AES128ModbusClient. A Handler runs a chained read: message 0 reads the device address, and its
 * onFinish posts message 1 only for user level 3 or higher, which reads four registers into the
 * baud rate, check and stop bit rows. The refresh layout's tag is a Boolean busy flag, set before
 * a read chain starts and cleared when it ends or is aborted. Each row is a ViewGroup whose child
 * 0 holds the label and child 1 the value, and whose tag holds the current value or index.
 */
package com.elmelin.libpv.ui.more;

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
import com.elmelin.libpv.R;
import com.elmelin.libbase.widget.SelectAlertDialog;
import com.elmelin.util.common.ByteUtil;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.i18n.I18nUtil;
import com.elmelin.widget.exrecyclerview.swipe.SgSwipeRefreshLayout;

public class CommunicationParamActivity extends BaseTitleActivity implements View.OnClickListener {

    private ViewGroup deviceAddressItem;
    private ViewGroup baudRateItem;
    private ViewGroup uartCheckItem;
    private ViewGroup stopBitItem;
    /**
     * Shown only for user level 3 or higher, the same condition that lets the second read run.
     */
    private View highPermissionView;
    
    private SgSwipeRefreshLayout refreshLayout;

    private AES128ModbusClient modbusClient;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Both early exits clear the busy flag as well as the spinner, otherwise later
            // pull-to-refresh attempts would be ignored.
            if(!mIsVisitable){
                refreshLayout.setRefreshing(false);
                refreshLayout.setTag(false);
                return;
            }
            if(!BaseApp.getInstance().getBluetooth().isConnected()){
                refreshLayout.setRefreshing(false);
                refreshLayout.setTag(false);
                showLong(getString(R.string.I18N_COMMON_TOAST_BLUETOOTH_DISCONNECTED));
                return;
            }
            switch (msg.what){
                case 0:
                    // The spinner and busy flag are set here so that a read started from onCreate
                    // also shows as in progress.
                    refreshLayout.setRefreshing(true);
                    refreshLayout.setTag(true);
                    /*第1次请求：通讯地址*/
                    byte[] address = ProtocolUtil.buildReadCommand(mContext, "通讯地址");
                    modbusClient.sendCommand(address, new ModbusClient.OnBufferCompleteCallback() {
                        @Override
                        public void onSuccess(byte[] result) {
                            if(result != null){
                                // The address row's tag holds the parsed address as an int; the
                                // user input path later replaces it with the entered string.
                                deviceAddressItem.setTag(ByteUtil.toInt(result));
                                ((TextView)deviceAddressItem.getChildAt(1)).setText(ByteUtil.toInt(result) + " ");
                            }
                        }

                        @Override
                        public void onFinish() {
                            // Either continues the chain with the parameter read or ends it here;
                            // on the continuing path the busy flag stays true until case 1
                            // finishes.
                            if(AppConfigHelper.getInstance(mContext).getInt("sunaccess_user_level") >= 3){
                                handler.sendEmptyMessage(1);
                            } else {
                                refreshLayout.setRefreshing(false);
                                refreshLayout.setTag(false);
                            }
                        }

                        @Override
                        public void onFailure(int code) {
                            ViewDataUtil.showErrorMessage(mContext, getString(R.string.I18N_COMMON_DEVICE_ADDRESS), code);
                        }
                    });
                    break;
                case 1:
                    /*第2次请求：通讯参数*/
                    byte[] param = ProtocolUtil.buildMultiReadCommand(mContext, "目标端口", 4 );
                    modbusClient.sendCommand(param, new ModbusClient.OnBufferCompleteCallback() {
                        @Override
                        public void onSuccess(byte[] result) {
                            // Example: bytes 0-1 hold the first register and are not shown, 2-3
                            // the baud rate, 4-5 the check and 6-7 the stop bit. A reply of any
                            // other length leaves all three rows unchanged.
                            if(result != null && result.length == 4 * 2){
                                byte[] baudRate = new byte[2];
                                System.arraycopy(result, 2, baudRate, 0, 2);
                                showParam(baudRateItem,baudRate, "波特率");
                                byte[] paramData2 = new byte[2];
                                System.arraycopy(result, 4, paramData2, 0, 2);
                                showParam(uartCheckItem,paramData2, "校验");
                                byte[] paramData3 = new byte[2];
                                System.arraycopy(result, 6, paramData3, 0, 2);
                                showParam(stopBitItem,paramData3, "停止位");
                            }
                        }
                        @Override
                        public void onFinish() {
                            // Ends the chain: clears the spinner and the busy flag so the next
                            // pull can start a read.
                            refreshLayout.setRefreshing(false);
                            refreshLayout.setTag(false);
                        }
                        @Override
                        public void onFailure(int code) {
                            ViewDataUtil.showErrorMessage(mContext, getString(R.string.I18N_COMMON_UART_PARAMETER), code);
                        }
                    });
                    break;

            }
        }
    };

    @Override
    protected int getRootView() {
        return R.layout.libpv_activity_communication_param;
    }

    private void initAction() {
        deviceAddressItem.setOnClickListener(this);
        baudRateItem.setOnClickListener(this);
        uartCheckItem.setOnClickListener(this);
        stopBitItem.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The tag is always set in onCreate before a pull is possible, so the unboxing
                // cast has a value; a pull during a read is ignored.
                if((boolean)CommunicationParamActivity.this.refreshLayout.getTag()){
                    return;
                }
                // Marks the layout busy before posting, so a second pull before message 0 runs is
                // also ignored.
                CommunicationParamActivity.this.refreshLayout.setTag(true);
                handler.sendEmptyMessage(0);
            }
        });
    }

    private void initData() {
        setTitle(I18nUtil.getString(R.string.I18N_COMMON_COMM_PARAMETERS));
        modbusClient = new AES128ModbusClient(this);
        if(AppConfigHelper.getInstance(mContext).getInt("sunaccess_user_level") >= 3){
            highPermissionView.setVisibility(View.VISIBLE);
        } else {
            highPermissionView.setVisibility(View.GONE);
        }
    }

    private void initView() {
        highPermissionView = findViewById(R.id.view_high_permission);
        deviceAddressItem = (ViewGroup) findViewById(R.id.ll_device_address);
        ViewDataUtil.setTitleName(mContext, deviceAddressItem, R.string.I18N_COMMON_DEVICE_ADDRESS);
        baudRateItem = (ViewGroup) findViewById(R.id.ll_baud_rate);
        ViewDataUtil.setTitleName(mContext, baudRateItem, R.string.I18N_COMMON_COMMUNICATION_PARAM_BAUD);
        uartCheckItem = (ViewGroup) findViewById(R.id.ll_uart_check);
        ViewDataUtil.setTitleName(mContext, uartCheckItem, R.string.I18N_COMMON_CHECK);
        stopBitItem = (ViewGroup) findViewById(R.id.ll_uart_stop_flag);
        ViewDataUtil.setTitleName(mContext, stopBitItem, R.string.I18N_COMMON_STOP_BIT);
        refreshLayout = (SgSwipeRefreshLayout) findViewById(R.id.swipe_container);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initAction();
        // The busy flag is set before the first read so pull-to-refresh is blocked during the
        // initial load.
        refreshLayout.setTag(true);
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onClick(View v) {
        // Edits are refused while a read is running, so dialogs cannot change a row while its
        // value is being read.
        if(refreshLayout != null && refreshLayout.isRefreshing()){
            refreshLayout.setTag(true);
            showShort(R.string.I18N_COMMON_PARAM_IS_READING);
            return;
        }
        if(v.getId() == deviceAddressItem.getId()){
            // After a successful input, the row's tag becomes the entered value as a String.
            ViewDataUtil.setInputData(mContext, deviceAddressItem, "通讯地址", new ViewDataUtil.OnInputCallBack() {
                @Override
                public void onFinish(boolean result, String value, String permissionTitle) {
                    if(result){
                        deviceAddressItem.setTag(value);
                    }
                }
            });
        }else if(v.getId() == baudRateItem.getId()){
            showOptionDialog(baudRateItem, "波特率");
        } else if(v.getId() == uartCheckItem.getId()){
            showOptionDialog(uartCheckItem, "校验");
        } else if(v.getId() == stopBitItem.getId()){
            showOptionDialog(stopBitItem, "停止位");
        }
    }

    private void showOptionDialog(View itemView, String paramName) {
        final String itemName = ((TextView)(((ViewGroup)itemView).getChildAt(0))).getText().toString();

        int position;
        try{
            // The cast expects an Integer tag. A null tag fails when unboxed and a tag of another
            // type fails the cast, and both cases fall back to -1.
            position = (int)itemView.getTag();
        } catch (Exception e){
            position = -1;
        }

        new SelectAlertDialog(mContext, paramName, position, itemName, new SelectAlertDialog.OnItemClickListener() {
            @Override
            public void onClick(String text, int index, boolean success) {
                // On success the translated choice is shown and its index stored as the tag. On
                // failure the index holds a code: 1 to 4 get their own messages and anything else
                // the generic failure text.
                if(success){
                    ((TextView)(((ViewGroup)itemView).getChildAt(1))).setText(I18nUtil.translate(text));
                    itemView.setTag(index);
                    showShort(R.string.I18N_COMMON_SET_SUCCESSFULLY);
                } else {
                    if(index == 1){
                        showShort(R.string.I18N_COMMON_PARAM_SET_FAILURE1);
                    } else if (index == 2){
                        showShort(R.string.I18N_COMMON_PARAM_SET_FAILURE2);
                    }
                    else if (index == 3){
                        showShort(R.string.I18N_COMMON_PARAM_SET_FAILURE3);
                    }
                    else if (index == 4){
                        showShort(R.string.I18N_COMMON_PARAM_SET_FAILURE4);
                    }else{
                        showShort(R.string.I18N_COMMON_SET_FAILED);
                    }
                }
            }
        }).show();
    }

    private void showParam(ViewGroup item, byte[] values, String title){
        int value = ByteUtil.toInt(values);
        // A register value of 0xffff shows the uninitialized text and leaves the tag untouched, so
        // the option dialog then opens with whatever position the tag already holds.
        if(value == 0xffff){
            ((TextView)item.getChildAt(1)).setText(getString(R.string.I18N_COMMON_PARAM_UNINITIALIZED));
        }else{
            // Looks up the option matching this parameter and raw value; when none matches, the
            // row keeps its current text and tag.
            SelectOption data = ProtocolUtil.findOption(mContext, title, value);
            if(data != null){
                item.setTag(value);
                ((TextView)item.getChildAt(1)).setText(I18nUtil.translate(data.getName()));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "onDestroy");
        // Drops queued messages so a pending read step cannot run against the destroyed activity's
        // views.
        handler.removeCallbacksAndMessages(null);
    }

}
