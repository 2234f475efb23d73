/*
 * Builds and drives the inverter parameter screen. loadTemplate requests the template for the
 * device uuid and stores it in the SetTemplatePointBean singleton and in templateBean.
 * buildSettingList turns it into rows: one single-choice row per front parameter at the top, then
 * the protection, system, power, energy and battery groups and, for some device types, an
 * advanced-settings row. Picking an option in the dialog from showDataDialog writes it into the
 * point, and saveParams then collects the writable front points and submits them at once. The
 * loading dialog and the call binding are posted to the UI thread.
 */
package com.priberel.libhomeplus.ui.station.details.device.setting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libbase.utils.AnalyticsTracker;
import com.priberel.libbase.utils.AppConfig;
import com.priberel.libbase.utils.FeatureSwitch;
import com.priberel.libsetupparameter.bean.PointBean;
import com.priberel.libsetupparameter.bean.SetPointBean;
import com.priberel.libsetupparameter.bean.SetTemplatePointBean;
import com.priberel.libsetupparameter.bean.SettingFormatBean;
import com.priberel.libsetupparameter.fragment.SetupParamFragment;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.sg.libsetupparameter.R;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.DateUtil;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.HttpCall;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.CommonDialog;
import com.elmelin.widget.ExRecyclerView;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;
import com.elmelin.widget.exrecyclerview.adapter.ExRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ Describe : 逆变器参数设置页面
 *
 */
public class ChinaInverterSetupParamFragment extends SetupParamFragment {

