/*
 * Holds final references to nine views for a verification-code screen, plus a model property,
 * which is the only layout variable among these classes. The @Bindable annotation gives the
 * property an id the data binding framework can notify on. Subclasses receive the model through
 * setModel.
 */
package com.priberel.libhomeplus.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.priberel.libhomeplus.logic.PsDeleteVarifyModel;
import com.elmelin.widget.BaseButton;
import com.elmelin.widget.BaseTitleView;

public abstract class ActivityPsDeleteVarifyBinding extends ViewDataBinding {
  @NonNull
  public final BaseButton btnCancel;

  @NonNull
  public final BaseButton btnConfirm;

  @NonNull
  public final BaseButton btnSendCode;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final TextView tvCountdown;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final BaseTitleView titleView;

  @NonNull
  public final Toolbar toolbar;

  @Bindable
  protected PsDeleteVarifyModel model;

  /**
   * The parameter order differs from the field order: tvPhone comes first and etCode last. A
   * subclass must follow this list, not the field declarations.
   */
  protected ActivityPsDeleteVarifyBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvPhone, BaseButton btnConfirm, BaseButton btnCancel,
      BaseButton btnSendCode, BaseTitleView titleView, Toolbar toolbar, TextView tvTitle,
      TextView tvCountdown, EditText etCode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.btnSendCode = btnSendCode;
    this.etCode = etCode;
    this.titleView = titleView;
    this.toolbar = toolbar;
    this.tvCountdown = tvCountdown;
    this.tvPhone = tvPhone;
    this.tvTitle = tvTitle;
  }

  public abstract void setModel(@Nullable PsDeleteVarifyModel model);
}
