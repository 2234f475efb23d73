/*
 * Shows the home page income header: accumulated revenue with a counting animation, plus today's,
 * this month's and this year's income, each with its unit or a "--" in yuan when missing. getView
 * binds the HomeItemTotalIncomeBean given to setData into a holder-cached layout, then copies the
 * three left-hand panel layouts into fields. Those panels form a carousel: a tap on any of them
 * runs a Mycamera animation on the visible panel, and when it ends the next panel in the order
 * first, second, third, back to first is made visible and animated in. The isLeftCircleOnClick
 * flag links the tap to the end of the animation so the switch happens once per tap. A title icon
 * opens the income screen only when the user holds one permission code.
 */
package com.priberel.managerlib.fragment.home.itemchart;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberel.libbase.utils.AuthorityUtils;
import com.priberel.libbase.utils.Mycamera;
import com.priberel.managerlib.R;
import com.priberel.managerlib.bean.ValuePo;
import com.priberel.managerlib.bean.homeitembean.HomeItemTotalIncomeBean;
import com.priberel.managerlib.utils.IntentUtils;
import com.priberel.managerlib.widget.RunningTimer;
import com.elmelin.util.common.MathUtils;
import com.elmelin.util.common.StringUtils;

/**
 * Item for the chart  used in home page
 */
public class HeadDataIncomeItem extends ChartItem implements Animation.AnimationListener {
    /**
     * String identity of this item, returned by getChartItemType.
     */
    public static final String ITEM_TYPE = "HeadDataIncomeItem";
    /**
     * Static and negative at start, so the first getItemType call assigns one id from
     * ChartItem.getType() that every instance then shares.
     */
    private static int TYPE = -999;
    /**
     * Read on each bind, so setData must come before getView for the values to appear.
     */
    private HomeItemTotalIncomeBean totalIncomeBaean;
    /**
     * These three point at the panels of the most recently bound view; the click handlers and the
     * animation end read the fields, not a holder, so they act on that latest view.
     */
    private LinearLayout tv_home_circle_left_today_elec;
    private LinearLayout tv_home_circle_left_today_elec2;
    private LinearLayout tv_home_circle_left_year_elec3;
    /**
     * Set on each tap and cleared once the end-of-animation switch has run, so a stray animation
     * end without a tap does not rotate the panels.
     */
    private boolean isLeftCircleOnClick = true;
    private View myView = null;

    public HeadDataIncomeItem() {
    }

    public void setData(HomeItemTotalIncomeBean bean) {
        this.totalIncomeBaean = bean;
    }

    @Override
    public int getItemType() {
        if (TYPE < 0) {
            TYPE = ChartItem.getType();
        }
        return TYPE;
    }


    /**
     * Builds a new view for this item.
     */
    @Override
    public View getMyView(Context context) {
        // Passing a null convertView forces a fresh inflate every time.
        return getView(0, null, context);
    }


