/*
 * Lists the fault-recording log entries read from the connected device and downloads the one the
 * user checks. Each protocol step runs from a handler whose message codes chain the calls. On
 * start, code 10 asks the device to export its records, and two seconds after that finishes, code
 * 11 reads the record count and fills the list. Tapping download runs codes 0, 1, 2, 3 and 4 in
 * order: function select, progress polling up to 100, record request, Ymodem file transfer, then a
 * prompt. These steps share one Modbus client, the checked entry and a retry counter, and every
 * message first checks the Bluetooth link.
 */
package com.elmelin.libpv.ui.more.log;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.elmelin.libbase.widget.ConfirmDialog;
import com.elmelin.libpv.R;
import com.elmelin.libpv.adapter.more.FaultRecordLogAdapter;
import com.elmelin.util.common.ByteUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.BaseButton;
import com.elmelin.libsd.ui.more.log.LogFileListActivity;

import java.io.File;
import java.text.NumberFormat;
import java.util.List;

/**
 * 故障录波日志下载
 */
public class FaultRecordLogActivity extends BaseTitleActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private BaseButton downloadButton;
    /**
     * Filled by queryRecordCount only when the device reports a usable count. Until then it stays
     * null, which the disconnect branch treats like an empty list.
     */
    private List<LogUpload> logUploads;
    /**
     * Set in onClick and read by codes 2 and 3, so the record request and the transfer both act on
     * the entry selected when download was tapped.
     */
    private LogUpload checkedUpload;
    private FaultRecordLogAdapter adapter;
    // 重试次数
    private int retryCount = 0;
    private View emptyView;
    private YmodemClient ymodemClient;
    /**
     * Created by requestExport and reused by function select and progress polling. downloadRecord
     * replaces it with a fresh instance before requesting the record, and queryRecordCount creates
     * one only if none exists.
     */
    private AES128ModbusClient modbusClient;
    /**
     * Created on the activity's thread, so every step it dispatches, and the UI changes those
     * steps make, run on that thread's looper.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Checked before any code is dispatched, so a dropped link ends whatever chain is in
            // progress. It dismisses the dialog instead of sending a command that cannot complete,
            // and shows the empty view only if nothing was ever listed.
            if (!BaseApp.getInstance().getBluetooth().isConnected()) {
                dismissProgressDialog();
                showShort(ResourceUtils.getString(R.string.I18N_COMMON_TOAST_BLUETOOTH_DISCONNECTED));
                if (logUploads == null || logUploads.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                return;
            }
            // Codes 0 to 4 form the download chain in order, and 10 and 11 form the start-up
            // listing chain.
            switch (msg.what) {

                case 0:
                    requestFunctionSelect();
                    break;
                case 1:
                    // 读录波进度
                    readDownloadProgress();
                    break;
                case 2:
                    // The entry checked when download was tapped is requested.
                    downloadRecord(checkedUpload);
                    break;
                case 3:
                    downloadFile(checkedUpload);
                    break;
                case 4:
                    // 下载完成提示
                    showDownloadPrompt();
                    break;
                case 10:
                    requestExport();
                    break;
                case 11:
                    queryRecordCount();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 启动故障录波日志界面
     */
    public static void start(Activity activity) {
        // Uses request code 100, so the caller's onActivityResult can tell this screen's return
        // apart from others.
        activity.startActivityForResult(new Intent(activity, FaultRecordLogActivity.class), 100);
    }

    @Override
    protected int getRootView() {
        return R.layout.libpv_activity_fault_record_log;
    }

    @Override
    public void onBackPressed() {
        // Clears pending delayed steps, such as a scheduled retry or progress poll, so they do not
        // fire after the activity is finishing.
        handler.removeCallbacksAndMessages(null);
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        initView();
        initData();
        initAction();
        // Starts the listing chain: export request, then a count query two seconds after it
        // finishes.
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
        adapter.setListener(new FaultRecordLogAdapter.CheckedChangeListener() {
            @Override
            public void onItemChecked(boolean isOnlyOneChecked) {
                // The button is enabled only while exactly one entry is checked, which is what
                // lets onClick pick a single entry.
                downloadButton.setEnabled(isOnlyOneChecked);
            }
        });
    }

    private void initData() {
        setTitle(ResourceUtils.getString(R.string.I18N_COMMON_FAULT_RECORD_LOG));
        mRigthText.setVisibility(View.VISIBLE);
        mRigthText.setText(ResourceUtils.getString(R.string.I18N_COMMON_FILE_LIST_TITLE));
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        DividerItemDecoration decoration = new DividerItemDecoration(getResources().getDrawable(R.drawable.libpv_shape_divider_line), true, true);
        recyclerView.addItemDecoration(decoration);
        adapter = new FaultRecordLogAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    private void initView() {
        recyclerView = findViewById(R.id.libpv_fault_record_log_rv_download_list);
        downloadButton = findViewById(R.id.libpv_fault_record_log_btn_download);
        emptyView = findViewById(R.id.empty_view);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == downloadButton.getId()) {
            // Disabled for the whole chain. Each terminal failure, and the final prompt, turn it
            // back on.
            downloadButton.setEnabled(false);
            // Keeps the last checked entry found. With the listener's one-checked rule this is the
            // single selected entry.
            for (LogUpload upload : logUploads) {
                if (upload.isChecked()) {
                    checkedUpload = upload;
                }
            }
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * 请求下载故障录波日志文件
     */
    private void downloadRecord(final LogUpload upload) {
        modbusClient = new AES128ModbusClient(mContext);
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_DOWNLOAD_DOWNLOAD_RECORD, upload.getName()));
        setProgressDialogCancelable(false);
        // The request body is a two-byte count (always 1) followed by the entry's two-byte
        // address, so four bytes in all.
        byte[] addr = ByteUtil.toBytes(upload.getAddress(), 2);
        byte[] num = ByteUtil.toBytes(1, 2);
        byte[] send = ByteUtil.concat(num, addr);
        byte[] data = ProtocolUtil.buildCommand(mContext, "数据格式", send, 2);
        modbusClient.sendCommand(data, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] buff) {
                // 请求成功后开始下载文件
                retryCount = 0;
                // A successful request resets the shared counter so the transfer step gets its own
                // three retries, then starts the Ymodem download 200 ms later.
                handler.sendEmptyMessageDelayed(3, 200);
            }

            @Override
            public void onFailure(int code) {
                // Up to three retries 200 ms apart, so at most four attempts in all. After that
                // the counter is reset for the next download.
                if (retryCount < 3) {
                    retryCount++;
                    handler.sendEmptyMessageDelayed(2, 200);
                } else {
                    retryCount = 0;
                    dismissProgressDialog();
                    downloadButton.setEnabled(true);
                    showShort(ResourceUtils.getString(R.string.I18N_COMMON_DOWNLOAD_DOWNLOAD_FAILED, upload.getName()));
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 请求导出录波数据
     */
    private void requestExport() {
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_READING_FAULT_RECORD));
        setProgressDialogCancelable(false);
        modbusClient = new AES128ModbusClient(this);
        // Sends the fixed two-byte value 00AA. The reply is ignored: success and failure alike
        // fall through to onFinish.
        byte[] send = ByteUtil.hexToBytes("00AA");
        byte[] data = ProtocolUtil.buildCommand(mContext, "录波数据导出", send, 1);
        modbusClient.sendCommand(data, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] buff) {

            }

            @Override
            public void onFailure(int code) {

            }

            @Override
            public void onFinish() {
                // Waits two seconds before asking for the count, whatever the export result. The
                // progress dialog stays up until queryRecordCount finishes.
                handler.sendEmptyMessageDelayed(11, 2000);
            }
        });
    }

    /**
     * 读取下载进度
     */
    private void readDownloadProgress() {
        byte[] data = ProtocolUtil.buildQuery(mContext, "录波数据读取进度");
        modbusClient.sendCommand(data, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] buff) {
                // The reply must be exactly two bytes to be read as a percentage. Any other length
                // is handled as a failure, with no retry at this step.
                if (buff != null && buff.length == 2) {
                    int progress = ByteUtil.toInt(buff);
                    showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_READING_FAULT_RECORD) + progress + "%...", false);
                    if (progress == 100) {
                        // At 100 the device is ready and the record request follows 100 ms later.
                        // Below 100, code 1 is posted at once, so polling repeats one round trip
                        // after another.
                        handler.sendEmptyMessageDelayed(2, 100);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                } else {
                    onFailure(0);
                }
            }

            @Override
            public void onFailure(int code) {
                dismissProgressDialog();
                downloadButton.setEnabled(true);
                showShort(ResourceUtils.getString(R.string.I18N_COMMON_DOWNLOAD_DOWNLOAD_FAILED, ResourceUtils.getString(R.string.I18N_COMMON_FAULT_RECORD_LOG)));
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 请求功能选择
     */
    private void requestFunctionSelect() {
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_READING_FAULT_RECORD), false);
        // The fixed value 01A1 selects the reading function. Any non-null reply counts as
        // accepted, and polling begins.
        byte[] send = ByteUtil.hexToBytes("01A1");
        byte[] data = ProtocolUtil.buildCommand(mContext, "功能选择", send, 1);
        modbusClient.sendCommand(data, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] buff) {
                if (buff != null) {
                    // 读录波请求发送成功,开始读取进度
                    retryCount = 0;
                    handler.sendEmptyMessage(1);
                } else {
                    onFailure(0);
                }
            }

            @Override
            public void onFailure(int code) {
                // Retries are sent with no delay, up to three, sharing retryCount with the later
                // steps, which is why it is reset on success and on giving up.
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
     * 查询文件总条数
     */
    private void queryRecordCount() {
        if (modbusClient == null) {
            modbusClient = new AES128ModbusClient(mContext);
        }
        byte[] data = ProtocolUtil.buildQuery(mContext, "录波数据总条数");
        modbusClient.sendCommand(data, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] buff) {
                if (buff != null && buff.length == 2) {
                    int count = ByteUtil.toInt(buff);
                    // Both 0 and 0xFFFF mean there are no records to list. In either case the
                    // empty view reflects whatever the adapter already holds.
                    if (count > 0 && count != 0xFFFF) {
                        logUploads = ProtocolUtil.readLogUploads("故障录波");
                        // The entries come from ProtocolUtil rather than from this reply, and the
                        // reply only decides whether to read them. A null or empty result leaves
                        // the adapter unchanged.
                        if (logUploads != null && logUploads.size() > 0) {
                            adapter.setLogs(logUploads);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        if (adapter.getItemCount() > 0) {
                            emptyView.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    onFailure(0);
                }
            }

            @Override
            public void onFailure(int code) {
                // Reached for a transport failure or a reply that is not two bytes. The dialog is
                // still dismissed by onFinish.
                emptyView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                // Dismisses the dialog opened by requestExport, ending the start-up chain.
                dismissProgressDialog();
            }
        });
    }

    private void showDownloadPrompt() {
        // Last step of the chain, so the button is re-enabled before the prompt. Confirming opens
        // the downloaded-file list.
        downloadButton.setEnabled(true);
        dismissProgressDialog();
        new ConfirmDialog(mContext, ResourceUtils.getString(R.string.I18N_COMMON_PROMPT), ResourceUtils.getString(R.string.I18N_COMMON_DOWNLOAD_DIALOG_DESC), new ConfirmDialog.OnResultListener() {
            @Override
            public void onResult(boolean result, int button) {
                if (result) {
                    // 显示已下载
                    LogFileListActivity.launch(FaultRecordLogActivity.this);
                }
            }
        }).show();
    }

    private void downloadFile(final LogUpload upload) {

        // A new Ymodem client is made for every attempt, including retries posted through code 3.
        ymodemClient = new YmodemClient(this);
        ymodemClient.download(upload, new YmodemClient.OnFileCompleteCallback() {
            @Override
            public void onSuccess(File file) {
                // A missing or zero-length file is reported as empty and is not retried, unlike
                // onFailure.
                if (file != null && file.exists() && file.length() > 0) {
                    retryCount = 0;
                    String saveDir = FileUtil.getStorageDir(FaultRecordLogActivity.this);
                    File isc = new File(saveDir, "iscFiles");
                    // Copies the received file, named by the entry's save name, from app-internal
                    // storage into the iscFiles folder of the storage directory.
                    FileUtil.copyFile(mContext.getFilesDir().getPath(), isc.getPath(), upload.getSaveName());
                    // A media scan broadcast for the copied file so other apps can see it without
                    // a rescan.
                    Intent _intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri _uri = Uri.fromFile(new File(isc.getPath(), upload.getSaveName()));
                    _intent.setData(_uri);
                    sendBroadcast(_intent);
                    showShort(ResourceUtils.getString(R.string.I18N_COMMON_DOWNLOAD_DOWNLOAD_SUCCESS, upload.getName()));
                    handler.sendEmptyMessage(4);
                } else {
                    dismissProgressDialog();
                    downloadButton.setEnabled(true);
                    showShort(ResourceUtils.getString(R.string.I18N_COMMON_DOWNLOAD_DOWNLOAD_EMPTY, upload.getName()));
                }
            }


            @Override
            public void onFailure() {
                //3次未读取到数据则失败
                if (retryCount < 3) {
                    retryCount++;
                    handler.sendEmptyMessageDelayed(3, 200);
                } else {
                    retryCount = 0;
                    dismissProgressDialog();
                    downloadButton.setEnabled(true);
                    showShort(ResourceUtils.getString(R.string.I18N_COMMON_DOWNLOAD_DOWNLOAD_FAILED, upload.getName()));
                }
            }

            @Override
            public void onLoading(long current, long total) {
                // Skips updates until the total is known, which also avoids dividing by zero. For
                // example, 512 of 2048 bytes gives 0.25, shown as 25%.
                if (total != 0) {
                    NumberFormat format = NumberFormat.getPercentInstance();
                    format.setMinimumFractionDigits(0);
                    showProgressDialog(upload.getName() + ResourceUtils.getString(R.string.I18N_COMMON_DOWNLOAD_HAS_DOWNLOAD) + " " + format.format(current / (double) total) + " ...");
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
