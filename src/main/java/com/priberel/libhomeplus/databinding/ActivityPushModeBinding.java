/*
 * Base type for the push-mode screen binding. It exposes eleven views of its layout as public
 * final fields, among them three switches, a swipe-menu list, a font icon, an add row and text
 * labels. The constructor assigns each field once, and ActivityPushModeBindingImpl passes the
 * views in this parameter order.
 */
package com.priberel.libhomeplus.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.priberel.libbase.widget.NestedTitleLayout;
import com.priberel.libbase.widget.TitleLayout;
import com.kyleduo.switchbutton.SwitchButton;
import com.priberel.isolarui.widget.FontIconView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public abstract class ActivityPushModeBinding extends ViewDataBinding {
  @NonNull
  public final TextView emailTitle;

  @NonNull
  public final FontIconView iconLeft;

  @NonNull
  public final LinearLayout llAdd;

  @NonNull
  public final NestedTitleLayout nestedTitleLayout;

  @NonNull
  public final TextView pushContentContent;

  @NonNull
  public final SwipeMenuRecyclerView rvEmailList;

  @NonNull
  public final SwitchButton switchButtonApp;

  @NonNull
  public final SwitchButton switchButtonEmail;

  @NonNull
  public final SwitchButton switchButtonMsgCenter;

  @NonNull
  public final TitleLayout titleLayout;

  @NonNull
  public final TextView tvDesc;

  protected ActivityPushModeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView emailTitle, FontIconView iconLeft, LinearLayout llAdd,
      NestedTitleLayout nestedTitleLayout, TextView pushContentContent,
      SwipeMenuRecyclerView rvEmailList, SwitchButton switchButtonApp,
      SwitchButton switchButtonEmail, SwitchButton switchButtonMsgCenter, TitleLayout titleLayout,
      TextView tvDesc) {
    // ViewDataBinding receives the component, the root and the observable slot count first. The
    // final fields after it must each be assigned here, since no other code can set them.
    super(_bindingComponent, _root, _localFieldCount);
    this.emailTitle = emailTitle;
    this.iconLeft = iconLeft;
    this.llAdd = llAdd;
    this.nestedTitleLayout = nestedTitleLayout;
    this.pushContentContent = pushContentContent;
    this.rvEmailList = rvEmailList;
    this.switchButtonApp = switchButtonApp;
    this.switchButtonEmail = switchButtonEmail;
    this.switchButtonMsgCenter = switchButtonMsgCenter;
    this.titleLayout = titleLayout;
    this.tvDesc = tvDesc;
  }
}
