/*
 * Reads the current fault or alarm record from the device over Bluetooth and shows it as a one-row
 * list with pull-to-refresh. Reads go through a main-thread Handler: onCreate posts the first
 * read, and a pull refresh posts another unless one is already pending. The swipe layout's tag
 * holds a Boolean busy flag shared by these paths. It is set true before a message is posted and
 * set false wherever the spinner is stopped. A successful reply replaces the list contents, and
 * tapping a row opens its detail page.
 */
package com.elmelin.libpv.ui.home;

import com.elmelin.libpv.R;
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
import com.elmelin.libbase.utils.DateUtil;
import com.elmelin.libbase.utils.AppConfigHelper;
import com.elmelin.libpv.adapter.home.FaultListRecyclerViewAdapter;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.common.ByteUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.exrecyclerview.swipe.SgSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 在线故障页面
 */
public class OnlineFaultActivity extends BaseTitleActivity {

    private RecyclerView recyclerView;

    private SgSwipeRefreshLayout swipeRefreshLayout;

    /**
     * Client used for every read request; it is created once in initData.
     */
    private AES128ModbusClient modbusClient;
    /**
     * Holds at most one fault, since each successful read clears it before adding.
     */
    private List<Fault> faultList;

    private FaultListRecyclerViewAdapter adapter;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // When the page is not visible the request is dropped, but the spinner and busy tag
            // are still cleared so a later refresh is not blocked.
            if (!mIsVisitable) {
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setTag(false);

                return;
            }

            // Without a connection no command is sent; the busy state is cleared and a toast is
            // shown.
            if (!BaseApp.getInstance().getBluetooth().isConnected()) {

                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setTag(false);

                showLong(getString(R.string.I18N_COMMON_TOAST_BLUETOOTH_DISCONNECTED));
                return;
            }

            // Only message 0 sends a read; any other value passes the checks above and then only
            // stops the spinner and clears the busy tag.
            if (msg.what == 0) {
                // 故障/告警时间
                byte[] byteBuffer = ProtocolUtil.buildReadCommand(mContext, "故障/告警时间：年", 7);

                modbusClient.sendCommand(byteBuffer, new ModbusClient.OnBufferCompleteCallback() {
                    @Override
                    public void onFinish() {
                        // Guarded by isRefreshing, so the busy tag is only cleared here while the
                        // spinner is still running.
                        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                            swipeRefreshLayout.setTag(false);
                        }
                    }

                    @Override
                    public void onSuccess(byte[] receivedBuffer) {
                        LogUtil.info(TAG, "readDeviceTime=" + ByteUtil.toHexString(receivedBuffer));
                        // Only a reply of exactly 14 bytes is parsed; any other length leaves the
                        // list unchanged.
                        if (receivedBuffer != null && receivedBuffer.length == 14) {

                            Calendar calendar = DateUtil.parseTime(receivedBuffer);

                            // The last two bytes, at indexes 12 and 13, hold the fault code; its
                            // hex form is looked up to build the Fault, and the time parsed from
                            // the same reply is attached to it.
                            byte[] bytes = new byte[2];
                            System.arraycopy(receivedBuffer, 12, bytes, 0, 2);

                            Fault fault = ProtocolUtil.faultFromCode(ByteUtil.toHexString(bytes));
                            fault.setTime(calendar);

                            // The list is replaced rather than appended to, so repeated refreshes
                            // keep a single row.
                            faultList.clear();
                            faultList.add(fault);

                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(int failureCode) {

                    }
                });
            } else {
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setTag(false);
            }
        }
    };

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, OnlineFaultActivity.class));
    }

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

        // Busy is marked before the delayed first read, so the refresh listener ignores a pull
        // during the 300 ms wait or while that read is in flight.
        swipeRefreshLayout.setTag(true);
        swipeRefreshLayout.setRefreshing(true);

        handler.sendEmptyMessageDelayed(0, 300);
    }

    private void initView() {
        swipeRefreshLayout = (SgSwipeRefreshLayout) findViewById(R.id.swipe_container);
        recyclerView = (RecyclerView) findViewById(R.id.rv_fault_list);
    }

    private void initData() {
        setTitle(ResourceUtils.getString(R.string.I18N_COMMON_ACTIVITY_ONLINE_FAULT));

        modbusClient = new AES128ModbusClient(mContext);

        adapter = new FaultListRecyclerViewAdapter(this, false);
        faultList = new ArrayList<>();

        adapter.setItems(faultList);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(linearLayoutManager);

        // 添加分割线
        DividerItemDecoration decoration = new DividerItemDecoration(getResources().getDrawable(R.drawable.libpv_shape_divider_line), false, true);

        recyclerView.addItemDecoration(decoration);

        recyclerView.setAdapter(adapter);
    }

    private void initAction() {
        adapter.setOnItemClickListener(new FaultListRecyclerViewAdapter.FaultItemClickListener() {
            @Override
            public void onItemClick(View view, Object object) {
                // The adapter passes the clicked item as Object; it is cast to Fault for the
                // detail page.
                FaultDetailActivity.start(OnlineFaultActivity.this, (Fault) object);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // onCreate sets the tag before a user can pull, so the cast finds a Boolean; true
                // means a read is already pending and this pull is ignored.
                if ((Boolean) swipeRefreshLayout.getTag()) {
                    return;
                }

                swipeRefreshLayout.setTag(true);

                // When app_protocol_number is set, message 1 is sent, and the handler sends no
                // read for it.
                if (AppConfigHelper.getInstance(mContext).getBoolean("app_protocol_number")) {
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any still-queued message, including the delayed first read, so the handler does
        // not touch views after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }
}
