/*
 * Shows generated-power records on two pages, a power curve and a bar chart, and fetches the
 * record files from a device over Bluetooth. A pull-to-refresh, a bar-chart date click or a curve
 * data-load request posts message 0 to one Handler. The Handler runs the download as a chain of
 * steps, and each Modbus or Ymodem callback posts the next message code. The shared LogRecordBean
 * holds which log addresses to request and the names of the received files, and loadRecordData
 * reads it to parse the files into the visible fragment. Page 0 uses charge address 236 alone;
 * page 1 fetches a charge file and then a discharge file, picked by the bar fragment's type.
 */
package com.elmelin.libsd.ui.history;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lzy.widget.tab.CircleIndicator;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.elmelin.libbase.application.BaseApp;
import com.elmelin.libbase.base.BaseActivity;
import com.elmelin.libbase.bean.AES128ModbusClient;
import com.elmelin.libbase.bean.LogUpload;
import com.elmelin.libbase.bean.ModbusClient;
import com.elmelin.libbase.bean.Operation;
import com.elmelin.libbase.bean.RecordBean;
import com.elmelin.libbase.bean.YmodemClient;
import com.elmelin.libbase.utils.FileUtil;
import com.elmelin.libbase.utils.NumberUtils;
import com.elmelin.libbase.utils.ProtocolUtil;
import com.elmelin.libsd.R;
import com.elmelin.libbase.adapter.MainViewPagerAdapter;
import com.elmelin.libsd.bean.LogRecordBean;
import com.elmelin.libsd.ui.history.generate.GenerateBarFragment;
import com.elmelin.libsd.ui.history.generate.PowerCurveFragment;
import com.elmelin.util.common.ByteUtil;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.res.ResourceUtils;
import com.elmelin.widget.BaseButton;
import com.elmelin.widget.BaseTitleView;
import com.elmelin.widget.exrecyclerview.swipe.SgSwipeRefreshLayout;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：发电记录
 */
public class GenerateRecordActivity extends BaseActivity {
    /**
     * The gesture only starts a download; its spinner is stopped at once and progress is shown in
     * the progress dialog instead.
     */
    private SgSwipeRefreshLayout refreshLayout;
    private ViewPager viewPager;
    private CircleIndicator indicator;
    /**
     * Titles indexed by page position, so the string array needs at least one entry per page (two
     * here).
     */
    private String[] tabNames;
    /**
     * Order fixes the page index: 0 is the curve and 1 is the bar chart, which onPageSelected and
     * onRefresh depend on.
     */
    private List<Fragment> fragments;
    private PowerCurveFragment powerCurveFragment;
    private GenerateBarFragment barFragment;
    private MainViewPagerAdapter pagerAdapter;
    private BaseButton backButton;
    private BaseTitleView titleView;
    /**
     * true：十六进制；false：十进制
     */
    private boolean hexTransEnabled = false;
    /**
     * Each command step creates a fresh client and overwrites this field.
     */
    private AES128ModbusClient modbusClient;
    /**
     * Holds the current charge and discharge log addresses and the file names received for them;
     * both the download chain and loadRecordData read it.
     */
    private LogRecordBean logRecord;
    /**
     * Kept so onDestroy can cancel a transfer still in progress.
     */
    private YmodemClient downloader;
    private int recordType = 0;
    /**
     * Set only by refresh and cleared at every end of the chain: a visibility or Bluetooth abort,
     * a failed select or rating step, or the last onFinish. Date clicks and curve load requests
     * post message 0 without checking it.
     */
    private boolean downloading = false;

