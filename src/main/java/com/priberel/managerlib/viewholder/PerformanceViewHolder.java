/*
 * Binds one station record to a performance list row showing the station name, a content value, a
 * PR figure formatted to one decimal and an hour value, each shown as "--" when empty. A bottom
 * view marks one row, chosen by comparing the holder's data position with the number passed at
 * construction.
 */
package com.priberel.managerlib.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priberel.managerlib.R;
import com.priberel.managerlib.bean.po.StationPointPo;
import com.elmelin.util.common.StringUtils;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;

public class PerformanceViewHolder extends BaseViewHolder<StationPointPo> {

    TextView nameText;
    TextView contentText;
    TextView prText, hourText;
    private View lastView;
    /**
     * Number passed by the creator; only the row at data position position-1 shows lastView, so 8
     * means data position 7.
     */
    private int position;

    public PerformanceViewHolder(ViewGroup parentView,int dataPosition) {
        super(parentView, R.layout.adapter_list_performance);
        nameText = (TextView) itemView.findViewById(R.id.tv_performance_name);
        contentText = (TextView) itemView.findViewById(R.id.tv_performance_content);
        prText = (TextView) itemView.findViewById(R.id.tv_performance_PR);
        hourText = (TextView) itemView.findViewById(R.id.tv_performance_hour);
        lastView=(View)itemView.findViewById(R.id.mLastView);
        position=dataPosition;
    }

    @Override
    public void setData(StationPointPo mData) {
        if (mData != null) {
            String content = StringUtils.isNotEmpty(mData.getP83202()) ? mData.getP83202() : "--";
            nameText.setText(StringUtils.isNotEmpty(mData.getPs_name()) ? mData.getPs_name() : "--");
            // The PR text is parsed with a fallback of 0.0D and then formatted to one decimal
            // place.
            prText.setText(StringUtils.isNotEmpty(mData.getP83023()) ? StringUtils.formatDecimal(StringUtils.parseDouble(mData.getP83023(), 0.0D), 1) : "--");
            contentText.setText(content);
            hourText.setText(StringUtils.isNotEmpty(mData.getP83025()) ? StringUtils.toDisplayString(mData.getP83025()) : "--");
        }
        // This check runs even when mData is null, so a recycled row always gets lastView's
        // visibility reset.
        if (getDataPosition()==position-1){
            lastView.setVisibility(View.VISIBLE);
        }else {
            lastView.setVisibility(View.GONE);
        }
    }
}
