/*
 * Binds a LanguageItemBean to a row built from a caller-supplied layout, showing its text, a
 * selected icon and a beta image, each driven by its own flag.
 */
package com.priberel.libhomeplus.adapter.station;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.bean.LanguageItemBean;
import com.priberel.isolarui.widget.FontIconView;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;

public class SearchableItemBetaViewHolder extends BaseViewHolder<LanguageItemBean> {
    TextView itemText;
    FontIconView iconSelected;
    AppCompatImageView imgBeta;

    /**
     * The res layout must contain item_text, icon_selected and img_beta; otherwise a field stays
     * null and setData fails when it uses it.
     */
    public SearchableItemBetaViewHolder(ViewGroup parent, int res) {
        super(parent, res);
        itemText = itemView.findViewById(R.id.item_text);
        iconSelected = itemView.findViewById(R.id.icon_selected);
        imgBeta = itemView.findViewById(R.id.img_beta);
    }

    @Override
    public void setData(LanguageItemBean data) {
        super.setData(data);

        itemText.setText(data.getText());

        // Both branches set visibility because holders are reused, and a recycled row would
        // otherwise keep the previous item's state.
        if (data.isSelected()) {
            iconSelected.setVisibility(View.VISIBLE);
        } else {
            iconSelected.setVisibility(View.GONE);
        }
        if (data.isShowBeta()) {
            imgBeta.setVisibility(View.VISIBLE);
        } else {
            imgBeta.setVisibility(View.GONE);
        }
    }
}