    @Override
    public View getView(int position, View convertView, final Context c) {
        ViewHolder holder;
        // First bind inflates the layout and caches every lookup in the holder; later binds of a
        // recycled view take the holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(c).inflate(R.layout.fragment_electricity, null);
            holder.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
            holder.mIvPowermoneyTit1 = (ImageView) convertView.findViewById(R.id.iv_powermoney_tit1);

            holder.tv_home_total_elec = (TextView) convertView.findViewById(R.id.tv_home_total_elec);
            holder.tv_home_total_elec_unit = (TextView) convertView.findViewById(R.id.tv_home_total_elec_unit);
            holder.tv_home_today_elec = (TextView) convertView.findViewById(R.id.tv_home_today_elec);
            holder.tv_home_today_elec_unit = (TextView) convertView.findViewById(R.id.tv_home_today_elec_unit);
            holder.tv_home_month_elec = (TextView) convertView.findViewById(R.id.tv_home_month_elec);
            holder.tv_home_month_elec_unit = (TextView) convertView.findViewById(R.id.tv_home_month_elec_unit);
            holder.tv_home_year_elec = (TextView) convertView.findViewById(R.id.tv_home_year_elec);
            holder.tv_home_year_elec_unit = (TextView) convertView.findViewById(R.id.tv_home_year_elec_unit);
            holder.tv_cicrl_month = (TextView) convertView.findViewById(R.id.tv_cicrl_month);
            holder.tv_cicrl_year = (TextView) convertView.findViewById(R.id.tv_cicrl_year);
            holder.tv_cicrl_day = (TextView) convertView.findViewById(R.id.tv_cicrl_day);
            holder.tv_home_circle_left_today_elec = (LinearLayout) convertView.findViewById(R.id.tv_home_circle_left_today_elec);
            holder.tv_home_circle_left_today_elec2 = (LinearLayout) convertView.findViewById(R.id.tv_home_circle_left_today_elec2);
            holder.tv_home_circle_left_year_elec3 = (LinearLayout) convertView.findViewById(R.id.tv_home_circle_left_year_elec3);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Labels are set on each bind, not only at inflate time.
        holder.tv_cicrl_month.setText(R.string.I18N_COMMON_INCOME_THISMONTH);
        holder.tv_cicrl_year.setText(R.string.I18N_COMMON_INCOME_THISYEAR);
        holder.tv_cicrl_day.setText(R.string.I18N_COMMON_INCOME_THISDAY);
        holder.tv_total.setText(c.getString(R.string.I18N_COMMON_ACCUMULATED_REVENUE));
        // income_total and each of the day, month and year beans are null-checked before use;
        // a missing one shows "--".
        if (totalIncomeBaean != null && totalIncomeBaean.getIncome_total() != null){
            // The counting animation runs only for a non-empty total; with an empty value this
            // text view keeps whatever it already shows.
            if( StringUtils.isNotEmpty( totalIncomeBaean.getIncome_total().getValue() ) ){
                String mTotalElecVal = MathUtils.appFormat(totalIncomeBaean.getIncome_total().getValue());
                holder.tv_home_total_elec.setText(mTotalElecVal);
                // RunningTimer gets the target view, the formatted string and 800, and is started
                // right after the text is set.
                RunningTimer mTimer=new RunningTimer(holder.tv_home_total_elec,mTotalElecVal,800);
                mTimer.start();
            }
            // The 20sp size for today's value is applied only in this branch, not in the
            // placeholder branch.
            holder.tv_home_today_elec.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
            holder.tv_home_total_elec_unit.setText(totalIncomeBaean.getIncome_total().getUnit());
            // Each period goes through bindIncome, so any one missing period shows "--" in yuan
            // while the others still show data.
            bindIncome(holder.tv_home_today_elec, holder.tv_home_today_elec_unit, totalIncomeBaean.getDay_income_total(), c);
            bindIncome(holder.tv_home_month_elec, holder.tv_home_month_elec_unit, totalIncomeBaean.getMonth_income_total(), c);
            bindIncome(holder.tv_home_year_elec, holder.tv_home_year_elec_unit, totalIncomeBaean.getYear_income_total(), c);
        }else {
            // Without a bean or its total, all four values fall back to "--" with the yuan unit.
            holder.tv_home_total_elec.setText("--");
            holder.tv_home_total_elec_unit.setText(c.getString(R.string.I18N_COMMON_YUAN));
            holder.tv_home_today_elec.setText("--");
            holder.tv_home_today_elec_unit.setText(c.getString(R.string.I18N_COMMON_YUAN));
            holder.tv_home_month_elec.setText("--");
            holder.tv_home_month_elec_unit.setText(c.getString(R.string.I18N_COMMON_YUAN));
            holder.tv_home_year_elec.setText("--");
            holder.tv_home_year_elec_unit.setText(c.getString(R.string.I18N_COMMON_YUAN));
        }

        // Copying the panels into fields lets the click listeners and onAnimationEnd reach them;
        // each new bind overwrites them with that view's panels.
        tv_home_circle_left_today_elec = holder.tv_home_circle_left_today_elec;
        tv_home_circle_left_today_elec2 = holder.tv_home_circle_left_today_elec2;
        tv_home_circle_left_year_elec3 = holder.tv_home_circle_left_year_elec3;

        // All three panels get the same listener, so a tap on whichever is visible advances the
        // carousel.
        initCLick(tv_home_circle_left_today_elec);
        initCLick(tv_home_circle_left_today_elec2);
        initCLick(tv_home_circle_left_year_elec3);
        //查询操作权限
        if (AuthorityUtils.ifHasAuth("600100102", false)) {
            holder.mIvPowermoneyTit1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtils.toPowerMoneyActivity(c, "2");
                }
            });
        } else {
            holder.mIvPowermoneyTit1.setOnClickListener(null);
        }
        myView = convertView;
        return convertView;
    }

    private void initCLick(View childAt) {
        // Sets the flag before starting the animation so the end callback knows this switch came
        // from a tap.
        childAt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLeftCircleOnClick = true;
                onSwitchClick(tv_home_circle_left_today_elec,tv_home_circle_left_today_elec2,tv_home_circle_left_year_elec3);
            }
        });
    }

    /**
     * 左侧饼状图布局切换
     * 动画效果
     */
    public void onSwitchClick(LinearLayout tv_home_circle_left_today_elec, final LinearLayout tv_home_circle_left_today_elec2, final LinearLayout tv_home_circle_left_year_elec3) {
        // Picks the panel currently shown, checking first, then second, else third, as the one to
        // animate out.
        LinearLayout mAttTmpView = tv_home_circle_left_today_elec;
        //判断哪个是显示的
        if (tv_home_circle_left_today_elec.getVisibility() == View.VISIBLE) {
            //如果开始显示是第一个(剩第一个)
        } else if (tv_home_circle_left_today_elec2.getVisibility() == View.VISIBLE) {
            //如果开始显示是第二个(剩第二个)
            mAttTmpView = tv_home_circle_left_today_elec2;
        } else {
            mAttTmpView = tv_home_circle_left_year_elec3;
        }
        // Mycamera(true) plays on the outgoing panel; the listener below performs the swap when it
        // ends.
        final Mycamera objectAnimator = new Mycamera(true);
        objectAnimator.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // Rotation on end, e.g. second visible: second and first are hidden, third becomes
                // the one to show; with the third visible the default, first, is shown instead.
                if (isLeftCircleOnClick == true) {
                    View mAttClickView = HeadDataIncomeItem.this.tv_home_circle_left_today_elec;
                    if (HeadDataIncomeItem.this.tv_home_circle_left_today_elec.getVisibility() == View.VISIBLE) {
                        mAttClickView = HeadDataIncomeItem.this.tv_home_circle_left_today_elec2;
                        HeadDataIncomeItem.this.tv_home_circle_left_today_elec.setVisibility(View.GONE);
                        HeadDataIncomeItem.this.tv_home_circle_left_year_elec3.setVisibility(View.GONE);
                    } else if (HeadDataIncomeItem.this.tv_home_circle_left_today_elec2.getVisibility() == View.VISIBLE) {
                        mAttClickView = HeadDataIncomeItem.this.tv_home_circle_left_year_elec3;
                        HeadDataIncomeItem.this.tv_home_circle_left_today_elec2.setVisibility(View.GONE);
                        HeadDataIncomeItem.this.tv_home_circle_left_today_elec.setVisibility(View.GONE);
                    } else {
                        HeadDataIncomeItem.this.tv_home_circle_left_year_elec3.setVisibility(View.GONE);
                        HeadDataIncomeItem.this.tv_home_circle_left_today_elec2.setVisibility(View.GONE);
                    }
                    // The incoming panel is made visible before Mycamera(false) starts on it, then
                    // the flag is cleared so later animation ends do nothing.
                    mAttClickView.setVisibility(View.VISIBLE);
                    mAttClickView.startAnimation(new Mycamera(false));
                    isLeftCircleOnClick = false;
                }
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mAttTmpView.startAnimation(objectAnimator);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * Class-level listener with the same rotation as the one onSwitchClick registers; it acts only
     * while isLeftCircleOnClick is true.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        if (isLeftCircleOnClick == true) {
            View mAttClickView = tv_home_circle_left_today_elec;
            // First visible leads to second, second to third, and third back to first, hiding the
            // other two each time.
            if (tv_home_circle_left_today_elec.getVisibility() == View.VISIBLE) {
                mAttClickView = tv_home_circle_left_today_elec2;
                tv_home_circle_left_today_elec.setVisibility(View.GONE);
                tv_home_circle_left_year_elec3.setVisibility(View.GONE);
            } else if (tv_home_circle_left_today_elec2.getVisibility() == View.VISIBLE) {
                mAttClickView = tv_home_circle_left_year_elec3;
                tv_home_circle_left_today_elec2.setVisibility(View.GONE);
                tv_home_circle_left_today_elec.setVisibility(View.GONE);
            } else {
                tv_home_circle_left_year_elec3.setVisibility(View.GONE);
                tv_home_circle_left_today_elec2.setVisibility(View.GONE);
            }
            // The flag is cleared only after the next panel is shown and its animation started.
            mAttClickView.setVisibility(View.VISIBLE);
            mAttClickView.startAnimation(new Mycamera(false));
            isLeftCircleOnClick = false;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public String getChartItemType() {
        return ITEM_TYPE;
    }

    /** One income value with its unit; a missing one shows "--" in yuan. */
    private static void bindIncome(TextView value, TextView unit, ValuePo income, Context c) {
        if (income != null) {
            value.setText(MathUtils.appFormatTosepara(income.getValue()));
            unit.setText(income.getUnit());
        } else {
            value.setText("--");
            unit.setText(c.getString(R.string.I18N_COMMON_YUAN));
        }
    }

    /**
     * Caches the lookups from one inflated layout; getView stores it as the view's tag.
     */
    public class ViewHolder {
        private TextView tv_total;
        private TextView tv_home_total_elec;
        private TextView tv_home_total_elec_unit;
        //今日收益
        private TextView tv_home_today_elec;
        private TextView tv_home_today_elec_unit;
        //本月收益
        private TextView tv_home_month_elec;
        private TextView tv_home_month_elec_unit;
        //本年收益
        private TextView tv_home_year_elec;
        private TextView tv_home_year_elec_unit;
        private TextView tv_cicrl_month;
        private TextView tv_cicrl_year;
        private TextView tv_cicrl_day;
        /**
         * These three panels are the carousel that onSwitchClick rotates, with one shown at a
         * time.
         */
        private LinearLayout tv_home_circle_left_today_elec;
        private LinearLayout tv_home_circle_left_today_elec2;
        private LinearLayout tv_home_circle_left_year_elec3;
        private LinearLayout tv_home_circle_right_total_elec;
        private ImageView mIvPowermoneyTit1;
    }

}
