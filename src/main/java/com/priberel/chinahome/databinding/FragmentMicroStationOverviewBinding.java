/*
 * Declares the handles for the micro station overview fragment. It embeds three other layouts as
 * nested bindings (bottom, common and indicators) next to a banner, an empty/error view and a
 * swipe-refresh container. Two bindable variables, a click listener and the station model, are set
 * through abstract setters. The static inflate pair inflates
 * R.layout.fragment_micro_station_overview and returns this binding.
 */
package com.priberel.chinahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.priberel.chinahome.R;
import com.priberel.chinahome.station.overview.model.StationDetailModel;
import com.priberel.isolarui.widget.EmptyErrorView;
import com.priberel.libhomeplus.widget.Banner;
import com.elmelin.widget.exrecyclerview.swipe.SgSwipeRefreshLayout;

public abstract class FragmentMicroStationOverviewBinding extends ViewDataBinding {
  @NonNull
  public final Banner banner;

  @NonNull
  public final EmptyErrorView emptyErrorView;

  /**
   * Included layouts are exposed as their own binding objects, so callers reach their views and
   * variables through these fields.
   */
  @NonNull
  public final FragmentStationBottomBinding stationBottomBinding;

  @NonNull
  public final FragmentStationCommonBinding stationCommonBinding;

  @NonNull
  public final FragmentMicroStationIndicatorsBinding microStationIndicatorsBinding;

  @NonNull
  public final SgSwipeRefreshLayout swipeRefreshLayout;

  @Bindable
  protected View.OnClickListener clickListener;

  @Bindable
  protected StationDetailModel stationDetail;

  protected FragmentMicroStationOverviewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Banner banner, EmptyErrorView emptyErrorView,
      FragmentStationBottomBinding stationBottomBinding,
      FragmentStationCommonBinding stationCommonBinding,
      FragmentMicroStationIndicatorsBinding microStationIndicatorsBinding,
      SgSwipeRefreshLayout swipeRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
    this.emptyErrorView = emptyErrorView;
    this.stationBottomBinding = stationBottomBinding;
    this.stationCommonBinding = stationCommonBinding;
    this.microStationIndicatorsBinding = microStationIndicatorsBinding;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  public abstract void setStationDetail(@Nullable StationDetailModel stationDetail);

  @NonNull
  public static FragmentMicroStationOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component, so any binding adapters set there apply to this
    // inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMicroStationOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the inflated view is not added to root, and root only supplies
    // layout parameters. The returned binding holds the inflated view either way.
    return ViewDataBinding.<FragmentMicroStationOverviewBinding>inflateInternal(
        inflater, R.layout.fragment_micro_station_overview, root, attachToRoot, component);
  }
}
