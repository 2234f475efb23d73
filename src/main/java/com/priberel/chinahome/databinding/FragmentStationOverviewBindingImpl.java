/*
 * Binds the station overview screen. It passes the click listener and StationDetailModel down to
 * three included child bindings, connects the model's refresh listener and refreshing state to the
 * swipe-refresh layout, and switches between the content layout and the error view from the
 * model's loadError LiveData. Setters, LiveData changes and child changes each set a bit in
 * mDirtyFlags. executeBindings takes those bits under the lock, recomputes only the groups whose
 * mask meets them, then runs the children's pending bindings. The children share this binding's
 * lifecycle owner, invalidation and pending checks.
 */
package com.priberel.chinahome.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.priberel.chinahome.BR;
import com.priberel.chinahome.R;

public class FragmentStationOverviewBindingImpl extends FragmentStationOverviewBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Seven binding slots. The three includes sit inside view 1, the content ConstraintLayout,
        // and take slots 3, 4 and 5 in the order common, indicators, bottom.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(1,
                new String[]{"fragment_station_common", "fragment_station_indicators",
                        "fragment_station_bottom"},
                new int[]{3, 4, 5},
                new int[]{R.layout.fragment_station_common, R.layout.fragment_station_indicators,
                        R.layout.fragment_station_bottom});
        sViewsWithIds = new android.util.SparseIntArray();
        // The banner is found by id at slot 6. Slots 0 (the swipe-refresh root), 1 (the content
        // layout) and 2 (the error view) are found by their binding tags.
        sViewsWithIds.put(R.id.banner, 6);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentStationOverviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private FragmentStationOverviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field ids 0 to 4 are the bottom binding, the common binding, the loadError
        // LiveData, the refreshing LiveData and the indicators binding, as in onFieldChange; hence
        // the count 5.
        super(bindingComponent, root, 5
                , (com.priberel.libhomeplus.widget.Banner) bindings[6]
                , (com.priberel.isolarui.widget.EmptyErrorView) bindings[2]
                , (com.priberel.chinahome.databinding.FragmentStationBottomBinding) bindings[5]
                , (com.priberel.chinahome.databinding.FragmentStationCommonBinding) bindings[3]
                , (com.priberel.chinahome.databinding.FragmentStationIndicatorsBinding) bindings[4]
                , (com.elmelin.widget.exrecyclerview.swipe.SgSwipeRefreshLayout) bindings[0]
        );
        this.emptyErrorView.setTag(null);
        // Makes this binding the container of each included binding, tying the children to this
        // parent's rebinds.
        setContainedBinding(this.bottomBinding);
        setContainedBinding(this.commonBinding);
        setContainedBinding(this.indicatorsBinding);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView0.setTag(null);
        this.swipeRefreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x80 lies in every mask executeBindings tests (0xcc, 0xc0, 0xc4, 0xc8, 0xa0), so a
            // full invalidation recomputes every group.
            mDirtyFlags = 0x80L;
        }
        // Children hold their own dirty flags, so they must be invalidated separately.
        commonBinding.invalidateAll();
        indicatorsBinding.invalidateAll();
        bottomBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in any child counts as pending here, because executeBindings runs the
        // children through executeBindingsOn.
        if (commonBinding.hasPendingBindings()) {
            return true;
        }
        if (indicatorsBinding.hasPendingBindings()) {
            return true;
        }
        if (bottomBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.clickListener == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else if (BR.model == variableId) {
            setModel((com.priberel.chinahome.station.overview.model.StationDetailModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized (this) {
            // 0x20 lies only in the 0xa0 mask, so a new listener just re-pushes it to the bottom
            // and common children.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    @Override
    public void setModel(@Nullable com.priberel.chinahome.station.overview.model.StationDetailModel Model) {
        this.mModel = Model;
        synchronized (this) {
            // 0x40 lies in 0xcc, 0xc0, 0xc4 and 0xc8 but not in 0xa0. A new model re-reads both
            // LiveData values, the refresh listener and the children's model, but leaves the click
            // listener alone.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids 2 and 3 match the updateLiveDataRegistration calls in executeBindings; the others
        // are the included bindings.
        switch (localFieldId) {
            case 0:
                return onChangeBottomBinding((com.priberel.chinahome.databinding.FragmentStationBottomBinding) object, fieldId);
            case 1:
                return onChangeCommonBinding((com.priberel.chinahome.databinding.FragmentStationCommonBinding) object, fieldId);
            case 2:
                return onChangeEmptyLiveData((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3:
                return onChangeRefreshingLiveData((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4:
                return onChangeIndicatorsBinding((com.priberel.chinahome.databinding.FragmentStationIndicatorsBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeBottomBinding(com.priberel.chinahome.databinding.FragmentStationBottomBinding BottomBinding, int fieldId) {
        // Only BR._all sets the bit. Like 0x2 and 0x10 for the other children, 0x1 lies outside
        // every tested mask, so it only leads to a pass that ends by running the children's
        // bindings.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;

    }

    private boolean onChangeCommonBinding(com.priberel.chinahome.databinding.FragmentStationCommonBinding CommonBinding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;

    }

    private boolean onChangeEmptyLiveData(androidx.lifecycle.MutableLiveData<java.lang.Boolean> EmptyLiveData, int fieldId) {
        // 0x4 falls in the 0xcc and 0xc4 masks, so a loadError change re-reads it and re-applies
        // both visibilities.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeRefreshingLiveData(androidx.lifecycle.MutableLiveData<java.lang.Boolean> RefreshingLiveData, int fieldId) {
        // 0x8 selects only the 0xc8 group, so a refreshing change reaches nothing but
        // setRefreshing.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIndicatorsBinding(com.priberel.chinahome.databinding.FragmentStationIndicatorsBinding IndicatorsBinding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;

    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Children get the same owner, so the LiveData they observe follows this binding's
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        this.commonBinding.setLifecycleOwner(lifecycleOwner);
        this.indicatorsBinding.setLifecycleOwner(lifecycleOwner);
        this.bottomBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the lock lets a change that arrives mid-pass set fresh
            // bits for another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each local keeps its default (null, false, 0) unless its branch runs, and is read only
        // under the same mask. For example, with only 0x8 set, modelRefreshListener stays null,
        // but the 0xc0 block that uses it is skipped.
        android.view.View.OnClickListener clickListener = mClickListener;
        int modelEmptyErrorViewAndRootLayoutVISIBLEViewGONE = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> modelLoadError = null;
        boolean modelRefreshingGetValue = false;
        int modelEmptyErrorViewAndRootLayoutVISIBLEViewGONE1 = 0;
        com.scwang.smart.refresh.layout.listener.OnRefreshListener modelRefreshListener = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> modelRefreshing = null;
        com.priberel.chinahome.station.overview.model.StationDetailModel model = mModel;
        boolean modelLoadErrorGetValue = false;

        // 0xcc is the union of the three model-reading groups: 0xc0 (model or invalidate all),
        // 0xc4 (plus loadError) and 0xc8 (plus refreshing).
        if ((dirtyFlags & 0xccL) != 0) {

            if ((dirtyFlags & 0xc0L) != 0) {
                if (model != null) {
                    // read model.refreshListener
                    modelRefreshListener = model.getRefreshListener();
                }
            }
            if ((dirtyFlags & 0xc4L) != 0) {

                if (model != null) {
                    // read model.loadError
                    modelLoadError = model.getLoadError();
                }
                // Re-registering each pass moves observation to the current model's loadError as
                // field 2.
                updateLiveDataRegistration(2, modelLoadError);


                if (modelLoadError != null) {
                    // read model.loadError.getValue()
                    modelLoadErrorGetValue = safeUnbox(modelLoadError.getValue());
                }
                if ((dirtyFlags & 0xc4L) != 0) {
                    if (modelLoadErrorGetValue) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                    if (modelLoadErrorGetValue) {
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }

                // read model.loadError.getValue() ? View.GONE : View.VISIBLE for the content layout
                modelEmptyErrorViewAndRootLayoutVISIBLEViewGONE1 = ((modelLoadErrorGetValue) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read model.loadError.getValue() ? View.VISIBLE : View.GONE for the error view
                modelEmptyErrorViewAndRootLayoutVISIBLEViewGONE = ((modelLoadErrorGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0xc8L) != 0) {


                if (model != null) {
                    // read model.refreshing
                    modelRefreshing = model.getRefreshing();
                }
                updateLiveDataRegistration(3, modelRefreshing);


                if (modelRefreshing != null) {
                    // read model.refreshing.getValue()
                    modelRefreshingGetValue = safeUnbox(modelRefreshing.getValue());
                }
            }
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            // The two views always get opposite visibilities. loadError true gives the error view
            // VISIBLE and the content GONE; false gives the reverse.
            this.emptyErrorView.setVisibility(modelEmptyErrorViewAndRootLayoutVISIBLEViewGONE);
            this.mboundView0.setVisibility(modelEmptyErrorViewAndRootLayoutVISIBLEViewGONE1);
        }
        if ((dirtyFlags & 0xa0L) != 0) {

            // The listener goes only to the bottom and common children. The indicators binding
            // accepts no click listener variable.
            this.bottomBinding.setClickListener(clickListener);
            this.commonBinding.setClickListener(clickListener);
        }
        if ((dirtyFlags & 0xc0L) != 0) {

            // The model is set on the children before executeBindingsOn below, so they bind it in
            // this same pass.
            this.bottomBinding.setModel(model);
            this.commonBinding.setModel(model);
            this.indicatorsBinding.setModel(model);
            com.priberel.libbase.binding.BindingAdapters.setOnRefreshListener(this.swipeRefreshLayout, modelRefreshListener);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            // A null model, LiveData or value leaves this false, which stops the refresh
            // indicator.
            this.swipeRefreshLayout.setRefreshing(modelRefreshingGetValue);
        }
        // Runs the children last, after this pass has pushed the listener and model into them.
        executeBindingsOn(commonBinding);
        executeBindingsOn(indicatorsBinding);
        executeBindingsOn(bottomBinding);
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: bottomBinding
        0x2L: commonBinding
        0x4L: model.loadError
        0x8L: model.refreshing
        0x10L: indicatorsBinding
        0x20L: clickListener
        0x40L: model
        0x80L: invalidate all
        0x100L - 0x800L: model.loadError.getValue() false / true
    flag mapping end*/
}
