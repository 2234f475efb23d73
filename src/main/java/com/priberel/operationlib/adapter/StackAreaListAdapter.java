/*
 * Binds each area record in the list to one row whose layout holds two alternative blocks: a
 * storage block, shown when is_have_es_ps equals "1", and the other block for every other record.
 * getRealView inflates a row only when the recycled view carries no tag. In that case it looks up
 * all child views once into an Item holder stored as the tag, and sets the fixed label texts at
 * that moment. Each call then resets per-position state, hides both blocks, shows the one the
 * record selects, and fills its name, station counts and energy figures. The context field is
 * refreshed from the parent on every call and used for all string lookups.
 */
package com.priberel.operationlib.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberel.libsungrow.entity.po.StackAreaListPo;
import com.priberel.operationlib.R;
import com.obsato.plug.adapter.ListBaseAdapter;
import com.obsato.plug.ui.imageview.RoundImageView;
import com.obsato.plug.utils.TpzUtils;

/**
 * Rows come from the getRealView hook of the base list adapter, and records are read by position
 * from the inherited mDatas list.
 */
public class StackAreaListAdapter extends ListBaseAdapter<StackAreaListPo>{
    /**
     * Overwritten with the parent's context at the start of each getRealView call, before any
     * getString lookup in that call.
     */
    private Context context;

