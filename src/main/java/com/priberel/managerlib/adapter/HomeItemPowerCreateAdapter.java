/*
 * Binds each HomeItemPsListPo entry in mDatas to one row of item_homeitem_powercreate, which shows
 * the station name, design capacity, type, scheme and area name. The five TextViews are looked up
 * once per inflated row and cached in an Item holder stored as the view's tag. Recycled rows reuse
 * that holder.
 */
package com.priberel.managerlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priberel.managerlib.R;
import com.priberel.managerlib.bean.homeitembean.HomeItemPsListPo;
import com.obsato.plug.adapter.ListBaseAdapter;
import com.obsato.plug.utils.TpzUtils;

/**
 * 首页-运行管理-发电电站-电站信息
 */
public class HomeItemPowerCreateAdapter extends ListBaseAdapter<HomeItemPsListPo> {

    /**
     * Overwritten with the parent's context on every getRealView call, so it always holds the
     * context of the most recent bind.
     */
    private Context context;

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        // The returned Resources object is discarded, so this call has no effect on the row.
        parent.getResources();
        context = parent.getContext();
        Item item;
        // A recycled view without a tag is treated like no view at all, so a new layout and holder
        // are built rather than casting a null tag to Item.
        if (convertView == null || convertView.getTag() == null) {
            item = new Item();
            // Inflated with a null root, so the layout's root layout parameters are not resolved
            // against the parent list.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homeitem_powercreate, null);
            item.tv_psinfo_name = (TextView) convertView.findViewById(R.id.tv_psinfo_name);
            item.tv_psinfo_content = (TextView) convertView.findViewById(R.id.tv_psinfo_content);
            item.tv_psinfo_type = (TextView) convertView.findViewById(R.id.tv_psinfo_type);
            item.tv_psinfo_case = (TextView) convertView.findViewById(R.id.tv_psinfo_case);
            item.tv_psinfo_location = (TextView) convertView.findViewById(R.id.tv_psinfo_location);
            convertView.setTag(item);
        } else {
            item = (Item) convertView.getTag();
        }

        HomeItemPsListPo multiple = mDatas.get(position);
        item.tv_psinfo_name.setText(multiple.getPs_name());
        String unit = multiple.getDesign_capacity_unit();
        // The unit string is appended straight after the formatted number with no separator. A
        // null unit is written as the text "null" by Java string concatenation.
        item.tv_psinfo_content.setText(TpzUtils.formatTosepara(multiple.getDesign_capacity()) + unit);
        item.tv_psinfo_type.setText(multiple.getPs_type());
        item.tv_psinfo_case.setText(multiple.getSys_scheme());
        item.tv_psinfo_location.setText(multiple.getArea_name());

        return convertView;
    }

    class Item {
        TextView tv_psinfo_name, tv_psinfo_content, tv_psinfo_type, tv_psinfo_case, tv_psinfo_location;
    }

}
