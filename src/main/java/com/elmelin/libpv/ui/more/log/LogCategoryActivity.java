/*
 * Lists the log categories a device offers and runs a one-key download of every log the device
 * flags for it. On start it reads the log status over Modbus and keeps the flagged entries in
 * oneKeyLogs. Confirming the header button posts message 0 to the handler, which walks that list
 * one log at a time. For each log, downloadLog writes its address over Modbus, downloadViaYmodem
 * then pulls the file, and YmodemDownloadCallback posts message 0 again to advance. After the last
 * log a prompt offers to open the downloaded file list, while each category row opens its own
 * screen.
 */
package com.elmelin.libpv.ui.more.log;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elmelin.libbase.application.BaseApp;
import com.elmelin.libbase.base.BaseTitleActivity;
import com.elmelin.libbase.bean.AES128ModbusClient;
import com.elmelin.libbase.bean.LogUpload;
import com.elmelin.libbase.bean.ModbusClient;
import com.elmelin.libbase.bean.YmodemClient;
import com.elmelin.libbase.ui.comm.CommLogDownloadActivity;
import com.elmelin.libbase.utils.ProtocolUtil;
import com.elmelin.libbase.widget.PromptDialog;
import com.elmelin.libpv.R;
import com.elmelin.util.common.ByteUtil;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.language.ResourceUtils;
import com.elmelin.libsd.ui.more.log.LogDownloadActivity;
import com.elmelin.libsd.ui.more.log.LogFileListActivity;

import java.util.ArrayList;
import java.util.List;

