/*
 * Connects a dialog layout's root and four identified views to a binding object that has no
 * variables and no expressions. The public constructor has mapBindings walk the root into a
 * five-slot array, using sViewsWithIds to place each view by id. The private constructor casts
 * those slots into the parent's view fields. The only state is the dirty flag: invalidateAll sets
 * it and schedules a rebind, and executeBindings just clears it, because nothing in the layout is
 * computed from data.
 */
package com.priberel.libhomeplus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.priberel.libhomeplus.R;

public class PriceDialogBindingImpl extends PriceDialogBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each id maps to its slot in the bindings array; slot 0 is kept for the root layout, so
        // the ids take slots 1 to 4.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_content, 1);
        sViewsWithIds.put(R.id.btn_set_price, 2);
        sViewsWithIds.put(R.id.btn_recalculate, 3);
        sViewsWithIds.put(R.id.btn_close, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mRootLayout;

    public PriceDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 5 is the root plus the four ids registered above; the array must be at least as
        // long as the largest slot number plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PriceDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, because no observable is ever registered. Each cast takes the slot
        // that sViewsWithIds gave its id, so slot 4 is btn_close, 3 is btn_recalculate, 2 is
        // btn_set_price and 1 is tv_content.
        super(bindingComponent, root, 0
            , (com.elmelin.widget.BaseButton) bindings[4]
            , (com.elmelin.widget.BaseButton) bindings[3]
            , (com.elmelin.widget.BaseButton) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mRootLayout = (android.widget.LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        // Stores this binding on the root view so the binding can be looked up from the view
        // later.
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass, so hasPendingBindings reports true
        // until executeBindings has run.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There are no expressions to evaluate, so a pass only resets the flag; after that,
        // hasPendingBindings returns false until the next invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
