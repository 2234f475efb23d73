/*
 * Abstract binding for a dialog layout with a confirm button and two text views. The generated
 * subclass finds the views and passes them up, and the class keeps them as final fields for
 * callers to fill and wire.
 */
package com.priberel.libbase.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of the chart help dialog (layout chart_tip_dialog).
 */
public abstract class ChartTipDialogBinding extends ViewDataBinding {
  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final TextView tvPowerTips;

  @NonNull
  public final TextView tvYieldTips;

  /**
   * _localFieldCount is the number of observed fields, and the subclass passes zero.
   */
  protected ChartTipDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnConfirm, TextView tvPowerTips, TextView tvYieldTips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConfirm = btnConfirm;
    this.tvPowerTips = tvPowerTips;
    this.tvYieldTips = tvYieldTips;
  }
}
