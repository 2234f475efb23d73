/*
 * Lists the device's logs fetched over Modbus and downloads the checked ones one at a time.
 * onCreate posts message 10, which sends the log-status query and loads the result into logUploads
 * and the adapter. A download click posts step 0, and the handler walks logUploads. For each
 * checked entry, step 1 writes the log's address to request it and step 2 passes it to
 * YmodemClient with a DownloadCallback, which posts step 0 again when it finishes. Step 3 ends the
 * pass. The handler, retryCount and downloadPending are shared with DownloadCallback, and each
 * message first checks the Bluetooth link.
 */
package com.elmelin.libsd.ui.more.log;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elmelin.libbase.application.BaseApp;
import com.elmelin.libbase.base.BaseTitleActivity;
import com.elmelin.libbase.bean.AES128ModbusClient;
import com.elmelin.libbase.bean.DividerItemDecoration;
import com.elmelin.libbase.bean.LogUpload;
import com.elmelin.libbase.bean.ModbusClient;
import com.elmelin.libbase.bean.YmodemClient;
import com.elmelin.libbase.utils.ProtocolUtil;
import com.elmelin.libbase.widget.PromptDialog;
import com.elmelin.libsd.R;
import com.elmelin.libsd.adapter.more.LogDownloadListAdapter;
import com.elmelin.util.common.ByteUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.BaseButton;

import java.util.ArrayList;
import java.util.List;

public class LogDownloadActivity extends BaseTitleActivity implements View.OnClickListener {

    private BaseButton downloadButton;

    private CheckBox checkAllBox;

    private RecyclerView listView;

    private View emptyView;

    private LogDownloadListAdapter adapter;

    private AES128ModbusClient modbusClient;

    private YmodemClient ymodemClient;

    private List<LogUpload> logUploads = new ArrayList<>();

    private BaseApp app;

    /**
     * Set back to true by each download click and cleared by DownloadCallback when a file is
     * saved; it stays true if nothing was saved in the pass.
     */
    boolean downloadPending = true;
    /**
     * Failures for the current log, counted across both the Modbus request and the YMODEM
     * transfer; step 1 sets it back to 0 for each log.
     */
    int retryCount = 0;

    // 0: pick the next checked log, 1: request it, 2: receive it over YMODEM, 3: all done, 10: query the log list
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        // Position in logUploads of the log being handled; -1 before a pass so the first step 0
        // lands on index 0. Reset to -1 by step 3 or on link loss so the next click starts over.
        private int uploadIndex = -1;
        // Entry picked by step 0 and read by steps 1 and 2.
        private LogUpload pendingUpload;

