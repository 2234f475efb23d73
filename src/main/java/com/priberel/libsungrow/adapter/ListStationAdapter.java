/*
 * Binds power station records to list rows, showing each station's name, current power, today's
 * energy and total energy, each value with its unit. A row's text views are looked up once and
 * cached in a holder stored as the view's tag, and later binds reuse them. The station status
 * picks a normal or grayed look, and the fault and alarm counts pick a numbered badge. Station
 * records come from the inherited mDatas list, indexed by row position.
 */
package com.priberel.libsungrow.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priberel.libsungrow.R;
import com.priberel.libsungrow.entity.po.PowerStationPo;
import com.obsato.plug.adapter.ListBaseAdapter;
import com.obsato.plug.ui.imageview.RoundImageView;
import com.obsato.plug.utils.TpzImageUtils;
import com.obsato.plug.utils.TpzUtils;

public class ListStationAdapter extends ListBaseAdapter<PowerStationPo> {

    /**
     * Holder for one row's views, stored in the row's tag so that recycled rows skip the
     * findViewById lookups.
     */
    class Item {
        public RoundImageView stack_beijing_pic;
        public TextView stack_name;
        public TextView stack_status_small_num;
        public TextView dq_gonglv;
        public TextView dq_gonglv_value;
        public TextView dq_gonglv_util;
        public TextView day_fadian;
        public TextView day_fadian_value;
        public TextView day_fadian_util;
        public TextView tvTotalEnergyTitle;
        public TextView tvTotalEnergyValue;
        public TextView tvTotalEnergyUnit;
        View dividerTop;
        View dividerBottom;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getRealView(int postion, View convertView, ViewGroup parent) {
        Item it;
        if (convertView == null || convertView.getTag() == null) {
            it = new Item();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_station_item, null);
            it.stack_beijing_pic = (RoundImageView) convertView.findViewById(R.id.ivRoundPowerStation);
            it.stack_name = (TextView) convertView.findViewById(R.id.tvPowerStationName);
            it.dq_gonglv = (TextView) convertView.findViewById(R.id.tvPowerNowTitle);
            it.dq_gonglv_value = (TextView) convertView.findViewById(R.id.tvPowerNowValue);
            it.dq_gonglv_util = (TextView) convertView.findViewById(R.id.tvPowerNowUnit);
            it.day_fadian = (TextView) convertView.findViewById(R.id.tvDayEnergyTitle);
            it.day_fadian_value = (TextView) convertView.findViewById(R.id.tvDayEnergyValue);
            it.day_fadian_util = (TextView) convertView.findViewById(R.id.tvDayEnergyUnit);
            it.stack_status_small_num = (TextView) convertView.findViewById(R.id.tvFaultStatuCount);
            it.tvTotalEnergyTitle = (TextView) convertView.findViewById(R.id.tvTotalEnergyTitle);
            it.tvTotalEnergyUnit = (TextView) convertView.findViewById(R.id.tvTotalEnergyUnit);
            it.tvTotalEnergyValue = (TextView) convertView.findViewById(R.id.tvTotalEnergyValue);
            it.dividerTop = convertView.findViewById(R.id.dividerTop);
            it.dividerBottom = convertView.findViewById(R.id.dividerBottom);
            convertView.setTag(it);
        } else {
            it = (Item) convertView.getTag();
        }
        PowerStationPo powerStationPo = mDatas.get(postion);
        // The same drawable is the picture for every station; only its colouring changes with
        // status.
        Bitmap bitmap = TpzImageUtils.readBitMap(convertView.getContext(), R.drawable.tai1);

        // Only the first row shows the top divider, so the list gets a single line above it.
        if (postion == 0) {
            it.dividerTop.setVisibility(View.VISIBLE);
        } else {
            it.dividerTop.setVisibility(View.GONE);
        }

