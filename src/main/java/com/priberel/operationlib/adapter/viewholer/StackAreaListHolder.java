/*
 * Shows one StackAreaListPo as an area row holding two alternative blocks, one for ordinary areas
 * and one for areas with energy storage plants. The constructor finds every view and sets all
 * fixed title texts once, so setData only writes item values. On each bind setData hides both
 * blocks, then, for a non-null item, shows exactly one of them according to the is_have_es_ps
 * flag. It fills that block's fault marker, area name, fault-of-total station count and energy
 * values, each value followed directly by its unit.
 */
package com.priberel.operationlib.adapter.viewholer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsato.plug.ui.imageview.RoundImageView;
import com.priberel.operationlib.R;
import com.priberel.libsungrow.entity.po.StackAreaListPo;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;

public class StackAreaListHolder extends BaseViewHolder<StackAreaListPo> {

    /**
     * Fields without the ST suffix in their view ids belong to the ordinary block; the storage
     * fields mirror them with ST ids and add two in/out lines.
     */
    private LinearLayout isolarAreaLayout;
    private RoundImageView areaImage;
    private View areaOnView;
    private TextView areaName;
    private TextView titleCurPower;
    private TextView curPower;
    private TextView titleTodayPower;
    private TextView todayPower;
    private TextView titleTotalPower;
    private TextView totalPower;
    private LinearLayout storageLayout;
    private RoundImageView storageAreaImage;
    private View storageOnView;
    private TextView storageAreaName;
    private TextView storageTitleCurPower;
    private TextView storageCurPower;
    private TextView storageTitleTodayPower;
    private TextView storageTodayPower;
    private TextView storageTitleTotalPower;
    private TextView storageTotalPower;
    private TextView storageTitleTodayInOut;
    private TextView storageTodayInOut;
    private TextView storageTitleTotalInOut;
    private TextView storageTotalInOut;
    /**
     * dividerTop is made visible in setData when the row sits at the first adapter position.
     */
    private View dividerTop;
    private View dividerBottom;

    public StackAreaListHolder(ViewGroup parent) {
        super(parent, R.layout.opera_item_stack_arealist);

        isolarAreaLayout = (LinearLayout) itemView.findViewById(R.id.llIsolarArea);
        areaImage = (RoundImageView) itemView.findViewById(R.id.ivAreaItem);
        areaOnView = itemView.findViewById(R.id.onView);
        areaName = (TextView) itemView.findViewById(R.id.tvAreaName);
        titleCurPower = (TextView) itemView.findViewById(R.id.tvTitleCurPower);
        // The title does not depend on the item, so it is set once here: problem station label,
        // divider, total station label, colon, matching the count line built in setData.
        titleCurPower.setText(ResourceUtils.getString(R.string.I18N_COMMON_PROBLEM_STATION) +
                ResourceUtils.getString(R.string.I18N_COMMON_DIVIDER)
                + ResourceUtils.getString(R.string.I18N_COMMON_TOTAL_STATION) +
                ResourceUtils.getString(R.string.I18N_COMMON_COLON));
        curPower = (TextView) itemView.findViewById(R.id.tvCurPower);

        titleTodayPower = (TextView) itemView.findViewById(R.id.tvTitleTodayPower);
        titleTodayPower.setText(ResourceUtils.getString(R.string.I18N_COMMON_DAY_ENERGY) + ResourceUtils.getString(R.string.I18N_COMMON_COLON));
        todayPower = (TextView) itemView.findViewById(R.id.tvTodayPower);
        titleTotalPower = (TextView) itemView.findViewById(R.id.tvTitleTotalPower);
        titleTotalPower.setText(ResourceUtils.getString(R.string.I18N_COMMON_LEIJI_POWER) + ResourceUtils.getString(R.string.I18N_COMMON_COLON));
        totalPower = (TextView) itemView.findViewById(R.id.tvTotalPower);

        //储能电站显示
        storageLayout = (LinearLayout) itemView.findViewById(R.id.llStorageArea);
        storageAreaImage = (RoundImageView) itemView.findViewById(R.id.ivAreaItemST);
        storageOnView = itemView.findViewById(R.id.onViewST);
        storageAreaName = (TextView) itemView.findViewById(R.id.tvAreaNameST);

        storageTitleCurPower = (TextView) itemView.findViewById(R.id.tvTitleCurPowerST);
        // The same title as the ordinary block, written again into the storage block's own view.
        storageTitleCurPower.setText(ResourceUtils.getString(R.string.I18N_COMMON_PROBLEM_STATION) +
                ResourceUtils.getString(R.string.I18N_COMMON_DIVIDER) + ResourceUtils.getString(
                R.string.I18N_COMMON_TOTAL_STATION) + ResourceUtils.getString(R.string.I18N_COMMON_COLON));
        storageCurPower = (TextView) itemView.findViewById(R.id.tvCurPowerST);

        storageTitleTodayPower = (TextView) itemView.findViewById(R.id.tvTitleTodayPowerST);
        storageTitleTodayPower.setText(ResourceUtils.getString(R.string.I18N_COMMON_DAY_ENERGY) + ResourceUtils.getString(R.string.I18N_COMMON_COLON));
        storageTodayPower = (TextView) itemView.findViewById(R.id.tvTodayPowerST);
        storageTitleTotalPower = (TextView) itemView.findViewById(R.id.tvTitleTotalPowerST);
        storageTitleTotalPower.setText(ResourceUtils.getString(R.string.I18N_COMMON_LEIJI_POWER) + ResourceUtils.getString(R.string.I18N_COMMON_COLON));
        storageTotalPower = (TextView) itemView.findViewById(R.id.tvTotalPowerST);
        storageTitleTodayInOut = (TextView) itemView.findViewById(R.id.tvTitleTodayInOutPowerST);
        // Storage-only titles for the today and total in/out lines, each of which shows two values
        // joined by a slash.
        storageTitleTodayInOut.setText(ResourceUtils.getString(R.string.I18N_COMMON_STORAGE_TODAY_IN) + ResourceUtils.getString(R.string.I18N_COMMON_COLON));
        storageTodayInOut = (TextView) itemView.findViewById(R.id.tvTodayInOutPowerST);
        storageTitleTotalInOut = (TextView) itemView.findViewById(R.id.tvTitleTotalInOutPowerST);
        storageTitleTotalInOut.setText(ResourceUtils.getString(R.string.I18N_COMMON_STORAGE_TOTAL_IN) + ResourceUtils.getString(R.string.I18N_COMMON_COLON));
        storageTotalInOut = (TextView) itemView.findViewById(R.id.tvTotalInOutPowerST);

        dividerTop = itemView.findViewById(R.id.dividerTop);
        dividerBottom = itemView.findViewById(R.id.dividerBottom);

    }

