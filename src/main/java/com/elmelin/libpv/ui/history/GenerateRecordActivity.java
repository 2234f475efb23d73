/*
 * Downloads generation records from the connected device and shows them in a two-page pager: a
 * power curve for record address 0x60 and a bar chart whose address depends on the bar fragment's
 * type. Each load runs as a chain of Handler messages: 0 shows the dialog and, for 0x60, reads the
 * rated power; 1 writes the data format register; 2 reads it back; 10 writes the record address to
 * the function-select register; 20 downloads the file through YmodemClient. setData parses the
 * file into the current page's fragment, and mUpload, isHexFormat and mIsRefreshing carry state
 * along the chain.
 */
package com.elmelin.libpv.ui.history;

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
import com.elmelin.libbase.base.BaseTitleActivity;
import com.elmelin.libbase.bean.AES128ModbusClient;
import com.elmelin.libbase.bean.LogUpload;
import com.elmelin.libbase.bean.ModbusClient;
import com.elmelin.libbase.bean.Operation;
import com.elmelin.libbase.bean.RecordBean;
import com.elmelin.libbase.bean.YmodemClient;
import com.elmelin.libbase.utils.FileUtil;
import com.elmelin.libbase.utils.NumberUtils;
import com.elmelin.libbase.utils.ProtocolUtil;
import com.elmelin.libpv.R;
import com.elmelin.libbase.adapter.MainViewPagerAdapter;
import com.elmelin.libpv.ui.history.generate.GenerateBarFragment;
import com.elmelin.libpv.ui.history.generate.PowerCurveFragment;
import com.elmelin.util.common.ByteUtil;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.exrecyclerview.swipe.SgSwipeRefreshLayout;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 历史记录-日发电量,发电量
 */
