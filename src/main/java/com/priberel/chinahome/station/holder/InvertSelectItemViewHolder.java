/*
 * Binds one device entry into a selectable list row, showing the device name and tinting a check
 * icon by the entry's selected flag.
 */
package com.priberel.chinahome.station.holder;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priberel.chinahome.launcher.bean.chart.DeviceListData;
import com.priberel.libhomeplus.R;
import com.priberel.isolarui.widget.FontIconView;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;

public class InvertSelectItemViewHolder extends BaseViewHolder<DeviceListData.DeviceListBean> {

    TextView itemText;
    FontIconView iconSelected;

    public InvertSelectItemViewHolder(ViewGroup itemView, int itemViewRes) {
        super(itemView, itemViewRes);
        itemText = this.itemView.findViewById(R.id.item_text);
        iconSelected = this.itemView.findViewById(R.id.icon_selected);
    }

    @Override
    public void setData(DeviceListData.DeviceListBean data) {
        super.setData(data);
        itemText.setText(data.getDevice_name());

        // An unselected icon gets a transparent colour instead of being hidden, so it keeps its
        // place and the row layout does not shift when the selection changes.
        if (data.isSelected()) {
            iconSelected.setTextColor(Color.parseColor("#ff7300"));
        } else {
            iconSelected.setTextColor(Color.TRANSPARENT);
        }
    }
}
