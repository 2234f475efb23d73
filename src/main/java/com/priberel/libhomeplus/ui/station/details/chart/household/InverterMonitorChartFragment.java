/*
 * Shows a vertical list of inverter monitoring charts for one device. It first fetches the curve
 * configuration groups for the device uuid, then requests one day of point data per group, and
 * keeps the results in the shared InverterChartDataManager singleton. A full load collects each
 * response in mOriginChartData until the count matches mGetMonitorDataTimes. It then converts all
 * of them on a TaskExecutor worker and posts a message to InverterMonitorHandler, so the adapter
 * refresh runs on the main thread. Single-chart reloads (a date change, an edit or an added chart)
 * skip the counter and post a per-item message instead, and removeChart deletes a group on the
 * server before dropping it locally.
 */
package com.priberel.libhomeplus.ui.station.details.chart.household;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.priberel.isolarui.widget.EmptyErrorView;
import com.priberel.isolarui.widget.FontIconView;
import com.priberel.libbase.BaseViewPagerFragment;
import com.priberel.libbase.constants.SungrowConstants;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.adapter.InverterMonitorChartAdapter;
import com.priberel.libhomeplus.TaskExecutor;
import com.priberel.libhomeplus.bean.InverterChartDataManager;
import com.priberel.libhomeplus.bean.InverterMonitorConfigBean;
import com.priberel.libhomeplus.bean.InverterMonitorConfigUpdateBean;
import com.priberel.libhomeplus.bean.OriginInverterChartData;
import com.priberel.libhomeplus.bean.event.InverterBackFromHorizontalEvent;
import com.priberel.libhomeplus.bean.event.InverterChartModifyEvent;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.common.DateUtil;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.widget.exrecyclerview.swipe.SgSwipeRefreshLayout;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * <p> 逆变器-图表
 * 1、首先调用接口{@link HttpRequest#getDevCurvePointConfigByUuid(String, HttpGlobalHandlerCallback)}获取配置
 * 2、根据其中的{@link InverterMonitorConfigBean.ConfigGroupsBean#getConfig_group()}也即CurverGroup请求相应的数据</p>
 * <p> 3. {@link InverterChartDataManager#getAllDate()} 为每个CurverGroup的历史选择的日期</p>
 *
 * @see InverterMonitorChartAdapter
 */
public class InverterMonitorChartFragment extends BaseViewPagerFragment implements OnRefreshListener, InverterMonitorChartAdapter.ChartCallback {
    /** 日志TAG */
    private static final String TAG = "INV_CHART_FRAG";
    /** 刷新处理类的消息：获得了单个图表的数据之后，部分更新UI */
    private static final int MSG_REFRESH_UI_AFTER_GET_SINGLE_DATA = 2;
    /** 刷新处理类的消息：获得了所有图表的数据之后，刷新UI */
    private static final int MSG_REFRESH_UI_AFTER_GET_ALL_DATA = 1;
    /** 电站key */
    private String mPsKey = "";
    /** uuid */
    private String mUuid = "";
    /** 设备类型 */
    private String mDeviceType = "";
    /** 主题色 */
    @ColorInt
    private int mThemeColor = Color.parseColor("#ff7300");
    /** 是否是新版App */
    private boolean mIsNewApp = true;
    /** Chart容器 */
    private RecyclerView mRvChart;
    /**
     * Tip shown when the add button is pressed while the adapter already holds mMaxCharts items,
     * and hidden again whenever the chart count is below that limit.
     */
    private LinearLayout mTipLayout;
    /**
     * Text of the tip, formatted with mMaxCharts once the configuration arrives.
     */
    private TextView mTvTip;
    /**
     * Add button, tinted with mThemeColor in initView, that opens the monitor type picker for a
     * new chart.
     */
    private FontIconView mIvAdd;
    /** 刷新控件 */
    private SgSwipeRefreshLayout mRefreshLayout;
    /**
     * Empty or network-error view that replaces the chart list when a load ends empty or fails; a
     * click on it starts a full reload.
     */
    private EmptyErrorView mQuestionLayout;
    /** API获取回来的原始的数据解析得到的需要显示的线条颜色 */
    private List<String> mLineColors;
    /** 适配器 */
    private InverterMonitorChartAdapter mChartAdapter;
    /** API获取回来的原始的数据解析得到的 最多显示的图表个数 */
    private int mMaxCharts;
    /** 记录是否获取数据时候有错误 */
    private boolean mHasErrorInGetChartData = false;
    /** API获取回来的原始的数据解析得到的 曲线配置组 */
    private List<InverterMonitorConfigBean.ConfigGroupsBean> mConfigure;
    /** API获取回来的原始的数据解析得到的 每个曲线图最多的线条数 */
    private int mMaxLines;
    /** 需要获取数据的图表个数 */
    private int mGetMonitorDataTimes = 0;
    /** 获取到的原始的图表数据 */
    private TreeSet<OriginInverterChartData> mOriginChartData = new TreeSet<>();
    /** 刷新用的消息回调 */
    private InverterMonitorHandler mHandler;

    /**
     * 获取逆变器监控详情-图表
     *
     * @see #getConfig()
     */
    public static InverterMonitorChartFragment newInstance(String psKey, String uuid, String deviceType, boolean isNewApp) {
        final InverterMonitorChartFragment fragment = new InverterMonitorChartFragment();
        // initData reads these values back under the same keys, so the keys here and there must
        // stay in step.
        final Bundle bundle = new Bundle();
        bundle.putString("ps_key", psKey);
        bundle.putString("uuid", uuid);
        bundle.putString("device_type", deviceType);
        bundle.putBoolean("is_new_app", isNewApp);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_plus_fragment_chart_inverter_monitor, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The guard matters because EventBus throws when an already registered subscriber
        // registers again, and onViewCreated can run more than once for one instance while
        // unregistering only happens in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initData must run before initView, because initView tints the add button with the
        // mThemeColor that initData picks.
        initData();
        initView(view);
        // The no-argument Handler binds to the calling thread's looper, here the main thread, so
        // the refresh methods it dispatches touch views on that thread.
        mHandler = new InverterMonitorHandler(this);
    }

    @Override
    protected void loadData() {
        // Starts the whole chain: a configuration request, then one data request per configuration
        // group.
        super.loadData();
        getConfig();
    }

    @Override
    public void onDestroy() {
        // Unregisters the subscriber, drops queued refresh messages so none reaches a dead
        // fragment, and empties the shared manager so the next instance starts with no charts or
        // stored dates.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
        // Worker tasks check mHandler for null before posting, so clearing it stops late results
        // from being delivered.
        mHandler = null;
        // 清除原始数据
        InverterChartDataManager.getInstance().removeAll();
    }

    /**
     * 初始化
     */
    private void initData() {
        // Without arguments the fields keep their defaults: empty key strings and the new-app
        // theme.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mPsKey = bundle.getString("ps_key");
            mUuid = bundle.getString("uuid");
            mDeviceType = bundle.getString("device_type");
            mIsNewApp = bundle.getBoolean("is_new_app");
        }
        // Both branches set the theme color from resources, so the field's initial value is always
        // replaced here.
        if (mIsNewApp) {
            mThemeColor = getResources().getColor(R.color.brand_color);
        } else {
            mThemeColor = getResources().getColor(R.color.color_2196f3);
        }
        // The manager is a singleton shared with the adapter, so it is emptied on start to drop
        // charts and dates left by an earlier instance.
        InverterChartDataManager.getInstance().removeAll();
    }

    private void initView(View view) {
        mTipLayout = view.findViewById(R.id.tip_layout);
        mTvTip = view.findViewById(R.id.tv_tip);
        mRvChart = view.findViewById(R.id.rv_chart);
        mIvAdd = view.findViewById(R.id.iv_add);
        mIvAdd.setTextColor(mThemeColor);
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mQuestionLayout = view.findViewById(R.id.question_layout);
        // The empty/error view stays hidden until a load ends empty or fails.
        hideQuestionLayout();
        mQuestionLayout.setOnClickListener((View v) -> onRefresh());
        mRefreshLayout.setRefreshListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRvChart.setLayoutManager(layoutManager);
        RecyclerView.ItemAnimator itemAnimator = mRvChart.getItemAnimator();
        ((DefaultItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        mRvChart.setVerticalFadingEdgeEnabled(false);
        mRvChart.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        // Up to 15 scrolled-away holders stay cached and bound; with a pool size of zero for view
        // type 0 below, a holder leaving that cache is discarded rather than rebound to another
        // chart.
        mRvChart.setItemViewCacheSize(15);
        mRvChart.setScrollingTouchSlop(1);
        final RecyclerView.RecycledViewPool pool = mRvChart.getRecycledViewPool();
        pool.setMaxRecycledViews(0, 0);
        mRvChart.setRecycledViewPool(pool);
        // On a recreated view the existing adapter is reattached; otherwise it is built in
        // initAdapter once the first data arrives.
        if (mChartAdapter != null) {
            mRvChart.setAdapter(mChartAdapter);
        }
        // 点击添加图表
        mIvAdd.setOnClickListener((View v) -> {
            // Before the first successful load there is no adapter, so the button does nothing.
            if (mChartAdapter == null) return;

            // At the configured limit only the tip is shown and the picker is not opened; for
            // example with a limit of 4 and 4 charts listed, the tip appears.
            if (mChartAdapter.getItemCount() >= mMaxCharts) {
                mTipLayout.setVisibility(View.VISIBLE);
                return;
            }
            // chart_index -1 and empty type and monitor ids are passed because the chart does not
            // exist yet.
            ARouter.getInstance().build("/homeplus/InverterSelectMonitorTypeActivity")
                    .withInt("chart_index", -1)
                    .withString("unit_types_id", "")
                    .withString("inverter_uuid", mUuid)
                    .withString("unit_monitor_id", "")
                    .withInt("theme_color", mThemeColor)
                    .withBoolean("is_new_app", mIsNewApp)
                    .navigation();
        });

    }

    /**
     * Stops the pull-to-refresh spinner and shows the blocking progress dialog instead; paths that
     * start here close the dialog through afterRefresh, directly or via showNoDataView and
     * showNetErrorView.
     */
    private void inRefreshing() {
        mRefreshLayout.setRefreshing(false);
        showProgressDialog(true);
    }

    private void afterRefresh() {
        mRefreshLayout.setRefreshing(false);
        cancelProgressDialog();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The pull gesture and a click on the empty/error view both lead to the same full reload.
        onRefresh();
    }

    /**
     * 1、首先调用接口{@link HttpRequest#getDevCurvePointConfigByUuid(String, HttpGlobalHandlerCallback)}获取配置
     *
     * @see #getMonitorDataAfterGetConfig(List)
     */
    public void onRefresh() {
        // 每次刷新都重新获取配置
        getConfig();
    }

    /**
     * 获取逆变器监控详情-图表
     * <p> 1. 该接口只提供设备最外层的uuid，以此查询该设备对应配置组。</p>
     */
    private void getConfig() {
        // The dialog opened here is closed by showNetErrorView, showNoDataView or, once all chart
        // data is in, refreshAfterGetAllData.
        inRefreshing();
        HttpRequest.getDevCurvePointConfigByUuid(mUuid, new HttpGlobalHandlerCallback<InverterMonitorConfigBean>() {
            @Override
            public void onError(ErrorNetType errorNetType) {
                LogUtil.e(TAG, "获取配置信息错误:" + (errorNetType == null ? "" : errorNetType.getMessage()));
                // The error view is shown before the base callback runs its own error handling.
                showNetErrorView();
                super.onError(errorNetType);
            }

            @Override
            public void onSuccess(JsonResults<InverterMonitorConfigBean> result) {
                // Only result code "1" with a non-empty list of groups counts as usable; anything
                // else shows the empty view, not the error view.
                if (result == null
                        || !"1".equals(result.getResult_code())
                        || result.getResult_data() == null
                        || result.getResult_data().getConfig_groups() == null
                        || result.getResult_data().getConfig_groups().size() <= 0) {
                    showNoDataView();
                    LogUtil.e(TAG, "获取配置信息数据为空：" + (result == null ? "" : result.getResult_code()));
                    return;
                }
                final InverterMonitorConfigBean inverterMonitorConfigBean = result.getResult_data();
                mConfigure = inverterMonitorConfigBean.getConfig_groups();
                mLineColors = inverterMonitorConfigBean.getCurve_color_list();
                mMaxCharts = inverterMonitorConfigBean.getMax_curve_group_num();
                // The limit is also passed to the manager so the manager holds the same maximum as
                // this fragment.
                InverterChartDataManager.getInstance().setMaxChartNum(mMaxCharts);
                if (mTvTip != null) {
                    mTvTip.setText(ResourceUtils.format(ResourceUtils.getString(R.string.I18N_COMMON_SINGLE_DEVICE_CURVE), mMaxCharts));
                }
                mMaxLines = inverterMonitorConfigBean.getMax_point_num_single_curve();
                // 当当前数据个数小于总数时，隐藏tip
                if (mConfigure != null && mConfigure.size() < mMaxCharts) {
                    hideTipLayout();
                }
                getMonitorDataAfterGetConfig(mConfigure);
            }
        }).bindTo(InverterMonitorChartFragment.this);
    }

    /**
     * 2、获取各个图表的数据
     * <p> 根据其中的{@link InverterMonitorConfigBean.ConfigGroupsBean#getConfig_group()}也即CurverGroup请求相应的数据</p>
     *
     * @param configure 各个图表的配置参数
     */
    private void getMonitorDataAfterGetConfig(List<InverterMonitorConfigBean.ConfigGroupsBean> configure) {
        // 清除旧数据
        synchronized (InverterChartDataManager.getInstance()) {
            // Locked on the manager instance, the same monitor held when responses add to this
            // set, so clearing cannot interleave with an add or a completeness check.
            mOriginChartData.clear();
        }

        if (configure == null || configure.isEmpty()) {
            showNoDataView();
        } else {
            // One response, success or failure, is expected per group; checkGetAllData compares
            // the set size to this count before converting anything.
            mGetMonitorDataTimes = configure.size();
            // 查询并保存原始的图表数据。
            final HashMap<Long, Date> allDate = InverterChartDataManager.getInstance().getAllDate();
            Date date = null;
            // 获取到全部的图表数据后只刷新一次
            for (int i = 0; i < configure.size(); i++) {
                final InverterMonitorConfigBean.ConfigGroupsBean configGroupsBean = configure.get(i);
                // 获取历史上选择的时间。为空就是当天的时间。
                if (allDate != null && !allDate.isEmpty() && configGroupsBean != null) {
                    // Dates the user picked earlier are looked up by the group's config_group id;
                    // a null result falls back to the current day below.
                    date = allDate.get(configGroupsBean.getConfig_group());
                }

                if (date == null) {
                    date = new Date();
                }

                // A missing group or one without unit types still adds an empty chart entry,
                // without a request, so the collected count can still reach mGetMonitorDataTimes.
                if (configGroupsBean == null || configGroupsBean.getUnit_types() == null || configGroupsBean.getUnit_types().size() <= 0) {
                    // 保存一个没有任何数据的图表
                    createOriginInverterChartData(i, configure.get(i), null, false, date);
                    continue;
                }
                // 获取全部点。
                StringBuilder points = new StringBuilder();
                for (int j = 0; j < configGroupsBean.getUnit_types().size(); j++) {
                    List<InverterMonitorConfigBean.ConfigGroupsBean.UnitTypesBean.PointListBean> pointList =
                            configGroupsBean.getUnit_types().get(j).getPoint_list();
                    if (pointList == null) continue;
                    for (int k = 0; k < pointList.size(); k++) {
                        if (pointList.get(k) == null) continue;
                        // Each point id gets a p prefix and a trailing comma, for example ids 12
                        // and 34 build "p12,p34,".
                        points.append("p").append(pointList.get(k).getPoint_id()).append(",");
                    }
                }
                // 去掉末尾的逗号
                String pointIds = points.toString();
                if (!TextUtils.isEmpty(pointIds)) {
                    // Drops the final comma, so "p12,p34," becomes "p12,p34"; a builder with no
                    // points is left as it is.
                    pointIds = points.substring(0, points.length() - 1);
                }
                // Full loads pass refreshImmediate false, so every response is gathered into
                // mOriginChartData before the UI changes.
                loadInverterMonitorData(date, pointIds, i, false, false);
            }
        }
    }

    /**
     * 获取逆变器监控详情-图表-图表数据
     *
     * @param date             要查询的日期
     * @param points           要查询的点
     * @param index            当前数据索引位置
     * @param refreshImmediate 是否立即刷新单个图表：为false时在获取到所有数据之后才统一刷新
     * @param isAddedChart     是否是新增的图表
     */
    private void loadInverterMonitorData(Date date, String points, int index, boolean refreshImmediate, boolean isAddedChart) {
        // The whole calendar day is requested: the yyyyMMdd string is extended to that day's
        // 000000 as start and 235900 as end.
        String dateString = DateUtil.format(date, "yyyyMMdd");
        HttpRequest.getInverterPointDataList(points,
                mPsKey,
                dateString + "000000",
                dateString + "235900",
                String.valueOf(5),
                "1",
                new HttpGlobalHandlerCallback<List<Map<String, String>>>() {
                    @Override
                    public void onError(ErrorNetType errorNetType) {
                        super.onError(errorNetType);
                        LogUtil.e(TAG, "loadInverterMonitorData error:" + (errorNetType == null ? "" : errorNetType.getMessage()));
                        // The flag only makes the final full refresh show the error view; the
                        // failed group still adds an empty entry so the count completes.
                        mHasErrorInGetChartData = true;
                        // 请求失败时也创建一幅空数据的图表
                        createOriginInverterChartData(index, mConfigure.get(index), null, false, date, refreshImmediate, isAddedChart);
                    }

                    @Override
                    public void onSuccess(JsonResults<List<Map<String, String>>> result) {
                        // A missing or empty list is treated like a group without data, not as an
                        // error, so it yields an empty chart.
                        if (result == null || result.getResult_data() == null || result.getResult_data().size() <= 0) {
                            createOriginInverterChartData(index, mConfigure.get(index), null, false, date, refreshImmediate, isAddedChart);
                        } else {
                            // 将各个original存入
                            createOriginInverterChartData(index, mConfigure.get(index), result.getResult_data(), true, date, refreshImmediate, isAddedChart);
                        }
                    }
                }).bindTo(InverterMonitorChartFragment.this);
    }

    /**
     * 3、填充原始数据之后，每个图表原始数据都设置完毕。
     *
     * @see InverterMonitorChartAdapter
     * @see #refreshAfterGetAllData()
     * @see #refreshAfterGetSingleUIData(boolean, int)
     */
    private void createOriginInverterChartData(int index, InverterMonitorConfigBean.ConfigGroupsBean curveGroup,
                                               List<Map<String, String>> original, boolean hasData, Date date) {
        // Short form used by full loads: no immediate refresh and not an added chart.
        createOriginInverterChartData(index, curveGroup, original, hasData, date, false, false);
    }

    /**
     * 3、填充原始数据之后，每个图表原始数据都设置完毕。
     */
    private void createOriginInverterChartData(int index, InverterMonitorConfigBean.ConfigGroupsBean curveGroup,
                                               List<Map<String, String>> original, boolean hasData, Date date,
                                               boolean refreshImmediate, boolean isAddedChart) {
        // Builds one chart record from the group, raw rows, data flag and date through the
        // manager's static factory.
        final OriginInverterChartData newData = InverterChartDataManager.createOrignalChartData(index, curveGroup, original, hasData, date);
        // Single reloads bypass the shared set and write straight into the manager's slot for that
        // chart.
        if (refreshImmediate) {
            updateIndexItem(index, newData, isAddedChart);
        } else {
            // The add and the completeness check share the manager lock, so the size check always
            // sees each add and any clear from getMonitorDataAfterGetConfig in order.
            synchronized (InverterChartDataManager.getInstance()) {
                mOriginChartData.add(newData);
                // 检查是否获取了所有的数据
                checkGetAllData();
            }
        }
    }

    /**
     * 全部原始数据转换成需求的数据之后
     */
    private void checkGetAllData() {
        // Returns until a response for every group has been collected; with 3 groups, the first
        // two callbacks stop here and the third goes on.
        if (mOriginChartData == null || mOriginChartData.size() != mGetMonitorDataTimes) {
            return;
        }
        // 检查一下是否有网络错误。
        if (mHasErrorInGetChartData) {
            showNetErrorView();
            mHasErrorInGetChartData = false;
            return;
        }
        // 获取到全部图表的数据：转换成真正供曲线图使用的数据
        TaskExecutor.getInstance().execute(() -> {
            InverterChartDataManager.getInstance().transOriginDatas2Vos(mOriginChartData, mMaxLines, mLineColors);
            mGetMonitorDataTimes = 0;
            if (mHandler != null) {
                mHandler.sendEmptyMessage(MSG_REFRESH_UI_AFTER_GET_ALL_DATA);
            }
        });
    }

    /**
     * 全部更新曲线图
     *
     * @see #loadInverterMonitorData(Date, String, int, boolean, boolean)
     */
    private void refreshAfterGetAllData() {
        // The first full load creates the adapter; later loads clear the selected chart and rebind
        // every item.
        if (mChartAdapter == null) {
            initAdapter();
        } else {
            mChartAdapter.clearSelectedChartIndex();
            mChartAdapter.notifyDataSetChanged();
        }
        hideQuestionLayout();
        // The list was made INVISIBLE by the empty or error views, so it is shown again here.
        mRvChart.setVisibility(View.VISIBLE);
        afterRefresh();
    }

    /**
     * 部分更新曲线图
     *
     * @see #loadInverterMonitorData(Date, String, int, boolean, boolean)
     */
    private void refreshAfterGetSingleUIData(boolean isAddedChart, int index) {
        if (mChartAdapter == null) {
            initAdapter();
        } else {
            if (isAddedChart) {
                // Added charts are written into slot 0 by updateIndexItem, so the insert is
                // reported at position 0.
                mChartAdapter.notifyItemInserted(0);
                // 刚好两个图表时，更新原来第一个图表的布局
                if (mChartAdapter.getItemCount() == 2) {
                    // With exactly two charts, the previous single chart now sits at position 1
                    // and is rebound with the payload true so its layout can change.
                    mChartAdapter.notifyItemChanged(1, true);
                }
                // Scrolls to the new chart at the top of the list.
                mRvChart.scrollToPosition(0);
            } else {
                // Date changes and edits rebind only the chart at its own index.
                mChartAdapter.notifyItemChanged(index);
            }
        }
        afterRefresh();
    }

    private void initAdapter() {
        // The fragment registers itself as the adapter's callback, which is how removeChart and
        // updateDate are reached.
        mChartAdapter = new InverterMonitorChartAdapter(getActivity(), mPsKey, mUuid, mThemeColor, mIsNewApp);
        mChartAdapter.setChartCallback(this);
        mRvChart.setAdapter(mChartAdapter);
    }

    /**
     * On a worker the manager slot is updated (slot 0 for an added chart), then a message carries
     * the original index in arg1 and the add flag in obj, which handleMessage casts back to
     * Boolean.
     */
    private void updateIndexItem(int index, OriginInverterChartData item, boolean isAddToStart) {
        TaskExecutor.getInstance().execute(() -> {
            InverterChartDataManager.getInstance().updateChartData(isAddToStart ? 0 : index, item);
            if (mHandler != null) {
                Message message = Message.obtain();
                message.what = MSG_REFRESH_UI_AFTER_GET_SINGLE_DATA;
                message.arg1 = index;
                message.obj = isAddToStart;
                mHandler.sendMessage(message);
            }
        });
    }

    private void hideTipLayout() {
        if (mTipLayout != null) {
            mTipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Closes the refresh indicators and swaps the chart list for the empty view; the list stays in
     * the layout as INVISIBLE.
     */
    private void showNoDataView() {
        afterRefresh();
        mRvChart.setVisibility(View.INVISIBLE);
        mQuestionLayout.setVisibility(View.VISIBLE);
        mQuestionLayout.showEmpty();
    }

    /**
     * Same steps as showNoDataView but with the network error content.
     */
    private void showNetErrorView() {
        afterRefresh();
        mRvChart.setVisibility(View.INVISIBLE);
        mQuestionLayout.setVisibility(View.VISIBLE);
        mQuestionLayout.showNetError();
    }

    /**
     * 隐藏空数据/错误提示
     */
    private void hideQuestionLayout() {
        mQuestionLayout.setVisibility(View.GONE);
    }

    @Override
    public void removeChart(int index) {
        // The slot's configuration is read first because the server delete needs its config_group
        // id.
        final InverterMonitorConfigBean.ConfigGroupsBean bean = InverterChartDataManager.getInstance().getConfigBean(index);
        // A missing configuration means the manager and the list are out of step, so the whole
        // screen reloads instead of deleting.
        if (bean == null) {
            LogUtil.e(TAG, "无法删除" + index + "位置曲线，该位置的配置为null, 重新刷新一下");
            onRefresh();
            return;
        }
        // 通知后台
        inRefreshing();
        // The local chart is only removed after the server answers with code "1"; a failed delete
        // leaves the list untouched and only closes the progress dialog.
        HttpRequest.devCurvePointConfig(SungrowConstants.CurverPointConfigType.DELETE.textDesc,
                mUuid, bean.getConfig_group(), "",
                new HttpGlobalHandlerCallback<InverterMonitorConfigUpdateBean>() {

                    @Override
                    public void onSuccess(JsonResults<InverterMonitorConfigUpdateBean> updateBeanJsonResults) {
                        if (updateBeanJsonResults != null && updateBeanJsonResults.getResult_data() != null
                                && "1".equals(updateBeanJsonResults.getResult_data().getCode())) {
                            notifyRemoveChart(index);
                            ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_DELETE_SUCCESS));
                        } else {
                            LogUtil.e(TAG, "删除" + index + "曲线失败");
                        }
                        // 出错也隐藏刷新的提示
                        afterRefresh();
                    }

                    @Override
                    public void onError(ErrorNetType errorNetType) {
                        super.onError(errorNetType);
                        LogUtil.e(TAG, "删除错误：" + (errorNetType == null ? "" : errorNetType.getMessage()));
                        // 出错也隐藏刷新的提示
                        afterRefresh();
                    }
                });
    }

    /**
     * 删除图表后更新数据和UI
     */
    private void notifyRemoveChart(int index) {
        // 删除数据
        InverterChartDataManager.getInstance().removeChartData(index);
        // 更新配置
        mConfigure = InverterChartDataManager.getInstance().getAllConfigs();
        // Removal is reported at the same index the manager dropped, after mConfigure was reread
        // so later callbacks index into the shortened list; with one chart left it is rebound with
        // the payload false so its layout can change.
        if (mChartAdapter != null) {
            mChartAdapter.notifyItemRemoved(index);
            // 只剩一个图表时，修改其布局。
            if (mChartAdapter.getItemCount() == 1) {
                mChartAdapter.notifyItemChanged(0, false);
            }
        }
        // One slot is now free, so the full-list tip no longer applies.
        hideTipLayout();
    }

    @Override
    public void updateDate(Date date, String points, int index) {
        // Adapter callback after the user picks another day for one chart: only that chart is
        // refetched and refreshed at its index.
        inRefreshing();
        loadInverterMonitorData(date, points, index, true, false);
    }

    /**
     * 处理   刚进来获取图表数据   和   修改图表数据后刷新的数据
     */
    public static class InverterMonitorHandler extends Handler {
        /**
         * Weak reference so queued messages do not keep a destroyed fragment alive; handleMessage
         * ignores them once it is gone.
         */
        WeakReference<InverterMonitorChartFragment> reference;

        public InverterMonitorHandler(InverterMonitorChartFragment fragment) {
            this.reference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (reference == null || reference.get() == null) return;
            switch (msg.what) {
                // 全部刷新
                case MSG_REFRESH_UI_AFTER_GET_ALL_DATA:
                    reference.get().refreshAfterGetAllData();
                    break;
                case MSG_REFRESH_UI_AFTER_GET_SINGLE_DATA:
                    // obj and arg1 are filled in updateIndexItem; the full-load message carries no
                    // extra data.
                    reference.get().refreshAfterGetSingleUIData((Boolean) msg.obj, msg.arg1);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * 图表被修改的消息
     */
    @Subscribe
    public void onEvent(InverterChartModifyEvent event) {
        // For an added chart the date and points come from manager slot 0, and the reply is stored
        // in slot 0 and inserted at the top.
        if (event.addChart) {
            inRefreshing();
            // Any failure while reading the manager only closes the progress dialog, without a
            // reload.
            try {
                Date date = InverterChartDataManager.getInstance().getDate(0);
                String point = InverterChartDataManager.getInstance().getPoints(0);
                mConfigure = InverterChartDataManager.getInstance().getAllConfigs();
                loadInverterMonitorData(date, point, event.updateIndex, true, true);
            } catch (Exception r) {
                afterRefresh();
            }
        } else {
            // updateIndex -1 asks for a full reload of the configuration and every chart.
            if (event.updateIndex == -1) {
                mConfigure = InverterChartDataManager.getInstance().getAllConfigs();
                onRefresh();
            } else {
                // Otherwise only the edited chart is refetched, reading its date and points from
                // its own manager slot.
                inRefreshing();
                try {
                    Date date = InverterChartDataManager.getInstance().getDate(event.updateIndex);
                    String point = InverterChartDataManager.getInstance().getPoints(event.updateIndex);
                    mConfigure = InverterChartDataManager.getInstance().getAllConfigs();
                    loadInverterMonitorData(date, point, event.updateIndex, true, false);
                } catch (Exception r) {
                    afterRefresh();
                }
            }

        }
    }

    /**
     * 从横屏的曲线图回来之后
     *
     * @param event .
     */
    @Subscribe
    public void onEvent(InverterBackFromHorizontalEvent event) {
        // 首先更新当前曲线的配置
        mConfigure = InverterChartDataManager.getInstance().getAllConfigs();
        // Configurations are reread from the manager first so the tip check uses the current chart
        // count.
        if (mConfigure != null && mConfigure.size() < mMaxCharts) {
            // 当当前数据个数小于总数时，隐藏tip
            hideTipLayout();
        }
        // 然后刷新图表并滑动到指定位置
        if (mChartAdapter != null && mRvChart != null) {
            // Every chart is rebound and the list jumps to the event's moveToIndex; an error here
            // is only logged.
            try {
                mChartAdapter.notifyDataSetChanged();
                mRvChart.scrollToPosition(event.moveToIndex);
            } catch (Exception e) {
                LogUtil.e(TAG, "从横屏的曲线图回来之后，刷新，滑动曲线图错误");
            }
        }
    }
}
