/*
 * Pager adapter that makes one StationInfoFragment per entry in the given list. Each page gets its
 * index, the total count and its entry as JSON. Built pages are kept in a list by position, so
 * repeated requests for a position get back the same instance.
 */
package com.priberel.operationlib.map;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图上 电站信息 电站icon点击后 显示的电站列表
 * 支持滑动查看
 * 可以根据传入的数据调整展示数据的数量
 */

public class StationInfoPagerAdapter extends FragmentStatePagerAdapter {
    private List mapInfos;
    private List<Fragment> fragments;

    /**
     * The list is kept by reference, and getCount reads its size on each call.
     */
    public StationInfoPagerAdapter(FragmentManager fm, List mapInfos) {
        super(fm);
        this.mapInfos = mapInfos;
        this.fragments = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mapInfos.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Fragments are cached by position, in any order: slots not yet built hold null until
        // their page is asked for.
        if (fragments.size() <= position || fragments.get(position) == null) {
            StationInfoFragment stationInfoFragment = new StationInfoFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(StationInfoFragment.KEY_POSITION, position);
            bundle.putInt(StationInfoFragment.KEY_COUNT, getCount());
            // The entry is turned into JSON here and read back into a MapInfoPo by the page.
            bundle.putString(StationInfoFragment.KEY_POWER_STATION_PO, JSON.toJSONString(mapInfos.get(position)));
            stationInfoFragment.setArguments(bundle);
            // The cache is padded with nulls up to this position so that a later page can be
            // stored before the earlier ones are built.
            while (fragments.size() <= position) {
                fragments.add(null);
            }
            fragments.set(position, stationInfoFragment);
        }

        return fragments.get(position);
    }
}
