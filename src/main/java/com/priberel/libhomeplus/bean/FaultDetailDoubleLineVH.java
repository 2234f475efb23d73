/*
 * Binds a ListViewCommBean to a two-line row: a title taken from getName, with the value shown
 * below it.
 */
package com.priberel.libhomeplus.bean;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.bean.fault.ListViewCommBean;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;

public class FaultDetailDoubleLineVH extends BaseViewHolder<ListViewCommBean> {
    TextView tvContent;
    TextView tvTitle;


    public FaultDetailDoubleLineVH(ViewGroup itemView, int viewType) {
        super(itemView, R.layout.item_fault_detail_two_line);

        tvTitle=this.itemView.findViewById(R.id.name_text2);
        tvContent=this.itemView.findViewById(R.id.value_text2);
    }

    @Override
    public void setData(ListViewCommBean data) {
        super.setData(data);
        // An empty or null name hides the title so the value stands alone. The "--" set below is
        // then never visible.
        if (TextUtils.isEmpty(data.getName())) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
        }
        tvTitle.setText(TextUtils.isEmpty(data.getName()) ? "--" : data.getName());
        // String.valueOf turns any non-null value into text, so an empty string shows blank and
        // only null shows "--".
        tvContent.setText(data.getValue() != null ? String.valueOf(data.getValue()) : "--");
    }
}
