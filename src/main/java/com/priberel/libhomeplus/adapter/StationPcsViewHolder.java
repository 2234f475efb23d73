/*
 * Shows one PsDetailBean.InverterDataBean as a row: its device name, serial number and model code
 * as display text, with an icon shown only when the bean reports isSwitched.
 */
package com.priberel.libhomeplus.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priberel.libhomeplus.bean.PsDetailBean;
import com.elmelin.util.common.StringUtils;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;

public class StationPcsViewHolder extends BaseViewHolder<PsDetailBean.InverterDataBean> {

    TextView nameView;
    TextView snView;
    TextView modelView;
    private ImageView switchedIcon;

    @Override
    public void setData(PsDetailBean.InverterDataBean bean) {
        // The superclass gets the bean first, and then the row views are filled from it.
        super.setData(bean);
        nameView.setText(StringUtils.toDisplayText(bean.getDevice_name()));
        snView.setText(StringUtils.toDisplayText(bean.getInverter_sn()));
        modelView.setText(StringUtils.toDisplayText(bean.getDevice_model_code()));
        // INVISIBLE rather than GONE keeps the icon's space, so rows line up whether or not it is
        // shown.
        if (bean.isSwitched()) {
            switchedIcon.setVisibility(View.VISIBLE);
        } else {
            switchedIcon.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Passes null to the superclass.
     */
    protected StationPcsViewHolder() {
        super(null);
    }

}
