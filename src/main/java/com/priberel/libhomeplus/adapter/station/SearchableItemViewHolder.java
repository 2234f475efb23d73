/*
 * Binds a SelectItemBean to a row built from a caller-supplied layout, showing its text and
 * showing the selected icon only when the item is selected.
 */
package com.priberel.libhomeplus.adapter.station;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.bean.SelectItemBean;
import com.priberel.isolarui.widget.FontIconView;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;

public class SearchableItemViewHolder extends BaseViewHolder<SelectItemBean> {
    TextView itemText;
    FontIconView iconSelected;

    public SearchableItemViewHolder(ViewGroup parent, int res) {
        super(parent, res);
        itemText = itemView.findViewById(R.id.item_text);
        iconSelected = itemView.findViewById(R.id.icon_selected);
    }

    @Override
    public void setData(SelectItemBean data) {
        super.setData(data);

        itemText.setText(data.getText());

        // Visibility is set in both branches because the holder is reused across items, and GONE
        // also frees the icon's space in the row.
        if (data.isSelected()) {
            iconSelected.setVisibility(View.VISIBLE);
        } else {
            iconSelected.setVisibility(View.GONE);
        }
    }
}
