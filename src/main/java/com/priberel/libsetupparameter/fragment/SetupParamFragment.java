/*
 * Builds the device's parameter menu from two chained cloud calls and hands off to other screens.
 * loadDevice fetches the device record into the device map and sets needInit from is_init; its
 * success starts loadTemplate. loadTemplate publishes the set-type-0 template through the
 * SetTemplatePointBean singleton, and buildSettingList turns it into the rows of formatList that
 * the adapter shows. A row click prepares the singleton's current group and a bundle of device
 * keys, then routes through onSetupListener if set, else navigator. The submit button sends no
 * edited values: readBack queues a task of command type 10325 that asks the device for every
 * non-virtual template point. Pull-to-refresh clears the rows and repeats the whole chain.
 */
package com.priberel.libsetupparameter.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libbase.utils.AppConfig;
import com.priberel.libsetupparameter.bean.MergeSetPointBean;
import com.priberel.libsetupparameter.bean.PointBean;
import com.priberel.libsetupparameter.bean.SetPointBean;
import com.priberel.libsetupparameter.bean.SetTemplatePointBean;
import com.priberel.libsetupparameter.bean.SettingFormatBean;
import com.priberel.libsetupparameter.specialhanding.SpecialPointEditHelper;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sg.libsetupparameter.R;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.DateUtil;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.http.JsonResults;
import com.elmelin.util.resource.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * The device's parameter page: reads the device from the cloud, then the parameter template that
 * fits its country, grid and firmware, and lists the template's groups; a group opens the common
 * setting screen through the host's listener. The host's intent carries ps_id, ps_key, uuid and
 * device_type.
 */
public class SetupParamFragment extends BaseSetupFragment implements OnRefreshListener {

    /**
     * Preferred host callback: when it is set, it takes every navigation and navigator is not
     * consulted.
     */
    public interface OnSetupListener {
        void onHistoryTask(Activity activity, String psId, String psKey, String sn);

        void onCommonSetting(Activity activity, String psId, String psKey, String deviceSn, Bundle bundle);

        void onDeviceInitialization(Activity activity, String psId, String psKey, String deviceSn);
    }

    /**
     * Fallback navigation, used only when no OnSetupListener is set.
     */
    public interface Navigator {
        void openDeviceInitialization(Activity activity, String ps_id, String ps_key, String uuid);

        void openCommonSetting(Activity activity, String ps_id, String ps_key, String uuid, Bundle bundle);

        void openHistoryTask(Activity activity, String ps_id, String ps_key, String uuid);
    }

    /**
     * Rows shown by the adapter: cleared on refresh and on each template load, and filled by
     * buildSettingList.
     */
    protected final ArrayList<SettingFormatBean> formatList = new ArrayList<>();
    /**
     * After a load this is the SetTemplatePointBean singleton itself. It is null until the first
     * template arrives, and readBack and group clicks read it.
     */
    protected SetTemplatePointBean templateBean;
    protected String psId;
    protected String psKey;
    protected String uuid;
    protected String deviceType;
    /**
     * True only when the device reports is_init "0"; it adds the initialisation row and keeps the
     * submit button disabled.
     */
    protected boolean needInit;
    protected boolean hasTemplate;
    protected boolean submitEnabled;
    protected boolean embedded;
    protected TimeZone timeZone = TimeZone.getDefault();
    /**
     * Kept between read-backs; each readBack overwrites set_id and the device keys before copying
     * the bundle into the request map.
     */
    protected Bundle paramBundle = new Bundle();
    /**
     * Points of the next read-back, rebuilt from the template on each readBack.
     */
    protected ArrayList<SetPointBean> setPointList = new ArrayList<>();
    /** the devices a submit goes to */
    protected ArrayList<Map<String, String>> submitType = new ArrayList<>();
    /** the submit's points merged in batches */
    protected ArrayList<MergeSetPointBean> extraParams = new ArrayList<>();
    protected View contentLayout;
    protected View submitButton;
    protected SwipeRefreshLayout refreshLayout;
    protected OnSetupListener onSetupListener;
    protected Navigator navigator;
    /**
     * The latest device record. Its keys feed the template query, the setting bundle, the rated
     * power and the read-back target.
     */
    private final Map<String, String> device = new HashMap<>();
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new GroupAdapter();

    public static SetupParamFragment newInstance() {
        return new SetupParamFragment();
    }

    public void setOnSetupListener(OnSetupListener onSetupListener) {
        this.onSetupListener = onSetupListener;
    }

    public void setNavigator(Navigator navigator) {
        this.navigator = navigator;
    }

