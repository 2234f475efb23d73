/*
 * Shows a live list of device faults read over an AES128 Modbus client that needs a connected
 * Bluetooth link. On creation, and on each pull-to-refresh, handler message 0 reads a two-byte
 * fault count. A good reply posts message 1, which reads that many four-byte records and splits
 * each into a fault code and a reason id. Reason ids are deduplicated and turned into BigFault
 * rows through ProtocolUtil. The swipe layout's tag is a busy flag: it is true while a read runs
 * and is set back to false when the read ends or is dropped, and refreshes are ignored while it is
 * true.
 */
package com.elmelin.libsd.ui.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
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
import com.elmelin.libsd.R;
import com.elmelin.libsd.adapter.home.FaultListRecyclerViewAdapter;
import com.elmelin.util.common.ByteUtil;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.exrecyclerview.swipe.SgSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class OnlineBigFaultActivity extends BaseTitleActivity {

    private SgSwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;

    private FaultListRecyclerViewAdapter adapter;
    private List<BigFault> bigFaults;

    private AES128ModbusClient modbusClient;
    /**
     * Record count from the first read; it sets the length of the second request and the expected
     * reply size of faultCount * 4 bytes.
     */
    private int faultCount;

    /**
     * Reason ids in first-seen order with repeats removed; each one becomes one list row.
     */
    private ArrayList<Integer> uniqueReasonIds;
    /**
     * One code per record, in device order, repeats kept; the whole list goes to the detail
     * screen.
     */
    private ArrayList<Integer> faultCodes;

    public static void start(Activity context) {
        Intent intent = new Intent(context, OnlineBigFaultActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getRootView() {
        return R.layout.libsd_activity_online_fault;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initAction();
        // Sets the busy flag before the first read, so a pull gesture during the 300 ms delay
        // cannot queue a second read.
        swipeRefreshLayout.setTag(true);
        swipeRefreshLayout.setRefreshing(true);
        handler.sendEmptyMessageDelayed(0,300);
    }

    private void initAction() {
        adapter.setOnItemClickListener(new FaultListRecyclerViewAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(View view, Object data) {
                BigFault bigFault = (BigFault) data;
                // Passes every fault code read, not only the codes that belong to the tapped
                // reason.
                BigFaultDetailActivity.launchBigFaultDetail(OnlineBigFaultActivity.this, bigFault, faultCodes);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The tag is set in onCreate before any gesture can fire, so unboxing it here does
                // not meet null.
                if ((boolean) swipeRefreshLayout.getTag()) {
                    return;
                }
                swipeRefreshLayout.setTag(true);
                handler.sendEmptyMessage(0);
            }
        });
    }

    private void initData() {
        setTitle(ResourceUtils.getString(R.string.I18N_COMMON_ACTIVITY_ONLINE_FAULT));
        modbusClient = new AES128ModbusClient(mContext);
        adapter = new FaultListRecyclerViewAdapter(this,false);
        bigFaults = new ArrayList<>();
        // Later refreshes clear and refill bigFaults and then call notifyDataSetChanged, without
        // calling setItems again.
        adapter.setItems((ArrayList<BigFault>) bigFaults);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getResources().getDrawable(R.drawable.libsd_shape_divider_line),
                false, true);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Must run before initData and initAction, since both use these views.
     */
    private void initView() {
        swipeRefreshLayout = findViewById(R.id.swipe_container);
        recyclerView = findViewById(R.id.rv_fault_list);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // While mIsVisitable is false the message is dropped, and the busy flag is cleared so
            // a later refresh can run.
            if (!mIsVisitable) {
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setTag(false);
                return;
            }

            if (!BaseApp.getInstance().getBluetooth().isConnected()) {
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setTag(false);
                showLong(getString(R.string.I18N_COMMON_TOAST_BLUETOOTH_DISCONNECTED));
                return;
            }
            switch (msg.what) {
                case 0:   //获取故障个数
                    // Message 0: builds a read request for the count register key given to
                    // ProtocolUtil.
                    byte[] command = ProtocolUtil.buildReadCommand(mContext, "SD/\u6545\u969c\u539f\u56e0\u4e2a\u6570");
                    modbusClient.sendCommand(command, new ModbusClient.OnBufferCompleteCallback() {
                        @Override
                        public void onFailure(int code) {
                            swipeRefreshLayout.setRefreshing(false);
                            swipeRefreshLayout.setTag(false);
                            showShort(ResourceUtils.getString(R.string.I18N_COMMON_RECORD_READ_FAILURE));
                        }

                        @Override
                        public void onSuccess(byte[] result) {
                            LogUtil.d(TAG, "readFaultNumber=" + ByteUtil.toInt(result));
                            // Any reply that is not exactly two bytes ends the refresh and leaves
                            // the current list as it is.
                            if (result == null||result.length!=2) {
                                swipeRefreshLayout.setRefreshing(false);
                                swipeRefreshLayout.setTag(false);
                                return;
                            }
                            faultCount = ByteUtil.toInt(result);
                            // The busy flag stays true here; it is only cleared when message 1
                            // finishes. For example, a count of 3 makes message 1 request length 6
                            // and expect 12 bytes.
                            handler.sendEmptyMessage(1);
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
                    break;
                case 1: // 获取故障原因
                    // Message 1: each record holds two 16-bit values, so the length asked for is
                    // faultCount * 2.
                    byte[] command2 = ProtocolUtil.buildReadCommandWithLength(mContext,
                            "SD/\u6545\u969c\u539f\u56e0", faultCount * 2);
                    modbusClient.sendCommand(command2, new ModbusClient.OnBufferCompleteCallback() {
                        @Override
                        public void onFailure(int code) {
                        }

                        @Override
                        public void onSuccess(byte[] result) {
                            LogUtil.d(TAG, "readFaultReason=" + ByteUtil.toInt(result));
                            // A reply of the wrong size is ignored and the old rows stay shown;
                            // onFinish still clears the busy flag.
                            if (result == null || result.length != faultCount * 2 * 2) {
                                return;
                            }
                            faultCodes = new ArrayList<>();
                            ArrayList<Integer> reasonIds = new ArrayList<>();
                            for (int i = 0; i < faultCount; i++) {
                                byte[] byte1 = new byte[2];
                                byte[] faultCode=new byte[2];
                                // Record i starts at byte i * 4, with the code in its first two
                                // bytes and the reason id in the next two. For example, i = 2
                                // reads the code from bytes 8–9 and the reason from bytes 10–11.
                                int position = i * 4;
                                System.arraycopy(result, position, faultCode, 0, 2);
                                System.arraycopy(result, position + 2, byte1, 0, 2);
                                int faultCodeInt = ByteUtil.toInt(faultCode);
                                int reasonId = ByteUtil.toInt(byte1);
                                faultCodes.add(faultCodeInt);
                                reasonIds.add(reasonId);
                            }

                            // Several codes can share a reason. For example, reason ids [5, 7, 5]
                            // give two rows, for 5 and 7.
                            uniqueReasonIds = removeDuplicates(reasonIds);
                            bigFaults.clear();
                            for (Integer reasonId : uniqueReasonIds) {
                                BigFault bigFault = ProtocolUtil.getBigFault(reasonId);
                                bigFaults.add(bigFault);
                            }
                            // The count in the title is the number of distinct reasons, not
                            // faultCount.
                            OnlineBigFaultActivity.this.setTitle(ResourceUtils.getString(R.string.I18N_COMMON_ACTIVITY_ONLINE_FAULT) + " (" + bigFaults.size() + ")");
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFinish() {
                            // Resets the busy state for message 1 here, since onFailure above
                            // leaves it unchanged.
                            if (swipeRefreshLayout != null) {
                                swipeRefreshLayout.setRefreshing(false);
                                swipeRefreshLayout.setTag(false);
                            }
                        }
                    });
                    break;
            }
        }
    };


    //去重
    private ArrayList<Integer> removeDuplicates(ArrayList<Integer> array) {
        // Keeps the first occurrence of each value, in order, using a linear contains check per
        // element; null or empty input gives an empty list.
        ArrayList<Integer> uniqueArray = new ArrayList<>();
        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                if (!uniqueArray.contains(array.get(i))) {
                    uniqueArray.add(array.get(i));
                }
            }
        }
        return uniqueArray;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages, such as the delayed first read, so the handler does not run
        // against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

}