    /**
     * saveParams posts this through runOnUiThread.
     */
    private void showLoadingDialog() {
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT));
    }

    /**
     * This is also posted to the UI thread, after the save request has been created.
     */
    private void bindCall(HttpCall call) {
        call.bindTo(this);
    }

    /**
     * The chosen option's value and name go into the row's PointBean. That point came from
     * templateBean's front parameters, and templateBean is the singleton that collectSetParams
     * reads, so saveParams submits the new value. The dialog closes only after the request has
     * been started.
     */
    private void onDataSelected(List<ParamOption> options, SettingFormatBean settingFormatBean, CommonDialog commonDialog, int position) {
        AnalyticsTracker.getInstance().trackEvent("DeviceOverview-Settings-Startup/Shutdown",options.get(position).name);
        settingFormatBean.getPointBean().setVal(options.get(position).value);
        settingFormatBean.getPointBean().setVal_name(options.get(position).name);
        saveParams(options.get(position).name);
        commonDialog.dismiss();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        // The refresh is tracked after the base class has handled it.
        AnalyticsTracker.getInstance().trackEvent("DeviceOverview-Settings-Pulltorefresh");
    }

    @Override
    protected void buildSettingList() {
        // More than one row means the list is already built; with zero or one row the build runs
        // again.
        if (formatList.size() > 1) {
            //避免重复构造参数
            return;
        }

        if (CollectionUtils.isNotEmpty(templateBean.getProtection_param())) {
            //保护参数
            SettingFormatBean settingFormatBean = new SettingFormatBean().setType("2")
                    .setTitle(ResourceUtils.getString(R.string.I18N_COMMON_PROTECTION_PARAMETERS))
                    .setDataAnalysisType("保护参数");
            for (PointBean pointBean : templateBean.getProtection_param()) {
                // The test is a substring match on the pipe-joined id string, so any point whose
                // id appears inside it qualifies. Only the first such point is attached, and if
                // none matches the row has no point.
                if ("38009|10653|38061|37635".contains(pointBean.getPoint_id())) {
                    settingFormatBean.setPointBean(pointBean);
                    break;
                }
            }

            // If an equal row already exists, the new one is inserted before it; otherwise the
            // protection row goes to the top and is pushed down by the front rows added next.
            if (formatList.contains(settingFormatBean)) {
                int index = formatList.indexOf(settingFormatBean);
                formatList.add(index, settingFormatBean);
            } else {
                formatList.add(0, settingFormatBean);
            }
        }
        // Front parameters are not null-checked the way the groups are. Each row is inserted at
        // index 0, so the rows end up above the protection row in reverse order: front points A
        // then B give rows B, A, protection.
        for (PointBean pointBean : templateBean.getFront_param()) {
            SettingFormatBean settingFormatBean = new SettingFormatBean().setType("2").setTitle(pointBean.getPoint_name());
            ArrayList<String> nameList = new ArrayList<>();
            ArrayList<String> valList = new ArrayList<>();
            // The regex [|] splits on a literal pipe. Names and values pair up by index, so
            // showDataDialog needs at least as many values as names. Example: names On|Off with
            // values 1|0 give the options On=1 and Off=0.
            Collections.addAll(nameList, pointBean.getSet_val_name().split("[|]"));
            Collections.addAll(valList, pointBean.getSet_val().split("[|]"));
            settingFormatBean.setDataNameList(nameList);
            settingFormatBean.setDataValList(valList);
            settingFormatBean.setPointBean(pointBean);
            formatList.add(0, settingFormatBean);
        }
        // Rows from this index on are group rows. curIndex is the count of front and protection
        // rows, for example 3 for two front points plus protection.
        int curIndex = this.formatList.size();
        if (CollectionUtils.isNotEmpty(templateBean.getSystem_param())) {
            //系统参数
            SettingFormatBean settingFormatBean = new SettingFormatBean().setType("2")
                    .setTitle(ResourceUtils.getString(R.string.I18N_COMMON_SYSTEM_PARAMETERS))
                    .setDataAnalysisType("系统参数");

            // Each group row below is inserted ahead of an equal existing row, or else appended at
            // the end.
            if (formatList.contains(settingFormatBean)) {
                int index = formatList.indexOf(settingFormatBean);
                formatList.add(index, settingFormatBean);
            } else {
                formatList.add(settingFormatBean);
            }

        }
        if (CollectionUtils.isNotEmpty(templateBean.getOperating_param())) {
            //功率控制
            SettingFormatBean settingFormatBean = new SettingFormatBean().setType("2")
                    .setTitle(ResourceUtils.getString(R.string.I18N_COMMON_POWER_REGULATION))
                    .setDataAnalysisType("功率控制");

            if (formatList.contains(settingFormatBean)) {
                int index = formatList.indexOf(settingFormatBean);
                formatList.add(index, settingFormatBean);
            } else {
                formatList.add(settingFormatBean);
            }
        }
        if (CollectionUtils.isNotEmpty(templateBean.getEnergy_param())) {
            //能量管理参数
            SettingFormatBean settingFormatBean = new SettingFormatBean().setType("2")
                    .setTitle(ResourceUtils.getString(R.string.I18N_COMMON_ENERGY_MANAGEMENT_PARAMETER))
                    .setDataAnalysisType("能量管理参数");

            if (formatList.contains(settingFormatBean)) {
                int index = formatList.indexOf(settingFormatBean);
                formatList.add(index, settingFormatBean);
            } else {
                formatList.add(settingFormatBean);
            }
        }


        if (CollectionUtils.isNotEmpty(templateBean.getBattery_param())) {
            //电池参数
            SettingFormatBean settingFormatBean = new SettingFormatBean().setType("2")
                    .setTitle(ResourceUtils.getString(R.string.I18N_COMMON_BATTERY_PARAMETER))
                    .setDataAnalysisType("电池参数");

            if (formatList.contains(settingFormatBean)) {
                int index = formatList.indexOf(settingFormatBean);
                formatList.add(index, settingFormatBean);
            } else {
                formatList.add(settingFormatBean);
            }
        }

        // The row at curIndex, normally the first group row, gets a blank gap above it.
        if (formatList.size() > curIndex) {
            formatList.get(curIndex).setNeedBlank(true);
        }

        if (submitEnabled) {
            submitButton.setEnabled(true);
        }

        // The display is refreshed only when a template is present and at least one group row was
        // added. A template with only front or protection rows leaves submit disabled and just
        // shows the content, even if submitEnabled has just enabled the button.
        if (hasTemplate && formatList.size() > curIndex) {
            refreshDisplay();
        } else {
            submitButton.setEnabled(false);
            cancelProgressDialog();
            contentLayout.setVisibility(View.VISIBLE);
        }


        // The intent extras and their device_type must be present, or these calls throw. The
        // advanced row is appended after the refresh above, for device type 1 or 14 and only when
        // the privilege switch is on.
        String deviceTypeStr = getActivity().getIntent().getExtras().getString("device_type");
        if ((getActivity().getIntent().getExtras().getString("device_type").equals("1") || deviceTypeStr.equals("14")) && FeatureSwitch.isEnabled(BaseApplication.getInstance().getPrivileges(), "801101104102106")) {
            // 高级设置
            SettingFormatBean settingFormatBean = new SettingFormatBean().setType("2")
                    .setTitle(ResourceUtils.getString(com.priberel.libhomeplus.R.string.I18N_COMMON_ADVANCED_SETTINGS))
                    .setNeedBlank(true);
            formatList.add(settingFormatBean);
        }


    }

    @Override
    protected void loadTemplate(String countryId, String gridType, String version, String mdspVersion, String sdspVersion) {

        // Every argument is sent as given, together with fixed set_type, template_type and
        // is_need_param_front values; the list holds only this one device's uuid.
        List<String> uuidList = new ArrayList<>();
        uuidList.add(uuid);

        Map<String, Object> params = new HashMap<>();
        params.put("uuid_list", uuidList);
        params.put("set_type", 0);
        params.put("country_id", countryId);
        params.put("grid_type", gridType);
        params.put("version", version);
        params.put("mdsp_version", mdspVersion);
        params.put("sdsp_version", sdspVersion);
        params.put("template_type", "1");
        params.put("is_need_param_front", "1");

        HttpRequest.getParamSetTemplatePointInfo(
                params,
                new HttpGlobalHandlerCallback<SetTemplatePointBean>() {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onSuccess(JsonResults<SetTemplatePointBean> response) {
                        // A failure status, missing data or a parse or build failure hides the
                        // progress dialog and shows the content. onFinish does nothing.
                        if (response.isStatusAndDataOk()) {
                            try {
                                // The singleton is replaced first and templateBean then points at
                                // it, so the rows, the dialog and collectSetParams all read the
                                // same data.
                                SetTemplatePointBean.initInstance(response.getResult_data());
                                templateBean = SetTemplatePointBean.getInstance();
                                buildSettingList();
                            } catch (Exception e) {
                                cancelProgressDialog();
                                contentLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            cancelProgressDialog();
                            contentLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(ErrorNetType errorNetType) {
                        // After the shared error handling, the progress dialog is hidden and the
                        // content shown, so the screen does not stay in a loading state.
                        super.onError(errorNetType);
                        cancelProgressDialog();
                        contentLayout.setVisibility(View.VISIBLE);
                    }
                }).bindTo(this);
    }

    public static ChinaInverterSetupParamFragment newInstance() {
        return new ChinaInverterSetupParamFragment();
    }

    @Override
    protected void showDataDialog(SettingFormatBean settingFormatBean) {
        //对话框模式
        View custom = View.inflate(getContext(), com.priberel.libhomeplus.R.layout.inverter_switch_dialog, null);
        // The dialog is created before the adapter so that the item-click lambda can dismiss it.
        CommonDialog commonDialog = new CommonDialog.Builder(getContext())
                .setCustomView(custom, false)
                .create();
        List<ParamOption> paramOptionList = new ArrayList<>();
        // Options are built from the row's name and value lists by index, and the name list sets
        // how many there are.
        for (int i = 0; i < settingFormatBean.getDataNameList().size(); i++) {
            paramOptionList.add(new ParamOption((String) settingFormatBean.getDataNameList().get(i), (String) settingFormatBean.getDataValList().get(i)));
        }
        ((TextView)custom.findViewById(com.priberel.libhomeplus.R.id.tv_title)).setText(settingFormatBean.getPointBean().getPoint_name());
        ExRecyclerView recyclerView = custom.findViewById(com.priberel.libhomeplus.R.id.rlv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ExRecyclerViewAdapter adapter = new ExRecyclerViewAdapter<ParamOption>(getContext()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new SettingParamViewHolder(parent);
            }
        };
        // A tap saves immediately through onDataSelected; the close button only dismisses the
        // dialog and leaves the point unchanged.
        adapter.setOnItemClickListener(position -> onDataSelected(paramOptionList, settingFormatBean, commonDialog, position));
        recyclerView.setAdapter(adapter);
        adapter.addAll(paramOptionList);
        adapter.removeAllFooter();
        custom.findViewById(com.priberel.libhomeplus.R.id.tv_close).setOnClickListener(view -> commonDialog.dismiss());
        commonDialog.show();
    }

    @Override
    protected void openAdvancedSettings() {
        // The current activity's extras are forwarded whole to the routed advanced settings
        // screen.
        ARouter.getInstance().build("/chinahome/ChinaAdvanceSettingActivity")
                .with(getActivity().getIntent().getExtras())
                .navigation();
    }

    protected void collectSetParams() {
        // setPointList is replaced first, so any failure in the loop is swallowed and leaves the
        // list holding only the points added before it.
        try {
            setPointList = new ArrayList<>();

            ArrayList<PointBean> params = new ArrayList<>();
            // Only front parameters are submitted from here, and read-only or virtual ones are
            // skipped. Each kept point sends its current val as its set value.
            if (CollectionUtils.isNotEmpty(SetTemplatePointBean.getInstance().getFront_param())) {
                params.addAll(SetTemplatePointBean.getInstance().getFront_param());
            }

            for (PointBean pointBean : params) {
                if (pointBean.containsReadonly() || pointBean.isVirtual()) {
                    continue;
                }
                SetPointBean setPointBean = new SetPointBean();
                setPointBean.setPoint_id(pointBean.getPoint_id());
                setPointBean.setSet_precision(pointBean.getSet_precision());
                setPointBean.setSet_value(pointBean.getVal());
                setPointBean.setAddress(pointBean.getAddress());
                setPointBean.setVal_type(pointBean.getVal_type());
                setPointBean.setUnit(pointBean.getUnit());
                setPointList.add(setPointBean);
            }
        } catch (Exception e) {
        }
    }

    public String formatSetValue(String info) {
        // The time zone's display name is put in front with a space: a display name X and the
        // option On give "X On".
        String val = DateUtil.getDisplayName(timeZone) + " " + info;
        return val;
    }

    /**
     * One choice in the dialog: name is shown and tracked, and value is written into the point's
     * val.
     */
    public static class ParamOption {
        public String name;
        public String value;

        public ParamOption(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    private void saveParams(String param) {
        // set_value is the option name with the time zone prefix, and it is sent alongside the
        // point list.
        String set_value = formatSetValue(param);

        String user_id = AppConfig.getInstance(getActivity()).getString("user_id");
        // set_id goes into the shared paramBundle before the submit state is reset and the point
        // list is rebuilt. setPointList must be filled before it is passed to saveSetParam below.
        paramBundle.putString("set_id", templateBean.getSet_id());

        resetSubmitState();

        collectSetParams();

        prepareSubmit();
        getActivity().runOnUiThread(this::showLoadingDialog);
        HttpCall call = HttpRequest.saveSetParam(set_value,
                "0",
                "10303",
                user_id,
                "1800",
                paramBundle,
                submitType,
                setPointList,
                extraParams,
                new HttpGlobalHandlerCallback<HashMap<String, String>>() {
                    @Override
                    public void onFinish() {
                        // hideLoadingDialog here is the callback's own method, which hides the
                        // outer fragment's progress dialog.
                        getActivity().runOnUiThread(this::hideLoadingDialog);
                    }

                    @Override
                    public void onSuccess(JsonResults<HashMap<String, String>> response) {
                        // Success shows the server's msg. Otherwise result_msg is used, and with
                        // no result data or an empty message the generic issuance-failed text
                        // appears.
                        if (response.isStatusAndDataOk()) {
                            ToastUtil.showToast(response.getResult_data().get("msg"));
                        } else {
                            String msg = "";
                            if (response.getResult_data() != null) {
                                msg = response.getResult_data().get("result_msg");
                            }
                            if (StringUtils.isEmpty(msg)) {
                                ToastUtil.showToast(R.string.I18N_COMMON_ISSUANCE_FAILED);
                            } else {
                                ToastUtil.showToast(msg);
                            }
                        }
                    }

                    @Override
                    public void onError(ErrorNetType errorNetType) {
                        super.onError(errorNetType);
                    }

                    private void hideLoadingDialog() {
                        cancelProgressDialog();
                    }
                });
        // Once the call exists, it is bound to this fragment on the UI thread.
        getActivity().runOnUiThread(() -> bindCall(call));
    }
}
