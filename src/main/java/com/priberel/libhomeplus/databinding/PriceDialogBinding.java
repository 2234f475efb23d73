/*
 * Base type for a price dialog binding. It exposes three buttons and a price text view as public
 * final fields, each assigned once in the constructor after ViewDataBinding receives the
 * component, the root and the observable slot count.
 */
package com.priberel.libhomeplus.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.elmelin.widget.BaseButton;

public abstract class PriceDialogBinding extends ViewDataBinding {
  @NonNull
  public final BaseButton firstButton;

  @NonNull
  public final BaseButton secondButton;

  @NonNull
  public final BaseButton thirdButton;

  @NonNull
  public final TextView priceText;

  protected PriceDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BaseButton firstButton, BaseButton secondButton, BaseButton thirdButton, TextView priceText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.priceText = priceText;
  }
}
