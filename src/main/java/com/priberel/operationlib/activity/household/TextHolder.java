/*
 * Binds one device model to a text row, showing its model name, or an empty string when that name
 * is null or empty.
 */
package com.priberel.operationlib.activity.household;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priberel.libbase.bean.DeviceModelPo;
import com.priberel.operationlib.R;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;

class TextHolder extends BaseViewHolder<DeviceModelPo> {
    private final TextView contentView;

    public TextHolder(ViewGroup parent) {
        super(parent, R.layout.text_item);
        // Looked up once per holder and reused on each rebind.
        contentView = itemView.findViewById(R.id.tv_content);
    }

    @Override
    public void setData(DeviceModelPo data) {
        super.setData(data);

        String title = TextUtils.isEmpty(data.getDevice_model()) ? "" : data.getDevice_model();
        contentView.setText(title);
    }
}
