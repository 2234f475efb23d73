/*
 * Binds one station list entry to a home-page row showing the name, design capacity followed by
 * its unit, station type, system scheme and area. Views are looked up once in the constructor.
 * setData writes the bean's strings as they come, with no "--" placeholders, and leaves every view
 * untouched when data is null.
 */
package com.priberel.managerlib.viewholder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.priberel.managerlib.R;
import com.priberel.managerlib.bean.homeitembean.HomeItemPsListPo;
import com.elmelin.util.common.StringUtils;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;

public class PowerCreateViewHolder extends BaseViewHolder<HomeItemPsListPo> {


    TextView nameText;
    TextView contentText;
    TextView typeText;
    TextView caseText;
    TextView locationText;

    public PowerCreateViewHolder(ViewGroup parentView) {
        super(parentView, R.layout.item_homeitem_powercreate);
        nameText=itemView.findViewById(R.id.tv_psinfo_name);
        contentText=itemView.findViewById(R.id.tv_psinfo_content);
        typeText=itemView.findViewById(R.id.tv_psinfo_type);
        caseText=itemView.findViewById(R.id.tv_psinfo_case);
        locationText=itemView.findViewById(R.id.tv_psinfo_location);
    }

    @Override
    public void setData(HomeItemPsListPo data) {
        if (data!=null){
            nameText.setText(data.getPs_name());
            // Only the capacity goes through toDisplayString; the unit string is concatenated as
            // given.
            contentText.setText(StringUtils.toDisplayString(data.getDesign_capacity())+data.getDesign_capacity_unit());
            typeText.setText(data.getPs_type());
            caseText.setText(data.getSys_scheme());
            locationText.setText(data.getArea_name());
        }
    }
}