public class GenerateRecordActivity extends BaseTitleActivity {
    /**
     * Retries after the first failed rated-power read, so up to four attempts are made before
     * giving up.
     */
    private static final int MAX_RETRYTIME = 3;
    private CircleIndicator mCiIndicator;
    private PowerCurveFragment powerCurveFragment;
    private GenerateBarFragment generateFragment;
    private List<Fragment> mFragments;
    private MainViewPagerAdapter mMainAdapter;
    private String[] mFragmentNames;
    /**
     * Replaced with a new client at each step of the chain, so it only holds the most recent
     * command's client.
     */
    private AES128ModbusClient mModbusClient;
    private YmodemClient modemClient;
    private LogUpload mUpload;
    private SgSwipeRefreshLayout mSwipeRefresh;
    private ViewPager mVpPages;
    /**
     * Set by getHexTrans and read by setData to choose between the hex and the text record parser.
     */
    private boolean isHexFormat = false;
    /**
     * Reset to 0 by message 0 before each rated-power read, so every load gets a fresh retry
     * count.
     */
    private int mRetryTimes = 0;
    /**
     * Set only by the swipe refresh and cleared on every ending path (failure, finish, leaving the
     * screen, lost link); it makes a pull during a running load a no-op.
     */
    private boolean mIsRefreshing = false;//标识是否刷新中

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each step checks visibility and the link first, so a chain stops at the next message
            // once the screen is hidden or the Bluetooth link drops, and the flag and dialog are
            // reset.
            if (!mIsVisitable) {
                mIsRefreshing = false;
                dismissProgressDialog();
                return;
            }
            if (!BaseApp.getInstance().getBluetooth().isConnected()) {
                showLong(ResourceUtils.getString(R.string.I18N_COMMON_TOAST_BLUETOOTH_DISCONNECTED));
                mIsRefreshing = false;
                dismissProgressDialog();
                return;
            }
            switch (msg.what) {
                case 0: //下载记录
                    //更新对话框，并显示
                    showProgressDialog(R.string.I18N_COMMON_MESSAGE_DOWNLOAD_RECORD);
                    setProgressDialogCancelable(false);
                    // Only the power-curve page (address 0x60) needs the rated power; other record
                    // addresses go straight to the format write.
                    if (mUpload != null && 0x60 == mUpload.getAddress()) {
                        mRetryTimes = 0;
                        getPowerRating();
                    } else {
                        mHandler.sendEmptyMessage(1);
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
                default:
                    break;
            }
        }
    };

    /**
     * Maps the bar fragment type to a code for the hex parser: 1 gives 0x12, 2 gives 0x13, and 0
     * or any other value gives 0x11.
     */
    private long getDataCode(int type) {
        long dataCode;
        switch (type) {
            case 0:
            default:
                dataCode = 0x11;
                break;
            case 1:
                dataCode = 0x12;
                break;
            case 2:
                dataCode = 0x13;
                break;
        }
        return dataCode;
    }

    /**
     * Types 1 and 2 share 0x0B; type 0 and any unknown type give 0x0A.
     */
    private long getTimeCode(int type) {
        long timeCode;
        switch (type) {
            case 0:
            default:
                timeCode = 0x0A;
                break;
            case 1:
            case 2:
                timeCode = 0x0B;
                break;
        }
        return timeCode;
    }

    private void downloadRecord() {
        mModbusClient = new AES128ModbusClient(mContext);
        // Writes the selected record address, in two bytes, to the function-select register; the
        // download in step 20 depends on this write having succeeded.
        byte[] data = ProtocolUtil.buildWriteCommand(mContext, "功能选择", ByteUtil.intToBytes(mUpload.getAddress(), 2), 1);
        mModbusClient.sendCommand(data, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onFailure(int code) {
                GenerateRecordActivity.this.mIsRefreshing = false;
                GenerateRecordActivity.this.dismissProgressDialog();
                if (BaseApp.getInstance().isCommBle() && code == 0x06) {
                    ToastUtil.showToast(ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_PORT_OCCUPYED));
                } else {
                    GenerateRecordActivity.this.showShort(R.string.I18N_COMMON_RECORD_READ_FAILURE);
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(byte[] data) {
                // The 200 ms delay is the only gap between selecting the record and starting the
                // transfer; failure ends the chain here instead.
                GenerateRecordActivity.this.mHandler.sendEmptyMessageDelayed(20, 200);
            }
        });
    }

    /**
     * Step 2: reads the format register back and then always posts step 10 from onFinish, so the
     * download runs whether the device reports hex or not.
     */
    private void getHexTrans() {
        mModbusClient = new AES128ModbusClient(mContext);
        byte[] data = ProtocolUtil.buildReadCommand(mContext, "数据格式");
        mModbusClient.sendCommand(data, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onFailure(int code) {
                isHexFormat = false;
                if (BaseApp.getInstance().isCommBle() && code == 0x06) {
                    ToastUtil.showToast(ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_PORT_OCCUPYED));
                }
            }

            @Override
            public void onFinish() {
                mHandler.sendEmptyMessage(10);
            }

            @Override
            public void onSuccess(byte[] data) {
                // Only a reply equal to 1 selects hex parsing; a null reply, another value or a
                // failure selects text parsing.
                if (null != data && ByteUtil.bytesToInt(data) == 1) {
                    isHexFormat = true;
                } else {
                    isHexFormat = false;
                }
            }
        });
    }

    /**
     * Reads the rated output power and stores the scaled value in BaseApp; retries by calling
     * itself on failure until mRetryTimes reaches MAX_RETRYTIME.
     */
    private void getPowerRating() {
        byte[] data = ProtocolUtil.buildReadCommand(this, "额定输出功率");
        AES128ModbusClient modbusClient = new AES128ModbusClient(mContext);
        modbusClient.sendCommand(data, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onFailure(int code) {
                if (mRetryTimes < MAX_RETRYTIME) {
                    mRetryTimes++;
                    getPowerRating();
                } else {
                    mIsRefreshing = false;
                    dismissProgressDialog();
                    showShort(R.string.I18N_COMMON_RECORD_READ_FAILURE);
                }
            }

            @Override
            public void onFinish() {
                // Step 1 is posted from onSuccess only, so a failed read starts no format write.
            }

            @Override
            public void onSuccess(byte[] data) {
                LogUtil.d(TAG, "readPowerRating=" + ByteUtil.bytesToInt(data));
                if (data != null) {
                    int powerRating = ByteUtil.bytesToInt(data);
                    // A raw reading of 65535 is skipped, leaving the stored rating unchanged; step
                    // 1 is still posted.
                    if (powerRating != 65535) {
                        Operation operation = ProtocolUtil.getOperation(mContext, "额定输出功率");
                        if (operation != null) {
                            double currentValue = operation.getBaseValue();
                            // The register's base value from the protocol Operation is combined
                            // with the raw reading by NumberUtils before it is stored.
                            currentValue = NumberUtils.calculatePowerRating(currentValue, powerRating);
                            BaseApp.getInstance().setPowerRating(currentValue);
                        }
                    }
                }
                mHandler.sendEmptyMessage(1);
            }
        });
    }

    private void startDownload() {
        modemClient = new YmodemClient(this);
        // Downloads the file for the current mUpload; completion resets the refresh flag and
        // closes the dialog.
        modemClient.download(mUpload, new YmodemClient.OnFileCompleteCallback() {
            @Override
            public void onFailure() {
                GenerateRecordActivity.this.showShort(R.string.I18N_COMMON_RECORD_READ_FAILURE);
            }

            @Override
            public void onFinish() {
                GenerateRecordActivity.this.mIsRefreshing = false;
                GenerateRecordActivity.this.dismissProgressDialog();
            }

            @Override
            public void onLoading(long progress, long total) {
                NumberFormat numberFormat = NumberFormat.getPercentInstance();
                numberFormat.setMinimumFractionDigits(0);
                // The fraction is formatted as a whole percentage: 512 of 2048 bytes gives 0.25,
                // shown as 25%.
                double num = progress * 1.0 / total;
                LogUtil.d(TAG, "progress = " + progress + ";total=" + total + ";percent =" + num);
                GenerateRecordActivity.this.showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_MESSAGE_HAS_DOWNLOAD) + " " + numberFormat.format(num) + " ...");
            }

            @Override
            public void onSuccess(final File file) {
                // A missing or empty file counts as no data: the fragment is cleared with null and
                // a no-data message shown.
                if (file != null && file.exists() && file.length() > 0) {
                    showShort(R.string.I18N_COMMON_RECORD_READ_SUCCESS);
                    setData(file.getName());
                } else {
                    setData(null);
                    showShort(R.string.I18N_COMMON_NO_DATA);
                }
            }
        });
    }

    /**
     * Receives the downloaded file's name, or null to clear the chart; mUpload's address decides
     * which fragment gets the records.
     */
    private void setData(String filePath) {
        if (0x60 == mUpload.getAddress()) {
            if (TextUtils.isEmpty(filePath)) {
                powerCurveFragment.setData(null, 0);
            } else {
                List<RecordBean> list;
                if (isHexFormat) {
                    // The power curve is parsed by day with fixed hex parameters, independent of
                    // the bar type.
                    list = FileUtil.readHexRecords(mContext, filePath, "yyyy-MM-dd", 3, 1, 9, 24);
                } else {
                    list = FileUtil.readRecords(mContext, filePath, "yyyy-MM-dd");
                }
                powerCurveFragment.setData(list, 0);
            }
        } else {
            if (TextUtils.isEmpty(filePath)) {
                generateFragment.setData(null, 0);
            } else {
                List<RecordBean> list;
                String dateRule;
                int timeRule;
                // Type 0 groups by month ("yyyy-MM", time rule 2); types 1 and 2 group by year
                // ("yyyy", time rule 1); any other type falls back to the month rule. For type 1
                // in hex mode this calls readHexRecords with "yyyy", 1, 4, 0x0B and 0x12.
                if (generateFragment.getType() == 0) {
                    dateRule = "yyyy-MM";
                    timeRule = 2;
                } else if (generateFragment.getType() == 1 || generateFragment.getType() == 2) {
                    dateRule = "yyyy";
                    timeRule = 1;
                } else {
                    dateRule = "yyyy-MM";
                    timeRule = 2;
                }

                if (isHexFormat) {
                    list = FileUtil.readHexRecords(mContext, filePath, dateRule, timeRule, 4, getTimeCode(generateFragment.getType()), getDataCode(generateFragment.getType()));
                } else {
                    list = FileUtil.readRecords(mContext, filePath, dateRule);
                }
                generateFragment.setData(list, 0);
            }
        }
    }

    /**
     * Step 1: writes 1 to the data format register; the reply payload is ignored and step 2 is
     * posted from onFinish.
     */
    private void setHexTrans() {
        mModbusClient = new AES128ModbusClient(mContext);
        byte[] testData = ByteUtil.intToBytes(1, 2);
        byte[] data = ProtocolUtil.buildWriteCommand(mContext, "数据格式", testData, 1);
        mModbusClient.sendCommand(data, new ModbusClient.OnBufferCompleteCallback() {
            @Override
            public void onFailure(int code) {
                if (BaseApp.getInstance().isCommBle() && code == 0x06) {
                    ToastUtil.showToast(ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_PORT_OCCUPYED));
                }
            }

            @Override
            public void onFinish() {
                mHandler.sendEmptyMessage(2);
            }

            @Override
            public void onSuccess(byte[] data) {
            }
        });
    }

    @Override
    protected int getRootView() {
        return R.layout.libpv_activity_generate_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initAction();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending chain messages are dropped so no step runs against a destroyed screen, and an
        // unfinished download is cancelled.
        mHandler.removeCallbacksAndMessages(null);
        if (modemClient != null && modemClient.isDownloading()) {
            modemClient.cancel();
        }
    }

    private void initAction() {
        mIconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mVpPages.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 is always the power curve (0x60); page 1 takes its address from the bar
                // fragment's current type, matching the fragment order set in initData.
                setTitle(mFragmentNames[position] + "");
                if (position == 0) {
                    mUpload = ProtocolUtil.getLogUpload(0x60);
                } else {
                    setLogUploadByType(generateFragment.getType());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mSwipeRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout pullRefreshLayout) {
                // Re-syncs mUpload on the bar page in case its type changed since the address was
                // last set.
                if (mVpPages.getCurrentItem() == 1) {
                    setLogUploadByType(generateFragment.getType());
                }
                // The pull indicator is closed at once; progress is shown by the dialog instead.
                mSwipeRefresh.setRefreshing(false);
                if (mIsRefreshing) {
                    return;
                }
                mIsRefreshing = true;
                mHandler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * Types 0, 1 and 2 select addresses 0x70, 0x80 and 0x90; any other type leaves mUpload
     * unchanged.
     */
    private void setLogUploadByType(int type) {

        if (type == 0) {
            mUpload = ProtocolUtil.getLogUpload(0x70);
        } else if (type == 1) {
            mUpload = ProtocolUtil.getLogUpload(0x80);
        } else if (type == 2) {
            mUpload = ProtocolUtil.getLogUpload(0x90);
        }
    }

    private void initData() {
        mFragmentNames = getResources().getStringArray(R.array.libpv_generate_record_name_list);
        setTitle(mFragmentNames[0]);
        // Starts on the power-curve address because page 0 is shown first.
        mUpload = ProtocolUtil.getLogUpload(0x60);
        mFragments = new ArrayList<>();
        generateFragment = new GenerateBarFragment();
        generateFragment.setDateChooseListener(new GenerateBarFragment.OnDateChooseListener() {
            @Override
            public void onDateClick(int type) {
                // Date picks and data-load requests post step 0 directly without checking
                // mIsRefreshing, unlike the swipe refresh.
                setLogUploadByType(type);
                GenerateRecordActivity.this.mHandler.sendEmptyMessage(0);
            }
        });
        powerCurveFragment = new PowerCurveFragment();
        powerCurveFragment.setOnDataLoadListener(new PowerCurveFragment.OnDataLoadListener() {
            @Override
            public void onDataLoad() {
                GenerateRecordActivity.this.mHandler.sendEmptyMessage(0);
            }
        });
        // Insertion order fixes the page positions that onPageSelected and onRefresh rely on:
        // power curve at 0, bar chart at 1.
        mFragments.add(powerCurveFragment);
        mFragments.add(generateFragment);
        mMainAdapter = new MainViewPagerAdapter(this, getSupportFragmentManager(), mFragments);
        mVpPages.setAdapter(mMainAdapter);
        mCiIndicator.setViewPager(mVpPages);
    }

    private void initView() {
        mSwipeRefresh = findViewById(R.id.swipe_container);
        mVpPages = findViewById(R.id.vp_pages);
        mCiIndicator = findViewById(R.id.ci_indicator);
    }

}
