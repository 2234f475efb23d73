/*
 * Binds PowerMoneyPo entries to an expandable energy card. A header shows the station name and
 * total generation. Below it sits a detail table with cusp, peak, flat, valley and total rows,
 * each giving generation, on-grid and consumption figures. Views are looked up once and cached in
 * an Item holder kept in the view's tag. Every label is rebuilt from string resources on each
 * bind. isDataEmpty decides whether the table is shown, and the header background is swapped to
 * match.
 */
package com.priberel.managerlib.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberel.managerlib.R;
import com.priberel.managerlib.bean.po.PowerMoneyPo;
import com.obsato.plug.adapter.ListBaseAdapter;
import com.obsato.plug.utils.TpzUtils;

public class HomeItemPowerInfoAdapter extends ListBaseAdapter<PowerMoneyPo> {

    @Override
    protected View getRealView(int position, View view, ViewGroup parent) {
        Item item;
        // A tagless recycled view cannot be cast to Item, so it is handled like a missing view and
        // a new row is inflated.
        if (view == null || view.getTag() == null) {
            item = new Item();
            // Inflated against the parent with attachToRoot false, so the XML layout parameters
            // are resolved for the list while the list itself adds the row.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_powerinfo_item_new, parent, false);
            item.mRlHead = (RelativeLayout) view.findViewById(R.id.rl_powerinfo_head);
            item.mTvPsName = (TextView) view.findViewById(R.id.tv_powerinfo_item);
            item.mTvPowerUse = (TextView) view.findViewById(R.id.tv_powerinfo_item_poweruse_total_simple);
            item.mLlDetailInfo = (LinearLayout) view.findViewById(R.id.ll_powerinfo_detail_total);

            item.mLlCusp = (LinearLayout) view.findViewById(R.id.lv_item_powerinfo_cusp);
            item.mTvCuspPowerName = (TextView) view.findViewById(R.id.tv_powerinfo_item_powername_cusp);
            item.mTvCuspPowerProduce = (TextView) view.findViewById(R.id.tv_powerinfo_item_powerproduce_cusp);
            item.mTvCuspNetPower = (TextView) view.findViewById(R.id.tv_powerinfo_item_netpower_cusp);
            item.mTvCuspPowerUse = (TextView) view.findViewById(R.id.tv_powerinfo_item_poweruse_cusp);

            item.mLlPeak = (LinearLayout) view.findViewById(R.id.lv_item_powerinfo_peak);
            item.mTvPeakPowerName = (TextView) view.findViewById(R.id.tv_powerinfo_item_powername_peak);
            item.mTvPeakPowerProduce = (TextView) view.findViewById(R.id.tv_powerinfo_item_powerproduce_peak);
            item.mTvPeakNetPower = (TextView) view.findViewById(R.id.tv_powerinfo_item_netpower_peak);
            item.mTvPeakPowerUse = (TextView) view.findViewById(R.id.tv_powerinfo_item_poweruse_peak);

            item.mLlFlat = (LinearLayout) view.findViewById(R.id.lv_item_powerinfo_flat);
            item.mTvFlatPowerName = (TextView) view.findViewById(R.id.tv_powerinfo_item_powername_flat);
            item.mTvFlatPowerProduce = (TextView) view.findViewById(R.id.tv_powerinfo_item_powerproduce_flat);
            item.mTvFlatNetPower = (TextView) view.findViewById(R.id.tv_powerinfo_item_netpower_flat);
            item.mTvFlatPowerUse = (TextView) view.findViewById(R.id.tv_powerinfo_item_poweruse_flat);

            item.mLlVolley = (LinearLayout) view.findViewById(R.id.lv_item_powerinfo_volley);
            item.mTvVolleyPowerName = (TextView) view.findViewById(R.id.tv_powerinfo_item_powername_volley);
            item.mTvVolleyPowerProduce = (TextView) view.findViewById(R.id.tv_powerinfo_item_powerproduce_volley);
            item.mTvVolleyNetPower = (TextView) view.findViewById(R.id.tv_powerinfo_item_netpower_volley);
            item.mTvVolleyPowerUse = (TextView) view.findViewById(R.id.tv_powerinfo_item_poweruse_volley);

            item.mLlTotal = (LinearLayout) view.findViewById(R.id.lv_item_powerinfo_total);
            item.mTvTotalPowerName = (TextView) view.findViewById(R.id.tv_powerinfo_item_total);
            item.mTvTotalPowerProduce = (TextView) view.findViewById(R.id.tv_powerinfo_item_powerproduce_total);
            item.mTvTotalNetPower = (TextView) view.findViewById(R.id.tv_powerinfo_item_netpower_total);
            item.mTvTotalPowerUse = (TextView) view.findViewById(R.id.tv_powerinfo_item_poweruse_total);

            // These three ids are the same ones used for mTvItemPowerProduce, mTvItemNetPower and
            // mTvItemPowerUse below, so each pair points to one TextView and the unit labels are
            // written to it twice per bind.
            item.mTvPowerUnit = (TextView) view.findViewById(R.id.tv_item_powerproduce);
            item.mTvGridUnit = (TextView) view.findViewById(R.id.tv_item_netpower);
            item.mTvUseUnit = (TextView) view.findViewById(R.id.tv_item_poweruse);

            item.mTvItemPowerProduce = (TextView) view.findViewById(R.id.tv_item_powerproduce);
            item.mTvItemNetPower = (TextView) view.findViewById(R.id.tv_item_netpower);
            item.mTvItemPowerUse = (TextView) view.findViewById(R.id.tv_item_poweruse);
            item.tv_powerinfo_item_total_simple = (TextView) view.findViewById(R.id.tv_powerinfo_item_total_simple);
            item.tv_powerinfo_item_poweruse_total_simple_unit = (TextView) view.findViewById(R.id.tv_powerinfo_item_poweruse_total_simple_unit);
            view.setTag(item);
        } else {
            item = (Item) view.getTag();
        }
        // The entry is used without a null check, unlike the other list adapters, so mDatas must
        // not hold null entries here.
        PowerMoneyPo po = mDatas.get(position);

        // Header labels are assembled from resource strings on every bind so they follow the
        // current locale. The unit reads as the left bracket, the kWh string and the right bracket
        // joined with no spaces.
        item.tv_powerinfo_item_total_simple.setText(parent.getResources().getString(R.string.power_data) + parent.getResources().getString(R.string.I18N_COMMON_COLON));
        item.tv_powerinfo_item_poweruse_total_simple_unit.setText(parent.getResources().getString(R.string.I18N_COMMON_LEFT_BRACKET) + parent.getResources().getString(R.string.I18N_COMMON_KW_H) + parent.getResources().getString(R.string.I18N_COMMON_RIGHT_BRACKET));

        item.mTvPsName.setText(po.getPs_name());
        // The header total is the same getPower_quantity_total value shown again in the detail
        // table's total row.
        item.mTvPowerUse.setText(TpzUtils.formatTosepara(po.getPower_quantity_total()));

        // Each column heading is a label followed by the bracketed kWh unit, built in the same
        // order as the header unit above.
        item.mTvPowerUnit.setText(parent.getResources().getString(R.string.power_data) + parent.getResources().getString(R.string.I18N_COMMON_LEFT_BRACKET) + parent.getResources().getString(R.string.I18N_COMMON_KW_H) + parent.getResources().getString(R.string.I18N_COMMON_RIGHT_BRACKET));
        item.mTvGridUnit.setText(parent.getResources().getString(R.string.I18N_COMMON_ON_GRID_ENERGY) + parent.getResources().getString(R.string.I18N_COMMON_LEFT_BRACKET) + parent.getResources().getString(R.string.I18N_COMMON_KW_H) + parent.getResources().getString(R.string.I18N_COMMON_RIGHT_BRACKET));
        item.mTvUseUnit.setText(parent.getResources().getString(R.string.I18N_COMMON_POWER_USE_DATA) + parent.getResources().getString(R.string.I18N_COMMON_LEFT_BRACKET) + parent.getResources().getString(R.string.I18N_COMMON_KW_H) + parent.getResources().getString(R.string.I18N_COMMON_RIGHT_BRACKET));

        item.mTvItemPowerProduce.setText(parent.getResources().getString(R.string.power_data) + parent.getResources().getString(R.string.I18N_COMMON_LEFT_BRACKET) + parent.getResources().getString(R.string.I18N_COMMON_KW_H) + parent.getResources().getString(R.string.I18N_COMMON_RIGHT_BRACKET));
        item.mTvItemNetPower.setText(parent.getResources().getString(R.string.I18N_COMMON_ON_GRID_ENERGY) + parent.getResources().getString(R.string.I18N_COMMON_LEFT_BRACKET) + parent.getResources().getString(R.string.I18N_COMMON_KW_H) + parent.getResources().getString(R.string.I18N_COMMON_RIGHT_BRACKET));
        item.mTvItemPowerUse.setText(parent.getResources().getString(R.string.I18N_COMMON_POWER_USE_DATA) + parent.getResources().getString(R.string.I18N_COMMON_LEFT_BRACKET) + parent.getResources().getString(R.string.I18N_COMMON_KW_H) + parent.getResources().getString(R.string.I18N_COMMON_RIGHT_BRACKET));

        //电量分时数据为空时去隐藏掉
        if (isDataEmpty(po.getCusp_power_quantity()) && isDataEmpty(po.getCusp_net_power_quantity()) && isDataEmpty(po.getCusp_use_power_quantity())
                && isDataEmpty(po.getPeak_power_quantity()) && isDataEmpty(po.getPeak_net_power_quantity()) && isDataEmpty(po.getPeak_use_power_quantity())
                && isDataEmpty(po.getFlat_power_quantity()) && isDataEmpty(po.getFlat_net_power_quantity()) && isDataEmpty(po.getFlat_use_power_quantity())
                && isDataEmpty(po.getValley_power_quantity()) && isDataEmpty(po.getValley_net_power_quantity()) && isDataEmpty(po.getValley_use_power_quantity())) {
            // Collapses the card only when all twelve time-of-use quantities (four periods times
            // three measures) are empty. If even one value, for example only valley on-grid, is
            // present, the whole table is shown with all twelve fields bound. The full drawable is
            // used when the header stands alone.
            item.mRlHead.setBackgroundResource(R.drawable.bg_powerinfo_full);
            item.mLlDetailInfo.setVisibility(View.GONE);
        } else {
            // Background and visibility are set in both branches because rows are recycled.
            // Without this, a row taking the view of an expanded card would keep that card's
            // background and table.
            item.mRlHead.setBackgroundResource(R.drawable.bg_powerinfo_up);
            //有分时数据时显示详细信息
            item.mLlDetailInfo.setVisibility(View.VISIBLE);
            // Detail text is bound only in this branch. A collapsed row keeps whatever values a
            // recycled view held, but they stay hidden under the GONE container.
            item.mTvCuspPowerName.setText(parent.getResources().getString(R.string.I18N_COMMON_CUSP));
            // Each quantity is passed through formatTosepara even when it is the "--" placeholder,
            // because only the all-empty case skips the table.
            item.mTvCuspPowerProduce.setText(TpzUtils.formatTosepara(po.getCusp_power_quantity()));
            item.mTvCuspNetPower.setText(TpzUtils.formatTosepara(po.getCusp_net_power_quantity()));
            item.mTvCuspPowerUse.setText(TpzUtils.formatTosepara(po.getCusp_use_power_quantity()));

            item.mTvPeakPowerName.setText(parent.getResources().getString(R.string.I18N_COMMON_PEAK));
            item.mTvPeakPowerProduce.setText(TpzUtils.formatTosepara(po.getPeak_power_quantity()));
            item.mTvPeakNetPower.setText(TpzUtils.formatTosepara(po.getPeak_net_power_quantity()));
            item.mTvPeakPowerUse.setText(TpzUtils.formatTosepara(po.getPeak_use_power_quantity()));

            item.mTvFlatPowerName.setText(parent.getResources().getString(R.string.flat));
            item.mTvFlatPowerProduce.setText(TpzUtils.formatTosepara(po.getFlat_power_quantity()));
            item.mTvFlatNetPower.setText(TpzUtils.formatTosepara(po.getFlat_net_power_quantity()));
            item.mTvFlatPowerUse.setText(TpzUtils.formatTosepara(po.getFlat_use_power_quantity()));

            // The holder fields are spelled Volley but are filled from the getValley_* getters.
            item.mTvVolleyPowerName.setText(parent.getResources().getString(R.string.I18N_COMMON_VOLLEY));
            item.mTvVolleyPowerProduce.setText(TpzUtils.formatTosepara(po.getValley_power_quantity()));
            item.mTvVolleyNetPower.setText(TpzUtils.formatTosepara(po.getValley_net_power_quantity()));
            item.mTvVolleyPowerUse.setText(TpzUtils.formatTosepara(po.getValley_use_power_quantity()));

            // The total row shows the *_total getters as delivered rather than a sum of the four
            // periods, so any mismatch in the data is displayed as is.
            item.mTvTotalPowerName.setText(parent.getResources().getString(R.string.total));
            item.mTvTotalPowerProduce.setText(TpzUtils.formatTosepara(po.getPower_quantity_total()));
            item.mTvTotalNetPower.setText(TpzUtils.formatTosepara(po.getNet_power_quantity_total()));
            item.mTvTotalPowerUse.setText(TpzUtils.formatTosepara(po.getUse_power_quantity_total()));
        }
        return view;
    }

