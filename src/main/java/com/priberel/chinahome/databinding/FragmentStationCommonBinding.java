package com.priberel.chinahome.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.priberel.chinahome.station.overview.model.StationDetailModel;
import com.priberel.isolarui.widget.FontIconView;

/**
 * Base for the common station section. It holds every view of that layout as a public field, plus
 * the click listener and model the layout is bound with.
 */
public abstract class FragmentStationCommonBinding extends ViewDataBinding {
  protected FragmentStationCommonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout topLayout, ConstraintLayout summaryLayout, ConstraintLayout chartLayout,
      ConstraintLayout energyLayout, ConstraintLayout statusLayout, FrameLayout contentFrame,
      FontIconView iconFirst, FontIconView iconSecond,
      com.priberel.isolarui.widget.FontIconView iconThird,
      FontIconView iconFourth, FontIconView iconFifth, FontIconView iconSixth,
      FontIconView iconSeventh, FontIconView iconEighth, FontIconView iconNinth,
      ImageView logoImage, LinearLayout footerLayout, RelativeLayout headerLayout,
      RelativeLayout bannerLayout, RecyclerView itemList, TextView titleText, TextView subtitleText,
      TextView valueText, TextView unitText, TextView labelText, TextView dateText,
      TextView timeText, TextView statusText, TextView amountText, TextView percentText,
      TextView noteText, TextView detailText, TextView footerText, View dividerTop,
      View dividerBottom) {
    // _localFieldCount is how many observables the subclass tracks. The base class sizes its
    // registration table from it.
    super(_bindingComponent, _root, _localFieldCount);
    this.topLayout = topLayout;
    this.summaryLayout = summaryLayout;
    this.chartLayout = chartLayout;
    this.energyLayout = energyLayout;
    this.statusLayout = statusLayout;
    this.contentFrame = contentFrame;
    this.iconFirst = iconFirst;
    this.iconSecond = iconSecond;
    // iconThird has a different FontIconView class from the other eight icons, so code using this
    // field gets that class's API.
    this.iconThird = iconThird;
    this.iconFourth = iconFourth;
    this.iconFifth = iconFifth;
    this.iconSixth = iconSixth;
    this.iconSeventh = iconSeventh;
    this.iconEighth = iconEighth;
    this.iconNinth = iconNinth;
    this.logoImage = logoImage;
    this.footerLayout = footerLayout;
    this.headerLayout = headerLayout;
    this.bannerLayout = bannerLayout;
    this.itemList = itemList;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.valueText = valueText;
    this.unitText = unitText;
    this.labelText = labelText;
    this.dateText = dateText;
    this.timeText = timeText;
    this.statusText = statusText;
    this.amountText = amountText;
    this.percentText = percentText;
    this.noteText = noteText;
    this.detailText = detailText;
    this.footerText = footerText;
    this.dividerTop = dividerTop;
    this.dividerBottom = dividerBottom;
  }

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final ConstraintLayout summaryLayout;

  @NonNull
  public final ConstraintLayout chartLayout;

  @NonNull
  public final ConstraintLayout energyLayout;

  @NonNull
  public final ConstraintLayout statusLayout;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final FontIconView iconFirst;

  @NonNull
  public final FontIconView iconSecond;

  @NonNull
  public final com.priberel.isolarui.widget.FontIconView iconThird;

  @NonNull
  public final FontIconView iconFourth;

  @NonNull
  public final FontIconView iconFifth;

  @NonNull
  public final FontIconView iconSixth;

  @NonNull
  public final FontIconView iconSeventh;

  @NonNull
  public final FontIconView iconEighth;

  @NonNull
  public final FontIconView iconNinth;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final RelativeLayout bannerLayout;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView unitText;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final TextView percentText;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final View dividerTop;

  @NonNull
  public final View dividerBottom;

  /**
   * Bindable, so notifyPropertyChanged with BR.clickListener reaches observers of this binding.
   */
  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * Bindable, so notifyPropertyChanged with BR.model reaches observers of this binding.
   */
  @Bindable
  protected StationDetailModel mModel;

  /**
   * Both setters take null. How the views react is left to the implementing class.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  public abstract void setModel(@Nullable StationDetailModel model);
}
