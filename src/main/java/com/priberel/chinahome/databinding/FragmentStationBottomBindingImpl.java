/*
 * Fills the station bottom views from a StationDetailModel and a click listener. The model's
 * psLocation text goes to the label and its hasLocation flag sets the first icon's visibility;
 * both icons get the listener. Setters and LiveData callbacks set bits in mDirtyFlags, and
 * executeBindings reads and clears them to decide which views to update. The two LiveData values
 * are observed as local fields 0 and 1, so a value posted by the model triggers another pass.
 */
package com.priberel.chinahome.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.priberel.chinahome.BR;
import com.priberel.chinahome.station.overview.model.StationDetailModel;

public class FragmentStationBottomBindingImpl extends FragmentStationBottomBinding {
  @Nullable
  private static final IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  // dirty flag
  private  long mDirtyFlags = -1L;

  public FragmentStationBottomBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Four view slots; with no includes or id table, mapBindings locates every view by its tag.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private FragmentStationBottomBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Two observed local fields, the psLocation and hasLocation LiveData. Slot 0 is the root
    // LinearLayout, slot 1 the label, slots 2 and 3 the icons.
    super(bindingComponent, root, 2
    , (com.priberel.isolarui.widget.FontIconView) bindings[2]
    , (com.priberel.isolarui.widget.FontIconView) bindings[3]
    , (android.widget.LinearLayout) bindings[0]
    , (android.widget.TextView) bindings[1]
    );
    this.firstIcon.setTag(null);
    this.secondIcon.setTag(null);
    this.buttonContainer.setTag(null);
    this.labelText.setTag(null);
    setRootTag(root);
    // Called last so the first bind sees every field assigned.
    invalidateAll();
  }

  /**
   * Replaces any pending bits with 0x10, which every mask in executeBindings includes, forcing a
   * full bind.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x10L;
    }
    requestRebind();
  }

  /**
   * Looks only at its own flags; this binding contains no nested bindings.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.clickListener == variableId) {
      setClickListener((View.OnClickListener) variable);
    }
    else if (BR.model == variableId) {
      setModel((StationDetailModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Bit 0x4 falls only in the 0x14 mask, so a listener change just rewires the two icons.
   */
  @Override
  public void setClickListener(@Nullable View.OnClickListener clickListener) {
    this.mClickListener = clickListener;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.clickListener);
    super.requestRebind();
  }

  /**
   * Bit 0x8 is in the 0x19 and 0x1a masks, so a new model rereads and re-observes both LiveData
   * values.
   */
  @Override
  public void setModel(@Nullable StationDetailModel model) {
    this.mModel = model;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(BR.model);
    super.requestRebind();
  }

  /**
   * Local field 0 is psLocation, mapped to bit 0x1; field 1 is hasLocation, mapped to bit 0x2. Any
   * other id is ignored and returns false.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeTitleData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
      case 1 :
        return onChangeVisibleData((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
    }
    return false;
  }
  /**
   * Marks dirty only on a whole-value change (BR._all) and returns true so a rebind is scheduled;
   * the handler below works the same way.
   */
  private boolean onChangeTitleData(androidx.lifecycle.MutableLiveData<java.lang.String> TitleData, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeVisibleData(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VisibleData, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  /**
   * Takes and zeros the flags under the lock, then recomputes only the groups whose bits are set.
   */
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    androidx.lifecycle.MutableLiveData<java.lang.String> titleData = null;
    android.view.View.OnClickListener clickListener = mClickListener;
    java.lang.String titleDataGetValue = null;
    androidx.lifecycle.MutableLiveData<java.lang.Boolean> visibleData = null;
    com.priberel.chinahome.station.overview.model.StationDetailModel model = mModel;
    java.lang.Boolean visibleDataGetValue = null;
    boolean visibleDataSafeUnbox = false;
    int micro_stationVisibleGoneMicro_stationVisible = 0;

    // 0x1b covers both LiveData bits, the model and all; the listener bit alone skips this block.
    if ((dirtyFlags & 0x1bL) != 0) {


      if ((dirtyFlags & 0x19L) != 0) {

          if (model != null) {
            // read model.psLocation
            titleData = model.getPsLocation();
          }
        // Observes the current model's psLocation, dropping any earlier one. Null clears the
        // observation, and the label is then set to null text.
        updateLiveDataRegistration(0, titleData);


        if (titleData != null) {
          // read model.psLocation.getValue()
          titleDataGetValue = titleData.getValue();
        }
      }
      if ((dirtyFlags & 0x1aL) != 0) {

          if (model != null) {
            // read model.hasLocation
            visibleData = model.getHasLocation();
          }
        updateLiveDataRegistration(1, visibleData);


        if (visibleData != null) {
          // read model.hasLocation.getValue()
          visibleDataGetValue = visibleData.getValue();
        }
        // A null or missing value unboxes to false, so the first icon is hidden, for example right
        // after the model is cleared.
        visibleDataSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(visibleDataGetValue);
        // Bits 0x20 and 0x40 go only into the local copy and record which branch was taken.
        if((dirtyFlags & 0x1aL) != 0) {
          if(visibleDataSafeUnbox) {
                  dirtyFlags |= 0x40L;
          }
          else {
                  dirtyFlags |= 0x20L;
          }
        }


        // read androidx.databinding.ViewDataBinding.safeUnbox(model.hasLocation.getValue()) ? View.VISIBLE : View.GONE
        micro_stationVisibleGoneMicro_stationVisible = ((androidx.databinding.ViewDataBinding.safeUnbox(visibleDataGetValue)) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
      }
    }
    // 0x14 is listener or all. Both icons share one listener, which can be null.
    if ((dirtyFlags & 0x14L) != 0) {

      this.firstIcon.setOnClickListener(clickListener);
      this.secondIcon.setOnClickListener(clickListener);
    }
    // Only the first icon's visibility follows hasLocation: true gives VISIBLE, false or null
    // gives GONE.
    if ((dirtyFlags & 0x1aL) != 0) {

      this.firstIcon.setVisibility(micro_stationVisibleGoneMicro_stationVisible);
    }
    // Text is set through the TextViewBindingAdapter with the value read above, which is null when
    // the model or its value is absent.
    if ((dirtyFlags & 0x19L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelText, titleDataGetValue);
    }
  }
  /* flag mapping
      flag 0 (0x1L): model.psLocation
      flag 1 (0x2L): model.hasLocation
      flag 2 (0x4L): clickListener
      flag 3 (0x8L): model
      flag 4 (0x10L): all
      flag 5 (0x20L): hasLocation.getValue() == false
      flag 6 (0x40L): hasLocation.getValue() == true
    flag mapping end*/
}
