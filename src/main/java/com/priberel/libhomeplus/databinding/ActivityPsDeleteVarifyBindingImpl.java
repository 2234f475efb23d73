/*
 * Binds a PsDeleteVarifyModel to a verification screen. Five observable values from the model set
 * the text of three TextViews, the enabled state of the confirm button, and the color and
 * clickability of the countdown view. Setting the model, or a change in any watched observable,
 * ORs a bit into mDirtyFlags and asks for a rebind. executeBindings later takes and clears those
 * bits under the lock and updates only the views whose masks match. Clicks come back through
 * handleClick, which calls the model that is set at click time, and the constructor's
 * invalidateAll makes the first pass bind every view and install the confirm listener.
 */
package com.priberel.libhomeplus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.priberel.libhomeplus.BR;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.binding.callback.ClickCallbacks;

public class ActivityPsDeleteVarifyBindingImpl extends ActivityPsDeleteVarifyBinding implements ClickCallbacks.ClickListener {

    /**
     * No included layouts, so mapBindings gets null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no binding expression, each mapped to its slot in the bindings
     * array: slots 5 to 9 follow the bound, tagged views at slots 0 to 4.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title, 5);
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.iconBack, 7);
        sViewsWithIds.put(R.id.iconCancel, 8);
        sViewsWithIds.put(R.id.varify_code, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    /**
     * Listener for tvCountdown, reporting sourceId 1 to handleClick; mCallback2 belongs to the
     * confirm button and reports sourceId 2. Both are built once in the constructor and never
     * replaced.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    // dirty bits: 0x1-0x10 observable model fields, 0x20 model, 0x40 rebind all
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityPsDeleteVarifyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills a 10-slot array: tagged bound views at 0 to 4, and the
        // id-only views from sViewsWithIds at 5 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityPsDeleteVarifyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 5 as the local field count, one slot per model observable, matching localFieldId
        // 0 to 4 in onFieldChange and the ids given to updateRegistration.
        super(bindingComponent, root, 5
            , (android.widget.TextView) bindings[1]
            , (com.elmelin.widget.BaseButton) bindings[4]
            , (com.elmelin.widget.BaseButton) bindings[7]
            , (com.elmelin.widget.BaseButton) bindings[8]
            , (com.elmelin.widget.BaseTitleView) bindings[5]
            , (androidx.appcompat.widget.Toolbar) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.EditText) bindings[9]
            );
        // Bound views carry layout tags that mapBindings uses to find them; once the views are
        // found, the tags are cleared.
        this.tvPhone.setTag(null);
        this.btnConfirm.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvTitle.setTag(null);
        this.tvCountdown.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new ClickCallbacks(this, 2);
        mCallback1 = new ClickCallbacks(this, 1);
        // mDirtyFlags starts as all ones, and invalidateAll replaces it with just 0x40 so the
        // first pass rebinds everything.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR: every mask tested in executeBindings (0x7f, 0x61, 0x62,
                // 0x64, 0x68, 0x70) contains 0x40, so this bit alone reapplies all views and the
                // confirm listener.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Non-zero means a model set or an observable change is still waiting for
            // executeBindings to clear it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the model variable is accepted; any other id leaves the state unchanged and returns
        // false, so the caller knows it was not taken here.
        if (BR.model == variableId) {
            setModel((com.priberel.libhomeplus.logic.PsDeleteVarifyModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.priberel.libhomeplus.logic.PsDeleteVarifyModel Model) {
        this.model = Model;
        synchronized(this) {
            // Bit 0x20 is in every per-view mask, so a new model makes executeBindings re-read all
            // five observables and move the listeners onto the new model's observables.
            mDirtyFlags |= 0x20L;
        }
        // Informs observers of this binding that BR.model changed; requestRebind then schedules
        // executeBindings.
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings: 0
        // progressVisible, 1 bindHint, 2 sendButtonText, 3 maskedTarget, 4 sendEnabled. Any other
        // slot returns false and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeModelEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeModelPhoneText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeModelCodeText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeModelButtonText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeModelSelected((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelEnabled(androidx.databinding.ObservableBoolean Model, int fieldId) {
        // Only a whole-value change (BR._all) sets bit 0x1 and returns true to request a rebind.
        // The four handlers below follow the same rule with bits 0x2, 0x4, 0x8 and 0x10.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelPhoneText(androidx.databinding.ObservableField<java.lang.String> Model, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelCodeText(androidx.databinding.ObservableField<java.lang.String> Model, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelButtonText(androidx.databinding.ObservableField<java.lang.String> Model, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelSelected(androidx.databinding.ObservableBoolean Model, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared in one locked step. A change that arrives while views are
        // being updated sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults used when the model or an observable is null: null text, false for the
        // booleans, color 0.
        java.lang.String modelPhoneTextGet = null;
        boolean modelSelectedGet = false;
        java.lang.String modelCodeTextGet = null;
        com.priberel.libhomeplus.logic.PsDeleteVarifyModel model = this.model;
        boolean modelEnabledGet = false;
        int colorToDown = 0;
        java.lang.String modelButtonTextGet = null;

        // 0x7f covers all seven dirty bits; when none is set, no observable is read.
        if ((dirtyFlags & 0x7fL) != 0) {


                // Example: a progressVisible change sets only 0x1, so this block (0x61 =
                // 0x40|0x20|0x1) runs and the four blocks below are skipped. A new model sets
                // 0x20, and every block runs.
                if ((dirtyFlags & 0x61L) != 0) {
                    androidx.databinding.ObservableBoolean modelProgressVisible = null;
                    // read model.progressVisible
                    if (model != null) {
                        modelProgressVisible = model.getProgressVisible();
                    }
                    // Moves the slot-0 listener onto the current observable, or drops it when that
                    // is null, so later changes arrive at onFieldChange as localFieldId 0.
                    updateRegistration(0, modelProgressVisible);
                    if (modelProgressVisible != null) {
                        // This value drives btnConfirm's enabled state below.
                        modelSelectedGet = modelProgressVisible.get();
                    }
                }

                if ((dirtyFlags & 0x62L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> modelBindHint = null;
                    // read model.bindHint
                    if (model != null) {
                        modelBindHint = model.getBindHint();
                    }
                    updateRegistration(1, modelBindHint);
                    if (modelBindHint != null) {
                        // bindHint's value becomes tvPhone's text.
                        modelPhoneTextGet = modelBindHint.get();
                    }
                }
                if ((dirtyFlags & 0x64L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> modelSendButtonText = null;
                    // read model.sendButtonText
                    if (model != null) {
                        modelSendButtonText = model.getSendButtonText();
                    }
                    updateRegistration(2, modelSendButtonText);
                    if (modelSendButtonText != null) {
                        // sendButtonText's value becomes tvCountdown's text.
                        modelCodeTextGet = modelSendButtonText.get();
                    }
                }
                if ((dirtyFlags & 0x68L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> modelMaskedTarget = null;
                    // read model.maskedTarget
                    if (model != null) {
                        modelMaskedTarget = model.getMaskedTarget();
                    }
                    updateRegistration(3, modelMaskedTarget);
                    if (modelMaskedTarget != null) {
                        // maskedTarget's value becomes tvTitle's text.
                        modelButtonTextGet = modelMaskedTarget.get();
                    }
                }
                if ((dirtyFlags & 0x70L) != 0) {
                    androidx.databinding.ObservableBoolean modelEnabled = null;
                    // read model.enabled
                    if (model != null) {
                        // sendEnabled fills slot 4; its value chooses both the countdown color and
                        // whether the countdown view is clickable.
                        modelEnabled = model.getSendEnabled();
                    }
                    updateRegistration(4, modelEnabled);
                    if (modelEnabled != null) {
                        modelEnabledGet = modelEnabled.get();
                    }
                        // read model.enabled ? ...
                        if (modelEnabledGet) {
                            dirtyFlags |= 0x100L;
                            }
                        else {
                            dirtyFlags |= 0x80L;
                            }
                        // read model.enabled ? R.color.color_2196F3 : R.color.color_cccccc
                        colorToDown = modelEnabledGet ? getColorFromResource(tvCountdown, R.color.color_2196F3) : getColorFromResource(tvCountdown, R.color.color_cccccc);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x62L) != 0) {

            // Second stage: views are written only for the bits taken above, and each mask pairs
            // the view's own bit with 0x20 and 0x40.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPhone, modelPhoneTextGet);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            this.btnConfirm.setEnabled(modelSelectedGet);
        }
        // The confirm listener depends on no model value, so it is set only on a full rebind.
        if ((dirtyFlags & 0x40L) != 0) {

            this.btnConfirm.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, modelButtonTextGet);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            this.tvCountdown.setTextColor(colorToDown);
            // setOnClick installs mCallback1 and sets clickable from sendEnabled, so the countdown
            // view takes clicks only while that value is true.
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.tvCountdown, mCallback1, modelEnabledGet);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCountdown, modelCodeTextGet);
        }
    }

    /**
     * Reached through the ClickCallbacks built in the constructor. this.model is read once per
     * click, and a null model makes the click do nothing.
     */
    @Override
    public final void handleClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // model != null
        boolean modelJavaLangObjectNull = false;
        // model
        com.priberel.libhomeplus.logic.PsDeleteVarifyModel model = this.model;



        switch(sourceId) {
            // sourceId 2, the confirm button, calls verifyCode.
            case 2: {
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {


                    model.verifyCode();
                }
                break;
            }
            // sourceId 1, the countdown view, calls requestValidateCode. Other ids fall through
            // the switch with no effect.
            case 1: {
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {


                    model.requestValidateCode();
                }
                break;
            }
        }
    }
}
