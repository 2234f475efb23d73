/*
 * Keeps the views of a station detail layout in step with a StationDetailModel and a click
 * listener supplied from outside. The setters and the LiveData change callbacks do not touch
 * views. They only set bits in a shared dirty-flag word under the object's lock and then ask for a
 * rebind. executeBindings later takes and clears that word, re-reads only the model values whose
 * bits are set, re-registers observers on the LiveData it read, and writes text, visibility and
 * listeners to the matching views. Four integer counts drive their own labelled views and also a
 * combined tips visibility, while four fixed click handlers send view clicks back into model
 * methods.
 */
package com.priberel.chinahome.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.priberel.chinahome.BR;
import com.priberel.chinahome.R;
import com.priberel.chinahome.generated.callback.ClickHandler;

/**
 * Concrete binding for the layout. The superclass holds most view references and the mModel and
 * mClickListener fields. This class adds the dirty-flag bookkeeping, the observer slots and the
 * click callback that the ClickHandler instances call back into.
 */
public class FragmentStationCommonBindingImpl extends FragmentStationCommonBinding implements ClickHandler.ClickCallback {

    /**
     * There are no included sub-layouts, so mapBindings gets null here and every view is found
     * directly in the root hierarchy.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout view IDs to slots 22 to 36 of the bindings array. These views carry no binding
     * expressions, so mapBindings finds them by ID. Slots 0 to 21 are found through the tags that
     * mapBindings reads, and those tags are cleared again in the constructor.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each put pairs a view ID with the array slot the private constructor later casts.
        // Changing a slot number here without changing the matching cast would hand the superclass
        // the wrong view.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rv_info, 22);
        sViewsWithIds.put(R.id.icon_plantStatus, 23);
        sViewsWithIds.put(R.id.tv_plantStatus, 24);
        sViewsWithIds.put(R.id.iv_circle_bg, 25);
        sViewsWithIds.put(R.id.tv_titleRealTimePower, 26);
        sViewsWithIds.put(R.id.view_line, 27);
        sViewsWithIds.put(R.id.tv_titleInstalledPower, 28);
        sViewsWithIds.put(R.id.ll_faultDevice, 29);
        sViewsWithIds.put(R.id.csl_income, 30);
        sViewsWithIds.put(R.id.csl_totalYield, 31);
        sViewsWithIds.put(R.id.tv_total_yield, 32);
        sViewsWithIds.put(R.id.csl_totalRevenue, 33);
        sViewsWithIds.put(R.id.view_background, 34);
        sViewsWithIds.put(R.id.csl_chart, 35);
        // Slot 36 is the highest index, which is why mapBindings is asked for an array of 37
        // entries.
        sViewsWithIds.put(R.id.fl_chart, 36);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout constraintRoot;
    /**
     * titleView sits in slot 4 and is kept here because the superclass constructor does not
     * receive it; executeBindings writes the today-energy label text into it.
     */
    @NonNull
    private final android.widget.TextView titleView;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener clickListener1;
    /**
     * clickListener2 goes on chartView and leads to case 2 of _internalCallbackOnClick
     * (onWarnClicked). clickListener1, declared just above, goes on yieldView and leads to case 1
     * (onErrorClicked).
     */
    @Nullable
    private final android.view.View.OnClickListener clickListener2;
    /**
     * clickListener3 goes on revenueView and leads to case 3 of _internalCallbackOnClick
     * (onOffClicked).
     */
    @Nullable
    private final android.view.View.OnClickListener clickListener3;
    /**
     * clickListener4 goes on incomeView and leads to case 4 of _internalCallbackOnClick
     * (onDeviceListClicked).
     */
    @Nullable
    private final android.view.View.OnClickListener clickListener4;

