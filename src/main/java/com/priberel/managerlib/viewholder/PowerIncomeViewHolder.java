/*
 * Binds one station's income figures to a row: the station name, total profit and three profit
 * parts (self-use at discount, net power and subsidy). Each figure is formatted by
 * NumberFormatUtils or shown as "--" when empty. After the text is set, a one-shot layout listener
 * waits for the next layout pass and gives the three label views the height of the tallest, so
 * labels that wrap to different line counts line up.
 */
package com.priberel.managerlib.viewholder;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.priberel.managerlib.R;
import com.priberel.managerlib.bean.po.PowerMoneyPo;
import com.elmelin.util.common.NumberFormatUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;

public class PowerIncomeViewHolder extends BaseViewHolder<PowerMoneyPo> {

    TextView nameText;
    TextView timeText;//未使用

    TextView incomeText;
    TextView incomeMineText;
    TextView incomeNetText;
    TextView incomeOtherText;

    /**
     * setData never writes these three views' text, only their height.
     */
    TextView text1View;
    TextView text2View;
    TextView text3View;

    public PowerIncomeViewHolder(ViewGroup parentView) {
        super(parentView, R.layout.item_homeitem_powerincome);
        nameText = (TextView) itemView.findViewById(R.id.tvPsName);
        timeText = (TextView) itemView.findViewById(R.id.tvTime);


        incomeText = (TextView) itemView.findViewById(R.id.tvIncome);
        incomeMineText = (TextView) itemView.findViewById(R.id.tvIncomeMine);
        incomeNetText = (TextView) itemView.findViewById(R.id.tvIncomeNet);
        incomeOtherText = (TextView) itemView.findViewById(R.id.tvIncomeOther);

        text1View = (TextView) itemView.findViewById(R.id.tv_text1);
        text2View = (TextView) itemView.findViewById(R.id.tv_text2);
        text3View = (TextView) itemView.findViewById(R.id.tv_text3);

    }

    @Override
    public void setData(PowerMoneyPo mData) {
        // A null bean leaves every view as the previous bind left it and registers no height
        // listener.
        if (mData != null) {


            nameText.setText(StringUtils.isNotEmpty(mData.getPs_name()) ? StringUtils.toDisplayString(mData.getPs_name()) : "--");


            incomeText.setText(StringUtils.isNotEmpty(mData.getTotal_profit()) ? NumberFormatUtils.format(mData.getTotal_profit()) : "--");
            incomeMineText.setText(StringUtils.isNotEmpty(mData.getUse_power_by_discount_profit()) ? NumberFormatUtils.format(mData.getUse_power_by_discount_profit()) : "--");
            incomeNetText.setText(StringUtils.isNotEmpty(mData.getNet_power_profit()) ? NumberFormatUtils.format(mData.getNet_power_profit()) : "--");
            incomeOtherText.setText(StringUtils.isNotEmpty(mData.getSubsidy_profit()) ? NumberFormatUtils.format(mData.getSubsidy_profit()) : "--");


            // 三个标签统一为最高的高度
            text3View.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Once per bind: setting the heights lays the row out again, which would call this again.
                    text3View.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Heights are read inside onGlobalLayout because before the layout pass
                    // getHeight returns 0.
                    int h1 = text1View.getHeight();
                    int h2 = text2View.getHeight();
                    int h3 = text3View.getHeight();
                    // For example, heights of 40, 64 and 52 px give maxh 64.
                    int maxh = Math.max(Math.max(h1, h2), h3);
                    // setHeight sets both the minimum and maximum height to maxh pixels, so all
                    // three views render at exactly that height.
                    text1View.setHeight(maxh);
                    text2View.setHeight(maxh);
                    text3View.setHeight(maxh);
                }
            });
        }
    }
}
