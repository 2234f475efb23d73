/*
 * Turns an inflated root view into the edit-visitor-record binding. The static id table gives each
 * of ten views a slot, and mapBindings fills an 11-slot array from the view tree. The private
 * constructor then casts each slot, in the parent constructor's parameter order, into the
 * inherited fields. With no variables or observable fields, rebinding reduces to one dirty bit: it
 * is set and a rebind is requested at construction, then cleared by executeBindings, which updates
 * no view. Dirty-flag access synchronizes on the instance.
 */
package com.priberel.libhomeplus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.priberel.libhomeplus.R;

public class ActivityEditVisitorRecordBindingImpl extends ActivityEditVisitorRecordBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    // view ids mapped to their index in the bindings array
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is reserved for the root, which is cast to TitleLayout, so the ids start at 1.
        // Ten ids plus the root give the 11 slots requested from mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.nested_title_layout, 1);
        sViewsWithIds.put(R.id.visitor_search_view_layout, 2);
        sViewsWithIds.put(R.id.visitor_search_view, 3);
        sViewsWithIds.put(R.id.split_line, 4);
        sViewsWithIds.put(R.id.visitor_record_list, 5);
        sViewsWithIds.put(R.id.empty_layout, 6);
        sViewsWithIds.put(R.id.tv_error, 7);
        sViewsWithIds.put(R.id.bottom_layout, 8);
        sViewsWithIds.put(R.id.select_all, 9);
        sViewsWithIds.put(R.id.delete_btn, 10);
    }

    public ActivityEditVisitorRecordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityEditVisitorRecordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[8]
            , (com.priberel.isolarui.widget.BaseButton) bindings[10]
            , (android.widget.LinearLayout) bindings[6]
            , (com.priberel.libbase.widget.NestedTitleLayout) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.view.View) bindings[4]
            , (com.priberel.libbase.widget.TitleLayout) bindings[0]
            , (android.widget.TextView) bindings[7]
            , (com.elmelin.widget.ExRecyclerView) bindings[5]
            , (com.obsato.plug.ui.materialsearchview.MaterialSearchView) bindings[3]
            , (android.widget.FrameLayout) bindings[2]
            );
        // The root's mapping tag is no longer needed, so it is cleared before setRootTag stores
        // this binding on the root for later lookup.
        this.titleLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the all-ones initial flags with the single bit this class uses.
                // hasPendingBindings reports true until executeBindings resets it to 0.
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
        // Reports every variable id as set without keeping the value; the layout declares none to
        // store.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
