/*
 * Holds final references to the thirteen views of a settings screen. These include a switch row
 * with a title and a description, an install-power heading with a list below it, a tip text, and a
 * bottom area with a send button. ActivityInverterSystemSettingBindingImpl supplies each view from
 * the mapped layout through the constructor here. No bindable variables exist, so the class only
 * exposes views.
 */
package com.priberel.libhomeplus.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.priberel.libbase.widget.NestedTitleLayout;
import com.priberel.libbase.widget.TitleLayout;
import com.kyleduo.switchbutton.SwitchButton;
import com.elmelin.widget.BaseButton;

public abstract class ActivityInverterSystemSettingBinding extends ViewDataBinding {
  @NonNull
  public final BaseButton btnSend;

  @NonNull
  public final RecyclerView inverterInstallPowerList;

  @NonNull
  public final LinearLayout layoutInstallPowerTitle;

  @NonNull
  public final RelativeLayout layoutThirdSystem;

  @NonNull
  public final NestedTitleLayout nestedTitleLayout;

  @NonNull
  public final TextView pvInstallPowerContent;

  @NonNull
  public final TextView pvInstallPowerTitle;

  @NonNull
  public final LinearLayout superBottomView;

  @NonNull
  public final TextView systemSettingTip;

  @NonNull
  public final TextView thirdSystemDesc;

  @NonNull
  public final SwitchButton thirdSystemSwitch;

  @NonNull
  public final TextView thirdSystemTitle;

  @NonNull
  public final TitleLayout titleLayout;

  /**
   * The five TextViews and the two LinearLayouts share types, so a subclass that passes them out
   * of order still compiles but binds the wrong view. The Impl therefore uses fixed slot indexes
   * per parameter.
   */
  protected ActivityInverterSystemSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, BaseButton btnSend, RecyclerView inverterInstallPowerList,
      LinearLayout layoutInstallPowerTitle, RelativeLayout layoutThirdSystem,
      NestedTitleLayout nestedTitleLayout, TextView pvInstallPowerContent,
      TextView pvInstallPowerTitle, LinearLayout superBottomView, TextView systemSettingTip,
      TextView thirdSystemDesc, SwitchButton thirdSystemSwitch, TextView thirdSystemTitle,
      TitleLayout titleLayout) {
    // The count of locally observed fields goes to the base class; the shown subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSend = btnSend;
    this.inverterInstallPowerList = inverterInstallPowerList;
    this.layoutInstallPowerTitle = layoutInstallPowerTitle;
    this.layoutThirdSystem = layoutThirdSystem;
    this.nestedTitleLayout = nestedTitleLayout;
    this.pvInstallPowerContent = pvInstallPowerContent;
    this.pvInstallPowerTitle = pvInstallPowerTitle;
    this.superBottomView = superBottomView;
    this.systemSettingTip = systemSettingTip;
    this.thirdSystemDesc = thirdSystemDesc;
    this.thirdSystemSwitch = thirdSystemSwitch;
    this.thirdSystemTitle = thirdSystemTitle;
    this.titleLayout = titleLayout;
  }
}
