/*
 * Binds one StackAreaListPo area row: today's and cumulative energy with their units, the station
 * count, a possibly shortened area name, and the monthly plan percentage shown both as text and as
 * a single-ring arc. The constructor writes the static labels once. setData writes only the
 * data-driven views and restarts the arc animation on each bind.
 */
package com.priberel.managerlib.viewholder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.obsato.plug.ui.circleprogress.ArcProgressStackView;
import com.priberel.managerlib.R;
import com.priberel.managerlib.bean.StackAreaListPo;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;

import java.util.ArrayList;

/**
 * VH 区域 列表item
 **/

public class StackListAreaViewHolder extends BaseViewHolder<StackAreaListPo> {

    private TextView todayEnergyLabel;
    private TextView todayEnergyValueText;
    private TextView todayEnergyUnitText;
    private TextView stationCountText;
    private TextView totalEnergyValueText;
    private TextView totalEnergyUnitText;
    private TextView totalEnergyLabel;
    private ArcProgressStackView planPowerArc;
    /**
     * 区域名称
     **/
    private TextView areaNameText;
    /**
     * 计划百分比
     **/
    private TextView planPercentText;
    private TextView countText;

    /**
     * The three label TextViews get their localized text plus a colon here, once per holder,
     * because setData never changes them.
     */
    public StackListAreaViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_stack_area);

        todayEnergyValueText = (TextView) itemView.findViewById(R.id.jinfa);
        todayEnergyUnitText = (TextView) itemView.findViewById(R.id.fragment_today_energy_unit);
        stationCountText = (TextView) itemView.findViewById(R.id.diancount);//电站数
        totalEnergyValueText = (TextView) itemView.findViewById(R.id.leijifadian);
        totalEnergyUnitText = (TextView) itemView.findViewById(R.id.fragment_total_energy_unit);
        planPowerArc = (ArcProgressStackView) itemView.findViewById(R.id.apsvPlanPower);
        areaNameText = (TextView) itemView.findViewById(R.id.tvAreaName);
        planPercentText = (TextView) itemView.findViewById(R.id.tvPlanPercent);
        countText = (TextView) itemView.findViewById(R.id.tv_count);
        countText.setText(ResourceUtils.getString(R.string.I18N_COMMON_PLANT_NUMBER) + ResourceUtils.getString(R.string.I18N_COMMON_COLON));
        todayEnergyLabel = (TextView) itemView.findViewById(R.id.today_power_name);
        todayEnergyLabel.setText(ResourceUtils.getString(R.string.I18N_COMMON_DAY_ENERGY) + ResourceUtils.getString(R.string.I18N_COMMON_COLON));

        totalEnergyLabel = (TextView) itemView.findViewById(R.id.total_power_name);
        totalEnergyLabel.setText(ResourceUtils.getString(R.string.I18N_COMMON_LEIJI_POWER) + ResourceUtils.getString(R.string.I18N_COMMON_COLON));
    }

    @Override
    public void setData(StackAreaListPo data) {
        super.setData(data);
        // String.valueOf on a non-null object returns its toString, so this also requires that
        // text to be non-empty; a null item goes to the toast branch instead of filling views.
        if (data != null && StringUtils.isNotEmpty(String.valueOf(data))) {

            todayEnergyValueText.setText(StringUtils.format(data.getToday_energy().getValue()));
            todayEnergyUnitText.setText(data.getToday_energy().getUnit());
            stationCountText.setText(StringUtils.format(data.getStation_count()));
            totalEnergyValueText.setText(StringUtils.format(data.getTotal_energy().getValue()));
            totalEnergyUnitText.setText(data.getTotal_energy().getUnit());
            if (StringUtils.isNotEmpty(data.getOrg_name())) {
                String orgName = data.getOrg_name();
                // Names longer than 5 characters shrink to text size 10, and names longer than 10
                // are cut to their first 5 characters plus "....". For example, a 12-character
                // name shows 5 characters and the dots at size 10, while a 7-character name shows
                // in full at size 10.
                if (orgName.length() > 5) {
                    areaNameText.setTextSize(10);
                }
                if (orgName.length() > 10) {
                    orgName = orgName.substring(0, 5) + "....";
                }
                areaNameText.setText(orgName);
            }
            // Empty, "0" and "--" all display "--"; any other value, such as "85.3", goes through
            // ResourceUtils.formatDecimal and gets "%" appended.
            if (StringUtils.isEmpty(data.getPlan_month()) || "0".equals(data.getPlan_month()) || "--".equals(data.getPlan_month())) {
                planPercentText.setText("--");
            } else {
                planPercentText.setText(ResourceUtils.formatDecimal(data.getPlan_month()).concat("%"));
            }

            // A fresh one-element model list is built on each bind, with the gray color for the
            // background ring and the plan color for progress.
            ArrayList<ArcProgressStackView.Model> models = new ArrayList<>();
            ArcProgressStackView.Model normal = new ArcProgressStackView.Model("", 0f, getContext().getResources().getColor(R.color.circle_plan_gray), getContext().getResources().getColor(R.color.circle_plan));
            // Only null is tested here; "--" or other non-numeric text reaches StringUtils.toFloat
            // with 0f as its fallback, while "85.3" gives a progress of 85.3f.
            if (data.getPlan_month() == null) {
                normal.setProgress(0);
            } else {
                normal.setProgress(StringUtils.toFloat(data.getPlan_month(), 0f));
            }
            models.add(normal);
            planPowerArc.setModels(models);
            // Called after setModels, so the animation runs on the model just set.
            planPowerArc.animateProgress();
        } else {
            // Shown on each bind of a null or empty item; in that case the views keep whatever an
            // earlier row left.
            ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_FANHUIKONG));
        }
    }
}
