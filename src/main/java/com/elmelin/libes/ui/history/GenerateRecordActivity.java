/*
 * Downloads a charge log and a discharge log from a Bluetooth-connected device and draws them on
 * one of two pages, a power curve (page 0) and a bar chart (page 1). A run is a chain of Handler
 * messages: 0 optionally reads a power rating, then 1/2 write and read a format register, 10/20
 * select and Ymodem-download the charge log, and 31/32/33/34 repeat the format pair and fetch the
 * discharge log, after which loadChartData parses both files. Each step posts the next message
 * from its callback, so steps run strictly one after another on the handler's thread. The steps
 * share logRecord, which holds the current LogUpload pair and file names, plus hexTransSupported,
 * retryCount and the downloading flag.
 */
package com.elmelin.libes.ui.history;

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
import com.elmelin.libes.R;
import com.elmelin.libbase.adapter.MainViewPagerAdapter;
import com.elmelin.libsd.bean.LogRecordBean;
import com.elmelin.libes.ui.history.generate.GenerateBarFragment;
import com.elmelin.libes.ui.history.generate.PowerCurveFragment;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.common.ByteUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.BaseButton;
import com.elmelin.widget.BaseTitleView;
import com.elmelin.widget.exrecyclerview.swipe.SgSwipeRefreshLayout;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Visibility (mIsVisitable), progress dialogs, toasts and mContext come from BaseActivity and are
 * used by every step of the download chain.
 */
public class GenerateRecordActivity extends BaseActivity {

    private BaseButton backButton;
    private BaseTitleView titleView;
    private ViewPager viewPager;
    private CircleIndicator circleIndicator;
    private MainViewPagerAdapter pagerAdapter;
    /**
     * Index 0 is powerCurveFragment and index 1 is barFragment; the page index is also used to
     * pick titles and the LogUpload pair.
     */
    private List<Fragment> fragments;
    private GenerateBarFragment barFragment;
    private PowerCurveFragment powerCurveFragment;
    private SgSwipeRefreshLayout swipeRefreshLayout;
    /**
     * The LogUpload pair in here decides both what is downloaded and which fragment loadChartData
     * fills; page changes, refreshes and date clicks rewrite it before a run.
     */
    private LogRecordBean logRecord;
    /**
     * Replaced by a new instance at each format and selection step; getPowerRating uses its own
     * local client instead.
     */
    private AES128ModbusClient modbusClient;
    private YmodemClient ymodemClient;
    private String[] titles;
    /**
     * Set by each format read, so a run sets it twice; the value from the read after the charge
     * download is the one loadChartData sees.
     */
    private boolean hexTransSupported=false;   //是否按时间范围读取记录
    /**
     * Shared by all retrying steps; each step resets it to 0 on success or when giving up, so the
     * next step starts fresh. Because the check is retryCount < 3 before incrementing, a step is
     * tried at most four times: the first try plus retries at counts 1, 2 and 3.
     */
    private int retryCount=0;  //重试次数记录

    /**
     * Only the pull-to-refresh path checks this flag; date clicks and the power curve load
     * listener post message 0 without it.
     */
    private boolean downloading=false;  //是否正在下载
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive while the screen is not visible are dropped, and the run is
            // ended so that a later refresh can start a new one.
            if (!mIsVisitable) {
                downloading=false;
                dismissProgressDialog();
                return;
            }

            // Checked before every step, so a link that drops mid-run ends the run at the next
            // message rather than sending a command.
            if(!BaseApp.getInstance().getBluetooth().isConnected()){
                showLong(ResourceUtils.getString(R.string.I18N_COMMON_TOAST_BLUETOOTH_DISCONNECTED));
                downloading=false;
                dismissProgressDialog();
                return;
            }

