/*
 * Binds one row of a three-value power-info list: the X label plus the p13112, p13028 and p13029
 * values, each formatted by NumberFormatUtils. The count given at construction decides which row
 * is last, and only that row shows the bottom divider.
 */
package com.priberel.libhomeplus.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.bean.PowerInfoBean;
import com.elmelin.util.common.NumberFormatUtils;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;

public class PowerInfoStAllViewHolder extends BaseViewHolder<PowerInfoBean> {
    private int count;
    private View bottomLine;
    private TextView labelText;
    private TextView valueText1;
    private TextView valueText2;
    private TextView valueText3;

    public PowerInfoStAllViewHolder(ViewGroup parent, int count) {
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
        valueText1.setText(NumberFormatUtils.formatNumber(data.getP13112()));
        valueText2.setText(NumberFormatUtils.formatNumber(data.getP13028()));
        valueText3.setText(NumberFormatUtils.formatNumber(data.getP13029()));
        // count is fixed when the holder is created and must equal the number of rows. With count
        // 12, only data position 11 draws the line.
        if (getDataPosition() == count - 1) {
            bottomLine.setVisibility(View.VISIBLE);
        } else {
            bottomLine.setVisibility(View.GONE);
        }
    }
}
