/*
 * Shows a pager of household chart pages and keeps the chosen page and date in sync between
 * portrait and landscape screens. The pages are an optional live page when a device id is given, a
 * day chart, and bar charts created with the types "2", "3" and "4". onCreate may restore the page
 * index and date from a ChartChangeEvent serialized as JSON, and onViewCreated then binds the
 * views before building the pages. Picking a date moves the pager, refreshes that page, shows the
 * refresh spinner and posts a ChartChangeEvent on EventBus. A KEY_HTTP_FINISH string event hides
 * the spinner again.
 */
package com.priberel.libhomeplus.ui.station.details.chart.household;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.utils.LanguageUtils;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.bean.ChartChangeEvent;
import com.priberel.libhomeplus.ui.station.details.HorizontalStationDetailActivity;
import com.priberel.libhomeplus.ui.station.details.chart.StationChart;
import com.priberel.libhomeplus.widget.DateChooseView;
import com.elmelin.widget.exrecyclerview.swipe.SgSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HouseHoldChartContainerFragment extends Fragment implements StationChart {

    public static final String PS_ID = "ps_id";
    public static final String MQTT_DEVICE_ID = "mqtt_device_id";
    public static final String DATA_TYPE = "data_type";
    public static final String KEY_HTTP_FINISH = "pv_key_http_finish";
    private static final String CURRENT_DATA = "current_data";

    private String mPsId;
    private String mMqttDeviceId;
    private String data;

    private DateChooseView mDateChooseView;
    private ViewPager mViewPager;
    private SgSwipeRefreshLayout mRefreshLayout;
    private List<ChartRefreshable> mFragments;
    /**
     * -1 means no page is chosen yet. intData then replaces it with the day chart's position,
     * which is 0 without a device id and 1 with one.
     */
    private int mIndex = -1;
    private Date mSelectDate;
    private ChartChangeEvent mEvent;

    private View.OnClickListener mOnSwitchScreenClickListener;

    private void initView() {
        mDateChooseView = getView().findViewById(R.id.data_choose);
        mViewPager = getView().findViewById(R.id.vp_charts);
        mRefreshLayout = getView().findViewById(R.id.refresh_layout);
        // Pull-to-refresh is enabled only when the activity requests landscape orientation.
        mRefreshLayout.setRefreshEnabled(requireActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    private void intData() {
        mFragments = new ArrayList<>();
        // The live page is added only for a non-empty device id. It shifts every later page one
        // position right, so a stored index depends on whether a device id was given.
        if (!TextUtils.isEmpty(mMqttDeviceId)) {
            mFragments.add(ChartNowFragment.newInstance(mPsId, mMqttDeviceId));
        }

        // Every chart page shares this listener. In portrait it opens the landscape activity with
        // the current index and date as JSON and an empty device id. Otherwise it posts a BACK
        // event carrying the same state and finishes the activity.
        View.OnClickListener onSwitchScreenClickListener = view -> {
            if (mOnSwitchScreenClickListener != null) {
                mOnSwitchScreenClickListener.onClick(view);
            }
            if (requireActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                ChartChangeEvent event = new ChartChangeEvent();
                event.index = mIndex;
                event.date = mSelectDate;
                HorizontalStationDetailActivity.start(requireActivity(), mPsId, "", JSON.toJSONString(event));
            } else {
                ChartChangeEvent event = new ChartChangeEvent();
                event.index = mIndex;
                event.date = mSelectDate;
                event.type = ChartChangeEvent.TypeEnum.BACK;
                EventBus.getDefault().post(event);
                requireActivity().finish();
            }
        };
        ChartDayFragment chartDayFragment = ChartDayFragment.newInstance(mPsId);
        // Starts from landscape and then takes the host activity's requested orientation, which
        // the pages receive along with the listener.
        int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        if (requireActivity() != null) {
            screenOrientation = requireActivity().getRequestedOrientation();
        }
        mFragments.add(chartDayFragment.setClickVerticalScreen(onSwitchScreenClickListener, screenOrientation));
        mFragments.add(ChartBarFragment.newInstance(mPsId, "2").setSwitchScreenListener(onSwitchScreenClickListener, screenOrientation));
        mFragments.add(ChartBarFragment.newInstance(mPsId, "3").setSwitchScreenListener(onSwitchScreenClickListener, screenOrientation));
        mFragments.add(ChartBarFragment.newInstance(mPsId, "4").setSwitchScreenListener(onSwitchScreenClickListener, screenOrientation));

        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return (Fragment) mFragments.get(position);
            }
        });

        if (!TextUtils.isEmpty(mMqttDeviceId)) {
            // Only when the live page exists does the chooser get the type list "0,1,2,3,4".
            // Otherwise it keeps whatever list it already has.
            mDateChooseView.setDateType("0,1,2,3,4");
        }
        // A limit equal to the page count keeps every page attached, so a refresh sent through
        // mFragments reaches a created fragment.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mDateChooseView.setMinDate(BaseApplication.getInstance().getMinDate());
        mDateChooseView.setChangeDateEnable(true);
        mDateChooseView.refreshUI();
        // The chooser's own current date is used only when no date was restored from the
        // arguments.
        if (mSelectDate == null) {
            mSelectDate = mDateChooseView.getCurrentDate();
        }
        // The last argument is 1 under a right-to-left layout and 0 otherwise.
        mDateChooseView.setCurrentDate(mSelectDate, false, LanguageUtils.isRtl() ? 1 : 0);
        if (mIndex == -1) {
            mIndex = mFragments.indexOf(chartDayFragment);
        }
        mViewPager.setCurrentItem(mIndex);

        mDateChooseView.selectIndex(mIndex);
        mDateChooseView.setDateChooseCallBack((index, tag, currentDate) -> {
            // If neither the date nor the page changed, the callback returns early, which avoids a
            // repeat refresh and a duplicate event.
            if (currentDate.equals(mSelectDate) && index == mViewPager.getCurrentItem()) {
                return;
            }
            mViewPager.setCurrentItem(index);
            mSelectDate = currentDate;
            refreshChart(index, currentDate);
            // A single event object is reused for every post. Its type is PORTRAIT when mType is 0
            // and LANDSCAPE for any other value.
            if (mEvent == null) {
                mEvent = new ChartChangeEvent();
            }
            mEvent.date = currentDate;
            mEvent.index = index;
            mEvent.type = mType == 0 ? ChartChangeEvent.TypeEnum.PORTRAIT : ChartChangeEvent.TypeEnum.LANDSCAPE;
            EventBus.getDefault().post(mEvent);
        });
    }

    /**
     * data is a ChartChangeEvent serialized as JSON and may be null or empty. type 0 marks the
     * portrait instance, and any other value marks the landscape one.
     */
    public static HouseHoldChartContainerFragment newInstance(String psId, String deviceId, String data, int type) {
        HouseHoldChartContainerFragment fragment = new HouseHoldChartContainerFragment();
        Bundle args = new Bundle();
        args.putString(PS_ID, psId);
        args.putString(MQTT_DEVICE_ID, deviceId);
        args.putString(CURRENT_DATA, data);
        args.putInt("screen_type", type);
        fragment.setArguments(args);
        return fragment;
    }

    private int mType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mPsId = getArguments().getString(PS_ID);
            mMqttDeviceId = getArguments().getString(MQTT_DEVICE_ID);
            data = getArguments().getString(CURRENT_DATA);
            mType = getArguments().getInt("screen_type", 0);
            if (!TextUtils.isEmpty(data)) {
                // The restored index and date override the defaults, which intData would otherwise
                // fill in as the day chart and the chooser's current date.
                ChartChangeEvent historyEvent = JSON.parseObject(data, ChartChangeEvent.class);
                mIndex = historyEvent.index;
                mSelectDate = historyEvent.date;
            }
        }
        // Registration here is paired with unregistration in onDetach, so events can arrive before
        // the view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.homeplus_fragment_chart, container, false);
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Subscribe
    public void onEvent(String event) {
        // The null check covers events that arrive before initView has bound the layout.
        if (KEY_HTTP_FINISH.equals(event)) {
            if (mRefreshLayout != null) {
                mRefreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // initView must run first, because intData uses the pager and the date chooser.
        initView();
        intData();
    }

    @Override
    public void refresh() {
        // Only the visible page is refreshed, and it uses the last selected date.
        mFragments.get(mViewPager.getCurrentItem()).refresh(mSelectDate);
    }

    public void setOnSwitchScreenClickListener(View.OnClickListener onSwitchScreenClickListener) {
        mOnSwitchScreenClickListener = onSwitchScreenClickListener;
    }

    /**
     * 横屏返回时同步所选图表和日期
     */
    @Subscribe
    public void onEvent(ChartChangeEvent event) {
        // Only the portrait instance applies a BACK event, which restores the page and date chosen
        // on the landscape screen. Other event types are ignored.
        if (event != null && event.type == ChartChangeEvent.TypeEnum.BACK && mType == 0) {
            mViewPager.setCurrentItem(event.index);
            mDateChooseView.selectIndex(event.index);
            mDateChooseView.setCurrentDate(event.date, false, LanguageUtils.isRtl() ? 1 : 0);
            mSelectDate = event.date;
            refreshChart(event.index, event.date);
        }
    }

    /**
     * Records the index, moves the pager and shows the spinner before asking the page to reload.
     * The spinner stays visible until a KEY_HTTP_FINISH event arrives.
     */
    private void refreshChart(int index, Date date) {
        mIndex = index;
        mViewPager.setCurrentItem(mIndex);
        mRefreshLayout.setRefreshing(true);
        mFragments.get(mIndex).refresh(date);
    }
}
