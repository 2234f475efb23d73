/*
 * Shows a paged list of PowerMoneyPo rows fetched by the stationsIncomeList request, with a
 * date-chooser header on top of the list. The host PowerinfoActivity holds report_type and ps_id,
 * which this fragment both reads and writes. Choosing a time granularity in the header sets
 * report_type and this fragment's date_id, then restarts paging at the first page. Each request
 * posts those values with the page size and user id, and parseList turns the JSON reply into rows
 * for the base list fragment.
 */
package com.priberel.managerlib.activity.homeitem.powerinfo;

import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.priberel.libsungrow.BaseApplication;
import com.priberel.libsungrow.net.ParamsFactory;
import com.priberel.managerlib.R;
import com.priberel.managerlib.adapter.HomeItemPowerInfoAdapter;
import com.priberel.managerlib.bean.po.PowerMoneyPo;
import com.priberel.managerlib.bean.vo.PowerMoneyVo;
import com.obsato.plug.TpzListFragment;
import com.obsato.plug.ui.dateChooseLayout.DateChooseLayout;
import com.obsato.plug.utils.TpzTimeUtil;
import com.obsato.plug.utils.json.JsonResults;
import com.obsato.plug.utils.json.JsonTools;

import java.util.ArrayList;
import java.util.Date;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 电站数据详情报表页
 */
public class PowerInfoListFragment extends TpzListFragment<PowerMoneyPo> implements DateChooseLayout.DateChooseCallBack{
    public static final String TAG = PowerInfoListFragment.class.getSimpleName();
    /**
     * Set in initMyView by casting the host activity, so this fragment only works inside a
     * PowerinfoActivity.
     */
    private PowerinfoActivity itemActivity;

    //日期控件
    private DateChooseLayout mDlHeadView;
    /**
     * Period sent to the server; filled by handleTimeData as yyyyMM, yyyy or empty depending on
     * granularity.
     */
    private String date_id;
    private static final String CACHE_KEY_PREFIX = "list_PowerInfoItemListFragment_fragment_";

    protected BaseApplication application = BaseApplication.BASE_CTX;

    @Override
    protected void initMyView(View view) {
        super.initMyView(view);
        itemActivity = (PowerinfoActivity) getActivity();
        addHeadView();
        initAction();
    }

    /**
     * Must run after addHeadView, because it configures mDlHeadView, which is only assigned there.
     */
    private void initAction() {
        PAGE_SIZE = 10;
        mListView.setDivider(null);

        // The earliest date the chooser offers comes from the logged-in user's info.
        mDlHeadView.setStartDate(application.getLoginUserInfo().getMinDate());
        // Button 3 matches case 3 of handleTimeData, which is report_type "2" with a yyyy date_id.
        mDlHeadView.uiClickTimeBtn(3);  // 默认是年
    }

    @Override
    protected HomeItemPowerInfoAdapter getListAdapter() {
        return new HomeItemPowerInfoAdapter();
    }

    /**
     * 为当前Fragment,设定cacheldkey的前缀名称
     * @return
     */
    @Override
    protected String getCacheKeyPrefix() {
        // Appending mCatalog keeps cached lists for different catalogs apart.
        return CACHE_KEY_PREFIX + mCatalog;
    }

    @Override
    protected ArrayList<PowerMoneyPo> parseList(String result) {
        ArrayList<PowerMoneyPo> pos = null;
        // Preset so that any parse failure, including a null result or result_data, leaves "-1"
        // and a null list.
        resultCode = "-1";

        try {
            JsonResults<PowerMoneyVo> data = JsonTools.convertFromJson(result, new TypeToken<JsonResults<PowerMoneyVo>>() {
            });    // 错误结果引发异常返回null
            resultCode = data.getResult_code();

            pos = data.getResult_data().getDataList();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pos;
    }

    @Override
    protected void sendRequestData() {
        // The server page number is one more than mCurrentPage, so page 0 here is requested as
        // "1".
        RequestParams params = ParamsFactory.stationsIncomeList(itemActivity.report_type, String.valueOf(PAGE_SIZE),

                String.valueOf(mCurrentPage +1), application.getLoginUserInfo().getUser_id(), date_id,

                itemActivity.ps_id);

        x.http().post(params, listCallback);
    }

    @Override
    protected void updateRequestData() {
        // Position 0 is the date-chooser header added in addHeadView.
        mListView.smoothScrollToPosition(0);
        // Resetting to 0 makes this always request page "1" with the current report_type and
        // date_id.
        mCurrentPage = 0;

        RequestParams params = ParamsFactory.stationsIncomeList(itemActivity.report_type, String.valueOf(PAGE_SIZE),

                String.valueOf(mCurrentPage +1), application.getLoginUserInfo().getUser_id(), date_id,

                itemActivity.ps_id);

        x.http().post(params, listCallback);
    }

    @Override
    public void onRefresh() {
        // Clears the station id the activity shares, so the refreshed request is sent with ps_id
        // null.
        itemActivity.ps_id = null;
        super.onRefresh();
    }

    /**
     * 切换按钮选择时间
     * @param timeType
     * @param date
     */
    @Override
    public void timeChange(int timeType, Date date) {
        handleTimeData(timeType, date);
    }

    /**
     * 处理时间数据
     * @param timeType
     * @param date
     */
    private void handleTimeData(int timeType, Date date) {
        // Shows the spinner before the request that updateRequestData sends below.
        benginRefresh();

        // Mapping: 2 gives report_type "1" with a yyyyMM date_id, 3 gives "2" with yyyy, and 4
        // gives "3" with an empty date_id. Any other value keeps the previous report_type and
        // date_id but still reloads.
        switch (timeType) {
            case 2:
                itemActivity.report_type = "1";

                date_id = TpzTimeUtil.String(date, "yyyyMM");

                break;

            case 3:
                itemActivity.report_type = "2";

                date_id = TpzTimeUtil.String(date, "yyyy");

                break;

            case 4:
                itemActivity.report_type = "3";

                date_id = "" ;

                break;

            default:
                break;
        }

        updateRequestData();
    }

    @Override
    protected void beforeRefresh() {
        // Resets the toolbar title and clears the station filter before a refresh.
        itemActivity.mTvToolBarCenter.setText(this.getString(R.string.I18N_COMMON_TOTAL_ENERGY_YIELD));
        itemActivity.ps_id = null;
    }

    /**
     * 开始刷新
     */
    protected void benginRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
    }

    protected void stopRefresh() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private void addHeadView() {
        // Inflated with a null parent because the list takes it as a header view, not as a child
        // of a container.
        View headView = itemActivity.getLayoutInflater().inflate(R.layout.headview_datechooselayout, null);
        mDlHeadView = (DateChooseLayout) headView.findViewById(R.id.dlHeadView);
        // Registers this fragment, so header selections arrive in timeChange.
        mDlHeadView.setDateChooseCallBack(this);
        mListView.addHeaderView(headView);
    }
}
