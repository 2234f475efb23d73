/*
 * Binds one PageListDTO device entry into a row that offers detail, debug-entry, local-debug and
 * remove actions. setData fills the SN, model and type texts, then resets the action views to
 * defaults. The user's role on the entry's directory decides whether the enter button, the
 * direct-login text or the local-debug text is shown. Every click reads the holder's position when
 * it happens and forwards it to ActionListener.
 */
package com.priberel.libhomeplus.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.priberel.isolarui.widget.BaseButton;
import com.priberel.libbase.utils.FeatureSwitch;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.bean.station.PageListDTO;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;

import device.debug.access.rules.DirectoryRules;
import device.debug.access.rules.SnRules;

public class DeviceJoiningViewHolder extends BaseViewHolder<PageListDTO> {
    /**
     * While this is null, every click handler does nothing.
     */
    private ActionListener actionListener;

    public interface ActionListener{
        void onSnDetail(int position);
        void onEnterDebug(int position);
        void onLocalDebug(int position);
        void onRemove(int position);
    }

    protected DeviceJoiningViewHolder() {
        super(null);
    }

    private TextView snText;

    private TextView modelText;

    private TextView typeText;

    private BaseButton enterButton;

    private TextView localDebugText;

    private View localDebugView;

    private TextView directLoginText;

    private View directLoginView;

    private View removeView;

    private View snClickView;

    @Override
    public void setData(PageListDTO dto) {
        // A null dto leaves every view exactly as it was last bound.
        if (dto != null) {

            if (!FeatureSwitch.isEnabled("801101104103107", false)) {
                // Nothing in setData makes this view visible again.
                removeView.setVisibility(View.GONE);
            }

            //sn
            snText.setText(ResourceUtils.getString(R.string.I18N_COMMON_SERIES_NUMBER) + ":" + dto.getSn());
            // Model and type lines are hidden when empty, so a row without them takes less height.
            if (!TextUtils.isEmpty(dto.getDevice_model())) {
                modelText.setText(ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_MODEL) + ":" + dto.getDevice_model());
                modelText.setVisibility(View.VISIBLE);
            } else {
                modelText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(dto.getType_name())) {
                typeText.setText(ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_TYPE) + ":" + dto.getType_name());
                typeText.setVisibility(View.VISIBLE);
            } else {
                typeText.setVisibility(View.GONE);
            }

            // These defaults are set on every bind because holders are recycled and the role
            // branches below change only some of the views.
            localDebugText.setVisibility(View.GONE);
            localDebugText.setText(ResourceUtils.getString(R.string.I18N_COMMON_CREATE_PLANT_TO_LOCAL_DEBUGGER, ResourceUtils.getString(R.string.I18N_COMMON_DIRECT_LOGIN)));
            enterButton.setVisibility(View.VISIBLE);
            directLoginText.setVisibility(View.GONE);
            // The admin and installer check runs first, so a directory that would match several
            // roles takes this branch before the distributor branch. The numeric id is passed as a
            // string.
            if (DirectoryRules.roleChecker.isPlantAdmin(String.valueOf(dto.getDirectory_id())) ||
                    DirectoryRules.roleChecker.isInstaller(String.valueOf(dto.getDirectory_id()))
            ) {
                // 当前电站为 管理员 安装商权限
                if (SnRules.instance.isSpecialSn(dto.getSn())) {
                    // For a special SN, the direct-login text replaces the enter button.
                    enterButton.setVisibility(View.GONE);
                    directLoginText.setVisibility(View.VISIBLE);
                } else {
                    enterButton.setVisibility(View.VISIBLE);
                    directLoginText.setVisibility(View.GONE);
                    enterButton.setText(ResourceUtils.getString(R.string.I18N_COMMON_CREATE_PLANT_DEVICE_DEBUGGER_ENTER));
                }
            } else if (DirectoryRules.roleChecker.isDistributor(String.valueOf(dto.getDirectory_id()))) {
                // 当前电站为 分销商 权限
                enterButton.setVisibility(View.GONE);
            } else {
                // 当前电站为 其他权限
                enterButton.setVisibility(View.VISIBLE);
                // Only this branch shows the local-debug text, and the enter button is relabelled
                // as direct login.
                localDebugText.setVisibility(View.VISIBLE);
                enterButton.setText(ResourceUtils.getString(R.string.I18N_COMMON_DIRECT_LOGIN));
            }

            // The SN text and snClickView both open SN detail.
            snText.setOnClickListener(this::onSnClick);
            snClickView.setOnClickListener(this::onTypeClick);

            enterButton.setOnClickListener(this::onEnterClick);

            localDebugView.setOnClickListener(this::onLocalDebugClick);

            // Direct login reports through onLocalDebug, the same callback as the local-debug
            // view.
            directLoginView.setOnClickListener(this::onDirectLoginClick);

            removeView.setOnClickListener(this::onRemoveClick);
        }
    }

    private void onSnClick(View view) {
        if(actionListener!=null){
            // The position is read at click time, not captured at bind, so it follows later moves
            // of the row.
            actionListener.onSnDetail(getAdapterPosition());
        }
    }

    private void onTypeClick(View view) {
        if(actionListener!=null){
            actionListener.onSnDetail(getAdapterPosition());
        }
    }

    private void onEnterClick(View view) {
        if(actionListener!=null){
            actionListener.onEnterDebug(getAdapterPosition());
        }
    }

    private void onLocalDebugClick(View view) {
        if(actionListener!=null){
            // The local-debug and direct-login handlers use the position within the binding
            // adapter, while the other handlers use getAdapterPosition.
            actionListener.onLocalDebug(getBindingAdapterPosition());
        }
    }

    private void onDirectLoginClick(View view) {
        if(actionListener!=null){
            actionListener.onLocalDebug(getBindingAdapterPosition());
        }
    }

    private void onRemoveClick(View view) {
        if(actionListener!=null){
            actionListener.onRemove(getAdapterPosition());
        }
    }
}
