/*
 * Concrete binding for the push-content layout, with no variables or expressions. It only places
 * the layout's views into the parent's fields, so every rebind just clears the dirty flags.
 */
package com.priberel.libhomeplus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.priberel.libhomeplus.R;

public class ActivityPushContentBindingImpl extends ActivityPushContentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Slots 1 and 2 come from view ids; slot 0 is the tagged root, which becomes titleLayout.
        sViewsWithIds.put(R.id.nested_title_layout, 1);
        sViewsWithIds.put(R.id.push_content_list, 2);
    }

    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityPushContentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: the root plus the two id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityPushContentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots, so there is nothing to register and onFieldChange has nothing to
        // route.
        super(bindingComponent, root, 0
            , (com.priberel.libbase.widget.NestedTitleLayout) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.priberel.libbase.widget.TitleLayout) bindings[0]
            );
        this.titleLayout.setTag(null);
        setRootTag(root);
        // Sets bit 0x1, so hasPendingBindings reports true until the first executeBindings clears
        // it.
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
        // Returns true for any id without storing the value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing to recompute; clearing the flags under the lock ends the pending state.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
