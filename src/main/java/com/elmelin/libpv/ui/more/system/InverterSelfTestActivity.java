/*
 * Shows two inverter self-test actions, each behind a confirmation dialog. A confirmed choice
 * writes a hex value to one named parameter over the Bluetooth Modbus link. Confirming the start
 * writes 00AA and, once that write succeeds, opens SelfTestingActivity. Confirming the fault clear
 * writes 0055 and only shows a toast with the outcome.
 */
package com.elmelin.libpv.ui.more.system;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elmelin.libbase.application.BaseApp;
import com.elmelin.libbase.base.BaseTitleActivity;
import com.elmelin.libbase.bean.AES128ModbusClient;
import com.elmelin.libbase.bean.ModbusClient;
import com.elmelin.libbase.utils.ProtocolUtil;
import com.elmelin.libbase.widget.ConfirmDialog;
import com.elmelin.libpv.R;
import com.elmelin.util.common.ByteUtil;
import com.elmelin.util.resource.ResourceUtils;

/**
 * 逆变器自检界面.
 */

public class InverterSelfTestActivity extends BaseTitleActivity implements View.OnClickListener {

    private TextView tvStartSelfTest;
    private TextView tvClearSelfTestFault;

    /**
     * Built in initData, before initAction attaches the click listeners, so it already exists
     * whenever writeParameter can run.
     */
    private AES128ModbusClient modbusClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initAction, which attaches listeners to the views that initView
        // looks up.
        initView();
        initData();
        initAction();
    }

    @Override
    protected int getRootView() {
        return R.layout.libpv_activity_inverter_self_test;
    }

    private void initAction() {
        tvStartSelfTest.setOnClickListener(this);
        tvClearSelfTestFault.setOnClickListener(this);
    }

    private void initData() {
        setTitle(ResourceUtils.getString(R.string.I18N_COMMON_INVERTER_SELF_TEST));
        modbusClient = new AES128ModbusClient(this);
    }

    private void initView() {
        tvStartSelfTest = (TextView) findViewById(R.id.tv_start_self_test);
        tvClearSelfTestFault = (TextView) findViewById(R.id.tv_clear_self_test_fault);
    }

    @Override
    public void onClick(View view) {
        // Both branches write only after the user confirms; dismissing either dialog sends nothing
        // to the device.
        if (view.getId() == R.id.tv_start_self_test) {
            ConfirmDialog confirmDialog = new ConfirmDialog(this,
                    ResourceUtils.getString(R.string.I18N_COMMON_WARNING),
                    ResourceUtils.getString(R.string.I18N_COMMON_START_SELF_TEST_TIPS),
                    new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public void onResult(boolean isConfirm, int which) {
                            if (isConfirm) {
                                writeParameter("意大利自检使能", "00AA");
                            }
                        }
                    });
            confirmDialog.show();
        } else if (view.getId() == R.id.tv_clear_self_test_fault) {
            ConfirmDialog confirmDialog = new ConfirmDialog(this,
                    ResourceUtils.getString(R.string.I18N_COMMON_WARNING),
                    ResourceUtils.getString(R.string.I18N_COMMON_CLEAR_SELF_TEST_FAULT_TIPS),
                    new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public void onResult(boolean isConfirm, int which) {
                            if (isConfirm) {
                                // Clearing writes 0055 to the same parameter that starting sets to
                                // 00AA.
                                writeParameter("意大利自检使能", "0055");
                            }
                        }
                    });
            confirmDialog.show();
        }
    }

    /**
     * 写参数.
     */
    private void writeParameter(String name, final String value) {
        // Without a connection the method returns before the progress dialog opens, so there is
        // nothing to dismiss.
        if (!BaseApp.getInstance().getBluetooth().isConnected()) {
            showLong(getString(R.string.I18N_COMMON_TOAST_BLUETOOTH_DISCONNECTED));
            return;
        }

        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_PARAM_SETTING));

        // The value is parsed from hex text, so "00AA" becomes the two bytes 0x00 and 0xAA, and is
        // passed with the fixed last argument 1.
        byte[] command = ProtocolUtil.buildCommand(mContext, name, ByteUtil.hexStringToBytes(value), 1);
        modbusClient.sendCommand(command, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] data) {
                showShort(R.string.I18N_COMMON_COMMAND_SETTING_SUCCESSED);
                // The written value decides the follow-up, so the progress screen opens only after
                // a successful start write and never after a clear.
                if ("00AA".equals(value)) {
                    SelfTestingActivity.start(InverterSelfTestActivity.this);
                }
            }

            @Override
            public void onFailure(int error) {
                showShort(R.string.I18N_COMMON_COMMAND_SETTING_FAILED);
            }

            @Override
            public void onFinish() {
                // Dismissing here rather than in onSuccess and onFailure keeps a single place that
                // closes the dialog opened above.
                dismissProgressDialog();
            }
        });
    }

}
