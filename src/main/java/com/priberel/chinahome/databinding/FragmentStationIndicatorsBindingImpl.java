/*
 * Binds the station-indicators layout to a StationDetailModel and shows or hides the title text
 * from the model's offset-reminder LiveData. A new model, a change in that LiveData, or a full
 * invalidation each sets a bit in mDirtyFlags and requests a rebind. executeBindings then takes
 * and clears those bits under the lock, re-reads the LiveData, observes it as local field 0 and
 * applies the visibility.
 */
package com.priberel.chinahome.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.priberel.chinahome.BR;
import com.priberel.chinahome.R;

public class FragmentStationIndicatorsBindingImpl extends FragmentStationIndicatorsBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.yield_kpi_view, 2);
        sViewsWithIds.put(R.id.view_power_created_analysis, 3);
        sViewsWithIds.put(R.id.view_power_used_analysis, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentStationIndicatorsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the size of the bindings array: root, title text and the three views listed in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentStationIndicatorsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the number of locally observed fields. The only one, id 0, is the offset-reminder
        // LiveData routed by onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (com.priberel.libhomeplus.ui.station.details.views.PowerCreatedAnalysisView) bindings[3]
            , (com.priberel.libhomeplus.ui.station.details.views.PowerUsedAnalysisView) bindings[4]
            , (com.priberel.libhomeplus.widget.PlantKpiView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the binding tags that mapping matched. The root gets its own tag from setRootTag.
        this.mboundView0.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones initial flag value with the invalidate-all bit, so the first
        // pass recomputes everything.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. The 0x4 bit alone falls inside the 0x7 mask, so the
                // next pass recomputes the visibility whatever was pending.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first pass, and after any setter or LiveData change
            // until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the model variable belongs to this layout. Any other id returns false, so the
        // caller can tell it was not accepted.
        if (BR.model == variableId) {
            setModel((com.priberel.chinahome.station.overview.model.StationDetailModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.priberel.chinahome.station.overview.model.StationDetailModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVisibleLiveData((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVisibleLiveData(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VisibleLiveData, int fieldId) {
        // Only BR._all marks the binding dirty. Other field ids return false and change nothing.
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
        synchronized(this) {
            // Taking and zeroing the flags in one locked step means a change that arrives mid-pass
            // sets fresh bits for another pass and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.Boolean> visibleLiveData = null;
        boolean visibleLiveDataGetValue = false;
        int dataVisibleViewVISIBLEViewGONE = 0;
        com.priberel.chinahome.station.overview.model.StationDetailModel model = mModel;

        // Any of the three bits forces recomputation. For example, setModel leaves 0x2, and 0x2 &
        // 0x7 = 0x2, so this branch runs.
        if ((dirtyFlags & 0x7L) != 0) {



                if (model != null) {
                    // read model.getOffsetReminder()
                    visibleLiveData = model.getOffsetReminder();
                }
                // Re-registering on every pass keeps field 0 on the current model's LiveData, so
                // replacing the model moves the observation too.
                updateLiveDataRegistration(0, visibleLiveData);


                if (visibleLiveData != null) {
                    // read visibleLiveData.getValue()
                    visibleLiveDataGetValue = safeUnbox(visibleLiveData.getValue());
                }
            if((dirtyFlags & 0x7L) != 0) {
                if(visibleLiveDataGetValue) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read visibleLiveData.getValue() ? View.VISIBLE : View.GONE
                dataVisibleViewVISIBLEViewGONE = ((visibleLiveDataGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.titleText.setVisibility(dataVisibleViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: live data of the model changed
        0x2L: model
        0x4L: invalidate all
        0x8L / 0x10L: live data value false / true
    flag mapping end*/
}
