/*
 * Binds per-station energy saving rows into list item views, showing the station name and four
 * scaled totals from StationPointPo. getRealView reuses tagged views, scales each raw value by a
 * fixed divisor before formatting, and shows the trailing view only on the last row.
 */
package com.priberel.managerlib.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priberel.managerlib.R;
import com.priberel.managerlib.bean.po.StationPointPo;
import com.obsato.plug.adapter.ListBaseAdapter;
import com.obsato.plug.utils.TpzUtils;

/**
 * 功能描述：节能减排列表
 */

public class SaveEnergyListAdapter extends ListBaseAdapter<StationPointPo> {

    /**
     * A view carrying an Item tag is reused; otherwise the layout is inflated, its children are
     * looked up and the new Item is stored as the tag.
     */
    @Override
    protected View getRealView(int position, View convertView, ViewGroup viewGroup) {
        Item item;
        if (convertView != null && convertView.getTag() != null) {
            item = (Item) convertView.getTag();
        } else {
            item = new Item();
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_homeitem_saveenergy, null);
            item.tv_psinfo_name = (TextView) convertView.findViewById(R.id.tv_psinfo_name);
            item.tv_psinfo_co2 = (TextView) convertView.findViewById(R.id.tv_psinfo_co2);
            item.tv_psinfo_bus = (TextView) convertView.findViewById(R.id.tv_psinfo_bus);
            item.tv_psinfo_tree = (TextView) convertView.findViewById(R.id.tv_psinfo_tree);
            item.tv_psinfo_so2 = (TextView) convertView.findViewById(R.id.tv_psinfo_so2);
            item.mLastView = convertView.findViewById(R.id.last_view);
            convertView.setTag(item);
        }
        StationPointPo po = mDatas.get(position);
        // A null entry leaves all text views untouched, so a reused view keeps the previous row's
        // values, though the last-row view below is still updated.
        if (po != null) {
            // Each non-empty total is parsed by TpzUtils.parseFloat with 0 as its second argument,
            // divided by its fixed divisor and passed to formatTosepara with 2 as its second
            // argument; co2 and so2 are divided by 1000000, the value from getMeter by 10000000
            // and tree by 10000, so a co2 value of "2500000" becomes 2.5 before formatting, and an
            // empty value shows "--".
            item.tv_psinfo_name.setText(TpzUtils.isNotEmpty(po.getPs_name()) ? po.getPs_name() : "--");
            //二氧化碳总量 = 二氧化碳(灭)
            item.tv_psinfo_co2.setText(TpzUtils.isNotEmpty(po.getCo2()) ? TpzUtils.formatTosepara(TpzUtils.parseFloat(po.getCo2(),0)/1000000,2) : "--");
            //公车总量 = 公车(千辆)
            item.tv_psinfo_bus.setText(TpzUtils.isNotEmpty(po.getMeter()) ? TpzUtils.formatTosepara(TpzUtils.parseFloat(po.getMeter(),0)/10000000,2) : "--");
            //种树总量 = 种树(万棵)
            item.tv_psinfo_tree.setText(TpzUtils.isNotEmpty(po.getTree()) ? TpzUtils.formatTosepara(TpzUtils.parseFloat(po.getTree(),0)/10000,2) : "--");
            //二氧化硫总量 = 二氧化硫(吨)
            item.tv_psinfo_so2.setText(TpzUtils.isNotEmpty(po.getSo2()) ? TpzUtils.formatTosepara(TpzUtils.parseFloat(po.getSo2(),0)/1000000,2) : "--");
        }
        // Only the final row shows the trailing view; every other position sets it GONE, because
        // recycled views may come from the last row.
        if (position == mDatas.size() - 1) {
            item.mLastView.setVisibility(View.VISIBLE);
        } else {
            item.mLastView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holder for the name, the four totals and the trailing view of one row.
     */
    class Item {
        /**
         * 电站名称
         */
        TextView tv_psinfo_name;
        /**
         * 二氧化碳总量
         */
        TextView tv_psinfo_co2;
        /**
         * 公车总量
         */
        TextView tv_psinfo_bus;
        /**
         * 种树总量
         */
        TextView tv_psinfo_tree;
        /**
         * 二氧化硫总量
         */
        TextView tv_psinfo_so2;
        View mLastView;
    }
}
