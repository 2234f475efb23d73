/*
 * Shows one station's energy-saving figures in a list row: the name, CO2, standard coal, trees and
 * SO2. Each raw string is divided by a fixed divisor and formatted, or shown as "--" when empty.
 * The list size given to the constructor lets setData show a bottom view only on the final row.
 */
package com.priberel.managerlib.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priberel.managerlib.R;
import com.priberel.managerlib.bean.po.StationPointPo;
import com.elmelin.util.common.NumberFormatUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;

/**
 * 节能减排viewholder
 */
public class SaveEnergyViewHolder extends BaseViewHolder<StationPointPo> {
    /**
     * 标题名
     */
    TextView nameText;
    /**
     * 二氧化碳
     */
    TextView co2Text;
    /**
     * 标准煤
     **/
    TextView busText;
    /**
     * 树木
     **/
    TextView treeText;
    /**
     * 二氧化硫
     **/
    TextView so2Text;
    View lastView;

    /**
     * List size captured at construction and compared with getDataPosition to detect the last row.
     */
    private int totalCount;

    public SaveEnergyViewHolder(ViewGroup parent, int size) {
        super(parent, R.layout.item_homeitem_saveenergy);
        nameText = (TextView) itemView.findViewById(R.id.tv_psinfo_name);
        co2Text = (TextView) itemView.findViewById(R.id.tv_psinfo_co2);
        busText = (TextView) itemView.findViewById(R.id.tv_psinfo_bus);
        treeText = (TextView) itemView.findViewById(R.id.tv_psinfo_tree);
        so2Text = (TextView) itemView.findViewById(R.id.tv_psinfo_so2);
        lastView = itemView.findViewById(R.id.last_view);
        this.totalCount = size;

    }

    @Override
    public void setData(StationPointPo data) {
        if (data != null) {
            // With totalCount 5, only position 4 shows lastView; every other position hides it, so
            // a reused holder does not carry it over.
            if (getDataPosition() == totalCount - 1) {
                lastView.setVisibility(View.VISIBLE);
            } else {
                lastView.setVisibility(View.GONE);
            }
            nameText.setText(StringUtils.isNotEmpty(data.getPs_name()) ? data.getPs_name() : "--");
            // For example, co2 "2500000" divides by 1_000_000 to 2.5 before formatNumber. A
            // non-empty but non-numeric string falls back to 0.0 rather than "--". Coal divides by
            // 10_000_000 and trees by 10_000.
            co2Text.setText(StringUtils.isNotEmpty(data.getCo2()) ? NumberFormatUtils.formatNumber(StringUtils.toDouble(data.getCo2(), 0.0) / 1_000_000) : "--");
            busText.setText(StringUtils.isNotEmpty(data.getMeter()) ? NumberFormatUtils.formatNumber(StringUtils.toDouble(data.getMeter(), 0.0) / 10_000_000) : "--");
            treeText.setText(StringUtils.isNotEmpty(data.getTree()) ? NumberFormatUtils.formatNumber(StringUtils.toDouble(data.getTree(), 0.0) / 10_000) : "--");
            so2Text.setText(StringUtils.isNotEmpty(data.getSo2()) ? NumberFormatUtils.formatNumber(StringUtils.toDouble(data.getSo2(), 0.0) / 1_000_000) : "--");
        }
    }
}
