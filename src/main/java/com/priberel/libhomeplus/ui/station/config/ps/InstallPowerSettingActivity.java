/*
 * Lets the user review and edit each device's installed power for one station, then upload the
 * changes. onCreate binds the views and requests the station's list. If the list is non-empty,
 * setupAdapter binds it to an editable adapter, and showPowerData records the loaded user values
 * and sums installed and rated power. Adapter callbacks enable the confirm menu item and feed new
 * totals to updateTip. Confirm runs saveInstalledPower, which rejects blanks, uploads the items,
 * and returns result 17 to the caller. Back press may show a confirmation dialog, depending on the
 * first tip state and on whether entries differ from the loaded ones.
 */
package com.priberel.libhomeplus.ui.station.config.ps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.base.HomePlusBaseTitleActivity;
import com.priberel.libhomeplus.bean.InstallPowerPo;
import com.priberel.libhomeplus.bean.InstallPowerVO;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.KeyboardUtils;
import com.elmelin.util.common.NumberFormatUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.i18n.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.CommonDialog;
import com.elmelin.widget.exrecyclerview.decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/homeplus/InstallPowerSettingActivity")
public class InstallPowerSettingActivity extends HomePlusBaseTitleActivity implements Toolbar.OnMenuItemClickListener {
    private String psId;
    /**
     * Sum of every entry's rated power, set in showPowerData. While it is zero, updateTip never
     * reports a value as out of range.
     */
    private double ratedPowerTotal = 0;
    private View powerCountView;
    private RecyclerView powerListView;
    private TextView unitText;
    private TextView dataText;
    private TextView tipText;
    private String formattedPower;
    private MenuItem confirmMenuItem;
    private InstallPowerListAdapter adapter;
    /**
     * Stays -1 until the first updateTip call, then keeps whether the tip showed at that moment.
     * onBackPressed prompts only when it is 1.
     */
    private int tipState = -1;
    /**
     * User power strings as loaded, in the same order as the adapter items, so hasPowerChanged can
     * compare them by index.
     */
    private List<String> originalPowers = new ArrayList<>();

    @Override
    protected int getRootView() {
        return R.layout.activity_hp_install_power_setting;
    }

    private void initAction() {
    }

