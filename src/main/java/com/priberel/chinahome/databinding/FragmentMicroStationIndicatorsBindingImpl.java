/*
 * Binds the micro station indicator fragment so that statusText is shown only while the
 * offsetReminder LiveData of the bound StationDetailModel holds true. Setting the model, or a
 * change in that LiveData, sets a bit in mDirtyFlags and requests a rebind. executeBindings then
 * takes and clears the flags under the lock, registers the LiveData it currently reads and updates
 * the visibility. The lock guards only the flags, and the view update happens after it is
 * released.
 */
package com.priberel.chinahome.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.priberel.chinahome.R;
import com.priberel.chinahome.BR;
import com.priberel.chinahome.station.overview.model.StationDetailModel;
import com.priberel.libhomeplus.widget.KpiBanner;
import com.priberel.libhomeplus.widget.PlantKpiView;

public class FragmentMicroStationIndicatorsBindingImpl extends FragmentMicroStationIndicatorsBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Only the three KPI views are found by id. Slot 0 is the root, and slot 1, statusText, has no
    // entry here and is filled by mapBindings through that view's tag, which the constructor then
    // clears.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.kpi_used_power, 2);
    sViewsWithIds.put(R.id.kpi_banner_battery, 3);
    sViewsWithIds.put(R.id.kpi_banner_grid, 4);
  }
  @NonNull
  private final ConstraintLayout mboundView0;

  public FragmentMicroStationIndicatorsBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private FragmentMicroStationIndicatorsBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // The local field count of 1 reserves slot 0 for the observed offsetReminder LiveData.
    super(bindingComponent, root, 1
        , (KpiBanner) bindings[3]
        , (KpiBanner) bindings[4]
        , (PlantKpiView) bindings[2]
        , (TextView) bindings[1]
        );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.statusText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x4 means everything is stale, 0x1 means the LiveData changed and 0x2 means a new
        // stationDetail, so the 0x7 mask in executeBindings reacts to any of the three.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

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
    // The model is set through the variable id BR.viewModel, not a stationDetail id. Any other id
    // is refused with false.
    if (BR.viewModel == variableId) {
      setStationDetail((StationDetailModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setStationDetail(@Nullable StationDetailModel stationDetail) {
    this.stationDetail = stationDetail;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Slot 0 is the LiveData registered in executeBindings. The unchecked cast relies on that
        // slot only ever holding offsetReminder.
        return onChangeDataLiveData((MutableLiveData<Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeDataLiveData(MutableLiveData<Boolean> DataLiveData, int fieldId) {
    // Only a change reported as BR._all sets bit 0x1 and returns true to ask for a rebind. Other
    // field ids are ignored.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copying and zeroing the flags under the lock means a setter that runs during this pass sets
    // fresh bits for the next pass instead of losing them.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    StationDetailModel stationDetail = this.stationDetail;
    LiveData<Boolean> dataLiveData = null;
    Boolean dataLiveDataGet = null;
    boolean androidxDatabindingViewDataBindingSafeUnboxDataLiveData = false;
    int dataLiveDataViewVISIBLEViewGONE = 0;

    if ((dirtyFlags & 0x7L) != 0) {



      if (stationDetail != null) {
        // read stationDetail.offsetReminder
        dataLiveData = stationDetail.getOffsetReminder();
      }
      // This runs even when dataLiveData is null, which keeps slot 0 in step with the current
      // model, so changes to the LiveData it now holds come back through onFieldChange.
      updateLiveDataRegistration(0, dataLiveData);


      if (dataLiveData != null) {
        // read stationDetail.offsetReminder.getValue()
        dataLiveDataGet = dataLiveData.getValue();
      }


      // a missing value counts as false
      androidxDatabindingViewDataBindingSafeUnboxDataLiveData = ViewDataBinding.safeUnbox(dataLiveDataGet);
      if((dirtyFlags & 0x7L) != 0) {
        if(androidxDatabindingViewDataBindingSafeUnboxDataLiveData) {
            dirtyFlags |= 0x10L;
        }
        else {
            dirtyFlags |= 0x8L;
        }
      }
      // For example, a value of true gives View.VISIBLE, while false or no value gives View.GONE.
      dataLiveDataViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxDataLiveData) ? (View.VISIBLE) : (View.GONE));
    }
    if ((dirtyFlags & 0x7L) != 0) {

      this.statusText.setVisibility(dataLiveDataViewVISIBLEViewGONE);
    }
  }
  /**
   * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x4 before any
   * binding runs.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