    /**
     * Public entry point. It walks the root view once through mapBindings and collects the 37
     * bound views into an Object array indexed by slot, then passes that array to the private
     * constructor.
     */
    public FragmentStationCommonBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the slot array and casts each entry to its concrete view type. The casts depend on
     * the layout placing the expected view class at each slot; a mismatch fails here with a
     * ClassCastException.
     */
    private FragmentStationCommonBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 16 passed to the superclass is the number of local observer slots, matching the ids
        // 0 to 15 that onFieldChange and updateLiveDataRegistration use. The views that follow
        // must appear in the order the superclass constructor declares.
        super(bindingComponent, root, 16
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[35]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[30]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[33]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[31]
            , (android.widget.FrameLayout) bindings[36]
            , (com.priberel.isolarui.widget.FontIconView) bindings[13]
            , (com.priberel.isolarui.widget.FontIconView) bindings[10]
            , (com.priberel.isolarui.widget.FontIconView) bindings[20]
            , (com.priberel.isolarui.widget.FontIconView) bindings[12]
            , (com.priberel.isolarui.widget.FontIconView) bindings[23]
            , (com.priberel.isolarui.widget.FontIconView) bindings[16]
            , (com.priberel.isolarui.widget.FontIconView) bindings[14]
            , (com.priberel.isolarui.widget.FontIconView) bindings[11]
            , (com.priberel.isolarui.widget.FontIconView) bindings[2]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[22]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[34]
            , (android.view.View) bindings[27]
            );
        // The tags on these views were only needed by mapBindings to locate them. Clearing them
        // leaves each view's tag null once binding is set up.
        this.prScaleLayout.setTag(null);
        this.incomeView.setTag(null);
        this.yieldView.setTag(null);
        this.cardOne.setTag(null);
        this.revenueView.setTag(null);
        this.cardTwo.setTag(null);
        this.cardThree.setTag(null);
        this.chartView.setTag(null);
        this.cardFour.setTag(null);
        // Slot 0 is the layout root, so it is the same view as the root parameter.
        this.constraintRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.constraintRoot.setTag(null);
        // titleView is not passed to the superclass, so it is read from slot 4 and stored here
        // before its tag is cleared.
        this.titleView = (android.widget.TextView) bindings[4];
        this.titleView.setTag(null);
        this.tipsView.setTag(null);
        this.warnLayout.setTag(null);
        this.dataFreshTimeView.setTag(null);
        this.designCapacityView.setTag(null);
        this.currentPowerView.setTag(null);
        this.prScaleView.setTag(null);
        this.todayIncomeView.setTag(null);
        this.todayEnergyView.setTag(null);
        this.totalIncomeView.setTag(null);
        this.totalEnergyView.setTag(null);
        this.cardFive.setTag(null);
        // Links the root view to this binding so the binding can be looked up again from that
        // view.
        setRootTag(root);
        // listeners
        clickListener2 = new ClickHandler(this, 2);
        // The integer given to each ClickHandler is the sourceId that _internalCallbackOnClick
        // switches on, so 1 to 4 here must match its cases.
        clickListener1 = new ClickHandler(this, 1);
        clickListener4 = new ClickHandler(this, 4);
        clickListener3 = new ClickHandler(this, 3);
        // Called last, after every listener field is assigned, because the first executeBindings
        // pass attaches these four handlers when bit 18 is set. An earlier call could bind before
        // the fields are ready.
        invalidateAll();
    }

    /**
     * Replaces the whole flag word with bit 18 alone, which is enough because every mask tested in
     * executeBindings includes 0x40000. A single bit therefore forces a full re-read of the model
     * and a rewrite of every view and listener. The field starts with every bit set, but the
     * constructor's call here overwrites that.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40000L;
        }
        // Only schedules a pass. The views change when executeBindings runs, not during this call.
        requestRebind();
    }

    /**
     * Reports pending work while any dirty bit is still unconsumed. This layout has no included
     * bindings, so the flag word is the only thing checked.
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

    /**
     * Dispatches a variable by its BR id to the typed setter. The cast throws if the object is not
     * of the expected type.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.model == variableId) {
            setModel((com.priberel.chinahome.station.overview.model.StationDetailModel) variable);
        }
        else if (BR.clickListener == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            // An unknown id changes nothing and returns false so the caller can tell the variable
            // does not belong to this layout.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Setting a new model marks bit 17. Every model-dependent mask in executeBindings contains bit
     * 17, so the next pass re-reads all sixteen LiveData values and moves every observer onto the
     * new model's LiveData.
     */
    @Override
    public void setModel(@Nullable com.priberel.chinahome.station.overview.model.StationDetailModel Model) {
        // The field is written before the flag is set under the lock, so a pass that sees bit 17
        // also sees the new model.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x20000L;
        }
        // Notifies observers of this binding's own model property, separately from the view update
        // scheduled next.
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }
    /**
     * Bit 16 appears only in the 0x50000 mask, so changing the listener rebinds just the five card
     * click listeners and skips all model reads, because 0x6ffff leaves out bit 16.
     */
    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener Listener) {
        this.mClickListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x10000L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    /**
     * Routes a change from observer slot localFieldId to the handler for that slot. Each case
     * casts to the LiveData type registered in that slot in executeBindings. An id with no case
     * returns false, meaning the change is not applied.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onLiveDataChanged0((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onLiveDataChanged1((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onLiveDataChanged2((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onLiveDataChanged3((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 4 :
                return onLiveDataChanged4((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onLiveDataChanged5((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onLiveDataChanged6((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onLiveDataChanged7((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 8 :
                return onLiveDataChanged8((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 9 :
                return onLiveDataChanged9((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 10 :
                return onLiveDataChanged10((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 11 :
                return onLiveDataChanged11((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 12 :
                return onLiveDataChanged12((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 13 :
                return onLiveDataChanged13((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 14 :
                return onLiveDataChanged14((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 15 :
                return onLiveDataChanged15((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Slot 0 holds the warn count LiveData. Only BR.anyChange is treated as a change, and it sets
     * bit 0; other field ids return false and mark nothing.
     */
    private boolean onLiveDataChanged0(androidx.lifecycle.MutableLiveData<java.lang.Integer> LiveData, int fieldId) {
        if (fieldId == BR.anyChange) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 holds the today-energy text and sets bit 1, which later refreshes todayEnergyView.
     */
    private boolean onLiveDataChanged1(androidx.lifecycle.MutableLiveData<java.lang.String> LiveData, int fieldId) {
        if (fieldId == BR.anyChange) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2 holds the LiveData returned by getAccessingCount and sets bit 2. That bit feeds
     * incomeView's text and visibility as well as the combined tips total.
     */
    private boolean onLiveDataChanged2(androidx.lifecycle.MutableLiveData<java.lang.Integer> LiveData, int fieldId) {
        if (fieldId == BR.anyChange) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3 holds the error count and sets bit 3, which drives yieldView and the tips total.
     */
    private boolean onLiveDataChanged3(androidx.lifecycle.MutableLiveData<java.lang.Integer> LiveData, int fieldId) {
        if (fieldId == BR.anyChange) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4 holds the total-energy text and sets bit 4 for totalEnergyView.
     */
    private boolean onLiveDataChanged4(androidx.lifecycle.MutableLiveData<java.lang.String> LiveData, int fieldId) {
        if (fieldId == BR.anyChange) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5 holds the today-income text and sets bit 5 for todayIncomeView.
     */
    private boolean onLiveDataChanged5(androidx.lifecycle.MutableLiveData<java.lang.String> LiveData, int fieldId) {
        if (fieldId == BR.anyChange) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6 holds the weather-empty flag and sets bit 6, which controls the visibility of
     * cardFour and cardFive.
     */
    private boolean onLiveDataChanged6(androidx.lifecycle.MutableLiveData<java.lang.Boolean> LiveData, int fieldId) {
        if (fieldId == BR.anyChange) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 7 holds the total-income text and sets bit 7 for totalIncomeView.
     */
    private boolean onLiveDataChanged7(androidx.lifecycle.MutableLiveData<java.lang.String> LiveData, int fieldId) {
        if (fieldId == BR.anyChange) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 8 holds the PR-scale text and sets bit 8 for prScaleView.
     */
    private boolean onLiveDataChanged8(androidx.lifecycle.MutableLiveData<java.lang.String> LiveData, int fieldId) {
        if (fieldId == BR.anyChange) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 9 holds the PR-scale visibility flag and sets bit 9 for prScaleLayout.
     */
    private boolean onLiveDataChanged9(androidx.lifecycle.MutableLiveData<java.lang.Boolean> LiveData, int fieldId) {
        if (fieldId == BR.anyChange) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 10 holds the current-power text and sets bit 10 for currentPowerView.
     */
    private boolean onLiveDataChanged10(androidx.lifecycle.MutableLiveData<java.lang.String> LiveData, int fieldId) {
        if (fieldId == BR.anyChange) {
            synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 11 holds the tips-visible flag and sets bit 11 for warnLayout visibility.
     */
    private boolean onLiveDataChanged11(androidx.lifecycle.MutableLiveData<java.lang.Boolean> LiveData, int fieldId) {
        if (fieldId == BR.anyChange) {
            synchronized(this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 12 holds the data-fresh-time text and sets bit 12 for dataFreshTimeView.
     */
    private boolean onLiveDataChanged12(androidx.lifecycle.MutableLiveData<java.lang.String> LiveData, int fieldId) {
        if (fieldId == BR.anyChange) {
            synchronized(this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 13 holds the off count and sets bit 13, which drives revenueView and the tips total.
     */
    private boolean onLiveDataChanged13(androidx.lifecycle.MutableLiveData<java.lang.Integer> LiveData, int fieldId) {
        if (fieldId == BR.anyChange) {
            synchronized(this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 14 holds the today-energy label and sets bit 14 for titleView.
     */
    private boolean onLiveDataChanged14(androidx.lifecycle.MutableLiveData<java.lang.String> LiveData, int fieldId) {
        if (fieldId == BR.anyChange) {
            synchronized(this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 15 holds the design-capacity text and sets bit 15 for designCapacityView.
     */
    private boolean onLiveDataChanged15(androidx.lifecycle.MutableLiveData<java.lang.String> LiveData, int fieldId) {
        if (fieldId == BR.anyChange) {
            synchronized(this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Applies all pending changes in two phases. First it computes values for the dirty groups;
     * then it writes to views using the same masks, so a view is written only in a pass that also
     * computed its value. Each mask is the group's own LiveData bit plus bits 17 (model) and 18
     * (invalidate all).
     */
    @Override
    protected void executeBindings() {
        // The flag word is copied and zeroed in one locked step. A change that arrives while this
        // pass is running sets fresh bits and schedules another pass instead of being cleared by
        // this one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Listener and model are read once into locals so the whole pass uses one consistent pair,
        // even if a setter runs meanwhile.
        android.view.View.OnClickListener listener = mClickListener;
        com.priberel.chinahome.station.overview.model.StationDetailModel model = mModel;
        // These defaults are used only when their group is skipped, and a skipped group's view is
        // not written either. Note that an int default of 0 equals View.VISIBLE.
        java.lang.String modelGetWarnCountDesc = null;
        java.lang.String modelGetOverSystemCombinationStatusDesc = null;
        java.lang.String modelGetErrorCountDesc = null;
        java.lang.String modelGetOffCountDesc = null;
        int modelGetWarnCountVISIBLEGONE = 0;
        int modelGetOverSystemCombinationStatusVISIBLEGONE = 0;
        int modelGetErrorCountVISIBLEGONE = 0;
        int modelGetOffCountVISIBLEGONE = 0;
        int totalCountVISIBLEGONE = 0;
        java.lang.String modelGetTodayEnergy = null;
        java.lang.String modelGetTotalEnergy = null;
        java.lang.String modelGetTodayIncome = null;
        int modelGetWeatherEmptyLiveDataViewGONE = 0;
        java.lang.String modelGetTotalIncome = null;
        java.lang.String modelGetTopPrScale = null;
        int modelGetTopPrScaleLayoutVisibleLiveDataViewGONE = 0;
        java.lang.String modelGetCurrentPower = null;
        int modelGetTipsVisibleLiveDataViewGONE = 0;
        java.lang.String modelGetDataFreshTime = null;
        java.lang.String modelGetTodayEnergyLabel = null;
        java.lang.String modelGetDesignCapacity = null;

        // 0x6ffff covers bits 0 to 15 plus 17 and 18 but not 16. When only the click listener
        // changed, the whole model-reading block is skipped.
        if ((dirtyFlags & 0x6ffffL) != 0) {


            // 0x6200d combines bits 0, 2, 3 and 13, the four counts, with bits 17 and 18. All four
            // are read together whenever any one changes, because the tips total needs every one
            // of them.
            if ((dirtyFlags & 0x6200dL) != 0) {
                androidx.lifecycle.MutableLiveData<java.lang.Integer> modelGetWarnCount;
                androidx.lifecycle.MutableLiveData<java.lang.Integer> modelGetOverSystemCombinationStatusLiveData;
                androidx.lifecycle.MutableLiveData<java.lang.Integer> modelGetErrorCount;
                androidx.lifecycle.MutableLiveData<java.lang.Integer> modelGetOffCount;

                        // With a null model all four LiveData references become null, and later
                        // they unbox to 0.
                        if (model != null) {
                            // read model.getWarnCount()
                            modelGetWarnCount = model.getWarnCount();
                            // read model.getOverSystemCombinationStatusLiveData()
                            modelGetOverSystemCombinationStatusLiveData = model.getAccessingCount();
                            // read model.getErrorCount()
                            modelGetErrorCount = model.getErrorCount();
                            // read model.getOffCount()
                            modelGetOffCount = model.getOffCount();
                        }
                        else {
                            modelGetWarnCount = null;
                            modelGetOverSystemCombinationStatusLiveData = null;
                            modelGetErrorCount = null;
                            modelGetOffCount = null;
                        }
                // Each count is registered in the slot whose onFieldChange case casts it to an
                // Integer LiveData. Registering again on every pass moves the observer to whatever
                // LiveData the current model returns.
                updateLiveDataRegistration(0, modelGetWarnCount);
                updateLiveDataRegistration(2, modelGetOverSystemCombinationStatusLiveData);
                updateLiveDataRegistration(3, modelGetErrorCount);
                updateLiveDataRegistration(13, modelGetOffCount);


                        // read model.getWarnCount().getValue()
                        int modelGetWarnCountValue = androidx.databinding.ViewDataBinding.safeUnbox(modelGetWarnCount != null ? modelGetWarnCount.getValue() : null);
                        // read model.getOverSystemCombinationStatusLiveData().getValue()
                        int modelGetOverSystemCombinationStatusLiveDataValue = androidx.databinding.ViewDataBinding.safeUnbox(modelGetOverSystemCombinationStatusLiveData != null ? modelGetOverSystemCombinationStatusLiveData.getValue() : null);
                        // read model.getErrorCount().getValue()
                        int modelGetErrorCountValue = androidx.databinding.ViewDataBinding.safeUnbox(modelGetErrorCount != null ? modelGetErrorCount.getValue() : null);
                        // read model.getOffCount().getValue()
                        int modelGetOffCountValue = androidx.databinding.ViewDataBinding.safeUnbox(modelGetOffCount != null ? modelGetOffCount.getValue() : null);


                // A null LiveData or null value unboxes to 0, so it hides chartView. For example,
                // a warn count of 0 gives GONE and a count of 3 gives VISIBLE.
                if ((dirtyFlags & 0x60001L) != 0) {
                    if (modelGetWarnCountValue == 0) {
                        dirtyFlags |= 0x100000000L;
                    }
                    else {
                        dirtyFlags |= 0x80000000L;
                    }
                    // read model.getWarnCount().getValue() == 0 ? View.GONE : View.VISIBLE
                    modelGetWarnCountVISIBLEGONE = modelGetWarnCountValue == 0 ? android.view.View.GONE : android.view.View.VISIBLE;
                }
                // Same zero test for the getAccessingCount value, which sets incomeView's
                // visibility.
                if ((dirtyFlags & 0x60004L) != 0) {
                    if (modelGetOverSystemCombinationStatusLiveDataValue == 0) {
                        dirtyFlags |= 0x40000000L;
                    }
                    else {
                        dirtyFlags |= 0x20000000L;
                    }
                    // read model.getOverSystemCombinationStatusLiveData().getValue() == 0 ? View.GONE : View.VISIBLE
                    modelGetOverSystemCombinationStatusVISIBLEGONE = modelGetOverSystemCombinationStatusLiveDataValue == 0 ? android.view.View.GONE : android.view.View.VISIBLE;
                }
                // Same zero test for the error count, which sets yieldView's visibility.
                if ((dirtyFlags & 0x60008L) != 0) {
                    if (modelGetErrorCountValue == 0) {
                        dirtyFlags |= 0x1000000L;
                    }
                    else {
                        dirtyFlags |= 0x800000L;
                    }
                    // read model.getErrorCount().getValue() == 0 ? View.GONE : View.VISIBLE
                    modelGetErrorCountVISIBLEGONE = modelGetErrorCountValue == 0 ? android.view.View.GONE : android.view.View.VISIBLE;
                }


                        // read (((errorCount + warnCount) + offCount) + overSystemCombinationStatus) == 0
                        boolean totalCountZero = modelGetErrorCountValue + modelGetWarnCountValue + modelGetOffCountValue + modelGetOverSystemCombinationStatusLiveDataValue == 0;
                // The sum of the four unboxed counts decides tipsView. For example, error 0, warn
                // 2, off 0 and accessing 0 add up to 2, so tipsView is VISIBLE; if all four are 0
                // or null, tipsView is GONE.
                if((dirtyFlags & 0x6200dL) != 0) {
                    if(totalCountZero) {
                            dirtyFlags |= 0x4000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000L;
                    }
                }
                // This runs on every entry into the count block, matching the 0x6200d mask that
                // later writes tipsView.
                totalCountVISIBLEGONE = totalCountZero ? android.view.View.GONE : android.view.View.VISIBLE;
                // Same zero test for the off count, which sets revenueView's visibility.
                if ((dirtyFlags & 0x62000L) != 0) {
                    if (modelGetOffCountValue == 0) {
                        dirtyFlags |= 0x400000L;
                    }
                    else {
                        dirtyFlags |= 0x200000L;
                    }
                    // read model.getOffCount().getValue() == 0 ? View.GONE : View.VISIBLE
                    modelGetOffCountVISIBLEGONE = modelGetOffCountValue == 0 ? android.view.View.GONE : android.view.View.VISIBLE;
                }

                // buildIconText receives the LiveData object itself, not the unboxed count,
                // together with two literal strings. With no model the text stays null.
                if ((dirtyFlags & 0x60001L) != 0) {


                            if (model != null) {
                                // read model.getWarnCountDesc("62a", "#ff7300", model.getWarnCount())
                                modelGetWarnCountDesc = model.buildIconText("62a", "#ff7300", modelGetWarnCount);
                            }
                            else {
                                modelGetWarnCountDesc = null;
                            }
                }
                // Text for incomeView comes from the getAccessingCount LiveData with its own pair
                // of literals.
                if ((dirtyFlags & 0x60004L) != 0) {


                            if (model != null) {
                                // read model.getWarnCountDesc("641", "#2196f3", model.getOverSystemCombinationStatusLiveData())
                                modelGetOverSystemCombinationStatusDesc = model.buildIconText("641", "#2196f3", modelGetOverSystemCombinationStatusLiveData);
                            }
                            else {
                                modelGetOverSystemCombinationStatusDesc = null;
                            }
                }
                // Text for yieldView comes from the error-count LiveData.
                if ((dirtyFlags & 0x60008L) != 0) {


                            if (model != null) {
                                // read model.getWarnCountDesc("635", "#f44336", model.getErrorCount())
                                modelGetErrorCountDesc = model.buildIconText("635", "#f44336", modelGetErrorCount);
                            }
                            else {
                                modelGetErrorCountDesc = null;
                            }
                }
                // Text for revenueView comes from the off-count LiveData.
                if ((dirtyFlags & 0x62000L) != 0) {


                            if (model != null) {
                                // read model.getWarnCountDesc("706", "#FFABA8A8", model.getOffCount())
                                modelGetOffCountDesc = model.buildIconText("706", "#FFABA8A8", modelGetOffCount);
                            }
                            else {
                                modelGetOffCountDesc = null;
                            }
                }
            }
            // Today-energy text. A null model or a null LiveData leaves the text null, which is
            // then written to todayEnergyView.
            if ((dirtyFlags & 0x60002L) != 0) {
                androidx.lifecycle.LiveData<java.lang.String> modelGetTodayEnergyStringValue;

                        if (model != null) {
                            // read model.getTodayEnergyStringValue()
                            modelGetTodayEnergyStringValue = model.getTodayEnergy();
                        }
                        else {
                            modelGetTodayEnergyStringValue = null;
                        }
                updateLiveDataRegistration(1, modelGetTodayEnergyStringValue);


                        // getValue can still return null before the LiveData has been set, and
                        // that null is written to the view unchanged.
                        if (modelGetTodayEnergyStringValue != null) {
                            // read model.getTodayEnergyStringValue().getValue()
                            modelGetTodayEnergy = modelGetTodayEnergyStringValue.getValue();
                        }
            }
            // Total-energy text is read from slot 4 and written to totalEnergyView.
            if ((dirtyFlags & 0x60010L) != 0) {
                androidx.lifecycle.LiveData<java.lang.String> modelGetTotalEnergyStringValue;

                        if (model != null) {
                            // read model.getTotalEnergyStringValue()
                            modelGetTotalEnergyStringValue = model.getTotalEnergy();
                        }
                        else {
                            modelGetTotalEnergyStringValue = null;
                        }
                updateLiveDataRegistration(4, modelGetTotalEnergyStringValue);


                        if (modelGetTotalEnergyStringValue != null) {
                            // read model.getTotalEnergyStringValue().getValue()
                            modelGetTotalEnergy = modelGetTotalEnergyStringValue.getValue();
                        }
            }
            // Today-income text is read from slot 5 and written to todayIncomeView.
            if ((dirtyFlags & 0x60020L) != 0) {
                androidx.lifecycle.LiveData<java.lang.String> modelGetTodayIncomeLiveData;

                        if (model != null) {
                            // read model.getTodayIncomeLiveData()
                            modelGetTodayIncomeLiveData = model.getTodayIncome();
                        }
                        else {
                            modelGetTodayIncomeLiveData = null;
                        }
                updateLiveDataRegistration(5, modelGetTodayIncomeLiveData);


                        if (modelGetTodayIncomeLiveData != null) {
                            // read model.getTodayIncomeLiveData().getValue()
                            modelGetTodayIncome = modelGetTodayIncomeLiveData.getValue();
                        }
            }
            // The weather-empty flag hides cards when it is true. A null model or null value
            // unboxes to false, which leaves cardFour and cardFive VISIBLE.
            if ((dirtyFlags & 0x60040L) != 0) {
                androidx.lifecycle.LiveData<java.lang.Boolean> modelGetWeatherEmptyLiveData;

                        if (model != null) {
                            // read model.getWeatherEmptyLiveData()
                            modelGetWeatherEmptyLiveData = model.getWeatherEmpty();
                        }
                        else {
                            modelGetWeatherEmptyLiveData = null;
                        }
                updateLiveDataRegistration(6, modelGetWeatherEmptyLiveData);


                        // read model.getWeatherEmptyLiveData().getValue()
                        boolean modelGetWeatherEmptyLiveDataValue = androidx.databinding.ViewDataBinding.safeUnbox(modelGetWeatherEmptyLiveData != null ? modelGetWeatherEmptyLiveData.getValue() : null);
                if((dirtyFlags & 0x60040L) != 0) {
                    if(modelGetWeatherEmptyLiveDataValue) {
                            dirtyFlags |= 0x10000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000L;
                    }
                }
                // read model.getWeatherEmptyLiveData().getValue() ? View.GONE : View.VISIBLE
                modelGetWeatherEmptyLiveDataViewGONE = modelGetWeatherEmptyLiveDataValue ?  android.view.View.GONE : android.view.View.VISIBLE;
            }
            // Total-income text is read from slot 7 and written to totalIncomeView.
            if ((dirtyFlags & 0x60080L) != 0) {
                androidx.lifecycle.LiveData<java.lang.String> modelGetTotalIncomeLiveData;

                        if (model != null) {
                            // read model.getTotalIncomeLiveData()
                            modelGetTotalIncomeLiveData = model.getTotalIncome();
                        }
                        else {
                            modelGetTotalIncomeLiveData = null;
                        }
                updateLiveDataRegistration(7, modelGetTotalIncomeLiveData);


                        if (modelGetTotalIncomeLiveData != null) {
                            // read model.getTotalIncomeLiveData().getValue()
                            modelGetTotalIncome = modelGetTotalIncomeLiveData.getValue();
                        }
            }
            // PR-scale text is read from slot 8 and written to prScaleView.
            if ((dirtyFlags & 0x60100L) != 0) {
                androidx.lifecycle.LiveData<java.lang.String> modelGetTopPrScaleLiveData;

                        if (model != null) {
                            // read model.getTopPrScaleLiveData()
                            modelGetTopPrScaleLiveData = model.getPrScale();
                        }
                        else {
                            modelGetTopPrScaleLiveData = null;
                        }
                updateLiveDataRegistration(8, modelGetTopPrScaleLiveData);


                        if (modelGetTopPrScaleLiveData != null) {
                            // read model.getTopPrScaleLiveData().getValue()
                            modelGetTopPrScale = modelGetTopPrScaleLiveData.getValue();
                        }
            }
            // The polarity is the reverse of weather-empty: true shows prScaleLayout, while false,
            // null or a missing model hides it.
            if ((dirtyFlags & 0x60200L) != 0) {
                androidx.lifecycle.LiveData<java.lang.Boolean> modelGetTopPrScaleLayoutVisibleLiveData;

                        if (model != null) {
                            // read model.getTopPrScaleLayoutVisibleLiveData()
                            modelGetTopPrScaleLayoutVisibleLiveData = model.getPrScaleVisible();
                        }
                        else {
                            modelGetTopPrScaleLayoutVisibleLiveData = null;
                        }
                updateLiveDataRegistration(9, modelGetTopPrScaleLayoutVisibleLiveData);


                        // read model.getTopPrScaleLayoutVisibleLiveData().getValue()
                        boolean modelGetTopPrScaleLayoutVisibleLiveDataValue = androidx.databinding.ViewDataBinding.safeUnbox(modelGetTopPrScaleLayoutVisibleLiveData != null ? modelGetTopPrScaleLayoutVisibleLiveData.getValue() : null);
                if((dirtyFlags & 0x60200L) != 0) {
                    if(modelGetTopPrScaleLayoutVisibleLiveDataValue) {
                            dirtyFlags |= 0x400000000L;
                    }
                    else {
                            dirtyFlags |= 0x200000000L;
                    }
                }
                // read model.getTopPrScaleLayoutVisibleLiveData().getValue()  ? View.VISIBLE : View.GONE
                modelGetTopPrScaleLayoutVisibleLiveDataViewGONE = modelGetTopPrScaleLayoutVisibleLiveDataValue ?  android.view.View.VISIBLE : android.view.View.GONE;
            }
            // Current-power text is read from slot 10 and written to currentPowerView.
            if ((dirtyFlags & 0x60400L) != 0) {
                androidx.lifecycle.LiveData<java.lang.String> modelGetCurrentPowerLiveData;

                        if (model != null) {
                            // read model.getCurrentPowerLiveData()
                            modelGetCurrentPowerLiveData = model.getCurrentPower();
                        }
                        else {
                            modelGetCurrentPowerLiveData = null;
                        }
                updateLiveDataRegistration(10, modelGetCurrentPowerLiveData);


                        if (modelGetCurrentPowerLiveData != null) {
                            // read model.getCurrentPowerLiveData().getValue()
                            modelGetCurrentPower = modelGetCurrentPowerLiveData.getValue();
                        }
            }
            // The tips flag shows warnLayout only when it is true, so a missing model or value
            // hides it.
            if ((dirtyFlags & 0x60800L) != 0) {
                androidx.lifecycle.LiveData<java.lang.Boolean> modelGetTipsVisibleLiveData;

                        if (model != null) {
                            // read model.getTipsVisibleLiveData()
                            modelGetTipsVisibleLiveData = model.getTipsVisible();
                        }
                        else {
                            modelGetTipsVisibleLiveData = null;
                        }
                updateLiveDataRegistration(11, modelGetTipsVisibleLiveData);


                        // read model.getTipsVisibleLiveData().getValue()
                        boolean modelGetTipsVisibleLiveDataValue = androidx.databinding.ViewDataBinding.safeUnbox(modelGetTipsVisibleLiveData != null ? modelGetTipsVisibleLiveData.getValue() : null);
                if((dirtyFlags & 0x60800L) != 0) {
                    if(modelGetTipsVisibleLiveDataValue) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }
                // read model.getTipsVisibleLiveData().getValue()  ? View.VISIBLE : View.GONE
                modelGetTipsVisibleLiveDataViewGONE = modelGetTipsVisibleLiveDataValue ?  android.view.View.VISIBLE : android.view.View.GONE;
            }
            // Data-fresh-time text is read from slot 12 and written to dataFreshTimeView.
            if ((dirtyFlags & 0x61000L) != 0) {
                androidx.lifecycle.LiveData<java.lang.String> modelGetDataFreshTimeLiveData;

                        if (model != null) {
                            // read model.getDataFreshTimeLiveData()
                            modelGetDataFreshTimeLiveData = model.getDataFreshTime();
                        }
                        else {
                            modelGetDataFreshTimeLiveData = null;
                        }
                updateLiveDataRegistration(12, modelGetDataFreshTimeLiveData);


                        if (modelGetDataFreshTimeLiveData != null) {
                            // read model.getDataFreshTimeLiveData().getValue()
                            modelGetDataFreshTime = modelGetDataFreshTimeLiveData.getValue();
                        }
            }
            // The today-energy label is read from slot 14 and written to titleView.
            if ((dirtyFlags & 0x64000L) != 0) {
                androidx.lifecycle.LiveData<java.lang.String> modelGetTodayEnergyLabelLiveData;

                        if (model != null) {
                            // read model.getTodayEnergyLabelLiveData()
                            modelGetTodayEnergyLabelLiveData = model.getTodayEnergyLabel();
                        }
                        else {
                            modelGetTodayEnergyLabelLiveData = null;
                        }
                updateLiveDataRegistration(14, modelGetTodayEnergyLabelLiveData);


                        if (modelGetTodayEnergyLabelLiveData != null) {
                            // read model.getTodayEnergyLabelLiveData().getValue()
                            modelGetTodayEnergyLabel = modelGetTodayEnergyLabelLiveData.getValue();
                        }
            }
            // Design-capacity text is read from slot 15 and written to designCapacityView.
            if ((dirtyFlags & 0x68000L) != 0) {
                androidx.lifecycle.LiveData<java.lang.String> modelGetDesignCapacityLiveData;

                        if (model != null) {
                            // read model.getDesignCapacityLiveData()
                            modelGetDesignCapacityLiveData = model.getDesignCapacity();
                        }
                        else {
                            modelGetDesignCapacityLiveData = null;
                        }
                updateLiveDataRegistration(15, modelGetDesignCapacityLiveData);


                        if (modelGetDesignCapacityLiveData != null) {
                            // read model.getDesignCapacityLiveData().getValue()
                            modelGetDesignCapacity = modelGetDesignCapacityLiveData.getValue();
                        }
            }
        }
        // The write phase begins. Each block reuses the mask of the read block that produced its
        // value.
        if ((dirtyFlags & 0x60400L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.currentPowerView, modelGetCurrentPower);
        }
        if ((dirtyFlags & 0x60100L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.prScaleView, modelGetTopPrScale);
        }
        // Bit 18 is set only by invalidateAll, so the four fixed ClickHandler listeners are
        // attached on the first pass and again after each full invalidation, never by model or
        // listener changes.
        if ((dirtyFlags & 0x40000L) != 0) {

            this.incomeView.setOnClickListener(clickListener4);
            this.yieldView.setOnClickListener(clickListener1);
            this.revenueView.setOnClickListener(clickListener3);
            this.chartView.setOnClickListener(clickListener2);
        }
        // incomeView shows text and visibility computed from the getAccessingCount LiveData;
        // clicking it leads to onDeviceListClicked.
        if ((dirtyFlags & 0x60004L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.incomeView, modelGetOverSystemCombinationStatusDesc);
            this.incomeView.setVisibility(modelGetOverSystemCombinationStatusVISIBLEGONE);
        }
        // yieldView shows the error count; clicking it leads to onErrorClicked.
        if ((dirtyFlags & 0x60008L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.yieldView, modelGetErrorCountDesc);
            this.yieldView.setVisibility(modelGetErrorCountVISIBLEGONE);
        }
        // 0x50000 is bit 16 plus bit 18. All five cards share the outside listener, and a null
        // listener removes click handling from them.
        if ((dirtyFlags & 0x50000L) != 0) {

            this.cardOne.setOnClickListener(listener);
            this.cardTwo.setOnClickListener(listener);
            this.cardThree.setOnClickListener(listener);
            this.cardFour.setOnClickListener(listener);
            this.cardFive.setOnClickListener(listener);
        }
        // revenueView shows the off count; clicking it leads to onOffClicked.
        if ((dirtyFlags & 0x62000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.revenueView, modelGetOffCountDesc);
            this.revenueView.setVisibility(modelGetOffCountVISIBLEGONE);
        }
        // chartView shows the warn count; clicking it leads to onWarnClicked.
        if ((dirtyFlags & 0x60001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.chartView, modelGetWarnCountDesc);
            this.chartView.setVisibility(modelGetWarnCountVISIBLEGONE);
        }
        // Both cards follow the same weather-empty value, so they are always shown or hidden
        // together.
        if ((dirtyFlags & 0x60040L) != 0) {

            this.cardFour.setVisibility(modelGetWeatherEmptyLiveDataViewGONE);
            this.cardFive.setVisibility(modelGetWeatherEmptyLiveDataViewGONE);
        }
        // titleView receives the today-energy label rather than an energy value.
        if ((dirtyFlags & 0x64000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, modelGetTodayEnergyLabel);
        }
        // tipsView uses the combined total from all four counts, so it is shown when any single
        // count is nonzero.
        if ((dirtyFlags & 0x6200dL) != 0) {

            this.tipsView.setVisibility(totalCountVISIBLEGONE);
        }
        // warnLayout visibility depends only on the tips flag, independently of the counts.
        if ((dirtyFlags & 0x60800L) != 0) {

            this.warnLayout.setVisibility(modelGetTipsVisibleLiveDataViewGONE);
        }
        // Fresh-time text. A null value is written through as null.
        if ((dirtyFlags & 0x61000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dataFreshTimeView, modelGetDataFreshTime);
        }
        // prScaleLayout visibility follows the PR-scale flag computed above.
        if ((dirtyFlags & 0x60200L) != 0) {

            this.prScaleLayout.setVisibility(modelGetTopPrScaleLayoutVisibleLiveDataViewGONE);
        }
        // Design-capacity text, written when slot 15, the model, or a full invalidation is dirty.
        if ((dirtyFlags & 0x68000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.designCapacityView, modelGetDesignCapacity);
        }
        // Today-income text, written from slot 5.
        if ((dirtyFlags & 0x60020L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.todayIncomeView, modelGetTodayIncome);
        }
        // Total-income text, written from slot 7.
        if ((dirtyFlags & 0x60080L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.totalIncomeView, modelGetTotalIncome);
        }
        // Today-energy value text, written from slot 1.
        if ((dirtyFlags & 0x60002L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.todayEnergyView, modelGetTodayEnergy);
        }
        // Total-energy value text, written from slot 4, which ends the pass.
        if ((dirtyFlags & 0x60010L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.totalEnergyView, modelGetTotalEnergy);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the number given to each ClickHandler in the constructor. Ids outside 1 to 4
        // fall through without doing anything.
        switch(sourceId) {
            // Clicks on yieldView, which shows the error count.
            case 1: {
                // localize variables for thread safety
                // model
                com.priberel.chinahome.station.overview.model.StationDetailModel model = mModel;
                // model != null
                boolean modelJavaLangObjectNull = false;



                // mModel is read once into a local. If no model is set yet, the click is dropped
                // without calling anything.
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {




                    model.onErrorClicked(callbackArg_0);
                }
                break;
            }
            // Clicks on chartView, which shows the warn count; the clicked view is passed to
            // onWarnClicked.
            case 2: {
                // localize variables for thread safety
                // model
                com.priberel.chinahome.station.overview.model.StationDetailModel model = mModel;
                // model != null
                boolean modelJavaLangObjectNull = false;



                // With no model the warn click is ignored.
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {




                    model.onWarnClicked(callbackArg_0);
                }
                break;
            }
            // Clicks on revenueView, which shows the off count; the clicked view is passed to
            // onOffClicked.
            case 3: {
                // localize variables for thread safety
                // model
                com.priberel.chinahome.station.overview.model.StationDetailModel model = mModel;
                // model != null
                boolean modelJavaLangObjectNull = false;



                // With no model the off click is ignored.
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {




                    model.onOffClicked(callbackArg_0);
                }
                break;
            }
            // Clicks on incomeView, whose text comes from the getAccessingCount LiveData; the
            // clicked view is passed to onDeviceListClicked.
            case 4: {
                // localize variables for thread safety
                // model
                com.priberel.chinahome.station.overview.model.StationDetailModel model = mModel;
                // model != null
                boolean modelJavaLangObjectNull = false;



                // With no model the click is ignored and onDeviceListClicked is not called.
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {




                    model.onDeviceListClicked(callbackArg_0);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.warnCount
        flag 1 (0x2L): model.todayEnergyStringValue
        flag 2 (0x4L): model.overSystemCombinationStatusLiveData
        flag 3 (0x8L): model.errorCount
        flag 4 (0x10L): model.totalEnergyStringValue
        flag 5 (0x20L): model.todayIncomeLiveData
        flag 6 (0x40L): model.weatherEmptyLiveData
        flag 7 (0x80L): model.totalIncomeLiveData
        flag 8 (0x100L): model.topPrScaleLiveData
        flag 9 (0x200L): model.topPrScaleLayoutVisibleLiveData
        flag 10 (0x400L): model.currentPowerLiveData
        flag 11 (0x800L): model.tipsVisibleLiveData
        flag 12 (0x1000L): model.dataFreshTimeLiveData
        flag 13 (0x2000L): model.offCount
        flag 14 (0x4000L): model.todayEnergyLabelLiveData
        flag 15 (0x8000L): model.designCapacityLiveData
        flag 16 (0x10000L): listener
        flag 17 (0x20000L): model
        flag 18 (0x40000L): null
        flag 19 (0x80000L): model.tipsVisibleLiveData.getValue() ? View.VISIBLE : View.GONE
        flag 20 (0x100000L): model.tipsVisibleLiveData.getValue() ? View.VISIBLE : View.GONE
        flag 21 (0x200000L): model.offCount.getValue() == 0 ? View.GONE : View.VISIBLE
        flag 22 (0x400000L): model.offCount.getValue() == 0 ? View.GONE : View.VISIBLE
        flag 23 (0x800000L): model.errorCount.getValue() == 0 ? View.GONE : View.VISIBLE
        flag 24 (0x1000000L): model.errorCount.getValue() == 0 ? View.GONE : View.VISIBLE
        flag 25 (0x2000000L): (((model.errorCount.getValue() + model.warnCount.getValue()) + model.offCount.getValue()) + model.overSystemCombinationStatusLiveData.getValue()) == 0 ? View.GONE : View.VISIBLE
        flag 26 (0x4000000L): (((model.errorCount.getValue() + model.warnCount.getValue()) + model.offCount.getValue()) + model.overSystemCombinationStatusLiveData.getValue()) == 0 ? View.GONE : View.VISIBLE
        flag 27 (0x8000000L): model.weatherEmptyLiveData.getValue() ? View.GONE : View.VISIBLE
        flag 28 (0x10000000L): model.weatherEmptyLiveData.getValue() ? View.GONE : View.VISIBLE
        flag 29 (0x20000000L): model.overSystemCombinationStatusLiveData.getValue() == 0 ? View.GONE : View.VISIBLE
        flag 30 (0x40000000L): model.overSystemCombinationStatusLiveData.getValue() == 0 ? View.GONE : View.VISIBLE
        flag 31 (0x80000000L): model.warnCount.getValue() == 0 ? View.GONE : View.VISIBLE
        flag 32 (0x100000000L): model.warnCount.getValue() == 0 ? View.GONE : View.VISIBLE
        flag 33 (0x200000000L): model.topPrScaleLayoutVisibleLiveData.getValue() ? View.VISIBLE : View.GONE
        flag 34 (0x400000000L): model.topPrScaleLayoutVisibleLiveData.getValue() ? View.VISIBLE : View.GONE
    flag mapping end*/
}
