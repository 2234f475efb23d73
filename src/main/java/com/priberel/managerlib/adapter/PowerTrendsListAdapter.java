/*
 * Binds station power trend rows into list item views, showing each station's name, the value from
 * getP83022 and, only when the time type chosen at construction equals 1, the value from
 * getP83033. getRealView reuses tagged views, shows the bottom line only on the last row, and uses
 * "--" for empty values.
 */
package com.priberel.managerlib.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priberel.libsungrow.entity.TimeTypeBean;
import com.priberel.managerlib.R;
import com.priberel.managerlib.bean.po.StationPointPo;
import com.obsato.plug.adapter.ListBaseAdapter;
import com.obsato.plug.utils.TpzUtils;

/**
 * 功能描述：首页-电站功率趋势列表adapter
 */

public class PowerTrendsListAdapter extends ListBaseAdapter<StationPointPo> {


    /**
     * Time type fixed at construction; it decides whether the third column appears.
     */
    private TimeTypeBean timeTypeBean;

    public PowerTrendsListAdapter(TimeTypeBean timeTypeBean) {
        this.timeTypeBean = timeTypeBean;
    }

    @Override
    protected View getRealView(int position, View convertView, ViewGroup viewGroup) {
        Item item;
        // Reuses the holder from a tagged view, otherwise inflates the layout and tags it with a
        // new Item.
        if (convertView != null && convertView.getTag() != null) {
            item = (Item) convertView.getTag();
        } else {
            item = new Item();
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_homeitem_powertrends2, null);
            item.mTvPsName = (TextView) convertView.findViewById(R.id.tv_psinfo_name);
            item.mTvEnergy = (TextView) convertView.findViewById(R.id.tv_psinfo_yesterdaypower);
            item.mTvPower = (TextView) convertView.findViewById(R.id.tv_psinfo_yesterdayradiation);
            item.line = convertView.findViewById(R.id.bottomline);
            convertView.setTag(item);
        }

        // Only the last row shows its bottom line, so with 3 items only position 2 shows it.
        if (position == mDatas.size() - 1) {
            item.line.setVisibility(View.VISIBLE);
        } else {
            item.line.setVisibility(View.GONE);
        }
        StationPointPo po = mDatas.get(position);
        item.mTvPsName.setText(TpzUtils.isNotEmpty(po.getPs_name()) ? po.getPs_name() : "--");
        item.mTvEnergy.setText(TpzUtils.isNotEmpty(po.getP83022()) ? TpzUtils.formatTosepara(po.getP83022()) : "--");

        // When timeTypeBean is null the third column's visibility and text are not touched, so a
        // reused view keeps whatever the previous binding set; a time type of 1 shows the
        // formatted value, and any other value hides the column.
        if (timeTypeBean != null) {
            if (timeTypeBean.getTimetype_int() != 1) {
                item.mTvPower.setVisibility(View.GONE);
            } else {
                item.mTvPower.setVisibility(View.VISIBLE);
                item.mTvPower.setText(TpzUtils.isNotEmpty(po.getP83033())?TpzUtils.formatTosepara(po.getP83033()):"--");
            }
        }
        return convertView;
    }

    /**
     * Holder for the name, the two value columns and the bottom line of one row.
     */
    class Item {
        /**
         * 电站名称
         */
        TextView mTvPsName;
        TextView mTvEnergy;
        TextView mTvPower;
        View line;
    }
}
