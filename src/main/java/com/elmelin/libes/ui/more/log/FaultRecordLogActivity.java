/*
 * Screen that has the Bluetooth-connected device prepare its fault-record data, lists the records
 * it reports, and downloads the checked one into a file. Each device step runs from a numbered
 * message on the shared handler, and each step's callback posts the next number. On open, the
 * chain is export (10) then count query (11). A download runs function select (0), progress
 * polling (1), download request (2), file transfer (3) and the closing prompt (4). Function
 * select, the download request and the transfer retry by reposting a message. When retries run
 * out, the chain ends by dismissing the dialog and re-enabling the download button.
 */
package com.elmelin.libes.ui.more.log;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elmelin.libbase.application.BaseApp;
import com.elmelin.libbase.base.BaseTitleActivity;
import com.elmelin.libbase.bean.AES128ModbusClient;
import com.elmelin.libbase.bean.DividerItemDecoration;
import com.elmelin.libbase.bean.LogUpload;
import com.elmelin.libbase.bean.ModbusClient;
import com.elmelin.libbase.bean.YmodemClient;
import com.elmelin.libbase.utils.FileUtil;
import com.elmelin.libbase.utils.ProtocolUtil;
import com.elmelin.libbase.widget.PromptDialog;
import com.elmelin.libes.R;
import com.elmelin.libes.adapter.more.FaultRecordLogAdapter;
import com.elmelin.util.common.ByteUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.BaseButton;
import com.elmelin.libsd.ui.more.log.LogFileListActivity;

import java.io.File;
import java.text.NumberFormat;
import java.util.List;

/**
 * All device work is sequenced through the handler, so the click handler and the callbacks only
 * post message numbers rather than calling each other's steps.
 */
public class FaultRecordLogActivity extends BaseTitleActivity implements View.OnClickListener {

    private RecyclerView recyclerView;

    private FaultRecordLogAdapter adapter;

    /**
     * Set only by a successful count query, so it stays null until then; the click loop and the
     * disconnect check both read it.
     */
    private List<LogUpload> logList;
    /**
     * Chosen at click time and read by messages 2 and 3, including their retries, so one download
     * attempt keeps the same record throughout.
     */
    private LogUpload checkedUpload;

    private BaseButton downloadButton;
    /**
     * Replaced on every transfer attempt, retries included.
     */
    private YmodemClient ymodemClient;

    /**
     * Created by the export step, replaced by every download request, and created by the count
     * query only if still null.
     */
    private AES128ModbusClient modbusClient;

    /**
     * Retry count for function select and the download request; see the failure handler in
     * selectRecordFunction.
     */
    private int retryCount = 0;

    /**
     * Counts failed file transfers separately, so retries of the download request do not use up
     * the transfer's own three retries.
     */
    private int transferRetryCount = 0;

    private TextView emptyHintView;
    private View emptyView;

    /**
     * Opened for result with request code 100.
     */
    public static void launch(Activity activity) {
        activity.startActivityForResult(new Intent(activity, FaultRecordLogActivity.class), 100);
    }

    private void initView() {
        recyclerView = findViewById(R.id.libes_fault_record_log_rv_download_list);
        downloadButton = findViewById(R.id.libes_fault_record_log_btn_download);
        emptyView = findViewById(R.id.empty_view);
        emptyHintView = findViewById(R.id.tv_empty_hint);
    }

    @Override
    protected int getRootView() {
        return R.layout.libes_activity_fault_record_log;
    }

    private void initData() {
        setTitle(ResourceUtils.getString(R.string.I18N_COMMON_FAULT_RECORD_LOG));
        // The title bar's right-hand text opens the list of saved log files.
        mRigthText.setVisibility(View.VISIBLE);
        mRigthText.setText(ResourceUtils.getString(R.string.I18N_COMMON_FILE_LIST_TITLE));

        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        DividerItemDecoration decoration = new DividerItemDecoration(getResources().getDrawable(R.drawable.libes_shape_divider_line), true, true);
        recyclerView.addItemDecoration(decoration);
        adapter = new FaultRecordLogAdapter(this);
        recyclerView.setAdapter(adapter);

    }

