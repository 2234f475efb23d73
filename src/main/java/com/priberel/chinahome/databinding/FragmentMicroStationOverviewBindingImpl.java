/*
 * Binds a StationDetailModel and a click listener onto a micro-station overview screen: a
 * swipe-refresh root, an error view, a content container and three nested bindings (common,
 * indicators, bottom). Setters and LiveData change callbacks only set bits in mDirtyFlags and
 * request a rebind. executeBindings later takes and clears those bits, reads the model's LiveData
 * values, and pushes visibility, refreshing state and the refresh listener into views. It then
 * hands the model and listener to the nested bindings and runs their pending bindings.
 * Invalidation, pending checks and the lifecycle owner are passed on to the nested bindings too,
 * so they stay in step with this one.
 */
package com.priberel.chinahome.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.priberel.chinahome.BR;
import com.priberel.chinahome.R;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class FragmentMicroStationOverviewBindingImpl extends FragmentMicroStationOverviewBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The count of 7 matches the view-slot count given to mapBindings. Slot 1, the
        // ConstraintLayout, hosts the three included layouts, which land in slots 3, 4 and 5.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(1,
            new String[] {"fragment_station_common", "fragment_micro_station_indicators", "fragment_station_bottom"},
            new int[] {3, 4, 5},
            new int[] {R.layout.fragment_station_common, R.layout.fragment_micro_station_indicators,
                R.layout.fragment_station_bottom});
        sViewsWithIds = new android.util.SparseIntArray();
        // The banner is found by id rather than by tag and takes slot 6. The casts in the private
        // constructor depend on this slot numbering.
        sViewsWithIds.put(R.id.banner, 6);
    }
    /**
     * Content container from slot 1; executeBindings shows it only while the model's load error is
     * false.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    // dirty flag
    private  long mDirtyFlags = -1L;

    public FragmentMicroStationOverviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Both tables above feed mapBindings, which fills a 7-element array indexed by slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentMicroStationOverviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of observed local fields, ids 0 to 4 in onFieldChange. Slot order
        // here: 6 banner, 2 error view, 5 bottom, 3 common, 4 indicators, 0 swipe-refresh root.
        super(bindingComponent, root, 5
            , (com.priberel.libhomeplus.widget.Banner) bindings[6]
            , (com.priberel.isolarui.widget.EmptyErrorView) bindings[2]
            , (com.priberel.chinahome.databinding.FragmentStationBottomBinding) bindings[5]
            , (com.priberel.chinahome.databinding.FragmentStationCommonBinding) bindings[3]
            , (com.priberel.chinahome.databinding.FragmentMicroStationIndicatorsBinding) bindings[4]
            , (com.elmelin.widget.exrecyclerview.swipe.SgSwipeRefreshLayout) bindings[0]
            );
        // Views found by tag have the tag cleared once they are mapped.
        this.emptyErrorView.setTag(null);
        // Links each included binding to this one as its container before anything is bound.
        setContainedBinding(this.stationBottomBinding);
        setContainedBinding(this.stationCommonBinding);
        setContainedBinding(this.microStationIndicatorsBinding);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView0.setTag(null);
        this.swipeRefreshLayout.setTag(null);
        setRootTag(root);
        // Runs last, after every field is assigned, because it touches the nested binding fields
        // and schedules the first full bind.
        invalidateAll();
    }

    /**
     * Overwrites rather than ORs: any pending bits are replaced by 0x80, which alone makes every
     * group in executeBindings run. The nested bindings are invalidated too, so a full refresh
     * reaches every part of the screen.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x80L;
        }
        stationCommonBinding.invalidateAll();
        microStationIndicatorsBinding.invalidateAll();
        stationBottomBinding.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if this binding has any dirty bit, or if any of the three nested
     * bindings does. Its own flags are checked under the same lock the setters use.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (stationCommonBinding.hasPendingBindings()) {
            return true;
        }
        if (microStationIndicatorsBinding.hasPendingBindings()) {
            return true;
        }
        if (stationBottomBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Routes the model variable id to setStationDetail. Returns false for any other id so the
     * caller knows the variable was not taken. A value of the wrong type fails at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.clickListener == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (BR.model == variableId) {
            setStationDetail((com.priberel.chinahome.station.overview.model.StationDetailModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x20 appears only in the 0xa0 mask, so a new listener causes nothing more than
     * forwarding it to the bottom and common bindings.
     */
    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }
    /**
     * Bit 0x40 is in every group mask, so a new model rereads the refresh listener, load error and
     * refreshing LiveData. It also hands the model to all three nested bindings.
     */
    @Override
    public void setStationDetail(@Nullable com.priberel.chinahome.station.overview.model.StationDetailModel StationDetail) {
        this.stationDetail = StationDetail;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    /**
     * Maps observed local field ids to dirty bits: 0 bottom (0x1), 1 common (0x2), 2 load error
     * (0x4), 3 refreshing (0x8), 4 indicators (0x10). Ids 2 and 3 are registered in
     * executeBindings. Unknown ids return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeStationBottom((com.priberel.chinahome.databinding.FragmentStationBottomBinding) object, fieldId);
            case 1 :
                return onChangeStationCommon((com.priberel.chinahome.databinding.FragmentStationCommonBinding) object, fieldId);
            case 2 :
                return onChangeCollapsedData((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeRefreshData((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeStationIndicators((com.priberel.chinahome.databinding.FragmentMicroStationIndicatorsBinding) object, fieldId);
        }
        return false;
    }
    /**
     * As with the four handlers below, it marks its bit only for a whole-object change (BR._all)
     * and returns true to say the change matters. Any nonzero bit leads to a pass that ends by
     * running the nested bindings.
     */
    private boolean onChangeStationBottom(com.priberel.chinahome.databinding.FragmentStationBottomBinding StationBottom, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStationCommon(com.priberel.chinahome.databinding.FragmentStationCommonBinding StationCommon, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCollapsedData(androidx.lifecycle.MutableLiveData<java.lang.Boolean> CollapsedData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRefreshData(androidx.lifecycle.MutableLiveData<java.lang.Boolean> RefreshData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStationIndicators(com.priberel.chinahome.databinding.FragmentMicroStationIndicatorsBinding StationIndicators, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        stationCommonBinding.setLifecycleOwner(lifecycleOwner);
        microStationIndicatorsBinding.setLifecycleOwner(lifecycleOwner);
        stationBottomBinding.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Flags are copied and zeroed under the lock, so a change arriving mid-bind sets fresh bits
     * for the next pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = this.clickListener;
        int micro_stationVisibleGoneMicro_stationVisible = 0;
        int micro_stationVisibleVisibleMicro_stationVisible = 0;
        com.priberel.chinahome.station.overview.model.StationDetailModel stationDetail = this.stationDetail;
        java.lang.Boolean refreshDataGetValue = null;
        boolean refreshDataSafeUnbox = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> refreshData = null;
        OnRefreshListener streamToObjectModelRefreshListener = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> loadErrorMicro_stationLoadError = null;
        java.lang.Boolean loadErrorMicro_stationLoadErrorGetValue = null;
        boolean loadErrorSafeUnbox = false;

        // 0xcc covers all, model, load error and refreshing, the only bits that need values read
        // from the model.
        if ((dirtyFlags & 0xccL) != 0) {



                if ((dirtyFlags & 0xc0L) != 0) {
                    if (stationDetail != null) {
                        // read model.refreshListener
                        streamToObjectModelRefreshListener = stationDetail.getRefreshListener();
                    }
                }


                // Registering slot 2 observes the current model's loadError. A new model's
                // LiveData replaces the old observation, and null stops observing.
                if ((dirtyFlags & 0xc4L) != 0) {

                        if (stationDetail != null) {
                            // read model.loadError
                            loadErrorMicro_stationLoadError = stationDetail.getLoadError();
                        }
                        updateLiveDataRegistration(2, loadErrorMicro_stationLoadError);


                        if (loadErrorMicro_stationLoadError != null) {
                            // read model.loadError.getValue()
                            loadErrorMicro_stationLoadErrorGetValue = loadErrorMicro_stationLoadError.getValue();
                        }
                        // safeUnbox turns null into false. With no model or no value yet, the
                        // content therefore shows and the error view stays gone.
                        loadErrorSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(loadErrorMicro_stationLoadErrorGetValue);
                    // The branch bits 0x100 to 0x800 are set only in the local copy; mDirtyFlags
                    // is not touched here.
                    if((dirtyFlags & 0xc4L) != 0) {
                        if(loadErrorSafeUnbox) {
                                dirtyFlags |= 0x200L;
                                dirtyFlags |= 0x800L;
                        }
                        else {
                                dirtyFlags |= 0x100L;
                                dirtyFlags |= 0x400L;
                        }
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(model.loadError.getValue()) ? View.VISIBLE : View.GONE
                    micro_stationVisibleGoneMicro_stationVisible = ((androidx.databinding.ViewDataBinding.safeUnbox(loadErrorMicro_stationLoadErrorGetValue)) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read androidx.databinding.ViewDataBinding.safeUnbox(model.loadError.getValue()) ? View.GONE : View.VISIBLE
                    micro_stationVisibleVisibleMicro_stationVisible = ((androidx.databinding.ViewDataBinding.safeUnbox(loadErrorMicro_stationLoadErrorGetValue)) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                }
                // Slot 3 observes the model's refreshing LiveData the same way as slot 2 above. A
                // null value unboxes to false, so the spinner is turned off.
                if ((dirtyFlags & 0xc8L) != 0) {

                        if (stationDetail != null) {
                            // read model.refreshing
                            refreshData = stationDetail.getRefreshing();
                        }
                        updateLiveDataRegistration(3, refreshData);


                        if (refreshData != null) {
                            // read model.refreshing.getValue()
                            refreshDataGetValue = refreshData.getValue();
                        }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(model.refreshing.getValue())
                    refreshDataSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(refreshDataGetValue);
                }
        }
        // The two visibilities are always opposite. For example, loadError true gives the error
        // view VISIBLE and the content container GONE; false gives the reverse.
        if ((dirtyFlags & 0xc4L) != 0) {

            this.emptyErrorView.setVisibility(micro_stationVisibleGoneMicro_stationVisible);
            this.mboundView0.setVisibility(micro_stationVisibleVisibleMicro_stationVisible);
        }
        // 0xa0 is listener or all. The same listener object goes to both nested bindings.
        if ((dirtyFlags & 0xa0L) != 0) {

            this.stationBottomBinding.setClickListener(clickListener);
            this.stationCommonBinding.setClickListener(clickListener);
        }
        // Runs on a model change or full invalidation. With a null model, the nested bindings
        // receive null and the refresh adapter receives a null listener.
        if ((dirtyFlags & 0xc0L) != 0) {

            this.stationBottomBinding.setModel(stationDetail);
            this.stationCommonBinding.setModel(stationDetail);
            this.microStationIndicatorsBinding.setStationDetail(stationDetail);
            com.priberel.libbase.binding.RefreshBindingAdapter.setRefreshListener(this.swipeRefreshLayout, streamToObjectModelRefreshListener);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            this.swipeRefreshLayout.setRefreshing(refreshDataSafeUnbox);
        }
        // Nested bindings run after they have received this pass's model and listener, so they
        // bind the new values in the same frame.
        executeBindingsOn(stationCommonBinding);
        executeBindingsOn(microStationIndicatorsBinding);
        executeBindingsOn(stationBottomBinding);
    }
    /* flag mapping
        flag 0 (0x1L): stationBottom
        flag 1 (0x2L): stationCommon
        flag 2 (0x4L): model.loadError
        flag 3 (0x8L): model.refreshing
        flag 4 (0x10L): stationIndicators
        flag 5 (0x20L): clickListener
        flag 6 (0x40L): stationDetail
        flag 7 (0x80L): all
        flag 8 (0x100L): loadError.getValue() == false
        flag 9 (0x200L): loadError.getValue() == true
        flag 10 (0x400L): loadError.getValue() == false
        flag 11 (0x800L): loadError.getValue() == true
    flag mapping end*/
}
