/*
 * Binds a ListViewCommBean as a subtitle row, showing its name in a text size taken from the item.
 */
package com.priberel.libhomeplus.bean;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.bean.fault.ListViewCommBean;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;

public class FaultDetailTiltleVH extends BaseViewHolder<ListViewCommBean> {

    TextView tvSubtitle;

    public FaultDetailTiltleVH(ViewGroup itemView, int viewType) {
        super(itemView, R.layout.item_fault_detail_subtitle);

        tvSubtitle = this.itemView.findViewById(R.id.subtitle_text);

    }

    @Override
    public void setData(ListViewCommBean data) {
        super.setData(data);
        // A text size of 0 means unset and falls back to 14sp. Setting the size on every bind
        // keeps recycled rows from holding another item's size.
        if (data.getTextSize()!=0){
            tvSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,data.getTextSize());
        }else{
            tvSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        }
        tvSubtitle.setText(data.getName());
    }
}
