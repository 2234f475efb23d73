/*
 * Base type for the price message screen binding: it exposes the title view and holds the
 * PriceMsgDetailViewModel that the subclass binds through the abstract setter.
 */
package com.priberel.libhomeplus.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.priberel.libcreateplant.priceconfig.viewmodel.PriceMsgDetailViewModel;

public abstract class PriceMsgActivityBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvTitle;

  /**
   * Read on each binding pass; setting a new one must go through setViewModel so the dirty bit is
   * raised.
   */
  @Bindable
  protected PriceMsgDetailViewModel viewModel;

  protected PriceMsgActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTitle = tvTitle;
  }

  /**
   * Implementations mark the view model dirty and request a rebind, instead of only storing the
   * value.
   */
  public abstract void setViewModel(@Nullable PriceMsgDetailViewModel viewModel);
}
