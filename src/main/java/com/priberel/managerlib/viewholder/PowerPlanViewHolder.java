/*
 * Binds one station's yearly plan record to a list row: the name, planned and actual yearly power
 * formatted by NumberFormatUtils, and the completion rate shown as given. Empty fields show "--",
 * except the rate, which shows a single "-". A bottom line appears only on the row whose data
 * position is one less than the number passed to the constructor.
 */
package com.priberel.managerlib.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priberel.managerlib.R;
import com.priberel.managerlib.bean.po.StationYearReportPo;
import com.elmelin.util.common.NumberFormatUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;

public class PowerPlanViewHolder extends BaseViewHolder<StationYearReportPo> {

    private TextView nameText;
    private TextView planPowerText;
    private TextView timePowerText;
    private TextView finishPercentText;
    private View bottomLine;
    /**
     * Number passed by the creator and compared with getDataPosition() in setData; 6 means only
     * data position 5 shows bottomLine.
     */
    private int position;

    public PowerPlanViewHolder(ViewGroup parentView, int dataPosition) {
        super(parentView, R.layout.item_powerplan_listfragment);
        nameText=itemView.findViewById(R.id.tvPsName);
        planPowerText=itemView.findViewById(R.id.tvPlanPower);
        timePowerText=itemView.findViewById(R.id.tvTimePower);
        finishPercentText=itemView.findViewById(R.id.tvFinishPercent);
        bottomLine=itemView.findViewById(R.id.bottomline);
        position=dataPosition;
    }

    @Override
    public void setData(StationYearReportPo data) {
        // When data is null nothing is touched, including bottomLine, so the row keeps the
        // visibility from its previous bind.
        if (data!=null){

            if (getDataPosition() == position - 1) {
                bottomLine.setVisibility(View.VISIBLE);
            } else {
                bottomLine.setVisibility(View.GONE);
            }

            if (StringUtils.isNotEmpty(data.getPs_name())) {
                nameText.setText(data.getPs_name());
            } else {
                nameText.setText("--");
            }
            if (StringUtils.isNotEmpty(data.getYear_plan_power())) {
                planPowerText.setText(NumberFormatUtils.format(data.getYear_plan_power()));
            } else {
                planPowerText.setText("--");
            }
            if (StringUtils.isNotEmpty(data.getYear_actul_power())) {
                timePowerText.setText(NumberFormatUtils.format(data.getYear_actul_power()));
            } else {
                timePowerText.setText("--");
            }
            if (StringUtils.isNotEmpty(data.getYear_rate())) {
                // The rate text is shown without formatting, and no unit is added here.
                finishPercentText.setText(data.getYear_rate());
            } else {
                finishPercentText.setText("-");
            }
        }
    }
}
