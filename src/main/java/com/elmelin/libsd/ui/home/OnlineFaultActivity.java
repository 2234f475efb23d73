/*
 * Reads the active faults or alarms of a device connected over Bluetooth through an encrypted
 * Modbus client and lists them, with their count in the title. The device status passed in the
 * intent picks a two-step chain of handler messages: 402 reads two 32-bit fault registers
 * (messages 0 then 1), and 301 reads two 16-bit alarm registers (messages 2 then 3). Each reply is
 * expanded to one byte per bit, and each set bit is mapped through a code table to a Fault. The
 * second step of a chain copies the collected list into the list the adapter shows. The swipe
 * layout's tag is a busy flag that makes pull-to-refresh do nothing while a chain runs.
 */
package com.elmelin.libsd.ui.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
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
import com.elmelin.libsd.R;
import com.elmelin.libsd.adapter.home.FaultListRecyclerViewAdapter;
import com.elmelin.util.common.ByteUtil;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.exrecyclerview.swipe.SgSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线故障
 */
public class OnlineFaultActivity extends BaseTitleActivity {

  /**
   * Bit position i of the first fault reply, after reordering and bit expansion, maps to entry i;
   * 65535 means that bit has no fault code.
   */
  private static final int[] faultStatusCodes1 = {
    201, 20, 108, 109, 110, 111, 38, 10,
    65535, 118, 36, 65535, 65535, 12,
    65535, 16, 65535, 119, 65535, 65535,
    206, 7, 65535, 37, 40, 65535, 732, 739,
    65535, 65535, 74, 65535
  };

  /**
   * Same mapping for the 32 bits of the second fault reply, used by message 1.
   */
  private static final int[] faultStatusCodes2 = {
    39, 71, 120, 716, 65535, 65535, 42, 34,
    72, 121, 11, 65535, 122, 123,
    65535, 65535, 112, 714, 717, 65535, 44, 65535,
    65535, 65535, 65535, 65535, 24,
    124, 65535, 65535, 65535, 65535
  };

  /**
   * Maps the 16 bits of the first alarm reply; only positions 5 (964) and 6 (70) carry a code.
   */
  private static final int[] alarmStatusCodes1 = {
    65535, 65535, 65535, 65535, 65535, 964, 70, 65535,
    65535, 65535, 65535, 65535, 65535, 65535, 65535, 65535
  };

  /**
   * Every entry is 65535, so the second alarm read never adds a Fault to the list.
   */
  private static final int[] alarmStatusCodes2 = {
    65535, 65535, 65535, 65535, 65535, 65535, 65535, 65535,
    65535, 65535, 65535, 65535, 65535, 65535, 65535, 65535
  };

  /**
   * Set from the intent extra, -1 if absent; only 402 and 301 start a read, and any other value
   * starts none.
   */
  private int deviceStatus;
  private SgSwipeRefreshLayout swipeRefreshLayout;
  private RecyclerView recyclerView;
  // region 视图层变量
  private FaultListRecyclerViewAdapter adapter;
  /**
   * The same instance is handed to the adapter in initData, so it is cleared and refilled in place
   * rather than replaced.
   */
  private List<Fault> displayedFaults;
  /**
   * Collects results across both steps of a chain: the first step clears it and the second appends
   * to it before the list is shown.
   */
  private ArrayList<Fault> parsedFaults = new ArrayList<>();
  // endregion

