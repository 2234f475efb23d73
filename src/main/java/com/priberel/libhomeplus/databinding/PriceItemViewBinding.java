/*
 * Base type for a price row binding: it holds the row's time, unit and value text views, plus the
 * PriceItemViewModel a subclass binds into them.
 */
package com.priberel.libhomeplus.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.priberel.libcreateplant.priceconfig.viewmodel.PriceItemViewModel;

public abstract class PriceItemViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final TextView tvValue;

  /**
   * Set through the subclass setter and read again on each binding pass; it may be null, in which
   * case all three texts are bound as null.
   */
  @Bindable
  protected PriceItemViewModel viewModel;

  /**
   * The local field count tells the parent how many observables the subclass may register.
   */
  protected PriceItemViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvTime, TextView tvUnit, TextView tvValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTime = tvTime;
    this.tvUnit = tvUnit;
    this.tvValue = tvValue;
  }
}
