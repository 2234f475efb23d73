/*
 * Drives the strategy settings screen for one device. loadTemplate fetches the sweep parameter
 * template for the device uuid and stores it in the SetTemplatePointBean singleton and in
 * templateBean. buildSettingList then adds a row with a hard-coded title ahead of the rows the
 * base class builds. Tapping a row either opens grid initialisation, shows a prompt and stops
 * while needInit is set, or loads the matching parameter group into the singleton's current list,
 * blanks its values and opens StrategySettingActivity.
 */
package com.priberel.libhomeplus.ui.station.details.device;

import android.os.Bundle;
import android.view.View;

import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.bean.StrategyTemplatePointBean;
import com.priberel.libhomeplus.ui.station.details.device.setting.DeviceInitializationActivity;
import com.priberel.libhomeplus.ui.station.details.device.setting.StrategySettingActivity;
import com.priberel.libsetupparameter.bean.PointBean;
import com.priberel.libsetupparameter.bean.SetTemplatePointBean;
import com.priberel.libsetupparameter.bean.SettingFormatBean;
import com.priberel.libsetupparameter.fragment.SetupParamFragment;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.CommonDialog;

import java.util.ArrayList;

/**
 * @ Describe : 策略参数页面
 *
 */
public class StrategySetupParamFragment extends SetupParamFragment {
    @Override
    public void onItemClick(View view, int position) {
        // The initial-grid row is checked before needInit, so it can still be opened while every
        // other row is blocked.
        String title = formatList.get(position).getTitle();
        if (title.equals(ResourceUtils.getString(R.string.I18N_COMMON_INITIAL_GRID))) {
            //初始并网
            DeviceInitializationActivity.startDeviceInitialization(getActivity(), psId, deviceType, uuid);
            return;
        } else if (needInit) {
            //需要初始化
            new CommonDialog.Builder(getActivity())
                    .setTitle(ResourceUtils.getString(R.string.I18N_COMMON_PROMPT))
                    .setMessage(ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_NEED_INIT))
                    .show();
            return;
        }

        // This title is compared with a literal string rather than a resource string, the same
        // literal buildSettingList uses for its row.
        if (title.equals("清扫参数")) {
            // The cast relies on templateBean holding a StrategyTemplatePointBean.
            SetTemplatePointBean.getInstance().setCurrentParam(((StrategyTemplatePointBean)templateBean).getTemplate_list());
        }
        if (title.equals(ResourceUtils.getString(R.string.I18N_COMMON_SYSTEM_PARAMETERS))) {
            SetTemplatePointBean.getInstance().setCurrentParam(templateBean.getSystem_param());
        }
        if (title.equals(ResourceUtils.getString(R.string.I18N_COMMON_PROTECTION_PARAMETERS))) {
            SetTemplatePointBean.getInstance().setCurrentParam(templateBean.getProtection_param());
        }
        if (title.equals(ResourceUtils.getString(R.string.I18N_COMMON_POWER_REGULATION))) {
            SetTemplatePointBean.getInstance().setCurrentParam(templateBean.getOperating_param());
        }
        if (title.equals(ResourceUtils.getString(R.string.I18N_COMMON_ENERGY_MANAGEMENT_PARAMETER))) {
            SetTemplatePointBean.getInstance().setCurrentParam(templateBean.getEnergy_param());
        }
        if (title.equals(ResourceUtils.getString(R.string.I18N_COMMON_BATTERY_PARAMETER))) {
            SetTemplatePointBean.getInstance().setCurrentParam(templateBean.getBattery_param());
        }

        // Each point of the chosen group loses its value and display name, so the next screen
        // starts with nothing selected. If no title matched, whatever list the singleton already
        // held is cleared instead.
        for (PointBean pointBean : SetTemplatePointBean.getInstance().getCurrentParam()) {
            pointBean.setVal(null);
            pointBean.setVal_name(null);
        }

        if (getActivity() != null) {
            // The hosting activity's extras are reused as the base bundle so their keys carry
            // over, and addParams then adds to them.
            Bundle bundle = getActivity().getIntent().getExtras();
            if (bundle == null) {
                bundle = new Bundle();
            }
            addParams(bundle);
            StrategySettingActivity.startStrategySetting(getActivity(), formatList.get(position).getTitle(), templateBean.getSet_id(), bundle);
        }
    }

    @Override
    protected void buildSettingList() {
        // A list with more than one row counts as already built; with zero or one row the whole
        // build runs again.
        if (formatList.size() > 1) {
            //避免重复构造参数
            return;
        }


        if (((StrategyTemplatePointBean)templateBean).getTemplate_list() != null) {
            SettingFormatBean settingFormatBean = new SettingFormatBean().setType("2").setTitle("清扫参数");
            // When an equal row is already present, the new one is inserted at its index, ahead of
            // it; otherwise it is appended before the base class adds its groups.
            if (formatList.contains(settingFormatBean)) {
                int index = formatList.indexOf(settingFormatBean);
                formatList.add(index, settingFormatBean);
            } else {
                formatList.add(settingFormatBean);
            }
        }

        super.buildSettingList();
    }

    @Override
    protected void loadTemplate(String countryId, String gridType, String version, String mdspVersion, String sdspVersion) {
        ArrayList<String> uuidList = new ArrayList<>();
        uuidList.add(uuid);

        // The country, grid and version arguments are not used here; only psId and this device's
        // uuid are sent.
        HttpRequest.getSweepDevParamSetTemplate(psId,
                uuidList,
                null,
                new HttpGlobalHandlerCallback<StrategyTemplatePointBean>() {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onSuccess(JsonResults<StrategyTemplatePointBean> response) {
                        // On a failure status nothing happens here. On success the singleton is
                        // replaced before templateBean reads it back, and then the list is built.
                        // Exceptions are only printed.
                        if (response.isStatusAndDataOk()) {
                            try {
                                SetTemplatePointBean.initInstance(response.getResult_data());
                                templateBean = SetTemplatePointBean.getInstance();
                                buildSettingList();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(ErrorNetType errorNetType) {
                        // Errors go only to the shared handler.
                        super.onError(errorNetType);
                    }
                }).bindTo(this);
    }
}
