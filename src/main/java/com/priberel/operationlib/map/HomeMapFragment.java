/*
 * Hosts the home-screen maps in a ViewPager whose pages depend on a feature switch: a standard-map
 * page always, plus an order-map page when the switch is on. onCreateView inflates the layout and
 * calls initView, which builds the pages, installs the adapter and makes the order map the
 * visibility listener. onHiddenChanged, onPause and onResume then forward show and hide events,
 * tagged with the pager's current page index, to that listener. A title listener must be set
 * before onCreateView runs, because it is told about the pager only once, at the end of initView.
 */
package com.priberel.operationlib.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.BaseFragment;
import com.obsato.plug.adapter.TpzFragmentPagerAdapter;
import com.priberel.libbase.bean.FragmentVo;
import com.priberel.libbase.utils.FeatureSwitch;
import com.priberel.operationlib.R;
import com.elmelin.util.resource.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：首页地图的容器，采用Viewpage作为容器，用来承载多种地图
 */

public class HomeMapFragment extends BaseFragment {
    /**
     * Receives show and hide events; it is null when the order map was never created, and then
     * every visibility callback does nothing.
     */
    private OnMapVisiableChangeListener mapVisiableChangeListener;
    private OnShowMapTitleListener showMapTitleListener;
    private static final String STANDARD_MAP = "standard_map";     //标准模式地图
    private static final String ORDER_MAP = "order_map";           //运维地图

    private ViewPager mMultiMap;
    private StandardMapFragment mStandardMap;
    private OrderMapFragment mOrderMap;

    /**
     * Runs on each onCreateView. Page order follows tagList, so with both maps index 0 is the
     * standard map and index 1 the order map.
     */
    private void initView(View view) {
        mStandardMap = new StandardMapFragment();
        mMultiMap = (ViewPager) view.findViewById(R.id.map_view_pager);
        List<FragmentVo> tagList = new ArrayList<>(2);
        if (FeatureSwitch.isEnabled("700106101", false)) {   //运维模式开关打开时，显示2种地图tab

            mOrderMap = new OrderMapFragment();
            tagList.add(new FragmentVo(mStandardMap, ResourceUtils.getString(R.string.I18N_COMMON_STANDARD_MODE), null));
            tagList.add(new FragmentVo(mOrderMap, ResourceUtils.getString(R.string.I18N_COMMON_RECEIPT), null));
        } else {

            // With a single page the tab title is the organisation name instead of a mode label.
            tagList.add(new FragmentVo(mStandardMap, BaseApplication.getInstance().getOrg_name(), null));
        }
        // Replaces any listener set from outside before this point with the order map, which stays
        // null unless the branch above has assigned it.
        setMapVisiableChangeListener(mOrderMap);
        // Uses the child fragment manager so the page fragments are managed under this fragment.
        TpzFragmentPagerAdapter adapter = new TpzFragmentPagerAdapter(getChildFragmentManager(), tagList);
        mMultiMap.setAdapter(adapter);

        // Fires only if the title listener was set before onCreateView; setting it later does not
        // reach this pager.
        if (showMapTitleListener != null) {
            showMapTitleListener.onShowMapTitle(mMultiMap);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home_map, container, false);
        initView(rootView);
        return rootView;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mapVisiableChangeListener == null) {
            return;
        }
        if (hidden) {
            mapVisiableChangeListener.onHideMap(mMultiMap.getCurrentItem());
        } else {
            mapVisiableChangeListener.onShowMap(mMultiMap.getCurrentItem());
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Hide is reported here only when the user-visible hint is set and the fragment is not
        // hidden.
        if (getUserVisibleHint() && !isHidden()) {
            if (mapVisiableChangeListener != null) {
                mapVisiableChangeListener.onHideMap(mMultiMap.getCurrentItem());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirrors onPause, so a show sent on resume pairs with the hide sent on pause for the same
        // visible, shown fragment.
        if (getUserVisibleHint() && !isHidden()) {
            if (mapVisiableChangeListener != null) {
                mapVisiableChangeListener.onShowMap(mMultiMap.getCurrentItem());
            }
        }
    }

    public void setMapVisiableChangeListener(OnMapVisiableChangeListener mapVisiableChangeListener) {
        this.mapVisiableChangeListener = mapVisiableChangeListener;
    }

    public void setShowMapTitleListener(OnShowMapTitleListener showMapTitleListener) {
        this.showMapTitleListener = showMapTitleListener;
    }

    /**
     * desc ： 地图被隐藏状态改变接口
     *
     */
    public interface OnMapVisiableChangeListener {
        /**
         * position is the ViewPager's current item index at the moment of the event.
         */
        void onShowMap(int position);

        void onHideMap(int position);
    }

    public interface OnShowMapTitleListener {
        void onShowMapTitle(ViewPager multiMap);
    }
}
