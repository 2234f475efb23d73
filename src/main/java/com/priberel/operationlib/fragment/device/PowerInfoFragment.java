/*
 * Shows a device's power readings for a chosen day, month, year or five-year span as a chart and
 * as a list. The date header's callback stores the period type and date, derives the query range
 * and slot count, then refreshes. sendRequestData posts the matching request, and parseList turns
 * the reply into one bean per slot, filling the three shared string lists that setChartFragment
 * hands to a new chart fragment. timeType (1 to 4) drives titles and ranges, while query_type, set
 * from it just before each request, picks how time stamps are matched. handleTimeData must run
 * before a request, since the range, slot count and date come only from it.
 */
package com.priberel.operationlib.fragment.device;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.priberel.libsungrow.BaseApplication;
import com.priberel.libsungrow.BaseViewPagerListFragment;
import com.priberel.libsungrow.net.ParamsFactory;
import com.priberel.operationlib.R;
import com.priberel.operationlib.adapter.PowerInfoListAdapter;
import com.priberel.operationlib.bean.PowerInfoBean;
import com.obsato.plug.ui.dateChooseLayout.DateChooseLayout;
import com.obsato.plug.utils.TpzDateUtils;
import com.obsato.plug.utils.json.JsonResults;
import com.obsato.plug.utils.json.JsonTools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class PowerInfoFragment extends BaseViewPagerListFragment<PowerInfoBean> {

    private static final String CACHE_KEY_PREFIX = "list_device_powerinfo_fragment_";
    public static final String TAG = PowerInfoFragment.class.getSimpleName();

    protected BaseApplication application;
    /**
     * Chart series filled slot by slot in formatData (labels, first values, second values), always
     * of equal length; they are cleared and refilled on each parse, not reallocated.
     */
    ArrayList<String> listX;
    ArrayList<String> power_list1;
    ArrayList<String> power_list2;

    private FrameLayout mFlChart;
    private TextView mTvCellTitle1, mTvCellTitle2, mTvCellTitle3;
    private LinearLayout mChartTitle;
    private PowerInfoListAdapter mPowerInfoListAdapter;

    /**
     * timeType is 1 day, 2 month, 3 year, 4 five years; query_type is timeType minus one, set in
     * sendRequestData; mSize is the number of slots for the current period.
     */
    private int timeType, query_type, mSize;
    private Date date;
    /**
     * Request range strings built by handleTimeData, in the layout each period type needs.
     */
    private String start_time, end_time;
    public DateChooseLayout mDlHeadView;
    private String mPsKey;


    public PowerInfoFragment() {
        application = BaseApplication.BASE_CTX;
        listX = new ArrayList<>();
        power_list1 = new ArrayList<>();
        power_list2 = new ArrayList<>();
    }

    @Override
    protected String getCacheKeyPrefix() {
        // mCatalog comes from the base class, so each catalog keeps its own cache entry.
        return CACHE_KEY_PREFIX + mCatalog;
    }

    @Override
    protected void loadData() {
        setPageSize(347);
        // The hosting activity must pass ps_key in its intent extras.
        mPsKey = getActivity().getIntent().getExtras().getString("ps_key");
        // Starts in day mode; the header must be added before initAction, which uses its views.
        timeType = 1;
        addHeadView();
        initAction();
    }


    @Override
    protected void onVisible() {
        // The header only exists after loadData, so this can run before it and must skip.
        if (null != mDlHeadView) {
            mDlHeadView.refreshUI();
        }
    }

    @Override
    protected PowerInfoListAdapter getListAdapter() {
        // Kept so parseList can tell the adapter the current period type.
        mPowerInfoListAdapter = new PowerInfoListAdapter();
        return mPowerInfoListAdapter;
    }

    public void setChartFragment() {
        try {
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            PowerInfoChartFragment powerInfoChartFragment = new PowerInfoChartFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("time_type", timeType);
            // date is set only in handleTimeData, so calling this earlier throws a
            // NullPointerException, which the catch swallows and no chart is shown.
            bundle.putLong("Date", date.getTime());
            // These are the fields formatData just filled; replacing the chart fragment on every
            // parse redraws it for the new period.
            bundle.putStringArrayList("listX", listX);
            bundle.putStringArrayList("power_list1", power_list1);
            bundle.putStringArrayList("power_list2", power_list2);
            powerInfoChartFragment.setArguments(bundle);
            transaction.replace(mFlChart.getId(), powerInfoChartFragment, "chartFragment");
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initAction() {

        mListView.setDivider(null);
        mTvCellTitle1.setText(getActivity().getString(R.string.I18N_COMMON_DATE));
        mTvCellTitle2.setText(getActivity().getString(R.string.power_data) + "\r\n" + getActivity().getString(R.string.I18N_COMMON_LEFT_BRACKET) +
                getActivity().getString(R.string.I18N_COMMON_KW_H) + getActivity().getString(R.string.I18N_COMMON_RIGHT_BRACKET));
        mTvCellTitle3.setText(getString(R.string.power) + "\r\n" + getActivity().getString(R.string.I18N_COMMON_LEFT_BRACKET)
                + getActivity().getString(R.string.w) + getActivity().getString(R.string.I18N_COMMON_RIGHT_BRACKET));

        // The logged-in user's minimum date is the chooser's lower bound.
        mDlHeadView.setStartDate(application.getLoginUserInfo().getMinDate());
        mDlHeadView.setDateChooseCallBack(new DateChooseLayout.DateChooseCallBack() {
            @Override
            public void timeChange(int timeType, Date date) {
                // Store the new period first so the refresh sends a request for it.
                handleTimeData(timeType, date);
                onRefresh();
            }
        });

        // Selects the day button to match the initial timeType.
        if (1 == timeType) {
            mDlHeadView.uiClickTimeBtn(1);
        }

        if (2 == timeType) {
            mDlHeadView.uiClickTimeBtn(2);
        } else {
            mDlHeadView.uiClickTimeBtn(1);
        }
    }

    /**
     * 日期选择回调
     *
     * @param timeType
     * @param date
     */
    private void handleTimeData(int timeType, Date date) {
        this.timeType = timeType;
        this.date = date;
        switch (timeType) {
            case 1:
                mTvCellTitle1.setText(getActivity().getString(R.string.I18N_COMMON_TIME));
                String fromatDate = TpzDateUtils.formatDate(date, "yyyyMMdd");
                // Day: hourly slots from the first hour of the chosen day through midnight of the
                // next day, 24 in all; the midnight reading is matched to slot 24 in
                // getPowerInfoBean.
                start_time = fromatDate + "010000";
                end_time = getNextDay(date) + "000000";
                mSize = 24;
                break;
            case 2:
                mTvCellTitle1.setText(getActivity().getString(R.string.I18N_COMMON_DATE));
                fromatDate = TpzDateUtils.formatDate(date, "yyyyMM");
                start_time = fromatDate + "01";
                // Month: first to last day; the slot count is the day part of the end string, so a
                // month ending on its 30th gives 30 slots.
                end_time = getMaxDay(date);
                mSize = Integer.parseInt(end_time.substring(6, 8));
                break;
            case 3:
                mTvCellTitle1.setText(getActivity().getString(R.string.I18N_COMMON_MONTH_SUFFIX));
                fromatDate = TpzDateUtils.formatDate(date, "yyyy");
                // Year: months 01 to 12 in yyyyMM form.
                start_time = fromatDate + "01";
                end_time = fromatDate + "12";
                mSize = 12;
                break;
            case 4:
                mTvCellTitle1.setText(getActivity().getString(R.string.I18N_COMMON_YEAR_ITEM));
                // Five years end at the current year, not the chosen date: if this year is Y, the
                // range is Y-4 to Y and formatData numbers its slots from Y-4.
                fromatDate = TpzDateUtils.formatDate(new Date(), "yyyy");
                start_time = String.valueOf(Integer.parseInt(fromatDate) - 4);
                end_time = fromatDate;
                mSize = 5;
                break;
        }

        // The third column (power in W) is shown only for days, the only mode that fills a second
        // value.
        if (timeType == 1) {
            mTvCellTitle3.setVisibility(View.VISIBLE);
        } else {
            mTvCellTitle3.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the chosen month's last day as yyyyMMdd, whatever day of the month date falls on.
     */
    private String getMaxDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        //获取某个月的最后一天
        c.add(Calendar.MONTH, 1);    //下一个月
        c.set(Calendar.DATE, 1);    //下一个月的第一天
        c.add(Calendar.DATE, -1);    //本月的最后一天
        return TpzDateUtils.formatDate(c.getTime(), "yyyyMMdd");
    }

    /**
     * Returns the day after date as yyyyMMdd; Calendar rolls month and year, so a year's last day
     * gives the next year's first.
     */
    private String getNextDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DATE, 1); //加一天
        return TpzDateUtils.formatDate(c.getTime(), "yyyyMMdd");
    }

    /**
     * 添加头视图
     */
    private void addHeadView() {
        // Inflated against the list without attaching, then added as the list header so chart and
        // column titles scroll with the rows.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.headview_powerinfo, mListView, false);
        mDlHeadView = (DateChooseLayout) headView.findViewById(R.id.dlHeadView);
        mChartTitle = (LinearLayout) headView.findViewById(R.id.chart_title);
        mFlChart = (FrameLayout) headView.findViewById(R.id.flChart);
        mTvCellTitle1 = (TextView) headView.findViewById(R.id.tvTitle1);
        mTvCellTitle2 = (TextView) headView.findViewById(R.id.tvTitle2);
        mTvCellTitle3 = (TextView) headView.findViewById(R.id.tvTitle3);
        mListView.addHeaderView(headView);
    }

    @Override
    protected ArrayList<PowerInfoBean> parseList(String s) {
        ArrayList<PowerInfoBean> PowerInfoBeans = new ArrayList<>();
        // Stays -1 if parsing throws before the reply's code is read.
        resultCode = "-1";
        try {
            //1.解析json
            JsonResults<ArrayList<PowerInfoBean>> data = JsonTools.convertFromJson(s, new TypeToken<JsonResults<ArrayList<PowerInfoBean>>>() {
            });
            resultCode = data.getResult_code();
            // Only a result code of 1 uses the reply's data; any other code is formatted as an
            // empty list, giving placeholder slots and no rows.
            if ("1".equals(resultCode)) {
                PowerInfoBeans = data.getResult_data();
            }
            //2.格式化数据
            PowerInfoBeans = formatData(PowerInfoBeans);
            //处理电量为空情况
            if (PowerInfoBeans.size() == 0) {
                // With no row holding data, the chart titles are hidden and one blank bean keeps
                // the list non-empty.
                mChartTitle.setVisibility(View.GONE);
                PowerInfoBeans.add(new PowerInfoBean());
            }
            //设置mPowerInfoListAdapter的显示类型
            mPowerInfoListAdapter.setTimeType(timeType);
            //设置图表
            setChartFragment();

        } catch (Exception e) {
            // Any failure, such as a time stamp that is not numeric, yields null instead of a
            // partial list.
            PowerInfoBeans = null;
        }
        return PowerInfoBeans;
    }

    private ArrayList<PowerInfoBean> formatData(ArrayList<PowerInfoBean> PowerInfoBeans) {
        listX.clear();
        power_list1.clear();
        power_list2.clear();

        // Slots number from 1 for hours, days and months, and from the first year in five-year
        // mode.
        int start = 1;
        ArrayList<PowerInfoBean> newPowerInfoBeans = new ArrayList<>();
        if (timeType != 4) {
            start = 1;
        } else {
            start = Integer.parseInt(start_time);
        }
        // Every slot goes into the chart series, but only beans not flagged empty go into the
        // list.
        for (int i = start; i < mSize + start; i++) {
            PowerInfoBean newBean = getPowerInfoBean(PowerInfoBeans, i);
            listX.add(newBean.getDataX());
            power_list1.add(newBean.getDataY1());
            power_list2.add(newBean.getDataY2());
            if (!newBean.isEmptyData()) {
                newPowerInfoBeans.add(newBean);
            }
        }
        return newPowerInfoBeans;
    }

    @NonNull
    private PowerInfoBean getPowerInfoBean(ArrayList<PowerInfoBean> PowerInfoBeans, int i) {
        PowerInfoBean newBean = new PowerInfoBean();
        switch (query_type) {
            case 0:
                newBean.setDataX(String.format("%02d:00", i));
                int max = 0;
                for (PowerInfoBean powerInfoBean : PowerInfoBeans) {
                    // Hour digits of the stamp; hour 00 is the next day's midnight and fills the
                    // last slot. Example: stamps for hours 01 to 10 give max 10, so slots 11
                    // onward are flagged empty, while a missing hour 05 stays as a "--" row.
                    int j = Integer.parseInt(powerInfoBean.getTime_stamp().substring(8, 10));
                    if (j == i || (j == 0 && i == mSize)) {
                        newBean.setDataY1(powerInfoBean.getP1());
                        // Day mode is the only one that fills the second value.
                        newBean.setDataY2(powerInfoBean.getP24());
                        return newBean;
                    }
                    max = Math.max(max, j == 0 ? mSize : j);
                }
                if (i > max) {
                    newBean.setEmptyData(true);
                }
                newBean.setDataY1("--");
                newBean.setDataY2("--");
                break;
            case 1:
                newBean.setDataX(String.format("%02d", i));
                max = 0;
                for (PowerInfoBean powerInfoBean : PowerInfoBeans) {
                    // Day-of-month digits of a yyyyMMdd stamp.
                    int j = Integer.parseInt(powerInfoBean.getTime_stamp().substring(6, 8));
                    if (j == i) {
                        newBean.setDataY1(powerInfoBean.get_$2());
                        return newBean;
                    }
                    max = Math.max(max, j);
                }
                if (i > max) {
                    newBean.setEmptyData(true);
                }
                newBean.setDataY1("--");
                break;
            case 2:
                newBean.setDataX(String.format("%02d", i));
                max = 0;
                for (PowerInfoBean powerInfoBean : PowerInfoBeans) {
                    // Month digits of a yyyyMM stamp.
                    int j = Integer.parseInt(powerInfoBean.getTime_stamp().substring(4, 6));
                    if (j == i) {
                        newBean.setDataY1(powerInfoBean.get_$4());
                        return newBean;
                    }
                    max = Math.max(max, j);
                }
                if (i > max) {
                    newBean.setEmptyData(true);
                }
                newBean.setDataY1("--");
                break;
            case 3:
                newBean.setDataX(String.valueOf(i));
                max = 0;
                for (PowerInfoBean powerInfoBean : PowerInfoBeans) {
                    String time_stamp = powerInfoBean.getTime_stamp();
                    // In multi-year mode the whole stamp is the year and is compared with the year
                    // slot.
                    int j = Integer.parseInt(time_stamp);
                    if (j == i) {
                        newBean.setDataY1(powerInfoBean.get_$4());
                        return newBean;
                    }
                    max = Math.max(max, j);
                }
                if (i > max) {
                    newBean.setEmptyData(true);
                }
                newBean.setDataY1("--");
                break;
        }
        return newBean;
    }

    @Override
    protected void sendRequestData() {
        // Must be derived here, since getPowerInfoBean reads query_type while parsing this
        // request's reply.
        query_type = timeType - 1;
        if (timeType == 1) {
            requestData4Day();
        } else {
            requestData4Other();
        }
    }

    /**
     * 请求天数据
     */
    private void requestData4Day() {
        // Day mode asks for minute data of the two points p1 and p24 over the hourly range.
        RequestParams params = ParamsFactory.queryDevicePointMinuteDataList(mPsKey, "p1,p24", start_time, end_time);
        x.http().post(params, listCallback);
    }

    /**
     * 请求 月/年/多年 数据
     */
    private void requestData4Other() {
        // Month mode uses data type 2, year and multi-year use 4; query_type itself is also sent
        // as the last parameter.
        String data_type = "2";
        switch (query_type) {
            case 2:
            case 3:
                data_type = "4";
                break;
        }

        RequestParams params = ParamsFactory.queryDevicePointDayMonthYearDataList(mPsKey, "p1", start_time, end_time, data_type, "0", String.valueOf(query_type));
        x.http().post(params, listCallback);
    }
}
