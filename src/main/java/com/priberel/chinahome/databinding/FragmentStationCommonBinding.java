/*
 * Declares the views of the station common layout: layout sections, icon views, text fields, a tip
 * list, a chart container and dividers. It adds two bindable inputs, a click listener and a
 * StationDetailModel. Views are handed to the constructor once and kept in public final fields, so
 * callers can reach any of them directly. A containing binding supplies the inputs through the two
 * abstract setters on each of its binding passes, and the implementing subclass decides how they
 * reach the views.
 */
package com.priberel.chinahome.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.priberel.chinahome.station.overview.model.StationDetailModel;
import com.priberel.isolarui.widget.FontIconView;

public abstract class FragmentStationCommonBinding extends ViewDataBinding {
  /**
   * Each argument is stored unchanged in the field of the same name. An implementation must pass
   * views in exactly this parameter order, because many share a type and a swapped pair would
   * still compile but bind the wrong view.
   */
  protected FragmentStationCommonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout topLayout, ConstraintLayout summaryLayout, ConstraintLayout warnLayout,
      ConstraintLayout energyLayout, ConstraintLayout statusLayout, FrameLayout chartContainer,
      FontIconView cardOne, FontIconView cardTwo,
      com.priberel.isolarui.widget.FontIconView cardThree,
      FontIconView cardFour, FontIconView statusIcon, FontIconView incomeView,
      FontIconView yieldView, FontIconView revenueView, FontIconView chartView,
      ImageView statusView, LinearLayout footerLayout, RelativeLayout prScaleLayout,
      RelativeLayout tipsView, RecyclerView tipRecyclerView, TextView cardFive, TextView dataFreshTimeView,
      TextView statusText, TextView designCapacityView, TextView currentPowerView, TextView dateText,
      TextView timeText, TextView prScaleView, TextView todayIncomeView, TextView todayEnergyView,
      TextView totalIncomeView, TextView detailText, TextView totalEnergyView, View dividerTop,
      View dividerBottom) {
    // The local field count sets how many observed values the implementation can register.
    super(_bindingComponent, _root, _localFieldCount);
    this.topLayout = topLayout;
    this.summaryLayout = summaryLayout;
    this.warnLayout = warnLayout;
    this.energyLayout = energyLayout;
    this.statusLayout = statusLayout;
    this.chartContainer = chartContainer;
    this.cardOne = cardOne;
    this.cardTwo = cardTwo;
    // cardThree has a different FontIconView class from the other eight icons, so code using this
    // field gets that class's API.
    this.cardThree = cardThree;
    this.cardFour = cardFour;
    this.statusIcon = statusIcon;
    this.incomeView = incomeView;
    this.yieldView = yieldView;
    this.revenueView = revenueView;
    this.chartView = chartView;
    this.statusView = statusView;
    this.footerLayout = footerLayout;
    this.prScaleLayout = prScaleLayout;
    this.tipsView = tipsView;
    this.tipRecyclerView = tipRecyclerView;
    this.cardFive = cardFive;
    this.dataFreshTimeView = dataFreshTimeView;
    this.statusText = statusText;
    this.designCapacityView = designCapacityView;
    this.currentPowerView = currentPowerView;
    this.dateText = dateText;
    this.timeText = timeText;
    this.prScaleView = prScaleView;
    this.todayIncomeView = todayIncomeView;
    this.todayEnergyView = todayEnergyView;
    this.totalIncomeView = totalIncomeView;
    this.detailText = detailText;
    this.totalEnergyView = totalEnergyView;
    this.dividerTop = dividerTop;
    this.dividerBottom = dividerBottom;
  }

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final ConstraintLayout summaryLayout;

  @NonNull
  public final ConstraintLayout warnLayout;

  @NonNull
  public final ConstraintLayout energyLayout;

  @NonNull
  public final ConstraintLayout statusLayout;

  @NonNull
  public final FrameLayout chartContainer;

  @NonNull
  public final FontIconView cardOne;

  @NonNull
  public final FontIconView cardTwo;

  @NonNull
  public final com.priberel.isolarui.widget.FontIconView cardThree;

  @NonNull
  public final FontIconView cardFour;

  @NonNull
  public final FontIconView statusIcon;

  @NonNull
  public final FontIconView incomeView;

  @NonNull
  public final FontIconView yieldView;

  @NonNull
  public final FontIconView revenueView;

  @NonNull
  public final FontIconView chartView;

  @NonNull
  public final ImageView statusView;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final RelativeLayout prScaleLayout;

  @NonNull
  public final RelativeLayout tipsView;

  @NonNull
  public final RecyclerView tipRecyclerView;

  @NonNull
  public final TextView cardFive;

  @NonNull
  public final TextView dataFreshTimeView;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView designCapacityView;

  @NonNull
  public final TextView currentPowerView;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView prScaleView;

  @NonNull
  public final TextView todayIncomeView;

  @NonNull
  public final TextView todayEnergyView;

  @NonNull
  public final TextView totalIncomeView;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView totalEnergyView;

  /**
   * Plain View fields carry no widget type, so only generic View operations are available on the
   * dividers.
   */
  @NonNull
  public final View dividerTop;

  @NonNull
  public final View dividerBottom;

  /**
   * Protected and bindable, so the implementation reads it when binding. Outside code sets it only
   * through setClickListener.
   */
  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * Bindable model input; null is allowed by the setter's annotation.
   */
  @Bindable
  protected StationDetailModel mModel;

  /**
   * The containing binding passes the same listener here that it gives the bottom binding.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  /**
   * Called by the containing binding whenever its model or full invalidation bit is set, including
   * with null.
   */
  public abstract void setModel(@Nullable StationDetailModel model);
}
