package com.priberel.chinahome.launcher.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.priberel.libhomeplus.base.HomePlusBaseActivity;
import com.priberel.libhomeplus.bean.FaultBean;

/**
 * The fault detail on the China cloud, opened from the China plant list, a plant's fault list and
 * the China fault tab (by route, with the same extras): it is the home-plus fault detail
 * (/homeplus/FaultActivity), to which it hands its extras.
 */
@Route(path = "/chinahome/ChinaFaultActivity")
public class ChinaFaultActivity extends HomePlusBaseActivity {

    /**
     * Opens the detail of a fault; isDevClickable lets the device row open the device page,
     * showFaultList is passed on as "show_fault_list" as the fault tab's route does.
     */
    public static void start(Context context, FaultBean faultBean, boolean isDevClickable, boolean showFaultList) {
        Intent intent = new Intent(context, ChinaFaultActivity.class);
        intent.putExtra("fault_code", faultBean.getFault_code());
        intent.putExtra("device_sn", faultBean.getDevice_sn());
        intent.putExtra("shareType", faultBean.getShare_type());
        intent.putExtra("is_support_fault_record", faultBean.getIs_support_fault_record());
        intent.putExtra("isDevClickable", isDevClickable);
        intent.putExtra("show_fault_list", showFaultList);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().build("/homeplus/FaultActivity").with(getIntent().getExtras()).navigation(this);
        finish();
    }
}
