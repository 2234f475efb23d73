/*
 * Generated binding that maps three view ids to slots of a four-slot array, with slot 0 for the
 * root LinearLayout, and hands the views to ChartTipDialogBinding. It has no variables or observed
 * fields, so a rebind only clears the dirty flag.
 */
package com.priberel.libbase.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.priberel.libbase.R;

/**
 * The chart help dialog's binding: it has no variables and only looks up its views.
 */
public class ChartTipDialogBindingImpl extends ChartTipDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // These slot numbers must match the casts in the private constructor: 1 is the yield tip,
        // 2 the power tip and 3 the confirm button.
        sViewsWithIds.put(R.id.tv_yield_tips, 1);
        sViewsWithIds.put(R.id.tv_power_tips, 2);
        sViewsWithIds.put(R.id.btn_confirm, 3);
    }

    @NonNull
    private final android.widget.LinearLayout rootLayout;

    /**
     * Starts with all bits set, so the binding counts as pending before the constructor's
     * invalidateAll narrows the flags to bit 0.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ChartTipDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the slot count: the root plus the three ids put into sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ChartTipDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag, then setRootTag marks the root as belonging to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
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
        // Reports any variable id as handled and ignores the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes the same lock as invalidateAll and only resets the flags, so hasPendingBindings
        // turns false. No view is changed.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