    private void initAction() {
        mRigthText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogFileListActivity.launch(FaultRecordLogActivity.this);
            }
        });

        downloadButton.setOnClickListener(this);
        // The button follows the adapter's check state, so a download can only start once an entry
        // has been checked.
        adapter.setCheckListener(new FaultRecordLogAdapter.LogCheckedListener() {
            @Override
            public void onChecked(boolean isChecked) {
                downloadButton.setEnabled(isChecked);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == downloadButton.getId()) {
            // Disabled for the whole chain so repeated taps cannot start a second one; every
            // ending path enables it again.
            downloadButton.setEnabled(false);
            // The loop does not stop at the first match, so if several entries were checked, the
            // last one wins.
            for (LogUpload upload : logList) {
                if (upload.isChecked()) {
                    checkedUpload = upload;
                }
            }
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initAction();
        // Starts the export and count chain as soon as the screen is built.
        handler.sendEmptyMessage(10);
    }

    /**
     * 开始导出日志文件
     */
    private void startExport() {
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_READING_FAULT_RECORD));
        setProgressDialogCancelable(false);
        modbusClient = new AES128ModbusClient(this);
        byte[] command = ProtocolUtil.buildWriteCommand(mContext, "录波数据导出", ByteUtil.hexToBytes("00AA"), 1);
        modbusClient.sendCommand(command, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] response) {
            }

            @Override
            public void onFailure(int errorCode) {

            }

            @Override
            public void onFinish() {
                // onFinish runs whether the write succeeded or failed, so the count query always
                // follows, 2000 ms later.
                handler.sendEmptyMessageDelayed(11, 2000);
            }
        });
    }

    /**
     * 轮询读取导出进度
     */
    private void pollExportProgress() {
        final byte[] command = ProtocolUtil.buildReadCommand(mContext, "录波数据读取进度");
        modbusClient.sendCommand(command, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] response) {
                // Anything other than exactly two bytes counts as a failure, and this step has no
                // retry.
                if (response == null || response.length != 2) {
                    onFailure(0);
                    return;
                }
                // The value is shown as a percentage; for example 42 shows the reading text
                // followed by "42%...".
                int val = ByteUtil.bytesToInt(response);

                showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_READING_FAULT_RECORD) + val + "%...", false);
                // At 100 the download request follows after 100 ms; otherwise the next poll is
                // posted at once, so only each round trip paces the polling.
                if(val == 100) {
                    handler.sendEmptyMessageDelayed(2, 100);
                } else {
                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onFailure(int errorCode) {
                dismissProgressDialog();
                downloadButton.setEnabled(true);
                showShort(ResourceUtils.getFormatString(R.string.I18N_COMMON_DOWNLOAD_DOWNLOAD_FAILED, ResourceUtils.getString(R.string.I18N_COMMON_FAULT_RECORD_LOG)));
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 功能选择
     */
    private void selectRecordFunction() {
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_READING_FAULT_RECORD), false);
        byte[] command = ProtocolUtil.buildWriteCommand(mContext, "功能选择", ByteUtil.hexToBytes("01A1"), 1);
        modbusClient.sendCommand(command, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] response) {
                // A null reply goes through the same retry path as a transport failure.
                if (response == null) {
                    onFailure(0);
                    return;
                }
                // Reset so the download request starts with a full set of retries.
                retryCount = 0;
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onFailure(int errorCode) {
                // retryCount is shared by function select and the download request, and the file
                // transfer counts with transferRetryCount. Each step resets it on success so the next step gets its own three
                // retries. Four failures in a row give up and re-enable the button.
                if (retryCount < 3) {
                    retryCount++;
                    handler.sendEmptyMessage(0);
                } else {
                    retryCount = 0;
                    downloadButton.setEnabled(true);
                    dismissProgressDialog();
                    showShort(ResourceUtils.getString(R.string.I18N_COMMON_REQUEST_FAILED));
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Reads how many records the device holds. The reply only decides whether to show a list; the
     * entries themselves come from ProtocolUtil, not from the reply.
     */
    private void queryRecordCount() {
        if (modbusClient == null) {
            modbusClient = new AES128ModbusClient(mContext);
        }
        byte[] command = ProtocolUtil.buildReadCommand(mContext, "录波数据总条数");
        modbusClient.sendCommand(command, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] response) {
                if (response == null || response.length != 2) {
                    onFailure(0);
                    return;
                }
                int count = ByteUtil.bytesToInt(response);
                // A count of 65535 is handled the same as zero, so no list is loaded.
                if (count > 0 && count != 65535) {
                    logList = ProtocolUtil.getLogUploads("故障录波");
                    // An empty or null list leaves the adapter as it was and does not touch the
                    // empty view.
                    if (logList != null && logList.size() > 0) {
                        adapter.setLogs(logList);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // With no records reported, the empty view shows only if the adapter holds
                    // nothing from an earlier load.
                    if (adapter.getItemCount() > 0) {
                        emptyView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode) {
                emptyView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                // Closes the dialog opened by startExport, on success or failure.
                dismissProgressDialog();
            }
        });
    }

    /**
     * Final step of a successful download: the button is enabled again before asking whether to
     * open the file list.
     */
    private void showDownloadPrompt() {
        downloadButton.setEnabled(true);
        dismissProgressDialog();
        new PromptDialog(mContext, ResourceUtils.getString(R.string.I18N_COMMON_PROMPT),
                ResourceUtils.getString(R.string.I18N_COMMON_DOWNLOAD_DIALOG_DESC),
                new PromptDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(boolean confirm, int which) {
                        if (confirm) {
                            LogFileListActivity.launch(FaultRecordLogActivity.this);
                        }
                    }
                }
        ).show();
    }

    /**
     * 按消息编号依次执行读取与下载步骤
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Checked before every step, including delayed and retry messages, so a lost
            // connection stops the chain at its next message.
            if (!BaseApp.getInstance().getBluetooth().isConnected()) {
                dismissProgressDialog();
                showShort(ResourceUtils.getString(R.string.I18N_COMMON_TOAST_BLUETOOTH_DISCONNECTED));
                // The read-failure hint replaces the empty view's text only when no records were
                // ever loaded.
                if (logList == null || logList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyHintView.setText(R.string.I18N_COMMON_RECORD_READ_FAILURE);
                }
                return;
            }

            switch (msg.what) {
                case 0:
                    selectRecordFunction();
                    break;
                case 1:
                    pollExportProgress();
                    break;
                case 2:
                    // The entry checked when download was tapped is requested.
                    sendDownloadRequest(checkedUpload);
                    break;
                case 3:
                    downloadRecordFile(checkedUpload);
                    break;
                case 4:
                    showDownloadPrompt();
                    break;
                case 10:
                    startExport();
                    break;
                case 11:
                    queryRecordCount();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Finishes directly without any extra handling before the activity closes.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops pending steps, such as delayed retries or the 2000 ms count query, so none runs
        // after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 请求下载指令
     */
    private void sendDownloadRequest(final LogUpload log) {
        // Each request, retries included, uses a fresh client.
        modbusClient = new AES128ModbusClient(mContext);
        showProgressDialog(ResourceUtils.getFormatString(R.string.I18N_COMMON_DOWNLOAD_DOWNLOAD_RECORD, log.getName()));
        setProgressDialogCancelable(false);

        // The four-byte payload is type 1 in the first two bytes followed by the record address in
        // the last two.
        byte[] addr = ByteUtil.intToBytes(log.getAddress(), 2);
        byte[] type = ByteUtil.intToBytes(1, 2);
        byte[] command = ProtocolUtil.buildWriteCommand(mContext, "数据格式", ByteUtil.concat(type, addr), 2);
        modbusClient.sendCommand(command, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] response) {
                retryCount = 0;
                // The file transfer (message 3) starts 200 ms after the device accepts the
                // request.
                handler.sendEmptyMessageDelayed(3, 200);
            }

            @Override
            public void onFailure(int errorCode) {
                // A retry reposts message 2, which rebuilds the client and sends the request
                // again.
                if (retryCount < 3) {
                    retryCount++;
                    handler.sendEmptyMessageDelayed(2, 200);
                } else {
                    retryCount = 0;
                    dismissProgressDialog();
                    downloadButton.setEnabled(true);
                    showShort( ResourceUtils.getFormatString(R.string.I18N_COMMON_DOWNLOAD_DOWNLOAD_FAILED, log.getName()));
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void downloadRecordFile(final LogUpload log) {
        ymodemClient = new YmodemClient(this);
        ymodemClient.download(log, new YmodemClient.OnFileCompleteCallback() {
            @Override
            public void onSuccess(File file) {
                // A missing or zero-length file shows the empty-download message. This path also
                // dismisses the progress dialog and enables the button again.
                if (file == null || !file.exists() || file.length() <= 0) {
                    transferRetryCount = 0;
                    dismissProgressDialog();
                    downloadButton.setEnabled(true);
                    showShort( ResourceUtils.getFormatString(R.string.I18N_COMMON_DOWNLOAD_DOWNLOAD_EMPTY, log.getName()));
                    return;
                }
                // Both counters are cleared so the next download starts fresh.
                retryCount = 0;
                transferRetryCount = 0;
                // The file received into the app's internal files directory is copied under its
                // save name into an iscFiles folder in external storage.
                String realPath = new File(FileUtil.getExternalDir(FaultRecordLogActivity.this), "iscFiles").getPath();
                FileUtil.copyFile(mContext.getFilesDir().getPath(), realPath, log.getSaveName());
                // The media-scan broadcast makes the copied file visible to other apps.
                final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(new File(realPath, log.getSaveName())));
                sendBroadcast(intent);

                showShort(ResourceUtils.getFormatString(R.string.I18N_COMMON_DOWNLOAD_DOWNLOAD_SUCCESS, log.getName()));
                // Message 4 closes the chain with the prompt to open the file list.
                handler.sendEmptyMessage(4);
            }

            @Override
            public void onFailure() {
                // A failed transfer reposts message 2, which repeats the download request before
                // the transfer. After three such retries, the fourth failure gives up.
                if (transferRetryCount < 3) {
                    transferRetryCount++;
                    handler.sendEmptyMessageDelayed(2, 200);
                } else {
                    retryCount = 0;
                    transferRetryCount = 0;
                    dismissProgressDialog();
                    downloadButton.setEnabled(true);
                    showShort(ResourceUtils.getFormatString(R.string.I18N_COMMON_DOWNLOAD_DOWNLOAD_FAILED, log.getName()));
                }
            }

            @Override
            public void onLoading(long currentByte, long total) {
                // A zero total is skipped, because the division would give an infinite or NaN
                // ratio.
                if (total == 0) return;
                NumberFormat format = NumberFormat.getPercentInstance();
                format.setMinimumFractionDigits(0);
                // For example, 512 of 2048 bytes gives 0.25, which the percent format shows as
                // "25%".
                double p = (double) currentByte / total;
                showProgressDialog(log.getName() + ResourceUtils.getString(R.string.I18N_COMMON_DOWNLOAD_HAS_DOWNLOAD) + " " + format.format(p) + " ...");
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
