/*
 * Shows the parameters of one menu category, named by the "INTENT_NAME" intent extra, in a list
 * fragment with pull-to-refresh, and exports them as a text report. onCreate binds the views, puts
 * the resolved category into the title, the export action and the fragment, then wires the
 * listeners; onPostCreate starts the first load. The refresh layout's tag holds a Boolean that is
 * set when a load starts and cleared by the fragment's load-finish callback, so pulls are ignored
 * while a load runs. Export turns the fragment's current items into "description:value" lines and
 * saves them under iscFiles.
 */
package com.elmelin.libsd.ui.more;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.elmelin.libbase.application.BaseApp;
import com.elmelin.libbase.base.BaseTitleActivity;
import com.elmelin.libbase.bean.config.ControlType;
import com.elmelin.libbase.bean.config.MenuCategory;
import com.elmelin.libbase.bean.config.MenuItem;
import com.elmelin.libbase.ui.config.ParamListFragment;
import com.elmelin.libbase.utils.FileUtil;
import com.elmelin.libbase.utils.NumberUtils;
import com.elmelin.libsd.R;
import com.elmelin.util.res.ResourceUtils;
import com.elmelin.widget.exrecyclerview.swipe.SgSwipeRefreshLayout;

import java.util.List;

public class ProtectParamActivity extends BaseTitleActivity {
    /**
     * 参数列表碎片
     */
    private ParamListFragment paramListFragment;
    /**
     * 下拉刷新
     */
    private SgSwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected int getRootView() {
        return R.layout.libblebase_activity_param_list;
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
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The first load runs here with the spinner shown and the tag set to true, so a pull made
        // before onFinish is ignored.
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setTag(true);
        paramListFragment.refresh();
    }

    private void initAction() {
        mRigthText.setOnClickListener(this::onExportClick);
        paramListFragment.setOnLoadFinishListener(new ParamListFragment.OnLoadFinishListener() {
            @Override
            public void onFinish() {
                // Clearing the tag lets the next pull start a new load.
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setTag(false);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // the tag marks a load that is still running
                if ((boolean) swipeRefreshLayout.getTag()) {
                    return;
                }
                // Set before refresh so that a second pull arriving before onFinish returns at the
                // check above.
                swipeRefreshLayout.setTag(true);

                paramListFragment.refresh();
            }
        });
    }

    private void initData() {
        String name = getIntent().getStringExtra("INTENT_NAME");
        if (TextUtils.isEmpty(name)) {
            // With no name or an unknown category, the title, the export action and the fragment
            // category stay unset, yet onPostCreate still refreshes the fragment.
            return;
        }

        MenuCategory menuCategory = MenuCategory.getMenuCategoryByName(name);

        if (menuCategory == null) {
            return;
        }

        setTitle(menuCategory.getDescription());

        mRigthText.setVisibility(View.VISIBLE);
        mRigthText.setText(ResourceUtils.getString(R.string.I18N_COMMON_EXPORT));
        mRigthText.setTextColor(getResources().getColor(R.color.brand_color));

        paramListFragment.setMenuCategory(menuCategory);
    }

    private void initView() {
        swipeRefreshLayout = findViewById(R.id.swipe_container);
        paramListFragment = (ParamListFragment) getSupportFragmentManager().findFragmentById(R.id.param_list);
    }

    /**
     * 写入报告
     *
     * @param menuItems 菜单数据列表
     */
    private void writeReport(List<MenuItem> menuItems) {
        StringBuilder content = new StringBuilder("");

        for (MenuItem item : menuItems) {
            // Items with no register, or that MenuItem.getVisiable reports as hidden, get no line
            // at all.
            if (item.getRegister() == null) {
                continue;
            }

            if (!MenuItem.getVisiable(item)) {
                continue;
            }

            content.append(item.getDescription() + ":");

            // An unconfigured register prints the uninitialized text; NUMBER and LIST values are
            // parsed as long, and any other control type leaves the value empty after the colon.
            if (item.getRegister().isUnConfigure()) {
                content.append(getString(R.string.I18N_COMMON_PARAM_UNINITIALIZED));
            } else {
                if (item.getControlType() == ControlType.NUMBER) {
                    try {
                        long value = Long.parseLong(item.getRegister().getValue());
                        // The raw value is scaled by NumberUtils with the item's base value and
                        // accuracy, and then the unit suffix is appended.
                        content.append(NumberUtils.formatValue(value, item.getNumberAttri().getBaseValue(),
                                item.getNumberAttri().getAccuracy()) + item.getNumberAttri().getSuffix());
                    } catch (NumberFormatException e) {
                        // non-numeric value: the entry stays empty
                    }
                } else if (item.getControlType() == ControlType.LIST) {
                    try {
                        long value = Long.parseLong(item.getRegister().getValue());
                        content.append(item.getListNameByValue(value));
                    } catch (NumberFormatException e) {
                        // non-numeric value: the entry stays empty
                    }
                }
            }

            content.append("\n");
        }

        // A device serial of ABC gives the file ABC-report.txt in the iscFiles folder; the toast
        // rebuilds that same path from FileUtil.getSavePath.
        String name = BaseApp.getInstance().getDeviceSn() + "-report.txt";
        FileUtil.saveFile(this, content.toString().getBytes(), "iscFiles", name);
        showLong(getString(R.string.I18N_COMMON_DOWNLOAD_FILE_SAVE) + FileUtil.getSavePath(this) + "/iscFiles/" + name);
    }

    /**
     * 点击导出
     *
     * @param view View
     */
    private void onExportClick(View view) {
        // The report reflects whatever items the fragment holds when export is tapped.
        writeReport(paramListFragment.getMenuItems());
    }


}