            switch (msg.what){
                case 0:
                    showProgressDialog(R.string.I18N_COMMON_MESSAGE_DOWNLOAD_RECORD);
                    setProgressDialogCancelable(false);
                    // Either address matching the page-0 defaults (209 or 210) adds the rating
                    // read before the format steps; bar-chart pairs go straight to message 1.
                    if (logRecord!=null&&(209==logRecord.getChargeLogUpload().getAddress()||210==logRecord.getDischargeLogUpload().getAddress())){
                        // The rating read keeps its own count of up to 3 retries. The count is
                        // reset when it ends, and only a successful read moves on to message 1.
                        retryCount=0;
                        getPowerRating();
                    }else {
                        handler.sendEmptyMessage(1);
                    }
                    break;
                // First pass: write the format register, then read it back to decide how the
                // charge file will be parsed.
                case 1:
                    setHexTrans();
                    break;
                case 2:   //检查是否支持修改传输格式
                    getHexTrans();
                    break;
                // Reached one second after the charge transfer's onFinish, whether the transfer
                // succeeded or not, so the discharge half always runs once the charge step ends.
                case 31:
                    setHexTransAfterCharge();
                    break;
                case 32:   //检查是否支持修改传输格式
                    getHexTransAfterSet();
                    break;
                // Selects the discharge log on the device; message 34 then starts its transfer.
                case 33:
                    downloadDischargeRecord();
                    break;
                case 34:
                   startDischargeDownload();
                   break;
                case 10:   //下载bin文件
                   downloadRecord();
                   break;
                // Posted 200 ms after the charge log is selected, giving the device time before
                // the Ymodem transfer starts.
                case 20:
                   startDownload();
                   break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.libes_activity_generate_record);
        initView();
        initData();
        initAction();
    }

    private void initView(){
        backButton = findViewById(R.id.iconBack);
        titleView = findViewById(R.id.title);
        swipeRefreshLayout = findViewById(R.id.swipe_container);
        viewPager = findViewById(R.id.vp_pages);
        circleIndicator = findViewById(R.id.ci_indicator);
    }

    /**
     * Page changes only update logRecord; a download starts only from refresh, a date click or the
     * power curve's load listener.
     */
    private void initAction(){
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // titles must have an entry for each page, here at least two, or selecting a page
                // throws.
                titleView.setText(""+titles[i]);
                // Page 0 always returns to the 209/210 pair; page 1 takes the pair for whatever
                // type the bar fragment currently holds.
                if(i==0){
                    LogUpload chargeLogUpload = ProtocolUtil.getLogUpload(209);
                    logRecord.setChargeLogUpload(chargeLogUpload);
                    LogUpload dischargeLogUpload = ProtocolUtil.getLogUpload(210);
                    logRecord.setDischargeLogUpload(dischargeLogUpload);
                }else {
                    setLogUploadByType(barFragment.getType());
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

        });
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reapplies the bar type so a refresh on page 1 downloads the pair matching the
                // current selection.
                if(viewPager.getCurrentItem()==1){
                    setLogUploadByType(barFragment.getType());
                }
                // The swipe spinner stops at once; the progress dialog shown by message 0 reports
                // the run instead.
                swipeRefreshLayout.setRefreshing(false);
                // A refresh during a run is ignored, so two chains never share retryCount and
                // logRecord at the same time from this path.
                if(downloading){
                    return;
                }
                downloading=true;
                handler.sendEmptyMessage(0);
            }
        });
    }

    private void initData(){
        titles=getResources().getStringArray(R.array.libes_barchart_name_list);
        // Page 0 is shown first, so its title and the 209/210 pair below are set as the starting
        // state.
        titleView.setText(titles[0]);
        logRecord=new LogRecordBean();
        LogUpload chargeLogUpload = ProtocolUtil.getLogUpload(209);
        logRecord.setChargeLogUpload(chargeLogUpload);
        LogUpload dischargeLogUpload = ProtocolUtil.getLogUpload(210);
        logRecord.setDischargeLogUpload(dischargeLogUpload);
        fragments=new ArrayList<>();
        barFragment=new GenerateBarFragment();
        // A date click sets the pair for the chosen type and starts a run straight away.
        barFragment.setListener(new GenerateBarFragment.DateClickListener() {
            @Override
            public void onDateClick(int type) {
                setLogUploadByType(type);
                handler.sendEmptyMessage(0);
            }
        });
        powerCurveFragment=new PowerCurveFragment();
        powerCurveFragment.setDataLoadListener(new PowerCurveFragment.DataLoadListener() {
            @Override
            public void onDataLoad() {
              handler.sendEmptyMessage(0);
            }
        });
        fragments.add(powerCurveFragment);
        fragments.add(barFragment);
        // MainViewPagerAdapter receives the list in this order, which must match titles and the
        // pair logic in onPageSelected.
        pagerAdapter=new MainViewPagerAdapter(this,getSupportFragmentManager(),fragments);
        viewPager.setAdapter(pagerAdapter);
        circleIndicator.setViewPager(viewPager);
    }

    /**
     * Maps type 0 to 211/212, 1 to 213/214 and 2 to 215/216. Any other type leaves logRecord
     * unchanged, so the previous pair, for example 209/210 from page 0, stays in effect.
     */
    private void setLogUploadByType(int type){
        if(type==0){
            LogUpload chargeLogUpload = ProtocolUtil.getLogUpload(211);
            logRecord.setChargeLogUpload(chargeLogUpload);
            LogUpload dischargeLogUpload = ProtocolUtil.getLogUpload(212);
            logRecord.setDischargeLogUpload(dischargeLogUpload);
        }else if (type==1){
            LogUpload chargeLogUpload = ProtocolUtil.getLogUpload(213);
            logRecord.setChargeLogUpload(chargeLogUpload);
            LogUpload dischargeLogUpload = ProtocolUtil.getLogUpload(214);
            logRecord.setDischargeLogUpload(dischargeLogUpload);
        }else if (type==2){
            LogUpload chargeLogUpload = ProtocolUtil.getLogUpload(215);
            logRecord.setChargeLogUpload(chargeLogUpload);
            LogUpload dischargeLogUpload = ProtocolUtil.getLogUpload(216);
            logRecord.setDischargeLogUpload(dischargeLogUpload);
        }
    }

    /**
     * Reads the rating register through ProtocolUtil.buildReadCommand and a new
     * AES128ModbusClient, retrying itself on failure; the run ends only if all four tries fail.
     */
    private void getPowerRating() {
        byte[] buffer = ProtocolUtil.buildReadCommand(this, "\u50a8\u80fd/\u989d\u5b9a\u8f93\u51fa\u529f\u7387");
        new AES128ModbusClient(mContext).sendCommand(buffer, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onFailure(int errorCode) {
                if (retryCount < 3) {
                    retryCount++;
                    getPowerRating();
                } else {
                    retryCount = 0;
                    downloading = false;
                    dismissProgressDialog();
                    showShort(R.string.I18N_COMMON_RECORD_READ_FAILURE);
                }
            }

            @Override
            public void onSuccess(byte[] data) {
                LogUtil.debug(TAG,"readStoragePowerRating="+ByteUtil.toInt(data));
                if (data != null) {
                    int powerRating = ByteUtil.toInt(data);
                    // A raw 65535 leaves the stored rating untouched. A raw 0 becomes 500 first,
                    // so calculateRating gets (baseValue, 500); any other value is passed as read.
                    if(powerRating!=65535){
                        if (powerRating == 0) {
                            powerRating = 500;
                        }
                        Operation operation = ProtocolUtil.getOperation(mContext, "\u989d\u5b9a\u8f93\u51fa\u529f\u7387");
                        // If ProtocolUtil has no matching Operation, the rating is skipped but the
                        // run still continues.
                        if (operation != null) {
                            BaseApp.getInstance().setPowerRating(NumberUtils.calculateRating(operation.getBaseValue(), powerRating));
                        }
                    }
                }
                // The run continues to message 1 whatever the data held, including null, so a bad
                // rating reply never stops the download.
                retryCount = 0;
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onFinish() {
                // onFinish also runs after each failed attempt, so the format step starts from
                // onSuccess instead.
            }
        });
    }

    /**
     * Writes the format register using the bytes from ByteUtil.toBytes(1, 2), then message 2 reads
     * it back. After four failed tries the run ends with a read-failure toast.
     */
    private void setHexTrans() {
        modbusClient = new AES128ModbusClient(mContext);
        byte[] bytes = ByteUtil.toBytes(1, 2);
        byte[] sendCmd = ProtocolUtil.buildControlCommand(mContext, "\u6570\u636e\u683c\u5f0f", bytes, 1);
        modbusClient.sendCommand(sendCmd, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onFailure(int errorCode) {
                if (retryCount < 3) {
                    retryCount++;
                   setHexTrans();
                } else {
                    retryCount = 0;
                    downloading = false;
                    dismissProgressDialog();
                    showShort(R.string.I18N_COMMON_RECORD_READ_FAILURE);
                }
            }

            @Override
            public void onSuccess(byte[] data) {
                retryCount = 0;
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Same write as setHexTrans, but for the second pass before the discharge log; success leads
     * to message 32 instead of 2.
     */
    private void setHexTransAfterCharge() {
        modbusClient = new AES128ModbusClient(mContext);
        byte[] bytes = ByteUtil.toBytes(1, 2);
        byte[] sendCmd = ProtocolUtil.buildControlCommand(mContext, "\u6570\u636e\u683c\u5f0f", bytes, 1);
        modbusClient.sendCommand(sendCmd, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onFailure(int errorCode) {
                if (retryCount < 3) {
                    retryCount++;
                    setHexTransAfterCharge();
                } else {
                    retryCount = 0;
                    downloading = false;
                    dismissProgressDialog();
                    showShort(R.string.I18N_COMMON_RECORD_READ_FAILURE);
                }
            }

            @Override
            public void onSuccess(byte[] data) {
                retryCount = 0;
                handler.sendEmptyMessage(32);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Reads the format register after the second write. A value of 1 turns range parsing on; any
     * other value or a null reply turns it off. Then the discharge selection (33) follows.
     */
    private void getHexTransAfterSet() {
        modbusClient=new AES128ModbusClient(mContext);
        byte[] sendCmd= ProtocolUtil.buildReadCommand(mContext, "\u6570\u636e\u683c\u5f0f");
        modbusClient.sendCommand(sendCmd, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onFailure(int errorCode) {
                if (retryCount < 3) {
                    retryCount++;
                    getHexTransAfterSet();
                } else {
                    // After four failures the flag is cleared and the run stops before the
                    // discharge log is fetched.
                    retryCount = 0;
                    hexTransSupported=false;
                    downloading = false;
                    dismissProgressDialog();
                    showShort(R.string.I18N_COMMON_RECORD_READ_FAILURE);
                }
            }

            @Override
            public void onSuccess(byte[] data) {
                if(data!=null){
                    int value=ByteUtil.toInt(data);
                    if(value==1){
                        hexTransSupported=true;
                    }else {
                        hexTransSupported=false;
                    }
                }else {
                    hexTransSupported=false;
                }
                retryCount = 0;
                handler.sendEmptyMessage(33);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * First-pass read of the format register; it follows the same value rule as
     * getHexTransAfterSet but continues to the charge selection (10).
     */
    private void getHexTrans() {
        modbusClient=new AES128ModbusClient(mContext);
        byte[] sendCmd= ProtocolUtil.buildReadCommand(mContext, "\u6570\u636e\u683c\u5f0f");
        modbusClient.sendCommand(sendCmd, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onFailure(int errorCode) {
                if (retryCount < 3) {
                    retryCount++;
                    getHexTrans();
                } else {
                    retryCount = 0;
                    hexTransSupported=false;
                    downloading = false;
                    dismissProgressDialog();
                    showShort(R.string.I18N_COMMON_RECORD_READ_FAILURE);
                }
            }

            @Override
            public void onSuccess(byte[] data) {
                 if(data!=null){
                     int value=ByteUtil.toInt(data);
                     if(value==1){
                         hexTransSupported=true;
                     }else {
                         hexTransSupported=false;
                     }
                 }else {
                     hexTransSupported=false;
                 }
                 retryCount = 0;
                 handler.sendEmptyMessage(10);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Sends the charge LogUpload's address as a control command so the device prepares that log.
     * Unlike the format steps there is no retry: one failure ends the run.
     */
    private void downloadRecord() {
        modbusClient = new AES128ModbusClient(mContext);
        byte[] bytes = ByteUtil.toBytes(logRecord.getChargeLogUpload().getAddress(), 2);
        byte[] sendCmd = ProtocolUtil.buildControlCommand(mContext, "\u529f\u80fd\u9009\u62e9", bytes, 1);
        modbusClient.sendCommand(sendCmd, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onFailure(int errorCode) {
                downloading=false;
                dismissProgressDialog();
                showShort(R.string.I18N_COMMON_RECORD_READ_FAILURE);
            }

            @Override
            public void onSuccess(byte[] response) {
                  // The 200 ms delay separates the selection reply from the start of the Ymodem
                  // transfer.
                  handler.sendEmptyMessageDelayed(20,200);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Clears the charge file name first, so only a transfer that yields a non-empty file leaves a
     * name behind; loadChartData later needs that name to draw anything.
     */
    private void startDownload(){
        ymodemClient=new YmodemClient(this);
        logRecord.setChargeLogFileName(null);
        ymodemClient.download(logRecord.getChargeLogUpload(), new YmodemClient.OnFileCompleteCallback() {
            @Override
            public void onFailure() {
                showShort(R.string.I18N_COMMON_RECORD_READ_FAILURE);
            }

            @Override
            public void onSuccess(File file) {
                if(file!=null&&file.exists()&&file.length()>0){
                    logRecord.setChargeLogFileName(file.getName());
                }
            }

            @Override
            public void onLoading(long progress, long total) {
                // Rebuilds the progress text on each update; for example, progress 512 of total
                // 2048 gives 0.25, which the percent format shows as 25% in the default locale.
                NumberFormat percentInstance = NumberFormat.getPercentInstance();
                percentInstance.setMinimumFractionDigits(0);
                double percent= (double) progress/total;
                LogUtil.debug(TAG,"progress = "+progress+";total="+total+";percent ="+percent);
                showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_QUERY_CHARGE_DATA)+" "+percentInstance.format(percent)+" ...");
            }

            @Override
            public void onFinish() {
                // The one-second delay comes before the second pass of format commands; this
                // callback, not onSuccess, keeps the chain going.
                handler.sendEmptyMessageDelayed(31,1000);
            }
        });
    }

    /**
     * Mirror of downloadRecord for the discharge address; success posts message 34 after 200 ms,
     * and a single failure ends the run.
     */
    private void downloadDischargeRecord() {
        modbusClient = new AES128ModbusClient(mContext);
        byte[] bytes = ByteUtil.toBytes(logRecord.getDischargeLogUpload().getAddress(), 2);
        byte[] sendCmd = ProtocolUtil.buildControlCommand(mContext, "\u529f\u80fd\u9009\u62e9", bytes, 1);
        modbusClient.sendCommand(sendCmd, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onFailure(int errorCode) {
                downloading = false;
                dismissProgressDialog();
                showShort(R.string.I18N_COMMON_RECORD_READ_FAILURE);
            }

            @Override
            public void onSuccess(byte[] response) {
                handler.sendEmptyMessageDelayed(34,200);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Last step of a run. A non-empty discharge file is recorded and the charts are redrawn.
     * Otherwise both file names are cleared, so loadChartData shows empty charts and a no-data
     * toast appears.
     */
    private void startDischargeDownload(){
        ymodemClient=new YmodemClient(this);
        ymodemClient.download(logRecord.getDischargeLogUpload(), new YmodemClient.OnFileCompleteCallback() {
            @Override
            public void onFailure() {
                // Only a toast here; onFinish still resets the run state.
                showShort(R.string.I18N_COMMON_RECORD_READ_FAILURE);
            }

            @Override
            public void onSuccess(File file) {
                if(file!=null&&file.exists()&&file.length()>0){
                    logRecord.setDischargeLogFileName(file.getName());
                    showShort(R.string.I18N_COMMON_RECORD_READ_SUCCESS);
                    loadChartData();
                }else {
                    logRecord.setChargeLogFileName(null);
                    logRecord.setDischargeLogFileName(null);
                    loadChartData();
                    showShort(R.string.I18N_COMMON_NO_DATA);
                }
            }

            @Override
            public void onLoading(long progress, long total) {
                NumberFormat percentInstance = NumberFormat.getPercentInstance();
                percentInstance.setMinimumFractionDigits(0);
                double percent= (double) progress/total;
                LogUtil.debug(TAG,"progress = "+progress+";total="+total+";percent ="+percent);
                showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_QUERY_DISCHARGE_DATA)+" "+percentInstance.format(percent)+" ...");
            }

            // Ends every run that reaches the transfer: it clears downloading so refresh works
            // again and closes the dialog.
            @Override
            public void onFinish() {
                downloading=false;
                dismissProgressDialog();
            }
        });
    }

    /**
     * The pair decides the target: 209 or 210 fills the power curve with day dates, any other pair
     * fills the bar chart. Both file names must be non-empty, or the fragment gets null lists.
     * hexTransSupported chooses FileUtil.readRecordsByRange over FileUtil.readRecords.
     */
    private void loadChartData(){
        if(logRecord.getChargeLogUpload().getAddress()==209||logRecord.getDischargeLogUpload().getAddress()==210){
            if(!TextUtils.isEmpty(logRecord.getChargeLogFileName())&&!TextUtils.isEmpty(logRecord.getDischargeLogFileName())){
                List<RecordBean> chargeRecords;
                List<RecordBean> dischargeRecords;
                if(hexTransSupported){
                    chargeRecords= FileUtil.readRecordsByRange(mContext,logRecord.getChargeLogFileName(), "yyyy-MM-dd", 3,1);
                    dischargeRecords=FileUtil.readRecordsByRange(mContext,logRecord.getDischargeLogFileName(),"yyyy-MM-dd",3,1);
                }else {
                    chargeRecords= FileUtil.readRecords(mContext,logRecord.getChargeLogFileName(),"yyyy-MM-dd");
                    dischargeRecords=FileUtil.readRecords(mContext,logRecord.getDischargeLogFileName(),"yyyy-MM-dd");
                }
                powerCurveFragment.showRecords(chargeRecords,dischargeRecords,0);
            }else {
                powerCurveFragment.showRecords(null,null,0);
            }

        }else {
            if(!TextUtils.isEmpty(logRecord.getChargeLogFileName())&&!TextUtils.isEmpty(logRecord.getDischargeLogFileName())){
                int interval,type;
                String format;
                // Bar type 0, or any type outside 0..2, reads with type 2, interval 4 and
                // "yyyy-MM". Types 1 and 2 both use type 1, interval 4 and "yyyy". For example, a
                // bar type of 1 with range parsing on calls readRecordsByRange(context, name,
                // "yyyy", 1, 4).
                if(barFragment.getType()==0){
                    type=2;
                    interval=4;
                    format= "yyyy-MM";
                }else if(barFragment.getType()==1){
                    type=1;
                    interval=4;
                    format= "yyyy";
                }else if(barFragment.getType()==2){
                    type=1;
                    interval=4;
                    format= "yyyy";
                }else {
                    type=2;
                    interval=4;
                    format= "yyyy-MM";
                }
                List<RecordBean> chargeRecords;
                List<RecordBean> dischargeRecords;
                if(hexTransSupported){
                    chargeRecords= FileUtil.readRecordsByRange(mContext, logRecord.getChargeLogFileName(), format, type,interval);
                    dischargeRecords=FileUtil.readRecordsByRange(mContext,logRecord.getDischargeLogFileName(),format,type,interval);
                }else {
                    chargeRecords= FileUtil.readRecords(mContext,logRecord.getChargeLogFileName(),format);
                    dischargeRecords=FileUtil.readRecords(mContext,logRecord.getDischargeLogFileName(),format);
                }
                barFragment.setRecords(chargeRecords,dischargeRecords,0);
            }else {
                barFragment.setRecords(null,null,0);
            }
        }
    }

    /**
     * Removing all messages drops pending delayed steps such as 20, 31 or 34, so no new command
     * starts after the screen is gone. A Ymodem transfer still running is cancelled.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if(ymodemClient!=null&&ymodemClient.isDownloading()){
            ymodemClient.cancel();
        }
    }


}
