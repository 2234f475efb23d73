/*
 * Binds yearly plan rows, each showing a station's name, planned generation, actual generation and
 * completion rate, into list item views. getRealView inflates a row when there is no tagged view,
 * shows the bottom divider only on the last row, and replaces every empty value with a dash
 * placeholder.
 */
package com.priberel.managerlib.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priberel.managerlib.R;
import com.priberel.managerlib.bean.po.StationYearReportPo;
import com.obsato.plug.adapter.ListBaseAdapter;
import com.obsato.plug.utils.TpzUtils;

/**
 * 功能描述：首页-电站计划
 */

public class PowerPlanListAdapter extends ListBaseAdapter<StationYearReportPo> {


    /**
     * A view is reused only when it carries an Item tag; otherwise a fresh layout is inflated and
     * its children are looked up into a new Item.
     */
    @Override
    protected View getRealView(int position, View convertView, ViewGroup viewGroup) {
        Item item;
        if (convertView != null && convertView.getTag() != null) {
            item = (Item) convertView.getTag();
        } else {
            item = new Item();
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_powerplan_listfragment, null);
            item.mTvPsName = (TextView) convertView.findViewById(R.id.tvPsName);
            item.mTvPlanPower = (TextView) convertView.findViewById(R.id.tvPlanPower);
            item.mTvTimePower = (TextView) convertView.findViewById(R.id.tvTimePower);
            item.mTvFinishPercent = (TextView) convertView.findViewById(R.id.tvFinishPercent);
            item.bottomLine = convertView.findViewById(R.id.bottomline);
        }
        // The divider is visible only on the last row, for example on position 4 when mDatas holds
        // 5 items; other rows set GONE explicitly.
        if (position == mDatas.size() - 1) {
            item.bottomLine.setVisibility(View.VISIBLE);
        } else {
            item.bottomLine.setVisibility(View.GONE);
        }
        StationYearReportPo po = mDatas.get(position);
        //电站名称
        if (TpzUtils.isNotEmpty(po.getPs_name())) {
            item.mTvPsName.setText(po.getPs_name());
        } else {
            item.mTvPsName.setText("--");
        }
        //计划
        if (TpzUtils.isNotEmpty(po.getYear_plan_power())) {
            item.mTvPlanPower.setText(TpzUtils.formatTosepara(po.getYear_plan_power()));
        } else {
            item.mTvPlanPower.setText("--");
        }
        //实时发电量
        if (TpzUtils.isNotEmpty(po.getYear_actul_power())) {
            item.mTvTimePower.setText(TpzUtils.formatTosepara(po.getYear_actul_power()));
        } else {
            item.mTvTimePower.setText("--");
        }
        //完成百分比
        if (TpzUtils.isNotEmpty(po.getYear_rate())) {
            item.mTvFinishPercent.setText(po.getYear_rate());
        } else {
            item.mTvFinishPercent.setText("-");
        }
        return convertView;
    }

    /**
     * Holder for the four text columns and the divider of one row.
     */
    class Item {
        TextView mTvPsName;
        TextView mTvPlanPower;
        TextView mTvTimePower;
        TextView mTvFinishPercent;
        View bottomLine;
    }
}