    @SuppressLint("SetTextI18n")
    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        context = parent.getContext();
        Item item;
        // A recycled view is reused only when it carries a tag; every row inflated below gets an
        // Item tag, so the cast holds for views this adapter created.
        if (null != convertView && null != convertView.getTag()) {
            item = (Item) convertView.getTag();
        } else {
            item = new Item();

            // Inflated with attachToRoot false so the parent's layout parameters apply while the
            // list itself attaches the row.
            convertView =  LayoutInflater.from(parent.getContext())
                    .inflate(com.priberel.operationlib.R.layout.opera_item_stack_arealist,parent,false);

            item.llIsolarArea = convertView.findViewById(com.priberel.operationlib.R.id.llIsolarArea);

            item.ivAreaItem = convertView.findViewById(com.priberel.operationlib.R.id.ivAreaItem);
            item.onView = convertView.findViewById(com.priberel.operationlib.R.id.onView);
            item.tvAreaName = convertView.findViewById(com.priberel.operationlib.R.id.tvAreaName);

            // The station-count title is bound to the view with id tvTitleCurPower and its value
            // to tvCurPower. The title reads problem-station label, divider, total-station label
            // and colon, matching the faulty-then-total value built during binding.
            item.tvTitlePsCount = convertView.findViewById(com.priberel.operationlib.R.id.tvTitleCurPower);
            // Label texts do not depend on the record, so they are set once per inflated row and
            // survive recycling unchanged.
            item.tvTitlePsCount.setText(context.getString(R.string.I18N_COMMON_PROBLEM_STATION) + context.getString(R.string.I18N_COMMON_DIVIDER) +
                    context.getString(R.string.I18N_COMMON_TOTAL_STATION) + context.getString(R.string.I18N_COMMON_COLON));
            item.tvPsCount = convertView.findViewById(com.priberel.operationlib.R.id.tvCurPower);

            item.tvTitleTodayPower = convertView.findViewById(com.priberel.operationlib.R.id.tvTitleTodayPower);
            item.tvTitleTodayPower.setText(context.getString(R.string.I18N_COMMON_DAY_ENERGY) +
                    context.getString(R.string.I18N_COMMON_COLON));
            item.tvTodayPower = convertView.findViewById(com.priberel.operationlib.R.id.tvTodayPower);

            item.tvTitleTotalPower = convertView.findViewById(com.priberel.operationlib.R.id.tvTitleTotalPower);
            item.tvTitleTotalPower.setText(context.getString(R.string.I18N_COMMON_TOTAL_ENERGY_YIELD) +
                    context.getString(R.string.I18N_COMMON_COLON));
            item.tvTotalPower = convertView.findViewById(com.priberel.operationlib.R.id.tvTotalPower);

            // The storage block repeats the same fields with an ST suffix and adds two rows for
            // today's and total in/out figures.
            item.llStorageArea = convertView.findViewById(com.priberel.operationlib.R.id.llStorageArea);
            item.ivAreaItemST = convertView.findViewById(com.priberel.operationlib.R.id.ivAreaItemST);
            item.onViewST = convertView.findViewById(com.priberel.operationlib.R.id.onViewST);
            item.tvAreaNameST = convertView.findViewById(com.priberel.operationlib.R.id.tvAreaNameST);

            item.tvTitlePsCountST = convertView.findViewById(com.priberel.operationlib.R.id.tvTitleCurPowerST);
            item.tvTitlePsCountST.setText(context.getString(R.string.I18N_COMMON_PROBLEM_STATION) + context.getString(R.string.I18N_COMMON_DIVIDER)+
                    context.getString(R.string.I18N_COMMON_TOTAL_STATION) + context.getString(R.string.I18N_COMMON_COLON));
            item.tvPsCountST = convertView.findViewById(com.priberel.operationlib.R.id.tvCurPowerST);

            item.tvTitleTodayPowerST = convertView.findViewById(com.priberel.operationlib.R.id.tvTitleTodayPowerST);
            item.tvTitleTodayPowerST.setText(context.getString(R.string.I18N_COMMON_DAY_ENERGY) +
                    context.getString(R.string.I18N_COMMON_COLON));
            item.tvTodayPowerST = convertView.findViewById(com.priberel.operationlib.R.id.tvTodayPowerST);

            item.tvTitleTotalPowerST = convertView.findViewById(com.priberel.operationlib.R.id.tvTitleTotalPowerST);
            item.tvTitleTotalPowerST.setText(context.getString(R.string.I18N_COMMON_TOTAL_ENERGY_YIELD) +
                    context.getString(R.string.I18N_COMMON_COLON));
            item.tvTotalPowerST = convertView.findViewById(com.priberel.operationlib.R.id.tvTotalPowerST);

            item.tvTitleTodayInOutPowerST = convertView.findViewById(com.priberel.operationlib.R.id.tvTitleTodayInOutPowerST);
            item.tvTitleTodayInOutPowerST.setText(context.getString(R.string.I18N_COMMON_STORAGE_TODAY_IN) +
                    context.getString(R.string.I18N_COMMON_COLON));
            item.tvTodayInOutPowerST = convertView.findViewById(com.priberel.operationlib.R.id.tvTodayInOutPowerST);

            item.tvTitleTotalInOutPowerST = convertView.findViewById(com.priberel.operationlib.R.id.tvTitleTotalInOutPowerST);
            item.tvTitleTotalInOutPowerST.setText(context.getString(R.string.I18N_COMMON_STORAGE_TOTAL_IN) +
                    context.getString(R.string.I18N_COMMON_COLON));
            item.tvTotalInOutPowerST = convertView.findViewById(com.priberel.operationlib.R.id.tvTotalInOutPowerST);

            item.dividerTop = convertView.findViewById(com.priberel.operationlib.R.id.dividerTop);
            item.dividerBottom = convertView.findViewById(com.priberel.operationlib.R.id.dividerBottom);

            convertView.setTag(item);
        }

        // The record may be null; binding below is then skipped, leaving both blocks hidden and
        // only the divider state updated.
        final StackAreaListPo po = mDatas.get(position);

        // Set on every call because a recycled view may come from position 0 with the divider
        // still showing.
        if (position == 0) {
            item.dividerTop.setVisibility(View.VISIBLE);
        } else {
            item.dividerTop.setVisibility(View.GONE);
        }

        // Both blocks are hidden first so a recycled row that showed the other kind of record does
        // not keep it visible.
        item.llIsolarArea.setVisibility(View.GONE);
        item.llStorageArea.setVisibility(View.GONE);

