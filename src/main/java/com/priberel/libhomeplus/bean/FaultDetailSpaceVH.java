/*
 * Binds a spacer row: it reads nothing from the item and only makes the divider view visible on
 * each bind.
 */
package com.priberel.libhomeplus.bean;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.bean.fault.ListViewCommBean;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;

public class FaultDetailSpaceVH extends BaseViewHolder<ListViewCommBean> {
    TextView tvTitle;
    TextView tvContent;
    View view;


    public FaultDetailSpaceVH(ViewGroup itemView, int viewType) {
        super(itemView, R.layout.item_fault_detail_space);
        view=this.itemView.findViewById(R.id.view);
    }

    @Override
    public void setData(ListViewCommBean data) {
        super.setData(data);
        // Set on every bind, even though nothing here hides the view.
        view.setVisibility(View.VISIBLE);
    }
}
