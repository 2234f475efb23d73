/*
 * Binds one PowerMoneyPo row of a per-station energy list: a header with the station name and
 * total yield, then an optional breakdown table with rows for the cusp, peak, flat and valley
 * periods and a total row, each showing produced, on-grid and used quantities. The constructor
 * looks up every view once from activity_powerinfo_item_new, and setData then fills them. setData
 * writes fixed localized labels first, then uses isNoData across all twelve period values to
 * decide whether the table appears. The holder is reused for different rows, so both branches of
 * setData rewrite the header background and the table visibility.
 */
package com.priberel.managerlib.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberel.managerlib.R;
import com.priberel.managerlib.bean.po.PowerMoneyPo;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;

/**
 * Keeps references to views found in the constructor so setData never searches the layout again;
 * setData only writes into these views and never reassigns the fields.
 */
public class PowerinfoViewHolder extends BaseViewHolder<PowerMoneyPo> {

    /**
     * Receives the localized yield label followed by a colon, shown before the simple total in the
     * header.
     */
    private TextView yieldLabelText;
    /**
     * Receives the kWh unit wrapped in separate localized bracket strings, shown after the simple
     * total.
     */
    private TextView unitLabelText;
    /**
     * Despite the Value names, this field, produceValueText and netPowerValueText receive column
     * header labels (a name plus bracketed kWh), not numbers.
     */
    private TextView usePowerValueText;
    private TextView useAltText;
    private TextView produceValueText;
    private TextView produceAltText;
    private TextView netPowerValueText;
    private TextView netPowerAltText;
    private LinearLayout cuspLayout;
    private TextView totalUseText;
    private TextView totalNetPowerText;
    private TextView totalProduceText;
    private TextView totalNameText;
    private LinearLayout totalLayout;
    private TextView valleyUseText;
    private TextView valleyNetPowerText;
    private TextView valleyProduceText;
    private TextView valleyNameText;
    private LinearLayout valleyLayout;
    private TextView flatUseText;
    private TextView flatNetPowerText;
    private TextView flatProduceText;
    private TextView flatNameText;
    private LinearLayout flatLayout;
    private TextView peakUseText;
    private TextView peakNetPowerText;
    private TextView peakProduceText;
    private TextView peakNameText;
    private LinearLayout peakLayout;
    private TextView cuspUseText;
    private TextView cuspNetPowerText;
    private TextView cuspProduceText;
    private TextView cuspNameText;
    /**
     * Container of the whole breakdown table; setData sets it GONE when every period value is
     * missing and VISIBLE otherwise.
     */
    private LinearLayout detailTotalLayout;
    private TextView totalPowerSimpleText;
    private TextView stationNameText;
    /**
     * Header whose background is bg_powerinfo_full when the table is hidden and bg_powerinfo_up
     * when the table sits below it.
     */
    private RelativeLayout headLayout;

