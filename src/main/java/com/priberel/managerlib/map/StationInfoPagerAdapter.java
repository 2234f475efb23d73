package com.priberel.managerlib.map;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one StationInfoFragment per station, and the station data goes to each fragment as JSON
 * in its arguments.
 */
public class StationInfoPagerAdapter extends FragmentStatePagerAdapter {

    private List fragments;
    private List stations;

    public StationInfoPagerAdapter(FragmentManager fm, List stations) {
        super(fm);
        this.stations = stations;
        this.fragments = new ArrayList();
    }

    @Override
    public int getCount() {
        return stations.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Fragments may be asked for in any order of position. Slots not yet built are held as
        // null until their page is asked for, while an existing slot returns the fragment
        // already made.
        if (fragments.size() <= position || fragments.get(position) == null) {
            StationInfoFragment fragment = new StationInfoFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_POSITION", position);
            // The total count is fixed into each page when it is created, which matches a list
            // that never changes while the adapter lives.
            bundle.putInt("KEY_COUNT", getCount());
            bundle.putString("KEY_POWER_STATION_PO",
                    JSON.toJSONString(stations.get(position)));
            fragment.setArguments(bundle);
            while (fragments.size() <= position) {
                fragments.add(null);
            }
            fragments.set(position, fragment);
        }

        return (Fragment) fragments.get(position);
    }
}