        // Status "1" shows the name in blue and the figures in black. Any other value, including
        // null, turns all text gray and shows a grayscale copy of the picture.
        if ("1".equals(powerStationPo.getPs_status())) {
            //正常状态
            it.stack_beijing_pic.setImageBitmap(bitmap);
            it.stack_name.setTextColor(Color.parseColor("#287DE8"));
            it.dq_gonglv.setTextColor(Color.BLACK);
            it.dq_gonglv_value.setTextColor(Color.BLACK);
            it.dq_gonglv_util.setTextColor(Color.BLACK);
            it.day_fadian.setTextColor(Color.BLACK);
            it.day_fadian_value.setTextColor(Color.BLACK);
            it.day_fadian_util.setTextColor(Color.BLACK);
            it.tvTotalEnergyValue.setTextColor(Color.BLACK);
            it.tvTotalEnergyUnit.setTextColor(Color.BLACK);
            it.tvTotalEnergyTitle.setTextColor(Color.BLACK);
        } else {
            it.stack_beijing_pic.setImageBitmap(TpzImageUtils.getGrayImage(bitmap));
            it.stack_name.setTextColor(Color.GRAY);
            it.dq_gonglv.setTextColor(Color.GRAY);
            it.dq_gonglv_value.setTextColor(Color.GRAY);
            it.dq_gonglv_util.setTextColor(Color.GRAY);
            it.day_fadian.setTextColor(Color.GRAY);
            it.day_fadian_value.setTextColor(Color.GRAY);
            it.day_fadian_util.setTextColor(Color.GRAY);
            it.tvTotalEnergyValue.setTextColor(Color.GRAY);
            it.tvTotalEnergyUnit.setTextColor(Color.GRAY);
            it.tvTotalEnergyTitle.setTextColor(Color.GRAY);
        }

        int faultstatus = TpzUtils.parseInt(powerStationPo.getFault_count());
        int alarmstatus = TpzUtils.parseInt(powerStationPo.getAlarm_count());

        // Faults take priority over alarms. A positive fault count shows a red badge even when
        // alarms exist. Alarms show as a yellow badge only when faults are zero or less. With
        // neither, the badge is hidden with INVISIBLE, which keeps its space in the layout. Counts
        // above 99 show as "99+": 150 faults read "99+" on red, while 0 faults and 7 alarms read
        // "7" on yellow.
        if (faultstatus > 0) {
            it.stack_status_small_num.setVisibility(View.VISIBLE);
            if (faultstatus > 99) {
                it.stack_status_small_num.setText("99+");
            } else {
                it.stack_status_small_num.setText(faultstatus + "");
            }
            it.stack_status_small_num.setBackgroundResource(R.drawable.gz_red);
        } else if (faultstatus <= 0 && alarmstatus > 0) {
            it.stack_status_small_num.setVisibility(View.VISIBLE);
            if (alarmstatus > 99) {
                it.stack_status_small_num.setText("99+");
            } else {
                it.stack_status_small_num.setText(alarmstatus + "");
            }
            it.stack_status_small_num.setBackgroundResource(R.drawable.gj_yellow);
        } else {
            it.stack_status_small_num.setVisibility(View.INVISIBLE);
        }

        it.stack_name.setText(powerStationPo.getPs_name());
        // Each figure's value is passed through TpzUtils.formatTosepara before display. Its unit
        // comes from the same record object, so value and unit stay paired as received.
        it.dq_gonglv_value.setText(TpzUtils.formatTosepara(powerStationPo.getCurr_power().getValue()));
        it.dq_gonglv_util.setText(powerStationPo.getCurr_power().getUnit());

        it.day_fadian_value.setText(TpzUtils.formatTosepara(powerStationPo.getToday_energy().getValue()));
        it.day_fadian_util.setText(powerStationPo.getToday_energy().getUnit());

        it.tvTotalEnergyValue.setText(TpzUtils.formatTosepara(powerStationPo.getTotal_energy().getValue()));
        it.tvTotalEnergyUnit.setText(powerStationPo.getTotal_energy().getUnit());


        return convertView;
    }

}
