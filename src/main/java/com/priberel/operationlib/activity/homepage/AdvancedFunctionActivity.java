/*
 * Shows a titled screen with two entries whose visibility comes from boolean extras. Tapping an
 * entry records an analytics event, then opens the bridge web view through ARouter with a web app
 * id and a JSON parameter holding the plant's id and name. start writes the extras that onCreate
 * and openWebApp read, so opening the screen any other way needs the same keys.
 */
package com.priberel.operationlib.activity.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.NavigationBar;
import com.priberel.libbase.BaseActivity;
import com.priberel.libbase.utils.AnalyticsTracker;
import com.priberel.operationlib.R;

import java.util.HashMap;

/**
 * A plant's more settings (the device list's "more" item): the plant's string (IV) smart diagnosis and its
 * second-level data, each shown only when the plant supports it and the feature is on; each opens its web app for
 * the plant.
 */
public class AdvancedFunctionActivity extends BaseActivity {

    /**
     * The extra keys here must match those read in onCreate and openWebApp; a flag left out reads
     * as false there, which hides its entry.
     */
    public static void start(Activity activity, String psId, String psName, String psType, String psStatus,
                             boolean ivDiagnoseSupported, boolean secondDataSupported) {
        activity.startActivity(new Intent(activity, AdvancedFunctionActivity.class)
                .putExtra("ps_id", psId).putExtra("ps_name", psName).putExtra("ps_type", psType)
                .putExtra("ps_status", psStatus).putExtra("function_one", ivDiagnoseSupported)
                .putExtra("function_two", secondDataSupported));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opera_activity_advanced_function);
        NavigationBar titleBar = findViewById(R.id.advanced_function_title_bar);
        titleBar.setText(NavigationBar.Position.CENTER, ResourceUtils.getString(R.string.I18N_COMMON_MORE_SETTINGS));
        // The left item of the title bar closes the screen.
        titleBar.setOnItemClickListener((v, position) -> finish(), NavigationBar.Position.LEFT);

        View ivDiagnose = findViewById(R.id.tv_iv_diagnose);
        // GONE rather than INVISIBLE, so a hidden entry takes no room and cannot be tapped even
        // though its listener is still set.
        ivDiagnose.setVisibility(getIntent().getBooleanExtra("function_one", false) ? View.VISIBLE : View.GONE);
        ivDiagnose.setOnClickListener(v -> openWebApp("902", "PlantPage-IVSmartDiagnose"));
        View secondData = findViewById(R.id.tv_second_data);
        secondData.setVisibility(getIntent().getBooleanExtra("function_two", false) ? View.VISIBLE : View.GONE);
        secondData.setOnClickListener(v -> openWebApp("907", "PlantPage-LiveData"));
    }

    /**
     * Tracks the event first, then reads the plant id and name from the launching intent. It
     * serializes them with fastjson into a JSON object keyed psId and psName and passes that
     * string together with the given id to the web view route.
     */
    private void openWebApp(String webAppId, String event) {
        AnalyticsTracker.getInstance().track(event);
        HashMap<String, Object> params = new HashMap<>();
        params.put("psId", getIntent().getStringExtra("ps_id"));
        params.put("psName", getIntent().getStringExtra("ps_name"));
        // The route string must match the path the web view screen is registered under, or ARouter
        // finds no target.
        ARouter.getInstance().build("/jsbridge/BridgeWebViewActivity")
                .withString("web_app_id", webAppId)
                .withString("web_app_param", JSON.toJSONString(params))
                .navigation(this);
    }
}
