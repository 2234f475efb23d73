package com.priberel.libbase;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.priberel.libbase.databinding.ChartTipDialogBindingImpl;

/**
 * The data binding mapper of this module, which the mappers of chinahome and libhomeplus list
 * among their dependencies. It binds the module's one binding layout, the chart help dialog.
 */
public class DataBinderMapperImpl
    extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {

  private static final String TAG_CHART_TIP_DIALOG = "layout/chart_tip_dialog_0";

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (layoutId == R.layout.chart_tip_dialog) {
      Object tag = view.getTag();
      if (TAG_CHART_TIP_DIALOG.equals(tag)) {
        return new ChartTipDialogBindingImpl(component, view);
      }
      throw new IllegalArgumentException("The tag for chart_tip_dialog is invalid. Received: " + tag);
    }
    return super.getDataBinder(component, view, layoutId);
  }

  @Override
  public int getLayoutId(String tag) {
    if (TAG_CHART_TIP_DIALOG.equals(tag)) {
      return R.layout.chart_tip_dialog;
    }
    return super.getLayoutId(tag);
  }
}
