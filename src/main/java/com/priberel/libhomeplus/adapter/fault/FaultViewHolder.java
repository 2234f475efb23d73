/*
 * Binds one FaultBean to a fault list row inflated from homeplus_item_fault_list. The constructor
 * looks up the five child views once. setData then fills in the time, device and ps name text,
 * picks the icon glyph and color from the fault type string, and sets the fault name last.
 */
package com.priberel.libhomeplus.adapter.fault;

import android.view.ViewGroup;
import android.widget.TextView;

import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.bean.FaultBean;
import com.priberel.isolarui.widget.FontIconView;
import com.elmelin.util.common.StringUtils;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;

public class FaultViewHolder extends BaseViewHolder<FaultBean> {
    private FontIconView faultIcon;
    private TextView faultName, faultPs, faultDevice, faultTime;

    public FaultViewHolder(ViewGroup parent) {
        super(parent, R.layout.homeplus_item_fault_list);
        faultIcon = itemView.findViewById(R.id.fault_icon);
        faultName = itemView.findViewById(R.id.fault_name);
        faultPs = itemView.findViewById(R.id.fault_ps);
        faultDevice = itemView.findViewById(R.id.fault_device);
        faultTime = itemView.findViewById(R.id.fault_time);
    }

    @Override
    public void setData(FaultBean data) {
        faultTime.setText(StringUtils.getSafeString(data.getCreate_time()));
        faultDevice.setText(StringUtils.getSafeString(data.getDevice_name()));
        faultPs.setText(StringUtils.getSafeString(data.getPs_name()));

        // The type is compared as a string with the constant on the left, so a null type does not
        // throw and falls through to the final branch.
        String faultType = data.getFault_type();
        if ("1".equals(faultType)) {
            faultIcon.setText("&#xe635;");
            faultIcon.setTextColor(getContext().getResources().getColor(R.color.error_color));
        } else if ("2".equals(faultType)) {
            faultIcon.setText("&#xe62a;");
            faultIcon.setTextColor(getContext().getResources().getColor(R.color.alarm_color));
        } else if ("3".equals(faultType)) {
            faultIcon.setText("&#xe622;");
            faultIcon.setTextColor(getContext().getResources().getColor(R.color.color_f4cc25));
        } else if ("4".equals(faultType)) {
            faultIcon.setText("&#xe629;");
            faultIcon.setTextColor(getContext().getResources().getColor(R.color.text_light));
        } else {
            // Any type other than "1" to "4", including null, gets the same glyph and text_light
            // color as type "4".
            faultIcon.setText("&#xe629;");
            faultIcon.setTextColor(getContext().getResources().getColor(R.color.text_light));
        }

        // The name uses a separate StringUtils helper, getFaultNameText, rather than the
        // getSafeString used for the other three fields.
        faultName.setText(StringUtils.getFaultNameText(data.getFault_name()));
    }
}
