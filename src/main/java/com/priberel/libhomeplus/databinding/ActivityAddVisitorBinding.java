/*
 * Holds final, non-null references to the thirteen views of a visitor-adding screen, so callers
 * reach each view directly instead of looking it up by id. The concrete subclass in
 * ActivityAddVisitorBindingImpl maps an already inflated root view into an array and passes each
 * element to the constructor here. Every field is set once, during construction. The class
 * declares no bindable variables, so it carries only view references.
 */
package com.priberel.libhomeplus.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.priberel.libbase.widget.TitleLayout;
import com.priberel.libhomeplus.ui.station.config.ps.ConfigPlantTableItemView;
import com.elmelin.widget.BaseButton;
import com.elmelin.widget.BaseTitleView;

public abstract class ActivityAddVisitorBinding extends ViewDataBinding {
  @NonNull
  public final BaseButton btnConfirm;

  @NonNull
  public final TextView btnMore;

  @NonNull
  public final BaseButton iconBack;

  @NonNull
  public final BaseButton iconCancel;

  @NonNull
  public final ConfigPlantTableItemView itemVisitorName;

  @NonNull
  public final ConfigPlantTableItemView itemVisitorPhone;

  @NonNull
  public final FrameLayout mlBottomButton;

  @NonNull
  public final BaseTitleView title;

  @NonNull
  public final TitleLayout titleLayout;

  @NonNull
  public final TextView titleLayoutAddVisitor;

  @NonNull
  public final LinearLayout titleLayoutRecord;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RecyclerView visitorRecordList;

  /**
   * Arguments are matched by position, and several share a type (three BaseButtons, two TextViews,
   * two ConfigPlantTableItemViews). A subclass that swaps two of them still compiles but wires the
   * wrong view to a field.
   */
  protected ActivityAddVisitorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BaseButton btnConfirm, TextView btnMore, BaseButton iconBack, BaseButton iconCancel,
      ConfigPlantTableItemView itemVisitorName, ConfigPlantTableItemView itemVisitorPhone,
      FrameLayout mlBottomButton, BaseTitleView title, TitleLayout titleLayout,
      TextView titleLayoutAddVisitor, LinearLayout titleLayoutRecord, Toolbar toolbar,
      RecyclerView visitorRecordList) {
    // The local field count tells the base class how many observable fields to track; the shown
    // subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConfirm = btnConfirm;
    this.btnMore = btnMore;
    this.iconBack = iconBack;
    this.iconCancel = iconCancel;
    this.itemVisitorName = itemVisitorName;
    this.itemVisitorPhone = itemVisitorPhone;
    this.mlBottomButton = mlBottomButton;
    this.title = title;
    this.titleLayout = titleLayout;
    this.titleLayoutAddVisitor = titleLayoutAddVisitor;
    this.titleLayoutRecord = titleLayoutRecord;
    this.toolbar = toolbar;
    this.visitorRecordList = visitorRecordList;
  }
}
