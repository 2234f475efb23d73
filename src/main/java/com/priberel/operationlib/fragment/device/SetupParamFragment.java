/*
 * Loads one device's settable parameter groups into a list and lets the user start a read-back
 * task for that device. Each refresh chains network calls: device info, then up to two permission
 * checks selected by mCheckType, then the country-grid query and/or the parameter template, then
 * the latest read-back result. Tapping a row opens the country-grid screen or the common settings
 * screen, passing device fields in a bundle. The read-back button opens a dialog, then sendOrder
 * builds device, point and merged-point lists and posts the task. After a successful send, a Timer
 * polls the read-back result until its status leaves 2 and 9. State is shared through static
 * SetTemplatePointBean.instance and current_param, BackReadBean.instance and the
 * CountryGridFactory singleton.
 */
package com.priberel.operationlib.fragment.device;

import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priberel.libsungrow.BaseViewPagerFragment;
import com.priberel.libsungrow.net.HttpCallBack;
import com.priberel.libsungrow.net.HttpRequest;
import com.priberel.libsungrow.utils.AlertShowUtils;
import com.priberel.libsungrow.utils.PreferenceUtils;
import com.priberel.operationlib.R;
import com.priberel.operationlib.activity.setting.CommonSettingActivity;
import com.priberel.operationlib.activity.setting.CountryGridActivity;
import com.priberel.operationlib.activity.setting.adpter.SysParamAdapter;
import com.priberel.operationlib.activity.setting.bean.BackReadBean;
import com.priberel.operationlib.activity.setting.bean.CountryGridBean;
import com.priberel.operationlib.activity.setting.bean.CountryGridFactory;
import com.priberel.operationlib.activity.setting.bean.MergeSetPointBean;
import com.priberel.operationlib.activity.setting.bean.SetPointBean;
import com.priberel.operationlib.activity.setting.bean.SetTemplatePointBean;
import com.priberel.operationlib.activity.setting.bean.SettingFormatBean;
import com.priberel.operationlib.activity.setting.history.HistoryTaskActivity;
import com.priberel.operationlib.bean.DeviceBean;
import com.obsato.plug.http.HttpCall;
import com.obsato.plug.utils.TpzAppUtils;
import com.obsato.plug.utils.TpzDateUtils;
import com.obsato.plug.utils.TpzMathUtils;
import com.obsato.plug.utils.TpzUtils;
import com.obsato.plug.utils.json.JsonResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.Callback;

/**
 * The fragment is its own adapter item listener, swipe-refresh listener and click listener for the
 * read-back button.
 */
