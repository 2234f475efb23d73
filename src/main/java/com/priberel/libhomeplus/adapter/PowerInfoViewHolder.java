/*
 * Binds one row of a two-value power-info list: the X label, Y1 formatted by NumberFormatUtils,
 * and Y2 either formatted or shown as "--" when it is null. The bottom divider is shown only on
 * the row whose data position equals count minus one.
 */
package com.priberel.libhomeplus.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.bean.PowerInfoBean;
import com.elmelin.util.common.NumberFormatUtils;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;

public class PowerInfoViewHolder extends BaseViewHolder<PowerInfoBean> {
    private int count;
    private View bottomLine;
    private TextView labelText;
    private TextView valueText1;
    private TextView valueText2;

    public PowerInfoViewHolder(ViewGroup parent, int count) {
        super(parent, R.layout.homeplus_info_item);
        this.count = count;
        bottomLine = itemView.findViewById(R.id.bottom_line);
        labelText = itemView.findViewById(R.id.text1);
        valueText1 = itemView.findViewById(R.id.text2);
        valueText2 = itemView.findViewById(R.id.text3);
    }

    @Override
    public void setData(PowerInfoBean data) {
        super.setData(data);
        labelText.setText(data.getDataX());
        valueText1.setText(NumberFormatUtils.formatNumber(data.getDataY1()));
        // The second column is made visible explicitly, so it shows whatever the layout's default
        // visibility is.
        valueText2.setVisibility(View.VISIBLE);
        if (data.getDataY2() == null) {
            valueText2.setText("--");
        } else {
            valueText2.setText(NumberFormatUtils.formatNumber(data.getDataY2()));
        }

        // count comes from whoever creates the holder. With count 5, only data position 4 draws
        // the line.
        if (getDataPosition() == count - 1) {
            bottomLine.setVisibility(View.VISIBLE);
        } else {
            bottomLine.setVisibility(View.GONE);
        }
    }
}
