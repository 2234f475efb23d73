/*
 * Hosts the map screen as a ViewPager. It always has a standard map page, and adds an order map
 * page when a feature switch is on. When the switch is off, the single page is titled with the
 * user's organisation name instead. Hide/show changes and pause/resume are forwarded to a
 * MapVisibilityListener along with the pager's current page index. That listener is the order map
 * fragment when it exists. A title listener, if one is set before the view is built, receives the
 * pager.
 */
package com.priberel.managerlib.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.BaseFragment;
import com.obsato.plug.adapter.TpzFragmentPagerAdapter;
import com.obsato.plug.bean.FragmentVo;
import com.priberel.libbase.utils.FeatureSwitch;
import com.priberel.managerlib.R;
import com.elmelin.util.resource.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeMapFragment extends BaseFragment {
    private MapTitleListener titleListener;

    private ViewPager viewPager;
    private StandardMapFragment standardMapFragment;
    private OrderMapFragment orderMapFragment;//订货的页面

    private void initView(View rootView) {
        standardMapFragment = new StandardMapFragment();

        viewPager = (ViewPager) rootView.findViewById(R.id.map_view_pager);
        List<FragmentVo> fragmentVoList = new ArrayList<>(2);
        // The order in which pages are added fixes their indices: 0 is the standard map and 1 is
        // the order map. These are the indices the visibility listener receives.
        if (FeatureSwitch.getBoolean("700106101", false)) {
            orderMapFragment = new OrderMapFragment();

            fragmentVoList.add(new FragmentVo(standardMapFragment, ResourceUtils.
                    getString(R.string.I18N_COMMON_STANDARD_MODE), null));//标准模式
            fragmentVoList.add(new FragmentVo(orderMapFragment, ResourceUtils.
                    getString(R.string.I18N_COMMON_RECEIPT), null));//订单地图

        } else {
            fragmentVoList.add(new FragmentVo(standardMapFragment, BaseApplication.getUserInfo()
                    .getOrg_name(), null));
        }
        // With the switch off, orderMapFragment is null, so the listener is set to null and every
        // visibility callback below is skipped.
        setListener(orderMapFragment);
        // The child fragment manager is used because the map pages are nested inside this
        // fragment.
        viewPager.setAdapter(new TpzFragmentPagerAdapter(getChildFragmentManager(), fragmentVoList));
        if (titleListener != null) {
            titleListener.onShowMapTitle(viewPager);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home_map, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //监听器可能尚未设置
        if (listener == null) {
            return;
        }
        // hidden=true maps to onHideMap and false to onShowMap, each given the page currently
        // shown in the pager.
        if (hidden) {
            listener.onHideMap(viewPager.getCurrentItem());
        } else {
            listener.onShowMap(viewPager.getCurrentItem());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // On pause, the hide callback fires only when the user-visible hint is set and the
        // fragment is not hidden.
        if (getUserVisibleHint() && !this.isHidden()) {
            if (listener != null) {
                listener.onHideMap(viewPager.getCurrentItem());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirrors onPause: a show is reported only when the fragment is marked user-visible and is
        // not hidden.
        if (this.getUserVisibleHint() && !this.isHidden()) {
            if (this.listener != null) {
                this.listener.onShowMap(viewPager.getCurrentItem());
            }
        }
    }

    private MapVisibilityListener listener;

    public void setListener(MapVisibilityListener listener) {
        this.listener = listener;
    }

    /**
     * Both methods receive the pager's current page index, not a map object.
     */
    public interface MapVisibilityListener {
        void onHideMap(int map);

        void onShowMap(int map);
    }

    public interface MapTitleListener {

        void onShowMapTitle(ViewPager viewPager);
    }
}
