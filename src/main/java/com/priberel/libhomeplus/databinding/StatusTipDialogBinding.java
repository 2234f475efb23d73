/*
 * Base type for a status tip dialog binding: it holds the close button and the fault, offline and
 * warning text views, and a subclass supplies them.
 */
package com.priberel.libhomeplus.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.elmelin.widget.BaseButton;

public abstract class StatusTipDialogBinding extends ViewDataBinding {
  @NonNull
  public final BaseButton btnClose;

  @NonNull
  public final TextView tvFault;

  @NonNull
  public final TextView tvOffline;

  @NonNull
  public final TextView tvWarn;

  /**
   * The subclass passes the views in the order btnClose, tvFault, tvOffline, tvWarn, so the
   * argument order here must match its casts.
   */
  protected StatusTipDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BaseButton btnClose, TextView tvFault, TextView tvOffline, TextView tvWarn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.tvFault = tvFault;
    this.tvOffline = tvOffline;
    this.tvWarn = tvWarn;
  }
}
