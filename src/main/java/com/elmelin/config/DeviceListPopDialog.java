/*
 * Shows a full-screen dialog anchored to the bottom that lists devices from a JSON array. The user
 * can close it, ask the host to search again, or pick a device. setDeviceList converts the array
 * to typed beans and resets the selection, and each show() refills the adapter from that list.
 * Tapping a row reports its index through the shared OnClickListener only when the device's
 * link_status is "1"; any other status brings up an offline alert instead. The listener must be
 * set for row taps to do anything, and selectIndex tracks the single row marked selected.
 */
package com.elmelin.config;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.priberel.isolarui.widget.BaseButton;
import com.priberel.isolarui.widget.FontIconView;
import com.elmelin.storage.R;
import com.elmelin.util.common.ListUtils;
import com.elmelin.util.common.ScreenUtils;
import com.elmelin.util.i18n.I18nUtil;
import com.elmelin.widget.ExDialog;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;
import com.elmelin.widget.exrecyclerview.adapter.ExRecyclerViewAdapter;
import com.elmelin.widget.exrecyclerview.decoration.DividerDecoration;

import java.util.List;

public class DeviceListPopDialog extends Dialog {

    private FontIconView closeDialog;
    private BaseButton searchDevice;

    /**
     * Receives both the search-button and device-row events; when null, taps on rows and on the
     * search button are ignored.
     */
    public OnClickListener onClickSearchListener;
    private List<WiNetDeviceBean> deviceDatas;
    private RecyclerView deviceList;
    private ExRecyclerViewAdapter adapter;
    /**
     * Position in deviceDatas of the row currently marked selected, or -1 when there is none; it
     * is reset whenever a new list is set.
     */
    private int selectIndex = -1;

    public DeviceListPopDialog(Context context) {
        super(context, R.style.WiNetDeviceDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        Display d = this.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = this.getWindow().getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.MATCH_PARENT;
        p.gravity = Gravity.BOTTOM;
        this.getWindow().setAttributes(p);
        // The layout must be set before the view lookups, and initView has to run before
        // refreshView and initEvent because it creates the adapter and finds the two buttons they
        // use.
        setContentView(R.layout.view_login_device_dialog);
        // Touches outside the window do not cancel it; the close button does.
        this.setCanceledOnTouchOutside(false);
        // 初始化界面控件
        initView();
        // 刷新界面
        refreshView();
        // 初始化界面控件的事件
        initEvent();
        // Runs after the views are built: the width is narrowed from MATCH_PARENT to the display
        // width in pixels, while the height stays MATCH_PARENT.
        p.width = d.getWidth();
        this.getWindow().setAttributes(p);
    }

    /**
     * 初始化界面控件的事件
     */
    private void initEvent() {
        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() rather than dismiss(), so a cancel listener set by the caller also
                // runs.
                DeviceListPopDialog.this.cancel();
            }
        });

        searchDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickSearchListener != null) {
                    onClickSearchListener.onSearchDevices();
                }
            }
        });
    }

    /**
     * 刷新界面显示
     */
    private void refreshView() {
        // With null or empty data the adapter is emptied, so no rows from an earlier show stay
        // visible.
        // Clearing first keeps repeated show() calls from appending the same devices twice.
        if (adapter != null && adapter.getCount() > 0) {
            adapter.clear();
        }
        // deviceDatas is null until setDeviceList is called, and in that case the list simply
        // stays empty.
        if (!ListUtils.isEmpty(deviceDatas)) {
            adapter.addAll(deviceDatas);
        }
    }


    @Override
    public void show() {
        // On the first call super.show() creates the dialog and runs onCreate, which refreshes
        // once already; this second refresh clears and re-adds, so the rows match deviceDatas
        // either way.
        super.show();
        refreshView();
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        deviceList = findViewById(R.id.rv_list);
        deviceList.setLayoutManager(new LinearLayoutManager(getContext()));
        deviceList.addItemDecoration(new DividerDecoration(getContext().getResources().getColor(R.color.line_light), 1, ScreenUtils.dp2px(35.0F), 0));
        // DeviceViewHolder builds the rows for every view type.
        adapter = new ExRecyclerViewAdapter(getContext()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new DeviceViewHolder(parent, viewType);
            }
        };
        deviceList.setAdapter(adapter);
        adapter.setMoreViews(new View(getContext()), new View(getContext()), new View(getContext()));
        adapter.setOnItemClickListener(new ExRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (onClickSearchListener != null) {
                    // Deselect the previous row before handling the new tap, so at most one bean
                    // has selected set.
                    if (selectIndex != -1) {
                        deviceDatas.get(selectIndex).setSelected(false);
                    }

                    // Only a link_status of exactly "1" counts as online; any other value,
                    // including null, leads to the offline alert and no callback.
                    if ("1".equals(deviceDatas.get(position).link_status)) {
                        deviceDatas.get(position).setSelected(true);
                        selectIndex = position;
                        onClickSearchListener.onDeviceItemClick(position);
                    } else {
                        // A single-button alert whose button only closes it; selectIndex is left
                        // unchanged.
                        new ExDialog.Builder(getContext())
                                .content(I18nUtil.getString("I18N_COMMON_DEVICE_OFFLINE_ALERT"))
                                .contentColor(getContext().getResources().getColor(R.color.text_dark))
                                .singleAction()
                                .positiveText(I18nUtil.getString(R.string.I18N_COMMON_CLOSE))
                                .onAction(new ExDialog.ActionButtonCallback() {
                                    @Override
                                    public void onClick(ExDialog dialog, Boolean which) {
                                        if (which) {
                                            dialog.cancel();
                                        }
                                    }
                                })
                                .build().show();
                    }
                }
            }
        });

        closeDialog = findViewById(R.id.btn_close);
        searchDevice = findViewById(R.id.btn_search);
    }

    public DeviceListPopDialog setOnClickBottomListener(OnClickListener onClickListener) {
        this.onClickSearchListener = onClickListener;
        return this;
    }

    /**
     * Converts the array by serializing it to JSON text and parsing it back as WiNetDeviceBean
     * objects, so array must be non-null; the visible rows change only at the next show().
     */
    public DeviceListPopDialog setDeviceList(JSONArray array) {
        this.deviceDatas = JSONArray.parseArray(array.toJSONString(), WiNetDeviceBean.class);
        // An old index would point into the previous list, so the selection is cleared.
        this.selectIndex = -1;
        return this;
    }


    /**
     * dialog 点击事件
     */
    public interface OnClickListener {

        void onSearchDevices();

        void onDeviceItemClick(int index);
    }

}