    /**
     * initView must run first because initData and initAction both dereference the view fields it
     * fills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.libsd_activity_generate_record);
        initView();
        initData();
        initAction();
    }

    private void initView() {
        backButton = (BaseButton) findViewById(R.id.iconBack);
        titleView = (BaseTitleView) findViewById(R.id.title);
        refreshLayout = (SgSwipeRefreshLayout) findViewById(R.id.swipe_container);
        viewPager = (ViewPager) findViewById(R.id.vp_pages);
        indicator = (CircleIndicator) findViewById(R.id.ci_indicator);
    }

    private void initAction() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                titleView.setText(tabNames[position] + "");
                // Page 0 resets the charge address to 236 so the next message 0 takes the curve
                // path; changing page does not itself start a download.
                if (position == 0) {
                    LogUpload chargeLogUpload = ProtocolUtil.getLogUpload(236);
                    logRecord.setChargeLogUpload(chargeLogUpload);
                } else {
                    // Page 1 restores the address pair that matches the bar fragment's current
                    // type.
                    setLogUploadByType(barFragment.getType());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // On the bar page the pair is re-applied from the fragment's type, so the download
                // always matches the chart being shown.
                if (viewPager.getCurrentItem() == 1) {
                    setLogUploadByType(barFragment.getType());
                }
                refreshLayout.setRefreshing(false);
                // A second pull while a chain is running is ignored here.
                if (downloading) {
                    return;
                }
                downloading = true;
                handler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * The charge address starts at 236 to match page 0, which is shown first.
     */
    private void initData() {
        tabNames = getResources().getStringArray(R.array.libsd_barchart_name_list);
        titleView.setText(tabNames[0]);
        logRecord = new LogRecordBean();
        LogUpload chargeLogUpload = ProtocolUtil.getLogUpload(236);
        logRecord.setChargeLogUpload(chargeLogUpload);

        fragments = new ArrayList<Fragment>();
        barFragment = new GenerateBarFragment();
        // A date click changes the type, sets the matching address pair and starts a chain right
        // away.
        barFragment.setDateClickListener(new GenerateBarFragment.OnDateClickListener() {
            @Override
            public void onDateClick(int type) {
                setLogUploadByType(type);
                handler.sendEmptyMessage(0);
            }
        });
        powerCurveFragment = new PowerCurveFragment();
        // The chain follows whatever charge address is current when the request arrives.
        powerCurveFragment.setDataLoadListener(new PowerCurveFragment.DataLoadListener() {
            @Override
            public void onDataLoad() {
                handler.sendEmptyMessage(0);
            }
        });
        fragments.add(powerCurveFragment);
        fragments.add(barFragment);
        pagerAdapter = new MainViewPagerAdapter(this, getSupportFragmentManager(),
                fragments);
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);
    }

    /**
     * Runs each download step by message code: 0 starts, 1→2→10→20 handles the charge file,
     * 31→32→33→34 the discharge file. Each step posts the next code from its callback, so steps
     * run one at a time in this order on the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Checked on every message, so leaving the screen stops the chain at its next step and
            // closes the dialog.
            if (!mIsVisitable) {
                downloading = false;
                dismissProgressDialog();
                return;
            }
            // Also checked before every step, so losing the link mid-chain ends the download with
            // a toast.
            if (!BaseApp.getInstance().getBluetooth().isConnected()) { // 判断蓝牙是否连接
                showLong(ResourceUtils.getString(R.string.I18N_COMMON_TOAST_BLUETOOTH_DISCONNECTED));
                downloading = false;
                dismissProgressDialog();
                return;
            }
            switch (msg.what) {
                case 0:
                    // Made non-cancelable so the dialog stays until the chain itself ends and
                    // closes it.
                    showProgressDialog(R.string.I18N_COMMON_MESSAGE_DOWNLOAD_RECORD);
                    setProgressDialogCancelable(false);
                    // With address 236 the rated power is read first and its callback posts 1; any
                    // other address goes straight to the format step.
                    if (logRecord != null && 236 == logRecord.getChargeLogUpload().getAddress()) {
                        recordType = 0;
                        getPowerRating();
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                    break;
                case 1:
                    setHexTrans();
                    break;
                case 2:
                    getHexTrans();
                    break;
                case 10:
                    downloadRecord();
                    break;
                case 20:
                    startDownload();
                    break;
                case 31:
                    setDischargeHexTrans();
                    break;
                case 32:
                    getDischargeHexTrans();
                    break;
                case 33:
                    downloadDischargeRecord();
                    break;
                case 34:
                    startDischargeDownload();
                    break;
            }
        }

    };

    /**
     * On the bar path a received file's name is stored but not shown yet; onFinish then posts 31
     * to fetch the discharge file.
     */
    private void startDownload() {
        downloader = new YmodemClient(this);
        // Clearing first stops a name from an earlier download from being parsed when this one
        // brings no data.
        logRecord.setChargeLogFileName(null);
        downloader.download(logRecord.getChargeLogUpload(), new YmodemClient.OnFileCompleteCallback() {
            @Override
            public void onSuccess(File destFile) {
                // A missing or zero-length file counts as "no data", not as a failure. The charge
                // file name, cleared when the download started, is set only when a non-empty file
                // arrives.
                if (destFile != null && destFile.exists() && destFile.length() > 0) {
                    logRecord.setChargeLogFileName(destFile.getName());
                    // Only the curve path loads here; the bar path waits for the discharge file
                    // because loadRecordData needs both names.
                    if (logRecord != null && logRecord.getChargeLogUpload() != null
                            && 236 == logRecord.getChargeLogUpload().getAddress()) {
                        showShort(R.string.I18N_COMMON_RECORD_READ_SUCCESS);
                        loadRecordData();
                    }
                } else if (logRecord != null && 236 == logRecord.getChargeLogUpload().getAddress()) {
                    loadRecordData();
                    showShort(R.string.I18N_COMMON_NO_DATA);
                }
            }

            @Override
            public void onFailure() {
                // Only reports the failure; the downloading flag and the dialog are not touched
                // here.
                showShort(R.string.I18N_COMMON_RECORD_READ_FAILURE);
            }

            @Override
            public void onLoading(long progress, long total) {
                NumberFormat format = NumberFormat.getPercentInstance();
                format.setMinimumFractionDigits(0);
                // Example: 512 of 2048 gives 0.25, shown as "25%" by the percent formatter. A
                // total of zero makes this double division NaN or infinity, not an exception.
                double percent = progress / (double) total;
                LogUtil.log(TAG, "progress = " + progress + ";total=" + total
                        + ";percent =" + percent);
                // The label tells the curve download apart from the charge half of the bar
                // download.
                if (logRecord != null && 236 == logRecord.getChargeLogUpload().getAddress()) {
                    String hasDownload = ResourceUtils.getString(R.string.I18N_COMMON_MESSAGE_HAS_DOWNLOAD);
                    showProgressDialog(hasDownload + " " + format.format(percent) + " ...");
                } else {
                    String dataDownload = ResourceUtils.getString(R.string.I18N_COMMON_QUERY_CHARGE_DATA);
                    showProgressDialog(dataDownload + " " + format.format(percent) + " ...");
                }
            }

            @Override
            public void onFinish() {
                // The curve path ends the chain here; the bar path keeps the dialog and flag and
                // moves on to the discharge format step.
                if (logRecord != null && 236 == logRecord.getChargeLogUpload().getAddress()) {
                    downloading = false;
                    dismissProgressDialog();
                } else {
                    handler.sendEmptyMessage(31);
                }
            }
        });
    }

    /**
     * Last step of the bar chain; its onFinish always clears the flag and closes the dialog.
     */
    private void startDischargeDownload() {
        downloader = new YmodemClient(this);
        downloader.download(logRecord.getDischargeLogUpload(), new YmodemClient.OnFileCompleteCallback() {
            @Override
            public void onSuccess(File destFile) {
                // If the charge file also arrived, both names are set now and loadRecordData draws
                // the bars.
                if (destFile != null && destFile.exists() && destFile.length() > 0) {
                    logRecord.setDischargeLogFileName(destFile.getName());
                    showShort(R.string.I18N_COMMON_RECORD_READ_SUCCESS);
                    loadRecordData();
                } else {
                    // With no discharge data, the charge name is cleared and the discharge address
                    // dropped, so the bars show empty. The address is set again the next time
                    // setLogUploadByType runs (page 1 selection, refresh on page 1, or a date
                    // click).
                    logRecord.setChargeLogFileName(null);
                    logRecord.setDischargeLogUpload(null);
                    loadRecordData();
                    showShort(R.string.I18N_COMMON_NO_DATA);
                }
            }

            @Override
            public void onFailure() {
                showShort(R.string.I18N_COMMON_RECORD_READ_FAILURE);
            }

            @Override
            public void onLoading(long progress, long total) {
                NumberFormat format = NumberFormat.getPercentInstance();
                format.setMinimumFractionDigits(0);
                double percent = progress / (double) total;
                LogUtil.log(TAG, "progress = " + progress + ";total=" + total
                        + ";percent =" + percent);
                String dataDownload = ResourceUtils.getString(R.string.I18N_COMMON_QUERY_DISCHARGE_DATA);
                showProgressDialog(dataDownload + " " + format.format(percent) + " ...");
            }

            @Override
            public void onFinish() {
                downloading = false;
                dismissProgressDialog();
            }
        });
    }

    /**
     * 加载发电记录数据到界面
     */
    private void loadRecordData() {
        // The branch is chosen by the charge address, not by the page index; 236 means the curve.
        if (236 == logRecord.getChargeLogUpload().getAddress()) { // 发电曲线
            if (TextUtils.isEmpty(logRecord.getChargeLogFileName())) {
                powerCurveFragment.setData(null, 0);
            } else {
                // hexTransEnabled, as set by the last format read, picks which parser reads the
                // file.
                List<RecordBean> recordList = hexTransEnabled ? FileUtil
                        .parseRecordsFromFile(mContext, logRecord.getChargeLogFileName(),
                                "yyyy-MM-dd", 3, 2)
                        : FileUtil.parseRecords(mContext, logRecord.getChargeLogFileName(),
                        "yyyy-MM-dd");
                powerCurveFragment.setData(recordList, 0);
            }
        } else {
            // Both files are needed; if either name is missing, the chart is cleared.
            if (TextUtils.isEmpty(logRecord.getChargeLogFileName())
                    || TextUtils.isEmpty(logRecord.getDischargeLogFileName())) {
                barFragment.showRecords(null, null, 0);
                return;
            }
            int dateType;
            String dateFormat;
            // Type 0 maps to "yyyy-MM" with date type 2, types 1 and 2 to "yyyy" with date type 1,
            // and any other type falls back to the type 0 mapping.
            if (barFragment.getType() == 0) {
                dateType = 2;
                dateFormat = "yyyy-MM";
            } else if (barFragment.getType() == 1 || barFragment.getType() == 2) {
                dateType = 1;
                dateFormat = "yyyy";
            } else {
                dateType = 2;
                dateFormat = "yyyy-MM";
            }
            // Both lists use the same format and date type so the charge and discharge bars line
            // up.
            List<RecordBean> chargeRecordList = hexTransEnabled ? FileUtil.parseRecordsFromFile(mContext,
                    logRecord.getChargeLogFileName(), dateFormat, dateType, 4)
                    : FileUtil.parseRecords(mContext, logRecord.getChargeLogFileName(), dateFormat);
            List<RecordBean> dischargeRecordList = hexTransEnabled ? FileUtil.parseRecordsFromFile(
                    mContext, logRecord.getDischargeLogFileName(), dateFormat, dateType, 4)
                    : FileUtil.parseRecords(mContext, logRecord.getDischargeLogFileName(),
                    dateFormat);
            barFragment.showRecords(chargeRecordList, dischargeRecordList, 0);
        }
    }

    /**
     * 设置日志上传地址参数
     */
    private void setLogUploadByType(int type) {
        // Maps type 0 to 211/212, 1 to 213/214 and 2 to 215/216 (charge/discharge); any other type
        // leaves both addresses unchanged.
        if (type == 0) {
            LogUpload chargeLogUpload = ProtocolUtil.getLogUpload(211);
            logRecord.setChargeLogUpload(chargeLogUpload);
            LogUpload dischargeLogUpload = ProtocolUtil.getLogUpload(212);
            logRecord.setDischargeLogUpload(dischargeLogUpload);
        } else if (type == 1) {
            LogUpload chargeLogUpload = ProtocolUtil.getLogUpload(213);
            logRecord.setChargeLogUpload(chargeLogUpload);
            LogUpload dischargeLogUpload = ProtocolUtil.getLogUpload(214);
            logRecord.setDischargeLogUpload(dischargeLogUpload);
        } else if (type == 2) {
            LogUpload chargeLogUpload = ProtocolUtil.getLogUpload(215);
            logRecord.setChargeLogUpload(chargeLogUpload);
            LogUpload dischargeLogUpload = ProtocolUtil.getLogUpload(216);
            logRecord.setDischargeLogUpload(dischargeLogUpload);
        }
    }

    /**
     * 设置数据格式；0: 十进制; 1: 十六进制；
     */
    private void setHexTrans() {
        // Writes the value 1 as two bytes. The chain moves on from onFinish and ignores the reply,
        // so the next step reads back what the device actually reports.
        modbusClient = new AES128ModbusClient(mContext);
        byte[] value = ByteUtil.toBytes(1, 2);
        byte[] data = ProtocolUtil.buildCommand(mContext, "\u6570\u636e\u683c\u5f0f",
                value, 1);
        modbusClient.sendCommand(data, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] buffer) {
            }

            @Override
            public void onFinish() {
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onFailure(int statusCode) {
            }
        });
    }

    /**
     * 获取数据格式类型
     */
    private void getHexTrans() {
        // Only a reply equal to exactly 1 enables the hex parser; a null buffer, any other value
        // or a failure leaves it off. onFinish then posts 10.
        modbusClient = new AES128ModbusClient(mContext);
        byte[] data = ProtocolUtil.buildDataFormatCommand(mContext, "\u6570\u636e\u683c\u5f0f");
        modbusClient.sendCommand(data, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] buffer) {
                if (buffer != null && ByteUtil.toInt(buffer) == 1) {
                    hexTransEnabled = true;
                } else {
                    hexTransEnabled = false;
                }
            }

            @Override
            public void onFinish() {
                handler.sendEmptyMessage(10);
            }

            @Override
            public void onFailure(int statusCode) {
                hexTransEnabled = false;
            }
        });
    }

    /**
     * 下载充电记录文件
     */
    private void downloadRecord() {
        // Writes the charge log address to the device as a two-byte value; success schedules the
        // Ymodem transfer after 200 ms.
        modbusClient = new AES128ModbusClient(mContext);
        byte[] data = ProtocolUtil.buildCommand(mContext, "\u529f\u80fd\u9009\u62e9",
                ByteUtil.toBytes(logRecord.getChargeLogUpload().getAddress(), 2),
                1);
        modbusClient.sendCommand(data, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] buffer) {
                handler.sendEmptyMessageDelayed(20, 200L);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(int statusCode) {
                // A failed write ends the whole chain, so the file transfer never starts.
                downloading = false;
                dismissProgressDialog();
                showShort(R.string.I18N_COMMON_RECORD_READ_FAILURE);
            }
        });
    }

    /**
     * 设置放电数据格式参数
     */
    private void setDischargeHexTrans() {
        // Same write as setHexTrans, repeated before the discharge file; onFinish posts 32.
        modbusClient = new AES128ModbusClient(mContext);
        byte[] value = ByteUtil.toBytes(1, 2);
        byte[] data = ProtocolUtil.buildCommand(mContext, "\u6570\u636e\u683c\u5f0f",
                value, 1);
        modbusClient.sendCommand(data, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] buffer) {

            }

            @Override
            public void onFinish() {
                handler.sendEmptyMessage(32);
            }

            @Override
            public void onFailure(int statusCode) {

            }
        });
    }

    /**
     * 获取数据格式类型
     */
    private void getDischargeHexTrans() {
        // The result overwrites hexTransEnabled, and loadRecordData then uses that value to parse
        // both the charge and the discharge file.
        modbusClient = new AES128ModbusClient(mContext);
        byte[] data = ProtocolUtil.buildDataFormatCommand(mContext, "\u6570\u636e\u683c\u5f0f");
        modbusClient.sendCommand(data, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] buffer) {
                if (buffer != null && ByteUtil.toInt(buffer) == 1) {
                    hexTransEnabled = true;
                } else {
                    hexTransEnabled = false;
                }
            }

            @Override
            public void onFinish() {
                handler.sendEmptyMessage(33);
            }

            @Override
            public void onFailure(int statusCode) {
                hexTransEnabled = false;
            }
        });
    }

    /**
     * 下载放电记录文件
     */
    private void downloadDischargeRecord() {
        // Same as downloadRecord but writes the discharge address; success schedules message 34
        // after 200 ms.
        modbusClient = new AES128ModbusClient(mContext);
        byte[] data = ProtocolUtil.buildCommand(mContext, "\u529f\u80fd\u9009\u62e9",
                ByteUtil.toBytes(logRecord.getDischargeLogUpload().getAddress(), 2),
                1);
        modbusClient.sendCommand(data, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onSuccess(byte[] buffer) {
                handler.sendEmptyMessageDelayed(34, 200L);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(int statusCode) {
                // A failure here ends the chain before the discharge transfer, so the bars keep
                // their previous data.
                downloading = false;
                dismissProgressDialog();
                showShort(R.string.I18N_COMMON_RECORD_READ_FAILURE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages, including the 200 ms delayed transfer steps, so no queued step
        // runs after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        if (downloader != null && downloader.isDownloading()) {
            downloader.cancel();
        }
    }

    /**
     * Uses its own client rather than the field. A reading of 65535 is skipped and leaves the
     * stored rating as it was; a reading of 0 is replaced by 125. The value is then combined with
     * the operation's base value and stored app-wide.
     */
    private void getPowerRating() {
        byte[] data = ProtocolUtil.buildPowerRatingCommand(
                this, "SD/\u989d\u5b9a\u8f93\u51fa\u529f\u7387");
        new AES128ModbusClient(mContext).sendCommand(data,
                new ModbusClient.OnBufferCompleteCallback() {
                    // Set by onFailure so that onFinish does not post step 1 after the chain has
                    // already been ended.
                    private boolean failed = false;

                    @Override
                    public void onSuccess(byte[] buffer) {
                        if (buffer != null) {
                            LogUtil.log(TAG, "readSD125HVPowerRating="
                                    + ByteUtil.toInt(buffer));
                            int powerRating = ByteUtil.toInt(buffer);
                            if (powerRating != 65535) {
                                if (powerRating == 0) {
                                    powerRating = 125;
                                }
                                Operation operation = ProtocolUtil.getOperation(mContext,
                                        "SD/\u989d\u5b9a\u8f93\u51fa\u529f\u7387");
                                if (operation != null) {
                                    BaseApp.getInstance().setPowerRating(NumberUtils.calculatePowerRating(
                                            operation.getBaseValue(), powerRating
                                    ));
                                }
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Only a successful read moves on to the format step.
                        if (!failed) {
                            handler.sendEmptyMessage(1);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode) {
                        failed = true;
                        downloading = false;
                        dismissProgressDialog();
                        showShort(R.string.I18N_COMMON_RECORD_READ_FAILURE);
                    }
                });
    }

}
