/*
 * Loads a plant's batteries by the ps_id extra, lets the user edit each capacity and the plant's
 * battery type, and saves both back, returning the type and the total capacity to the caller. A
 * row created lazily by the adapter holds the battery-type picker and the summed capacity.
 * updateTotalCapacity recomputes that sum after every load and every edit, and it enables the
 * confirm item only when every capacity is numeric. The server reply, the creation of that row and
 * the options menu can come in any order. totalCapacity being non-null therefore marks that data
 * has loaded, and whichever of the row or the menu appears after the data replays showBatteryType
 * or updateTotalCapacity.
 */
package com.priberel.libhomeplus.ui.station.config.ps;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libbase.ui.KeyboardUtil;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.base.HomePlusBaseTitleActivity;
import com.priberel.libhomeplus.bean.BatteryType;
import com.priberel.libhomeplus.bean.station.BatteryCapacityBean;
import com.elmelin.util.common.KeyboardUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.i18n.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.ExRecyclerView;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;
import com.elmelin.widget.exrecyclerview.adapter.ExRecyclerViewAdapter;
import com.elmelin.widget.exrecyclerview.decoration.DividerDecoration;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class BatteryCapacitySettingActivity extends HomePlusBaseTitleActivity implements Toolbar.OnMenuItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    private int pageIndex = 1;
    private MenuItem confirmMenuItem;
    private ExRecyclerView recyclerView;
    private ExRecyclerViewAdapter<BatteryCapacityBean.ListDTO> adapter;
    private ConfigPlantTableItemView batteryTypeItem;
    private OptionsPickerView pickerView;
    /**
     * Battery type code kept as text; "" means none chosen, and it is parsed to an int wherever a
     * description or unit is needed.
     */
    private String batteryType = "";
    /**
     * 0 from the server locks the type picker and hides its arrow; any other value allows changes.
     */
    private int canChangeBatteryType = 1;
    private ExRecyclerViewAdapter.ItemView footer;
    /**
     * Null until the first updateTotalCapacity, which is how the row builder and the menu tell
     * that data has arrived.
     */
    private BigDecimal totalCapacity;
    /**
     * The summary row inside the type/total view, separate from the per-battery rows that
     * BatteryCapacityHolder binds.
     */
    private ConfigPlantTableItemView batterySizeItem;
    private String psId;
    /**
     * "0" hides the battery type row; any other value, null included, shows it.
     */
    private String showBatteryType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_battery_capacity_setting;
    }

    private void initData() {
        psId = getIntent().getStringExtra("ps_id");
        showBatteryType = getIntent().getStringExtra("show_battery_type");
        // Runs in onCreate, before onCreateOptionsMenu, so a fast reply reaches
        // updateTotalCapacity while confirmMenuItem is still null.
        refresh();
    }

    private void initView() {
        setTitle(ResourceUtils.getStringByKey("I18N_COMMON_BATTERY_SETTING"));
        mToolbar.setOnMenuItemClickListener(this);
        recyclerView = (ExRecyclerView) findViewById(R.id.rv_batteryCapacity_list);
        DividerDecoration dividerDecoration = new DividerDecoration(getResources().getColor(R.color.color_d1d1d1),1);
        dividerDecoration.setDrawLastItem(true);
        recyclerView.addItemDecoration(dividerDecoration);
        adapter = new ExRecyclerViewAdapter<BatteryCapacityBean.ListDTO>(this) {
            @Override
            public BaseViewHolder<BatteryCapacityBean.ListDTO> OnCreateViewHolder(ViewGroup parent, int viewType) {
                BatteryCapacityHolder holder = new BatteryCapacityHolder(parent);
                // Each new holder reports edits here, so every keystroke in any row recomputes the
                // total and the confirm state.
                holder.setOnCapacityChangedListener(()->onCapacityChanged());
                return holder;
            }

            private void onCapacityChanged() {
                updateTotalCapacity();
            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setRefreshListener(this);
        // The type/total view is registered with addHeader, so it sits above the battery rows.
        addBatteryTypeFooter();
        adapter.setOnItemClickListener(position -> {});

    }

    private void refresh() {
        // Each call reloads the whole list for psId and replaces every row, so pull-to-refresh
        // does not append.
        HttpRequest.getBatteryCapacityByPsId(psId, new HttpGlobalHandlerCallback<BatteryCapacityBean>() {
            @Override
            public void onSuccess(JsonResults<BatteryCapacityBean> resultBean) {
                List<BatteryCapacityBean.ListDTO> list = resultBean.getResult_data().getList();
                String batteryType = resultBean.getResult_data().getBatteryType();
                canChangeBatteryType = resultBean.getResult_data().getIsCanChangeBatteryType();
                BatteryCapacitySettingActivity.this.batteryType = batteryType;
                showBatteryType();
                // Cleared before adding so a refresh does not duplicate rows.
                adapter.clear();
                if (list == null || list.size() == 0) {
                    recyclerView.showEmpty();
                } else{
                    adapter.addAll(list);
                    adapter.notifyDataSetChanged();
                }
                // Also runs for an empty list, giving a total of 0 with no failing row, which
                // enables confirm.
                updateTotalCapacity();
            }
        });
    }

    /** Shows the plant's battery type in the header row, once the adapter has made that row. */
    private void showBatteryType() {
        // The row is not built yet; its onCreateView calls this again once the data is present.
        if (batteryTypeItem == null) {
            return;
        }
        batteryTypeItem.setFirstRightVisibility(canChangeBatteryType==0? View.GONE:View.VISIBLE);
        // An empty or non-numeric type throws here and leaves the shown content unchanged.
        try {
            batteryTypeItem.setItemContent(BatteryType.getDesc(Integer.parseInt(batteryType)));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void addBatteryTypeFooter() {
        adapter.removeAllFooter();
        footer = new ExRecyclerViewAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                View footer = View.inflate(BatteryCapacitySettingActivity.this, R.layout.item_footer_batter_capacity, null);
                batteryTypeItem = (ConfigPlantTableItemView) footer.findViewById(R.id.item_battery_type);
                batterySizeItem = (ConfigPlantTableItemView) footer.findViewById(R.id.item_batterySize);
                // The total is display only; it changes through updateTotalCapacity, not by
                // typing.
                batterySizeItem.setFocusableInTouchMode(false);
                batterySizeItem.setTitle(ResourceUtils.getString(R.string.I18N_COMMON_BATTERY_CAPACITY));
                batterySizeItem.getFirstRight().setVisibility(View.GONE);
                if ("0".equals(showBatteryType)){
                    batteryTypeItem.setVisibility(View.GONE);
                }else {
                    batteryTypeItem.setVisibility(View.VISIBLE);
                }
                batteryTypeItem.setItemClickListener(new ConfigPlantTableItemView.NoOpItemClickListener(){
                    @Override
                    public void onEditTextClick() {
                        showBatteryTypePicker();
                    }

                    @Override
                    public void onFirstRightClick() {
                        showBatteryTypePicker();
                    }
                });
                // the plant's batteries may have come before this row was made
                if (totalCapacity != null) {
                    showBatteryType();
                    updateTotalCapacity();
                }
                return footer;
            }

            @Override
            public void onBindView(View headerView) {
            }
        };
        adapter.addHeader(footer);
    }

    private void save() {
        // Each row is sent as its battery_capacity and uuid, in adapter order, with the chosen
        // batteryType alongside.
        JSONArray capacityArray = new JSONArray();
        for (BatteryCapacityBean.ListDTO bean : adapter.getAllData()) {
            JSONObject jo = new JSONObject();
            jo.put("battery_capacity", bean.getBatteryCapacity());
            jo.put("uuid", bean.getUuid());
            capacityArray.add(jo);
        }
        HttpRequest.updateBatteryCapacity(psId, capacityArray, batteryType, new HttpGlobalHandlerCallback<String>() {
            @Override
            public void onSuccess(JsonResults<String> resultBean) {
                ToastUtil.showShort(ResourceUtils.getString(R.string.I18N_COMMON_SAVE_SUCCESSFULLY));
                Intent data = new Intent();
                data.putExtra("type", batteryType);
                // For the LI type the total is returned multiplied by 1000, e.g. a total of 7.5
                // becomes "7500.0"; other types return the total unchanged, "7.5".
                String size = totalCapacity.toString();
                data.putExtra("size", batteryType.equals(String.valueOf(BatteryType.LI.getTypeInt())) ? totalCapacity.multiply(new BigDecimal(1000)).toString() : size);
                setResult(RESULT_OK, data);
                KeyboardUtil.hideShowKeyboard(BatteryCapacitySettingActivity.this, BatteryCapacitySettingActivity.this.batteryTypeItem);
                finish();
            }

            @Override
            public void onError(ErrorNetType errorNetType) {
            }
        });
    }

    private void showBatteryTypePicker() {
        // A locked type also has its arrow hidden in showBatteryType, so both entry points are
        // blocked.
        if (canChangeBatteryType==0){
            return;
        }
        KeyboardUtils.hideKeyboard(this);
        // Built once and reused, so later opens keep the same option list.
        if (pickerView == null) {
            // Three options: index 0 is the placeholder, followed by the two battery types.
            List<String> list = new ArrayList(2);
            list.add(ResourceUtils.getString(R.string.I18N_COMMON_PLEASE_SELECT));
            list.add(BatteryType.LI.getTypeDesc());
            list.add(BatteryType.LEAD_ACID.getTypeDesc());
            OptionsPickerView.Builder builder = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // Choosing the placeholder clears the type but leaves each item's unit as it
                    // was.
                    if (options1 == 0) {
                        //"请选择"
                        batteryType = "";
                        batteryTypeItem.setItemContent(batteryType);
                    } else {
                        // The picked index itself becomes the type code, so position 1 is stored
                        // as "1"; updateUnits then gives every item the matching unit and rebinds
                        // the rows.
                        batteryType = String.valueOf(options1);
                        batteryTypeItem.setItemContent(BatteryType.getDesc(options1));
                        updateUnits();
                    }
                }
            }).setCancelColor(getResources().getColor(R.color.negative_color));
            pickerView = builder.setSubmitColor(getResources().getColor(R.color.brand_color))
                    .setTitleBgColor(Color.WHITE)
                    .setTitleColor(getResources().getColor(R.color.brand_color))
                    .build();
            pickerView.setPicker(list);
        }
        // Reopens on the current choice; an empty type leaves the picker at its last position.
        if (StringUtils.isInteger(batteryType))
            pickerView.setSelectOptions(StringUtils.toInt(batteryType));
        pickerView.show();
    }

    private void updateUnits() {
        try {
            for (BatteryCapacityBean.ListDTO bean : adapter.getAllData()) {
                bean.setUnit(BatteryType.getUnit(Integer.parseInt(batteryType)));
            }
            adapter.notifyDataSetChanged();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新总的电池容量(输入时更新，加载时更新)
     */
    private void updateTotalCapacity() {
        // Non-numeric capacities count as 0 but block saving, e.g. "5.5", "abc" and "2" give 7.5
        // with confirm disabled.
        totalCapacity = new BigDecimal(0);
        boolean passed = true;
        for (BatteryCapacityBean.ListDTO bean : adapter.getAllData()) {
            String capacity = bean.getBatteryCapacity();
            if (!StringUtils.isNumber(capacity)) {
                capacity = "0";
                passed = false;
            }
            totalCapacity = totalCapacity.add(new BigDecimal(capacity));
        }
        // the list may come before the menu exists
        if (confirmMenuItem != null) {
            confirmMenuItem.setEnabled(passed);
        }
        try {
            // The catch also covers a batteryType of "" that cannot be parsed, and a summary row
            // that has not been built yet; in both cases the shown total stays as it was.
            batterySizeItem.setItemContent(ResourceUtils.formatNumber(totalCapacity.toString()) + " " + BatteryType.getUnit(Integer.parseInt(batteryType)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.homeplus_menu_comfirm, menu);
        // The first item of this menu is taken to be the confirm action.
        confirmMenuItem = menu.getItem(0);
        confirmMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                save();
                return true;
            }
        });
        // Kept disabled until a total has been computed, so nothing can be saved before the list
        // loads.
        confirmMenuItem.setEnabled(false);
        // the plant's batteries may have come before the menu
        if (totalCapacity != null) {
            updateTotalCapacity();
        }
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Toolbar path to the same save as the item listener set in onCreateOptionsMenu.
        if (item.getItemId() == R.id.action_confirm) {
            save();
            return true;
        }
        return false;
    }

    @Override
    public void onRefresh() {
        // Only the counter is reset; refresh reloads by psId and does not read pageIndex.
        pageIndex = 0;
        refresh();
    }

}
