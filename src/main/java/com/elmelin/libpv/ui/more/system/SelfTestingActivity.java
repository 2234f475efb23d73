/*
 * Follows an inverter self-test that is already started, polling the device over Bluetooth Modbus
 * and drawing progress in a round view. readTotalSelfTestResult and readSelfTestProgress call each
 * other: status 1 or 2 leads to a progress read, and a progress below 1000 schedules another
 * status read one second later. The loop runs until progress reaches 1000, status is 4, or a read
 * is skipped or fails. Every delayed poll is posted on timeoutHandler, which also holds the
 * eight-minute timeout message, so clearing that handler stops both. Leaving early goes through a
 * dialog that either writes 0055 and exits or resumes polling.
 */
package com.elmelin.libpv.ui.more.system;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import com.elmelin.libbase.application.BaseApp;
import com.elmelin.libbase.base.BaseTitleActivity;
import com.elmelin.libbase.bean.AES128ModbusClient;
import com.elmelin.libbase.bean.ModbusClient;
import com.elmelin.libbase.ui.config.ParamListActivity;
import com.elmelin.libbase.utils.AccuracyValueUtil;
import com.elmelin.libbase.utils.ProtocolUtil;
import com.elmelin.libbase.widget.ConfirmDialog;
import com.elmelin.libpv.R;
import com.elmelin.libpv.widget.RoundProgressView;
import com.elmelin.util.common.ByteUtil;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.BaseButton;

/**
 * 自检测试界面.
 */

public class SelfTestingActivity extends BaseTitleActivity implements View.OnClickListener {

    private RoundProgressView roundProgressView;
    private BaseButton btnCancelSelfTest;

    private AES128ModbusClient modbusClient;

