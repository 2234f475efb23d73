/*
 * Final step of the initial configuration flow: shows the device's serial number and machine type
 * with a configured mark. It lets the user either finish or first push an initial-configuration
 * command to the device. With the sync box unchecked, the complete button returns result 1 and
 * closes. With it checked, a command is sent over an AES128ModbusClient, and on success the
 * sync-success page opens with request code 1. Whenever that page returns, this page also returns
 * result 1 and closes.
 */
package com.elmelin.libpv.ui.main;

import com.elmelin.libpv.R;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elmelin.libbase.application.BaseApp;
import com.elmelin.libbase.base.BaseTitleActivity;
import com.elmelin.libbase.bean.AES128ModbusClient;
import com.elmelin.libbase.bean.ModbusClient;
import com.elmelin.libbase.utils.ProtocolUtil;
import com.elmelin.util.common.ByteUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.BaseButton;

/**
 * 初始化配置-配置成功页面
 */
@Route(path = "/LibPV/InitSuccessActivity")
public class InitSuccessActivity extends BaseTitleActivity implements View.OnClickListener {

    private BaseButton completeButton;
    private CheckBox syncCheckBox;
    private TextView subTitleView;
    private TextView snView;
    private TextView deviceTypeView;

    /**
     * Application singleton that supplies the serial number and machine type.
     */
    private BaseApp app;

    /**
     * Created anew on each send in sendInitConfig; null until then.
     */
    private AES128ModbusClient modbusClient;

    @Override
    protected int getRootView() {
        return R.layout.libpv_activity_init_success;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initAction();
    }

    private void initView() {
        completeButton = (BaseButton) findViewById(R.id.bs_complete);
        syncCheckBox = (CheckBox) findViewById(R.id.cb_synchronize);
        subTitleView = (TextView) findViewById(R.id.tv_subTitle);
        snView = (TextView) findViewById(R.id.libpv_tvSn);
        deviceTypeView = (TextView) findViewById(R.id.libpv_tvDeviceType);
    }

    private void initData() {
        app = BaseApp.getInstance();

        setTitle(ResourceUtils.getString(R.string.I18N_COMMON_FINISH));

        subTitleView.setText(ResourceUtils.getString(R.string.I18N_COMMON_INVERTER_CONFIGURED_SUCCESSFULLY));

        deviceTypeView.setText(app.getMachineType());

        syncCheckBox.setText(ResourceUtils.getString(R.string.I18N_COMMON_SYNCHRONIZE_TO_OTHER_INVERTER));

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.run_color));
        // The text is the serial number, left bracket, configured label, then right bracket, and
        // only the label is colored.
        String sn = app.getDeviceSn() + ResourceUtils.getString(R.string.I18N_COMMON_LEFT_BRACKET) + ResourceUtils.getString(R.string.I18N_COMMON_CONFIGURED) + ResourceUtils.getString(R.string.I18N_COMMON_RIGHT_BRACKET);
        SpannableStringBuilder span = new SpannableStringBuilder(sn);
        // The span starts after the serial and a one-character left bracket and ends before the
        // last character; for example 'AB12(Configured)' has length 16, so indexes 5 to 15 color
        // 'Configured'. With an empty serial the start is 1.
        span.setSpan(colorSpan, TextUtils.isEmpty(app.getDeviceSn()) ? 1 : app.getDeviceSn().length() + 1, sn.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        snView.setText(span);
    }

    private void initAction() {
        completeButton.setOnClickListener(this);

        syncCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onSyncToggled(buttonView, isChecked);
        });
    }

    /**
     * Switches the button label between the sync action and plain completion to match the box.
     */
    private void onSyncToggled(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            completeButton.setText(ResourceUtils.getString(R.string.I18N_CONFIG_KEY_1005768));
        } else {
            completeButton.setText(ResourceUtils.getString(R.string.I18N_COMMON_COMPLETE));
        }

        syncCheckBox.setChecked(isChecked);
    }

    private void sendInitConfig() {

        showProgressDialog(R.string.I18N_COMMON_PARAM_SETTING);

        // Builds the initial-configuration write with value 0xAA packed into two bytes.
        byte[] byteBuffer = ProtocolUtil.buildCommand(this, "初始化配置", ByteUtil.toBytes(0xAA, 2), 1);

        modbusClient = new AES128ModbusClient(this);
        modbusClient.sendCommand(byteBuffer, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(byte[] receivedBuffer) {
                dismissProgressDialog();

                // Request code 1 brings the result back to onActivityResult, which then closes
                // this page.
                ARouter.getInstance().build("/LibPV/SyncSuccessActivity").navigation(InitSuccessActivity.this, 1);
            }

            @Override
            public void onFailure(int failureCode) {
                // Failure code -100 is reported as a lost Bluetooth connection and every other
                // code as a sync failure; the dialog is dismissed on both paths, since onFinish
                // does nothing.
                if (-100 == failureCode) {
                    showShort(ResourceUtils.getString(R.string.I18N_COMMON_TOAST_BLUETOOTH_DISCONNECTED));
                } else {
                    showShort(ResourceUtils.getString(R.string.I18N_COMMON_SYNCHRONIZATION_FAILURE));
                }

                dismissProgressDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from the sync-success page, whatever its request or result code, is passed
        // back to the caller as result 1.
        setResult(1);
        // pop InitSuccessActivity
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == completeButton.getId()) {
            boolean isSync = syncCheckBox.isChecked();

            // When checked, the page stays open until the command succeeds and the follow-up page
            // returns; on failure it stays open with a toast.
            if (isSync) {

                sendInitConfig();

            } else {
                setResult(1);
                // pop InitSuccessActivity
                finish();
            }
        }
    }
}