    /**
     * The base class inflates activity_powerinfo_item_new, so itemView exists before the lookups
     * below; each cast assumes the layout declares that id with the matching widget type.
     */
    public PowerinfoViewHolder(ViewGroup parent) {
        super(parent, R.layout.activity_powerinfo_item_new);
        headLayout = (RelativeLayout) itemView.findViewById(R.id.rl_powerinfo_head);
        stationNameText = (TextView) itemView.findViewById(R.id.tv_powerinfo_item);
        totalPowerSimpleText = (TextView) itemView.findViewById(R.id.tv_powerinfo_item_poweruse_total_simple);

        detailTotalLayout = (LinearLayout) itemView.findViewById(R.id.ll_powerinfo_detail_total);
        cuspLayout = (LinearLayout) itemView.findViewById(R.id.lv_item_powerinfo_cusp);//尖
        cuspNameText = (TextView) itemView.findViewById(R.id.tv_powerinfo_item_powername_cusp);//尖
        cuspProduceText = (TextView) itemView.findViewById(R.id.tv_powerinfo_item_powerproduce_cusp);//尖
        cuspNetPowerText = (TextView) itemView.findViewById(R.id.tv_powerinfo_item_netpower_cusp);//尖
        cuspUseText = (TextView) itemView.findViewById(R.id.tv_powerinfo_item_poweruse_cusp);//尖

        peakLayout = (LinearLayout) itemView.findViewById(R.id.lv_item_powerinfo_peak);//峰
        peakNameText = (TextView) itemView.findViewById(R.id.tv_powerinfo_item_powername_peak);//峰
        peakProduceText = (TextView) itemView.findViewById(R.id.tv_powerinfo_item_powerproduce_peak);//峰
        peakNetPowerText = (TextView) itemView.findViewById(R.id.tv_powerinfo_item_netpower_peak);//峰
        peakUseText = (TextView) itemView.findViewById(R.id.tv_powerinfo_item_poweruse_peak);//峰

        flatLayout = (LinearLayout) itemView.findViewById(R.id.lv_item_powerinfo_flat);//平
        flatNameText = (TextView) itemView.findViewById(R.id.tv_powerinfo_item_powername_flat);//平
        flatProduceText = (TextView) itemView.findViewById(R.id.tv_powerinfo_item_powerproduce_flat);//平
        flatNetPowerText = (TextView) itemView.findViewById(R.id.tv_powerinfo_item_netpower_flat);//平
        flatUseText = (TextView) itemView.findViewById(R.id.tv_powerinfo_item_poweruse_flat);//平

        // The valley views use ids spelled volley, and these lookups must match the layout's ids
        // exactly as written.
        valleyLayout = (LinearLayout) itemView.findViewById(R.id.lv_item_powerinfo_volley);//谷
        valleyNameText = (TextView) itemView.findViewById(R.id.tv_powerinfo_item_powername_volley);//谷
        valleyProduceText = (TextView) itemView.findViewById(R.id.tv_powerinfo_item_powerproduce_volley);//谷
        valleyNetPowerText = (TextView) itemView.findViewById(R.id.tv_powerinfo_item_netpower_volley);//谷
        valleyUseText = (TextView) itemView.findViewById(R.id.tv_powerinfo_item_poweruse_volley);//谷

        totalLayout = (LinearLayout) itemView.findViewById(R.id.lv_item_powerinfo_total);//总
        totalNameText = (TextView) itemView.findViewById(R.id.tv_powerinfo_item_total);//总
        totalProduceText = (TextView) itemView.findViewById(R.id.tv_powerinfo_item_powerproduce_total);//总
        totalNetPowerText = (TextView) itemView.findViewById(R.id.tv_powerinfo_item_netpower_total);//总
        totalUseText = (TextView) itemView.findViewById(R.id.tv_powerinfo_item_poweruse_total);//总

        produceValueText = (TextView) itemView.findViewById(R.id.tv_item_powerproduce);
        netPowerValueText = (TextView) itemView.findViewById(R.id.tv_item_netpower);
        usePowerValueText = (TextView) itemView.findViewById(R.id.tv_item_poweruse);

        // These Alt fields are looked up with the same ids as the three fields above, and setData
        // writes the same header strings to both sets.
        produceAltText = (TextView) itemView.findViewById(R.id.tv_item_powerproduce);
        netPowerAltText = (TextView) itemView.findViewById(R.id.tv_item_netpower);
        useAltText = (TextView) itemView.findViewById(R.id.tv_item_poweruse);

        yieldLabelText = (TextView) itemView.findViewById(R.id.tv_powerinfo_item_total_simple);
        unitLabelText = (TextView) itemView.findViewById(R.id.tv_powerinfo_item_poweruse_total_simple_unit);
    }

    /**
     * Treats a value as missing when it is the placeholder "--" or is empty according to
     * StringUtils.isEmpty; the literal sits on the left of equals, so a null argument reaches
     * isEmpty instead of throwing.
     */
    private boolean isNoData(String data) {
        return "--".equals(data) || StringUtils.isEmpty(data);
    }

