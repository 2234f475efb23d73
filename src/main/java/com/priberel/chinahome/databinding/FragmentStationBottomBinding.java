/*
 * Declares the views of the station bottom layout (two icon views, a button container and a label)
 * and the two bindable inputs, a click listener and a StationDetailModel. The implementation
 * applies the model's location text and flag to these views and puts the listener on the icons.
 */
package com.priberel.chinahome.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.priberel.chinahome.station.overview.model.StationDetailModel;
import com.priberel.isolarui.widget.FontIconView;

public abstract class FragmentStationBottomBinding extends ViewDataBinding {
  protected FragmentStationBottomBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FontIconView firstIcon, FontIconView secondIcon, LinearLayout buttonContainer,
      TextView labelText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.buttonContainer = buttonContainer;
    this.labelText = labelText;
  }

  @NonNull
  public final FontIconView firstIcon;

  @NonNull
  public final FontIconView secondIcon;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final TextView labelText;

  /**
   * Held in a field the subclass reads during binding; it is written only through
   * setClickListener.
   */
  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * May be null; binding then treats the location text as null and the flag as false.
   */
  @Bindable
  protected StationDetailModel mModel;

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  public abstract void setModel(@Nullable StationDetailModel model);
}
