/*
 * Binds one row of a three-value power-info list from the X label and the Y1, Y2 and Y3 values,
 * using the homeplus_st_info_item layout. Each null value shows "--" instead of a formatted
 * number. The bottom divider appears only on the row whose data position is count minus one.
 */
package com.priberel.libhomeplus.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.bean.PowerInfoBean;
import com.elmelin.util.common.NumberFormatUtils;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;

public class PowerInfoStViewHolder extends BaseViewHolder<PowerInfoBean> {
    private int count;
    private View bottomLine;
    private TextView labelText;
    private TextView valueText1;
    private TextView valueText2;
    private TextView valueText3;

    public PowerInfoStViewHolder(ViewGroup parent, int count) {
        super(parent, R.layout.homeplus_st_info_item);
        this.count = count;
        bottomLine = itemView.findViewById(R.id.bottom_line);
        labelText = itemView.findViewById(R.id.text1);
        valueText1 = itemView.findViewById(R.id.text2);
        valueText2 = itemView.findViewById(R.id.text3);
        valueText3 = itemView.findViewById(R.id.text4);
    }

    @Override
    public void setData(PowerInfoBean data) {
        super.setData(data);
        labelText.setText(data.getDataX());
        // Checking each value for null means formatNumber only ever receives present values, and a
        // missing reading shows the visible "--" placeholder.
        if (data.getDataY1() == null) {
            valueText1.setText("--");
        } else {
            valueText1.setText(NumberFormatUtils.formatNumber(data.getDataY1()));
        }
        if (data.getDataY2() == null) {
            valueText2.setText("--");
        } else {
            valueText2.setText(NumberFormatUtils.formatNumber(data.getDataY2()));
        }
        if (data.getDataY3() == null) {
            valueText3.setText("--");
        } else {
            valueText3.setText(NumberFormatUtils.formatNumber(data.getDataY3()));
        }
        // count is passed in by whoever creates the holder. With count 24, data positions 0 to 22
        // hide the divider and only position 23 shows it.
        if (getDataPosition() == count - 1) {
            bottomLine.setVisibility(View.VISIBLE);
        } else {
            bottomLine.setVisibility(View.GONE);
        }
    }
}
