/*
 * Runs a Bluetooth screen that configures a device's strands of optimizers by serial number. It
 * binds to MyBleService, downloads the device's configuration text through a Ymodem receive client
 * and shows it as a strand-by-piece grid of SN entries. It can also upload an edited grid back
 * through a Ymodem send client. Commands go out through wrireToBle, and mOrdertype records which
 * reply is expected, so onMyReceive can parse every reply on the main thread. In access mode the
 * device state picks the next step (download, communication check or optimizer start, each polled
 * for progress and then for fault positions); otherwise the screen is read-only and polls each
 * strand's optimizer state.
 */
package com.priberel.blelib.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import androidx.annotation.IdRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.priberel.blelib.BluetoothService;
import com.priberel.blelib.MyBleService;
import com.priberel.blelib.R;
import com.priberel.blelib.adapter.StrandInfoAdapter;
import com.priberel.blelib.bean.SnInfoBean;
import com.priberel.blelib.bean.StrandInfoBean;
import com.priberel.blelib.ble.BleConstant;
import com.elmelin.util.common.HexUtil;
import com.priberel.blelib.ble.ModBusDataHelper;
import com.priberel.blelib.ble.ParseModBusByte;
import com.priberel.blelib.ble.YmodemClient;
import com.priberel.blelib.ble.YmodemSendClient;
import com.priberel.blelib.utils.BleAlertUtils;
import com.priberel.blelib.utils.IntentUtils;
import com.priberel.blelib.utils.LoadingAlert;
import com.elmelin.util.common.LogUtil;
import com.priberel.blelib.utils.OptimizerConstants;
import com.priberel.operationlib.diyview.ListViewForScrollView;
import com.obsato.plug.ui.alertview.AlertView;
import com.obsato.plug.ui.spinner.NiceSpinner;
import com.obsato.plug.utils.TpzAppUtils;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class AccessDetailActivity extends BleBaseActivity implements View.OnClickListener {
    private String TAG = "AccessDetailActivity 888";
    private ImageView mIvLeft;
    private TextView mTvCenter;
    private ImageView mIvRight;
    private MyBleService mMyBleService;
    private TextView mTvSn;
    private NiceSpinner mNiceSpinner;
    private ListViewForScrollView mLvStringsInfo;
    private TextView mTvUploadData;
    private TextView mTvConnCheck;
    private TextView mTvBeginSet;
    private StrandInfoAdapter mInfoAdapter;
    private ArrayList<StrandInfoBean> mDataList = new ArrayList<>();
    private ArrayList<String> mInstallTypeList = new ArrayList<>();
    /**
     * Install type taken from the spinner or the downloaded header. It divides the per-strand
     * piece cap and multiplies the register count for state polling, and bindView selects spinner
     * index value minus one.
     */
    private int mInstallType = OptimizerConstants.INSTALL_TYPE_1;
    /**
     * Last command written; onTimeOut resends exactly these bytes.
     */
    private byte[] mLastWriteBytes;
    private EditText mStrandNumEt;
    private EditText mPieceNumEt;
    /**
     * Tells onMyReceive how to parse the next reply. The upload, check, start and disable-state
     * writes leave it unchanged, so their replies are parsed under whatever value it already
     * holds.
     */
    private int mOrdertype;

    private boolean isSetModel;
    private String mSnName;
    /**
     * State bytes passed in by the starting screen and handed to handleState once the service
     * connects; when absent, handleState does nothing, so no download starts.
     */
    private byte[] mState;
    /**
     * Fault entries from getDisableState, whose first two values are 1-based strand and piece
     * positions; cleared before each result query and filled one reply at a time.
     */
    private ArrayList<int[]> disablestatelist = new ArrayList<>();
    private StringBuffer updateMsg = new StringBuffer();
    private RadioGroup mRgSysvol;
    private TextView mReconnectTV;

    /**
     * Progress as {done, total}; a zero total means no progress reply has arrived yet.
     */
    private int[] mProcessInt = new int[2];
    private Timer mTimer;
    private int mStrandNum = 0;
    private int mPieceNum = 0;
    private int mVol = 600;
    private LoadingAlert mLoadingAlert;
    /**
     * SN grid, outer index strand and inner index piece, rebuilt together with mDataList so both
     * always have one entry per strand.
     */
    private ArrayList<ArrayList<SnInfoBean>> mSnList = new ArrayList<>();
    /**
     * Strand whose optimizer state is being polled in the read-only mode.
     */
    private int mIndex = 0;
    private ArrayList<Byte> mRecevieDatas;
    /**
     * True until the first handleState call, which starts the download; later calls may instead
     * start a check or an optimizer start automatically.
     */
    private boolean needDown = true;
    private int timeOutTimes = 0;
    private long mTimeOutMillis = 4000;
    private YmodemClient.OnCompleteCallback mYmodemClientCallback = null;
    private LinearLayout mTab;
    private Button mBtGoSet;
    private LinearLayout mCover;
    private boolean isTest = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_set_detail_activity);
        // A missing extra defaults to ACCESS, so the screen opens in editable set mode.
        int manager_type = getIntent().getIntExtra("manager_type", OptimizerConstants.MANAGER.ACCESS);
        mState = getIntent().getByteArrayExtra("state");
        isSetModel = manager_type == OptimizerConstants.MANAGER.ACCESS;
        mLoadingAlert = LoadingAlert.newInstance();
        initView();
        initAction();
        showProgressDialog("数据连接中...", false);
        // Binding waits 100 ms after the progress dialog is shown.
        mTvCenter.postDelayed(new Runnable() {
            @Override
            public void run() {
                bindService();
            }
        }, 100);
    }

    /**
     * Used only by the reconnect path through onBleEnabled; on successful service discovery it
     * hides the reconnect link and runs initBleData again.
     */
    BluetoothService.ScanCallbackimp scanCallbackimp = new BluetoothService.ScanCallbackimp() {
        @Override
        public void onStartScan() {
            showProgressDialog("重连中...", false);
        }

        @Override
        public void onConnectFail() {
            cancleProgressDialog();
            TpzAppUtils.showShortToast("蓝牙连接失败");
            onGattFail();
        }

        @Override
        public void onDisConnected() {
            cancleProgressDialog();
            TpzAppUtils.showShortToast("蓝牙已经断开");
            onGattFail();
        }

        @Override
        public void onServicesDiscovered() {
            cancleProgressDialog();
            TpzAppUtils.showShortToast("连接成功");
            mReconnectTV.setVisibility(View.GONE);
            mIvRight.setVisibility(View.VISIBLE);
            initBleData();
        }
    };
    /**
     * Registered in initBleData so a drop of an established connection shows the reconnect link.
     */
    private BluetoothService.ConnectCallback callback = new BluetoothService.ConnectCallback() {
        @Override
        public void onDisConnected() {
            onGattFail();
        }
    };

    private void initBleData() {
        mSnName = mMyBleService.getName();
        // Keeps only the digits of the device name, e.g. "AB-12x34" becomes "1234".
        mSnName = mSnName.replaceAll("[^0-9]+", "");
        mTvSn.setText(mSnName);

        mMyBleService.setConnectCallback(callback);
        mMyBleService.notifyDevice();
        mMyBleService.addOnReceive(new MyBleService.OnReceive() {
            @Override
            public void onReceive(final byte[] msg) {
                // Replies arrive on a service thread; posting them moves all parsing and state
                // changes onto the UI thread.
                mTvCenter.post(new Runnable() {
                    @Override
                    public void run() {
                        onMyReceive(msg);
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The polling timer is stopped before the connection closes, so no further progress
        // requests are written to a closed link.
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mMyBleService != null) {
            mMyBleService.closeConnect();
        }
        unbindService();
        if (mMyBleService != null) {
            mMyBleService.removeCallback();
        }
        // Drops the static reference to the SN grid that toEditDetailPage shares with the edit and
        // view screens.
        SnInfoBean.instanceList = null;
        super.onDestroy();
    }

    /**
     * Builds the upload text from the grid and returns false when the grid is empty. Example: SN
     * "123", 600 V, 2 strands, 2 pieces, type 1 gives "123,600V,2,2,1\r\nPV1,a,b\r\nPV2,c,d\r\n".
     * It reads mStrandNum by mPieceNum cells, which dataSetChanged and bindView keep in step with
     * mSnList.
     */
    private boolean initData() {
        if (mSnList.isEmpty()) {
            TpzAppUtils.showShortToast("sn列表为空");
            return false;
        }
        updateMsg = new StringBuffer();
        updateMsg.append(mSnName).append(",");
        updateMsg.append(mVol).append("V,");
        updateMsg.append(mStrandNum).append(",");
        updateMsg.append(mPieceNum).append(",");
        updateMsg.append(mInstallType).append("\r\n");
        for (int i = 0; i < mStrandNum; i++) {
            updateMsg.append("PV").append(i + 1);
            for (int j = 0; j < mPieceNum; j++) {
                updateMsg.append(",");
                updateMsg.append(mSnList.get(i).get(j).getSn());
            }
            updateMsg.append("\r\n");
        }
        LogUtil.e(TAG, updateMsg.toString());
        return true;
    }

    private void initAction() {
        mTvUploadData.setEnabled(true);
        mTvConnCheck.setEnabled(false);
        mTvBeginSet.setEnabled(false);
        mIvLeft.setOnClickListener(this);
        mTvUploadData.setOnClickListener(this);
        mTvConnCheck.setOnClickListener(this);
        mTvBeginSet.setOnClickListener(this);
        mTvCenter.setText(R.string.I18N_COMMON_OPTIMIZER_ACCESS_SET);
        mIvRight.setImageResource(R.drawable.optimizer_bluetooth);
        mIvRight.setVisibility(View.VISIBLE);
        mStrandNumEt.addTextChangedListener(myTextWatcher);
        mPieceNumEt.addTextChangedListener(myTextWatcher);

        // Outside access mode the action tabs are hidden and every view inside the editing area is
        // disabled recursively.
        if (!isSetModel) {
            mTab.setVisibility(View.GONE);
            mBtGoSet.setVisibility(View.VISIBLE);
            mBtGoSet.setOnClickListener(this);
            layoutAllEnable(mCover, false);
        }

        mInstallTypeList.add("单路输出");
        mInstallTypeList.add("双路输出");
        mNiceSpinner.attachDataSource(mInstallTypeList);
        mNiceSpinner.setMyColor(getResources().getColor(R.color.grey_2));
        mNiceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    mInstallType = OptimizerConstants.INSTALL_TYPE_1;
                }

                if (position == 1) {
                    mInstallType = OptimizerConstants.INSTALL_TYPE_2;
                }
                // Passing true forces a rebuild even when the counts are unchanged, because the
                // piece cap depends on the install type.
                dataSetChanged(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        mInfoAdapter = new StrandInfoAdapter(this, mDataList);
        mLvStringsInfo.setAdapter(mInfoAdapter);
        mLvStringsInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toEditDetailPage(position);
            }
        });
        mRgSysvol.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Radio children are matched by position: first 600 V, second 1000 V, third 1500
                // V.
                if (checkedId == mRgSysvol.getChildAt(0).getId()) {
                    mVol = 600;
                }
                if (checkedId == mRgSysvol.getChildAt(1).getId()) {
                    mVol = 1000;
                }
                if (checkedId == mRgSysvol.getChildAt(2).getId()) {
                    mVol = 1500;
                }
            }
        });
    }

    /**
     * Recursively applies the enabled flag to the view and every descendant.
     */
    private void layoutAllEnable(View cover, boolean enable) {
        cover.setEnabled(enable);
        if (cover instanceof ViewGroup) {
            int childCount = ((ViewGroup) cover).getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = ((ViewGroup) cover).getChildAt(i);
                layoutAllEnable(child, enable);
            }
        }
    }

    private void dataSetChanged(boolean isChanged) {
        String s1 = mStrandNumEt.getText().toString();
        String s2 = mPieceNumEt.getText().toString();
        if (!TextUtils.isEmpty(s1)) {
            mStrandNum = Integer.parseInt(s1);
            // Strands are capped at 45; setText re-enters this method through the text watcher,
            // and the second pass sees the clamped value.
            if (mStrandNum > 45) {
                mStrandNum = 45;
                mStrandNumEt.setText(String.valueOf(mStrandNum));
            }
        }
        // The strand count is compared with the current grid size, so a strand-count edit alone
        // also passes here.
        if (!TextUtils.isEmpty(s1) && !TextUtils.isEmpty(s2) && (mStrandNum != mSnList.size() || mPieceNum != Integer.parseInt(s2) || isChanged)) {
            mPieceNum = Integer.parseInt(s2);
            // Pieces per strand are capped at 50 divided by the install type, so an install type
            // value of 2 allows at most 25.
            if (mPieceNum > 50 / mInstallType) {
                mPieceNum = 50 / mInstallType;
                mPieceNumEt.setText(String.valueOf(mPieceNum));
            }
            // Rebuilding replaces every SN with an empty entry, so any change to strands, pieces
            // or install type discards the SNs already entered.
            mDataList.clear();
            mSnList.clear();
            for (int i = 0; i < mStrandNum; i++) {
                StrandInfoBean strandInfoBean = new StrandInfoBean();
                strandInfoBean.setZCCount(mPieceNum);
                mDataList.add(strandInfoBean);
                ArrayList<SnInfoBean> list = new ArrayList<>();
                for (int k = 0; k < mPieceNum; k++) {
                    if (isTest)
                        list.add(new SnInfoBean("1708010018"));
                    else
                        list.add(new SnInfoBean(""));
                }
                mSnList.add(list);
            }
            mInfoAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Every edit of either count field re-runs dataSetChanged without forcing a rebuild.
     */
    TextWatcher myTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            dataSetChanged(false);
        }
    };

    private void initView() {
        mIvLeft = (ImageView) findViewById(R.id.iv_left);
        mTvCenter = (TextView) findViewById(R.id.tv_center);
        mIvRight = (ImageView) findViewById(R.id.iv_right);
        mTvSn = (TextView) findViewById(R.id.tv_sn);
        mNiceSpinner = (NiceSpinner) findViewById(R.id.spinner);

        mLvStringsInfo = (ListViewForScrollView) findViewById(R.id.lv_strings_info);

        mTvUploadData = (TextView) findViewById(R.id.tv_upload_data);
        mTvConnCheck = (TextView) findViewById(R.id.tv_conn_check);
        mTvBeginSet = (TextView) findViewById(R.id.tv_begin_set);
        mRgSysvol = (RadioGroup) findViewById(R.id.rg_sysvol);
        mStrandNumEt = (EditText) findViewById(R.id.strand_num);
        mPieceNumEt = (EditText) findViewById(R.id.piece_num);
        mTvSn.setText(mSnName);
        mTab = (LinearLayout) findViewById(R.id.tab);
        mBtGoSet = (Button) findViewById(R.id.go_set);
        mCover = (LinearLayout) findViewById(R.id.ll_edit_span);
        mReconnectTV = (TextView) findViewById(R.id.reconnect);
        mReconnectTV.setOnClickListener(this);
        mReconnectTV.setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Writes the upload register command and opens the Ymodem sender at once, without waiting for
     * a reply to that write.
     */
    private void OrderToupload() {
        LogUtil.e(TAG, " 上传数据  （APP -> 汇流箱）命令");
        wrireToBle(ModBusDataHelper.getRegisterOrder(1));
        openYmodemSendClient();
    }

    /**
     * Each write records its bytes for resending and arms the reply timeout.
     */
    private void wrireToBle(byte[] msg) {
        mLastWriteBytes = msg;
        mMyBleService.writing(mLastWriteBytes);
        setTimeOut();
    }

    /**
     * Progress polls are skipped because the 500 ms timer repeats them and cancelTimerDelayed
     * watches for silence. Clearing every pending callback first keeps only one timeout alive.
     */
    private void setTimeOut() {
        if (mOrdertype != BleConstant.order.PRO_C && mOrdertype != BleConstant.order.PRO_S) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onTimeOut();
                }
            }, mTimeOutMillis);
        }
    }

    /**
     * Resends up to three times, each 4000 ms apart. A write at 0 s is repeated at 4, 8 and 12 s;
     * at 16 s the handler is cleared, the counter returns to zero and the dialog closes.
     */
    private void onTimeOut() {
        if (timeOutTimes < 3) {
            wrireToBle(mLastWriteBytes);
            timeOutTimes++;
        } else {
            mHandler.removeCallbacksAndMessages(null);
            timeOutTimes = 0;
            cancleProgressDialog();
        }
    }

    private void OrderTodownload() {
        mLoadingAlert.setLoadingAlertView(this, "SN数据导入中...", null);//正在进行SN的录入
        mLoadingAlert.setProcess("0%");//正在进度为%0
        LogUtil.e(TAG, " 汇流箱 -> APP 下载 命令");
        // Setting DOWNLOAD makes the next reply open the Ymodem receive client instead of being
        // parsed.
        mOrdertype = BleConstant.order.DOWNLOAD;
        wrireToBle(ModBusDataHelper.getRegisterOrder(2));
    }

    private void OrderToCheck() {
        LogUtil.e(TAG, "触发通讯检查 命令");
        wrireToBle(ModBusDataHelper.getRegisterOrder(3));
    }

    private void OrderToOpenyhq() {
        LogUtil.e(TAG, "触发优化器启动 命令");
        wrireToBle(ModBusDataHelper.getRegisterOrder(4));
    }

    private void OrderToGethlxState() {
        LogUtil.e(TAG, "汇流箱状态 命令");
        mOrdertype = BleConstant.order.STATE;
        wrireToBle(ModBusDataHelper.getConfluenceBoxState());
    }

    private void OrderToGetActionState() {
        LogUtil.e(TAG, "汇流箱与APP交互过程状态 命令");
        mOrdertype = BleConstant.order.ACTION_STATE;
        wrireToBle(ModBusDataHelper.getUpdateResultState());
    }

    private void OrderToGetDisableState() {
        LogUtil.e(TAG, "异常优化器位置 命令");
        wrireToBle(ModBusDataHelper.getDisableState());
    }

    /**
     * Called from the Timer thread, so the UI work is posted to the main handler. Once done equals
     * a nonzero total (e.g. 12/12), the counters reset, polling stops and fault positions are
     * requested.
     */
    private void OrderToGetProcess() {
        if (mProcessInt[1] > 0 && mProcessInt[0] == mProcessInt[1]) {
            mProcessInt = new int[2];
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTvBeginSet.setEnabled(true);
                    mTimer.cancel();
                    mLoadingAlert.dismiss();
                    disablestatelist.clear();
                    // Switching from progress to result types makes onMyReceive treat the
                    // following replies as fault entries.
                    if (mOrdertype == BleConstant.order.PRO_C) {
                        mOrdertype = BleConstant.order.RESULT_C;
                    }
                    if (mOrdertype == BleConstant.order.PRO_S) {
                        mOrdertype = BleConstant.order.RESULT_S;
                    }
                    OrderToGetDisableState();
                }
            });
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.e(TAG, "获取进度 命令");
                    wrireToBle(ModBusDataHelper.getProcess());
                }
            });
        }
    }

    private void onMyReceive(byte[] msg) {
        // Any reply cancels the pending resend timeout and the progress watchdog, since both share
        // mHandler.
        mHandler.removeCallbacksAndMessages(null);
        if (mOrdertype == BleConstant.order.BATTERY_STATE) {
            // A strand's view status is the largest state value among its optimizers. Strand
            // mIndex is read from address mIndex + 2, so strand 0 with 10 pieces of install type 2
            // reads 20 values from address 2.
            ArrayList<Integer> yhqState = ParseModBusByte.getYhqState(msg);
            int a = 0;
            for (Integer integer : yhqState) {
                a = Math.max(a, integer);
            }
            mDataList.get(mIndex).setViewStatus(a);
            mIndex++;
            if (mIndex < mStrandNum) {
                getYhqState(mIndex + 2, mPieceNum * mInstallType);
            } else {
                mIndex = 0;
                mInfoAdapter.notifyDataSetChanged();
            }
        }
        if (mOrdertype == BleConstant.order.BATTERY_DATA) {
        }
        // The download reply is not parsed; it only signals that the file transfer can start.
        if (mOrdertype == BleConstant.order.DOWNLOAD) {
            openYmodemClient();
        } else if (mOrdertype == BleConstant.order.STATE) {
            handleState(msg);
        } else if (mOrdertype == BleConstant.order.ACTION_STATE) {
            // The reply is read as one integer code; codes 4 to 6 enable only the check button, 7
            // to 10 enable both check and start.
            int i = HexUtil.bytesToInt(msg);
            String valueByKey = BleConstant.ACTION_TYPE.getValueByKey(String.valueOf(i));
            LogUtil.e(TAG, "接受消息 接受结果状态 : " + valueByKey);
            TpzAppUtils.showShortToast(valueByKey);
            switch (i) {
                case 4:
                case 5:
                case 6:
                    mTvConnCheck.setEnabled(true);
                    break;
                case 7:
                case 8:
                case 9:
                case 10:
                    mTvConnCheck.setEnabled(true);
                    mTvBeginSet.setEnabled(true);
                    break;
            }
        } else if (mOrdertype == BleConstant.order.PRO_C || mOrdertype == BleConstant.order.PRO_S) {
            // Each progress reply updates the dialog as "done/total" and re-arms the 4000 ms
            // watchdog, so polling fails only after 4 s without a reply.
            mProcessInt = ParseModBusByte.getProcess(msg);
            String process = mProcessInt[0] + "/" + mProcessInt[1];
            mLoadingAlert.setProcess(process);
            LogUtil.e("获取到的进度为 ", process);
            cancelTimerDelayed();
        } else if (mOrdertype == BleConstant.order.RESULT_C || mOrdertype == BleConstant.order.RESULT_S) {
            // Only the first two bytes are used. A value of 0xFFFF ends the list and leads to
            // marking and a fresh device state request. Any other value is stored and the next
            // entry is requested.
            byte[] newMsg = new byte[2];
            System.arraycopy(msg, 0, newMsg, 0, 2);
            if (HexUtil.bytesToInt(newMsg) != 0xFFFF) {
                int[] disableState = ParseModBusByte.getDisableState(newMsg);
                LogUtil.e(TAG, "  检查故障的返回 详情 " + disableState[0] + "  " + disableState[1] + "  " + disableState[2]);
                disablestatelist.add(disableState);
                OrderToGetDisableState();
            } else {
                showDisable();
                OrderToGethlxState();
            }
        }
    }

    /**
     * Marks every cell and strand with status 2, then each listed fault with 1. An entry {3, 5,
     * ...} marks strand index 2 and piece index 4. RESULT_C writes the check status and RESULT_S
     * the start status.
     */
    private void showDisable() {
        if (mOrdertype == BleConstant.order.RESULT_C) {
            for (ArrayList<SnInfoBean> snInfoBeen : mSnList) {
                for (SnInfoBean snInfoBean : snInfoBeen) {
                    snInfoBean.setCheckStatus(2);
                }
            }
            for (StrandInfoBean strandInfoBean : mDataList) {
                strandInfoBean.setCheckStatus(2);
            }
            for (int[] ints : disablestatelist) {
                mDataList.get(ints[0] - 1).setCheckStatus(1);
                mSnList.get(ints[0] - 1).get(ints[1] - 1).setCheckStatus(1);
            }
        }
        if (mOrdertype == BleConstant.order.RESULT_S) {
            for (ArrayList<SnInfoBean> snInfoBeen : mSnList) {
                for (SnInfoBean snInfoBean : snInfoBeen) {
                    snInfoBean.setStartStatus(2);
                }
            }
            for (StrandInfoBean strandInfoBean : mDataList) {
                strandInfoBean.setStartStatus(2);
            }
            for (int[] ints : disablestatelist) {
                mDataList.get(ints[0] - 1).setStartStatus(1);
                mSnList.get(ints[0] - 1).get(ints[1] - 1).setStartStatus(1);
            }
        }
        mInfoAdapter.notifyDataSetChanged();
    }

    /**
     * Toasts the state text, closes the progress dialog and enables buttons by state code. Codes 3
     * and 5 start a check or an optimizer start automatically, but only after the first download
     * has been triggered.
     */
    private void handleState(byte[] msg) {
        if (msg != null) {
            int i = HexUtil.bytesToInt(msg);
            String valueByKey = BleConstant.OPTIMIZER_TYPE.getValueByKey(String.valueOf(i));
            LogUtil.e(TAG, "接受消息 汇流箱的状态 : " + valueByKey);
            TpzAppUtils.showShortToast(valueByKey);
            cancleProgressDialog();
            switch (i) {
                case 0:
                    mTvConnCheck.setEnabled(true);
                    mTvBeginSet.setEnabled(true);
                    break;
                case 2:
                    mTvConnCheck.setEnabled(true);
                    break;
                case 3:
                    mTvConnCheck.setEnabled(true);
                    if (!needDown) {
                        checking();
                    }
                    break;
                case 4:
                    mTvConnCheck.setEnabled(true);
                    mTvBeginSet.setEnabled(true);
                    break;
                case 5:
                    mTvConnCheck.setEnabled(true);
                    mTvBeginSet.setEnabled(true);
                    if (!needDown) {
                        yhqOpening();
                    }
                    break;
            }
            // The first call, fed from the start intent, always ends by starting the download,
            // whatever the state code.
            if (needDown) {
                needDown = false;
                downLoading();
            }
        }
    }

    private void downLoading() {
        OrderTodownload();
    }

    /**
     * Clears mHandler so the resend timeout armed for the download command cannot fire during the
     * transfer.
     */
    private void openYmodemClient() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mHandler.removeCallbacksAndMessages(null);
                initYmodemCallback();
                mMyBleService.openYmodemClient(mYmodemClientCallback);
            }
        });
    }

    /**
     * In set mode a finished download is followed by a device state request, whose reply goes back
     * through handleState. Otherwise strand state polling starts 360 ms later from mIndex.
     */
    private void initYmodemCallback() {
        mYmodemClientCallback = new YmodemClient.OnCompleteCallback() {
            @Override
            public void onSuccess(ArrayList<Byte> recevieDatas) {
                mLoadingAlert.setProcess("100%");//导入成功,正在进度为100%
                mRecevieDatas = recevieDatas;
                bindView();
                if (isSetModel) {
                    OrderToGethlxState();
                } else {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getYhqState(mIndex + 2, mPieceNum * mInstallType);
                        }
                    }, 360);
                }
            }

            @Override
            public void onFailure() {
                LogUtil.e(TAG, " 汇流箱 -> APP onFailure");
            }

            @Override
            public void onFinish(YmodemClient ymodemClient) {
                mMyBleService.closeYmodemClient();
                mLoadingAlert.dismiss();
            }

            @Override
            public void onLoading(long progress, long total) {
                LogUtil.e(TAG, " 汇流箱 -> APP onLoading-----" + progress + "/" + total);
                // Integer percentage, e.g. 512 of 2048 bytes shows "25%".
                mLoadingAlert.setProcess(100 * progress / total + "%");
            }
        };
    }

    /**
     * Copies the received bytes into an array and decodes them as UTF-8. Any exception from the
     * parse, such as a malformed number or a missing line, is caught here and shown as a data
     * error toast.
     */
    public void bindView() {
        try {
            byte[] bytes = new byte[mRecevieDatas.size()];
            for (int i = 0; i < mRecevieDatas.size(); i++) {
                bytes[i] = mRecevieDatas.get(i);
            }
            String msg = new String(bytes, Charset.forName("UTF-8"));
            LogUtil.e(TAG, " 汇流箱 -> APP onSuccess: " + msg);
            bindView(msg);
        } catch (Exception e) {
            e.printStackTrace();
            TpzAppUtils.showLongToast("数据异常");
        }
    }

    /**
     * Parses the downloaded text. The header line is "sn,<vol>V,strands,pieces,type". Each
     * following line is "PVn,sn1,sn2,...", which is the same layout that initData builds for
     * upload. Consecutive newlines collapse because the line pattern uses "+". SN lines keep empty
     * fields, so an empty SN stays in its own slot.
     */
    private void bindView(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        String[] split = msg.split("[\r\n]+");
        String[] headList = split[0].split("[,]+");
        mSnName = headList[0];
        mTvSn.setText(mSnName);
        // Keeps only the digits of the voltage field, e.g. "600V" becomes 600, and checks the
        // first radio button whose label contains that number.
        mVol = Integer.parseInt(headList[1].replaceAll("[^0-9]+", ""));
        int childCount = mRgSysvol.getChildCount();
        for (int i = 0; i < childCount; i++) {
            RadioButton child = (RadioButton) mRgSysvol.getChildAt(i);
            boolean contains = child.getText().toString().contains(String.valueOf(mVol));
            if (contains) {
                child.setChecked(true);
                break;
            }
        }
        mStrandNum = Integer.parseInt(headList[2]);
        mPieceNum = Integer.parseInt(headList[3]);
        mInstallType = Integer.parseInt(headList[4]);
        // Setting these texts fires the text watcher, which rebuilds the grid with empty SNs. The
        // grid is therefore filled below, after those rebuilds.
        mStrandNumEt.setText("" + mStrandNum);
        mPieceNumEt.setText("" + mPieceNum);

        mNiceSpinner.setSelectedIndex(mInstallType - 1);

        mDataList.clear();
        mSnList.clear();
        for (int i = 0; i < mStrandNum; i++) {
            StrandInfoBean strandInfoBean = new StrandInfoBean();
            strandInfoBean.setZCCount((mPieceNum));
            if (!isSetModel) {
                strandInfoBean.setView(true);
            }
            mDataList.add(strandInfoBean);
            ArrayList<SnInfoBean> list = new ArrayList<>();
            // The -1 limit keeps trailing empty fields, and index k + 1 skips the leading "PVn"
            // label.
            String[] sns = split[i + 1].split(",", -1);
            for (int k = 0; k < mPieceNum; k++) {
                list.add(new SnInfoBean(sns[k + 1]));
            }
            mSnList.add(list);
        }
        mInfoAdapter.notifyDataSetChanged();
    }

    private void uploading() {
        boolean b = initData();
        if (!b) return;
        OrderToupload();
    }

    /**
     * Clearing mHandler removes the resend timeout armed by the register write just before, so
     * that command is never resent.
     */
    private void openYmodemSendClient() {
        mHandler.removeCallbacksAndMessages(null);
        mLoadingAlert.setLoadingAlertView(this, "SN数据上传中", null);
        mLoadingAlert.setProcess("0%");
        AlertView alertView = BleAlertUtils.showBlueToothDataUploadAlert(this);
        alertView.show();
        mMyBleService.openYmodemSendClient(updateMsg.toString(), new YmodemSendClient.OnSendCallback() {

            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both actions stay disabled until the action state reply after the upload
                        // enables them again.
                        mTvConnCheck.setEnabled(false);
                        mTvBeginSet.setEnabled(false);
                        mLoadingAlert.setProcess("100%");//SN上传完成,进度到达100%
                        mMyBleService.closeYmodemSendClient();
                        // The action state is requested 2500 ms after the transfer ends.
                        mIvLeft.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mLoadingAlert.dismiss();
                                OrderToGetActionState();
                            }
                        }, 2500);
                    }
                });
            }

            @Override
            public void onFailure() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingAlert.dismiss();
                    }
                });
            }

            @Override
            public void onLoading(final long progress, final long total) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingAlert.setProcess(100 * progress / total + "%");
                    }
                });
            }
        });
    }

    /**
     * Sends the check command and then polls progress every 500 ms from a Timer after a 10 ms
     * delay. The total shown is strands times pieces, e.g. 4 strands of 10 gives "0/40". The
     * watchdog posted last cancels the timer if no progress reply arrives within 4000 ms.
     */
    private void checking() {
        OrderToCheck();
        mLoadingAlert.setLoadingAlertView(this, "通讯检查中...", null);//通讯检查中
        mLoadingAlert.setProcess("0/" + mPieceNum * mStrandNum);//通讯检查中的进度（总优化器个数）
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                mOrdertype = BleConstant.order.PRO_C;
                OrderToGetProcess();
            }
        };
        mTimer = new Timer();
        mTimer.schedule(task, 10, 500);
        cancelTimerDelayed();
    }

    /**
     * Main-looper handler shared by the resend timeout, the progress watchdog and delayed
     * follow-up steps; removeCallbacksAndMessages(null) clears all of them at once.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Watchdog that stops polling, closes the dialog and reports a timeout after 4000 ms. It is
     * cancelled only when mHandler is cleared, which each received reply does.
     */
    private void cancelTimerDelayed() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mTimer != null) {
                    mTimer.cancel();
                }
                if (mLoadingAlert != null) {
                    mLoadingAlert.dismiss();
                }
                TpzAppUtils.showShortToast("设备蓝牙响应超时");
            }
        }, 4000);
    }

    /**
     * Same polling scheme as checking, but with the optimizer start command and PRO_S progress, so
     * results end up in the start status.
     */
    private void yhqOpening() {
        OrderToOpenyhq();
        mLoadingAlert.setLoadingAlertView(this, "优化器启动中...", null);//优化器启动中
        mLoadingAlert.setProcess("0/" + mPieceNum * mStrandNum);//优化器启动的进度
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                mOrdertype = BleConstant.order.PRO_S;
                OrderToGetProcess();
            }
        };
        mTimer = new Timer();
        mTimer.schedule(task, 10, 500);
        cancelTimerDelayed();
    }

    /**
     * Sets BATTERY_STATE before writing so the reply is read as optimizer states.
     */
    private void getYhqState(int address, int size) {
        mOrdertype = BleConstant.order.BATTERY_STATE;
        wrireToBle(ModBusDataHelper.getOptimizerState(address, size));
        LogUtil.e(TAG, "上个命令是 优化器 电池状态 命令");
    }

    /**
     * The upload branch returns at once; the other branches compare the clicked id with each
     * control in turn.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == mIvLeft.getId()) {
            finish();
        }
        if (id == mTvUploadData.getId()) {
            uploading();
            return;
        }
        if (id == mTvConnCheck.getId()) {
            onCheckClick();
        }
        if (id == mTvBeginSet.getId()) {
            onOpenClick();
        }
        if (id == mBtGoSet.getId()) {
            goSet();
        }
        if (id == mReconnectTV.getId()) {
            reconnect();
        }
    }

    /**
     * The start only runs after the user confirms the tip, followed by a 360 ms delay.
     */
    private void onOpenClick() {
        BleAlertUtils.showTip(this, getString(R.string.start_tip), new BleAlertUtils.confirmClick() {
            @Override
            public void onConfirm() {
                mTvBeginSet.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        yhqOpening();
                    }
                }, 360);
            }
        });
    }

    private void onCheckClick() {
        BleAlertUtils.showTip(this, getString(R.string.check_tip), new BleAlertUtils.confirmClick() {
            @Override
            public void onConfirm() {
                mTvConnCheck.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        checking();
                    }
                }, 360);
            }
        });
    }

    /**
     * When Bluetooth is off, enableBle is used first; otherwise the scan and connect starts
     * straight away through onBleEnabled.
     */
    private void reconnect() {
        if (!mMyBleService.isBlueEnable()) {
            enableBle();
        } else {
            onBleEnabled();
        }
    }

    /**
     * Shows the reconnect link, hides the Bluetooth icon and closes the service connection.
     */
    private void onGattFail() {
        mReconnectTV.setVisibility(View.VISIBLE);
        mIvRight.setVisibility(View.INVISIBLE);
        mMyBleService.closeConnect();
    }

    /**
     * Reopens the connect screen in access mode and closes this one.
     */
    private void goSet() {
        IntentUtils.toAccessConnectActivity(this, OptimizerConstants.MANAGER.ACCESS, true);
        finish();
    }

    /**
     * Shares the grid by reference through the static field that onDestroy clears. The view screen
     * also receives the register count of pieces times install type.
     */
    public void toEditDetailPage(int position) {
        SnInfoBean.instanceList = mSnList;
        if (isSetModel) {
            IntentUtils.toEditActivity(this, position);
        } else {
            IntentUtils.toViewActivity(this, position, mPieceNum * mInstallType);
        }

    }

    /**
     * Scans for a device by the service's stored scan name and connects; progress and results come
     * back through scanCallbackimp.
     */
    @Override
    protected void onBleEnabled() {
        mMyBleService.setScanCallback(scanCallbackimp);
        mMyBleService.scanfuzzyNameAndConnect(mMyBleService.getscanname());
    }

    /**
     * On connect, the binder yields the service. Listeners are registered before handleState runs,
     * so the download reply it triggers is received.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mMyBleService = (MyBleService) ((BluetoothService.BluetoothBinder) service).getService();
            initBleData();
            handleState(mState);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the reference is dropped; the buttons keep their state.
            mMyBleService = null;
        }
    };

    private void bindService() {
        Intent bindIntent = new Intent(this, MyBleService.class);
        // BIND_AUTO_CREATE starts the service if it is not already running.
        bindService(bindIntent, mServiceConnection, BIND_AUTO_CREATE);
    }

    private void unbindService() {
        unbindService(mServiceConnection);
    }

}
