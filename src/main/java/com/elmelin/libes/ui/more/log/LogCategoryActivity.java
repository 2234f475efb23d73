/*
 * Runs the log download screen: two rows open the regular log and fault record screens, and a
 * title-bar button downloads every "one-key" log entry in turn. On creation and after a result
 * from request code 100, loadLogList reads the device's log list over Modbus and keeps the one-key
 * entries in logUploads. A confirmed prompt starts a Handler state machine that walks that list.
 * For each entry it sends a Modbus write that selects the entry, then pulls the file over YMODEM,
 * each stage with its own retries. When the list is exhausted it offers to open the
 * downloaded-file list.
 */
package com.elmelin.libes.ui.more.log;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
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
import com.elmelin.libbase.utils.FileUtil;
import com.elmelin.libbase.utils.ProtocolUtil;
import com.elmelin.libbase.widget.PromptDialog;
import com.elmelin.libes.R;
import com.elmelin.util.common.ByteUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.libsd.ui.more.log.LogDownloadActivity;
import com.elmelin.libsd.ui.more.log.LogFileListActivity;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 日志导出模块
 */
public class LogCategoryActivity extends BaseTitleActivity implements View.OnClickListener {

  private LinearLayout regularLogLayout;
  private LinearLayout faultRecordLogLayout;
  /**
   * Shared by loadLogList and downloadRecord; downloadRecord replaces it with a new client on
   * every attempt.
   */
  private AES128ModbusClient modbusClient;
  /**
   * Kept in a field only so onDestroy can cancel a transfer that is still running.
   */
  private YmodemClient ymodemClient;
  /**
   * Holds only entries flagged one-key; the handler's index walks it, so reloading it during a run
   * changes what later steps pick.
   */
  private ArrayList<LogUpload> logUploads = new ArrayList<>();

  @Override protected int getRootView() {
    return R.layout.libes_activity_log_category;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initView();
    initData();
    initAction();
    loadLogList();
  }

  @Override protected void onDestroy() {
    // Drops the queued steps and retries and stops a transfer under way, so the run does not go
    // on for a closed screen.
    handler.removeCallbacksAndMessages(null);
    if (ymodemClient != null && ymodemClient.isDownloading()) {
      ymodemClient.cancel();
    }
    super.onDestroy();
  }