    @Override
    public void setData(StackAreaListPo StackAreaListPo) {

        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the adapter is changing,
        // in which case the top divider is left as it was.
        int position = getAdapterPosition();
        if (position == 0) {
            dividerTop.setVisibility(View.VISIBLE);
        }

        // Both blocks are hidden first so a reused row does not keep the block of its previous
        // item; a null item leaves the row with both hidden.
        isolarAreaLayout.setVisibility(View.GONE);
        storageLayout.setVisibility(View.GONE);
        // Starts at 0 and is replaced only when the fault count is positive, so a zero or negative
        // count displays as 0.
        String faultStationCount = "0";
        if (StackAreaListPo != null) {
            // Only the exact string 1 selects the storage block; null, empty or any other flag
            // value falls to the ordinary block, and the isNotEmpty check keeps equals from being
            // called on null.
            if (StringUtils.isNotEmpty(StackAreaListPo.getIs_have_es_ps()) && StackAreaListPo.getIs_have_es_ps().equals("1")) {
                storageLayout.setVisibility(View.VISIBLE);
                if (StackAreaListPo.getFault_station_count() > 0) {
                    storageOnView.setVisibility(View.VISIBLE);
                    faultStationCount = String.valueOf(StackAreaListPo.getFault_station_count());
                } else {
                    storageOnView.setVisibility(View.GONE);
                }
                storageAreaName.setText(StackAreaListPo.getOrg_name());
                // Example: fault count 2 and station count 5 give 2, the divider string, 5, then
                // the seat string; with fault count 0 the first part stays 0.
                storageCurPower.setText(StringUtils.toText(faultStationCount) +
                        ResourceUtils.getString(R.string.I18N_COMMON_DIVIDER)
                        + StringUtils.toText(StackAreaListPo.getStation_count()) +
                        ResourceUtils.getString(R.string.I18N_COMMON_SEAT));

                // getToday_energy and getTotal_energy must return non-null objects, since their
                // value and unit are read without a check; each line is the value text followed by
                // the unit with no space.
                storageTodayPower.setText(StringUtils.toText(StackAreaListPo.getToday_energy().getValue())+StackAreaListPo.getToday_energy().getUnit());
                storageTotalPower.setText(StringUtils.toText(StackAreaListPo.getTotal_energy().getValue())+StackAreaListPo.getTotal_energy().getUnit());

                // Today in/out reads P83049 then P83051, and total in/out reads P83048 then
                // P83050, each as value plus unit with a slash between; all four objects must be
                // non-null.
                storageTodayInOut.setText(StringUtils.toText(StackAreaListPo.getP83049().getValue())+StackAreaListPo.getP83049().getUnit()+"/"+
                        StringUtils.toText(StackAreaListPo.getP83051().getValue())+StackAreaListPo.getP83051().getUnit());
                storageTotalInOut.setText(StringUtils.toText(StackAreaListPo.getP83048().getValue())+StackAreaListPo.getP83048().getUnit()
                        +"/"+StringUtils.toText(StackAreaListPo.getP83050().getValue())+StackAreaListPo.getP83050().getUnit());
            } else {
                // The ordinary block repeats the storage block's marker, name and count logic with
                // its own views, but has no in/out lines.
                isolarAreaLayout.setVisibility(View.VISIBLE);
                if (StackAreaListPo.getFault_station_count() > 0) {
                    areaOnView.setVisibility(View.VISIBLE);
                    faultStationCount = String.valueOf(StackAreaListPo.getFault_station_count());
                } else {
                    areaOnView.setVisibility(View.GONE);
                }
                areaName.setText(StackAreaListPo.getOrg_name());
                curPower.setText(StringUtils.toText(faultStationCount) +
                        ResourceUtils.getString(R.string.I18N_COMMON_DIVIDER)
                        + StringUtils.toText(StackAreaListPo.getStation_count()) +
                        ResourceUtils.getString(R.string.I18N_COMMON_SEAT));
                // As in the storage block, the energy objects are dereferenced directly, so a null
                // today or total energy throws NullPointerException here.
                todayPower.setText(StringUtils.toText(StackAreaListPo.getToday_energy().getValue()) + StackAreaListPo.getToday_energy().getUnit());
                totalPower.setText(StringUtils.toText(StackAreaListPo.getTotal_energy().getValue()) + StackAreaListPo.getTotal_energy().getUnit());
            }

        }
    }
}
