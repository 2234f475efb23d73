/*
 * Shows version details: a title, the developer name taken from the stored "upgrate" JSON
 * preference, a fixed service type text and "V" plus the installed version name; the back area
 * finishes the screen.
 */
package com.priberel.managerlib;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberel.libsungrow.entity.UtilTool;
import com.priberel.libsungrow.utils.GsonChangeUtils;
import com.priberel.libsungrow.utils.PreferenceUtils;

/**
 * 版本信息
 */
public class VersionInfoActivity extends BaseActivity {
    private LinearLayout back;
    private TextView title;

    private TextView developer;
    private TextView type;
    /**
     * "版本号 "
     */
    private TextView tvVersionName;
    /**
     * BaseActivity's preference field is private, so this class gets its own instance.
     */
    private PreferenceUtils pu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.version_info_activity);
        pu = PreferenceUtils.getInstance(this);
        findViewById();
        setData();
    }

    private void findViewById() {
        title = (TextView) findViewById(R.id.tv_title_middle_headline);
        back = (LinearLayout) findViewById(R.id.ll_title_left_back);
        tvVersionName = (TextView) findViewById(R.id.tvVersionName);
        type = (TextView) findViewById(R.id.type);
        developer = (TextView) findViewById(R.id.developers);
    }

    protected void setData() {
        title.setText(getResources().getString(R.string.version_info));
        // Reads the same "upgrate" preference that DownLoadService parses, so the text depends on
        // that JSON having been saved earlier.
        developer.setText(GsonChangeUtils.gsonToUpgrate(pu.getString("upgrate")).getCorporation());
        type.setText(getResources().getString(R.string.I18N_COMMON_MANAGE_SERVICE));
        // E.g. a version name of "2.3.1" is shown as "V2.3.1".
        tvVersionName.setText("V"+ UtilTool.getVersionName(getBaseContext()));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VersionInfoActivity.this.finish();
            }
        });
    }
}
