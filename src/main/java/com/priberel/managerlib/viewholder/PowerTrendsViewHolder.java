/*
 * Binds one station's power record to a trend list row showing the name, a power value formatted
 * by NumberFormatUtils and, for one time type only, a radiation value. The time type and a
 * row-count number are fixed for each holder at construction. setData reads both to decide which
 * optional views are visible, and empty values show "--".
 */
package com.priberel.managerlib.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priberel.managerlib.R;
import com.priberel.managerlib.bean.TimeTypeBean;
import com.priberel.managerlib.bean.po.StationPointPo;
import com.elmelin.util.common.NumberFormatUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;

public class PowerTrendsViewHolder extends BaseViewHolder<StationPointPo> {

    private TextView nameText;
    private TextView yesterdayPowerText;
    private TextView yesterdayRadiationText;
    /**
     * Read at each bind in setData; only getTimetype_int() equal to 1 shows the radiation view.
     */
    private TimeTypeBean timeType;
    private View bottomLine;
    /**
     * Only the row whose data position equals position-1 shows bottomLine; 10 means data position
     * 9.
     */
    private int position;

    public PowerTrendsViewHolder(ViewGroup parentView, TimeTypeBean timeBean,int dataPosition) {
        super(parentView, R.layout.item_homeitem_powertrends2);
        timeType = timeBean;
        position=dataPosition;
        nameText = (TextView) itemView.findViewById(R.id.tv_psinfo_name);
        yesterdayPowerText = (TextView) itemView.findViewById(R.id.tv_psinfo_yesterdaypower);
        yesterdayRadiationText = (TextView) itemView.findViewById(R.id.tv_psinfo_yesterdayradiation);
        bottomLine=itemView.findViewById(R.id.bottomline);
    }

    @Override
    public void setData(StationPointPo data) {
        if (data != null) {

            if (getDataPosition() == position - 1) {
                bottomLine.setVisibility(View.VISIBLE);
            } else {
                bottomLine.setVisibility(View.GONE);
            }

            nameText.setText(StringUtils.isNotEmpty(data.getPs_name()) ? data.getPs_name() : "--");
            yesterdayPowerText.setText(StringUtils.isNotEmpty(data.getP83022()) ? NumberFormatUtils.format(data.getP83022()) : "--");

            // A null time type leaves the radiation view's visibility and text as the layout or an
            // earlier bind left them.
            if (timeType != null) {
                // 辐射量仅在时间类型为 1 时显示
                if (timeType.getTimetype_int() != 1) {
                    yesterdayRadiationText.setVisibility(View.GONE);
                } else {
                    yesterdayRadiationText.setVisibility(View.VISIBLE);
                    // The radiation text is refreshed only while the view is visible; a hidden row
                    // is not updated.
                    yesterdayRadiationText.setText(StringUtils.isNotEmpty(data.getP83033()) ? NumberFormatUtils.format(data.getP83033()) : "--");
                }
            }
        }
    }
}
