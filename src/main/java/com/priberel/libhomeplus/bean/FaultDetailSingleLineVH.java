/*
 * Binds a ListViewCommBean to a single-line name/value row with an optional value colour, a
 * copy-to-clipboard icon and a divider line.
 */
package com.priberel.libhomeplus.bean;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priberel.libbase.utils.ClipboardUtils;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.bean.fault.ListViewCommBean;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;

public class FaultDetailSingleLineVH extends BaseViewHolder<ListViewCommBean> {
    TextView tvName;
    TextView tvValue;
    TextView mIconCopy;

    View line;

    public FaultDetailSingleLineVH(ViewGroup itemView, int viewType) {
        super(itemView, R.layout.item_fault_detail_single_line);

        tvName=this.itemView.findViewById(R.id.name_text);
        tvValue=this.itemView.findViewById(R.id.value_text);
        mIconCopy=this.itemView.findViewById(R.id.icon_copy);
        line=this.itemView.findViewById(R.id.view);
    }

    @Override
    public void setData(ListViewCommBean data) {
        super.setData(data);

        tvName.setText(TextUtils.isEmpty(data.getName()) ? "--" : data.getName());
        if (TextUtils.isEmpty(data.getName())) {
            tvName.setVisibility(View.GONE);
        } else {
            tvName.setVisibility(View.VISIBLE);
        }
        tvValue.setText(data.getValue()!=null?String.valueOf(data.getValue()):"--");
        // A colour resource id of 0 or less means none was given. The else branch resets the
        // colour to grey_9 so a recycled row does not keep the previous item's colour.
        if (data.getValueColor()>0){
            tvValue.setTextColor(getContext().getResources().getColor(data.getValueColor()));
        }else{
            tvValue.setTextColor(getContext().getResources().getColor(R.color.grey_9));
        }
        // The icon appears only when the item asks for it and the value's text is non-empty, so
        // the visible icon never copies blank text.
        if (data.isShowCopyIcon() && data.getValue() != null && !TextUtils.isEmpty(String.valueOf(data.getValue()))){
            mIconCopy.setVisibility(View.VISIBLE);
        }else{
            mIconCopy.setVisibility(View.GONE);
        }
        // The listener is reattached on every bind, so it copies the value of the item currently
        // bound.
        mIconCopy.setOnClickListener(v -> {
            ClipboardUtils.copyText(v.getContext(),String.valueOf(data.getValue()));
        });
        line.setVisibility(data.isShowLine()?View.VISIBLE:View.GONE);
    }
}
