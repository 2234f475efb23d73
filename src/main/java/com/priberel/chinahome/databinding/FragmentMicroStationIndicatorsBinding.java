/*
 * Declares the handles for the micro station indicator fragment: four views plus one bindable
 * variable, stationDetail. The subclass implements its setter, which records the value and
 * schedules a rebind.
 */
package com.priberel.chinahome.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.priberel.chinahome.station.overview.model.StationDetailModel;
import com.priberel.libhomeplus.widget.KpiBanner;
import com.priberel.libhomeplus.widget.PlantKpiView;

public abstract class FragmentMicroStationIndicatorsBinding extends ViewDataBinding {
  @NonNull
  public final KpiBanner kpiBannerBattery;

  @NonNull
  public final KpiBanner kpiBannerGrid;

  @NonNull
  public final PlantKpiView kpiUsedPower;

  @NonNull
  public final TextView statusText;

  /**
   * It is protected and bindable so the subclass can read it in executeBindings. Outside code
   * changes it only through setStationDetail.
   */
  @Bindable
  protected StationDetailModel stationDetail;

  protected FragmentMicroStationIndicatorsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, KpiBanner kpiBannerBattery, KpiBanner kpiBannerGrid,
      PlantKpiView kpiUsedPower, TextView statusText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.kpiBannerBattery = kpiBannerBattery;
    this.kpiBannerGrid = kpiBannerGrid;
    this.kpiUsedPower = kpiUsedPower;
    this.statusText = statusText;
  }

  public abstract void setStationDetail(
      @Nullable StationDetailModel stationDetail);
}
