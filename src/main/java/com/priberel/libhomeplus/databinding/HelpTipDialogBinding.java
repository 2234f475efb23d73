/*
 * Base type for a help-tip dialog binding. It exposes three buttons, two button rows and four text
 * views as public final fields, each set once in the constructor.
 */
package com.priberel.libhomeplus.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.elmelin.widget.BaseButton;

public abstract class HelpTipDialogBinding extends ViewDataBinding {
  @NonNull
  public final BaseButton btnCancel;

  @NonNull
  public final BaseButton btnClose;

  @NonNull
  public final BaseButton btnFeedback;

  @NonNull
  public final LinearLayout llyCancel;

  @NonNull
  public final LinearLayout llyFeedback;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvContentDown;

  @NonNull
  public final TextView tvContentUp;

  @NonNull
  public final TextView tvTitle;

  protected HelpTipDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BaseButton btnCancel, BaseButton btnClose, BaseButton btnFeedback, LinearLayout llyCancel,
      LinearLayout llyFeedback, TextView tvContent, TextView tvContentDown, TextView tvContentUp,
      TextView tvTitle) {
    // Views arrive from HelpTipDialogBindingImpl in this parameter order, which passes 0
    // observable slots.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnClose = btnClose;
    this.btnFeedback = btnFeedback;
    this.llyCancel = llyCancel;
    this.llyFeedback = llyFeedback;
    this.tvContent = tvContent;
    this.tvContentDown = tvContentDown;
    this.tvContentUp = tvContentUp;
    this.tvTitle = tvTitle;
  }
}