  private AES128ModbusClient modbusClient;
  @SuppressLint("HandlerLeak")
  private Handler messageHandler = new Handler () {
    @Override
    public void handleMessage (@NonNull Message msg) {

      // 判断当前activity是否可见
      if (!mIsVisitable) {
        // Stops the chain and clears the busy flag so a later refresh can start again.
        swipeRefreshLayout.setRefreshing (false);
        swipeRefreshLayout.setTag (false);
        return;
      }

      // 检查蓝牙连接状态
      if (!BaseApp.getInstance ().getBluetooth ().isConnected ()) {
        swipeRefreshLayout.setRefreshing (false);
        swipeRefreshLayout.setTag (false);
        showLong (getString (R.string.I18N_COMMON_TOAST_BLUETOOTH_DISCONNECTED));
        return;
      }

      byte[] buffer;

      switch (msg.what) {
        case 0:
          buffer = ProtocolUtil.getCommandBytes (mContext, "储能/故障状态1");
          modbusClient.sendCommand (buffer, new ModbusClient.OnBufferCompleteCallback () {
            @Override
            public void onSuccess (byte[] in) {

              LogUtil.d (TAG, "readDeviceFaultStatus1=" + ByteUtil.toHexString (in));

              if (in != null && in.length == 4) {
                // Only a 4-byte reply (two registers) is used; the bytes are reordered before
                // expansion so that bit positions line up with faultStatusCodes1.
                byte[] raw = ByteUtil.reverseWords (in);
                byte[] bitStatus = new byte[32];
                for (int i = 0; i < raw.length; i++) {
                  byte[] item = ProtocolUtil.byteToBits (raw[i]);
                  // Each byte becomes 8 bit values copied at offset i*8; for example, the bits of
                  // raw[2] land in positions 16 to 23.
                  System.arraycopy (item, 0, bitStatus, i * item.length, 8);
                }

                // Clearing here keeps a refresh from adding the previous results a second time.
                if (parsedFaults == null) {
                  parsedFaults = new ArrayList<> ();
                }
                if (parsedFaults.size () > 0) {
                  parsedFaults.clear ();
                }

                // 逐位检查这32个状态，65535 表示该位没有对应的故障码
                for (int i = 0; i < 32; i++) {
                  // For example, a set bit 1 adds code 20, while a set bit 8 adds nothing because
                  // its entry is 65535.
                  if (bitStatus[i] == 1 && faultStatusCodes1[i] != 65535) {
                    Fault fault = ProtocolUtil.createFault (faultStatusCodes1[i]);
                    parsedFaults.add (fault);
                  }
                }

                // The second fault read is posted only after the first reply is parsed, so the two
                // commands never overlap and the list is not shown yet.
                messageHandler.sendEmptyMessage (1);
              } else {
                // A reply of the wrong length or a null reply goes down the same path as a failed
                // read.
                onFailure (0);
              }
            }

            @Override
            public void onFailure (int errorCode) {
              // A failure in the first step ends the chain, so the spinner and busy flag are reset
              // here.
              swipeRefreshLayout.setRefreshing (false);
              swipeRefreshLayout.setTag (false);
              showShort (ResourceUtils.getString (R.string.I18N_COMMON_RECORD_READ_FAILURE));
            }

            @Override
            public void onFinish () {

            }
          });
          break;

        case 1:
          buffer = ProtocolUtil.getCommandBytes (mContext, "储能/故障状态2");
          modbusClient.sendCommand (buffer, new ModbusClient.OnBufferCompleteCallback () {
            @Override
            public void onSuccess (byte[] in) {

              LogUtil.d (TAG, "readDeviceFaultStatus2=" + ByteUtil.toHexString (in));

              if (in != null && in.length == 4) {
                byte[] raw = ByteUtil.reverseWords (in);
                byte[] bitStatus = new byte[32];
                for (int i = 0; i < raw.length; i++) {
                  byte[] item = ProtocolUtil.byteToBits (raw[i]);
                  System.arraycopy (item, 0, bitStatus, i * item.length, 8);
                }

                // 逐位检查这32个状态，65535 表示该位没有对应的故障码
                for (int i = 0; i < 32; i++) {
                  if (bitStatus[i] == 1 && faultStatusCodes2[i] != 65535) {
                    Fault fault = ProtocolUtil.createFault (faultStatusCodes2[i]);
                    parsedFaults.add (fault);
                  }
                }

                // From this point on, the entries from both fault replies are in parsedFaults.
                if (displayedFaults == null) {
                  displayedFaults = new ArrayList<> ();
                }

                if (displayedFaults.size () > 0) {
                  displayedFaults.clear ();
                }
                // The title shows the combined count; for example, three set bits with codes give
                // a title ending in " (3)".
                setTitle(ResourceUtils.getString(R.string.I18N_COMMON_ACTIVITY_ONLINE_FAULT) + " (" + parsedFaults.size() + ")");
                displayedFaults.addAll (parsedFaults);
                // The adapter holds displayedFaults itself, so filling it and notifying is enough
                // to redraw the list.
                adapter.notifyDataSetChanged ();

              } else {
                onFailure (0);
              }
            }

            @Override
            public void onFailure (int errorCode) {
              // Only a message is shown here; resetting the spinner and busy flag is left to
              // onFinish.
              showShort (ResourceUtils.getString (R.string.I18N_COMMON_RECORD_READ_FAILURE));
            }

            @Override
            public void onFinish () {
              // The spinner and busy flag are reset only while the layout still reports that it is
              // refreshing.
              if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing ()) {
                swipeRefreshLayout.setRefreshing (false);
                swipeRefreshLayout.setTag (false);
              }
            }
          });
          break;

        case 2:
          buffer = ProtocolUtil.getCommandBytes (mContext, "储能/告警状态1");
          modbusClient.sendCommand (buffer, new ModbusClient.OnBufferCompleteCallback () {
            @Override
            public void onSuccess (byte[] in) {

              LogUtil.d (TAG, "readDeviceAlarmStatus1=" + ByteUtil.toHexString (in));

              // An alarm reply is one register, so exactly 2 bytes are expected and expanded into
              // 16 bits after their order is reversed.
              if (in != null && in.length == 2) {
                byte[] raw = ByteUtil.reverseBytes (in);
                byte[] bitStatus = new byte[16];
                for (int i = 0; i < raw.length; i++) {
                  byte[] item = ProtocolUtil.byteToBits (raw[i]);
                  System.arraycopy (item, 0, bitStatus, i * item.length, 8);
                }

                // The alarm chain starts from an empty list, just like the fault chain.
                if (parsedFaults == null) {
                  parsedFaults = new ArrayList<> ();
                }
                if (parsedFaults.size () > 0) {
                  parsedFaults.clear ();
                }

                // 逐位检查这16个状态，65535 表示该位没有对应的告警码
                for (int i = 0; i < 16; i++) {
                  // For example, a set bit 5 adds alarm code 964 and a set bit 6 adds 70.
                  if (bitStatus[i] == 1 && alarmStatusCodes1[i] != 65535) {
                    Fault fault = ProtocolUtil.createFault (alarmStatusCodes1[i]);
                    parsedFaults.add (fault);
                  }
                }

                // 读取告警状态2
                messageHandler.sendEmptyMessage (3);
              } else {
                onFailure (0);
              }
            }

            @Override
            public void onFailure (int errorCode) {
              swipeRefreshLayout.setRefreshing (false);
              swipeRefreshLayout.setTag (false);
              showShort (ResourceUtils.getString (R.string.I18N_COMMON_RECORD_READ_FAILURE));
            }

            @Override
            public void onFinish () {

            }
          });
          break;

        case 3:
          buffer = ProtocolUtil.getCommandBytes (mContext, "储能/告警状态2");
          modbusClient.sendCommand (buffer, new ModbusClient.OnBufferCompleteCallback () {
            @Override
            public void onSuccess (byte[] in) {

              LogUtil.d (TAG, "readDeviceAlarmStatus2=" + ByteUtil.toHexString (in));

              if (in != null && in.length == 2) {
                byte[] raw = ByteUtil.reverseBytes (in);
                byte[] bitStatus = new byte[16];
                for (int i = 0; i < raw.length; i++) {
                  byte[] item = ProtocolUtil.byteToBits (raw[i]);
                  System.arraycopy (item, 0, bitStatus, i * item.length, 8);
                }

                // 逐位检查这16个状态，65535 表示该位没有对应的告警码
                for (int i = 0; i < 16; i++) {
                  if (bitStatus[i] == 1 && alarmStatusCodes2[i] != 65535) {
                    Fault fault = ProtocolUtil.createFault (alarmStatusCodes2[i]);
                    parsedFaults.add (fault);
                  }
                }

                // Shows the alarm results the same way the second fault step shows faults.
                if (displayedFaults == null) {
                  displayedFaults = new ArrayList<> ();
                }

                if (displayedFaults.size () > 0) {
                  displayedFaults.clear ();
                }
                setTitle(ResourceUtils.getString(R.string.I18N_COMMON_ACTIVITY_ONLINE_FAULT) + " (" + parsedFaults.size() + ")");
                displayedFaults.addAll (parsedFaults);
                adapter.notifyDataSetChanged ();

              } else {
                onFailure (0);
              }
            }

            @Override
            public void onFailure (int errorCode) {
              // As in the second fault step, the refresh state is reset in onFinish and not here.
              showShort (ResourceUtils.getString (R.string.I18N_COMMON_RECORD_READ_FAILURE));
            }

            @Override
            public void onFinish () {
              if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing ()) {
                swipeRefreshLayout.setRefreshing (false);
                swipeRefreshLayout.setTag (false);
              }
            }
          });
          break;
      }
    }
  };

  private void initAction () {
    adapter.setOnItemClickListener (new FaultListRecyclerViewAdapter.OnItemClickListener2 () {
      @Override
      public void onItemClick (View itemView, Object data) {
        // The adapter hands each row's item as an Object, which is cast back to the Fault it
        // holds.
        FaultDetailActivity.launchFaultDetail (OnlineFaultActivity.this, (Fault) data);
      }
    });

    swipeRefreshLayout.setOnRefreshListener (new OnRefreshListener () {
      @Override
      public void onRefresh (@NonNull RefreshLayout refreshLayout) {
        // The tag is a Boolean set in onCreate, so the cast holds; while it is true, a chain is
        // running and this pull is ignored.
        if ((boolean) swipeRefreshLayout.getTag ()) {
          return;
        }

        // The busy flag is raised before the first message is posted, so a second pull cannot
        // start a parallel chain.
        swipeRefreshLayout.setTag (true);
        if (deviceStatus == 402) {
          // 读取故障
          messageHandler.sendEmptyMessage (0);
        } else if (deviceStatus == 301) {
          // 读取告警
          messageHandler.sendEmptyMessage (2);
        }
      }
    });
  }

  private void initData () {
    Intent intent = getIntent ();
    // A missing extra gives -1, which matches neither chain.
    deviceStatus = intent.getIntExtra ("device_status_value", -1);

    setTitle (ResourceUtils.getString (R.string.I18N_COMMON_ACTIVITY_ONLINE_FAULT));

    // One client is created per activity and reused by all four reads.
    modbusClient = new AES128ModbusClient (mContext);
    adapter = new FaultListRecyclerViewAdapter (this, false);
    displayedFaults = new ArrayList<> ();
    // The cast holds because displayedFaults was just created as an ArrayList.
    adapter.setItems ((ArrayList<Fault>) displayedFaults);

    LinearLayoutManager layoutManager = new LinearLayoutManager (this);
    recyclerView.setLayoutManager (layoutManager);

    // 添加 item 装饰器
    DividerItemDecoration itemDecoration = new DividerItemDecoration (this.getResources ().getDrawable (R.drawable.libsd_shape_divider_line), false, true);
    recyclerView.addItemDecoration (itemDecoration);

    // 绑定 adapter
    recyclerView.setAdapter (adapter);
  }

  private void initView () {
    // Must run before initData, which configures recyclerView.
    swipeRefreshLayout = findViewById (R.id.swipe_container);
    recyclerView = findViewById (R.id.rv_fault_list);
  }

  @Override
  protected int getRootView () {
    return R.layout.libsd_activity_online_fault;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The order matters: views first, then the client and adapter, then the listeners that use the
    // adapter and the swipe layout.
    initView();
    initData();
    initAction();

    // Marks the screen busy and shows the spinner before the first read, which is posted with a
    // 300 ms delay.
    swipeRefreshLayout.setTag(true);
    swipeRefreshLayout.setRefreshing(true);
    // 按设备状态读取故障或告警
    if (deviceStatus == 402) {
      messageHandler.sendEmptyMessageDelayed(0, 300);
    } else if (deviceStatus == 301) {
      messageHandler.sendEmptyMessageDelayed(2, 300);
    }
  }

  @Override
  protected void onDestroy () {
    super.onDestroy ();
    // Drops any queued read messages so that no new step starts after the screen is gone.
    messageHandler.removeCallbacksAndMessages (null);
  }

  @Override
  public void onBackPressed () {
    // Closes the screen directly, without running the base class's back handling.
    this.finish ();
  }
}
