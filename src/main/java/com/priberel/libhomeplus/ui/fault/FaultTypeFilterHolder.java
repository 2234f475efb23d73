/*
 * Row holder for a fault-type filter list: it shows the type name and styles the row by whether
 * the item is checked. Checked rows get the brand color on a bordered background, and unchecked
 * rows are gray text on either a rounded gray or a plain white background, chosen by a per-holder
 * flag.
 */
package com.priberel.libhomeplus.ui.fault;

import android.view.ViewGroup;
import android.widget.TextView;

import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.bean.fault.FaultTypeBean;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;

public class FaultTypeFilterHolder extends BaseViewHolder<FaultTypeBean.AdviceBean> {

    private final TextView tvFilterName;
    /**
     * Only affects unchecked rows, and it must be set before setData runs to take effect on that
     * bind.
     */
    boolean grayBackground=false;
    public FaultTypeFilterHolder(ViewGroup viewGroup) {
        super(viewGroup, R.layout.item_filter_fault_type);
        tvFilterName = (TextView) itemView.findViewById(R.id.tv_filter_name);
    }

    @Override
    public void setData(FaultTypeBean.AdviceBean adviceBean) {
        super.setData(adviceBean);

        tvFilterName.setText(adviceBean.getFaultTypeName());
        // Both branches set text color and background, so a recycled holder never keeps the
        // previous item's checked styling.
        if(adviceBean.isCheck()) {
            tvFilterName.setTextColor(itemView.getResources().getColor(R.color.brand_color));
            tvFilterName.setBackground(itemView.getResources().getDrawable(R.drawable.bg_filter_white_brand));
        }else {
            tvFilterName.setTextColor(itemView.getResources().getColor(R.color.color_666666));
            if(grayBackground) {
                tvFilterName.setBackground(itemView.getResources().getDrawable(R.drawable.bg_gray_corner_6));
            }else {
                tvFilterName.setBackgroundColor(itemView.getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * Returns this so the flag can be chained onto the constructor when the adapter creates the
     * holder.
     */
    public FaultTypeFilterHolder setGrayBackground(boolean grayBackground) {
        this.grayBackground = grayBackground;
        return this;
    }

}
