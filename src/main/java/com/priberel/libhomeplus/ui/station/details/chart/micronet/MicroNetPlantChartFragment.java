/*
 * Hosts the plant's energy charts: a date picker above a non-swiping pager of four pages, one day
 * line chart and three bar charts for month, year and total. Picking a date or page moves the
 * pager, asks the presenter for that page's data, and posts a MicroChartEvent on EventBus. The
 * presenter answers through the view methods here; each one posts its work to the UI thread and
 * forwards it to the page at the matching list index. The fragment runs in portrait (screen type
 * 0) or landscape (1). A landscape copy is built from a serialized event and sends the user back
 * by finishing its activity.
 */
package com.priberel.libhomeplus.ui.station.details.chart.micronet;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.LineDataSet;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.utils.LanguageUtils;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.base.mvp.BasePresenter;
import com.priberel.libhomeplus.base.mvp.MvpBaseFragment;
import com.priberel.libhomeplus.bean.ChartChangeEvent;
import com.priberel.libhomeplus.bean.MicroChartEvent;
import com.priberel.libhomeplus.ui.station.details.HorizontalStationDetailActivity;
import com.priberel.libhomeplus.ui.station.details.chart.StationChart;
import com.priberel.libhomeplus.ui.station.details.micronet.MicroNetPlantDetailFragment;
import com.priberel.libhomeplus.widget.DateChooseView;
import com.elmelin.util.common.DateUtil;
import com.elmelin.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;

public class MicroNetPlantChartFragment extends MvpBaseFragment implements IMicroNetChartView, StationChart {
    /**
     * Pages in pager order: 0 day, 1 month, 2 year, 3 total. The list is filled once in
     * initAllMembersView, and every index lookup in the callbacks relies on this order.
     */
    private List<Fragment> mFragments = new ArrayList<>(4);

    private MicroNetChartPresenter mPresenter;
    private String mPsId;
    private DateChooseView mDataChoose;
    private NoScrollViewPager mViewPager;
    private final static String TAG = "MicroNetPlantChartFragm";
    private ProgressBar mProgressBar;
    /**
     * Whether on-grid data is requested; it comes from the arguments or from the restored event.
     */
    private boolean isOnGrid;
    /**
     * Parsed from the "data_string" argument when this screen is opened from another one; it is
     * then reused for every post from the date picker.
     */
    private MicroChartEvent mEvent;
    /**
     * 0 for portrait, 1 for landscape. It decides the posted event type, whether BACK events are
     * handled, and how the first tab is chosen.
     */
    private int mScreenType;
    /**
     * Current page and date. The switch-screen click and BACK events carry them between the two
     * screens.
     */
    private int mIndex = 0;
    private Date mDate = new Date();
    private View.OnClickListener mOnSwitchScreenClickListener;

