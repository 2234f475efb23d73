/*
 * Concrete binding for the push-mode layout: it finds the views and hands them to
 * ActivityPushModeBinding. With no variables or observables declared, each binding pass only
 * clears the dirty flags.
 */
package com.priberel.libhomeplus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.priberel.libhomeplus.R;

public class ActivityPushModeBindingImpl extends ActivityPushModeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Ten id-only views take slots 1 to 10; slot 0 is the tagged root and becomes titleLayout.
        sViewsWithIds.put(R.id.nested_title_layout, 1);
        sViewsWithIds.put(R.id.switch_button_msg_center, 2);
        sViewsWithIds.put(R.id.switch_button_app, 3);
        sViewsWithIds.put(R.id.email_title, 4);
        sViewsWithIds.put(R.id.push_content_content, 5);
        sViewsWithIds.put(R.id.switch_button_email, 6);
        sViewsWithIds.put(R.id.ll_add, 7);
        sViewsWithIds.put(R.id.icon_left, 8);
        sViewsWithIds.put(R.id.tv_desc, 9);
        sViewsWithIds.put(R.id.rv_email_list, 10);
    }

    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityPushModeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots: the root plus the ten ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityPushModeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the parent's parameter order, not slot order. For example, emailTitle comes
        // from slot 4 and tvDesc from slot 9.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (com.priberel.isolarui.widget.FontIconView) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (com.priberel.libbase.widget.NestedTitleLayout) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView) bindings[10]
            , (com.kyleduo.switchbutton.SwitchButton) bindings[3]
            , (com.kyleduo.switchbutton.SwitchButton) bindings[6]
            , (com.kyleduo.switchbutton.SwitchButton) bindings[2]
            , (com.priberel.libbase.widget.TitleLayout) bindings[0]
            , (android.widget.TextView) bindings[9]
            );
        // Only the root was tagged for lookup, so it is the only tag cleared.
        this.titleLayout.setTag(null);
        setRootTag(root);
        // Leaves bit 0x1 set, so hasPendingBindings is true until the first rebind runs.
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
        // Any variable id returns true, and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // With no expressions, a binding pass consists only of clearing the flags.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