public class LogCategoryActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * Replaced by a new client on every downloadLog call; queryLogStatus creates one only when
     * none exists yet.
     */
    private AES128ModbusClient modbusClient;
    /**
     * Retry counters of the Modbus request and of the Ymodem transfer of the current log; each is
     * reset to 0 whenever a log succeeds or is given up.
     */
    int retryCount = 0;
    int transferRetryCount = 0;
    private LinearLayout llRegularLog;
    private ImageView ivRegularLog;
    private LinearLayout llFaultRecordLog;
    private ImageView ivFaultRecordLog;
    private LinearLayout llCommModuleLog;

    /**
     * Holds only entries whose getIsOneKey is true. It is filled by queryLogStatus and read by the
     * handler, so a run started before the status reply arrives finds it empty and goes straight
     * to step 3.
     */
    private ArrayList<LogUpload> oneKeyLogs = new ArrayList<>();
    /**
     * Kept in a field so onDestroy can cancel a transfer that is still running.
     */
    private YmodemClient ymodemClient;

    @Override
    protected int getRootView() {
        return R.layout.libpv_activity_log_category;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initAction();
        // Status is read once at start so oneKeyLogs is filled before the one-key button is
        // normally used.
        queryLogStatus();
    }

    @Override
    protected void onDestroy() {
        // Drops the queued steps and retries and stops a transfer under way, so the run does not
        // go on for a closed screen.
        handler.removeCallbacksAndMessages(null);
        if (ymodemClient != null && ymodemClient.isDownloading()) {
            ymodemClient.cancel();
        }
        super.onDestroy();
    }

    // 0: pick next log, 1: request it via Modbus, 2: transfer it via Ymodem, 3: all logs done
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        // -1 means no log has been picked yet. Step 0 pre-increments it, so with two logs it
        // visits 0 and 1, then reaches 2 and posts step 3.
        private int logIndex = -1;
        // The log shared by steps 1 and 2 and by their retries, until step 0 picks the next one.
        private LogUpload pendingLog;

        @Override
        public void handleMessage(Message msg) {
            // A reply still in flight when the screen was destroyed must not run the next step on
            // it.
            if (isDestroyed()) {
                return;
            }
            // Every step aborts if Bluetooth dropped, resetting logIndex so a later run starts
            // from the first log.
            if (!BaseApp.getInstance().getBluetooth().isConnected()) {
                logIndex = -1;
                retryCount = 0;
                transferRetryCount = 0;
                dismissProgressDialog();
                showShort(ResourceUtils.getString(R.string.I18N_COMMON_TOAST_BLUETOOTH_DISCONNECTED));
                return;
            }
            switch (msg.what) {
                case 0:
                    if (++logIndex < oneKeyLogs.size()) {
                        pendingLog = oneKeyLogs.get(logIndex);
                        // Steps chain through messages rather than direct calls, so each one runs
                        // on the handler after the current step returns.
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(3);
                    }
                    break;
                case 1:
                    downloadLog(pendingLog);
                    break;
                case 2:
                    downloadViaYmodem(pendingLog);
                    break;
                case 3:
                    // Resets the index so the next one-key run starts again from the first log.
                    logIndex = -1;
                    showDownloadPrompt();
                    break;
            }
        }
    };

    private void initAction() {
        mRigthText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOneKeyPrompt();
            }
        });
        llRegularLog.setOnClickListener(this);
        llFaultRecordLog.setOnClickListener(this);
        llCommModuleLog.setOnClickListener(this);
    }

    private void initData() {
        setTitle(ResourceUtils.getString(R.string.I18N_COMMON_LOG_DOWNLOAD));
        mRigthText.setIcon("&#xe6b9;");
        mRigthText.setText("");
        // The one-key button and the regular and fault-record rows are hidden only for a BLE link
        // without ARM; every other case shows them.
        if (!BaseApp.getInstance().isCommBle() || BaseApp.getInstance().isContainARM()) {
            mRigthText.setVisibility(View.VISIBLE);
            llRegularLog.setVisibility(View.VISIBLE);
            ivRegularLog.setVisibility(View.VISIBLE);
            llFaultRecordLog.setVisibility(View.VISIBLE);
            ivFaultRecordLog.setVisibility(View.VISIBLE);
        } else {
            mRigthText.setVisibility(View.GONE);
            llRegularLog.setVisibility(View.GONE);
            ivRegularLog.setVisibility(View.GONE);
            llFaultRecordLog.setVisibility(View.GONE);
            ivFaultRecordLog.setVisibility(View.GONE);
        }

        // The comm-module row depends only on a BLE link or isPendSPLC, independently of the rows
        // above.
        if (BaseApp.getInstance().isCommBle() || BaseApp.getInstance().isPendSPLC()) {
            llCommModuleLog.setVisibility(View.VISIBLE);
        } else {
            llCommModuleLog.setVisibility(View.GONE);
        }
    }

    private void initView() {
        llRegularLog = (LinearLayout) findViewById(R.id.libpv_ll_regular_log);
        ivRegularLog = (ImageView) findViewById(R.id.libpv_iv_regular_log);
        llFaultRecordLog = (LinearLayout) findViewById(R.id.libpv_ll_fault_record_log);
        ivFaultRecordLog = (ImageView) findViewById(R.id.libpv_iv_fault_record_log);
        llCommModuleLog = (LinearLayout) findViewById(R.id.libpv_ll_comm_module_log);
    }

    /**
     * Step 1 asks the device over Modbus to prepare one log and, on success, schedules step 2
     * after 200 ms. A failure calls this method again up to three times, four attempts in all.
     * After that both retry counters are cleared, a toast is shown and step 0 moves on to the next
     * log. RetryDownloadTask also calls it to restart a failed transfer from the request.
     */
    final void downloadLog(LogUpload upload) {
        modbusClient = new AES128ModbusClient(mContext);
        showProgressDialog(ResourceUtils.formatString(R.string.I18N_COMMON_DOWNLOAD_DOWNLOAD_RECORD, upload.getName()));
        // The dialog stays up through the run; only the end prompt or a Bluetooth drop dismisses
        // it.
        setProgressDialogCancelable(false);

        // The write payload is four bytes: the value 1 as two bytes, followed by the log address
        // as two bytes.
        byte[] bytes = ByteUtil.intToBytes(upload.getAddress(), 2);
        byte[] bytes1 = ByteUtil.intToBytes(1, 2);
        byte[] cmd = ProtocolUtil.buildWriteCommand(mContext, "数据格式", ByteUtil.concat(bytes1, bytes), 2);
        modbusClient.sendCommand(cmd, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] buffer) {
                // Clearing the counter here gives the next log, or a later restart after a
                // transfer failure, a full request budget.
                retryCount = 0;
                handler.sendEmptyMessageDelayed(2, 200);
            }

            @Override
            public void onFailure(int errorCode) {
                if (retryCount < 3) {
                    retryCount++;
                    downloadLog(upload);
                } else {
                    retryCount = 0;
                    transferRetryCount = 0;
                    // On a BLE link, error code 6 gets its own toast instead of the failure
                    // message naming the log.
                    if (BaseApp.getInstance().isCommBle() && errorCode == 6) {
                        ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_PORT_OCCUPYED));
                    } else {
                        showShort(ResourceUtils.formatString(R.string.I18N_COMMON_DOWNLOAD_DOWNLOAD_FAILED, upload.getName()));
                    }
                    handler.sendEmptyMessageDelayed(0, 200);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Reads the device's log list, turning the reply bytes into hex for
     * ProtocolUtil.parseLogUploads. A null or empty parse leaves oneKeyLogs as it was. A failure
     * shows a toast only for BLE error code 6.
     */
    private void queryLogStatus() {
        if (modbusClient == null) {
            modbusClient = new AES128ModbusClient(mContext);
        }
        byte[] cmd = ProtocolUtil.buildReadCommand(mContext, "查询日志状态");
        modbusClient.sendCommand(cmd, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] buffer) {
                List<LogUpload> list = ProtocolUtil.parseLogUploads(ByteUtil.bytesToHex(buffer));
                if (list != null && list.size() > 0) {
                    // Cleared only once a non-empty list has arrived, so a re-query replaces the
                    // entries instead of appending to them.
                    oneKeyLogs.clear();
                    for (int i = 0; i < list.size(); i++) {
                        LogUpload log = list.get(i);
                        if (log.getIsOneKey()) {
                            oneKeyLogs.add(log);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errorCode) {
                if (BaseApp.getInstance().isCommBle() && errorCode == 6) {
                    ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_PORT_OCCUPYED));
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.libpv_ll_regular_log) {
            LogDownloadActivity.launch(this, ResourceUtils.getString(R.string.I18N_COMMON_REGULAR_LOG));
        } else if (v.getId() == R.id.libpv_ll_fault_record_log) {
            FaultRecordLogActivity.start(this);
        } else if (v.getId() == R.id.libpv_ll_comm_module_log) {
            CommLogDownloadActivity.start(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 with RESULT_OK reads the status again, so oneKeyLogs follows the device
        // after that screen returns.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            queryLogStatus();
        }
    }

    private void showDownloadPrompt() {
        // Closes the progress dialog left open by the run before asking whether to open the file
        // list.
        dismissProgressDialog();
        new PromptDialog(mContext, ResourceUtils.getString(R.string.I18N_COMMON_PROMPT), ResourceUtils.getString(R.string.I18N_COMMON_DOWNLOAD_DIALOG_DESC), new PromptDialog.OnButtonClickListener() {
            @Override
            public void onClick(boolean result, int number) {
                if (result) {
                    LogFileListActivity.launch(LogCategoryActivity.this);
                }
            }
        }).show();
    }

    private void showOneKeyPrompt() {
        new PromptDialog(mContext, ResourceUtils.getString(R.string.I18N_COMMON_PROMPT), ResourceUtils.getString(R.string.I18N_COMMON_ONE_KEY_DOWNLOAD_TIP), new PromptDialog.OnButtonClickListener() {
            @Override
            public void onClick(boolean result, int number) {
                if (result) {
                    // Starts a run at step 0, which picks the entry after logIndex.
                    handler.sendEmptyMessage(0);
                }
            }
        }).show();
    }

    private void downloadViaYmodem(LogUpload upload) {
        // Uses a fresh client for each log. The callback holds this screen and the log, so a
        // failure can restart from the Modbus request.
        ymodemClient = new YmodemClient(this);
        ymodemClient.download(upload, new YmodemDownloadCallback(this, upload));
    }
}
