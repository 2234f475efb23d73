/*
 * Creates the inverter system setting binding from an inflated root view. The static table assigns
 * twelve view ids to slots 1 to 12, and mapBindings fills a 13-slot array by walking the view
 * tree. The private constructor then casts each slot into the parent's fields in the parent's
 * parameter order. Because the layout has no variables or observable fields, the rebind cycle
 * keeps one dirty bit: construction sets it and requests a rebind, and executeBindings clears it
 * without changing any view. The flags are guarded by synchronizing on the instance.
 */
package com.priberel.libhomeplus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.priberel.libhomeplus.R;

public class ActivityInverterSystemSettingBindingImpl extends ActivityInverterSystemSettingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    // view ids mapped to their index in the bindings array
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is absent here because it carries the root view, cast to TitleLayout. That root
        // plus twelve ids is why 13 slots are requested.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.nested_title_layout, 1);
        sViewsWithIds.put(R.id.system_setting_tip, 2);
        sViewsWithIds.put(R.id.layout_third_system, 3);
        sViewsWithIds.put(R.id.third_system_title, 4);
        sViewsWithIds.put(R.id.third_system_desc, 5);
        sViewsWithIds.put(R.id.third_system_switch, 6);
        sViewsWithIds.put(R.id.layout_install_power_title, 7);
        sViewsWithIds.put(R.id.pv_install_power_title, 8);
        sViewsWithIds.put(R.id.pv_install_power_content, 9);
        sViewsWithIds.put(R.id.inverter_install_power_list, 10);
        sViewsWithIds.put(R.id.super_bottom_view, 11);
        sViewsWithIds.put(R.id.btn_send, 12);
    }

    public ActivityInverterSystemSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityInverterSystemSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.elmelin.widget.BaseButton) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[3]
            , (com.priberel.libbase.widget.NestedTitleLayout) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (com.kyleduo.switchbutton.SwitchButton) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (com.priberel.libbase.widget.TitleLayout) bindings[0]
            );
        // The mapping tag on the root is cleared once mapping is done, and then setRootTag records
        // this binding on the root.
        this.titleLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The all-ones initial flags become the single bit 0x1. hasPendingBindings returns
                // true until executeBindings sets the flags back to 0.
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
