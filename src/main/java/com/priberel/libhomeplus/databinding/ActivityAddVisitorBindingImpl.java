/*
 * Builds the add-visitor binding from an already inflated root view. A static table maps each view
 * id to a slot, mapBindings walks the view tree to fill a 13-slot array, and the private
 * constructor casts each slot into the matching field of the parent class. The layout declares no
 * variables or observable fields, so the rebind cycle tracks only one dirty bit. The constructor's
 * invalidateAll call sets that bit and schedules a rebind, and executeBindings clears it without
 * touching any view. Reads and writes of the dirty flags synchronize on the instance.
 */
package com.priberel.libhomeplus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.priberel.libhomeplus.R;

public class ActivityAddVisitorBindingImpl extends ActivityAddVisitorBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    // view ids mapped to their index in the bindings array
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is not in this table because it holds the root view, which the constructor casts
        // to TitleLayout. The twelve ids take slots 1 to 12, which is why mapBindings is asked for
        // 13 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.iconBack, 3);
        sViewsWithIds.put(R.id.iconCancel, 4);
        sViewsWithIds.put(R.id.title_layout_record, 5);
        sViewsWithIds.put(R.id.btn_more, 6);
        sViewsWithIds.put(R.id.visitor_record_list, 7);
        sViewsWithIds.put(R.id.title_layout_add_visitor, 8);
        sViewsWithIds.put(R.id.item_visitor_phone, 9);
        sViewsWithIds.put(R.id.item_visitor_name, 10);
        sViewsWithIds.put(R.id.ml_bottom_button, 11);
        sViewsWithIds.put(R.id.btn_confirm, 12);
    }

    public ActivityAddVisitorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityAddVisitorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.elmelin.widget.BaseButton) bindings[12]
            , (android.widget.TextView) bindings[6]
            , (com.elmelin.widget.BaseButton) bindings[3]
            , (com.elmelin.widget.BaseButton) bindings[4]
            , (com.priberel.libhomeplus.ui.station.config.ps.ConfigPlantTableItemView) bindings[10]
            , (com.priberel.libhomeplus.ui.station.config.ps.ConfigPlantTableItemView) bindings[9]
            , (android.widget.FrameLayout) bindings[11]
            , (com.elmelin.widget.BaseTitleView) bindings[1]
            , (com.priberel.libbase.widget.TitleLayout) bindings[0]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            );
        // The root's tag has already served the mapping step, so it is cleared before setRootTag
        // records this binding on the root view.
        this.titleLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This overwrites the all-ones initial value of mDirtyFlags. 0x1 is the only flag,
                // since there are no variables to mark apart; hasPendingBindings stays true until
                // executeBindings zeroes it.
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
        // Returns true for any variable id without storing the value, because the layout declares
        // no variables.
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
