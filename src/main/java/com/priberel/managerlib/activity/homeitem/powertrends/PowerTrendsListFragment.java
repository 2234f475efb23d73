/*
 * Shows a station's collection-point report as a paged list whose header holds a date chooser, a
 * chart container and column titles. When a time type and date are picked, the type is stored in
 * timeTypeBean and the formatted date in mDate. A 200 ms delayed handler message then reloads the
 * first page and swaps in a PowerTrendsChartFragment built from the same values. Page requests go
 * through ParamsFactory.stationsPointReport with the activity's ps_id and the login user id, and
 * parseList turns each JSON reply into StationPointPo rows. The host must be a
 * PowerTrendsActivity, whose ps_id, trends_type, ps_timeZone and toolbar title this fragment reads
 * or writes.
 */
package com.priberel.managerlib.activity.homeitem.powertrends;

import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.priberel.libsungrow.BaseApplication;
import com.priberel.libsungrow.TimeZoneUtils;
import com.priberel.libsungrow.entity.SungrowConstants;
import com.priberel.libsungrow.entity.TimeTypeBean;
import com.priberel.libsungrow.net.ParamsFactory;
import com.priberel.managerlib.R;
import com.priberel.managerlib.adapter.PowerTrendsListAdapter;
import com.priberel.managerlib.bean.po.StationPointPo;
import com.priberel.managerlib.bean.vo.StationPointVo;
import com.obsato.plug.TpzListFragment;
import com.obsato.plug.ui.dateChooseLayout.DateChooseLayout;
import com.obsato.plug.utils.TpzDateUtils;
import com.obsato.plug.utils.TpzUtils;
import com.obsato.plug.utils.json.JsonResults;
import com.obsato.plug.utils.json.JsonTools;

import java.util.ArrayList;
import java.util.Date;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 采集点数据列表
 */
public class PowerTrendsListFragment extends TpzListFragment<StationPointPo> {
    public static final String TAG = PowerTrendsListFragment.class.getSimpleName(); // 当前类名

    // data
    protected BaseApplication application = BaseApplication.BASE_CTX; // 基础Application

    // res
    private String mDate; // 接口请求的时间参数
    /**
     * Unformatted date last chosen; it is handed to the chart fragment and pushed back into the
     * chooser in onResume.
     */
    private Date date; // 时间控件显示时间
    private FrameLayout mFlChart; // 图表容器
    public DateChooseLayout mDlHeadView;// 自定义时间控件
    private TextView mTvTitlePsName; // 电站名标题
    private TextView mTvTitleEnergy; // 发电量标题
    private TextView mTvTitleThird; // 功率标题

    // non-res
    private static final String CACHE_KEY_PREFIX = "homeitem_powertrends_activity_listfragment_";// 缓存key
    /**
     * Holds the chosen time type (1 day, 2 month, 3 year, 4 no date); its int goes into both list
     * requests and the chart fragment.
     */
    private TimeTypeBean timeTypeBean; // 时间选择status对象
    private PowerTrendsActivity activity; // 当前activity
    /**
     * Only "1" selects the day view; any other value, null included, falls through to month.
     */
    private String trends_type; // 跳转类型，1为默认日界面，2为默认月界面

