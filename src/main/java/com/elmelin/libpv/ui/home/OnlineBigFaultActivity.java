/*
 * Lists the faults currently active on the device connected over Bluetooth, read in two Modbus
 * steps driven by a Handler. Message 0 reads the number of fault entries. On a 2-byte reply it
 * stores faultCount and posts message 1, which reads faultCount * 2 registers and splits each
 * 4-byte entry into a sub-fault code and a big-fault code. bigFaults is then rebuilt from the
 * distinct big-fault codes. The swipe layout's tag acts as a busy flag shared by onCreate, the
 * refresh listener and the handler, so that a new pull does not start a second read chain.
 */
package com.elmelin.libpv.ui.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.elmelin.libbase.application.BaseApp;
import com.elmelin.libbase.base.BaseTitleActivity;
import com.elmelin.libbase.bean.AES128ModbusClient;
import com.elmelin.libbase.bean.BigFault;
import com.elmelin.libbase.bean.DividerItemDecoration;
import com.elmelin.libbase.bean.ModbusClient;
import com.elmelin.libbase.utils.ProtocolUtil;
import com.elmelin.libpv.R;
import com.elmelin.libpv.adapter.home.FaultListRecyclerViewAdapter;
import com.elmelin.util.common.ByteUtil;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.exrecyclerview.swipe.SgSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class OnlineBigFaultActivity extends BaseTitleActivity {

    private SgSwipeRefreshLayout swipeRefresh;
    private RecyclerView faultRecyclerView;
    private List<BigFault> bigFaults;
    private FaultListRecyclerViewAdapter faultAdapter;
    private AES128ModbusClient modbusClient;
    /**
     * The number of fault entries from the last count read. Message 1 uses it both to size the
     * request and to check the reply length.
     */
    private int faultCount;
    /**
     * Sub-fault codes taken from the first half of each entry, in device order with duplicates
     * kept. The field stays null until a read succeeds, and row clicks pass it to the detail
     * screen.
     */
    private ArrayList<Integer> faultCodes;
    /**
     * Distinct big-fault codes in first-seen order. One BigFault row is built per code.
     */
    private ArrayList<Integer> uniqueCodes;

    @Override
    protected int getRootView() {
        return R.layout.libpv_activity_online_fault;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initAction();

        // The tag is set to true before the first load for two reasons. The refresh listener
        // unboxes it, so it must be a Boolean, and pulls must be ignored while this load is
        // pending. The read itself starts after a 300 ms delay.
        swipeRefresh.setTag(true);
        swipeRefresh.setRefreshing(true);

        handler.sendEmptyMessageDelayed(0, 300);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        swipeRefresh = (SgSwipeRefreshLayout) findViewById(R.id.swipe_container);
        faultRecyclerView = (RecyclerView) findViewById(R.id.rv_fault_list);
    }

    /**
     * 初始化数据
     */
    private void initData() {

        setTitle(ResourceUtils.getString(R.string.I18N_COMMON_ACTIVITY_ONLINE_FAULT));

        modbusClient = new AES128ModbusClient(mContext);

        bigFaults = new ArrayList<>();
        faultAdapter = new FaultListRecyclerViewAdapter(this, false);
        // The adapter is given bigFaults. Each read refills this same list in place and then calls
        // notifyDataSetChanged.
        faultAdapter.setItems((ArrayList<BigFault>) bigFaults);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        faultRecyclerView.setLayoutManager(layoutManager);
        Drawable divider = getResources().getDrawable(R.drawable.libpv_shape_divider_line);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(divider, false, true);
        faultRecyclerView.addItemDecoration(itemDecoration);
        faultRecyclerView.setAdapter(faultAdapter);
    }

    /**
     * 初始化点击事件
     */
    private void initAction() {
        faultAdapter.setOnItemClickListener(new FaultListRecyclerViewAdapter.FaultItemClickListener() {
            @Override
            public void onItemClick(View view, Object data) {
                // Every row gets the full faultCodes list. BigFaultDetailActivity keeps only the
                // codes that match the tapped fault.
                BigFaultDetailActivity.start(OnlineBigFaultActivity.this, (BigFault) data, faultCodes);
            }
        });

        swipeRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A true tag means a read chain is running, so the pull is ignored. Otherwise the
                // flag is set and the chain restarts at message 0.
                if ((boolean) swipeRefresh.getTag()) {
                    return;
                }
                swipeRefresh.setTag(true);
                handler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * 启动方法
     */
    public static void start(Activity activity) {
        Intent starter = new Intent(activity, OnlineBigFaultActivity.class);
        activity.startActivity(starter);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Before any read, the chain stops and clears the busy flag if mIsVisitable is false
            // or Bluetooth is not connected. In the Bluetooth case a toast is also shown.
            if (!mIsVisitable) {
                swipeRefresh.setRefreshing(false);
                swipeRefresh.setTag(false);
                return;
            }
            if (!BaseApp.getInstance().getBluetooth().isConnected()) {
                swipeRefresh.setRefreshing(false);
                swipeRefresh.setTag(false);
                showLong(getString(R.string.I18N_COMMON_TOAST_BLUETOOTH_DISCONNECTED));
                return;
            }
            switch (msg.what) {
                case 0:
                    // read the total fault
                    byte[] readBufferCodeCmd = ProtocolUtil.buildCommandByName(mContext, "故障原因个数");
                    // On a good count, the busy flag stays set and the chain moves on to message
                    // 1. onFinish here does nothing, so each ending branch clears the spinner and
                    // flag itself.
                    modbusClient.sendCommand(readBufferCodeCmd, new ModbusClient.OnBufferCompleteCallback() {
                        @Override
                        public void onSuccess(byte[] bufferComplete) {
                            LogUtil.d(TAG, "readFaultNumber=" + ByteUtil.toInt(bufferComplete));

                            // The count is one register, so exactly 2 bytes are expected; any
                            // other length ends the read and clears the spinner and busy flag.
                            if (bufferComplete != null && bufferComplete.length == 2) {
                                faultCount = ByteUtil.toInt(bufferComplete);
                                handler.sendEmptyMessage(1);
                            } else {
                                swipeRefresh.setRefreshing(false);
                                swipeRefresh.setTag(false);
                            }
                        }

                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onFailure(int errorCode) {
                            showShort(ResourceUtils.getString(R.string.I18N_COMMON_RECORD_READ_FAILURE));
                            swipeRefresh.setRefreshing(false);
                            swipeRefresh.setTag(false);
                        }
                    });
                    break;
                case 1:
                    // Passes faultCount * 2 as the length and expects twice that many bytes, which
                    // is 4 bytes per entry. For faultCount 3 that means a length of 6 and a
                    // 12-byte reply.
                    byte[] faultReason = ProtocolUtil.buildCommandByNameWithLength(mContext, "故障原因", faultCount * 2);
                    modbusClient.sendCommand(faultReason, new ModbusClient.OnBufferCompleteCallback() {
                        @Override
                        public void onSuccess(byte[] bufferComplete) {
                            LogUtil.d(TAG, "readFaultReason=" + ByteUtil.toInt(bufferComplete));

                            // A reply of any other length leaves the list, the title and
                            // faultCodes unchanged.
                            if (bufferComplete != null && bufferComplete.length == (faultCount * 2) * 2) {
                                faultCodes = new ArrayList<>();
                                ArrayList<Integer> tmpReasonCodes = new ArrayList<>();
                                // Entry i spans bytes 4i to 4i+3. Bytes 4i and 4i+1 give the
                                // sub-fault code stored in faultCodes, and bytes 4i+2 and 4i+3
                                // give the big-fault code. For example, entry 1 uses bytes 4-5 and
                                // then 6-7.
                                for (int i = 0; i < faultCount; i++) {
                                    byte[] writeCodeBuffer = new byte[2];
                                    byte[] readReasonBuffer = new byte[2];
                                    System.arraycopy(bufferComplete, 4 * i, readReasonBuffer, 0, 2);
                                    System.arraycopy(bufferComplete, 4 * i + 2, writeCodeBuffer, 0, 2);
                                    int sa = ByteUtil.toInt(readReasonBuffer);
                                    int op = ByteUtil.toInt(writeCodeBuffer);
                                    faultCodes.add(sa);
                                    tmpReasonCodes.add(op);
                                }

                                // Several entries can share one big-fault code, so one row is
                                // built per distinct code. The title then shows the number of rows
                                // in brackets.
                                uniqueCodes = deduplicate(tmpReasonCodes);
                                bigFaults.clear();
                                for (Integer regCode : uniqueCodes) {
                                    BigFault bigFault = ProtocolUtil.getBigFault(regCode);
                                    bigFaults.add(bigFault);
                                }
                                setTitle(ResourceUtils.getString(R.string.I18N_COMMON_ACTIVITY_ONLINE_FAULT) + " (" + bigFaults.size() + ")");
                                faultAdapter.notifyDataSetChanged();

                            }
                        }

                        @Override
                        public void onFinish() {
                            // For this step the spinner and busy flag are cleared only here. Its
                            // onSuccess and onFailure leave them set.
                            if (swipeRefresh != null) {
                                swipeRefresh.setRefreshing(false);
                                swipeRefresh.setTag(false);
                            }
                        }

                        @Override
                        public void onFailure(int errorCode) {

                        }
                    });
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * 故障代码去重
     */
    private ArrayList<Integer> deduplicate(ArrayList<Integer> codeList) {
        // Keeps the first occurrence of each code in its original order, so [5, 3, 5] gives [5,
        // 3]. Null or empty input gives an empty list. The contains check makes this quadratic in
        // the list size.
        ArrayList<Integer> tmp = new ArrayList<>();
        if (codeList != null && codeList.size() > 0) {
            for (int i = 0; i < codeList.size(); i++) {
                if (!tmp.contains(codeList.get(i))) {
                    tmp.add(codeList.get(i));
                }
            }
        }
        return tmp;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages, including the delayed first read, so that none are handled after
        // the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