        if (null != po) {
            // Stays 0 unless the record's fault count is positive, so a zero or negative count is
            // displayed as 0 and the marker view stays hidden.
            int faultStationCount = 0;
            // The emptiness check runs before equals; null, empty or any value other than "1"
            // falls through to the other block.
            if (TpzUtils.isNotEmpty(po.getIs_have_es_ps()) && po.getIs_have_es_ps().equals("1")) {
                item.llStorageArea.setVisibility(View.VISIBLE);
                if (po.getFault_station_count()>0) {
                    item.onViewST.setVisibility(View.VISIBLE);
                    faultStationCount = po.getFault_station_count();
                } else {
                    item.onViewST.setVisibility(View.GONE);
                }
                item.tvAreaNameST.setText(po.getOrg_name());
                // Built as faulty count, divider, station count, then the seat suffix. For
                // example, 3 faulty of 20 stations gives the formatted 3, the divider string, the
                // formatted 20 and the suffix.
                item.tvPsCountST.setText(TpzUtils.formatTosepara(String.valueOf(faultStationCount)) + context.getString(R.string.I18N_COMMON_DIVIDER) + TpzUtils.formatTosepara(po.getStation_count()) + context.getString(R.string.I18N_COMMON_SEAT));
                item.tvTodayPowerST.setText(TpzUtils.formatTosepara(po.getToday_energy().getValue()) + po.getToday_energy().getUnit());
                item.tvTotalPowerST.setText(TpzUtils.formatTosepara(po.getTotal_energy().getValue()) + po.getTotal_energy().getUnit());
                // Two value-and-unit pairs joined by a slash: p83049 then p83051 here for today,
                // and on the next line p83048 then p83050 for totals.
                item.tvTodayInOutPowerST.setText(TpzUtils.formatTosepara(po.getP83049().getValue()) + po.getP83049().getUnit() + "/" + TpzUtils.formatTosepara(po.getP83051().getValue()) + po.getP83051().getUnit());
                item.tvTotalInOutPowerST.setText(TpzUtils.formatTosepara(po.getP83048().getValue()) + po.getP83048().getUnit() + "/" + TpzUtils.formatTosepara(po.getP83050().getValue()) + po.getP83050().getUnit());
            } else {
                // This block has no in/out rows; it shows only the name, station counts, and today
                // and total energy.
                item.llIsolarArea.setVisibility(View.VISIBLE);
                if (po.getFault_station_count()>0) {
                    item.onView.setVisibility(View.VISIBLE);
                    faultStationCount = po.getFault_station_count();
                } else {
                    item.onView.setVisibility(View.GONE);
                }
                item.tvAreaName.setText(po.getOrg_name());
                item.tvPsCount.setText(TpzUtils.formatTosepara(String.valueOf(faultStationCount)) + context.getString(R.string.I18N_COMMON_DIVIDER) + TpzUtils.formatTosepara(po.getStation_count()) + context.getString(R.string.I18N_COMMON_SEAT));
                item.tvTodayPower.setText(TpzUtils.formatTosepara(po.getToday_energy().getValue()) + po.getToday_energy().getUnit());
                item.tvTotalPower.setText(TpzUtils.formatTosepara(po.getTotal_energy().getValue()) + po.getTotal_energy().getUnit());
            }
        }

        return convertView;
    }

    /**
     * View holder kept as the row's tag so getRealView looks up child views only when it inflates;
     * fields with the ST suffix belong to the storage block.
     */
    class Item {

        LinearLayout llIsolarArea;

        RoundImageView ivAreaItem;
        View onView;
        TextView tvAreaName;

        TextView tvTitlePsCount;
        TextView tvPsCount;

        TextView tvTitleTodayPower;
        TextView tvTodayPower;

        TextView tvTitleTotalPower;
        TextView tvTotalPower;

        LinearLayout llStorageArea;
        RoundImageView ivAreaItemST;
        View onViewST;
        TextView tvAreaNameST;

        TextView tvTitlePsCountST;
        TextView tvPsCountST;

        TextView tvTitleTodayPowerST;
        TextView tvTodayPowerST;

        TextView tvTitleTotalPowerST;
        TextView tvTotalPowerST;

        TextView tvTitleTodayInOutPowerST;
        TextView tvTodayInOutPowerST;

        TextView tvTitleTotalInOutPowerST;
        TextView tvTotalInOutPowerST;

        View dividerTop;
        View dividerBottom;
    }
}
