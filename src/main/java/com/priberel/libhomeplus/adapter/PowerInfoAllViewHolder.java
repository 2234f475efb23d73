/*
 * Binds one row of a power-info list: the X label and the first Y value formatted by
 * NumberFormatUtils, with the second value column hidden. The divider under the row is shown only
 * on the last row, judged against the owning ExRecyclerViewAdapter's item count.
 */
package com.priberel.libhomeplus.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.bean.PowerInfoBean;
import com.elmelin.util.common.NumberFormatUtils;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;
import com.elmelin.widget.exrecyclerview.adapter.ExRecyclerViewAdapter;

public class PowerInfoAllViewHolder extends BaseViewHolder<PowerInfoBean> {
    int count;
    private View bottomLine;
    private TextView labelText;
    private TextView valueText1;
    private TextView valueText2;

    public PowerInfoAllViewHolder(ViewGroup parent, int count) {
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
        valueText2.setVisibility(View.GONE);
        // The last-row check uses the owner adapter's getCount, not the count field, so it follows
        // the list as the adapter currently holds it. With 10 items, only data position 9 shows
        // the line.
        ExRecyclerViewAdapter ownerAdapter = (ExRecyclerViewAdapter) getOwnerAdapter();
        if (getDataPosition() == ownerAdapter.getCount() - 1) {
            bottomLine.setVisibility(View.VISIBLE);
        } else {
            bottomLine.setVisibility(View.GONE);
        }
    }
}