  private void initAction() {
    mRigthText.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        showOneKeyDownloadPrompt();
      }
    });
    regularLogLayout.setOnClickListener(this);
    faultRecordLogLayout.setOnClickListener(this);
  }

  private void initView() {
    regularLogLayout = (LinearLayout) findViewById(R.id.libes_ll_regular_log);
    faultRecordLogLayout = (LinearLayout) findViewById(R.id.libes_ll_fault_record_log);
  }

  private void initData() {
    setTitle(ResourceUtils.getString(R.string.I18N_COMMON_LOG_DOWNLOAD));
    mRigthText.setVisibility(View.VISIBLE);
    // Shows the title-bar button as an icon glyph with no text; tapping it opens the one-key
    // prompt.
    mRigthText.setIcon("&#xe6b9;");
    mRigthText.setText("");
  }

  @Override public void onClick(View v) {
    if (v.getId() == R.id.libes_ll_regular_log) {
      LogDownloadActivity.launch(this, ResourceUtils.getString(R.string.I18N_COMMON_REGULAR_LOG));
    } else if (v.getId() == R.id.libes_ll_fault_record_log) {
      FaultRecordLogActivity.launch(this);
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == 100 && resultCode == RESULT_OK) {
      loadLogList();
    }
  }

  /**
   * Failures are ignored, and a null or empty parsed list leaves the previous entries in place, so
   * a failed refresh never empties the list.
   */
  private void loadLogList() {
    if (modbusClient == null) {
      modbusClient = new AES128ModbusClient(mContext);
    }
    byte[] logCommand = ProtocolUtil.buildReadCommand(mContext, "\u67e5\u8be2\u65e5\u5fd7\u72b6\u6001");
    modbusClient.sendCommand(logCommand, new ModbusClient.OnBufferCompleteCallback() {
      @Override public void onSuccess(byte[] response) {
        byte[] value = ByteUtil.extractData(response);
        List<LogUpload> logUploadList = ProtocolUtil.parseLogUploads(value);
        if (logUploadList != null && logUploadList.size() > 0) {
          logUploads.clear();
          for (int i = 0; i < logUploadList.size(); i++) {
            LogUpload logUpload = logUploadList.get(i);
            if (logUpload.getIsOneKey()) {
              logUploads.add(logUpload);
            }
          }
        }
      }

      @Override public void onFailure(int errorCode) {
      }

      @Override public void onFinish() {
      }
    });
  }

  private void showOneKeyDownloadPrompt() {
    new PromptDialog(mContext, ResourceUtils.getString(R.string.I18N_COMMON_PROMPT),
        ResourceUtils.getString(R.string.I18N_COMMON_ONE_KEY_DOWNLOAD_TIP),
        new PromptDialog.OnButtonClickListener() {
          @Override public void onClick(boolean result, int resultCode) {
            if (result) {
              // Message 0 moves pendingIndex from -1 to 0, which starts the run at the first
              // entry; with an empty list it goes straight to the done prompt.
              handler.sendEmptyMessage(0);
            }
          }
        }).show();
  }

  /**
   * retryCount counts the write stage and transferRetryCount the YMODEM stage. Each is set to 0
   * after each success or final failure, so each stage gets at most 3 retries (4 attempts) per entry.
   */
  int retryCount = 0;
  private int transferRetryCount = 0;
  /**
   * Message codes: 0 advances to the next entry, 1 sends the select write, 2 starts the YMODEM
   * transfer, 3 ends the run. Each stage posts the next code, so only one entry is in progress at
   * a time.
   */
  @SuppressLint("HandlerLeak") Handler handler = new Handler() {

    private int pendingIndex = -1;
    private LogUpload pendingUpload;

    @Override public void handleMessage(Message msg) {
      // A reply still in flight when the screen was destroyed must not run the next step on it.
      if (isDestroyed()) {
        return;
      }
      // A lost link resets the index and both counters and posts nothing further, which ends the
      // run; the next prompt starts again from the first entry.
      if (!BaseApp.getInstance().getBluetooth().isConnected()) {
        pendingIndex = -1;
        retryCount = 0;
        transferRetryCount = 0;
        dismissProgressDialog();
        showShort(ResourceUtils.getString(R.string.I18N_COMMON_TOAST_BLUETOOTH_DISCONNECTED));
        return;
      }
      switch (msg.what) {
        case 0:
          pendingIndex++;
          if (pendingIndex < logUploads.size()) {
            pendingUpload = logUploads.get(pendingIndex);
            handler.sendEmptyMessage(1);
          } else {
            handler.sendEmptyMessage(3);
          }
          break;
        case 1:
          downloadRecord(pendingUpload);
          break;
        case 2:
          downloadByYmodem(pendingUpload);
          break;
        case 3:
          // Resetting the index here lets a later run start again at the first entry.
          pendingIndex = -1;
          showDownloadDonePrompt();
          break;
        default:
          break;
      }
    }
  };

  private void downloadByYmodem(final LogUpload upload) {
    ymodemClient = new YmodemClient(LogCategoryActivity.this);
    ymodemClient.download(upload, new YmodemClient.OnFileCompleteCallback() {
      @Override public void onFailure() {
        // A failed transfer repeats the select write as well, after 200 ms. A write success does
        // not reset transferRetryCount, so YMODEM failures add up across those repeats.
        if (transferRetryCount < 3) {
          transferRetryCount++;
          handler.postDelayed(new Runnable() {
            @Override public void run() {
              downloadRecord(upload);
            }
          }, 200L);
        } else {
          transferRetryCount = 0;
          showShort(
              ResourceUtils.getFormattedString(R.string.I18N_COMMON_DOWNLOAD_DOWNLOAD_FAILED,
                  upload.getName()));
          handler.sendEmptyMessageDelayed(0, 200L);
        }
      }

      @Override public void onLoading(long pos, long total) {
        // Skips the update when total is 0, which would divide by zero; e.g. pos 512 of total 2048
        // gives 0.25, shown as "25%" in the default locale.
        if (total != 0) {
          NumberFormat nt = NumberFormat.getPercentInstance();
          nt.setMinimumFractionDigits(0);
          showProgressDialog(upload.getName() + ResourceUtils.getString(R.string.I18N_COMMON_DOWNLOAD_HAS_DOWNLOAD)
              + nt.format(pos / (double) total) + "...");
        }
      }

      @Override public void onSuccess(File result) {
        transferRetryCount = 0;
        // A missing or zero-length file counts as empty rather than failed and is not retried.
        if (result != null && result.exists() && result.length() > 0) {
          // 把文件从内部存储移到外部存储
          String isc8Path = FileUtil.getRootPath(LogCategoryActivity.this);
          String sungrowPath = new File(isc8Path, "iscFiles").getPath();
          // Moves the entry's save name out of the app's files directory into the "iscFiles"
          // folder under the root path; the media scan broadcast then points at the moved file.
          FileUtil.moveFile(mContext.getFilesDir().getPath(), sungrowPath,
              upload.getSaveName());
          //通知系统，生成文件，插入媒体库
          Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
          intent.setData(Uri.fromFile(new File(sungrowPath, upload.getSaveName())));
          sendBroadcast(intent);
          showShort(
              ResourceUtils.getFormattedString(R.string.I18N_COMMON_DOWNLOAD_DOWNLOAD_SUCCESS, upload.getName()));
        } else {
          showShort(
              ResourceUtils.getFormattedString(R.string.I18N_COMMON_DOWNLOAD_DOWNLOAD_EMPTY, upload.getName()));
        }
        // Runs after both success and empty results, so the run always goes on to the next entry.
        handler.sendEmptyMessageDelayed(0, 200L);
      }

      @Override public void onFinish() {
      }
    });
  }

  final void downloadRecord(final LogUpload upload) {
    modbusClient = new AES128ModbusClient(mContext);
    showProgressDialog(ResourceUtils.getFormattedString(R.string.I18N_COMMON_DOWNLOAD_DOWNLOAD_RECORD,
        upload.getName()));
    // Non-cancelable so the user cannot close the dialog while the chain of posted steps is still
    // running.
    setProgressDialogCancelable(false);
    byte[] addrBytes = ByteUtil.intToBytes(upload.getAddress(), 2);
    byte[] lengthBytes = ByteUtil.intToBytes(1, 2);
    // The payload is 4 bytes: the value 1 in 2 bytes followed by the entry's address in 2 bytes.
    byte[] addrByteAll = ByteUtil.concat(lengthBytes, addrBytes);
    byte[] downloadBytes = ProtocolUtil.buildWriteCommand(mContext,
        "\u6570\u636e\u683c\u5f0f", addrByteAll, 2);
    modbusClient.sendCommand(downloadBytes, new ModbusClient.OnBufferCompleteCallback() {
      @Override public void onSuccess(byte[] response) {
        retryCount = 0;
        handler.sendEmptyMessageDelayed(2, 200L);
      }

      @Override public void onFailure(int errorCode) {
        // Retries at once, with no delay: with retryCount at 0, 1 and 2 the write is re-sent, and
        // the fourth failure gives up, skips the entry and resets both counters.
        if (retryCount < 3) {
          retryCount++;
          downloadRecord(upload);
        } else {
          retryCount = 0;
          transferRetryCount = 0;
          showShort(
              ResourceUtils.getFormattedString(R.string.I18N_COMMON_DOWNLOAD_DOWNLOAD_FAILED,
                  upload.getName()));
          handler.sendEmptyMessageDelayed(0, 200L);
        }
      }

      @Override public void onFinish() {
      }
    });
  }

  private void showDownloadDonePrompt() {
    // Dismisses the last progress dialog before the prompt, since no transfer step is left to
    // replace it.
    dismissProgressDialog();
    new PromptDialog(mContext, ResourceUtils.getString(R.string.I18N_COMMON_PROMPT),
        ResourceUtils.getString(R.string.I18N_COMMON_DOWNLOAD_DIALOG_DESC),
        new PromptDialog.OnButtonClickListener() {
          @Override public void onClick(boolean result, int resultCode) {
            if (result) {
              LogFileListActivity.launch(LogCategoryActivity.this);
            }
          }
        }).show();
  }
}
