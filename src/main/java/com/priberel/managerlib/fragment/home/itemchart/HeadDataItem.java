/*
 * Shows a header card of energy figures (total, today, this month and this year, each with its
 * unit) inside a list, and lets the user cycle through three circle panels by tapping them.
 * getView fills the values from the ElecTotal passed to setElecTotal, or shows placeholders when
 * none is set. It also stores the three panel layouts of the view it just bound in fields. A tap
 * calls onSwitchClick, which plays a Mycamera(true) animation on the visible panel with this item
 * as listener. onAnimationEnd then shows the next panel in the order today, today2, year and plays
 * Mycamera(false) on it.
 */
package com.priberel.managerlib.fragment.home.itemchart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberel.libbase.utils.AuthorityUtils;
import com.priberel.libbase.utils.Mycamera;
import com.priberel.managerlib.R;
import com.priberel.managerlib.bean.ElecTotal;
import com.priberel.managerlib.utils.IntentUtils;
import com.priberel.managerlib.widget.RunningTimer;
import com.elmelin.util.common.MathUtils;
import com.elmelin.util.common.StringUtils;

public class HeadDataItem extends ChartItem implements Animation.AnimationListener {
    /**
     * Returned by getChartItemType; HeadFlipItem compares against this value to find this item in
     * its list.
     */
    public static final String ITEM_TYPE = "HeadDataItem";

    /**
     * Shared by all instances; -999 marks it as not yet assigned, see getItemType.
     */
    private static int TYPE = -999;
    /**
     * Set by setElecTotal; while it is null, getView shows "--" placeholders.
     */
    private ElecTotal elecTotal;
    /**
     * These three fields point at the panels of the view most recently bound by getView, so click
     * handling and onAnimationEnd act on that view only.
     */
    private LinearLayout tv_home_circle_left_today_elec;
    private LinearLayout tv_home_circle_left_today_elec2;
    private LinearLayout tv_home_circle_left_year_elec3;
    /**
     * Set on each panel tap and cleared once onAnimationEnd has shown the next panel, so only the
     * end of an animation that followed a tap advances the panels.
     */
    private boolean isLeftCircleOnClick = true;
    private View myView = null;

    public void setElecTotal(ElecTotal elecTotal) {
        this.elecTotal = elecTotal;
    }

    @Override
    public int getItemType() {
        // The first call caches whatever ChartItem.getType() returns in the static field, so every
        // HeadDataItem reports that same type afterwards.
        if (TYPE < 0) {
            TYPE = ChartItem.getType();
        }
        return TYPE;
    }

    @Override
    public View getMyView(Context mContext) {
        // Passing a null convertView makes getView inflate and bind a new view on each call.
        return getView(0, null, mContext);
    }

