/*
 * Feeds a view pager with one station info page per item of the given list, creating each page on
 * first request and caching it. Each page receives three arguments under fixed keys: its position,
 * the page count, and its item serialized to JSON with Gson.
 */
package com.priberel.libsungrow.adapter;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.gson.Gson;
import com.priberel.libsungrow.map.StationInfoFragment;

import java.util.ArrayList;
import java.util.List;

public class StationInfoPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Raw list of the items shown; its size is the page count, and it is read by reference.
     */
    private List  mapInfos;
    private List<androidx.fragment.app.Fragment> fragments;

    public StationInfoPagerAdapter(FragmentManager fm, List clusterItems) {
        super(fm);
        this.mapInfos = clusterItems;
        fragments = new ArrayList<>();
    }

    @Override
    public androidx.fragment.app.Fragment getItem(int position) {
        // The list is padded with empty slots up to the position and filled by position with
        // set(index), so pages may be asked for in any order.
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        if (fragments.get(position) == null) {
            StationInfoFragment fragment = new StationInfoFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_POSITION", position);
            // The count is captured when the page is created, so a cached page keeps the count
            // from that moment.
            bundle.putInt("KEY_COUNT", getCount());
            Gson gson = new Gson();
            String clusterItems = gson.toJson(mapInfos.get(position));
            bundle.putString("KEY_POWER_STATION_PO", clusterItems);
            fragment.setArguments(bundle);
            fragments.set(position, fragment);
        }
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return mapInfos.size();
    }

}