    /**
     * Returns true for the "--" placeholder or for whatever TpzUtils.isEmpty rejects. The ternary
     * only restates the boolean expression.
     */
    private boolean isDataEmpty(String data) {
        return "--".equals(data) || TpzUtils.isEmpty(data) ? true : false;
    }

    /**
     * Holds every looked-up child of one inflated card so findViewById runs once per view instead
     * of on every bind.
     */
    class Item {
        RelativeLayout mRlHead;
        TextView mTvPsName, mTvCuspPowerName, mTvCuspPowerProduce, mTvCuspNetPower, mTvCuspPowerUse;// 尖
        TextView mTvPeakPowerName, mTvPeakPowerProduce, mTvPeakNetPower, mTvPeakPowerUse;// 峰
        TextView mTvFlatPowerName, mTvFlatPowerProduce, mTvFlatNetPower, mTvFlatPowerUse;// 平
        TextView mTvVolleyPowerName, mTvVolleyPowerProduce, mTvVolleyNetPower, mTvVolleyPowerUse;// 谷
        TextView mTvTotalPowerName, mTvTotalPowerProduce, mTvTotalNetPower, mTvTotalPowerUse;// 总
        TextView mTvPowerUnit, mTvGridUnit, mTvUseUnit;// 单位
        TextView mTvItemPowerProduce, mTvItemNetPower, mTvItemPowerUse;// 发电量，上网量，用电量

        /**
         * Only mLlDetailInfo is toggled; the per-period containers show or hide along with it.
         */
        LinearLayout mLlDetailInfo, mLlCusp, mLlPeak, mLlFlat, mLlVolley, mLlTotal;// 分时
        TextView mTvPowerUse;//总发电量
        TextView tv_powerinfo_item_total_simple;
        TextView tv_powerinfo_item_poweruse_total_simple_unit;
    }
}
