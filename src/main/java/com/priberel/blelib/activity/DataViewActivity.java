/*
 * Shows one string's optimizers as a four-column grid of tiles, filled over a BLE link through a
 * bound MyBleService. Once the service connects, it writes a state request for mSize optimizers.
 * The reply to that request starts a chain of daily-data requests of at most 20 records each, and
 * mSendType tells onMyReceive which kind of reply is arriving. Each write starts a two-second
 * timeout on mHandler that resends the same bytes, and each reply cancels it. When all records are
 * in, createDate pairs states, records and serial numbers into tiles; the spinner later changes
 * which record field the tiles show.
 */
package com.priberel.blelib.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.priberel.blelib.BluetoothService;
import com.priberel.blelib.MyBleService;
import com.priberel.blelib.R;
import com.priberel.blelib.adapter.ViewlistAdapter;
import com.priberel.blelib.bean.DeviceInfoBean;
import com.priberel.blelib.bean.SnInfoBean;
import com.priberel.blelib.bean.ViewListBean;
import com.priberel.blelib.ble.BleConstant;
import com.priberel.blelib.ble.ModBusDataHelper;
import com.priberel.blelib.ble.ParseModBusByte;
import com.obsato.plug.ui.spinner.NiceSpinner;
import com.obsato.plug.utils.TpzAppUtils;

import java.util.ArrayList;

