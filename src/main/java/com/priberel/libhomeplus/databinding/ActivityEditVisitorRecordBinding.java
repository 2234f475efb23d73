/*
 * Holds final references to eleven views: a search view and its container, a list, an empty-state
 * area with an error text, and a bottom bar with select-all and delete controls.
 * ActivityEditVisitorRecordBindingImpl locates each view in the inflated tree and hands it to the
 * constructor here. No bindable variables are declared.
 */
package com.priberel.libhomeplus.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.priberel.isolarui.widget.BaseButton;
import com.obsato.plug.ui.materialsearchview.MaterialSearchView;
import com.priberel.libbase.widget.NestedTitleLayout;
import com.priberel.libbase.widget.TitleLayout;
import com.elmelin.widget.ExRecyclerView;

public abstract class ActivityEditVisitorRecordBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final BaseButton deleteBtn;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final NestedTitleLayout nestedTitleLayout;

  @NonNull
  public final TextView selectAll;

  /**
   * Typed as plain View, so the view at that id can be of any class.
   */
  @NonNull
  public final View splitLine;

  @NonNull
  public final TitleLayout titleLayout;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final ExRecyclerView visitorRecordList;

  @NonNull
  public final MaterialSearchView visitorSearchView;

  @NonNull
  public final FrameLayout visitorSearchViewLayout;

  /**
   * Two LinearLayouts and two TextViews share types among these parameters. Swapping them by
   * position would compile but assign the wrong view to each field.
   */
  protected ActivityEditVisitorRecordBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout bottomLayout, BaseButton deleteBtn,
      LinearLayout emptyLayout, NestedTitleLayout nestedTitleLayout, TextView selectAll,
      View splitLine, TitleLayout titleLayout, TextView tvError, ExRecyclerView visitorRecordList,
      MaterialSearchView visitorSearchView, FrameLayout visitorSearchViewLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomLayout = bottomLayout;
    this.deleteBtn = deleteBtn;
    this.emptyLayout = emptyLayout;
    this.nestedTitleLayout = nestedTitleLayout;
    this.selectAll = selectAll;
    this.splitLine = splitLine;
    this.titleLayout = titleLayout;
    this.tvError = tvError;
    this.visitorRecordList = visitorRecordList;
    this.visitorSearchView = visitorSearchView;
    this.visitorSearchViewLayout = visitorSearchViewLayout;
  }
}
