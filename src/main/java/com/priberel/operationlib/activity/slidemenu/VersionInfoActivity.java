/*
 * Shows the version screen: a title, the corporation name taken from the stored "upgrate"
 * preference, a fixed service type label and the installed version name prefixed with "V". The
 * back control finishes the activity.
 */
package com.priberel.operationlib.activity.slidemenu;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberel.libsungrow.utils.GsonChangeUtils;
import com.priberel.libsungrow.utils.PreferenceUtils;
import com.priberel.operationlib.BaseActivity;
import com.priberel.operationlib.R;
import com.priberel.operationlib.utils.UtilTool;

/**
 * Android 版本信息
 */
public class VersionInfoActivity extends BaseActivity {

    private LinearLayout back;
    private PreferenceUtils preferenceUtils;
    private TextView title;
    private TextView developer;
    private TextView type;
    private TextView tvVersionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opera_activity_version);
        // Created before initView because initView reads the "upgrate" preference through it.
        preferenceUtils = PreferenceUtils.getInstance(this);
        initView();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.tv_title_middle_headline);
        back = (LinearLayout) findViewById(R.id.ll_title_left_back);
        back.setVisibility(View.VISIBLE);
        ImageView iv = (ImageView) findViewById(R.id.iv_title_left_only);
        // INVISIBLE keeps the icon's space in the title bar, unlike GONE.
        iv.setVisibility(View.INVISIBLE);
        tvVersionName = (TextView) findViewById(R.id.tvVersionName);
        type = (TextView) findViewById(R.id.type);
        developer = (TextView) findViewById(R.id.developers);
        title.setText(getResources().getString(R.string.version_info));
        // The stored JSON string is converted by GsonChangeUtils, and getCorporation is called
        // directly on the result.
        developer.setText(GsonChangeUtils.gsonToUpgrate(preferenceUtils.getString("upgrate")).getCorporation());

        type.setText(getResources().getString(R.string.I18N_COMMON_MANAGE_SERVICE));
        // A version name of 2.3.1 is shown as V2.3.1.
        tvVersionName.setText("V" + UtilTool.getVersionName(getBaseContext()));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VersionInfoActivity.this.finish();
            }
        });
    }
}
