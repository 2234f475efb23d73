/*
 * Shows a station's energy-saving report, with columns for CO2, vehicle mileage, trees and SO2, as
 * a paged list whose header holds a date chooser and a chart container. Picking a time type and
 * date starts the spinner, stores mTimeType, date and a formatted mDate, and posts a 200 ms
 * delayed handler message. When it fires, the message replaces the SaveEnergyChartFragment and
 * reloads the first page through ParamsFactory.stationsPointReport. parseList maps each JSON reply
 * to StationPointPo rows. The host must be a SaveEnergyActivity, whose ps_id, ps_timeZone and
 * toolbar title are read or written here, and onDestroyView drops any pending refresh message.
 */
package com.priberel.managerlib.activity.homeitem.saveenergy;

import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.priberel.libsungrow.BaseApplication;
import com.priberel.libsungrow.TimeZoneUtils;
import com.priberel.libsungrow.entity.SungrowConstants;
import com.priberel.libsungrow.net.ParamsFactory;
import com.priberel.managerlib.R;
import com.priberel.managerlib.adapter.SaveEnergyListAdapter;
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
 * 节能效益列表
 */

public class SaveEnergyListFragment extends TpzListFragment<StationPointPo> {
    public static final String TAG = SaveEnergyListFragment.class.getSimpleName(); // 当前类名

    // data
    protected BaseApplication application = BaseApplication.BASE_CTX; // 基础Application

    // res
    private FrameLayout mFlChart; // 图表容器
    /**
     * Public, so code outside this fragment can reach the chooser.
     */
    public DateChooseLayout mDclSaveEnergy; // 时间选择器
    private TextView mTvPsName; // 电站名称
    private TextView mTvCo2; // CO2
    private TextView mTvBus; // 车辆行驶里程
    private TextView mTvTree; // 等效植树
    private TextView mTvSo2; // so2

    // non-res
    private static final String CACHE_KEY_PREFIX = "homeitem_saveenergy_activity_listfragment_";// 缓存key
    private SaveEnergyActivity activity;  // 获取当前activity
    private String mDate; // 时间
    /**
     * 1 day, 2 month, 3 year, 4 no date; sent as a string in every list request.
     */
    private int mTimeType; // 时间类型
    /**
     * Raw chosen date, given to the chart fragment and restored into the chooser in onResume.
     */
    private Date date;

    /**
     * Message 2 rebuilds the chart first, then reloads page one, both from the current mTimeType
     * and mDate.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    getChartFragment();
                    updateRequestData();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected SaveEnergyListAdapter getListAdapter() {
        return new SaveEnergyListAdapter();
    }

    @Override
    protected void initMyView(View view) {
        // Throws ClassCastException unless the host is a SaveEnergyActivity.
        activity = (SaveEnergyActivity) getActivity();

        addHeadView();
        initAction();
    }

    /**
     * 初始化表头信息
     */
    private void addHeadView() {
        // The whole fragment_save_energy_list layout becomes a list header, so the chooser and
        // chart scroll with the rows.
        View headView = activity.getLayoutInflater().inflate(R.layout.fragment_save_energy_list, null);
        mDclSaveEnergy = headView.findViewById(R.id.dcl_save_energy);
        mFlChart = headView.findViewById(R.id.flChart);
        mTvPsName = headView.findViewById(R.id.tv_ps_name);
        mTvCo2 = headView.findViewById(R.id.tv_co2_data);
        mTvBus = headView.findViewById(R.id.tv_bus_data);
        mTvTree = headView.findViewById(R.id.tv_tree_data);
        mTvSo2 = headView.findViewById(R.id.tv_so2_data);
        mListView.addHeaderView(headView);
    }

    private void initAction() {
        mListView.setDivider(null);
        mDclSaveEnergy.setStartDate(application.getLoginUserInfo().getMinDate()); // 最小有效日期
        mTvPsName.setText(getString(R.string.I18N_COMMON_POWER_PLANT_NAME));
        // Each column title is a label, a line break, then its unit in brackets.
        mTvCo2.setText(getString(R.string.I18N_COMMON_CO2) + "\r\n" + getString(R.string.I18N_COMMON_LEFT_BRACKET)
                + getString(R.string.dun) + getString(R.string.I18N_COMMON_RIGHT_BRACKET));
        mTvBus.setText(getString(R.string.I18N_COMMON_VEHICLE_MILEAGE) + "\r\n" + getString(R.string.I18N_COMMON_LEFT_BRACKET)
                + getString(R.string.I18N_COMMON_TEN_THOUSAND_KM) + getString(R.string.I18N_COMMON_RIGHT_BRACKET));
        mTvTree.setText(getString(R.string.I18N_COMMON_TREE) + "\r\n" + getString(R.string.I18N_COMMON_LEFT_BRACKET)
                + getString(R.string.I18N_COMMON_TEN_THOUSAND_TREES) + getString(R.string.I18N_COMMON_RIGHT_BRACKET));
        mTvSo2.setText(getString(R.string.I18N_COMMON_SO2) + "\r\n" + getString(R.string.I18N_COMMON_LEFT_BRACKET)
                + getString(R.string.dun) + getString(R.string.I18N_COMMON_RIGHT_BRACKET));

        mDclSaveEnergy.setDateChooseCallBack(new DateChooseLayout.DateChooseCallBack() {
            @Override
            public void timeChange(int type, Date data) {
                handleTimeData(type, data);
            }
        });
        // 默认选中月界面
        mDclSaveEnergy.uiClickTimeBtn(2);
    }

