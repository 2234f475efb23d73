/*
 * Hosts CommonSettingFragment under a title taken from the intent. start puts the title and the
 * data analysis type into the intent, and writes its uuid argument into the caller's paramBundle
 * as set_id before attaching that bundle. The layout is set in onCreate, and initView runs in
 * onPostCreate to wire up the back icon, the title and the fragment. Back presses go to the
 * fragment instead of closing the activity.
 */
package com.priberel.libhomeplus.ui.station.details.device.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.priberel.libbase.widget.TitleLayout;
import com.priberel.libhomeplus.R;
import com.priberel.libsetupparameter.fragment.CommonSettingFragment;
import com.elmelin.util.common.DensityUtil;

import org.jetbrains.annotations.NotNull;

public class CommonSettingActivity extends BaseSetupActivity<CommonSettingFragment> {
    private void onBackClick(View v) {
        onBackPressed();
    }

    public static void start(Activity activity, String title, String dataAnalysisType, String uuid, Bundle paramBundle) {
        Intent intent = new Intent(activity, CommonSettingActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("data_analysis_type", dataAnalysisType);
        // This changes the caller's bundle in place.
        paramBundle.putString("set_id", uuid);
        intent.putExtra("bundle", paramBundle);
        activity.startActivity(intent);
    }

    protected void initView() {
        findViewById(R.id.iconBack).setOnClickListener(v -> onBackClick(v));
        TextView title = findViewById(R.id.title);
        TitleLayout titleLayout = findViewById(R.id.titleLayout);
        titleLayout.setTitle(title);
        title.setText(getIntent().getStringExtra("title"));
        FrameLayout content = findViewById(R.id.fl_container);
        // createFragment reuses contentFragment, so this is the same instance that onBackPressed
        // reaches.
        getSupportFragmentManager().beginTransaction().replace(content.getId(), createFragment()).commit();
    }

    @Override
    public void onBackPressed() {
        // super is never called, so only handleBack decides what back does; if there is no
        // fragment yet, back is ignored.
        if (contentFragment != null) {
            contentFragment.handleBack();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Saved fragment state is dropped before super can restore it, so no old fragment is
        // recreated next to the new one that initView adds.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());

        DensityUtil.setStatusBar(this, Color.WHITE);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initView();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // TRIM_MEMORY_BACKGROUND
        if (level == 40) {
            // The screen is closed rather than kept in the background.
            finish();
        }
    }

    @NotNull
    protected CommonSettingFragment createFragment() {
        if (contentFragment == null) {
            contentFragment = CommonSettingFragment.newInstance();
        }
        return contentFragment;
    }

    protected int getLayoutId() {
        return R.layout.homeplus_setting_activity_common;
    }
}