    /**
     * Fills the row from one PowerMoneyPo; with null data nothing is written, so the views keep
     * whatever an earlier row put there.
     */
    @Override
    public void setData(PowerMoneyPo data) {
        if (data != null) {
            // 发电量  产量
            yieldLabelText.setText(ResourceUtils.getString(R.string.I18N_COMMON_YIELD) + ResourceUtils.getString(R.string.I18N_COMMON_COLON));
            // The unit text is built from three resources (left bracket, kWh, right bracket), so
            // each locale supplies its own bracket characters.
            unitLabelText.setText(ResourceUtils.getString(R.string.I18N_COMMON_LEFT_BRACKET) + ResourceUtils.getString(R.string.I18N_COMMON_KWH) + ResourceUtils.getString(R.string.I18N_COMMON_RIGHT_BRACKET));
            stationNameText.setText(data.getPs_name());
            // StringUtils.format turns the raw total yield into display text; the same getter also
            // feeds totalProduceText in the table.
            totalPowerSimpleText.setText(StringUtils.format(data.getPower_quantity_total()));
            produceValueText.setText(ResourceUtils.getString(R.string.I18N_COMMON_YIELD) + ResourceUtils.getString(R.string.I18N_COMMON_LEFT_BRACKET) + ResourceUtils.getString(R.string.I18N_COMMON_KWH) + ResourceUtils.getString(R.string.I18N_COMMON_RIGHT_BRACKET));
            netPowerValueText.setText(ResourceUtils.getString(R.string.I18N_COMMON_ON_GRID_ENERGY) + ResourceUtils.getString(R.string.I18N_COMMON_LEFT_BRACKET) + ResourceUtils.getString(R.string.I18N_COMMON_KWH) + ResourceUtils.getString(R.string.I18N_COMMON_RIGHT_BRACKET));
            usePowerValueText.setText(ResourceUtils.getString(R.string.I18N_COMMON_POWER_USE_DATA) + ResourceUtils.getString(R.string.I18N_COMMON_LEFT_BRACKET) + ResourceUtils.getString(R.string.I18N_COMMON_KWH) + ResourceUtils.getString(R.string.I18N_COMMON_RIGHT_BRACKET));

            produceAltText.setText(ResourceUtils.getString(R.string.I18N_COMMON_YIELD) + ResourceUtils.getString(R.string.I18N_COMMON_LEFT_BRACKET) + ResourceUtils.getString(R.string.I18N_COMMON_KWH) + ResourceUtils.getString(R.string.I18N_COMMON_RIGHT_BRACKET));
            netPowerAltText.setText(ResourceUtils.getString(R.string.I18N_COMMON_ON_GRID_ENERGY) + ResourceUtils.getString(R.string.I18N_COMMON_LEFT_BRACKET) + ResourceUtils.getString(R.string.I18N_COMMON_KWH) + ResourceUtils.getString(R.string.I18N_COMMON_RIGHT_BRACKET));
            useAltText.setText(ResourceUtils.getString(R.string.I18N_COMMON_POWER_USE_DATA) + ResourceUtils.getString(R.string.I18N_COMMON_LEFT_BRACKET) + ResourceUtils.getString(R.string.I18N_COMMON_KWH) + ResourceUtils.getString(R.string.I18N_COMMON_RIGHT_BRACKET));

            // 尖峰平谷均无数据时隐藏明细
            if (isNoData(data.getCusp_power_quantity())
                    && isNoData(data.getCusp_net_power_quantity())
                    && isNoData(data.getCusp_use_power_quantity())
                    && isNoData(data.getPeak_power_quantity())
                    && isNoData(data.getPeak_net_power_quantity())
                    && isNoData(data.getPeak_use_power_quantity())
                    && isNoData(data.getFlat_power_quantity())
                    && isNoData(data.getFlat_net_power_quantity())
                    && isNoData(data.getFlat_use_power_quantity())
                    && isNoData(data.getValley_power_quantity())
                    && isNoData(data.getValley_net_power_quantity())
                    && isNoData(data.getValley_use_power_quantity())) {
                // All twelve period values are missing, so the header takes the full background
                // and the table is set to GONE, which frees its space. The three totals are not
                // part of the check, so a row with totals but no period data still hides the
                // table.
                headLayout.setBackgroundResource(R.drawable.bg_powerinfo_full);
                detailTotalLayout.setVisibility(View.GONE);
            } else {
                // At least one period value is present. For example, if only peak produce is
                // "12.5" and all others are "--", the table is shown and every cell is written,
                // with the missing ones passing through StringUtils.format like the rest.
                headLayout.setBackgroundResource(R.drawable.bg_powerinfo_up);
                detailTotalLayout.setVisibility(View.VISIBLE);
                // The name cells are rewritten on each bind from localized strings, although their
                // text does not depend on the row.
                cuspNameText.setText(ResourceUtils.getString(R.string.I18N_COMMON_CUSP));
                cuspProduceText.setText(StringUtils.format(data.getCusp_power_quantity()));
                cuspNetPowerText.setText(StringUtils.format(data.getCusp_net_power_quantity()));
                cuspUseText.setText(StringUtils.format(data.getCusp_use_power_quantity()));

                // 峰 peak
                peakNameText.setText(ResourceUtils.getString(R.string.I18N_COMMON_PEAK));
                peakProduceText.setText(StringUtils.format(data.getPeak_power_quantity()));
                peakNetPowerText.setText(StringUtils.format(data.getPeak_net_power_quantity()));
                peakUseText.setText(StringUtils.format(data.getPeak_use_power_quantity()));
                // 平 Float
                flatNameText.setText(ResourceUtils.getString(R.string.I18N_COMMON_REPORT_FLOAT));
                flatProduceText.setText(StringUtils.format(data.getFlat_power_quantity()));
                flatNetPowerText.setText(StringUtils.format(data.getFlat_net_power_quantity()));
                flatUseText.setText(StringUtils.format(data.getFlat_use_power_quantity()));
                // 谷 Valley
                valleyNameText.setText(ResourceUtils.getString(R.string.I18N_COMMON_VOLLEY));
                valleyProduceText.setText(StringUtils.format(data.getValley_power_quantity()));
                valleyNetPowerText.setText(StringUtils.format(data.getValley_net_power_quantity()));
                valleyUseText.setText(StringUtils.format(data.getValley_use_power_quantity()));
                // 总计 Total
                totalNameText.setText(ResourceUtils.getString(R.string.I18N_COMMON_TOTAL2));
                // The total row reuses the header's total-yield getter, so the table's produce
                // total always matches the header figure.
                totalProduceText.setText(StringUtils.format(data.getPower_quantity_total()));
                totalNetPowerText.setText(StringUtils.format(data.getNet_power_quantity_total()));
                totalUseText.setText(StringUtils.format(data.getUse_power_quantity_total()));
            }
        }
    }
}
