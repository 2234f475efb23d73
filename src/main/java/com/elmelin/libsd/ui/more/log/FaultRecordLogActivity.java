/*
 * Reads the device's fault record list into a checkable list and fetches one record to shared
 * storage, with every protocol step posted as a message to a single Handler. Opening the screen
 * sends code 10, which writes an export command; two seconds later code 11 reads the record count
 * and fills the adapter from ProtocolUtil. Tapping download runs codes 0 to 4 in turn: a
 * function-select write, progress polling until the device reports 100, a write naming the record,
 * a YMODEM transfer, and a prompt that can open the file list. Every step first checks the
 * Bluetooth link and stops when it is down. Each download step that gives up dismisses the
 * progress dialog and re-enables the button, which stays disabled while the sequence runs.
 */
package com.elmelin.libsd.ui.more.log;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;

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
import com.elmelin.libsd.R;
import com.elmelin.libsd.adapter.more.FaultRecordLogAdapter;
import com.elmelin.util.common.ByteUtil;
import com.elmelin.util.res.ResourceUtils;
import com.elmelin.widget.BaseButton;

import java.io.File;
import java.text.NumberFormat;
import java.util.List;

/**
 * 故障录波日志界面
 */
public class FaultRecordLogActivity extends BaseTitleActivity implements View.OnClickListener {
    /**
     * Lists the fault record logs of the connected device and downloads the checked one through a
     * fixed sequence of Modbus writes and reads, then a YMODEM transfer.
     */
    private RecyclerView recyclerView;
    private BaseButton downloadButton;
    private FaultRecordLogAdapter adapter;
    private View emptyView;
    private List<LogUpload> logUploads;
    /**
     * Set by onClick and read by codes 2 and 3, so a transfer retry that re-sends code 2 fetches
     * the same record.
     */
    private LogUpload checkedUpload;
    /**
     * startRecordExport and downloadRecord each replace this with a new client;
     * selectRecordFunction and pollExportProgress reuse the current one, so they rely on an
     * earlier step having created it.
     */
    private AES128ModbusClient modbusClient;
    private YmodemClient ymodemClient;
    /**
     * One retry counter is shared by the request steps and another counts the file transfer. Each
     * is reset on success or when a step gives up, so each step allows three retries after its
     * first attempt.
     */
    private int retryCount = 0;
    private int transferRetryCount = 0;
    /**
     * Message codes drive the steps of the record export and download sequence.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The link is checked before every step, so a dropped connection ends the sequence at
            // the next message; the empty view appears only if no list was ever loaded.
            if (!BaseApp.getInstance().getBluetooth().isConnected()) {
                dismissProgressDialog();
                showShort(ResourceUtils.getString(R.string.I18N_COMMON_TOAST_BLUETOOTH_DISCONNECTED));

                if (logUploads == null || logUploads.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                return;
            }
            // Codes 10 and 11 load the record list when the screen opens; codes 0 to 4 run one
            // download, and each step posts the next.
            switch (msg.what) {
                case 0:
                    selectRecordFunction();
                    break;
                case 1:
                    pollExportProgress();
                    break;
                case 2:
                    // The record checked when download was tapped is downloaded.
                    downloadRecord(checkedUpload);
                    break;
                case 3:
                    downloadFile(checkedUpload);
                    break;
                case 4:
                    showDownloadPrompt();
                    break;
                case 10:
                    startRecordExport();
                    break;
                case 11:
                    queryRecordCount();
                    break;
            }
        }
    };

    @Override
    protected int getRootView() {
        return R.layout.libsd_activity_fault_record_log;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops pending delayed steps, such as the two-second count query, so that none of them
        // runs after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initAction();
        // Starts the list load; the dialog that startRecordExport opens is dismissed in
        // queryRecordCount's onFinish.
        handler.sendEmptyMessage(10);
    }

    private void initAction() {
        mRigthText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogFileListActivity.launch(FaultRecordLogActivity.this);
            }
        });

        downloadButton.setOnClickListener(this);
        adapter.setCheckListener(new FaultRecordLogAdapter.OnItemCheckListener() {
            @Override
            public void onChecked(boolean checked) {
                // The button follows the adapter's check state; onClick disables it again until
                // the sequence ends.
                downloadButton.setEnabled(checked);
            }
        });
    }

    private void initData() {
        setTitle(ResourceUtils.getString(R.string.I18N_COMMON_FAULT_RECORD_LOG));
        mRigthText.setVisibility(View.VISIBLE);
        mRigthText.setText(ResourceUtils.getString(R.string.I18N_COMMON_FILE_LIST_TITLE));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        Drawable divider = this.getResources().getDrawable(R.drawable.libsd_shape_divider_line);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(divider, true, true);
        recyclerView.addItemDecoration(dividerItemDecoration);
        adapter = new FaultRecordLogAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    private void initView() {
        recyclerView = findViewById(R.id.libsd_fault_record_log_rv_download_list);
        downloadButton = findViewById(R.id.libsd_fault_record_log_btn_download);
        emptyView = findViewById(R.id.empty_view);
    }

    private void downloadRecord(LogUpload logUpload) {
        modbusClient = new AES128ModbusClient(mContext);
        showProgressDialog(ResourceUtils.getFormatString(R.string.I18N_COMMON_DOWNLOAD_DOWNLOAD_RECORD, logUpload.getName()));
        setProgressDialogCancelable(false);
        // The written value is four bytes: the fixed value 1 as two bytes, followed by the
        // record's address as two bytes.
        byte[] addressBytes = ByteUtil.intToBytes(logUpload.getAddress(), 2);
        byte[] reserveBytes = ByteUtil.intToBytes(1, 2);
        byte[] registerValueBytes = ByteUtil.concat(reserveBytes, addressBytes);
        byte[] command = ProtocolUtil.buildWriteCommand(mContext, "\u6570\u636e\u683c\u5f0f", registerValueBytes, 2);
        modbusClient.sendCommand(command, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] data) {
                retryCount = 0;
                // retryCount is cleared here, so if a later transfer fails and re-sends code 2,
                // this write gets its full retries again; the 200 ms delay precedes the transfer
                // started by code 3.
                handler.sendEmptyMessageDelayed(3, 200);
            }

            @Override
            public void onFailure(int errorCode) {
                if (retryCount < 3) {
                    retryCount++;
                    handler.sendEmptyMessageDelayed(2, 200);
                } else {
                    retryCount = 0;
                    dismissProgressDialog();
                    downloadButton.setEnabled(true);
                    showShort(ResourceUtils.getFormatString(R.string.I18N_COMMON_DOWNLOAD_DOWNLOAD_FAILED, logUpload.getName()));
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void startRecordExport() {
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_READING_FAULT_RECORD));
        setProgressDialogCancelable(false);
        modbusClient = new AES128ModbusClient(this);
        byte[] command = ProtocolUtil.buildWriteCommand(mContext, "\u5f55\u6ce2\u6570\u636e\u5bfc\u51fa", ByteUtil.hexToBytes("00AA"), 1);
        modbusClient.sendCommand(command, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] data) {
            }

            @Override
            public void onFailure(int errorCode) {

            }

            @Override
            public void onFinish() {
                // Success and failure do nothing here; the count query is scheduled from onFinish
                // two seconds later.
                handler.sendEmptyMessageDelayed(11, 2 * 1000);
            }
        });
    }

    private void pollExportProgress() {
        byte[] command = ProtocolUtil.buildReadCommand(mContext, "\u5f55\u6ce2\u6570\u636e\u8bfb\u53d6\u8fdb\u5ea6");
        modbusClient.sendCommand(command, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] data) {
                // A reply that is not exactly two bytes counts as a failure, which ends the
                // download with no retry.
                if (data == null || data.length != 2) {
                    onFailure(0);
                    return;
                }
                int progress = ByteUtil.bytesToInt(data);
                showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_READING_FAULT_RECORD) + progress + "%...", false);
                // Below 100 the read is sent again at once through code 1; for example, a reply of
                // 40 shows 40% and polls again, and only 100 moves on to code 2.
                if (progress == 100) {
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

    private void selectRecordFunction() {
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_READING_FAULT_RECORD), false);
        byte[] command = ProtocolUtil.buildWriteCommand(mContext, "\u529f\u80fd\u9009\u62e9", ByteUtil.hexToBytes("01A1"), 1);
        modbusClient.sendCommand(command, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] data) {
                // A null reply is handled like a failure, so it uses up one of the shared retries.
                if (data != null) {
                    retryCount = 0;
                    handler.sendEmptyMessage(1);
                } else {
                    onFailure(0);
                }
            }

            @Override
            public void onFailure(int errorCode) {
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

    @Override
    public void onClick(View v) {
        if (v.getId() == downloadButton.getId()) {
            downloadButton.setEnabled(false);
            // The loop keeps the last checked upload in list order.
            for (LogUpload upload : logUploads) {
                if (upload.isChecked()) {
                    checkedUpload = upload;
                }
            }
            handler.sendEmptyMessage(0);
        }
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, FaultRecordLogActivity.class);
        activity.startActivityForResult(intent, 100);
    }

    private void queryRecordCount() {
        // Reuses the client made by startRecordExport when one exists.
        if (modbusClient == null) {
            modbusClient = new AES128ModbusClient(mContext);
        }
        byte[] command = ProtocolUtil.buildReadCommand(mContext, "\u5f55\u6ce2\u6570\u636e\u603b\u6761\u6570");
        modbusClient.sendCommand(command, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] data) {
                if (data != null && data.length == 2) {
                    int fileCount = ByteUtil.bytesToInt(data);
                    // A count of 0 or below, or 0xFFFF, is handled as no records, and the empty
                    // view then depends on whether the adapter already has items. Any other count
                    // loads the list from ProtocolUtil; a null or empty list leaves both the
                    // adapter and the empty view unchanged.
                    if (fileCount <= 0 || fileCount == 0xFFFF) {
                        if (adapter.getItemCount() > 0) {
                            emptyView.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        logUploads = ProtocolUtil.getLogUploads("\u6545\u969c\u5f55\u6ce2");
                        if (logUploads != null && logUploads.size() > 0) {
                            adapter.setUploadList(logUploads);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    onFailure(0);
                }
            }

            @Override
            public void onFailure(int errorCode) {
                // A malformed reply also reaches here through onFailure(0).
                emptyView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                // Dismisses the dialog opened by startRecordExport.
                dismissProgressDialog();
            }
        });
    }

    private void showDownloadPrompt() {
        downloadButton.setEnabled(true);
        dismissProgressDialog();
        PromptDialog dialog = new PromptDialog(mContext, ResourceUtils.getString(R.string.I18N_COMMON_PROMPT), ResourceUtils.getString(R.string.I18N_COMMON_DOWNLOAD_DIALOG_DESC), new PromptDialog.OnButtonClickListener() {
            @Override
            public void onClick(boolean canceled, int dialogId) {
                // The file list opens only when the dialog reports canceled as true; otherwise
                // nothing more happens here.
                if (canceled) {
                    LogFileListActivity.launch(FaultRecordLogActivity.this);
                }
            }
        });
        dialog.show();
    }

    private void downloadFile(final LogUpload logUpload) {
        ymodemClient = new YmodemClient(this);
        ymodemClient.download(logUpload, new YmodemClient.OnFileCompleteCallback() {
            @Override
            public void onLoading(long currentSize, long totalSize) {
                // Updates are skipped until a total size is known, which also avoids dividing by
                // zero; for 512 of 2048 bytes the percent format gives 25% in an English locale.
                if (totalSize == 0) {
                    return;
                }
                NumberFormat nt = NumberFormat.getPercentInstance();
                nt.setMinimumFractionDigits(0);
                showProgressDialog(logUpload.getName() + ResourceUtils.getString(R.string.I18N_COMMON_DOWNLOAD_HAS_DOWNLOAD) + " "
                        + nt.format((double) currentSize / totalSize) + " ...");
            }

            @Override
            public void onSuccess(File file) {
                // A missing or empty file shows a message but ends the sequence there: no retry is
                // made, the dialog is dismissed and the button is enabled again.
                if (file == null || !file.exists() || file.length() <= 0) {
                    transferRetryCount = 0;
                    dismissProgressDialog();
                    downloadButton.setEnabled(true);
                    showShort(ResourceUtils.getFormatString(R.string.I18N_COMMON_DOWNLOAD_DOWNLOAD_EMPTY, logUpload.getName()));
                } else {
                    retryCount = 0;
                    transferRetryCount = 0;
                    // The downloaded file is copied from the app's private files directory into
                    // iscFiles under FileUtil.getRootPath, and a media scan broadcast then lets
                    // other apps see the copy.
                    File inbtFile = new File(FileUtil.getRootPath(FaultRecordLogActivity.this), "iscFiles");
                    String targetPath = inbtFile.getPath();
                    FileUtil.copyFile(mContext.getFilesDir().getPath(), targetPath,
                            logUpload.getSaveName());

                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(new File(targetPath, logUpload.getSaveName()));
                    intent.setData(uri);
                    sendBroadcast(intent);
                    showShort(ResourceUtils.getFormatString(R.string.I18N_COMMON_DOWNLOAD_DOWNLOAD_SUCCESS, logUpload.getName()));
                    // Code 4 re-enables the button and offers to open the file list.
                    handler.sendEmptyMessage(4);
                }
            }

            @Override
            public void onFailure() {
                if (transferRetryCount < 3) {
                    transferRetryCount++;
                    // A failed transfer re-sends code 2, so the record's address is written again
                    // before the next transfer; on the fourth failure the download gives up.
                    handler.sendEmptyMessageDelayed(2, 200);
                } else {
                    retryCount = 0;
                    transferRetryCount = 0;
                    dismissProgressDialog();
                    downloadButton.setEnabled(true);
                    showShort(ResourceUtils.getFormatString(R.string.I18N_COMMON_DOWNLOAD_DOWNLOAD_FAILED, logUpload.getName()));
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