    /**
     * Only message 2 does anything: it reloads the first page, then replaces the chart, so both
     * use the same mDate and type.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    updateRequestData();
                    getChartFragment();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected PowerTrendsListAdapter getListAdapter() {
        return new PowerTrendsListAdapter(timeTypeBean);
    }

    @Override
    protected void initMyView(View view) {
        // Throws ClassCastException if the host is another activity; trends_type and timeTypeBean
        // must be ready before initAction selects the default time button.
        activity = (PowerTrendsActivity) getActivity();
        trends_type = activity.trends_type;
        timeTypeBean = new TimeTypeBean();

        // addHeadView must run before initAction, which uses the header views it looks up.
        addHeadView();
        initAction();
    }

    /**
     * 数据Fragment
     */
    public void getChartFragment() {
        try {
            FragmentManager fragmentManager = this.getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Replaces whatever chart is in mFlChart, the container inside the list header, with a
            // new fragment; any exception from the transaction is caught and printed, and the old
            // chart stays.
            fragmentTransaction.replace(mFlChart.getId(),
                    new PowerTrendsChartFragment(activity.ps_id, timeTypeBean.getTimetype_int(), mDate, date), null);
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initAction() {
        mListView.setDivider(null);
        mTvTitlePsName.setText(activity.getString(R.string.I18N_COMMON_POWER_PLANT_NAME));
        // Each title is a label, a line break, then the unit in brackets.
        mTvTitleEnergy.setText(activity.getString(R.string.power_data) + "\r\n"
                + activity.getString(R.string.I18N_COMMON_LEFT_BRACKET) + activity.getString(R.string.I18N_COMMON_KW_H)
                + activity.getString(R.string.I18N_COMMON_RIGHT_BRACKET));// 初始化标题

        mDlHeadView.setStartDate(application.getLoginUserInfo().getMinDate()); // 最小有效日期
        mDlHeadView.setDateChooseCallBack(new DateChooseLayout.DateChooseCallBack() {
            @Override
            public void timeChange(int type, Date data) {
                // The spinner starts at once, while the request waits for the debounced message.
                benginRefresh(); // 开始刷新
                handleTimeData(type, data); // 时间拼接
            }
        });
        // 根据跳转类型设置默认的时间，1为默认日界面，2为默认月界面
        if ("1".equals(trends_type)) {
            // The date callback is already registered above when the default button is selected
            // here.
            mDlHeadView.uiClickTimeBtn(1);
        } else if ("2".equals(trends_type)) {
            mDlHeadView.uiClickTimeBtn(2);
        } else {
            mDlHeadView.uiClickTimeBtn(2);
        }
    }

    /**
     * 时间选择拼接
     */
    private void handleTimeData(int type, Date data) {
        timeTypeBean.setTimetype_int(type);
        date = data;
        switch (type) {
            case 1:
                // Day gives eight digits, month six, year four.
                mDate = TpzDateUtils.formatDate(data, "yyyyMMdd");
                break;
            case 2:
                mDate = TpzDateUtils.formatDate(data, "yyyyMM");
                break;
            case 3:
                mDate = TpzDateUtils.formatDate(data, "yyyy");
                break;
            case 4:
                // Type 4 sends no date; a type outside 1 to 4 keeps the previous mDate.
                mDate = null;
                break;
        }
        // 点击时间刷新列表，如果快速点击，会出现多次调起刷新，加载MessageHandler延时200毫秒刷新
        if (type == 1) {
            // The power column is shown only for the day view and is hidden for month, year and
            // type 4.
            mTvTitleThird.setVisibility(View.VISIBLE);
            mTvTitleThird.setText(getString(R.string.power) + "\r\n" + activity.getString(R.string.I18N_COMMON_LEFT_BRACKET)
                    + activity.getString(R.string.kw) + activity.getString(R.string.I18N_COMMON_RIGHT_BRACKET));
        } else {
            mTvTitleThird.setVisibility(View.GONE);
        }
        // Three taps within 200 ms leave one pending message, so only the last type and date are
        // requested.
        handler.removeMessages(2); // 清除未处理的刷新消息
        handler.sendEmptyMessageDelayed(2, 200); // 延迟200毫秒
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    /**
     * 初始化表头信息
     */
    private void addHeadView() {
        View headView = LayoutInflater.from(activity).inflate(R.layout.headview_homeitem_powertrends, null);
        mDlHeadView = headView.findViewById(R.id.dlHeadView);
        mFlChart = headView.findViewById(R.id.flChart);
        mTvTitlePsName = headView.findViewById(R.id.tvTitlePsName);
        mTvTitleEnergy = headView.findViewById(R.id.tvTitleEnergy);
        mTvTitleThird = headView.findViewById(R.id.tvTitlePower);
        mListView.addHeaderView(headView);
    }

    /**
     * 设置缓存Key
     *
     * @return cacheKey
     */
    @Override
    protected String getCacheKeyPrefix() {
        return CACHE_KEY_PREFIX + mCatalog;
    }

    /**
     * 列表解析
     *
     * @param result
     * @return
     */
    @Override
    protected ArrayList<StationPointPo> parseList(String result) {
        ArrayList<StationPointPo> children = new ArrayList<>();
        // Stays "-1" if parsing throws before a code is read.
        resultCode = "-1";
        try {
            JsonResults<StationPointVo> pageList = JsonTools.convertFromJson(result, new TypeToken<JsonResults<StationPointVo>>() {
            });
            resultCode = pageList.getResult_code();
            // An empty list on the first page gives one blank StationPointPo instead of no rows;
            // later pages return an empty list.
            if (TpzUtils.isNotEmpty(pageList.getResult_data().getList()))
                children = pageList.getResult_data().getList();
            else if (mCurrentPage == 0)
                children.add(new StationPointPo());
        } catch (Exception e) {
            e.printStackTrace();
            // A failed parse, for example a missing result_data, is handled the same way as an
            // empty first page.
            if (mCurrentPage == 0)
                children.add(new StationPointPo());
        }
        return children;
    }

    /**
     * 下拉刷新
     */
    @Override
    protected void updateRequestData() {
        mListView.smoothScrollToPosition(0);
        // Because the page is reset first, the size (mCurrentPage + 1) * PAGE_SIZE always equals
        // PAGE_SIZE; with PAGE_SIZE 20 it asks for 20 rows of page "1".
        mCurrentPage = 0;
        RequestParams params = ParamsFactory.stationsPointReport(null, activity.ps_id, application.getLoginUserInfo().getUser_id(),
                String.valueOf(timeTypeBean.getTimetype_int()), mDate, String.valueOf((mCurrentPage + 1) * PAGE_SIZE), String.valueOf(1),
                null, null, null);
        x.http().post(params, listCallback);
    }

    /**
     * 上拉加载
     */
    @Override
    protected void sendRequestData() {
        // Asks for the page after mCurrentPage: with mCurrentPage 2 it sends page "3" of PAGE_SIZE
        // rows; mCurrentPage is not advanced here.
        RequestParams params = ParamsFactory.stationsPointReport(null, activity.ps_id, application.getLoginUserInfo().getUser_id(),
                String.valueOf(timeTypeBean.getTimetype_int()), mDate, String.valueOf(PAGE_SIZE), String.valueOf(mCurrentPage + 1), null,
                null, null);
        x.http().post(params, listCallback);
    }

    /**
     * 刷新前处理数据
     */
    @Override
    protected void beforeRefresh() {
        activity.mTvToolBarCenter.setText(R.string.I18N_COMMON_POWER_TRENDS);
        // ps_id is cleared before the chart is rebuilt, so the new chart and later list requests
        // get a null station id.
        activity.ps_id = null;
        getChartFragment();
    }

    /**
     * 开始刷新UI
     */
    protected void benginRefresh() {
        // Only starts the spinner; skips a missing layout and one already spinning.
        if (mSwipeRefreshLayout != null && !mSwipeRefreshLayout.isRefreshing())
            mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 刷新时间控件
        if (mDlHeadView != null)
            mDlHeadView.refreshUI();
        // The org time zone check sets the chooser's date first; if the station has a time zone,
        // the second setCurrentDate overrides it using the station comparison.
        if (TimeZoneUtils.compareOrgTimeZone(date)) {
            mDlHeadView.setCurrentDate(date, false, SungrowConstants.TIME_ZONE_CHANGE);
        } else {
            mDlHeadView.setCurrentDate(date, false, SungrowConstants.TIME_ZONE_UNCHANGE);
        }
        if (TpzUtils.isNotEmpty(activity.ps_timeZone)) {
            if (TimeZoneUtils.comparePsToTimeZone(date, activity.ps_timeZone)) {
                mDlHeadView.setCurrentDate(date, false, SungrowConstants.TIME_ZONE_CHANGE);
            } else {
                mDlHeadView.setCurrentDate(date, false, SungrowConstants.TIME_ZONE_UNCHANGE);
            }
        }
    }
}
