/*
 * Lists the devices found for the current plant inside PlantApplyActivity, refreshing them on a
 * timer while the page is visible, and lets the user bind them to a household plant. onCreate
 * takes the host activity and its plant, onViewCreated builds the views and adapter once, and
 * loadData then adds the animated header, the listeners and the tabs, and starts both an immediate
 * load and the polling loop. Every load goes through loadDevices, which replaces the adapter's
 * contents. Tab changes rewrite deviceTypes and reload. While the list is empty, an animated
 * loading layer stays on screen. addDeviceToHousehold is the public entry point for the final
 * binding step.
 */
package com.priberel.operationlib.fragment.plantaccess;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.priberel.libbase.BaseViewPagerFragment;
import com.priberel.libbase.bean.Power2CloudPo;
import com.priberel.libbase.net.ApiVersion;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libbase.utils.AnalyticsTracker;
import com.priberel.libbase.utils.FeatureSwitch;
import com.priberel.operationlib.R;
import com.priberel.operationlib.activity.plantaccess.PlantApplyActivity;
import com.priberel.operationlib.adapter.viewholer.SearchDeviceViewHolder;
import com.priberel.operationlib.bean.po.DeviceClaimInfoPo;
import com.priberel.operationlib.bean.po.DevicePo;
import com.priberel.operationlib.bean.vo.DeviceClaimInfoVo;
import com.priberel.operationlib.helper.DialogHelper;
import com.priberel.operationlib.helper.OrgNavigator;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.DensityUtil;
import com.elmelin.util.common.KeyboardUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.ExRecyclerView;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;
import com.elmelin.widget.exrecyclerview.adapter.ExRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 绑定设备
 */