    @Override
    public View getView(int pos, View convertView, final Context context1) {

        ViewHolder holder;
        // A recycled view keeps its ViewHolder in its tag, so the findViewById lookups run only
        // when a view is first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context1).inflate(R.layout.fragment_electricity, null);

            holder.tv_home_total_elec = (TextView) convertView.findViewById(R.id.tv_home_total_elec);
            holder.tv_home_total_elec_unit = (TextView) convertView.findViewById(R.id.tv_home_total_elec_unit);
            holder.tv_home_today_elec = (TextView) convertView.findViewById(R.id.tv_home_today_elec);
            holder.tv_home_today_elec_unit = (TextView) convertView.findViewById(R.id.tv_home_today_elec_unit);
            holder.tv_home_month_elec = (TextView) convertView.findViewById(R.id.tv_home_month_elec);
            holder.tv_home_month_elec_unit = (TextView) convertView.findViewById(R.id.tv_home_month_elec_unit);
            holder.tv_home_year_elec = (TextView) convertView.findViewById(R.id.tv_home_year_elec);
            holder.tv_home_year_elec_unit = (TextView) convertView.findViewById(R.id.tv_home_year_elec_unit);
            holder.tv_home_circle_left_today_elec = (LinearLayout) convertView.findViewById(R.id.tv_home_circle_left_today_elec);
            holder.tv_home_circle_left_today_elec2 = (LinearLayout) convertView.findViewById(R.id.tv_home_circle_left_today_elec2);
            holder.tv_home_circle_left_year_elec3 = (LinearLayout) convertView.findViewById(R.id.tv_home_circle_left_year_elec3);
            holder.iv_powermoney_tit1 = (ImageView) convertView.findViewById(R.id.iv_powermoney_tit1);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Today, month and year values go through appFormatTosepara, while the total uses
        // appFormat.
        if (elecTotal != null) {
            String todayEnergy = elecTotal.getToday_energy().getValue();
            holder.tv_home_today_elec.setText(MathUtils.appFormatTosepara(todayEnergy));
            holder.tv_home_today_elec_unit.setText(elecTotal.getToday_energy().getUnit());
            // An empty total leaves the previous total text in place and starts no RunningTimer,
            // but its unit is still set below.
            if (StringUtils.isNotEmpty(elecTotal.getTotal_energy().getValue())) {
                String total_val = MathUtils.appFormat(elecTotal.getTotal_energy().getValue());
                holder.tv_home_total_elec.setText(total_val);
                // The RunningTimer is given the same view, the formatted value and 800, and a new
                // one is started at each bind that has a total.
                RunningTimer timer = new RunningTimer(holder.tv_home_total_elec, total_val, 800);
                timer.start();
            }
            holder.tv_home_total_elec_unit.setText(elecTotal.getTotal_energy().getUnit());
            holder.tv_home_month_elec.setText(MathUtils.appFormatTosepara(elecTotal.getMonth_energy().getValue()));
            holder.tv_home_month_elec_unit.setText(elecTotal.getMonth_energy().getUnit());
            holder.tv_home_year_elec.setText(MathUtils.appFormatTosepara(elecTotal.getYear_energy().getValue()));
            holder.tv_home_year_elec_unit.setText(elecTotal.getYear_energy().getUnit());
        } else {
            holder.tv_home_today_elec.setText("--");
            holder.tv_home_today_elec_unit.setText(R.string.I18N_COMMON_TEN_THOUSAND_KWH);
            holder.tv_home_total_elec.setText("--");
            holder.tv_home_total_elec_unit.setText(R.string.I18N_COMMON_TEN_THOUSAND_KWH);
            holder.tv_home_month_elec.setText("--");
            holder.tv_home_month_elec_unit.setText(R.string.I18N_COMMON_TEN_THOUSAND_KWH);
            holder.tv_home_year_elec.setText("--");
            holder.tv_home_year_elec_unit.setText(R.string.I18N_COMMON_TEN_THOUSAND_KWH);
        }

        // The icon gets a handler opening the power info screen only when AuthorityUtils.ifHasAuth
        // passes for this code with false as its second argument; otherwise no handler is set
        // here.
        if (AuthorityUtils.ifHasAuth("600100106",false)) {
            holder.iv_powermoney_tit1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtils.toPowerinfoItemActivity(context1);
                }
            });

        }


        /**
         * 左边圈的初始化
         */
        tv_home_circle_left_today_elec = holder.tv_home_circle_left_today_elec;
        tv_home_circle_left_today_elec2 = holder.tv_home_circle_left_today_elec2;
        tv_home_circle_left_year_elec3 = holder.tv_home_circle_left_year_elec3;

        // Every panel gets the same handler, so tapping any of the three starts the switch from
        // whichever panel is visible at that moment.
        initCLick(tv_home_circle_left_today_elec);
        initCLick(tv_home_circle_left_today_elec2);
        initCLick(tv_home_circle_left_year_elec3);

        myView = convertView;
        return convertView;
    }

    private void initCLick(View circleTv) {
        circleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Arms onAnimationEnd so that the end of the outgoing animation brings in the next
                // panel.
                isLeftCircleOnClick = true;
                onSwitchClick(tv_home_circle_left_today_elec, tv_home_circle_left_today_elec2, tv_home_circle_left_year_elec3);
            }
        });
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The first visible panel, checked in the order today, today2, year, decides the next one:
        // today leads to today2, today2 to year, and year back to today, and the other two are
        // hidden.
        if (isLeftCircleOnClick) {
            final LinearLayout left_circle_nowClick;
            if (tv_home_circle_left_today_elec.getVisibility() == View.VISIBLE) {
                left_circle_nowClick = tv_home_circle_left_today_elec2;
                tv_home_circle_left_today_elec.setVisibility(View.GONE);
                tv_home_circle_left_year_elec3.setVisibility(View.GONE);
            } else if (tv_home_circle_left_today_elec2.getVisibility() == View.VISIBLE) {
                left_circle_nowClick = tv_home_circle_left_year_elec3;
                tv_home_circle_left_today_elec2.setVisibility(View.GONE);
                tv_home_circle_left_today_elec.setVisibility(View.GONE);
            } else {//year_circle
                left_circle_nowClick = tv_home_circle_left_today_elec;
                tv_home_circle_left_year_elec3.setVisibility(View.GONE);
                tv_home_circle_left_today_elec2.setVisibility(View.GONE);
            }
            // The incoming Mycamera(false) animation gets no listener, and the flag is cleared
            // after it starts, so its end never triggers another switch.
            left_circle_nowClick.setVisibility(View.VISIBLE);
            Mycamera mycamera = new Mycamera(false);
            left_circle_nowClick.startAnimation(mycamera);
            isLeftCircleOnClick = false;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Picks the panel to animate out: the first visible among the three arguments, with year_fade
     * used when neither of the others is visible. Mycamera(true) is started on it with this item
     * as listener, which hands control to onAnimationEnd when it finishes.
     */
    public void onSwitchClick(final LinearLayout now_today, final LinearLayout today_fade, final LinearLayout year_fade) {
        final LinearLayout left_circle_nowClick;
        if (now_today.getVisibility() == View.VISIBLE) {
            left_circle_nowClick = now_today;
        } else if (today_fade.getVisibility() == View.VISIBLE) {
            left_circle_nowClick = today_fade;
        } else {//year_circle
            left_circle_nowClick = year_fade;
        }
        Mycamera mycamera = new Mycamera(true);
        mycamera.setAnimationListener(HeadDataItem.this);
        left_circle_nowClick.startAnimation(mycamera);
    }

    /**
     * Caches the view lookups made at inflation; it is stored as the view's tag so recycled views
     * skip findViewById.
     */
    private class ViewHolder {
        private TextView tv_home_total_elec;//总发电量
        private TextView tv_home_total_elec_unit;//总发电量单位

        private TextView tv_home_today_elec;//今日发电量
        private TextView tv_home_today_elec_unit;//发电量单位
        private TextView tv_home_month_elec;//本月发电量
        private TextView tv_home_month_elec_unit;//本月发电量单位
        private TextView tv_home_year_elec;//今年发电量
        private TextView tv_home_year_elec_unit;//今年发电量单位
        private ImageView iv_powermoney_tit1;

        private LinearLayout tv_home_circle_left_today_elec;
        private LinearLayout tv_home_circle_left_today_elec2;
        private LinearLayout tv_home_circle_left_year_elec3;
        private LinearLayout tv_home_circle_right_total_elec;
    }

    @Override
    public String getChartItemType() {
        return ITEM_TYPE;
    }
}