    /**
     * Set when the page is a tab inside the device screen rather than a screen of its own.
     */
    public void setEmbedded(boolean embedded) {
        this.embedded = embedded;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setup_fragment_setup_param, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        // A missing extras bundle is replaced with an empty one, so every id is null instead of
        // failing on lookup.
        Bundle extras = getActivity().getIntent().getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
        psId = extras.getString("ps_id");
        psKey = extras.getString("ps_key");
        uuid = extras.getString("uuid");
        deviceType = extras.getString("device_type");
        contentLayout = view.findViewById(R.id.content_layout);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        // The swipe indicator is dismissed at once; the page's own progress dialog covers the
        // reload, which goes through onRefresh with a null layout.
        refreshLayout.setOnRefreshListener(() -> {
            refreshLayout.setRefreshing(false);
            onRefresh(null);
        });
        RecyclerView recyclerView = view.findViewById(R.id.rv_param);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        submitButton = view.findViewById(R.id.btn_submit);
        // Stays disabled until buildSettingList applies submitEnabled after a template has loaded.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(v -> readBack());
        view.findViewById(R.id.btn_history).setOnClickListener(v -> openHistory());
        loadDevice();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // refreshLayout is null when this is called from the swipe listener above.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
        // Rows are cleared at once, so stale groups cannot be clicked while the device and
        // template reload.
        formatList.clear();
        adapter.notifyDataSetChanged();
        loadDevice();
    }

