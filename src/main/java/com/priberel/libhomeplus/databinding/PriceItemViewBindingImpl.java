/*
 * Shows one price row by reading a PriceItemViewModel's bean, an ObservableField holding a
 * PriceItemBean, and writing its time, unit and value into three text views, with the value going
 * through PriceTextBinder2. Three dirty bits drive rebinding: 0x1 when the bean field fires a
 * change, 0x2 when a new view model is set, and 0x4 on a full invalidation. Each trigger sets its
 * bit under the lock and requests a rebind. executeBindings then takes and clears the bits,
 * rereads the whole chain, re-registers the listener on the current bean, and updates all three
 * views.
 */
package com.priberel.libhomeplus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.priberel.libcreateplant.binding.PriceTextBinder2;
import com.priberel.libhomeplus.BR;

public class PriceItemViewBindingImpl extends PriceItemViewBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No id lookup is used; all four views are found through their layout binding tags, and
        // those tags are cleared in the constructor.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mRootLayout;

    public PriceItemViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private PriceItemViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, slot 0, is the bean observable registered in executeBindings. Slot 3 is
        // tvTime, slot 2 is tvUnit and slot 1 is tvValue.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mRootLayout = (android.widget.LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.tvTime.setTag(null);
        this.tvUnit.setTag(null);
        this.tvValue.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-rebind bit; executeBindings handles it like the other two bits
                // and rereads everything.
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
        // Only the viewModel id is accepted; any other id returns false, so a caller can tell the
        // variable does not belong to this layout.
        if (BR.viewModel == variableId) {
            setViewModel((com.priberel.libcreateplant.priceconfig.viewmodel.PriceItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.priberel.libcreateplant.priceconfig.viewmodel.PriceItemViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // The bit is set before the rebind request, so the coming pass sees that the view
            // model was replaced.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 matches the updateRegistration(0, ...) call in executeBindings; if a new
                // observable is registered, it needs its own slot and case here.
                return onChangeViewModelBean((androidx.databinding.ObservableField<com.priberel.libcreateplant.priceconfig.bean.PriceItemBean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelBean(androidx.databinding.ObservableField<com.priberel.libcreateplant.priceconfig.bean.PriceItemBean> ViewModelBean, int fieldId) {
        // Only a whole-object change counts, which is how ObservableField reports set(). Any other
        // property id returns false and triggers no rebind.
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
            // The flags are copied and cleared in one locked step, so a change that arrives while
            // the views are being written sets a fresh bit and schedules another pass instead of
            // being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.priberel.libcreateplant.priceconfig.viewmodel.PriceItemViewModel viewModel = this.viewModel;
        java.lang.String viewModelBeanTime = null;
        androidx.databinding.ObservableField<com.priberel.libcreateplant.priceconfig.bean.PriceItemBean> viewModelBean = null;
        java.lang.String viewModelBeanUnit = null;
        com.priberel.libcreateplant.priceconfig.bean.PriceItemBean viewModelBeanGet = null;
        java.lang.String viewModelBeanValue = null;

        // Any of the three bits (mask 0x7) leads to the same full reread, because every output
        // depends on the whole chain from viewModel through the bean.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.bean
                    viewModelBean = viewModel.getBean();
                }
                // Registration runs even when the bean is null. After a view model swap, this
                // moves the listener off the old bean and onto the new one, or onto nothing.
                updateRegistration(0, viewModelBean);


                if (viewModelBean != null) {
                    // read viewModel.bean.get()
                    viewModelBeanGet = viewModelBean.get();
                }


                // With no view model or an empty bean, the three strings stay null, so all three
                // views are bound with null text.
                if (viewModelBeanGet != null) {
                    // read viewModel.bean.get().time
                    viewModelBeanTime = viewModelBeanGet.getTime();
                    // read viewModel.bean.get().unit
                    viewModelBeanUnit = viewModelBeanGet.getUnit();
                    // read viewModel.bean.get().value
                    viewModelBeanValue = viewModelBeanGet.getValue();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTime, viewModelBeanTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvUnit, viewModelBeanUnit);
            // The value goes through PriceTextBinder2 instead of the plain text adapter, so its
            // display follows that binder's own formatting.
            PriceTextBinder2.setPriceText(this.tvValue, viewModelBeanValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.bean
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
