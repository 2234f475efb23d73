/*
 * Binds a PsDetailBean.InverterDataBean to a row that shows its device name and serial number,
 * with a check view marking beans whose isSwitched is true. The views are looked up once in the
 * constructor from itemView, so each setData call only sets text and visibility.
 */
package com.priberel.libhomeplus.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.bean.PsDetailBean;
import com.elmelin.util.common.StringUtils;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;

public class StoragePcsViewHolder extends BaseViewHolder<PsDetailBean.InverterDataBean> {
    private TextView nameView;
    private TextView snView;
    private View checkView;

    /**
     * The layout must contain tv_pcs_name, tv_pcs_sn and img_check, because setData uses each view
     * without a null check.
     */
    public StoragePcsViewHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
        nameView = itemView.findViewById(R.id.tv_pcs_name);
        snView = itemView.findViewById(R.id.tv_pcs_sn);
        checkView = itemView.findViewById(R.id.img_check);
    }


    @Override
    public void setData(PsDetailBean.InverterDataBean bean) {

        super.setData(bean);
        nameView.setText(StringUtils.toDisplayText(bean.getDevice_name()));
        snView.setText(StringUtils.toDisplayText(bean.getInverter_sn()));
        // INVISIBLE keeps the check's space, so the text stays aligned between checked and
        // unchecked rows.
        if (bean.isSwitched()) {
            checkView.setVisibility(View.VISIBLE);
        } else {
            checkView.setVisibility(View.INVISIBLE);

        }
    }

}
