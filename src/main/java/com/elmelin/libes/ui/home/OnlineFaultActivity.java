/*
 * Reads the device's fault or alarm status over Bluetooth through an AES128ModbusClient and lists
 * the matching Fault entries in a pull-to-refresh RecyclerView. The launching intent's
 * device_status_value picks one of two chains: fault words are read by handler steps 0 then 1,
 * alarm words by steps 2 then 3. The first step of a chain empties collectedFaults and fills it
 * from its set bits. The second step appends its own, then copies the result into faults, which
 * backs the adapter, and shows the count in the title. The swipe layout's Boolean tag acts as a
 * busy flag that blocks a new pull while a chain runs.
 */
package com.elmelin.libes.ui.home;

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
import com.elmelin.libbase.bean.DividerItemDecoration;
import com.elmelin.libbase.bean.Fault;
import com.elmelin.libbase.bean.ModbusClient;
import com.elmelin.libbase.utils.ProtocolUtil;
import com.elmelin.libes.R;
import com.elmelin.libes.adapter.home.FaultListRecyclerViewAdapter;
import com.elmelin.util.common.ByteUtil;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.exrecyclerview.swipe.SgSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class OnlineFaultActivity extends BaseTitleActivity {
    /**
     * Each table maps bit positions of a decoded status word to codes passed to
     * ProtocolUtil.getFaultByCode: entry i belongs to bit i, and an entry of 0xFFFF makes a set
     * bit add nothing. The fault tables hold 32 entries, one per bit of the two registers read per
     * fault command.
     */
    private static final int[] faultStatusCodes1 = {0xC9, 0x14, 0x6C,
            0x6D, 0x6E, 0x6F, 0x26, 0x0A, 0xFFFF, 0x76, 0x24, 0xFFFF,
            0xFFFF, 0x0C, 0xFFFF, 0x10, 0xFFFF, 0x77, 0xFFFF, 0xFFFF,
            0xCE, 0x07, 0xFFFF, 0x25, 0x28, 0xFFFF, 0x02DC, 0x02E3,
            0xFFFF, 0xFFFF, 0x4A, 0xFFFF};
    private static final int[] faultStatusCodes2 = {0x27, 0x47, 0x78, 0x02CC,
            0xFFFF, 0xFFFF, 0x2A, 0x22, 0x48, 0x79, 0x0B, 0xFFFF, 0x7A, 0x7B,
            0xFFFF, 0xFFFF, 0x70, 0x02CA, 0x02CD, 0xFFFF, 0x2C, 0xFFFF,
            0xFFFF, 0xFFFF, 0xFFFF, 0xFFFF, 0x18, 0x7C, 0xFFFF, 0xFFFF,
            0xFFFF, 0xFFFF};
    /**
     * The alarm tables hold 16 entries, one per bit of the single register each alarm read
     * returns.
     */
    private static final int[] alarmStatusCodes1 = {0x27, 0xFFFF, 0xFFFF,
            0xFFFF, 0xFFFF, 0x03C4, 0x46, 0xFFFF, 0xFFFF, 0xFFFF, 0xFFFF,
            0xFFFF, 0xFFFF, 0xFFFF, 0xFFFF, 0xFFFF};
    /**
     * Same layout as alarmStatusCodes1, used for the second alarm read.
     */
    private static final int[] alarmStatusCodes2 = {0xFFFF, 0xFFFF, 0xFFFF,
            0xFFFF, 0xFFFF, 0xFFFF, 0xFFFF, 0xFFFF, 0xFFFF, 0xFFFF, 0xFFFF,
            0xFFFF, 0xFFFF, 0xFFFF, 0xFFFF, 0xFFFF};
    private AES128ModbusClient modbusClient;
    private RecyclerView faultListView;
    private FaultListRecyclerViewAdapter faultAdapter;
    private SgSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Value of the device_status_value extra, -1 when absent; only 402 and 301 start a read.
     */
    private int deviceStatus;
    /**
     * List object handed to the adapter in initData; the read steps clear and refill it rather
     * than replacing it.
     */
    private List<Fault> faults;
    /**
     * Staging list that the two reads of a chain build up together before it is copied into
     * faults.
     */
    private ArrayList<Fault> collectedFaults = new ArrayList<>();
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Checked before every step: if the screen is not visible or Bluetooth is down, the
            // spinner and busy tag are reset and the chain ends without sending a command.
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
                case 0:
                    //读取故障信息1
                    final byte[] readFaultStatus1Cmd = ProtocolUtil.buildCommand(mContext, "储能/故障状态1");
                    modbusClient.sendCommand(readFaultStatus1Cmd, new ModbusClient.OnBufferCompleteCallback() {
                        @Override
                        public void onSuccess(byte[] data) {
                            LogUtil.log(TAG, "readDeviceFaultStatus1=" + ByteUtil.toHexString(data));
                            // Two 16-bit registers are expected: (16 * 2) / 8 = 4 bytes. A null
                            // reply or any other length goes to the failure path.
                            if (data != null && data.length == (16 * 2) / 8) {
                                // Bits are taken from the bytes after ByteUtil.reverseWords has
                                // reordered them, so bit positions index the reordered data.
                                byte[] reversedData = ByteUtil.reverseWords(data);
                                byte[] bits = new byte[16 * 2];
                                for (int i = 0; i < reversedData.length; i++) {
                                    byte[] byteBits = ProtocolUtil.toBits(reversedData[i]);
                                    // Each byte expands into bit values copied at offset i *
                                    // byteBits.length; with 8 per byte, byte 0 fills bits 0-7 and
                                    // byte 3 fills bits 24-31.
                                    System.arraycopy(byteBits, 0, bits, i * byteBits.length, 8);
                                }

                                if (collectedFaults == null) {
                                    collectedFaults = new ArrayList<>();
                                }

                                // Emptying the staging list here starts a new chain, so entries
                                // from an earlier refresh do not carry over; the second read only
                                // appends.
                                if (collectedFaults.size() > 0) {
                                    collectedFaults.clear();
                                }

                                for (int i = 0; i < bits.length; i++) {
                                    byte bit = bits[i];
                                    // Example: if bits[3] is 1, the code at faultStatusCodes1[3]
                                    // is looked up and added. A set bit whose entry is 0xFFFF is
                                    // skipped.
                                    if (bit == 1) {
                                        if (faultStatusCodes1[i] != 0xFFFF) {
                                            Fault fault = ProtocolUtil.getFaultByCode(faultStatusCodes1[i]);
                                            collectedFaults.add(fault);
                                        }
                                    }
                                }
                                // Posting message 1 starts the second fault read; the spinner
                                // stays on until that read ends.
                                messageHandler.sendEmptyMessage(1);
                            } else {
                                // Routes a null or wrong-length reply into this callback's own
                                // failure path with a retry count of 0.
                                this.onFailure(0);
                            }
                        }

                        @Override
                        public void onFailure(int retryCount) {
                            // A failure here stops the chain before message 1 is sent, so the
                            // spinner and busy tag are reset here.
                            swipeRefreshLayout.setRefreshing(false);
                            swipeRefreshLayout.setTag(false);
                            showShort(ResourceUtils.getString(R.string.I18N_COMMON_RECORD_READ_FAILURE));
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
                    break;
                case 1:
                    //读取故障信息2
                    byte[] readFaultStatus2Cmd = ProtocolUtil.buildCommand(mContext, "储能/故障状态2");
                    modbusClient.sendCommand(readFaultStatus2Cmd, new ModbusClient.OnBufferCompleteCallback() {
                        @Override
                        public void onSuccess(byte[] data) {
                            LogUtil.log(TAG, "readDeviceFaultStatus2=" + ByteUtil.toHexString(data));
                            // Same 4-byte check and bit expansion as the first read, with bits
                            // mapped through faultStatusCodes2.
                            if (data != null && data.length == (16 * 2) / 8) {
                                byte[] reversedData = ByteUtil.reverseWords(data);
                                byte[] bits = new byte[16 * 2];
                                for (int i = 0; i < reversedData.length; i++) {
                                    byte[] byteBits = ProtocolUtil.toBits(reversedData[i]);
                                    System.arraycopy(byteBits, 0, bits, i * byteBits.length, 8);
                                }

                                // No clearing here: these entries are appended after those kept by
                                // the first read.
                                for (int i = 0; i < bits.length; i++) {
                                    byte bit = bits[i];
                                    if (bit == 1) {
                                        if (faultStatusCodes2[i] != 0xFFFF) {
                                            Fault fault = ProtocolUtil.getFaultByCode(faultStatusCodes2[i]);
                                            collectedFaults.add(fault);
                                        }
                                    }
                                }
                                if (faults == null)
                                    faults = new ArrayList<>();
                                // faults is cleared and refilled in place, so it stays the object
                                // passed to setFaults, and then the adapter is told to redraw.
                                if (faults.size() > 0) {
                                    faults.clear();
                                }
                                // The title shows the combined count of both reads; for example,
                                // two set bits in the first word and one in the second give "
                                // (3)".
                                setTitle(ResourceUtils.getString(R.string.I18N_COMMON_ACTIVITY_ONLINE_FAULT) + " (" + collectedFaults.size() + ")");
                                faults.addAll(collectedFaults);
                                faultAdapter.notifyDataSetChanged();
                            } else {
                                this.onFailure(0);
                            }
                        }

                        @Override
                        public void onFailure(int retryCount) {
                            // Unlike the first read's failure, this only shows a toast; onFinish
                            // resets the spinner.
                            showShort(ResourceUtils.getString(R.string.I18N_COMMON_RECORD_READ_FAILURE));
                        }

                        @Override
                        public void onFinish() {
                            // Ends the fault chain: the spinner is turned off and the busy tag
                            // cleared only while it is still spinning.
                            if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                                swipeRefreshLayout.setRefreshing(false);
                                swipeRefreshLayout.setTag(false);
                            }
                        }
                    });
                    break;
                case 2:
                    //读取告警信息1
                    byte[] readAlarmStatus1Cmd = ProtocolUtil.buildCommand(mContext, "储能/告警状态1");
                    modbusClient.sendCommand(readAlarmStatus1Cmd, new ModbusClient.OnBufferCompleteCallback() {
                        @Override
                        public void onSuccess(byte[] data) {
                            LogUtil.log(TAG, "readDeviceAlarmStatus1=" + ByteUtil.toHexString(data));
                            // An alarm read expects one 16-bit register, 16 / 8 = 2 bytes. The
                            // bytes are reordered with ByteUtil.reverseBytes rather than
                            // reverseWords, and their 16 bits are mapped through
                            // alarmStatusCodes1.
                            if (data != null && data.length == (16) / 8) {
                                byte[] reversedData = ByteUtil.reverseBytes(data);
                                byte[] bits = new byte[16];
                                for (int i = 0; i < reversedData.length; i++) {
                                    byte[] byteBits = ProtocolUtil.toBits(reversedData[i]);
                                    System.arraycopy(byteBits, 0, bits, i * byteBits.length, 8);
                                }

                                if (collectedFaults == null) {
                                    collectedFaults = new ArrayList<>();
                                }

                                // As in step 0, the alarm chain starts by emptying the staging
                                // list.
                                if (collectedFaults.size() > 0) {
                                    collectedFaults.clear();
                                }

                                for (int i = 0; i < bits.length; i++) {
                                    byte bit = bits[i];
                                    if (bit == 1) {
                                        if (alarmStatusCodes1[i] != 0xFFFF) {
                                            Fault fault = ProtocolUtil.getFaultByCode(alarmStatusCodes1[i]);
                                            collectedFaults.add(fault);
                                        }
                                    }
                                }
                                // Posts message 3 for the second alarm read.
                                messageHandler.sendEmptyMessage(3);
                            } else {
                                this.onFailure(0);
                            }
                        }

                        @Override
                        public void onFailure(int retryCount) {
                            // The alarm chain stops here on failure, so the spinner and busy tag
                            // are reset before the toast.
                            swipeRefreshLayout.setRefreshing(false);
                            swipeRefreshLayout.setTag(false);
                            showShort(ResourceUtils.getString(R.string.I18N_COMMON_RECORD_READ_FAILURE));
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
                    break;
                case 3:
                    //读取告警信息2
                    byte[] readAlarmStatus2Cmd = ProtocolUtil.buildCommand(mContext, "储能/告警状态2");
                    modbusClient.sendCommand(readAlarmStatus2Cmd, new ModbusClient.OnBufferCompleteCallback() {
                        @Override
                        public void onSuccess(byte[] data) {
                            LogUtil.log(TAG, "readDeviceAlarmStatus2=" + ByteUtil.toHexString(data));
                            // Same 2-byte check and expansion as the first alarm read, with bits
                            // appended through alarmStatusCodes2 without clearing.
                            if (data != null && data.length == (16) / 8) {
                                byte[] reversedData = ByteUtil.reverseBytes(data);
                                byte[] bits = new byte[16];
                                for (int i = 0; i < reversedData.length; i++) {
                                    byte[] byteBits = ProtocolUtil.toBits(reversedData[i]);
                                    System.arraycopy(byteBits, 0, bits, i * byteBits.length, 8);
                                }

                                for (int i = 0; i < bits.length; i++) {
                                    byte bit = bits[i];
                                    if (bit == 1) {
                                        if (alarmStatusCodes2[i] != 0xFFFF) {
                                            Fault fault = ProtocolUtil.getFaultByCode(alarmStatusCodes2[i]);
                                            collectedFaults.add(fault);
                                        }
                                    }
                                }
                                if (faults == null)
                                    faults = new ArrayList<>();
                                if (faults.size() > 0) {
                                    faults.clear();
                                }
                                // Publishes the alarm chain's result the same way step 1 does for
                                // faults.
                                setTitle(ResourceUtils.getString(R.string.I18N_COMMON_ACTIVITY_ONLINE_FAULT) + " (" + collectedFaults.size() + ")");
                                faults.addAll(collectedFaults);
                                faultAdapter.notifyDataSetChanged();
                            } else {
                                this.onFailure(0);
                            }
                        }

                        @Override
                        public void onFailure(int retryCount) {
                            showShort(ResourceUtils.getString(R.string.I18N_COMMON_RECORD_READ_FAILURE));
                        }

                        @Override
                        public void onFinish() {
                            // Final step of the alarm chain; resets the spinner and busy tag once
                            // it ends.
                            if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                                swipeRefreshLayout.setRefreshing(false);
                                swipeRefreshLayout.setTag(false);
                            }
                        }
                    });
                    break;
                default:
            }
        }
    };

    @Override
    protected int getRootView() {
        return R.layout.libes_activity_online_fault;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        initData();

        initAction();

        // The busy tag is set and the spinner shown before the first read is queued, so onRefresh
        // ignores a pull made during the 300 ms delay.
        swipeRefreshLayout.setTag(true);
        swipeRefreshLayout.setRefreshing(true);
        // 402: fault status, 301: alarm status
        if (deviceStatus == 402) {
            messageHandler.sendEmptyMessageDelayed(0, 300);
        } else if (deviceStatus == 301) {
            messageHandler.sendEmptyMessageDelayed(2, 300);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending steps, including the delayed first read, so no queued step runs after the
        // activity is destroyed.
        messageHandler.removeCallbacksAndMessages(null);
    }

    private void initAction() {
        // Tapping a row opens FaultDetailActivity for that entry; the item is cast to Fault, so
        // the adapter must hand back Fault objects.
        faultAdapter.setItemClickListener(new FaultListRecyclerViewAdapter.FaultItemClickListener() {
            @Override
            public void onItemClick(View view, Object item) {
                Fault fault = (Fault) item;
                FaultDetailActivity.start(OnlineFaultActivity.this, fault);

            }
        });

        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A true tag means a chain is running, so the pull is ignored. onCreate sets the
                // tag before any pull can happen, so the cast finds a Boolean.
                if ((Boolean) swipeRefreshLayout.getTag()) {
                    return;
                }
                swipeRefreshLayout.setTag(true);
                // A pull restarts the chain at its first step with no delay.
                if (deviceStatus == 402) {
                    messageHandler.sendEmptyMessage(0);
                } else if (deviceStatus == 301) {
                    messageHandler.sendEmptyMessage(2);
                }
            }
        });
    }

    private void initData() {
        // The key must match the one written by launch.
        deviceStatus = getIntent().getIntExtra("device_status_value", -1);
        setTitle(ResourceUtils.getString(R.string.I18N_COMMON_ACTIVITY_ONLINE_FAULT));
        modbusClient = new AES128ModbusClient(mContext);
        faultAdapter = new FaultListRecyclerViewAdapter(this, false);
        faults = new ArrayList<Fault>();
        // faults was just created as an ArrayList, so the cast holds.
        faultAdapter.setFaults((ArrayList<Fault>) faults);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        faultListView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getResources().getDrawable(R.drawable.libes_shape_divider_line), false,true);
        faultListView.addItemDecoration(dividerItemDecoration);
        faultListView.setAdapter(faultAdapter);
    }

    private void initView() {
        swipeRefreshLayout = findViewById(R.id.swipe_container);
        faultListView = findViewById(R.id.rv_fault_list);
    }

    /**
     * Starts this screen with the status value that selects the fault or alarm chain.
     */
    public static void launch(Activity activity, int deviceStatus) {
        Intent intent = new Intent(activity, OnlineFaultActivity.class);
        intent.putExtra("device_status_value", deviceStatus);
        activity.startActivity(intent);
    }
}
