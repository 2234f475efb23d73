/*
 * Binds one PV/PCS item to a row whose layout id the caller passes in. It shows the PCS name,
 * serial number and model through StringUtils.safeString. It also shows a switch marker icon only
 * when the item's switch flag is set.
 */
package com.priberel.operationlib.adapter.viewholer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priberel.operationlib.R;
import com.priberel.operationlib.activity.homepage.StationDataHolder;
import com.elmelin.util.common.StringUtils;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;

/**
 * PV PCS渲染器
 *
 */

public class StoragePvsViewHolder extends BaseViewHolder<StationDataHolder.PvsItem> {

    TextView pcsName, pcsSn, pcsModel;
    /**
     * Public so that the adapter or a caller can reach the marker view directly.
     */
    public ImageView switchFlag;

    public StoragePvsViewHolder(ViewGroup parent, int resId) {
        super(parent, resId);

        pcsName = itemView.findViewById(R.id.tv_pcs_name);
        pcsSn = itemView.findViewById(R.id.tv_pcs_sn);
        pcsModel = itemView.findViewById(R.id.tv_pcs_model);
        switchFlag = itemView.findViewById(R.id.iv_switch_flag);
    }

    @Override
    public void setData(StationDataHolder.PvsItem pvsItem) {
        // The base class binding runs before the fields here are filled.
        super.setData(pvsItem);
        pcsName.setText(StringUtils.safeString(pvsItem.getPcsName()));
        pcsSn.setText(StringUtils.safeString(pvsItem.getPcsSn()));
        pcsModel.setText(StringUtils.safeString(pvsItem.getPcsModel()));
        if(pvsItem.isSwitchFlag()){
            switchFlag.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE, so the icon keeps its space and the text columns stay
            // aligned whether or not the flag is set.
            switchFlag.setVisibility(View.INVISIBLE);
        }
    }
}
