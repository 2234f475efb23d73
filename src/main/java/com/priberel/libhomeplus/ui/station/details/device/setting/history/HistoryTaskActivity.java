/*
 * Shows the task history list with a search bar over it. Three chained starters fill in defaults,
 * a template type of "1" and an empty task origin, then pack the plant id, uuid, command type,
 * template type and origin as extras. The layout is set in onCreate; views are wired and the list
 * fragment is placed in its container later, in onPostCreate. Search events and text changes go
 * straight to the fragment, and tapping a task opens its detail screen.
 */
package com.priberel.libhomeplus.ui.station.details.device.setting.history;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obsato.plug.ui.materialsearchview.MaterialSearchView;
import com.priberel.libbase.widget.TitleLayout;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.ui.station.details.device.setting.BaseSetupActivity;
import com.priberel.libsetupparameter.fragment.HistoryTaskFragment;
import com.elmelin.util.common.DensityUtil;
import com.elmelin.util.resource.ResourceUtils;

import org.jetbrains.annotations.NotNull;

@Route(path = "/homeplus/HistoryTaskActivity")
public class HistoryTaskActivity extends BaseSetupActivity<HistoryTaskFragment> implements MaterialSearchView.OnQueryTextListener, MaterialSearchView.SearchViewListener {

    private MaterialSearchView searchView;

    private void openSearch(View v) {
        searchView.showSearch();
    }


    /**
     * Shortest entry point. It delegates with template type "1", and that starter then adds an
     * empty task origin.
     */
    public static void start(Activity activity, String psId, String uuid, String commandType) {
        startWithTemplateType(activity, psId, uuid, commandType, "1");
    }

    public static void startWithTemplateType(Activity activity, String psId, String uuid, String commandType, String sweepTemplateType) {
        startWithTaskOrigin(activity, psId, uuid, commandType, sweepTemplateType, "");
    }

    public static void startWithTaskOrigin(Activity activity, String psId, String uuid, String commandType, String sweepTemplateType, String taskOriginTypeStr) {
        Intent historyTaskIntent = new Intent(activity, HistoryTaskActivity.class);
        historyTaskIntent.putExtra("ps_id", psId);
        historyTaskIntent.putExtra("uuid", uuid);
        historyTaskIntent.putExtra("command_type", commandType);
        historyTaskIntent.putExtra("template_type", sweepTemplateType);
        historyTaskIntent.putExtra("task_origin_type", taskOriginTypeStr);
        activity.startActivity(historyTaskIntent);
    }

    /**
     * Must run after setContentView, because every view here is looked up in that layout;
     * onPostCreate calls it for that reason.
     */
    protected void initView() {
        //将title设置给 titleLayout
        searchView = findViewById(R.id.msv_content);
        searchView.setHint(ResourceUtils.getString(R.string.I18N_COMMON_TASK_NAME));
        searchView.setOnQueryTextListener(this);
        searchView.setOnSearchViewListener(this);
        findViewById(R.id.tv_search).setOnClickListener(v -> openSearch(v));

        findViewById(R.id.img_back).setOnClickListener(v -> onBackClicked(v));

        TitleLayout titleLayout = findViewById(R.id.titleLayout);
        TextView title = findViewById(R.id.title);
        title.setText(getString(R.string.I18N_COMMON_TASK_LIST));
        titleLayout.setTitle(title);


        FrameLayout contentLayout = findViewById(R.id.fl_container);
        // replace swaps out any fragment already in the container, so a repeated call leaves one
        // list fragment instead of stacking them.
        getSupportFragmentManager().beginTransaction().replace(contentLayout.getId(), createFragment()).commit();

    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search and stays on the screen. Only a back press with search
        // closed leaves the activity.
        if (searchView != null && searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The saved fragment state is removed before super.onCreate reads it, so no fragments are
        // restored from it after recreation. initView adds the list fragment instead.
        if (savedInstanceState != null) savedInstanceState.remove("android:support:fragments");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homeplus_history_task_activity);
        DensityUtil.setStatusBarColor(this, Color.WHITE);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        initView();
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Until createFragment has run, query events return false, meaning they were not handled.
        if (contentFragment != null) {
            return contentFragment.onQueryTextChange(newText);
        }
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        if (contentFragment != null) {
            return contentFragment.onQueryTextSubmit(query);
        }
        return false;
    }

    @Override
    public void onSearchViewClosed() {
        if (contentFragment != null) {
            contentFragment.onSearchViewClosed();
        }
    }

    @Override
    public void onSearchViewShown() {
        if (contentFragment != null) {
            contentFragment.onSearchViewShown();
        }
    }

    @NotNull
    protected HistoryTaskFragment createFragment() {
        if (contentFragment == null)
            contentFragment = HistoryTaskFragment.newInstance();

        // The click listener is set on every call, even when the fragment already existed, so it
        // is bound again each time the fragment is requested.
        contentFragment.setOnTaskClickListener((activity, taskId, psId, uuid, handleTask, canExport, commandType, sweepDevParamSetType) -> HistoryTaskDetailActivity.startTaskDetail(activity, taskId, psId, uuid, handleTask, canExport, commandType, sweepDevParamSetType));
        return contentFragment;
    }

}