    private void initData() {
        psId = getIntent().getStringExtra("ps_id");
        HttpRequest.getDevInstalledPowerByPsId(psId, new HttpGlobalHandlerCallback<InstallPowerVO>() {
            @Override
            public void onError(ErrorNetType errorNetType) {
                super.onError(errorNetType);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(JsonResults<InstallPowerVO> jsonResults) {
                String code = jsonResults.getResult_code();
                // Only result code "1" is handled. An empty page list leaves the adapter unset,
                // and the confirm item stays disabled.
                if ("1".equals(code)) {
                    InstallPowerVO data = jsonResults.getResult_data();
                    List<InstallPowerPo> list = data.getPageList();
                    if (!CollectionUtils.isEmpty(list)) {
                        setupAdapter(list);
                        showPowerData(list);
                    }
                }
            }
        }).attach(this);
    }


    private void initView() {
        setTitle(ResourceUtils.getString(R.string.I18N_COMMON_SET_DESIGN_CAPACITY));
        mToolbar.setOnMenuItemClickListener(this);
        powerCountView = findViewById(R.id.power_count);
        powerListView = findViewById(R.id.rv_power_list);
        unitText = findViewById(R.id.unit);
        dataText = findViewById(R.id.data);
        tipText = findViewById(R.id.tip);
        powerListView.setLayoutManager(new LinearLayoutManager(this));
        DividerDecoration decoration = new DividerDecoration(getResources().getColor(R.color.color_d1d1d1), 1);
        decoration.setDrawLast(true);
        powerListView.addItemDecoration(decoration);
        initAction();
    }

    /**
     * Stops at the first entry with an empty user value and shows the toast once for the whole
     * list.
     */
    private boolean isAllPowerFilled() {
        List<InstallPowerPo> list = adapter.getItems();
        boolean result = true;
        for (InstallPowerPo po : list) {
            if (TextUtils.isEmpty(po.getUserInstalledPower())) {
                ToastUtil.show(R.string.I18N_COMMON_NO_BLANK_INSTALL);
                result = false;
                break;
            }
        }
        return result;
    }

    private boolean hasPowerChanged() {
        List<InstallPowerPo> list = adapter.getItems();
        boolean isChanged = false;
        if (list == null || originalPowers == null) {
            return isChanged;
        }
        for (int i = 0; i < list.size(); i++) {
            InstallPowerPo po = list.get(i);
            // Empty or non-numeric values become -1, so two blanks count as unchanged while a
            // blank against a number counts as a change. For example, "5" and "5.0" both parse to
            // 5.0 and count as equal.
            double userPower = StringUtils.isNumber(po.getUserInstalledPower()) ? Double.parseDouble(ResourceUtils.normalizeNumber(po.getUserInstalledPower())) : -1;
            double oriptPower = StringUtils.isNumber(originalPowers.get(i)) ? Double.parseDouble(ResourceUtils.normalizeNumber(originalPowers.get(i))) : -1;
            if (userPower != oriptPower) {
                isChanged = true;
                break;
            }
        }
        return isChanged;
    }

    /**
     * Expects totalPower in rated-power units. Example: with a rated total of 10000, a total of
     * 12500 lies inside 5000..15000, and 16000 is over range.
     */
    private void updateTip(double totalPower) {
        int show = 1;
        boolean isOverRange = totalPower > 1.5 * ratedPowerTotal && ratedPowerTotal > 0;
        boolean isBelowRange = totalPower < 0.5 * ratedPowerTotal && ratedPowerTotal > 0;
        // the tip also shows while some entry is still empty
        if (isOverRange || isBelowRange || adapter == null || !adapter.hasEmptyUserPower()) {
            // When the adapter still has an empty entry and the total is in range, this is skipped
            // and show stays 1.
            show = isOverRange || isBelowRange ? 1 : 0;
        }
        // Before any data has loaded there is nothing to compare against, so the tip is hidden.
        if (originalPowers == null || originalPowers.isEmpty()) {
            show = 0;
        }
        tipState = tipState == -1 ? show : tipState; // init value
        tipText.setVisibility(show == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Only the positive button closes the screen, and it does so without saving. The negative
     * button does nothing here.
     */
    private void onSaveDialogClick(CommonDialog dialog, Boolean isPositive) {
        if (isPositive) {
            finish();
        }
    }

    private void onQuitDialogClick(CommonDialog dialog, Boolean isPositive) {
        if (isPositive) {
            finish();
        }
    }

    /**
     * Opens with request code 1. A successful save answers with result code 17 and the shown total
     * in "power_show".
     */
    public static void launch(Activity activity, String psId, String psType) {
        Intent intent = new Intent(activity, InstallPowerSettingActivity.class);
        intent.putExtra("ps_id", psId);
        intent.putExtra("ps_type", psType);
        activity.startActivityForResult(intent, 1);
    }

    private void saveInstalledPower() {
        if (!isAllPowerFilled()) { // judge if the input is valid
            return;
        }
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_DATA_UPLOADING));
        // Sends the adapter's current items, which hold the edited user values.
        HttpRequest.updateDevInstalledPower(psId, adapter.getItems(), "", new HttpGlobalHandlerCallback<HashMap<String, String>>() {
            @Override
            public void onError(ErrorNetType errorNetType) {
                super.onError(errorNetType);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                cancelProgressDialog();
            }

            @Override
            public void onSuccess(JsonResults<HashMap<String, String>> jsonResults) {
                cancelProgressDialog();
                String code = jsonResults.getResult_code();
                // Success requires both the outer result code and the inner map's "code" to be
                // "1". Any other response only shows the failure toast.
                if ("1".equals(code) && "1".equals(jsonResults.getResult_data().get("code"))) {
                    ToastUtil.show(R.string.I18N_COMMON_INFO_UPDATE_SUCCESS);
                    KeyboardUtils.hide(InstallPowerSettingActivity.this);
                    // Reuses the launching intent to carry the displayed total back to the caller.
                    // The "refresh" event is posted before the screen finishes.
                    getIntent().putExtra("power_show", dataText.getText());
                    setResult(17, getIntent());
                    EventBus.getDefault().post("refresh");
                    finish();
                } else {
                    ToastUtil.show(R.string.I18N_COMMON_INFO_UPDATE_FAIL);
                }
            }
        }).attach(this);
    }

    /**
     * Installed-power numbers give the displayed total, and rated powers give the range limit.
     * Entries that are not numeric add nothing to either sum.
     */
    private void showPowerData(List<InstallPowerPo> list) {
        originalPowers.clear();
        double total = 0;
        double totalRated = 0;
        for (InstallPowerPo item :
                list) {
            // Holds the loaded user values, not installed power numbers, so the later comparison
            // uses the same field the user edits.
            originalPowers.add(item.getUserInstalledPower()); // 这里用userInstalledPower便于对比
            if (StringUtils.isNumber(item.getInstalledPowerNum())) {
                total += Double.parseDouble(ResourceUtils.normalizeNumber(item.getInstalledPowerNum()));
            }
            if (StringUtils.isNumber(item.getRated_power())) {
                totalRated += Double.parseDouble(ResourceUtils.normalizeNumber(item.getRated_power()));
            }
        }
        ratedPowerTotal = totalRated;
        formattedPower = NumberFormatUtils.format(total, "#,###.###");
        dataText.setText(formattedPower);
        updateTip(total * 1000L); // scaled to the unit of the rated power
    }

    private void setupAdapter(List<InstallPowerPo> list) {
        // Passes on the station type given to launch.
        adapter = new InstallPowerListAdapter(list, getIntent().getStringExtra("ps_type"));
        adapter.setListener(new InstallPowerListAdapter.ValidateListener() {
            @Override
            public void onValidateChanged(boolean isValid) {
                // The confirm item is created disabled in onCreateOptionsMenu and only the adapter
                // enables it; the list may be bound before the menu exists.
                if (confirmMenuItem != null) {
                    confirmMenuItem.setEnabled(isValid);
                }
            }

            @Override
            public void onTotalChanged(String result) {
                dataText.setText(result);
                // An empty or non-numeric total is treated as 0. With a positive rated total, 0 is
                // below range, so the tip appears.
                if (TextUtils.isEmpty(result)) {
                    updateTip(0);
                } else {
                    if (!StringUtils.isNumber(result)) {
                        updateTip(0);
                    } else {
                        updateTip(Double.parseDouble(ResourceUtils.normalizeNumber(result)) * 1000L); // scaled to the unit of the rated power
                    }
                }
            }
        });
        powerListView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // Prompts only if the tip showed on the first update and data loaded. The message depends
        // on whether any entry differs from the loaded values, and a positive answer in either
        // dialog leaves without saving.
        if (tipState == 1 && !CollectionUtils.isEmpty(originalPowers)) {
            if (hasPowerChanged()) {
                new CommonDialog.Builder(this)
                        .setMessage(ResourceUtils.getString(R.string.I18N_COMMON_INSTALL_POWER_SAVE))
                        .setCancelable(false)
                        .setPositiveColor(getResources().getColor(R.color.brand_color))
                        .setNegativeColor(getResources().getColor(R.color.negative_color))
                        .setButtonListener((dialog, isPositive) -> onSaveDialogClick(dialog, isPositive)).show();
            } else {
                new CommonDialog.Builder(this)
                        .setMessage(ResourceUtils.getString(R.string.I18N_COMMON_INSTALL_POWER_QUIT ))
                        .setCancelable(false)
                        .setPositiveColor(getResources().getColor(R.color.brand_color))
                        .setNegativeColor(getResources().getColor(R.color.negative_color))
                        .setButtonListener((dialog, isPositive) -> onQuitDialogClick(dialog, isPositive)).show();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.homeplus_menu_comfirm, menu);
        // Assumes the confirm action is the menu's first item. It starts disabled until the
        // adapter reports valid input.
        confirmMenuItem = menu.getItem(0);
        confirmMenuItem.setEnabled(false);
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Menu clicks arrive here because initView registers this activity as the toolbar's
        // listener.
        if (item.getItemId() == R.id.action_confirm) {
            saveInstalledPower();
            return true;
        }
        return false;
    }
}