    /**
     * The device's country, grid and firmware pick the template; a device not yet initialised
     * offers only its initialisation.
     */
    protected void loadDevice() {
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT));
        addToHttpCallList(HttpRequest.getDeviceInfo(uuid, new HttpGlobalHandlerCallback<HashMap<String, String>>() {
            @Override
            public void onSuccess(JsonResults<HashMap<String, String>> result) {
                // A failed status ends the chain here with a network-error toast, and no template
                // is requested.
                if (!result.isStatusAndDataOk()) {
                    cancelProgressDialog();
                    ToastUtil.showShort(R.string.I18N_COMMON_NETWORK_ERROR);
                    return;
                }
                device.clear();
                device.putAll(result.getResult_data());
                // Only the exact string "0" marks an uninitialised device; a missing is_init
                // counts as initialised.
                needInit = "0".equals(device.get("is_init"));
                hasTemplate = true;
                submitEnabled = !needInit;
                loadTemplate(device.get("country_id"), device.get("grid_type_id"), device.get("machine_version"),
                        device.get("mdsp_version"), device.get("sdsp_version"));
            }

            @Override
            public void onError(com.elmelin.util.http.ErrorNetType errorNetType) {
                super.onError(errorNetType);
                cancelProgressDialog();
            }
        }));
    }

    /**
     * The caller passes the device's grid_type_id and machine_version, which go out under the keys
     * grid_type and version.
     */
    protected void loadTemplate(String countryId, String gridType, String version, String mdspVersion, String sdspVersion) {
        ArrayList<String> uuidList = new ArrayList<>();
        uuidList.add(uuid);
        Map<String, Object> params = new HashMap<>();
        params.put("uuid_list", uuidList);
        // Set type 0 asks for the regular parameter template; the initialisation page asks with 1.
        params.put("set_type", 0);
        params.put("country_id", countryId);
        params.put("grid_type", gridType);
        params.put("version", version);
        params.put("mdsp_version", mdspVersion);
        params.put("sdsp_version", sdspVersion);
        addToHttpCallList(HttpRequest.getParamSetTemplatePointInfo(params, new HttpGlobalHandlerCallback<SetTemplatePointBean>() {
            @Override
            public void onSuccess(JsonResults<SetTemplatePointBean> response) {
                // On success the progress dialog is closed later by refreshDisplay; on failure it
                // is closed here and the content shows with no rows.
                if (response.isStatusAndDataOk()) {
                    SetTemplatePointBean.initInstance(response.getResult_data());
                    templateBean = SetTemplatePointBean.getInstance();
                    formatList.clear();
                    buildSettingList();
                } else {
                    cancelProgressDialog();
                    contentLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(com.elmelin.util.http.ErrorNetType errorNetType) {
                super.onError(errorNetType);
                cancelProgressDialog();
                contentLayout.setVisibility(View.VISIBLE);
            }
        }));
    }

    /**
     * One row per template group that has points; an uninitialised device first gets the
     * initialisation row.
     */
    protected void buildSettingList() {
        // Added before the groups so the initialisation row sits at the top of the list.
        if (needInit) {
            formatList.add(new SettingFormatBean().setType("2").setTitle(ResourceUtils.getString(R.string.I18N_COMMON_INITIAL_GRID)));
        }
        addGroup(templateBean.getSystem_param(), R.string.I18N_COMMON_SYSTEM_PARAMETERS);
        addGroup(templateBean.getProtection_param(), R.string.I18N_COMMON_PROTECTION_PARAMETERS);
        addGroup(templateBean.getOperating_param(), R.string.I18N_COMMON_POWER_REGULATION);
        addGroup(templateBean.getEnergy_param(), R.string.I18N_COMMON_ENERGY_MANAGEMENT_PARAMETER);
        addGroup(templateBean.getBattery_param(), R.string.I18N_COMMON_BATTERY_PARAMETER);
        // The button state is applied only here, so if the template request fails the button keeps
        // its previous state.
        submitButton.setEnabled(submitEnabled);
        refreshDisplay();
    }

    /**
     * Null or empty groups add no row. Rows are later matched by title, so groupOf must pair the
     * same titles with the same groups.
     */
    private void addGroup(ArrayList<PointBean> points, int title) {
        if (CollectionUtils.isNotEmpty(points)) {
            SettingFormatBean row = new SettingFormatBean().setType("2").setTitle(ResourceUtils.getString(title));
            // Skips a row that is already present according to SettingFormatBean's equality.
            if (!formatList.contains(row)) {
                formatList.add(row);
            }
        }
    }

    protected void refreshDisplay() {
        cancelProgressDialog();
        contentLayout.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Rows are told apart by their localised title, checked in this order: initialisation, then
     * advanced settings, then rows with their own option list, then the parameter groups.
     */
    public void onItemClick(View view, int position) {
        String title = formatList.get(position).getTitle();
        if (title.equals(ResourceUtils.getString(R.string.I18N_COMMON_INITIAL_GRID))) {
            if (onSetupListener != null) {
                onSetupListener.onDeviceInitialization(getActivity(), psId, psKey, uuid);
            } else if (navigator != null) {
                navigator.openDeviceInitialization(getActivity(), psId, psKey, uuid);
            }
            return;
        }
        if (title.equals(ResourceUtils.getString(R.string.I18N_COMMON_ADVANCED_SETTINGS))) {
            openAdvancedSettings();
            return;
        }
        // A row that has a point and a list of option names opens the dialog supplied by
        // subclasses.
        if (formatList.get(position).getPointBean() != null && CollectionUtils.isNotEmpty(formatList.get(position).getDataNameList())) {
            showDataDialog(formatList.get(position));
            return;
        }
        ArrayList<PointBean> group = groupOf(title);
        // A title that matches no group does nothing.
        if (group == null) {
            return;
        }
        // The chosen group becomes the singleton's current parameters. The special-point helper is
        // then reset and given the device's rated power before the next screen opens.
        SetTemplatePointBean.getInstance().setCurrentParam(group);
        SpecialPointEditHelper.getInstant().reset();
        SpecialPointEditHelper.getInstant().setRatedPower(device.get("rated_power"));
        // Clears val and val_name on the template's shared PointBean objects, so values entered on
        // an earlier visit do not carry over.
        for (PointBean pointBean : group) {
            pointBean.setVal(null);
            pointBean.setVal_name(null);
        }
        Bundle bundle = new Bundle();
        addParams(bundle);
        // The template's set_id is sent along, so the setting screen's task refers to this
        // template.
        bundle.putString("set_id", templateBean.getSet_id());
        if (onSetupListener != null) {
            onSetupListener.onCommonSetting(getActivity(), psId, psKey, uuid, bundle);
        } else if (navigator != null) {
            navigator.openCommonSetting(getActivity(), psId, psKey, uuid, bundle);
        }
    }

    private ArrayList<PointBean> groupOf(String title) {
        if (title.equals(ResourceUtils.getString(R.string.I18N_COMMON_SYSTEM_PARAMETERS))) return templateBean.getSystem_param();
        if (title.equals(ResourceUtils.getString(R.string.I18N_COMMON_PROTECTION_PARAMETERS))) return templateBean.getProtection_param();
        if (title.equals(ResourceUtils.getString(R.string.I18N_COMMON_POWER_REGULATION))) return templateBean.getOperating_param();
        if (title.equals(ResourceUtils.getString(R.string.I18N_COMMON_ENERGY_MANAGEMENT_PARAMETER))) return templateBean.getEnergy_param();
        if (title.equals(ResourceUtils.getString(R.string.I18N_COMMON_BATTERY_PARAMETER))) return templateBean.getBattery_param();
        return null;
    }

    /**
     * The device's keys that the setting screen sends with its task.
     */
    protected void addParams(Bundle bundle) {
        bundle.putString("ps_id", psId);
        bundle.putString("ps_key", psKey);
        bundle.putString("uuid", uuid);
        // Copied as they are; keys missing from the device record are stored as null.
        for (String key : new String[]{"sn", "device_code", "logger_code", "country_id", "mdsp_version", "sdsp_version"}) {
            bundle.putString(key, device.get(key));
        }
        // Three keys are renamed here: grid_type_id becomes grid_type, machine_version becomes
        // version, and data_flag_detail becomes flag_detail.
        bundle.putString("grid_type", device.get("grid_type_id"));
        bundle.putString("version", device.get("machine_version"));
        bundle.putString("flag_detail", device.get("data_flag_detail"));
    }

    protected void openHistory() {
        if (onSetupListener != null) {
            onSetupListener.onHistoryTask(getActivity(), psId, psKey, uuid);
        } else if (navigator != null) {
            navigator.openHistoryTask(getActivity(), psId, psKey, uuid);
        }
    }

    /**
     * Rows that carry their own options (front parameters) are set from a dialog in subclasses.
     */
    protected void showDataDialog(SettingFormatBean settingFormatBean) {
    }

    protected void openAdvancedSettings() {
    }

    /**
     * Assigns fresh lists rather than clearing the old ones.
     */
    protected void resetSubmitState() {
        setPointList = new ArrayList<>();
        submitType = new ArrayList<>();
        extraParams = new ArrayList<>();
    }

    /**
     * A read-back asks the device for every template point, so each goes out with value 0.
     */
    protected void collectSetParams() {
        setPointList = new ArrayList<>();
        for (PointBean pointBean : templateBean.getAllParams()) {
            // Virtual points are left out of the request.
            if (pointBean.isVirtual()) {
                continue;
            }
            SetPointBean setPointBean = new SetPointBean();
            setPointBean.setPoint_id(pointBean.getPoint_id());
            setPointBean.setSet_precision(pointBean.getSet_precision());
            setPointBean.setSet_value("0");
            setPointBean.setAddress(pointBean.getAddress());
            setPointBean.setVal_type(pointBean.getVal_type());
            setPointBean.setUnit(pointBean.getUnit());
            setPointList.add(setPointBean);
        }
    }

    /**
     * The device list and the points in batches of 20, as a set task wants them.
     */
    protected void prepareSubmit() {
        // The only target is this device, with its ps_id, sn, device_code and logger_code.
        submitType = new ArrayList<>();
        Map<String, String> target = new HashMap<>();
        target.put("uuid", uuid);
        target.put("ps_id", psId);
        target.put("sn", device.get("sn"));
        target.put("device_code", device.get("device_code"));
        target.put("logger_code", device.get("logger_code"));
        submitType.add(target);
        extraParams = new ArrayList<>();
        // For example, 45 points give batches 0–19, 20–39 and 40–44. Each subList view is copied
        // into a new ArrayList before merging.
        for (int i = 0; i < setPointList.size(); i += 20) {
            extraParams.add(CommonSettingFragment.mergeSetPoints(new ArrayList<>(setPointList.subList(i, Math.min(i + 20, setPointList.size())))));
        }
    }

    /**
     * Order matters: the bundle is filled before it is copied, and collectSetParams must run
     * before prepareSubmit, which batches setPointList.
     */
    protected void readBack() {
        paramBundle.putString("set_id", templateBean.getSet_id());
        addParams(paramBundle);
        resetSubmitState();
        collectSetParams();
        prepareSubmit();
        Map<String, String> bundle = new HashMap<>();
        // Values are copied with getString, so a non-string value in the bundle arrives as null.
        for (String key : paramBundle.keySet()) {
            bundle.put(key, paramBundle.getString(key));
        }
        String userId = AppConfig.getInstance(getActivity()).getString("user_id");
        // The name is the current local time to the minute, then the device name, then the
        // localised query label.
        String taskName = DateUtil.formatNow("yyyy-MM-dd HH:mm") + " " + device.get("device_name") + " " + ResourceUtils.getString(R.string.query_parameter);
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT));
        // The request uses set type 2, command type 10325 and expiry 1800. Unlike the
        // initialisation page, nothing is polled: only the server's msg is shown.
        addToHttpCallList(HttpRequest.saveSetParam(taskName, "2", "10325", userId, "1800", bundle, submitType, setPointList, extraParams,
                new HttpGlobalHandlerCallback<HashMap<String, String>>() {
                    @Override
                    public void onSuccess(JsonResults<HashMap<String, String>> response) {
                        if (response.isStatusAndDataOk()) {
                            ToastUtil.showShortText(response.getResult_data().get("msg"));
                        } else {
                            ToastUtil.showShort(R.string.I18N_COMMON_ISSUANCE_FAILED);
                        }
                    }

                    @Override
                    public void onFinish() {
                        cancelProgressDialog();
                    }
                }));
    }

    private class GroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.setup_item_setting, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            SettingFormatBean row = formatList.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(row.getTitle());
            ((TextView) holder.itemView.findViewById(R.id.tv_msg)).setText(row.getMsg() == null ? "" : row.getMsg());
            // The position is read at click time, so a tap maps to the row's current entry even
            // after the list has changed.
            holder.itemView.setOnClickListener(v -> onItemClick(v, holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return formatList.size();
        }
    }
}