public class DataViewActivity extends BleBaseActivity
        implements ViewlistAdapter.OnItemClickListener, AdapterView.OnItemSelectedListener, SwipeRefreshLayout.OnRefreshListener {
    public static final String POSITION = "position";
    public static final String SIZE = "size";
    private RecyclerView mRecyclerView;
    private ViewlistAdapter mAdapter;
    private ArrayList<ViewListBean> mDataList;
    private NiceSpinner mNiceSpinner;
    public static final String SN = "sn";
    private MyBleService mMyBleService;
    private int mPosition;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView mTvCenter;
    /**
     * Set just before each request is written, so onMyReceive knows whether to parse the next
     * reply as states or as records.
     */
    private String mSendType;
    private final String SEND_TYPE_S = "State";
    private final String SEND_TYPE_D = "data";
    private int mSize;
    /**
     * One run state per optimizer, taken from the state reply; its size sets how many tiles
     * createDate builds.
     */
    private ArrayList<Integer> mYhqStates;
    /**
     * Cap on records per daily-data request; larger strings are read in pages of this size.
     */
    private final int mMaxReadSize = 20;
    /**
     * Count of daily-data replies handled in the current read; the next page starts at mIndex *
     * 20.
     */
    private int mIndex = 0;
    /**
     * Records appended across pages, in optimizer order; tile i reads record i, so this list must
     * hold at least as many entries as mYhqStates.
     */
    private ArrayList<DeviceInfoBean> mDaylyDatas = new ArrayList<>();
    /**
     * Main-thread handler that carries only the pending timeout, so clearing all its callbacks
     * cancels it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private long mTimeOutMillis = 2000;
    /**
     * Resends made since the last give-up; while it is below 3 a timeout resends, so at most three
     * resends follow a write before the next timeout reports failure.
     */
    private int timeOutTimes = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_view);
        initView();
        initAction();
        bindService();
    }

    /**
     * The pending request's timeout and retries are dropped and replies no longer reach this
     * screen, so nothing is written for it once it is closed.
     */
    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        if (mMyBleService != null) {
            mMyBleService.addOnReceive(null);
        }
        unbindService();
        super.onDestroy();
    }

    private void initData() {
        mTvCenter.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delay can outlive the screen, so no request is written once it is destroyed.
                if (!isDestroyed()) {
                    getYhqState();
                }
            }
        }, 300);
    }

    private void onMyReceive(byte[] msg) {
        // A reply has arrived, so the pending timeout and its resend are cancelled before the next
        // request is written.
        mHandler.removeCallbacksAndMessages(null);
        if (mSendType.equals(SEND_TYPE_S)) {
            mYhqStates = ParseModBusByte.getYhqState(msg);
            // The first page asks for every optimizer when there are 20 or fewer, and for 20
            // otherwise.
            if (mSize <=mMaxReadSize) {
                getDaylyData(0, mSize);
            } else {
                getDaylyData(0, mMaxReadSize);
            }
        } else if (mSendType.equals(SEND_TYPE_D)) {
            // Records in this reply are appended to mDaylyDatas, and the size of that list drives
            // the paging below.
            ParseModBusByte.getDailyData(0, msg, mDaylyDatas);
            ++mIndex;
            // Example with mSize 45: pages start at offsets 0, 20 and 40 and ask for 20, 20 and 5
            // records, and after the third reply left is 0, so the tiles are built. The paging
            // relies on each reply adding as many records as were asked for.
            int left = mSize-mDaylyDatas.size();
            if (left == 0) {
                // Reset so a later read pages from offset 0 again.
                mIndex=0;
                createDate();
            } else if (left <= mMaxReadSize) {
                getDaylyData(mIndex * mMaxReadSize, left);
            } else {
                getDaylyData(mIndex * mMaxReadSize, mMaxReadSize);
            }
        }
    }

    private void createDate() {
        mDataList.clear();
        for (int i = 0; i < mYhqStates.size(); i++) {
            ViewListBean bean = new ViewListBean();
            // The tip is the RUN_TYPE text looked up by the state number as a string; the raw
            // number is kept as the state too.
            bean.setTip(BleConstant.RUN_TYPE.getValueByKey(String.valueOf(mYhqStates.get(i))));
            bean.setState(String.valueOf(mYhqStates.get(i)));
            bean.setIndex(String.valueOf(i + 1));
            // Tiles first show power, matching spinner index 0 chosen in initAction.
            bean.setContent(String.valueOf(mDaylyDatas.get(i).getPower()));
            ArrayList<SnInfoBean> snInfoBeen = SnInfoBean.instanceList.get(mPosition);
            // When the string has as many serial numbers as states, each tile takes its own
            // number. Otherwise tiles share numbers in pairs: for example, with 10 states and 5
            // numbers, tiles 1 and 2 both get the first number.
            boolean b = snInfoBeen.size() == mYhqStates.size() ? true : false;
            if (b) {
                bean.setSnName(snInfoBeen.get(i).getSn());
            } else {
                bean.setSnName(snInfoBeen.get(i / 2).getSn());
            }
            mDataList.add(bean);
        }
        // Ends the refresh indicator started in initAction or onRefresh.
        mSwipeRefreshLayout.setRefreshing(false);
        mAdapter.notifyDataSetChanged();
    }

    private void initAction() {
        // Four tiles per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mDataList = new ArrayList<>();
        mAdapter = new ViewlistAdapter(getApplication());
        mAdapter.setData(mDataList);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        ArrayList<String> valueList = new ArrayList<>(BleConstant.RUN_DATA_TYPE.getValueList());
        mNiceSpinner.setMyColor(0xff000000);
        mNiceSpinner.setGravity(Gravity.CENTER);
        mNiceSpinner.attachDataSource(valueList, 0xff000000);
        mNiceSpinner.setSelectedIndex(0);
        mNiceSpinner.setOnItemSelectedListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2, R.color.swiperefresh_color3, R.color.swiperefresh_color4);
        // The indicator stays on from launch until the first read finishes or gives up.
        mSwipeRefreshLayout.setRefreshing(true);
    }

    private void initView() {
        ImageView ivLeft = (ImageView) findViewById(R.id.iv_left);
        mTvCenter = (TextView) findViewById(R.id.tv_center);
        mNiceSpinner = (NiceSpinner) findViewById(R.id.nsp_device);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.SwipeRefreshLayout);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Both extras default to 0; the title appends the 1-based string number, so position 0
        // shows 1.
        mPosition = getIntent().getIntExtra(POSITION, 0);
        mSize = getIntent().getIntExtra(SIZE, 0);
        mTvCenter.setText("组串" + (mPosition + 1));
    }

    private byte[] mLastWriteBytes;

    private void writeToBle(byte[] msg) {
        // Kept so a timeout can resend the same frame without rebuilding it.
        mLastWriteBytes = msg;
        mMyBleService.writing(mLastWriteBytes);
        setTImeOut();
    }

    private void setTImeOut() {
        // Replaces any earlier timeout, so only one is pending at a time.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onTimeOut();
            }
        }, mTimeOutMillis);
    }

    private void onTimeOut() {

        // Example: timeouts one to three each resend and raise the count to 3; the fourth timeout
        // finds 3, resets the count, stops the indicator and shows an error toast.
        if (timeOutTimes < 3) {
            writeToBle(mLastWriteBytes);
            timeOutTimes++;
        } else {
            timeOutTimes = 0;
            mSwipeRefreshLayout.setRefreshing(false);
            TpzAppUtils.showLongToast("获取数据异常");
        }
    }

    private void getYhqState() {
        mSendType = SEND_TYPE_S;
        // Asks for the run state of mSize optimizers at this string's address.
        writeToBle(ModBusDataHelper.getOptimizerState(getAddress(), mSize));
    }

    // Device address of the selected string
    private int getAddress() {
        // Position 0 maps to address 2.
        return mPosition + 2;
    }

    private void getDaylyData(int srcPos, int size) {
        // Marked as a daily-data request before writing, so the reply is parsed as records.
        mSendType = SEND_TYPE_D;
        writeToBle(ModBusDataHelper.getDailyData(getAddress(), srcPos, size));
    }

    @Override
    public void onItemClick(View itemView, int positon) {
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Each tile takes the chosen field from the record at the same index. Spinner indexes 0 to
        // 4 pick power, P, voltage, current and temperature, and any other index leaves tiles
        // unchanged. With no tiles yet, the loop does nothing.
        for (int i = 0; i < mDataList.size(); i++) {
            ViewListBean bean = mDataList.get(i);
            switch (position) {
                case 0:
                    bean.setContent(mDaylyDatas.get(i).getPower());
                    break;
                case 1:
                    bean.setContent(mDaylyDatas.get(i).getP());
                    break;
                case 2:
                    bean.setContent(mDaylyDatas.get(i).getVol());
                    break;
                case 3:
                    bean.setContent(mDaylyDatas.get(i).getCurrent());
                    break;
                case 4:
                    bean.setContent(mDaylyDatas.get(i).getTemperature());
                    break;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * The state and record lists are cleared so the paging in onMyReceive starts again from offset
     * 0; the tiles paired with the records go with them until createDate builds them again.
     */
    @Override
    public void onRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        if (mYhqStates != null) {
            mYhqStates.clear();
        }
        mDaylyDatas.clear();
        mDataList.clear();
        mAdapter.notifyDataSetChanged();
        mIndex = 0;
        // The new read starts after the same 300 ms delay as the first.
        initData();
    }


    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder's service is cast to MyBleService, whose writes and receive callback
            // drive the whole read.
            mMyBleService = (MyBleService) ((BluetoothService.BluetoothBinder) service).getService();
            mMyBleService.setConnectCallback(callback);
            mMyBleService.notifyDevice();
            mMyBleService.addOnReceive(new MyBleService.OnReceive() {
                @Override
                public void onReceive(byte[] msg) {
                    // Replies are handed to the main thread, where onMyReceive touches views, the
                    // shared lists and mHandler.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onMyReceive(msg);
                        }
                    });
                }
            });
            // Reading starts only here, since every write needs the bound service.
            initData();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mMyBleService = null;
        }
    };

    private BluetoothService.ConnectCallback callback = new BluetoothService.ConnectCallback() {
        @Override
        public void onDisConnected() {

        }
    };

    private void bindService() {
        Intent bindIntent = new Intent(this, MyBleService.class);
        // BIND_AUTO_CREATE creates the service if it is not already running.
        bindService(bindIntent, mServiceConnection, BIND_AUTO_CREATE);
    }

    private void unbindService() {
        unbindService(mServiceConnection);
    }


}
