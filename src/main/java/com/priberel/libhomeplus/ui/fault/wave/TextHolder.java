/*
 * Row holder for the date popup list: it finds the row's text view once when created, and each
 * bound string is shown as that view's text.
 */
package com.priberel.libhomeplus.ui.fault.wave;

import android.view.ViewGroup;
import android.widget.TextView;

import com.priberel.libhomeplus.R;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;

class TextHolder extends BaseViewHolder<String> {
    private final TextView contentText;

    public TextHolder(ViewGroup parent, int id) {
        super(parent, id);
        contentText = itemView.findViewById(R.id.tv_content_itemPopWave);
    }

    @Override
    public void setData(String data) {
        contentText.setText(data);
    }
}
