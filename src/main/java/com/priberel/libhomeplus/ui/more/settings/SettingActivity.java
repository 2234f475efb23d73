package com.priberel.libhomeplus.ui.more.settings;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.base.HomePlusBaseTitleActivity;
import com.elmelin.util.resource.ResourceUtils;

/**
 * The More tab's settings: each row opens one of the module's settings pages (notifications and
 * privacy with smart push; the e-mail reports).
 */
@Route(path = "/homeplus/SettingActivity")
public class SettingActivity extends HomePlusBaseTitleActivity {

    @Override
    protected int getRootView() {
        return R.layout.homeplus_activity_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(ResourceUtils.getStringByKey("I18N_COMMON_SET"));
        findViewById(R.id.ll_notification_setting).setOnClickListener(v ->
                ARouter.getInstance().build("/homeplus/GDPRSettingActivity").navigation(this));
        findViewById(R.id.ll_report_push).setOnClickListener(v ->
                ARouter.getInstance().build("/homeplus/ReportPushListActivity").navigation(this));
    }
}
