/*
 * Binds one parameter option to a row inflated from the switch item layout, showing only the
 * option's name in its operate text view.
 */
package com.priberel.libhomeplus.ui.station.details.device.setting;

import android.view.ViewGroup;
import android.widget.TextView;

import com.priberel.libhomeplus.R;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;

/**
 * 每个Item holder
 */
public class SettingParamViewHolder extends BaseViewHolder<ChinaInverterSetupParamFragment.ParamOption> {



    private TextView operateText;

    public SettingParamViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_switch);
        // Looked up once at construction so every later setData call can reuse it without
        // searching the view tree.
        operateText = itemView.findViewById(R.id.tv_operate);
    }

    @Override
    public void setData(ChinaInverterSetupParamFragment.ParamOption data, long flatPosition, long groupPosition) {
        operateText.setText(data.name);
    }
}
