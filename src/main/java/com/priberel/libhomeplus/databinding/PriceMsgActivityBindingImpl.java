/*
 * Binds a PriceMsgDetailViewModel to a detail screen, which has a title, a subtitle, three
 * sections whose visibility can be switched, and two RecyclerViews filled from observable lists
 * through one shared ItemBinding. Seven observables are registered in fixed slots, and a change in
 * slot n raises dirty bit 1<<n. Bit 0x80 marks a new view model and 0x100 a full invalidation.
 * executeBindings takes and clears the bits, rereads only the observables whose mask is hit,
 * re-registers each one, and then writes to just the views that depend on those bits. The slot
 * numbers must stay the same across updateRegistration, onFieldChange and the flag masks.
 */
package com.priberel.libhomeplus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.priberel.libhomeplus.BR;

public class PriceMsgActivityBindingImpl extends PriceMsgActivityBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mRootLayout;
    /**
     * The private views below are bound only here and are not exposed on the base type.
     */
    @NonNull
    private final android.widget.TextView mTvSubtitle;
    @NonNull
    private final android.widget.LinearLayout mLayoutDetail;
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView mRecyclerFirst;
    @NonNull
    private final android.widget.LinearLayout mLayoutExtra;
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView mRecyclerSecond;
    @NonNull
    private final android.view.View mDivider;

    public PriceMsgActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root plus seven tagged views, all located through binding tags, since
        // sViewsWithIds is null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private PriceMsgActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are seven local fields, one for each observable registered in executeBindings.
        // Slot 1 is the title, and slots 2 to 7 fill the private views.
        super(bindingComponent, root, 7
            , (android.widget.TextView) bindings[1]
            );
        this.mRootLayout = (android.widget.LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mTvSubtitle = (android.widget.TextView) bindings[2];
        this.mTvSubtitle.setTag(null);
        this.mLayoutDetail = (android.widget.LinearLayout) bindings[3];
        this.mLayoutDetail.setTag(null);
        this.mRecyclerFirst = (androidx.recyclerview.widget.RecyclerView) bindings[4];
        this.mRecyclerFirst.setTag(null);
        this.mLayoutExtra = (android.widget.LinearLayout) bindings[5];
        this.mLayoutExtra.setTag(null);
        this.mRecyclerSecond = (androidx.recyclerview.widget.RecyclerView) bindings[6];
        this.mRecyclerSecond.setTag(null);
        this.mDivider = (android.view.View) bindings[7];
        this.mDivider.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 is the full-rebind bit; every read mask in executeBindings includes it, so
                // each observable is reread and each view is written.
                mDirtyFlags = 0x100L;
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
        // Only the viewModel id is accepted; any other id leaves the view model unchanged and
        // returns false.
        if (BR.viewModel == variableId) {
            setViewModel((com.priberel.libcreateplant.priceconfig.viewmodel.PriceMsgDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.priberel.libcreateplant.priceconfig.viewmodel.PriceMsgDetailViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x80 is part of every read mask, so a new view model, or null, makes every
            // observable be reread and re-registered.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Case numbers are the registration slots from executeBindings: 0 is the second list, 1
        // the title, 2 extra visibility, 3 the first list, 4 the subtitle, 5 detail visibility and
        // 6 divider visibility.
        switch (localFieldId) {
            case 0 :
                return onChangeSecondListItems((androidx.databinding.ObservableList<com.priberel.libcreateplant.priceconfig.viewmodel.PriceItemViewModel>) object, fieldId);
            case 1 :
                return onChangeViewModelTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeExtraVisibility((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeFirstListItems((androidx.databinding.ObservableList<com.priberel.libcreateplant.priceconfig.viewmodel.PriceItemViewModel>) object, fieldId);
            case 4 :
                return onChangeSubtitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeDetailVisibility((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeDividerVisibility((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSecondListItems(androidx.databinding.ObservableList<com.priberel.libcreateplant.priceconfig.viewmodel.PriceItemViewModel> SecondListItems, int fieldId) {
        // Only a whole-object change (BR._all) sets bit 0x1. For example, a change to the second
        // list sets it and leads to a rebind of mRecyclerSecond alone.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitle(androidx.databinding.ObservableField<java.lang.String> ViewModelTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeExtraVisibility(androidx.databinding.ObservableBoolean ExtraVisibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFirstListItems(androidx.databinding.ObservableList<com.priberel.libcreateplant.priceconfig.viewmodel.PriceItemViewModel> FirstListItems, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubtitle(androidx.databinding.ObservableField<java.lang.String> Subtitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDetailVisibility(androidx.databinding.ObservableBoolean DetailVisibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDividerVisibility(androidx.databinding.ObservableBoolean DividerVisibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are taken and cleared in one locked step, so changes that arrive during the
        // view writes schedule another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.priberel.libcreateplant.priceconfig.viewmodel.PriceMsgDetailViewModel viewModel = this.viewModel;
        // Every value starts as null or false. With a null view model, the texts are bound as
        // null, each visibility flag reads false, so each section is VISIBLE, and both adapters
        // get null item lists.
        me.tatarka.bindingcollectionadapter2.ItemBinding<com.priberel.libcreateplant.priceconfig.viewmodel.PriceItemViewModel> viewModelItemBinding = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelSubtitle = null;
        java.lang.String viewModelSubtitleGet = null;
        androidx.databinding.ObservableBoolean viewModelExtraVisibility = null;
        boolean viewModelExtraVisibilityGet = false;
        java.lang.String viewModelTitleGet = null;
        androidx.databinding.ObservableBoolean viewModelDividerVisibility = null;
        androidx.databinding.ObservableList<com.priberel.libcreateplant.priceconfig.viewmodel.PriceItemViewModel> viewModelSecondListItems = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelTitle = null;
        androidx.databinding.ObservableList<com.priberel.libcreateplant.priceconfig.viewmodel.PriceItemViewModel> viewModelFirstListItems = null;
        androidx.databinding.ObservableBoolean viewModelDetailVisibility = null;
        boolean viewModelDividerVisibilityGet = false;
        boolean viewModelDetailVisibilityGet = false;

        // 0x1ff covers bits 0 to 8, meaning any observable, the view model or a full invalidation.
        // If none of them is set, nothing is read.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // The ItemBinding is shared by both lists, so it is read when either list is dirty.
            // The mask 0x189 is the first list (0x8), the second list (0x1), the view model (0x80)
            // and a full invalidation (0x100).
            if ((dirtyFlags & 0x189L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.itemBinding
                        viewModelItemBinding = viewModel.getItemBinding();
                    }
            }
            if ((dirtyFlags & 0x181L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.secondListItems
                        viewModelSecondListItems = viewModel.getSecondListItems();
                    }
                    // Registering slot 0 even with a null value drops the listener on any earlier
                    // list when the view model changes.
                    updateRegistration(0, viewModelSecondListItems);




            }
            // For example, if the title alone changes, the flags are 0x2, which hits only 0x182
            // among the read masks, so the title is reread and only tvTitle is written.
            if ((dirtyFlags & 0x182L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.getTitle();
                    }
                    updateRegistration(1, viewModelTitle);


                    if (viewModelTitle != null) {
                        // read viewModel.title.get()
                        viewModelTitleGet = viewModelTitle.get();
                    }
            }
            if ((dirtyFlags & 0x188L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.firstListItems
                        viewModelFirstListItems = viewModel.getFirstListItems();
                    }
                    updateRegistration(3, viewModelFirstListItems);
            }
            // 0x190 is the subtitle bit (0x10) plus the view-model and invalidation bits; a
            // subtitle-only change reads and writes nothing else.
            if ((dirtyFlags & 0x190L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.subtitle
                        viewModelSubtitle = viewModel.getSubtitle();
                    }
                    updateRegistration(4, viewModelSubtitle);


                    if (viewModelSubtitle != null) {
                        // read viewModel.subtitle.get()
                        viewModelSubtitleGet = viewModelSubtitle.get();
                    }
            }
            if ((dirtyFlags & 0x184L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.extraVisibility
                        viewModelExtraVisibility = viewModel.getExtraVisible();
                    }
                    updateRegistration(2, viewModelExtraVisibility);


                    if (viewModelExtraVisibility != null) {
                        // read viewModel.extraVisibility.get()
                        viewModelExtraVisibilityGet = viewModelExtraVisibility.get();
                    }
                // Bits 0x200 and 0x400 only record which branch of the visibility ternary was
                // taken. The write below tests mask 0x184 and uses the boolean directly.
                if((dirtyFlags & 0x184L) != 0) {
                    if(viewModelExtraVisibilityGet) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
            }
            // Detail visibility uses mask 0x1a0, its own bit 0x20 plus the shared bits. Its branch
            // is recorded in 0x2000 and 0x4000, which are not tested afterwards.
            if ((dirtyFlags & 0x1a0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.detailVisibility
                        viewModelDetailVisibility = viewModel.getDetailVisible();
                    }
                    updateRegistration(5, viewModelDetailVisibility);


                    if (viewModelDetailVisibility != null) {
                        // read viewModel.detailVisibility.get()
                        viewModelDetailVisibilityGet = viewModelDetailVisibility.get();
                    }
                if((dirtyFlags & 0x1a0L) != 0) {
                    if(viewModelDetailVisibilityGet) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
            }
            // Divider visibility uses mask 0x1c0, its own bit 0x40 plus the shared bits. Its
            // branch is recorded in 0x800 and 0x1000.
            if ((dirtyFlags & 0x1c0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.dividerVisibility
                        viewModelDividerVisibility = viewModel.getDividerVisible();
                    }
                    updateRegistration(6, viewModelDividerVisibility);


                    if (viewModelDividerVisibility != null) {
                        // read viewModel.dividerVisibility.get()
                        viewModelDividerVisibilityGet = viewModelDividerVisibility.get();
                    }
                if((dirtyFlags & 0x1c0L) != 0) {
                    if(viewModelDividerVisibilityGet) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x1c0L) != 0) {

            // A true flag hides the view and a false flag shows it. For example, if
            // getDividerVisible() holds true, mDivider becomes GONE; the same mapping holds for
            // the detail and extra sections.
            this.mDivider.setVisibility((viewModelDividerVisibilityGet) ? android.view.View.GONE : android.view.View.VISIBLE);
        }
        if ((dirtyFlags & 0x190L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mTvSubtitle, viewModelSubtitleGet);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            this.mLayoutDetail.setVisibility((viewModelDetailVisibilityGet) ? android.view.View.GONE : android.view.View.VISIBLE);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            // The adapter is reset for the first list only when its mask 0x188 is hit. A change to
            // the second list alone (0x1) leaves this RecyclerView untouched.
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.mRecyclerFirst, viewModelItemBinding, viewModelFirstListItems, null, null, null, null);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            this.mLayoutExtra.setVisibility((viewModelExtraVisibilityGet) ? android.view.View.GONE : android.view.View.VISIBLE);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            // Both RecyclerViews get the same ItemBinding and differ only in their item list.
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.mRecyclerSecond, viewModelItemBinding, viewModelSecondListItems, null, null, null, null);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, viewModelTitleGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.secondListItems
        flag 1 (0x2L): viewModel.title
        flag 2 (0x4L): viewModel.extraVisibility
        flag 3 (0x8L): viewModel.firstListItems
        flag 4 (0x10L): viewModel.subtitle
        flag 5 (0x20L): viewModel.detailVisibility
        flag 6 (0x40L): viewModel.dividerVisibility
        flag 7 (0x80L): viewModel
        flag 8 (0x100L): null
        flag 9 (0x200L): viewModel.extraVisibility.get() ? android.view.View.GONE : android.view.View.VISIBLE
        flag 10 (0x400L): viewModel.extraVisibility.get() ? android.view.View.GONE : android.view.View.VISIBLE
        flag 11 (0x800L): viewModel.dividerVisibility.get() ? android.view.View.GONE : android.view.View.VISIBLE
        flag 12 (0x1000L): viewModel.dividerVisibility.get() ? android.view.View.GONE : android.view.View.VISIBLE
        flag 13 (0x2000L): viewModel.detailVisibility.get() ? android.view.View.GONE : android.view.View.VISIBLE
        flag 14 (0x4000L): viewModel.detailVisibility.get() ? android.view.View.GONE : android.view.View.VISIBLE
    flag mapping end*/
}
