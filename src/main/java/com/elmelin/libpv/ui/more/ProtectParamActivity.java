/*
 * Hosts a ParamListFragment that shows the parameters of the MenuCategory named by the INTENT_NAME
 * extra, with pull-to-refresh and a text export. onCreate finds the views, binds the category and
 * sets listeners, and onPostCreate then starts the first load with the refresh indicator on. The
 * refresh layout's tag holds a Boolean busy flag: it is set true when a load starts and false when
 * the fragment reports it is done, so a pull during a load is ignored.
 */
package com.elmelin.libpv.ui.more;

import android.app.Activity;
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
import com.elmelin.libpv.R;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.exrecyclerview.swipe.SgSwipeRefreshLayout;

import java.util.List;

public class ProtectParamActivity extends BaseTitleActivity {
    private ParamListFragment paramListFragment;
    private SgSwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onBackPressed() {
        // Back always finishes with RESULT_OK, without calling the superclass.
        setResult(Activity.RESULT_OK);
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
        // The first load starts here, after initAction has set the finish listener that turns the
        // indicator off.
        swipeRefreshLayout.setRefreshing(true);
        // The tag is set true before loading so onRefresh treats this load as running.
        swipeRefreshLayout.setTag(true);
        paramListFragment.loadData();
    }

    @Override
    protected int getRootView() {
        return R.layout.libblebase_activity_param_list;
    }

    private void initView() {
        swipeRefreshLayout = findViewById(R.id.swipe_container);
        paramListFragment = (ParamListFragment) getSupportFragmentManager().findFragmentById(R.id.param_list);
    }

    private void initData() {
        String name = getIntent().getStringExtra("INTENT_NAME");
        // A missing name or unknown category returns early, leaving the title and fragment
        // category unset; onPostCreate still calls loadData.
        if(TextUtils.isEmpty(name))
            return;
        MenuCategory mc = MenuCategory.getMenuCategoryByName(name);
        if(mc == null)
            return;
        setTitle(mc.getDescription());
        // The export button shows only if Bluetooth is connected when the screen opens; this is
        // not checked again later.
        if(BaseApp.getInstance().getBluetooth() != null && BaseApp.getInstance().getBluetooth().isConnected()) {
            mRigthText.setVisibility(View.VISIBLE);
            mRigthText.setText(ResourceUtils.getString(R.string.I18N_COMMON_EXPORT));
        } else
            mRigthText.setVisibility(View.GONE);
        paramListFragment.setMenuCategory(mc);
    }

    private void initAction(){
        mRigthText.setOnClickListener(v -> onExportClick(v));
        paramListFragment.setOnLoadFinishListener(new ParamListFragment.OnLoadFinishListener() {
            @Override
            public void onFinish() {
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setTag(false);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The tag is always set in onPostCreate before a pull can happen, so the cast has
                // a value to read.
                if(((Boolean)swipeRefreshLayout.getTag())==true){
                    return;
                }
                swipeRefreshLayout.setTag(true);
                paramListFragment.loadData();
            }
        });
    }

    private void exportReport(List<MenuItem> list) {
        StringBuilder sb = new StringBuilder("");
        for (MenuItem item : list) {
            // Items with no register are skipped, and only visible items are written, one line
            // each as description, colon, value.
            if (item.getRegister() == null)
                continue;

            if (MenuItem.getVisiable(item)) {
                sb.append(item.getDescription() + ":");
                if(item.getRegister().isUnConfigure())
                    sb.append(getString(R.string.I18N_COMMON_PARAM_UNINITIALIZED));
                else {
                    // NUMBER values are parsed as long, scaled by NumberUtils.format with the base
                    // and accuracy, and given their suffix; LIST values become the option name. A
                    // value that is not a number, or any other control type, leaves the line with
                    // only its label.
                    if (item.getControlType() == ControlType.NUMBER) {
                        try {
                            sb.append(NumberUtils.format(Long.parseLong(item.getRegister().getValue()), item.getNumberAttri().getBaseValue(), item.getNumberAttri().getAccuracy()) + item.getNumberAttri().getSuffix());
                        } catch (NumberFormatException e) {
                        }
                    } else if(item.getControlType() == ControlType.LIST) {
                        try {
                            sb.append(item.getListNameByValue(Long.parseLong(item.getRegister().getValue())));
                        } catch (NumberFormatException e) {
                        }
                    }
                }

                sb.append("\n");
            }
        }
        // The file is named after the device serial, saved under iscFiles, and the toast shows its
        // full path.
        String fileName = BaseApp.getInstance().getDeviceSn() + "-report.txt";
        FileUtil.saveFile(this, sb.toString().getBytes(), "iscFiles", fileName);
        showLong(getString(R.string.I18N_COMMON_DOWNLOAD_FILE_SAVE) + FileUtil.getRootPath(this) + "/iscFiles/" + fileName);
    }
    /**导出参数
     */
    private void onExportClick(View view) {
        List<MenuItem> list = paramListFragment.getMenuItems();
        exportReport(list);
    }
}
