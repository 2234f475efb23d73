/*
 * Declares the view handles for the station detail screen. There is one public final field per
 * view with an id, filled once by the subclass constructor from the mapped views and never
 * reassigned.
 */
package com.priberel.chinahome.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.flyco.tablayout.SlidingTabLayout;
import com.obsato.plug.ui.materialsearchview.MaterialSearchView;
import com.priberel.libbase.ui.viewpage.SlidingViewPager;
import com.priberel.libbase.widget.TitleLayout;
import com.elmelin.widget.BaseButton;

public abstract class ActivityStationDetailBinding extends ViewDataBinding {
  @NonNull
  public final BaseButton iconBack;

  @NonNull
  public final BaseButton iconCancel;

  @NonNull
  public final MaterialSearchView searchView;

  @NonNull
  public final SlidingTabLayout tabLayoutOverview;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TitleLayout titleLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View separatorView;

  @NonNull
  public final SlidingViewPager viewPager;

  /**
   * _localFieldCount tells the base binding how many observed fields to track, and the subclass
   * passes 0. Each view argument must already be cast to its field's type by the caller.
   */
  protected ActivityStationDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BaseButton iconBack, BaseButton iconCancel, MaterialSearchView searchView,
      SlidingTabLayout tabLayoutOverview, TextView titleText, TitleLayout titleLayout,
      Toolbar toolbar, View separatorView, SlidingViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconBack = iconBack;
    this.iconCancel = iconCancel;
    this.searchView = searchView;
    this.tabLayoutOverview = tabLayoutOverview;
    this.titleText = titleText;
    this.titleLayout = titleLayout;
    this.toolbar = toolbar;
    this.separatorView = separatorView;
    this.viewPager = viewPager;
  }
}
