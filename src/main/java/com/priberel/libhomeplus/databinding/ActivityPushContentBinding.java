/*
 * Base type for the push-content screen binding: it holds three views of its layout as public
 * final fields, set once by the constructor from views supplied by ActivityPushContentBindingImpl.
 */
package com.priberel.libhomeplus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.priberel.libbase.widget.NestedTitleLayout;
import com.priberel.libbase.widget.TitleLayout;

public abstract class ActivityPushContentBinding extends ViewDataBinding {
  @NonNull
  public final NestedTitleLayout nestedTitleLayout;

  @NonNull
  public final RecyclerView pushContentList;

  @NonNull
  public final TitleLayout titleLayout;

  protected ActivityPushContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NestedTitleLayout nestedTitleLayout, RecyclerView pushContentList, TitleLayout titleLayout) {
    // _localFieldCount tells ViewDataBinding how many observables can be registered; the subclass
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.nestedTitleLayout = nestedTitleLayout;
    this.pushContentList = pushContentList;
    this.titleLayout = titleLayout;
  }
}
