/*
 * Declares the views of the station indicators layout (a title text, power-created and power-used
 * analysis views, and a KPI view) and one bindable StationDetailModel input. An implementation
 * receives the model through setModel and fills these views from it.
 */
package com.priberel.chinahome.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.priberel.chinahome.station.overview.model.StationDetailModel;
import com.priberel.libhomeplus.ui.station.details.views.PowerCreatedAnalysisView;
import com.priberel.libhomeplus.ui.station.details.views.PowerUsedAnalysisView;
import com.priberel.libhomeplus.widget.PlantKpiView;

public abstract class FragmentStationIndicatorsBinding extends ViewDataBinding {
  protected FragmentStationIndicatorsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView titleText, PowerCreatedAnalysisView createdAnalysisView,
      PowerUsedAnalysisView usedAnalysisView, PlantKpiView kpiView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.createdAnalysisView = createdAnalysisView;
    this.usedAnalysisView = usedAnalysisView;
    this.kpiView = kpiView;
  }

  @NonNull
  public final TextView titleText;

  @NonNull
  public final PowerCreatedAnalysisView createdAnalysisView;

  @NonNull
  public final PowerUsedAnalysisView usedAnalysisView;

  @NonNull
  public final PlantKpiView kpiView;

  /**
   * Protected, so it is set only through setModel; null is allowed.
   */
  @Bindable
  protected StationDetailModel mModel;

  /**
   * The only input this layout accepts; there is no click listener setter, unlike the common and
   * bottom layouts.
   */
  public abstract void setModel(@Nullable StationDetailModel model);
}
