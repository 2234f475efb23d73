/*
 * Lists the log categories and runs a one-key download of every log the device flags as one-key.
 * On creation it queries the device's log status over Modbus and keeps the one-key entries in
 * oneKeyLogList. Confirming the title-bar dialog sends message 0 to the handler, which walks that
 * list. For each log it sends the record command (message 1), then on the reply starts a Ymodem
 * transfer (message 2) whose callback queues message 0 again. When the list is used up, message 3
 * offers to open the file list, and the retry counters and handler are shared with
 * FileDownloadCallback and RetryDownloadTask.
 */
package com.elmelin.libsd.ui.more.log;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.elmelin.libbase.application.BaseApp;
import com.elmelin.libbase.base.BaseTitleActivity;
import com.elmelin.libbase.bean.AES128ModbusClient;
import com.elmelin.libbase.bean.LogUpload;
import com.elmelin.libbase.bean.ModbusClient;
import com.elmelin.libbase.bean.YmodemClient;
import com.elmelin.libbase.utils.ProtocolUtil;
import com.elmelin.libbase.widget.PromptDialog;
import com.elmelin.libsd.R;
import com.elmelin.util.common.ByteUtil;
import com.elmelin.util.resource.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class LogCategoryActivity extends BaseTitleActivity implements View.OnClickListener {

    private LinearLayout regularLogLayout, faultRecordLogLayout;
    /**
     * Replaced by a fresh client on every record command; queryLogStatus reuses whichever client
     * is current.
     */
    private AES128ModbusClient modbusClient;
    /**
     * Holds the latest transfer so that onDestroy can cancel it if it is still running.
     */
    private YmodemClient ymodemClient;
    /**
     * Holds only the entries flagged one-key from the last non-empty status reply; it starts
     * empty, so a one-key run before any reply goes straight to the prompt.
     */
    private ArrayList<LogUpload> oneKeyLogList = new ArrayList<>();
    /**
     * retryCount counts the record command and transferRetryCount the file transfer of the
     * current log. Each is reset to 0 whenever its step succeeds or gives up.
     */
    int retryCount = 0;
    int transferRetryCount = 0;
    /*
      0 move to the next one-key log, or finish when none is left
      1 send the download record command for the current log
      2 download the current log file
      3 all logs handled, show the file list prompt
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        // Starts at -1 because message 0 increments it before reading, so the first step reads
        // index 0; it goes back to -1 after the last log or on a lost link.
        private int fileIndex = -1;
        // The log that messages 1 and 2 act on, set only by message 0.
        private LogUpload currentUpload;

        @Override
        public void handleMessage(Message msg) {
            // A reply still in flight when the screen was destroyed must not run the next step on
            // it.
            if (isDestroyed()) {
                return;
            }
            // A dropped Bluetooth link at any step ends the chain here, and no further message is
            // sent; the next run starts again from the first log.
            if (!BaseApp.getInstance().getBluetooth().isConnected()){
                fileIndex = -1;
                retryCount = 0;
                transferRetryCount = 0;
                dismissProgressDialog();
                showShort(ResourceUtils.getString(R.string.I18N_COMMON_TOAST_BLUETOOTH_DISCONNECTED));
                return;
            }
            switch (msg.what) {
                case 0:
                    // With two logs the index goes 0, 1, then 2, which equals the size and sends
                    // message 3; with an empty list the first message 0 goes straight to 3.
                    if (++fileIndex < oneKeyLogList.size()) {
                        currentUpload = oneKeyLogList.get(fileIndex);
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(3);
                    }
                    break;
                case 1:
                    downloadRecord(currentUpload);
                    break;
                case 2:
                    downloadFile(currentUpload);
                    break;
                case 3:
                    // Resetting the index lets a later one-key run start again from the first log.
                    fileIndex = -1;
                    showFileListPrompt();
                    break;
            }
        }
    };

    @Override
    protected int getRootView() {
        return R.layout.libsd_activity_log_category;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initAction();
        // The status query fills oneKeyLogList when its reply arrives; the handler walks whatever
        // the list holds when message 0 comes in.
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

    private void initView() {
        regularLogLayout = findViewById(R.id.libsd_ll_regular_log);
        faultRecordLogLayout = findViewById(R.id.libsd_ll_fault_record_log);
    }

    private void initData() {
        setTitle(ResourceUtils.getString(R.string.I18N_COMMON_LOG_DOWNLOAD));
        // Shows the title bar's right button as an icon with empty text; clicking it opens the
        // one-key dialog.
        mRigthText.setVisibility(View.VISIBLE);
        mRigthText.setIcon("&#xe6b9;");
        mRigthText.setText("");
    }

    private void initAction() {
        mRigthText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOneKeyDownloadDialog();
            }
        });
        regularLogLayout.setOnClickListener(this);
        faultRecordLogLayout.setOnClickListener(this);
    }

    /**
     * Reached from message 1 and from RetryDownloadTask, which is why it is package-visible; it
     * asks the device for the log's record at its address and, on the reply, queues message 2 to
     * start the transfer.
     */
    final void downloadRecord(final LogUpload logUpload) {
        // Each call makes a new client and replaces the field, including on each retry.
        modbusClient = new AES128ModbusClient(mContext);
        showProgressDialog(ResourceUtils.formatString(R.string.I18N_COMMON_DOWNLOAD_DOWNLOAD_RECORD, logUpload.getName()));
        setProgressDialogCancelable(false);

        // The parameter is built from a count of 1 and the log's address, each encoded as two
        // bytes.
        byte[] address = ByteUtil.intToBytes(logUpload.getAddress(), 2);
        byte[] length = ByteUtil.intToBytes(1, 2);
        byte[] param = ByteUtil.concat(length, address);

        byte[] bytes = ProtocolUtil.buildDataCommand(mContext, "数据格式", param, 2);
        modbusClient.sendCommand(bytes, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] data) {
                retryCount = 0;
                // The reply content is not read: any success clears the record retries and starts
                // the file transfer 200 ms later.
                handler.sendEmptyMessageDelayed(2, 200);
            }

            @Override
            public void onFailure(int code) {
                // The retry resends at once, with no delay, and stops after three retries, so a
                // log gets at most four record attempts.
                if (retryCount < 3) {
                    retryCount++;
                    downloadRecord(logUpload);
                } else {
                    retryCount = 0;
                    // Both counters are cleared because a record failure abandons this log,
                    // including any transfer retries that led here, before moving on to the next
                    // one.
                    transferRetryCount = 0;
                    showShort(ResourceUtils.formatString(R.string.I18N_COMMON_DOWNLOAD_DOWNLOAD_FAILED, logUpload.getName()));
                    handler.sendEmptyMessageDelayed(0, 200);
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }


    private void downloadFile(final LogUpload logUpload) {
        // Each transfer gets its own client and its own FileDownloadCallback bound to this log.
        ymodemClient = new YmodemClient(this);
        ymodemClient.download(logUpload, new FileDownloadCallback(this, logUpload));
    }

    private void queryLogStatus() {
        // Reuses the existing client if one was made earlier, otherwise creates one.
        modbusClient = (modbusClient == null) ? new AES128ModbusClient(mContext) : modbusClient;
        byte[] param = ProtocolUtil.buildCommand(mContext, "查询日志状态");
        modbusClient.sendCommand(param, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] data) {
                // The payload is taken out of the reply frame before it is parsed into log
                // entries.
                data = ByteUtil.extractPayload(data);
                List<LogUpload> list = ProtocolUtil.parseLogUploads(data);
                // A null or empty list leaves the earlier one-key list unchanged; only a non-empty
                // reply replaces it.
                if (list != null && list.size() > 0) {
                    oneKeyLogList.clear();
                    LogUpload logUpload;
                    for (int i = 0; i < list.size(); i++) {
                        logUpload = list.get(i);
                        if (logUpload.getIsOneKey()) {
                            oneKeyLogList.add(logUpload);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int status) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void showFileListPrompt() {
        // Closes the progress dialog left open by the last step before asking whether to open the
        // file list.
        dismissProgressDialog();
        new PromptDialog(mContext,
                ResourceUtils.getString(R.string.I18N_COMMON_PROMPT),
                ResourceUtils.getString(R.string.I18N_COMMON_DOWNLOAD_DIALOG_DESC),
                new PromptDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(boolean submit, int selectedPosition) {
                        if (submit) {
                            LogFileListActivity.launch(LogCategoryActivity.this);
                        }
                    }
                }
        ).show();
    }

    private void showOneKeyDownloadDialog() {
        new PromptDialog(
                mContext,
                ResourceUtils.getString(R.string.I18N_COMMON_PROMPT),
                ResourceUtils.getString(R.string.I18N_COMMON_ONE_KEY_DOWNLOAD_TIP),
                new PromptDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(boolean submit, int selectedPosition) {
                        if (submit) {
                            // Message 0 moves fileIndex from -1 to the first log and starts the
                            // chain.
                            handler.sendEmptyMessage(0);

                        }
                    }
                }
        ).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A returning screen started with request code 100 that reports RESULT_OK triggers a fresh
        // status query, which may replace the one-key list.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            queryLogStatus();
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are told apart by view ID: the regular log row opens LogDownloadActivity with
        // that category's title, and the fault record row opens FaultRecordLogActivity.
        if (view.getId() == R.id.libsd_ll_regular_log) {
            LogDownloadActivity.launch(LogCategoryActivity.this, ResourceUtils.getString(R.string.I18N_COMMON_REGULAR_LOG));
        } else if (view.getId() == R.id.libsd_ll_fault_record_log) {
            FaultRecordLogActivity.start(this);
        }
    }
}
