/*
 * Turns a layout resource id and its inflated root view into the matching binding object, and
 * turns a root view's tag back into a layout id. getDataBinder first maps the resource id to a
 * small index through layoutIds. It then checks the root's tag against the one tag that layout may
 * carry before it constructs the binding. getLayoutId does the reverse lookup straight from the
 * tag string. The only state is the static table, filled once when the class loads.
 */
package com.priberel.chinahome.station;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.priberel.chinahome.R;
import com.priberel.chinahome.databinding.ActivityStationDetailBindingImpl;
import com.priberel.chinahome.databinding.FragmentMicroStationIndicatorsBindingImpl;
import com.priberel.chinahome.databinding.FragmentMicroStationOverviewBindingImpl;
import com.priberel.chinahome.databinding.FragmentStationBottomBindingImpl;
import com.priberel.chinahome.databinding.FragmentStationCommonBindingImpl;
import com.priberel.chinahome.databinding.FragmentStationIndicatorsBindingImpl;
import com.priberel.chinahome.databinding.FragmentStationOverviewBindingImpl;

/**
 * Binds the layouts of the China station page (the host and its overview) while the module's own
 * mapper, chinahome's DataBinderMapperImpl, stays out of the build: it lists libhomeplus's mapper
 * among its dependencies, which waits on libhomeplus's delete-check and price bindings. The same
 * layouts, tags and binding classes as that mapper.
 */
public class StationBinderMapper extends DataBinderMapper {

    /**
     * Maps each resource id to an index from 1 to 7. SparseIntArray.get gives 0 for an absent key,
     * so 0 stays free to mean the layout is not one of these.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(7);

    static {
        layoutIds.put(R.layout.activity_station_detail, 1);
        layoutIds.put(R.layout.fragment_station_bottom, 2);
        layoutIds.put(R.layout.fragment_station_common, 3);
        layoutIds.put(R.layout.fragment_station_indicators, 4);
        layoutIds.put(R.layout.fragment_station_overview, 5);
        layoutIds.put(R.layout.fragment_micro_station_indicators, 6);
        layoutIds.put(R.layout.fragment_micro_station_overview, 7);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A layout outside the table reads as 0 here and gets null back rather than an exception.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId == 0) {
            return null;
        }
        // Each root of these layouts must carry its tag; a view without one fails here, before any
        // index is matched.
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Each index accepts only its own tag ending in _0. A matching index with any other tag
        // leaves the switch and reaches the IllegalArgumentException below.
        switch (localizedLayoutId) {
            case 1:
                if ("layout/activity_station_detail_0".equals(tag)) {
                    return new ActivityStationDetailBindingImpl(component, view);
                }
                break;
            case 2:
                if ("layout/fragment_station_bottom_0".equals(tag)) {
                    return new FragmentStationBottomBindingImpl(component, view);
                }
                break;
            case 3:
                if ("layout/fragment_station_common_0".equals(tag)) {
                    return new FragmentStationCommonBindingImpl(component, view);
                }
                break;
            case 4:
                if ("layout/fragment_station_indicators_0".equals(tag)) {
                    return new FragmentStationIndicatorsBindingImpl(component, view);
                }
                break;
            case 6:
                if ("layout/fragment_micro_station_indicators_0".equals(tag)) {
                    return new FragmentMicroStationIndicatorsBindingImpl(component, view);
                }
                break;
            case 7:
                if ("layout/fragment_micro_station_overview_0".equals(tag)) {
                    return new FragmentMicroStationOverviewBindingImpl(component, view);
                }
                break;
            // Only index 5 reaches this branch, since the table holds 1 to 7 and every other index
            // has its own case, so it stands for fragment_station_overview.
            default:
                if ("layout/fragment_station_overview_0".equals(tag)) {
                    return new FragmentStationOverviewBindingImpl(component, view);
                }
                break;
        }
        // Reached on a tag that does not belong to the layout, e.g. the id of
        // fragment_station_bottom with tag layout/fragment_station_common_0; the message carries
        // both.
        throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Gives null for any array of root views, so none of these layouts is bound from several
        // roots through this mapper.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag maps to 0 here, while getDataBinder throws on one.
        if (tag == null) {
            return 0;
        }
        // Exact, case-sensitive match; an unknown tag or one with another suffix gives 0.
        switch (tag) {
            case "layout/activity_station_detail_0":
                return R.layout.activity_station_detail;
            case "layout/fragment_station_bottom_0":
                return R.layout.fragment_station_bottom;
            case "layout/fragment_station_common_0":
                return R.layout.fragment_station_common;
            case "layout/fragment_station_indicators_0":
                return R.layout.fragment_station_indicators;
            case "layout/fragment_station_overview_0":
                return R.layout.fragment_station_overview;
            case "layout/fragment_micro_station_indicators_0":
                return R.layout.fragment_micro_station_indicators;
            case "layout/fragment_micro_station_overview_0":
                return R.layout.fragment_micro_station_overview;
            default:
                return 0;
        }
    }

    @Override
    public String convertBrIdToString(int localId) {
        // No binding variable id is turned into a name; every id gives null.
        return null;
    }
}