public class SearchDeviceFragment extends BaseViewPagerFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Cached across view recreation, so onCreateView hands back the same inflated tree instead of
     * inflating again.
     */
    private View rootView;
    /**
     * Assigned only in setupTabs, so the item-click and dialog code that use it depend on loadData
     * having run first.
     */
    private Activity activity;
    private PlantApplyActivity plantApplyActivity;
    private ExRecyclerView recyclerView; //通用列表控件
    private TabLayout tabLayout;
    private FrameLayout listContainer;
    private ExRecyclerViewAdapter adapter; //通用列表适配器
    private Power2CloudPo powerStation; //电站信息
    //tab标题
    private ArrayList<String> tabTitles = new ArrayList<>();
    /**
     * Stays null until a tab is selected by the user. Tab 0 leaves it as an empty list. Whatever
     * it holds is passed unchanged to the device query.
     */
    private ArrayList<String> deviceTypes;
    /**
     * Polling period of 20000 ms, so the list is reloaded every 20 seconds while the page is
     * visible. The field is static, so every instance shares it.
     */
    private static int refreshIntervalMs = 20000;

    /**
     * Only consulted in onVisible, where it decides whether the polling loop is started.
     */
    private boolean autoRefresh = true; //自动刷新
    //头部搜索设备动画布局
    private TextView marqueeText;
    //头部已有搜索动画首次添加为true
    private Boolean headerAdded = false;
    private ImageView searchIcon;
    //加载页面动画布局
    private LinearLayout loadingView;
    //搜索图标动画
    private ValueAnimator headerIconAnimator;
    private ValueAnimator searchIconAnimator;
    //功能入口，打开网页
    private View functionEntryView;

    /**
     * 定时刷新设备列表
     */
    @SuppressLint("HandlerLeak")
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loadDevices();
            refreshHandler.sendEmptyMessageDelayed(0, refreshIntervalMs);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only on the first call, which is what keeps the views found by initView valid
        // when the view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.new_opera_fragment_search_device, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // adapter doubles as an "already initialised" flag, so initView and initData run once per
        // fragment instance.
        if (adapter == null) {
            initView();
            initData();
        }
    }

    /**
     * 首次加载：添加头部、绑定事件、初始化标签并刷新
     */
    @Override
    protected void loadData() {
        // Order matters here. The header and listeners need the adapter from initData, setupTabs
        // assigns activity for the click handler, onVisible queues the first timed load 1000 ms
        // out, and onRefresh loads right away.
        addSearchHeader();
        initAction();
        setupTabs();
        onVisible();
        onRefresh();
    }

    @Override
    protected void onInVisible() {
        // Drops any pending poll so no requests are made while the page is hidden. onVisible
        // restarts the loop.
        refreshHandler.removeMessages(0);
    }

    /**
     * 切换页面-自动刷新
     */
    @Override
    protected void onVisible() {
        // Re-reads the plant from the activity, so requests made after this point use whatever
        // plant the activity currently holds.
        powerStation = plantApplyActivity.getPowerStation();
        if (autoRefresh) {
            // Clearing first prevents two loops running at once. The first timed load comes 1000
            // ms later, then one every 20000 ms.
            refreshHandler.removeMessages(0);
            refreshHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a PlantApplyActivity, otherwise this cast throws ClassCastException.
        plantApplyActivity = (PlantApplyActivity) getActivity();
        powerStation = plantApplyActivity.getPowerStation();
    }

    @Override
    public void onDestroy() {
        // Both animators repeat forever, so they are cancelled here to stop them updating views
        // after the fragment is destroyed.
        if (searchIconAnimator != null) {
            searchIconAnimator.cancel();
        }
        if (headerIconAnimator != null) {
            headerIconAnimator.cancel();
        }
        super.onDestroy();
        try {
            refreshHandler = null;
        } catch (Exception localException) {

        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh, tab changes (through setDeviceTypes) and loadData all end up here.
        loadDevices();
    }

    private void initAction() {
        recyclerView.setRefreshListener(this);

        //点击设备进入详情
        adapter.setOnItemClickListener(new ExRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Items are cast to DeviceClaimInfoPo, the adapter's element type, then used
                // through the DevicePo getters.
                DevicePo device = (DeviceClaimInfoPo) adapter.getItem(position);
                if (device != null) {
                    //仅设备类型 4、1、7、14 支持跳转到设备详情页
                    if ("4".equals(device.getDevice_type()) || "1".equals(device.getDevice_type()) || "7".equals(device.getDevice_type()) || "14".equals(device.getDevice_type())) {
                        OrgNavigator.openDeviceDetail(activity, device.getUuid(), device.getDevice_type());
                    } else {
                        ToastUtil.show(R.string.I18N_COMMON_UNSUPPORT_DEVICE_TYPE);
                    }
                }
            }
        });
        adapter.setOnItemLongClickListener(new ExRecyclerViewAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });

        functionEntryView.setOnClickListener(view -> {
            openDeviceWebPage(view);
        });
    }

    private void initData() {
        // The view holder receives ps_type when it is created, so powerStation must already be
        // set, which onCreate ensures.
        adapter = new ExRecyclerViewAdapter<DeviceClaimInfoPo>(plantApplyActivity) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new SearchDeviceViewHolder(parent, powerStation.getPs_type());
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(plantApplyActivity));
        recyclerView.getRecyclerView().setVerticalFadingEdgeEnabled(false);
        recyclerView.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setAdapter(adapter);
        adapter.setMoreViews(new View(getActivity()), new View(getActivity()), new View(getActivity()));
        // The built-in error and empty views are hidden because an empty list is shown through the
        // loading layer in listContainer instead.
        recyclerView.getErrorView().setVisibility(View.GONE);
        recyclerView.getEmptyView().setVisibility(View.GONE);
    }

    private void initView() {
        tabLayout = rootView.findViewById(R.id.tl_main);
        listContainer = rootView.findViewById(R.id.fl_list);
        recyclerView = rootView.findViewById(R.id.rv_content_device);
        functionEntryView = rootView.findViewById(R.id.con_secondFunction);
        // The loading layer is placed in fl_list. loadDevices then toggles that container's
        // visibility depending on whether the adapter holds items.
        addLoadingView(listContainer);

    }

    /**
     * 根据电站支持的功能显示功能入口
     *
     * @param jsonResults 设备列表
     */
    private void updateFunctionEntryVisibility(JsonResults<DeviceClaimInfoVo> jsonResults) {
        // Asks the server which functions the plant supports. The entry is shown only when both
        // keys "4" and "2" are true and the feature switch is enabled. On error, the visibility is
        // left as it was.
        HttpRequest.checkPsSupportSomeFunction(powerStation.getPs_id(), new HttpGlobalHandlerCallback<JSONObject>() {
            @Override
            public void onSuccess(JsonResults<JSONObject> jsonResults) {
                boolean result = jsonResults.getResult_data().getBoolean("4") && jsonResults.getResult_data().getBoolean("2") && FeatureSwitch.isEnabled("700101115");
                functionEntryView.setVisibility(result ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(ErrorNetType errorNetType) {

            }
        });
    }

    /**
     * 功能：添加头部搜索动画布局
     */
    private void addSearchHeader() {
        // Prevents a second header from being added if loadData runs again after the header
        // exists.
        if (headerAdded) {
            return;
        }
        ExRecyclerViewAdapter.ItemView viewHolder = new ExRecyclerViewAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                View headView = LayoutInflater.from(plantApplyActivity).inflate(R.layout.new_opera_fragment_search_device_head, parent, false);
                searchIcon = headView.findViewById(R.id.im_search_icon);
                marqueeText = headView.findViewById(R.id.marquee_text);
                headerAdded = true;
                // Joins the searching text, a comma and the tip text into one line so that the
                // marquee can scroll it.
                marqueeText.setText(String.format("%s%s%s",
                        ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_SEARCHING),
                        ResourceUtils.getString(R.string.I18N_COMMON_COMMA),
                        ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_SEARCHING_TIPS)));
                enableMarquee(marqueeText);
                // Starts the header icon's circular motion as soon as the header view is built.
                startHeaderIconAnimation();
                return headView;

            }

            @Override
            public void onBindView(View headView) {
                ViewGroup p = (ViewGroup) headView;
                // Asks the parent views not to intercept touch events for the current gesture.
                p.requestDisallowInterceptTouchEvent(true);
            }
        };
        adapter.addHeader(viewHolder);
    }

    /**
     * 初始化tab标签栏
     */
    private void setupTabs() {
        // Captured here because setupTabs runs in loadData, once the fragment is attached.
        activity = this.getActivity();
        // Four tabs, whose positions 0 to 3 match the cases in filterByTab.
        tabTitles.add(ResourceUtils.getString(R.string.I18N_COMMON_ALL_DEVICE));
        tabTitles.add(ResourceUtils.getString(R.string.I18N_COMMON_INVERTER));
        tabTitles.add(ResourceUtils.getString(R.string.I18N_COMMON_COMBINER_BOX));
        tabTitles.add(ResourceUtils.getString(R.string.I18N_COMMON_AMMETER));
        for (int i = 0; i < tabTitles.size(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(tabTitles.get(i));
            tabLayout.addTab(tab);
        }
        // The listener is registered after the tabs are added, so the automatic selection of the
        // first tab does not call filterByTab. The first loads therefore run with deviceTypes
        // still null.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                filterByTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        //布局完成后调整标签栏
        final ViewTreeObserver observer = tabLayout.getViewTreeObserver();
        // One-shot layout callback. The isAlive check avoids calling remove on a dead observer,
        // which would throw IllegalStateException.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (observer.isAlive()) {
                    observer.removeOnGlobalLayoutListener(this);
                }
                KeyboardUtils.adjustLayout(tabLayout);
            }
        });

    }

    /**
     * 打开网页应用
     */
    private void openDeviceWebPage(View view) {
        // Logs the event, then opens web app "907" through ARouter. The plant id, the plant name
        // and autoOpen="1" are serialised to JSON as web_app_param.
        AnalyticsTracker.getInstance().track("PlantCreation-LiveData");
        HashMap<String, Object> params = new HashMap<>();
        params.put("psId", powerStation.getPs_id());
        params.put("psName", powerStation.getPs_name());
        params.put("autoOpen", "1");
        Bundle bundle = new Bundle();
        bundle.putString("web_app_id", "907");
        bundle.putString("web_app_param", JSON.toJSONString(params));
        ARouter.getInstance()
                .build("/jsbridge/BridgeWebViewActivity")
                .with(bundle)
                .navigation();
    }

    /**
     * 请求设备列表
     */
    private void loadDevices() {
        // Queries the devices of the current plant, filtered by the current deviceTypes. The same
        // callback handles both polled and manual loads.
        HttpRequest.queryDeviceListForApp(powerStation.getPs_id()
                , deviceTypes
                , "1"
                , ""
                , new HttpGlobalHandlerCallback<DeviceClaimInfoVo>() {
                    @Override
                    public void onFinish() {
                        // Always runs after a request. It stops the refresh spinner and keeps the
                        // loading animation visible while the list is empty, so a plant with no
                        // devices yet keeps showing the searching state while polling continues.
                        recyclerView.setRefreshing(false);
                        if (adapter.getCount() > 0) {
                            //隐藏加载 loading
                            listContainer.setVisibility(View.GONE);
                        } else {
                            //显示加载 loading
                            listContainer.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onSuccess(JsonResults<DeviceClaimInfoVo> jsonResults) {
                        try {
                            if ((jsonResults != null) && "1".equals(jsonResults.getResult_code())) {

                                // Each successful response replaces the whole list, so an empty
                                // page list clears it. A result code other than "1" leaves the
                                // previous list untouched.
                                adapter.removeAll();
                                if (CollectionUtils.isNotEmpty(jsonResults.getResult_data().getPageList())) {
                                    adapter.addAll(jsonResults.getResult_data().getPageList());
                                    //首个版本时检查功能入口
                                    if (ApiVersion.getInstance().isFirstVersion()) {
                                        updateFunctionEntryVisibility(jsonResults);
                                    }
                                }

                            }
                        } catch (Exception e) {
                            // Any exception while reading the response, such as missing
                            // result_data, is reported through this callback's onError as
                            // DATA_ERROR.
                            onError(ErrorNetType.DATA_ERROR);
                        }
                    }

                }).bindLifecycle(this);
    }

    /**
     * 动画：界面添加加载页
     *
     * @param container 父容器
     */
    private void addLoadingView(View container) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        int resource = R.layout.search_loading;
        ViewGroup root = (ViewGroup) container;
        loadingView = (LinearLayout) inflater.inflate(resource, root, false);
        root.addView(loadingView);
        // Posted so that the animation starts after the loading view has been attached, and reads
        // the icon's position at that moment.
        loadingView.post(new Runnable() {
            @Override
            public void run() {
                startSearchAnimation();
            }
        });
    }

    /**
     * 功能：根据tab标签 查询不同设备类型的列表
     *
     * @param tabPosition tab标签
     */
    private void filterByTab(int tabPosition) {
        // Reuses one list instance. Because setDeviceTypes stores this same list, clearing it also
        // changes what the next poll sends.
        if (deviceTypes == null) {
            deviceTypes = new ArrayList<>();
        } else {
            deviceTypes.clear();
        }
        switch (tabPosition) {
            // Example: tab 1 gives ["1","14"], tab 2 gives ["4"], tab 3 gives ["7"].
            case 1:
                //逆变器
                deviceTypes.add("1");
                deviceTypes.add("14");
                break;
            case 2:
                //4：汇流箱
                deviceTypes.add("4");
                break;
            case 3:
                //7: 电表
                deviceTypes.add("7");
                break;
            // "All devices" leaves the list empty, so the query receives no types.
            case 0 :
            default:
                break;
        }
        //列表已初始化时刷新
        if (recyclerView != null && adapter != null) {
            // Shows the spinner now. onFinish of the triggered load turns it off.
            recyclerView.setRefreshing(true);
            setDeviceTypes(deviceTypes);
        }
    }

    /**
     * 功能：跑马灯
     */
    public static void enableMarquee(TextView marqueeText) {
        // A TextView marquee scrolls only when single-line, set to MARQUEE ellipsizing, and
        // selected or focused, so every one of these settings is needed.
        if (marqueeText != null) {
            marqueeText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            marqueeText.setSingleLine(true);
            marqueeText.setSelected(true);
            marqueeText.setFocusable(true);
            marqueeText.setFocusableInTouchMode(true);
        }
    }

    /**
     * 功能：动画-加载页
     */
    private void startSearchAnimation() {
        // Moves the icon around a circle whose bounding square starts at the icon's current
        // position. For example, if dp2px gives 60 px, the circle has radius 30 and length about
        // 188.5, swept in 4000 ms. addArc starts at 0°, the rightmost point, so the icon first
        // jumps to (x+60, y+30).
        ImageView icon = loadingView.findViewById(R.id.iv_search_icon);
        int pdfSize = DensityUtil.dp2px(20f);
        float startX = icon.getX();
        float startY = icon.getY();
        final Path path = new Path();
        RectF rectF = new RectF(startX, startY, startX + pdfSize, startY + pdfSize);
        path.addArc(rectF, 0, 360);
        final PathMeasure pathMeasure = new PathMeasure(path, true);
        searchIconAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        searchIconAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float length = (float) animation.getAnimatedValue();
                float[] pos = new float[2];
                // getPosTan converts the distance along the path into an x,y point, which becomes
                // the icon's new top-left corner.
                pathMeasure.getPosTan(length, pos, null);
                icon.setX(pos[0]);
                icon.setY(pos[1]);
            }
        });
        searchIconAnimator.setDuration(4000);
        //匀速
        searchIconAnimator.setInterpolator(new LinearInterpolator());
        //无限重复
        searchIconAnimator.setRepeatCount(ValueAnimator.INFINITE);
        searchIconAnimator.start();
    }

    /**
     * 功能：动画-头部
     */
    private void startHeaderIconAnimation() {
        // Same circular motion as the loading icon, but using a 10 dp bounding square around the
        // header icon's position when the header is created.
        int pdfSize = DensityUtil.dp2px(10f);
        float startX = searchIcon.getX();
        float startY = searchIcon.getY();
        final Path path = new Path();
        RectF rectF = new RectF(startX, startY, startX + pdfSize, startY + pdfSize);
        path.addArc(rectF, 0, 360);
        final PathMeasure pathMeasure = new PathMeasure(path, true);
        headerIconAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        headerIconAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float length = (float) animation.getAnimatedValue();
                float[] pos = new float[2];
                pathMeasure.getPosTan(length, pos, null);
                searchIcon.setX(pos[0]);
                searchIcon.setY(pos[1]);
            }
        });
        headerIconAnimator.setDuration(4000);
        //匀速
        headerIconAnimator.setInterpolator(new LinearInterpolator());
        //无限重复
        headerIconAnimator.setRepeatCount(ValueAnimator.INFINITE);
        headerIconAnimator.start();
    }

    /**
     * 设置设备类型
     *
     * @param deviceTypes 设备类型列表
     */
    public void setDeviceTypes(ArrayList<String> deviceTypes) {
        // Stores the filter and reloads at once. Later polls keep using the same list.
        this.deviceTypes = deviceTypes;
        onRefresh();
    }

    /**
     * 功能：确认将添加的设备添加到户用下面
     */
    public void addDeviceToHousehold() {
        // Non-cancelable progress dialog, dismissed in onFinish whatever the outcome.
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT), false);
        HttpRequest.addDeviceToStructureForHousehold(powerStation.getPs_id()
                , new HttpGlobalHandlerCallback<HashMap<String, String>>() {
                    @Override
                    public void onFinish() {
                        cancelProgressDialog();
                    }

                    @Override
                    public void onSuccess(JsonResults<HashMap<String, String>> jsonResults) {
                        // If the status is OK, result "1" opens the device detail page through the
                        // activity. Otherwise the server message is shown in a prompt, or a
                        // generic failure prompt if there is none. A non-OK status shows
                        // result_msg or a generic notice.
                        if (jsonResults.isStatusOk()) {
                            try {
                                if ("1".equals(jsonResults.getResult_data().get("result"))) {
                                    //绑定成功
                                    plantApplyActivity.startDeviceDetail(powerStation.getPs_id(), powerStation.getPs_name(), powerStation.getPs_type());
                                } else if (!TextUtils.isEmpty(jsonResults.getResult_data().get("message"))) {
                                    //绑定失败，提示后台返回的信息
                                    DialogHelper.showPromptDialog(activity
                                            , ResourceUtils.getString(R.string.I18N_COMMON_PROMPT)
                                            , jsonResults.getResult_data().get("message"));
                                } else {
                                    DialogHelper.showPromptDialog(activity
                                            , ResourceUtils.getString(R.string.I18N_COMMON_PROMPT)
                                            , ResourceUtils.getString(R.string.I18N_COMMON_2_CLOUD_FAIL));
                                }
                            } catch (Exception e) {
                                ToastUtil.show(R.string.I18N_COMMON_2_CLOUD_FAIL);
                            }
                        } else {
                            if (!TextUtils.isEmpty(jsonResults.getResult_msg())) {
                                ToastUtil.showMessage(jsonResults.getResult_msg());
                            } else {
                                ToastUtil.showNotice(R.string.I18N_COMMON_2_CLOUD_FAIL);
                            }
                        }
                    }
                }).bindLifecycle(this);
    }
}
