/*
 * Routes data binding lookups for this module's seven station layouts. A layout resource id is
 * first turned into a local number from 1 to 7. The root view's tag is then checked against the
 * expected "layout/<name>_0" string, and the matching generated binding class is built.
 * getLayoutId runs the other way, from tag to resource id, and convertBrIdToString turns a
 * bindable variable id into its name. The static tables are filled once and are never changed
 * after that.
 */
package com.priberel.chinahome;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.priberel.chinahome.databinding.ActivityStationDetailBindingImpl;
import com.priberel.chinahome.databinding.FragmentMicroStationIndicatorsBindingImpl;
import com.priberel.chinahome.databinding.FragmentMicroStationOverviewBindingImpl;
import com.priberel.chinahome.databinding.FragmentStationBottomBindingImpl;
import com.priberel.chinahome.databinding.FragmentStationCommonBindingImpl;
import com.priberel.chinahome.databinding.FragmentStationIndicatorsBindingImpl;
import com.priberel.chinahome.databinding.FragmentStationOverviewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Maps each layout resource id to the local case number used by the switch in getDataBinder.
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
   * the layout is not one of these seven.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(7);

  static {
    layoutIds.put(com.priberel.chinahome.R.layout.activity_station_detail, 1);
    layoutIds.put(com.priberel.chinahome.R.layout.fragment_micro_station_indicators, 2);
    layoutIds.put(com.priberel.chinahome.R.layout.fragment_micro_station_overview, 3);
    layoutIds.put(com.priberel.chinahome.R.layout.fragment_station_bottom, 4);
    layoutIds.put(com.priberel.chinahome.R.layout.fragment_station_common, 5);
    layoutIds.put(com.priberel.chinahome.R.layout.fragment_station_indicators, 6);
    layoutIds.put(com.priberel.chinahome.R.layout.fragment_station_overview, 7);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 9 matches the nine mappers added below, one for each library module whose layouts
    // this mapper does not cover itself.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(9);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.priberel.libbase.DataBinderMapperImpl());
    result.add(new com.priberel.libhomeplus.DataBinderMapperImpl());
    result.add(new com.elmelin.module.libwifimodbus.DataBinderMapperImpl());
    result.add(new com.elmelin.module.zxinglib.DataBinderMapperImpl());
    result.add(new com.elmelin.storage.DataBinderMapperImpl());
    result.add(new com.elmelin.wifixmlparam.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.recyclerview.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.fragment_station_bottom yields 4. A layout id from another module
    // yields 0, which skips the whole block, so the method returns null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // If a known layout's root carries no tag, it cannot be matched to a binding, so the method
      // fails with an exception instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the "_0" tag of its own layout. A view whose layout id is right but
      // whose tag differs, such as another layout's tag, throws IllegalArgumentException naming
      // the expected layout and the tag received.
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/activity_station_detail_0".equals(tag)) {
            return new ActivityStationDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_station_detail is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/fragment_micro_station_indicators_0".equals(tag)) {
            return new FragmentMicroStationIndicatorsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_micro_station_indicators is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/fragment_micro_station_overview_0".equals(tag)) {
            return new FragmentMicroStationOverviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_micro_station_overview is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/fragment_station_bottom_0".equals(tag)) {
            return new FragmentStationBottomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_station_bottom is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/fragment_station_common_0".equals(tag)) {
            return new FragmentStationCommonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_station_common is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/fragment_station_indicators_0".equals(tag)) {
            return new FragmentStationIndicatorsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_station_indicators is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/fragment_station_overview_0".equals(tag)) {
            return new FragmentStationOverviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_station_overview is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0. For example, "layout/fragment_station_common_0"
    // gives R.layout.fragment_station_common.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array returns null at once, so views[0] below is always in range. For the
    // seven layouts here, the method only requires the first view to be tagged and still returns
    // null, because this mapper builds none of them from a view array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Any id outside 0 to 3 has no entry, so the SparseArray returns null. "viewModel" and
    // "viewmodel" are separate entries, so the two spellings are two distinct variable ids.
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Each table sits in its own nested class, so it is built on the first use of its lookup method
   * rather than when the mapper class loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "clickListener");
      sKeys.put(2, "viewModel");
      sKeys.put(3, "viewmodel");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * The keys must match the tag strings checked in getDataBinder exactly. A layout added to only
     * one of the two tables would resolve in one direction only.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

    static {
      sKeys.put("layout/activity_station_detail_0", com.priberel.chinahome.R.layout.activity_station_detail);
      sKeys.put("layout/fragment_micro_station_indicators_0", com.priberel.chinahome.R.layout.fragment_micro_station_indicators);
      sKeys.put("layout/fragment_micro_station_overview_0", com.priberel.chinahome.R.layout.fragment_micro_station_overview);
      sKeys.put("layout/fragment_station_bottom_0", com.priberel.chinahome.R.layout.fragment_station_bottom);
      sKeys.put("layout/fragment_station_common_0", com.priberel.chinahome.R.layout.fragment_station_common);
      sKeys.put("layout/fragment_station_indicators_0", com.priberel.chinahome.R.layout.fragment_station_indicators);
      sKeys.put("layout/fragment_station_overview_0", com.priberel.chinahome.R.layout.fragment_station_overview);
    }
  }
}