    private void handleTimeData(int type, Date data) {
        // The spinner starts here on every change; the network call waits for the debounced
        // message.
        benginRefresh();
        mTimeType = type;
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
                // Type 4 sends no date; an unlisted type keeps the old mDate.
                mDate = null;
                break;
        }
        // Rapid changes inside 200 ms collapse into one message carrying the last selection.
        handler.removeMessages(2); // 清除未处理的刷新消息
        handler.sendEmptyMessageDelayed(2, 200); // 延迟200毫秒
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
        // Stays "-1" if the reply cannot be parsed.
        resultCode = "-1";
        try {
            JsonResults<StationPointVo> pageList = JsonTools.convertFromJson(result, new TypeToken<JsonResults<StationPointVo>>() {
            });
            resultCode = pageList.getResult_code();
            // An empty list on page 0 yields one blank StationPointPo; on later pages the empty
            // list is returned.
            if (TpzUtils.isNotEmpty(pageList.getResult_data().getList()))
                children = pageList.getResult_data().getList();
            else if (mCurrentPage == 0)
                children.add(new StationPointPo());
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure on the first page also yields the single blank row.
            if (mCurrentPage == 0)
                children.add(new StationPointPo());
        }
        return children;
    }

    /**
     * 设置缓存Key
     *
     * @return cacheKey
     */
    @Override
    protected String getCacheKeyPrefix() {
        // The key depends on mCatalog, so each catalog value caches separately.
        return CACHE_KEY_PREFIX + mCatalog;
    }


    /**
     * 数据Fragment
     */
    public void getChartFragment() {
        FragmentManager fragmentManager = this.getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(mFlChart.getId(),
                new SaveEnergyChartFragment(activity, activity.ps_id, mTimeType, mDate, date), null);
        // commitAllowingStateLoss lets the swap go through even after the activity has saved its
        // state, and the new chart is lost if that state is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void updateRequestData() {
        mListView.smoothScrollToPosition(0);
        // With the page reset first, the size always works out to PAGE_SIZE and the page to "1".
        mCurrentPage = 0;
        RequestParams params = ParamsFactory.stationsPointReport(null, activity.ps_id, application.getLoginUserInfo().getUser_id(),
                String.valueOf(mTimeType), mDate, String.valueOf((mCurrentPage + 1) * PAGE_SIZE), String.valueOf(1), null, null, null);
        x.http().post(params, listCallback);
    }

    /**
     * 上拉加载
     */
    @Override
    protected void sendRequestData() {
        // Requests page mCurrentPage + 1 of PAGE_SIZE rows, for example page "2" when mCurrentPage
        // is 1.
        RequestParams params = ParamsFactory.stationsPointReport(null, activity.ps_id, application.getLoginUserInfo().getUser_id(),
                String.valueOf(mTimeType), mDate, String.valueOf(PAGE_SIZE), String.valueOf(mCurrentPage + 1), null, null, null);
        x.http().post(params, listCallback);
    }

    /**
     * 刷新前处理数据
     */
    @Override
    protected void beforeRefresh() {
        activity.mTvToolBarCenter.setText(getString(R.string.I18N_COMMON_ENERGY_SAVING));
        // Clearing ps_id before getChartFragment gives the rebuilt chart and later requests a null
        // station id.
        activity.ps_id = null;
        getChartFragment();
    }

    /**
     * 开始刷新UI
     */
    public void benginRefresh() {
        // Starts the spinner only if the layout exists and is not already refreshing.
        if (mSwipeRefreshLayout != null && !mSwipeRefreshLayout.isRefreshing())
            mSwipeRefreshLayout.setRefreshing(true);
    }
    @Override
    public void onResume() {
        super.onResume();
        // 刷新时间控件
        if (mDclSaveEnergy != null)
            mDclSaveEnergy.refreshUI();
        // The org time zone comparison sets the date first; a non-empty station time zone then
        // overrides it with the station comparison.
        if (TimeZoneUtils.compareOrgTimeZone(date)){
            mDclSaveEnergy.setCurrentDate(date, false, SungrowConstants.TIME_ZONE_CHANGE);
        }else {
            mDclSaveEnergy.setCurrentDate(date, false, SungrowConstants.TIME_ZONE_UNCHANGE);
        }
        if(TpzUtils.isNotEmpty(activity.ps_timeZone)){
            if (TimeZoneUtils.comparePsToTimeZone(date, activity.ps_timeZone)){
                mDclSaveEnergy.setCurrentDate(date, false, SungrowConstants.TIME_ZONE_CHANGE);
            }else {
                mDclSaveEnergy.setCurrentDate(date, false, SungrowConstants.TIME_ZONE_UNCHANGE);
            }
        }

    }

    @Override
    public void onDestroyView() {
        // Removes a queued refresh, so the delayed chart swap and request do not run once this
        // fragment's view is gone.
        handler.removeMessages(2); // 清除未处理的刷新消息
        super.onDestroyView();
    }
}
