/*
 * Fills one fault row from a FaultPo: the creation time, the fault name, a type label coloured by
 * fault type, a status label, and a row number counted from 1. The type and status labels are
 * looked up in SungrowConstants maps keyed by the raw codes.
 */
package com.priberel.operationlib.adapter.viewholer;

import android.view.ViewGroup;
import android.widget.TextView;

import com.priberel.libbase.constants.SungrowConstants;
import com.priberel.operationlib.R;
import com.priberel.operationlib.bean.po.FaultPo;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;

public class DeviceFaultViewHolder extends BaseViewHolder<FaultPo> {
    private TextView timeView;
    private TextView nameView;
    private TextView typeView;
    private TextView sumView;
    private TextView statusView;

    public DeviceFaultViewHolder(ViewGroup parent) {
        super(parent, R.layout.opera_item_device_fault);
        timeView = (TextView) itemView.findViewById(R.id.tvTime);
        nameView = (TextView) itemView.findViewById(R.id.tvName);
        typeView = (TextView) itemView.findViewById(R.id.tvType);
        sumView = (TextView) itemView.findViewById(R.id.tvSum);
        statusView = (TextView) itemView.findViewById(R.id.tvStatus);
    }

    @Override
    public void setData(FaultPo data, long position, long mItemSize) {
        // Type "1" is red, "2" is orange, and any other code uses the default text colour. The
        // colour is set on every bind because the view is recycled.
        if ("1".equals(data.getFault_type())) {
            typeView.setTextColor(getContext().getResources().getColor(R.color.fault_red));
        } else if ("2".equals(data.getFault_type())) {
            typeView.setTextColor(getContext().getResources().getColor(R.color.fault_orange));
        } else {
            typeView.setTextColor(getContext().getResources().getColor(R.color.text_colors));
        }
        timeView.setText(data.getCreate_time());
        nameView.setText(data.getFault_name());
        typeView.setText(SungrowConstants.FAULT_TYPES_MAP.getValueByKey(data.getFault_type()));
        // position counts from zero, so the first row shows "1".
        sumView.setText((position + 1) + "");
        statusView.setText(SungrowConstants.FAULT_STATUS_MAP.getValueByKey(data.getProcess_status()));
    }
}