    //总的自检时间 8分钟
    private long timeoutMillis = 8 * 60 * 1000;
    @SuppressLint("HandlerLeak")
    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Clearing everything stops any pending poll while the single-button timeout
                    // dialog is shown; its answer decides whether to exit or restart polling.
                    timeoutHandler.removeCallbacksAndMessages(null);
                    showConfirmDialog(ResourceUtils.getString(R.string.I18N_COMMON_SELF_TESTING_TIMEOUT), true);
                    break;
            }
        }
    };

    /**
     * No extras are passed, so the screen works only from what it reads back from the device.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SelfTestingActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the display on for the whole test; onDestroy clears the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initView();
        initData();
        initAction();
        // Removing any earlier message 1 first leaves only one timeout pending, armed for
        // timeoutMillis (8 × 60 × 1000 = 480000 ms).
        timeoutHandler.removeMessages(1);
        timeoutHandler.sendEmptyMessageDelayed(1, timeoutMillis);
        // The first status read starts the poll loop; it comes after initData because it needs
        // modbusClient.
        readTotalSelfTestResult();
    }

    @Override
    protected int getRootView() {
        return R.layout.libpv_activity_self_testing;
    }

    @Override
    public void onBackPressed() {
        // Polling is paused while the dialog asks; confirming writes 0055 and exits, while
        // declining calls readTotalSelfTestResult to resume.
        timeoutHandler.removeCallbacksAndMessages(null);
        showConfirmDialog(ResourceUtils.getString(R.string.I18N_COMMON_PROMPT_DEVELOP_ITEM), false);
    }

    private void initAction() {
        btnCancelSelfTest.setOnClickListener(this);
    }

    private void initData() {
        setTitle(ResourceUtils.getString(R.string.I18N_COMMON_AUTO_TEST));
        mIconBack.setVisibility(View.VISIBLE);

        modbusClient = new AES128ModbusClient(this);
    }

    private void initView() {
        btnCancelSelfTest = (BaseButton) findViewById(R.id.btn_cancel_self_test);
        roundProgressView = (RoundProgressView) findViewById(R.id.round_progress_view);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_cancel_self_test) {
            // The cancel button shares the back-key path, so both pause polling and ask before
            // leaving.
            onBackPressed();
        }
    }

    /**
     * 显示自检失败提示弹窗.
     */
    private void showSelfTestFailedDialog(String content) {
        ConfirmDialog confirmDialog = new ConfirmDialog(SelfTestingActivity.this,
                ResourceUtils.getString(R.string.I18N_COMMON_WARNING),
                content,
                true,
                new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onResult(boolean isConfirm, int which) {
                        if (isConfirm) {
                            // Every exit from this screen pairs finish with removal from BaseApp's
                            // activity list.
                            SelfTestingActivity.this.finish();
                            BaseApp.removeActivity(SelfTestingActivity.this);
                        }
                    }
                });
        confirmDialog.show();
    }

    /**
     * 显示提示用户是否取消自检弹窗.
     *
     * @param content 弹窗文本内容.
     */
    private void showConfirmDialog(String content, boolean isSingleButton) {
        ConfirmDialog confirmDialog = new ConfirmDialog(SelfTestingActivity.this,
                ResourceUtils.getString(R.string.I18N_COMMON_WARNING),
                content,
                isSingleButton,
                new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onResult(boolean isConfirm, int which) {
                        if (isConfirm) {
                            // Confirming either the timeout prompt or the leave prompt writes 0055
                            // and closes the screen; declining restarts the status poll.
                            sendCommandAndExit("意大利自检使能", "0055");
                        } else {
                            readTotalSelfTestResult();
                        }
                    }
                });
        confirmDialog.show();
    }

    private void readSelfTestProgress() {
        // With no connection the read is skipped and nothing is rescheduled, so the loop stops
        // here.
        if (!BaseApp.getInstance().getBluetooth().isConnected()) {
            showLong(getString(R.string.I18N_COMMON_TOAST_BLUETOOTH_DISCONNECTED));
            return;
        }

        byte[] command = ProtocolUtil.buildReadCommand(SelfTestingActivity.this, "自检进度");
        modbusClient.sendCommand(command, new ModbusClient.OnBufferCompleteCallback() {

            @Override
            public void onSuccess(byte[] data) {
                LogUtil.d(TAG, "readSelfTestProgress=" + ByteUtil.bytesToInt(data));
                // Only a two-byte reply counts as a progress value; any other reply is routed to
                // onFailure with -500.
                if (data != null && data.length == 2) {
                    // The displayed number comes from the shared accuracy rule for this named
                    // item, while the raw integer below drives the branching; postInvalidate
                    // requests a redraw with the new value.
                    String value = AccuracyValueUtil.getAccuracyShowValue(null, "自检进度", data);
                    roundProgressView.setProgress(Float.parseFloat(value));
                    roundProgressView.postInvalidate();

                    int progress = ByteUtil.bytesToInt(data);
                    // A raw value from 0 to 999 means the test is still running, so 450 leads to
                    // another status read after 1000 ms; a value of 1000 or above means it is
                    // done.
                    if ((progress < 1000) && progress >= 0) {
                        timeoutHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                readTotalSelfTestResult();
                            }
                        }, 1000);
                    } else if (progress >= 1000) {
                        // Clearing the handler cancels the pending timeout so it cannot fire after
                        // completion; after 300 ms the result list opens and this screen closes.
                        timeoutHandler.removeCallbacksAndMessages(null);
                        timeoutHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //跳转到自检报告界面
                                ParamListActivity.start(SelfTestingActivity.this, "I18N_COMMON_SELF_TEST_RESULT");
                                SelfTestingActivity.this.finish();
                                BaseApp.removeActivity(SelfTestingActivity.this);
                            }
                        }, 300);
                    }
                } else {
                    // Calling onFailure directly reuses its toast; this reply schedules no further
                    // read.
                    onFailure(-500);
                }
            }

            @Override
            public void onFailure(int error) {
                showShort(R.string.I18N_COMMON_COMMAND_SETTING_FAILED);
            }

            @Override
            public void onFinish() {

            }

        });
    }

    private void readTotalSelfTestResult() {
        if (!BaseApp.getInstance().getBluetooth().isConnected()) {
            showLong(getString(R.string.I18N_COMMON_TOAST_BLUETOOTH_DISCONNECTED));
            return;
        }

        byte[] command = ProtocolUtil.buildReadCommand(SelfTestingActivity.this, "总的自检结果");
        modbusClient.sendCommand(command, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] data) {
                LogUtil.d(TAG, "readTotalSelfTestResult= " + ByteUtil.bytesToInt(data));
                if (data != null && data.length == 2) {
                    // The status code picks the next step: 1 or 2 moves on to a progress read, 4
                    // ends with a failure dialog, and any other value, such as 0 or 3, is read
                    // again after 1000 ms.
                    int totalSelfTestResult = ByteUtil.bytesToInt(data);
                    if (totalSelfTestResult == 1 || totalSelfTestResult == 2) {
                        //读取自检进度
                        readSelfTestProgress();
                    } else if (totalSelfTestResult == 4) {
                        // Removing the timeout first keeps the timeout dialog from appearing on
                        // top of the failure dialog.
                        timeoutHandler.removeCallbacksAndMessages(null);
                        showSelfTestFailedDialog(ResourceUtils.getString(R.string.I18N_COMMON_SELF_TESTING_FAILED_TIPS));
                    } else {
                        timeoutHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                readTotalSelfTestResult();
                            }
                        }, 1000);
                    }
                } else {
                    onFailure(-500);
                }
            }

            @Override
            public void onFailure(int error) {
                showShort(R.string.I18N_COMMON_COMMAND_SETTING_FAILED);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void sendCommandAndExit(String name, final String value) {
        // Uses the same encoding as a normal write, so "0055" becomes the bytes 0x00 and 0x55.
        byte[] command = ProtocolUtil.buildCommand(mContext, name, ByteUtil.hexStringToBytes(value), 1);
        modbusClient.sendCommand(command, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] data) {

            }

            @Override
            public void onFailure(int error) {

            }

            @Override
            public void onFinish() {
                // The screen closes in onFinish, and the success and failure handlers are empty,
                // so the exit does not depend on the write's outcome.
                SelfTestingActivity.this.finish();
                BaseApp.removeActivity(SelfTestingActivity.this);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "onDestroy");

        //生命周期结束后，Timeout也应停止
        timeoutHandler.removeCallbacksAndMessages(null);
        // Undoes the keep-screen-on flag set in onCreate.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

}