    /**
     * Creates the fragment without a saved event, so it starts on the day page with the current
     * date.
     */
    public static MicroNetPlantChartFragment newInstance(String psId, int screenType, boolean isOnGrid) {
        MicroNetPlantChartFragment fragment = new MicroNetPlantChartFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ps_id", psId);
        bundle.putInt("screen_type", screenType);
        bundle.putBoolean("on_grid", isOnGrid);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Creates the fragment from a serialized MicroChartEvent; onCreate takes its page, date and
     * on-grid flag.
     */
    public static MicroNetPlantChartFragment newInstance(String psId, String strEvent, int screenType) {
        MicroNetPlantChartFragment fragment = new MicroNetPlantChartFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ps_id", psId);
        bundle.putString("data_string", strEvent);
        bundle.putInt("screen_type", screenType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_micro_net_plant_chart;
    }

    /**
     * Formats the picker's date for its current type: yyyyMMdd for day, yyyyMM for month and yyyy
     * for year. Any other type, total included, gives an empty string.
     */
    public String getDataId() {
        switch (DateChooseView.DateType.getValue(mDataChoose.getCurrentDateType())) {
            case BTN_DAY:
                return DateUtil.formatDate(mDataChoose.getCurrentDate(), "yyyyMMdd");
            case BTN_MONTH:
                return DateUtil.formatDate(mDataChoose.getCurrentDate(), "yyyyMM");
            case BTN_YEAR:
                return DateUtil.formatDate(mDataChoose.getCurrentDate(), "yyyy");
        }
        return "";
    }

    @Override
    public BasePresenter getPresenter() {
        return mPresenter;
    }

    /**
     * The visibility change is posted to the UI thread because the presenter may call this from
     * another thread.
     */
    @Override
    public void hideLoadingChart() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mViewPager.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Sets the picker's minimum and start date, wires its change callback, then builds the four
     * pages and attaches them to the pager.
     */
    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        mDataChoose = (DateChooseView) mRootView.findViewById(R.id.data_choose);
        mDataChoose.setMinDate(BaseApplication.getInstance().getMinDate());
        // The last argument is 1 for right-to-left layouts and 0 otherwise.
        mDataChoose.setCurrentDate(mDate, false, LanguageUtils.isRightToLeft() ? 1 : 0);
        mDataChoose.setDateChooseCallBack(new DateChooseView.DateChooseCallBack() {
            @Override
            public void timeChange(final int type, final int position, final Date date) {
                // The tag holds the last date handled, so picking the same date on the page
                // already shown does nothing.
                if (date.equals(mDataChoose.getTag())) {
                    if (type == mViewPager.getCurrentItem()) {
                        return;
                    }
                }

                mDataChoose.setTag(date);
                mIndex = type;
                mDate = date;
                mViewPager.setCurrentItem(type);
                getChartDataByType(type);
                if (mEvent == null) {
                    mEvent = new MicroChartEvent();
                }
                mEvent.date = date;
                mEvent.index = type;
                // Portrait when mScreenType is 0, landscape for any other value.
                mEvent.type = mScreenType == 0 ? ChartChangeEvent.TypeEnum.PORTRAIT : ChartChangeEvent.TypeEnum.LANDSCAPE;
                mEvent.setOnGrid(isOnGrid);
                EventBus.getDefault().post(mEvent);
            }
        });
        mViewPager = (NoScrollViewPager) mRootView.findViewById(R.id.vp_charts);

        // Shared by every page's size icon. It calls the outer listener first. In portrait it then
        // opens the landscape activity with the current page and date as JSON; otherwise it
        // finishes the activity.
        View.OnClickListener clickSwitchScreen = v -> {
            if (mOnSwitchScreenClickListener != null) {
                mOnSwitchScreenClickListener.onClick(v);
            }
            if (requireActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                ChartChangeEvent event = new ChartChangeEvent();
                event.index = mIndex;
                event.date = mDate;
                HorizontalStationDetailActivity.start(requireActivity(), mPsId, "", JSON.toJSONString(event));
            } else {
                requireActivity().finish();
            }
        };
        // The day page goes first so that index 0 matches type 0 in getChartDataByType; each bar
        // page receives its date type value.
        mFragments.add(MicroNetDayChartFragment.getInstance(5).setClickVerticalScreen(clickSwitchScreen));
        mFragments.add(MicroNetBarChartFragment.getInstance(DateChooseView.DateType.BTN_MONTH.getIntValue()).setClickVerticalScreen(clickSwitchScreen));
        mFragments.add(MicroNetBarChartFragment.getInstance(DateChooseView.DateType.BTN_YEAR.getIntValue()).setClickVerticalScreen(clickSwitchScreen));
        mFragments.add(MicroNetBarChartFragment.getInstance(DateChooseView.DateType.BTN_TOTAL.getIntValue()).setClickVerticalScreen(clickSwitchScreen));

        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }
        });
        // Keeps every page loaded, so callbacks for pages not shown can still update them.
        mViewPager.setOffscreenPageLimit(mFragments.size());
    }

    @Override
    public void initPresenter() {
        mPresenter = new MicroNetChartPresenter();
    }

    @Override
    public void onAttach(@NonNull @NotNull Context context) {
        super.onAttach(context);
    }

    /**
     * Reads the arguments. A non-empty "data_string" overrides the on-grid flag, page and date
     * with the parsed event. Registration on EventBus happens here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mPsId = getArguments().getString("ps_id");
            isOnGrid = getArguments().getBoolean("on_grid");
            String event = getArguments().getString("data_string");
            mScreenType = getArguments().getInt("screen_type", 0);
            if (!TextUtils.isEmpty(event)) {
                mEvent = JSON.parseObject(event, MicroChartEvent.class);
                isOnGrid = mEvent.isOnGrid();
                mIndex = mEvent.index;
                mDate = mEvent.date;
            }
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Subscribe
    public void onEvent(ChartChangeEvent event) {
        // Null events are ignored.
        if (event == null) {
            return;
        }
        if (event.type == ChartChangeEvent.TypeEnum.BACK) {
            // Only the portrait screen reacts to a BACK event. It restores the page, tag and date
            // from the event.
            if (mScreenType == 0) {
                mDataChoose.selectIndex(event.index);
                mDataChoose.setTag(event.date);
                mIndex = event.index;
                mDate = event.date;
                mDataChoose.setCurrentDate(mDate, false, LanguageUtils.isRightToLeft() ? 1 : 0);
                mViewPager.setCurrentItem(event.index);
                showLoadingChart();
                getChartDataByType(event.index);
            }
        }
    }

    @Override
    public void refresh() {
    }

    /**
     * Page 0 loads the day line data; other pages load bar data with the picker's time type for
     * that page. Both use getDataId, so the picker's date must already be current.
     */
    private void getChartDataByType(int type) {
        if (type == 0) {
            mPresenter.getDayChartData(mPsId, getDataId(), isOnGrid);
        } else {
            mPresenter.getBarChartData(mPsId, mDataChoose.getTimeType(type), getDataId(), isOnGrid);
        }
    }

    /**
     * Landscape always selects its starting tab; portrait does so only when it is nested in
     * MicroNetPlantDetailFragment.
     */
    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mScreenType == 1) {
            initCurrentTab();
        } else if (mScreenType == 0) {
            if (getParentFragment() != null) {
                if (getParentFragment() instanceof MicroNetPlantDetailFragment) {
                    initCurrentTab();
                }
            }
        }
    }

    /**
     * With a restored event, the pager goes to the event's page and the picker to mIndex, which
     * onCreate set to the same value; otherwise both start on page 0.
     */
    private void initCurrentTab() {
        if (mEvent != null) {
            mViewPager.setCurrentItem(mEvent.index);
            mDataChoose.selectIndex(mIndex);
        } else {
            mViewPager.setCurrentItem(0);
            mDataChoose.selectIndex(0);
        }
        mDataChoose.setCurrentDate(mDate, true, LanguageUtils.isRightToLeft() ? 1 : 0);
    }

    /**
     * The bar page for a type sits at type - 1. For example, type 3 updates list index 2, the year
     * page.
     */
    @Override
    public void setBarChartYAxisUnit(final int type, final String unit) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((MicroNetBarChartFragment) mFragments.get(type - 1)).setChartUnit(unit);
            }
        });
    }

    /**
     * The day line page is always index 0.
     */
    @Override
    public void setLineChartYAxisUnit(final String unit) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((MicroNetDayChartFragment) mFragments.get(0)).setChartUnit(unit);
            }
        });
    }

    /**
     * 切换屏幕的点击事件
     */
    public void setOnSwitchScreenClickListener(View.OnClickListener onSwitchScreenClickListener) {
        mOnSwitchScreenClickListener = onSwitchScreenClickListener;
    }

    /**
     * Only the total page, at index 3, takes its x labels from the presenter.
     */
    @Override
    public void setTotalXLabels(final List<String> xLabels) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((MicroNetBarChartFragment) mFragments.get(3)).setTotalXLables(xLabels);
            }
        });
    }

    @Override
    public void showLoadingChart() {
        // Hides the whole pager until hideLoadingChart shows it again.
        mViewPager.setVisibility(View.GONE);
    }

    /**
     * Day clears the line page; month, year and total clear page type - 1; any other type does
     * nothing.
     */
    @Override
    public void showNotDataChart(final int type) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (DateChooseView.DateType.getValue(type)) {
                    case BTN_DAY:
                        ((MicroNetDayChartFragment) mFragments.get(0)).showNotDataChart();
                        break;
                    case BTN_MONTH:
                    case BTN_YEAR:
                    case BTN_TOTAL:
                        ((MicroNetBarChartFragment) mFragments.get(type - 1)).showNotDataChart();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * The picker's current date is passed along with the bar data.
     */
    @Override
    public void updateBarChart(final int type, final BarDataSet... data) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((MicroNetBarChartFragment) mFragments.get(type - 1)).refreshChart(mDataChoose.getCurrentDate(), data);
            }
        });
    }

    /**
     * The picker's current date is passed along with the line data.
     */
    @Override
    public void updateDayChart(final LineDataSet... data) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((MicroNetDayChartFragment) mFragments.get(0)).refreshChart(mDataChoose.getCurrentDate(), data);
            }
        });
    }
}