        @Override
        public void handleMessage(Message msg) {
            // When the link is down nothing further is posted, so the chain stops here, and the
            // progress dialog is closed.
            if (!BaseApp.getInstance().getBluetooth().isConnected()) {
                uploadIndex = -1;
                dismissProgressDialog();
                showShort(ResourceUtils.getString(R.string.I18N_COMMON_TOAST_BLUETOOTH_DISCONNECTED));
                if (logUploads == null || logUploads.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                return;
            }
            switch (msg.what) {
                case 0:
                    // Example with three logs where only index 1 is checked: -1 goes to 0, which
                    // is unchecked, so step 0 is posted again. It then goes to 1, which is
                    // checked, so step 1 runs. After the callback it goes to 2, which is
                    // unchecked, and then to 3, which is not below the size of 3, so step 3 is
                    // posted.
                    uploadIndex++;
                    if (uploadIndex < logUploads.size()) {
                        if (logUploads.get(uploadIndex).isChecked()) {
                            pendingUpload = logUploads.get(uploadIndex);
                            handler.sendEmptyMessage(1);
                        } else {
                            handler.sendEmptyMessage(0);
                        }
                    } else {
                        handler.sendEmptyMessage(3);
                    }
                    break;
                case 1:
                    retryCount = 0;
                    startDownload(pendingUpload);
                    break;
                case 2:
                    startYmodemDownload(pendingUpload);
                    break;
                case 3:
                    uploadIndex = -1;
                    downloadButton.setEnabled(true);
                    dismissProgressDialog();
                    // If downloadPending is still true, no file was saved in this pass, so the
                    // pass ends without the prompt; the button is already re-enabled above.
                    if (downloadPending) {
                        return;
                    }
                    new PromptDialog(mContext, ResourceUtils.getString(R.string.I18N_COMMON_PROMPT),
                            ResourceUtils.getString(R.string.I18N_COMMON_DOWNLOAD_DIALOG_DESC),
                            new PromptDialog.OnButtonClickListener() {
                                @Override
                                public void onClick(boolean isCancel, int customizeEvent) {
                                    // The file list opens only when the listener reports isCancel
                                    // as true.
                                    if (isCancel) {
                                        LogFileListActivity.launch(LogDownloadActivity.this);
                                    }
                                }
                            }).show();
                    break;
                case 10:
                    // Reuses an existing client and creates one only the first time.
                    if (modbusClient == null) {
                        modbusClient = new AES128ModbusClient(mContext);
                    }
                    byte[] sc = ProtocolUtil.getCommand(mContext, "查询日志状态");
                    modbusClient.sendCommand(sc, new ModbusClient.OnBufferCompleteCallback() {
                        @Override
                        public void onSuccess(byte[] bytes) {
                            // The list is replaced by whatever the parser returns, or by an empty
                            // list when that is null; later steps and the bulk check read logUploads directly.
                            logUploads = ProtocolUtil.parseLogUploads(ByteUtil.bytesToHex(bytes));
                            if (logUploads == null) {
                                logUploads = new ArrayList<>();
                            }
                            // The adapter is replaced only by a non-empty result. With an empty
                            // result, the empty view is hidden if the adapter still holds earlier
                            // items and shown otherwise.
                            if (logUploads != null && logUploads.size() > 0) {
                                adapter.setUploadList(logUploads);
                                adapter.notifyDataSetChanged();
                            } else if (adapter.getItemCount() > 0) {
                                emptyView.setVisibility(View.GONE);
                            } else {
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }

                        // A failed query leaves logUploads and the list unchanged.
                        @Override
                        public void onFailure(int errorCode) {

                        }

                        @Override
                        public void onFinish() {

                        }

                    });
                    break;
            }
        }
    };


    @Override
    protected int getRootView() {
        return R.layout.libsd_activity_log_download;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initAction();
        // Message 10 loads the log list as soon as the screen opens.
        handler.sendEmptyMessage(10);
    }


    private void initAction() {
        downloadButton.setOnClickListener(this);

        adapter.setCheckListener(new LogDownloadListAdapter.OnUploadCheckListener() {
            @Override
            public void onChecked(boolean checked) {
                // Checking any item enables the button. Unchecking one keeps the button enabled
                // only while another item is still checked, and clears check-all.
                if (checked) {
                    downloadButton.setEnabled(checked);
                } else {
                    downloadButton.setEnabled(computeSelectionState(checked));
                    // the tag keeps the check-all listener from touching the items
                    checkAllBox.setTag(false);
                    checkAllBox.setChecked(checked);
                    checkAllBox.setTag(true);
                }
            }
        });

        checkAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A false tag means the change came from an item, so the items are left alone.
                if ((boolean) checkAllBox.getTag()) {
                    downloadButton.setEnabled(isChecked);
                    setAllChecked(isChecked);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        mRigthText.setOnClickListener(this::openFileList);
    }

    private void initData() {
        setTitle(ResourceUtils.getString(R.string.I18N_COMMON_REGULAR_LOG));
        mRigthText.setVisibility(View.VISIBLE);
        mRigthText.setText(ResourceUtils.getString(R.string.I18N_COMMON_FILE_LIST_TITLE));
        // The category name from launch replaces the title set a few lines above.
        setTitle(getIntent().getStringExtra("log_category_name"));
        // The tag must exist before any check change, because the listener casts it to boolean.
        checkAllBox.setTag(true);
        app = BaseApp.getInstance();
        adapter = new LogDownloadListAdapter(mContext);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        listView.setLayoutManager(layoutManager);
        DividerItemDecoration divider = new DividerItemDecoration(getResources().getDrawable(R.drawable.libsd_shape_divider_line), true, true);
        listView.addItemDecoration(divider);
        listView.setAdapter(adapter);
    }


    private void initView() {
        downloadButton = findViewById(R.id.btn_download);
        checkAllBox = findViewById(R.id.cb_all_checked);
        listView = findViewById(R.id.rv_download_list);
        emptyView = findViewById(R.id.empty_view);
    }

    private void setAllChecked(boolean checked) {
        for (LogUpload logUpload : logUploads) {
            logUpload.setChecked(checked);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == downloadButton.getId()) {
            // The button stays disabled until step 3 re-enables it.
            downloadPending = true;
            downloadButton.setEnabled(false);
            handler.sendEmptyMessage(0);
        }
    }

    final void startDownload(LogUpload upload) {
        // A new client is made for each request, replacing the one created by message 10.
        modbusClient = new AES128ModbusClient(mContext);
        showProgressDialog(ResourceUtils.formatString(R.string.I18N_COMMON_DOWNLOAD_DOWNLOAD_RECORD, upload.getName()));
        setProgressDialogCancelable(false);

        // The payload is four bytes: type 1 in two bytes, then the log's address in two bytes.
        byte[] sn = ByteUtil.intToBytes(upload.getAddress(), 2);
        byte[] type = ByteUtil.intToBytes(1, 2);
        byte[] arguments = ByteUtil.concat(type, sn);
        byte[] sc = ProtocolUtil.getWriteCommand(mContext, "数据格式", arguments, 2);
        modbusClient.sendCommand(sc, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] bytes) {
                // The device gets 200 ms before step 2 starts the YMODEM transfer.
                handler.sendEmptyMessageDelayed(2, 200);
            }

            @Override
            public void onFailure(int errorCode) {
                // Retries call this method again at once, which builds a new client and redraws
                // the dialog. After the third retry it shows a failure and posts step 0 to skip to
                // the next log.
                if (retryCount < 3) {
                    retryCount++;
                    startDownload(upload);
                } else {
                    showShort(ResourceUtils.formatString(R.string.I18N_COMMON_DOWNLOAD_DOWNLOAD_FAILED, upload.getName()));
                    handler.sendEmptyMessageDelayed(0, 200);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * Returns !isChecked if any item differs from isChecked, and isChecked otherwise. Called with
     * false and two items of which one is still checked, it returns true, so the button stays
     * enabled.
     */
    private boolean computeSelectionState(boolean isChecked) {
        boolean state = isChecked;
        for (LogUpload logUpload : logUploads) {
            if (logUpload.isChecked() == !isChecked) {
                state = !isChecked;
                break;
            }
        }
        return state;
    }

    private void openFileList(View view) {
        LogFileListActivity.launch(this);
    }

    /**
     * The category name is read back in initData as the screen title.
     */
    public static void launch(Activity activity, String categoryName) {
        Intent intent = new Intent(activity, LogDownloadActivity.class);
        intent.putExtra("log_category_name", categoryName);
        activity.startActivity(intent);
    }

    private void startYmodemDownload(LogUpload upload) {
        // DownloadCallback continues the handler chain when the transfer ends.
        ymodemClient = new YmodemClient(this);
        ymodemClient.download(upload, new DownloadCallback(this, upload));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued steps and retries so the chain does not run after the screen is gone.
        handler.removeCallbacksAndMessages(null);
    }
}