public class SetupParamFragment extends BaseViewPagerFragment implements SysParamAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    public static final String TAG = SetupParamFragment.class.getSimpleName();


    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private SysParamAdapter mAdapter;
    /**
     * Rows shown by the adapter; initView hands this same list to SysParamAdapter, so it is
     * changed in place and each change is followed by notifyDataSetChanged. Rows are told apart
     * only by their title strings.
     */
    private ArrayList<SettingFormatBean> mParms;
    /**
     * Null until the country-grid query succeeds; while null, chooseCountryGrid does nothing.
     */
    private ArrayList<CountryGridBean> mCountryGridBeans;

    /**
     * The host activity's intent extras; sendOrder adds set_id to it and passes it to the save
     * request.
     */
    private Bundle bundle;
    private String psId;
    private String psKey;
    //上次设置的值
    private TextView mTvReadBack;


    /**
     * 保存执行中的请求
     */
    private HashSet<Callback.Cancelable> mCancelables;
    /**
     * The one device this screen works on; requests wrap it in a one-element list or pass it
     * directly.
     */
    private String uuid;
    /**
     * Rebuilt on each send by initSetPointList, then read by initMergeSetPointList.
     */
    private ArrayList<SetPointBean> mSetPointList;
    private ArrayList<MergeSetPointBean> mMergeSetPointList;
    private List mDeviceList;
    private String data_flag_detail;
    private String device_code;// 设备类型编码
    private String logger_code;
    /**
     * Holds the same getter value as mVersion; handleDeviceInfo checks this field for emptiness,
     * while requests and the bundle use mVersion.
     */
    private String mMachine_version;// 设备固件版本号
    private String mSdsp_version;// 系统DSP版本号
    private String mMdsp_version;// 内核DSP版本号
    private String mGrid_type_id;
    private String mCountry_id;
    private String sn;
    private TextView mtvDataTip;
    /**
     * Either "1" (can the country be set) or "0" (can other parameters be set); the checkIsCanSet
     * callback reads it to know which answer arrived.
     */
    private String mCheckType;
    private String mVersion;
    private View mBottomLine;

    /**
     * Date pattern used at the start of the generated task name.
     */
    private String mDateFormat = "yyyy-MM-dd HH:mm";
    private String mDevice_name;
    /**
     * Set to true by refresh when the "send_order_success_all" event arrives.
     */
    private boolean mRefresh = false;
    /**
     * Result of the "1" check; initData queries country grids when it is true.
     */
    private boolean canSetCountry = false;
    /**
     * Result of the "0" check; controls whether the parameter template is loaded.
     */
    private boolean canSetOther = false;

    /**
     * After the template loads this is the same object as SetTemplatePointBean.instance;
     * onItemClick and sendOrder take set_id from it.
     */
    private SetTemplatePointBean mTemplatePointBean;
    /**
     * Replaced by each startTimerTask; cancelTimer stops it.
     */
    private Timer mTimer;
    /**
     * False from a successful send until a read-back result with a status other than 2 or 9
     * arrives; while false, addTemplatePoint leaves the read-back button disabled.
     */
    private boolean mCanQueryReadBack = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.opera_fragment_setup_parm, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rootView must be set before initView, which looks up every view through it.
        rootView = view;
        initView();
    }

    @Override
    protected void loadData() {
        // Reads the ids every request needs from the host activity's extras. The EventBus
        // registration here is undone in onDestroy. mCancelables is created before onVisible
        // starts the first load.
        bundle = getActivity().getIntent().getExtras();
        psId = bundle.getString("ps_id");
        psKey = bundle.getString("ps_key");
        uuid = bundle.getString("uuid");

        EventBus.getDefault().register(this);
        mCancelables = new HashSet<>();
        onVisible();
    }


    @Override
    protected void onVisible() {
        // Every time the page becomes visible the whole load chain restarts from getDeviceInfo.
        onRefresh();
    }


    @Override
    protected void onInVisible() {
        // Cancels each non-null entry of mCancelables; null entries are skipped.
        for (Callback.Cancelable cancelable : mCancelables) {
            if (cancelable != null) {
                cancelable.cancel();
            }
        }
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is hidden at once because the progress dialog shows loading instead.
        // The read-back button stays disabled until addTemplatePoint decides, and mCheckType is
        // reset to "1" so the first check asks about the country.
        mSwipeRefreshLayout.setRefreshing(false);
        mTvReadBack.setEnabled(false);
        showProgressDialog(getString(R.string.I18N_COMMON_LOAD_WAIT));
        mtvDataTip.setVisibility(View.GONE);
        mCheckType = "1";
        getDeviceInfo();
    }

    @Override
    public void onDestroy() {
        // Polling is stopped before the EventBus unregistration so no timer keeps running after
        // the fragment is destroyed.
        cancelTimer();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 取消执行
     */
    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Subscribe
    public void refresh(String key) {
        // Events are plain strings; only this exact key sets the flag, and other strings are
        // ignored.
        if (key.equals("send_order_success_all")) {
            mRefresh = true;
        }
    }

    /***
     * 检查设备是否可以设置项目国家
     *
     * @param check_type 检查类型 1:可设置国家 0：可设置电站其他参数
     */
    private void checkIsCanSet(String check_type) {

        // The check API takes a list of device ids; here it holds only this device's uuid.
        ArrayList<String> strings = new ArrayList<>();
        strings.add(uuid);
        HttpCall httpCall = HttpRequest.checkIsCanDoParamSet(strings, check_type, new HttpCallBack<HashMap<String, String>>() {
            @Override
            public void onSuccess(JsonResults<HashMap<String, String>> result) {
                if (result.isStatusOk()) {
                    HashMap<String, String> result_data = result.getResult_data();
                    // Only a check_result of "1" counts as allowed; any other string gives false.
                    boolean check_result = result_data.get("check_result").equals("1") ? true : false;
                    String check_msg = result_data.get("check_msg");
                    // 是否可以设置国家
                    if (mCheckType.equals("1")) {
                        canSetCountry = check_result;
                        mCheckType = "0";
                        checkIsCanSet(mCheckType);
                    } else if (mCheckType.equals("0")) {
                        // 是否可以设置其他参数
                        canSetOther = check_result;
                        // The server's message becomes the tip only when other parameters are
                        // refused and a message is present.
                        if (!TextUtils.isEmpty(check_msg) && !canSetOther) {
                            mtvDataTip.setVisibility(View.VISIBLE);
                            mtvDataTip.setText(check_msg);
                        }
                        initData();
                    }

                } else {
                    // A non-OK status takes the same path as a network error: a toast and the
                    // progress dialog closed.
                    onError(null);
                }
            }

            @Override
            public void onError(Throwable t) {
                TpzAppUtils.showShortToast(R.string.I18N_COMMON_NETWORK_ERROR);
                cancleProgressDialog();
            }
        });
        addToHttpCallList(httpCall);
    }

    private void initData() {
        // The list is emptied before repopulating. Example: canSetCountry true and canSetOther
        // false gives only the country-grid row. Both false shows the no-data tip without any
        // further request.
        mParms.clear();
        mAdapter.notifyDataSetChanged();
        if (canSetCountry) {
            // When the country may be set, the template query waits for this call's onFinish, so
            // the country row is first in mParms.
            getCountryGridAndRelation();
        } else if (canSetOther) {
            getParamSetTemplatePointInfo(mCountry_id, mGrid_type_id, mVersion, mMdsp_version, mSdsp_version);
        } else {
            cancleProgressDialog();
            showNoData();
        }
    }

    /**
     * 获取设备信息
     */
    private void getDeviceInfo() {
        HttpCall httpCall = HttpRequest.getDeviceInfo(psKey, uuid, new HttpCallBack<DeviceBean>() {
            @Override
            public void onSuccess(JsonResults<DeviceBean> jsonResult) {
                // Success is a result code of the string "1". Any other code, or an exception
                // while reading the bean, goes to onError: a toast and the dialog closed.
                if (jsonResult != null) {
                    String status = jsonResult.getResult_code();
                    if ("1".equals(status)) {
                        try {
                            DeviceBean deviceBean = jsonResult.getResult_data();
                            String country_id = deviceBean.getCountry_id();
                            mCountry_id = country_id;
                            String grid_type_id = deviceBean.getGrid_type_id();
                            mGrid_type_id = grid_type_id;
                            String machine_version = deviceBean.getMachine_version();
                            mVersion = machine_version;
                            String mdsp_version = deviceBean.getMdsp_version();
                            mMdsp_version = mdsp_version;
                            String sdsp_version = deviceBean.getSdsp_version();
                            mSdsp_version = sdsp_version;

                            data_flag_detail = deviceBean.getData_flag_detail();
                            device_code = deviceBean.getDevice_code();
                            mDevice_name = deviceBean.getDevice_name();
                            logger_code = deviceBean.getLogger_code();
                            mMachine_version = deviceBean.getMachine_version();
                            sn = deviceBean.getSn();

                            // Third-party devices skip the country check and the version fields,
                            // and depend only on the device model.
                            if (deviceBean.isThirdParty()) {
                                handleThirdParty(deviceBean);
                            } else {
                                handleDeviceInfo();
                            }

                        } catch (Exception e) {
                            onError(null);
                        }
                    } else {
                        onError(null);
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                TpzAppUtils.showShortToast(R.string.I18N_COMMON_NETWORK_ERROR);
                cancleProgressDialog();
            }
        });
        addToHttpCallList(httpCall);
    }

    private void handleDeviceInfo() {
        // If any of the five country, grid or version values is empty, both flags become false and
        // initData shows the no-data tip without a check request. Otherwise the check starts with
        // mCheckType, which onRefresh set to "1".
        if (TpzUtils.isEmpty(mCountry_id) || TpzUtils.isEmpty(mGrid_type_id) || TpzUtils.isEmpty(mMdsp_version) || TpzUtils.isEmpty(mSdsp_version) || TpzUtils.isEmpty(mMachine_version)) {
            canSetOther = false;
            canSetCountry = false;
            initData();
        } else {
            checkIsCanSet(mCheckType);
        }
    }

    /**
     * 第三方设备处理
     */
    private void handleThirdParty(DeviceBean deviceBean) {
        //第三方设备没有回读功能
        mTvReadBack.setVisibility(View.GONE);
        mBottomLine.setVisibility(View.GONE);
        // Without a device model both flags are cleared, so initData ends in the no-data tip.
        if (TpzUtils.isEmpty(deviceBean.getDevice_model())) {
            canSetOther = false;
            canSetCountry = false;
            initData();
        } else {
            // Starting at "0" means the country check is never made for these devices.
            mCheckType = "0";
            checkIsCanSet(mCheckType);
        }
    }

    /**
     * 获取参数设置模板信息
     */
    private void getParamSetTemplatePointInfo(String country_id, String grid_type, String version, String mdsp_version, String sdsp_version) {
        ArrayList<String> list = new ArrayList<>();
        list.add(uuid);

        HttpCall httpCall = HttpRequest.getParamSetTemplatePointInfo(list, "0", country_id, grid_type, version, mdsp_version, sdsp_version, new HttpCallBack<SetTemplatePointBean>() {
            @Override
            public void onSuccess(JsonResults<SetTemplatePointBean> result) {
                if (result.isStatusOk()) {
                    try {
                        // Stored in the static instance, which initSetPointList later reads when a
                        // task is sent. Exceptions are swallowed, and onFinish closes the progress
                        // dialog in both the success and error paths.
                        SetTemplatePointBean.instance = result.getResult_data();
                        mTemplatePointBean = SetTemplatePointBean.instance;
                        addTemplatePoint();
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                TpzAppUtils.showShortToast(R.string.I18N_COMMON_NETWORK_ERROR);
            }

            @Override
            public void onFinish() {
                cancleProgressDialog();

            }
        });
        addToHttpCallList(httpCall);
    }

    private void addTemplatePoint() {
        // Group rows are only added while mParms holds at most the country-grid row, so a late
        // template response cannot append groups a second time. Groups the template lacks are
        // skipped, and the others keep the order system, protection, operating.
        if (mParms.size() <= 1) {
            SettingFormatBean bean;
            if (mTemplatePointBean.getSystem_param() != null) {
                bean = new SettingFormatBean().setType("2").setTitle(getString(R.string.I18N_COMMON_SYSTEM_PARAMETERS));
                if (mParms.contains(bean)) {
                    mParms.add(mParms.indexOf(bean), bean);
                } else {
                    mParms.add(bean);
                }
            }
            if (mTemplatePointBean.getProtection_param() != null) {
                bean = new SettingFormatBean().setType("2").setTitle(getString(R.string.I18N_COMMON_PROTECTION_PARAMETERS));
                if (mParms.contains(bean)) {
                    mParms.add(mParms.indexOf(bean), bean);
                } else {
                    mParms.add(bean);
                }
            }
            if (mTemplatePointBean.getOperating_param() != null) {
                bean = new SettingFormatBean().setType("2").setTitle(getString(R.string.run_param));
                if (mParms.contains(bean)) {
                    mParms.add(mParms.indexOf(bean), bean);
                } else {
                    mParms.add(bean);
                }
            }

            // Example: [country grid, system, protection] marks the system row with
            // setNeedBlank(true), separating it from the country row.
            if (mParms.size() > 1 && mParms.get(0).getTitle().equals(getString(R.string.country_gride))) {
                mParms.get(1).setNeedBlank(true);
            }
            mAdapter.notifyDataSetChanged();

            // An empty list shows the no-data tip and keeps read-back disabled. Otherwise the
            // button is enabled unless a sent task is still pending.
            if (mParms.isEmpty()) {
                showNoData();
                mTvReadBack.setEnabled(false);
            } else if (mCanQueryReadBack) {
                mTvReadBack.setEnabled(true);
            }
            // The latest read-back result is fetched whenever rows were rebuilt, even when the
            // list is empty.
            getBackReadValue();
        }

    }

    private void showNoData() {
        mtvDataTip.setVisibility(View.VISIBLE);
        mtvDataTip.setText(getString(R.string.device_cannot_set));
    }

    /**
     * 查询国家电网和国家电网关系，增加国家电网设置
     */
    private void getCountryGridAndRelation() {

        // The first argument is null here; the result covers all countries and grids returned by
        // the server.
        HttpCall httpCall = HttpRequest.queryCountryGridAndRelation(null, new HttpCallBack<ArrayList<CountryGridBean>>() {
            @Override
            public void onSuccess(JsonResults<ArrayList<CountryGridBean>> result) {
                boolean statusOk = result.isStatusOk();
                try {
                    if (statusOk) {
                        mCountryGridBeans = result.getResult_data();
                        // The factory singleton is cleaned before getting the new list;
                        // chooseCountryGrid later sets the device's current selection on it.
                        CountryGridFactory.getInstance().clean().setCountryGridBeans(mCountryGridBeans);
                        // The country row is added to an emptied list, so it is the only row and
                        // addTemplatePoint's size check (at most 1) still lets the groups be
                        // appended.
                        mParms.clear();
                        SettingFormatBean bean = new SettingFormatBean().setType("2").setTitle(getString(R.string.country_gride));
                        if (mParms.contains(bean)) {
                            mParms.add(mParms.indexOf(bean), bean);
                        } else {
                            mParms.add(bean);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(Throwable t) {
                TpzAppUtils.showShortToast(R.string.I18N_COMMON_NETWORK_ERROR);
                cancleProgressDialog();
            }

            @Override
            public void onFinish() {
                // Continues the chain to the template query when other parameters may be set;
                // otherwise loading ends here.
                if (canSetOther) {
                    getParamSetTemplatePointInfo(mCountry_id, mGrid_type_id, mVersion, mMdsp_version, mSdsp_version);
                } else {
                    cancleProgressDialog();
                }
            }
        });
        addToHttpCallList(httpCall);

    }

    private void initView() {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.setup_param_list);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.SwipeRefreshLayout);
        mtvDataTip = (TextView) rootView.findViewById(R.id.data_tip);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        mParms = new ArrayList<>();
        mAdapter = new SysParamAdapter(getActivity());
        // The adapter shares mParms rather than a copy, which is why later code edits the list and
        // then notifies.
        mAdapter.setParamList(mParms);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);

        TextView history = (TextView) rootView.findViewById(R.id.btn_history);
        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToHistory();
            }
        });
        mTvReadBack = (TextView) rootView.findViewById(R.id.tv_read_back);
        mBottomLine = rootView.findViewById(R.id.bottom_line);
        mTvReadBack.setOnClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2, R.color.swiperefresh_color3, R.color.swiperefresh_color4);
    }

    private void goToHistory() {
        // The history screen gets only the plant id and device uuid.
        Intent intent = new Intent(getContext(), HistoryTaskActivity.class);
        intent.putExtra("ps_id", psId);
        intent.putExtra("uuid", uuid);
        getActivity().startActivity(intent);
    }

    @Override
    public void onItemClick(View itemView, int positon) {
        // The tapped row is identified by comparing its title with localized strings. These must
        // be the same resources used when the rows were added in getCountryGridAndRelation and
        // addTemplatePoint.
        String title = mParms.get(positon).getTitle();
        if (title.equals(getString(R.string.country_gride))) {
            chooseCountryGrid(title);
        } else {
            if (title.equals(getString(R.string.I18N_COMMON_SYSTEM_PARAMETERS))) {
                // The chosen template group is put into the static
                // SetTemplatePointBean.current_param for the settings screen.
                SetTemplatePointBean.current_param = mTemplatePointBean.getSystem_param();
            }
            if (title.equals(getString(R.string.I18N_COMMON_PROTECTION_PARAMETERS))) {
                SetTemplatePointBean.current_param = mTemplatePointBean.getProtection_param();
            }
            if (title.equals(getString(R.string.run_param))) {
                SetTemplatePointBean.current_param = mTemplatePointBean.getOperating_param();
            }

            // Entered values and value names are cleared on every point of the chosen group before
            // the settings screen opens.
            for (SetTemplatePointBean.PointBean pointBean : SetTemplatePointBean.current_param) {
                pointBean.setVal(null);
                pointBean.setVal_name(null);
            }

            Intent intent = new Intent(getContext(), CommonSettingActivity.class);
            intent.putExtra("title", mParms.get(positon).getTitle());

            // The host activity's extras, with setBundle's device fields and set_id added, are
            // passed under the key "bundle".
            Bundle extras = getActivity().getIntent().getExtras();
            setBundle(extras);
            extras.putString("set_id", mTemplatePointBean.getSet_id());
            intent.putExtra("bundle", extras);
            getActivity().startActivity(intent);

        }
    }

    /**
     * 绑定数据
     */
    private void setBundle(Bundle extras) {
        extras.putString("flag_detail", data_flag_detail);
        extras.putString("sn", sn);
        extras.putString("uuid", uuid);
        extras.putString("device_code", device_code);
        extras.putString("logger_code", logger_code);

        extras.putString("country_id", mCountry_id);
        extras.putString("grid_type", mGrid_type_id);
        extras.putString("version", mVersion);
        extras.putString("mdsp_version", mMdsp_version);
        extras.putString("sdsp_version", mSdsp_version);
    }

    /**
     * 选择电网
     */
    private void chooseCountryGrid(String title) {
        // Opens only after the country-grid list has loaded. The factory's selection is first set
        // to the device's current country and grid.
        if (mCountryGridBeans != null) {
            CountryGridFactory instance = CountryGridFactory.getInstance();
            instance.setSelectCountry(mCountry_id);
            instance.setSelectGrid(mGrid_type_id);

            Intent intent = new Intent(getContext(), CountryGridActivity.class);
            intent.putExtra("title", title);

            Bundle extras = getActivity().getIntent().getExtras();
            setBundle(extras);

            intent.putExtra("bundle", extras);
            getActivity().startActivity(intent);
        }
    }


    @Override
    public void onClick(View v) {
        // Only the read-back view sends a task; other clicks are ignored.
        if (v == mTvReadBack) {
            saveSetParam();
        }
    }

    /**
     * 下发指令
     */
    public void saveSetParam() {
        AlertShowUtils.showOrderTipAlert(getActivity(), getString(R.string.out_time_task_tip),
                getTaskName(), getString(R.string.readback_task_tip), true, new AlertShowUtils.OnEditDoubleButtonListener() {
                    @Override
                    public void onPositive(String result) {
                        // The dialog's result holds the expiry time and the task name separated by
                        // a pipe; the regex "[|]" splits on a literal pipe.
                        String[] split = result.split("[|]");
                        sendOrder(split[0], split[1]);
                    }

                    @Override
                    public void onNavigate() {

                    }
                });
    }

    private void sendOrder(String time, String taskName) {


        // The dialog's time is turned into seconds by convertTime.
        String expire_second = convertTime(time);
        String task_name = taskName;
        String user_id = PreferenceUtils.getInstance(getActivity()).getString("user_id");

        // set_id comes from the loaded template, so a template must have loaded before a send.
        bundle.putString("set_id", mTemplatePointBean.getSet_id());
        //处理下发参数
        initDeviceList();
        // The order matters: initMergeSetPointList reads the mSetPointList that initSetPointList
        // builds.
        initSetPointList();
        initMergeSetPointList();

        showProgressDialog(getString(R.string.I18N_COMMON_LOAD_WAIT));
        HttpCall httpCall = HttpRequest.saveSetParam(task_name, "2", "10325", user_id, expire_second, bundle, mDeviceList, mSetPointList, mMergeSetPointList, new HttpCallBack<HashMap<String, String>>() {

            @Override
            public void onSuccess(JsonResults<HashMap<String, String>> result) {
                if (result.isStatusOk()) {
                    // A successful send starts polling and disables the button. mCanQueryReadBack
                    // stays false until addBackReadVal sees a finished status.
                    startTimerTask();
                    mTvReadBack.setEnabled(false);
                    mCanQueryReadBack = false;
                    TpzAppUtils.showShortToast(result.getResult_data().get("msg"));
                } else {
                    // Shows the server's result_msg when it has one, otherwise a generic failure
                    // text.
                    String result_msg = result.getResult_data().get("result_msg");
                    if (TpzUtils.isValEmpty(result_msg)) {
                        TpzAppUtils.showShortToast(R.string.order_fail);
                    } else {
                        TpzAppUtils.showShortToast(result_msg);
                    }

                }
            }

            @Override
            public void onError(Throwable t) {
                TpzAppUtils.showShortToast(R.string.I18N_COMMON_NETWORK_ERROR);
            }

            @Override
            public void onFinish() {
                cancleProgressDialog();
            }
        });

        addToHttpCallList(httpCall);


    }

    protected String convertTime(String expire_second) {
        // The last character is dropped and the number is treated as hours. Example: "2" followed
        // by one unit character parses to 2.0, and String.valueOf(7200.0f) is "7200.0", which is
        // passed to TpzMathUtils.trimNum.
        float i = Float.parseFloat(expire_second.substring(0, expire_second.length() - 1));
        return TpzMathUtils.trimNum(String.valueOf(i * 3600));
    }

    /**
     * 查看回读结果
     */
    private void startTimerTask() {
        // Any earlier timer is cancelled so only one poller runs. The first query runs after 1 s,
        // then every 30 s until addBackReadVal cancels it.
        cancelTimer();
        mTimer = new Timer();
        TimerTask timerTask;
        timerTask = new TimerTask() {
            @Override
            public void run() {
                getBackReadValue();
            }
        };
        mTimer.schedule(timerTask, 1000l, 30 * 1000l);
    }


    protected void initDeviceList() {
        // A one-element list holding the setting package's DeviceBean, a different class from the
        // imported DeviceBean, filled from the fields saved in getDeviceInfo.
        mDeviceList = new ArrayList<>();
        com.priberel.operationlib.activity.setting.bean.DeviceBean deviceBean = new com.priberel.operationlib.activity.setting.bean.DeviceBean();
        deviceBean.setData_flag_detail(data_flag_detail);
        deviceBean.setUuid(uuid);
        deviceBean.setDevice_code(device_code);
        deviceBean.setPs_id(psId);
        deviceBean.setSn(sn);
        deviceBean.setLogger_code(logger_code);
        mDeviceList.add(deviceBean);
    }

    protected void initSetPointList() {
        // A new list on every send; a group missing from the template is skipped, and the points of
        // the other groups are still added.
        mSetPointList = new ArrayList<>();
        // Reads the static template set by getParamSetTemplatePointInfo. If it is null, the
        // exception is caught and the method returns with mSetPointList empty.
        SetTemplatePointBean instance = SetTemplatePointBean.instance;
        ArrayList<SetTemplatePointBean.PointBean> all_param = new ArrayList<>();
        try {
            if (instance.getSystem_param() != null) {
                all_param.addAll(instance.getSystem_param());
            }
            if (instance.getProtection_param() != null) {
                all_param.addAll(instance.getProtection_param());
            }
            if (instance.getOperating_param() != null) {
                all_param.addAll(instance.getOperating_param());
            }
        } catch (Exception e) {
            return;
        }

        for (SetTemplatePointBean.PointBean pointBean : all_param) {
            SetPointBean setPointBean = new SetPointBean();
            setPointBean.setPoint_id(pointBean.getPoint_id());
            setPointBean.setSet_precision(pointBean.getSet_precision());
            // Every point is sent with the set value "0"; only id, precision, address, type and
            // unit come from the template.
            setPointBean.setSet_value("0");
            setPointBean.setAddress(pointBean.getAddress());
            setPointBean.setVal_type(pointBean.getVal_type());
            setPointBean.setUnit(pointBean.getUnit());
            mSetPointList.add(setPointBean);
        }
    }

    protected void initMergeSetPointList() {
        mMergeSetPointList = new ArrayList<>();

        // Points are merged in chunks of 20. Example: 45 points gives size 2 and last 5, so three
        // entries of 20, 20 and 5. With 40 points the third pass has len 0 and is skipped, and 0
        // points gives no entries.
        int size = mSetPointList.size() / 20;
        int last = mSetPointList.size() % 20;
        for (int i = 0; i < size + 1; i++) {
            MergeSetPointBean marSetPointBean = new MergeSetPointBean();
            String merge_point_id = "";
            String merge_set_value = "";
            String merge_address = "";
            String merge_val_type = "";
            int len = 0;
            if (i == size) {
                len = last;
            } else {
                len = 20;
            }
            // 没有剩余的点时不生成空的合并项
            if (len == 0) {
                continue;
            }
            for (int k = 0; k < len; k++) {
                // Chunk i covers indices i*20 to i*20+len-1 of mSetPointList.
                SetPointBean setPointBean = mSetPointList.get(i * 20 + k);
                merge_point_id = merge_point_id + setPointBean.getPoint_id() + ",";
                merge_set_value = merge_set_value + setPointBean.getSet_value() + ",";
                merge_address = merge_address + setPointBean.getAddress() + ",";
                merge_val_type = merge_val_type + setPointBean.getVal_type() + ",";
            }
            // len is at least 1 here, so each string ends in a comma and dropping the last
            // character removes only that separator.
            merge_point_id = merge_point_id.substring(0, merge_point_id.length() - 1);
            merge_set_value = merge_set_value.substring(0, merge_set_value.length() - 1);
            merge_address = merge_address.substring(0, merge_address.length() - 1);
            merge_val_type = merge_val_type.substring(0, merge_val_type.length() - 1);
            marSetPointBean.setMerge_point_id(merge_point_id);
            marSetPointBean.setMerge_set_value(merge_set_value);
            marSetPointBean.setMerge_address(merge_address);
            marSetPointBean.setMerge_val_type(merge_val_type);
            mMergeSetPointList.add(marSetPointBean);
        }
    }

    /**
     * 获取回读任务的详情
     */
    public void getBackReadValue() {
        // Queries the latest read-back task of this device; it is called after rows are built and
        // by the polling timer.
        HttpCall httpCall = HttpRequest.getBackReadValue(null, uuid, new HttpCallBack<BackReadBean>() {
            @Override
            public void onSuccess(JsonResults<BackReadBean> result) {
                if (result.isStatusOk()) {
                    try {
                        BackReadBean backReadBean = result.getResult_data();
                        // Parse errors are printed, and the button and timer keep their current
                        // state.
                        addBackReadVal(backReadBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onError(Throwable t) {
                TpzAppUtils.showShortToast(R.string.I18N_COMMON_NETWORK_ERROR);
            }

        });

        addToHttpCallList(httpCall);
    }

    private void addBackReadVal(BackReadBean backReadBean) {
        // The result is kept in the static BackReadBean.instance. Status 2 or 9 keeps the button
        // disabled and the timer polling. Any other status posts "get_back_read_val" on EventBus,
        // re-enables the button, allows later enabling and stops polling.
        BackReadBean.instance = backReadBean;
        if (backReadBean.getTask_status() == 2 || backReadBean.getTask_status() == 9) {
            mTvReadBack.setEnabled(false);
        } else {
            EventBus.getDefault().post("get_back_read_val");
            mTvReadBack.setEnabled(true);
            mCanQueryReadBack = true;
            cancelTimer();
        }

    }

    public String getTaskName() {
        // The task name is the current time in mDateFormat, then the device name, then the
        // query-parameter label, joined by spaces.
        return TpzDateUtils.getDate(mDateFormat) + " " + mDevice_name + " " + getString(R.string.query_parameter);
    }

}
