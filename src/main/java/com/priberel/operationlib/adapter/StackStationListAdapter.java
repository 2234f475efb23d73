/*
 * Binds each power-station record to one row whose layout holds two alternative blocks. llItem2
 * shows PV and storage figures for ps_type "5" or "7", and llItem1 shows current power, today's
 * and total energy for any other type. getRealView inflates a row only when the recycled view has
 * no tag, caches child views in an Item holder set as the tag, toggles the top divider and hands
 * off to initItemView. That method picks the row image from valid_flag and ps_status, shows the
 * device badge through setBadgeText, fills the selected block, and finally colors the texts of
 * both blocks by ps_status. The context field written in getRealView is read throughout
 * initItemView, so that call order must hold.
 */
package com.priberel.operationlib.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberel.libsungrow.entity.po.PowerStationPo;
import com.priberel.operationlib.R;
import com.obsato.plug.adapter.ListBaseAdapter;
import com.obsato.plug.ui.imageview.RoundImageView;
import com.obsato.plug.utils.TpzImageUtils;
import com.obsato.plug.utils.TpzUtils;

public class StackStationListAdapter extends ListBaseAdapter<PowerStationPo> {

    /**
     * Reassigned from the parent at the start of each getRealView call; initItemView reads it for
     * label strings and the blue color resource.
     */
    private Context context;

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        context = parent.getContext();
        Item item;
        // A recycled view is reused only when it carries a tag; rows inflated below always get an
        // Item tag, so the cast holds for views this adapter created.
        if (null != convertView && null != convertView.getTag()) {
            item = (Item) convertView.getTag();
        } else {
            item = new Item();

            // Inflated with attachToRoot false; the list attaches the row itself.
            convertView = getLayoutInflater(context).inflate(R.layout.opera_item_stack_stationlist,parent,false);

            item.dividerTop = convertView.findViewById(R.id.dividerTop);
            item.llItem1 = convertView.findViewById(R.id.llItem1) ;
            item.roundIv1 = convertView.findViewById(R.id.roundIv1);
            item.mTvConnectingItem1 = convertView.findViewById(R.id.tv_connecting_item1);
            item.tvBadge1 = convertView.findViewById(R.id.tvBadge1);
            item.tvPsName1 = convertView.findViewById(R.id.tvPsName1);
            item.tvTitleCurPower = convertView.findViewById(R.id.tvTitleCurPower);
            item.tvCurPower = convertView.findViewById(R.id.tvCurPower);
            item.tvTitleTodayPower = convertView.findViewById(R.id.tvTitleTodayPower);
            item.tvTodayPower = convertView.findViewById(R.id.tvTodayPower);
            item.tvTitleTotalPower = convertView.findViewById(R.id.tvTitleTotalPower);
            item.tvTotalPower = convertView.findViewById(R.id.tvTotalPower);
            item.llItem2 = convertView.findViewById(R.id.llItem2);
            item.roundIv2 = convertView.findViewById(R.id.roundIv2);
            item.mTvConnectingItem2 = convertView.findViewById(R.id.tv_connecting_item2);
            item.tvBadge2 = convertView.findViewById(R.id.tvBadge2);
            item.tvPsName2 = convertView.findViewById(R.id.tvPsName2);
            item.tvTitlePVCurPower = convertView.findViewById(R.id.tvTitlePVCurPower);
            item.tvPVCurPower = convertView.findViewById(R.id.tvPVCurPower);
            item.tvTitlePVTodayPower = convertView.findViewById(R.id.tvTitlePVTodayPower);
            item.tvPVTodayPower = convertView.findViewById(R.id.tvPVTodayPower);
            item.tvTitleSECurPower = convertView.findViewById(R.id.tvTitleSECurPower);
            item.tvSECurPower = convertView.findViewById(R.id.tvSECurPower);
            item.tvTitleSEInputPower = convertView.findViewById(R.id.tvTitleSEInputPower);
            item.tvSEInputPower = convertView.findViewById(R.id.tvSEInputPower);
            item.tvTitleSEOutputPower = convertView.findViewById(R.id.tvTitleSEOutputPower);
            item.tvSEOutputPower = convertView.findViewById(R.id.tvSEOutputPower);

            convertView.setTag(item);
        }

        // Set on every call because a recycled view may come from position 0 with the divider
        // showing.
        if (position == 0) {
            item.dividerTop.setVisibility(View.VISIBLE);
        } else {
            item.dividerTop.setVisibility(View.GONE);
        }

        // Runs after context has been assigned above, since initItemView depends on it.
        initItemView(position,convertView,item);

        return convertView;
    }

    /**
     * Fills one row from the record at the given position, writing into whichever block the
     * station type selects and recoloring both blocks.
     */
    @SuppressLint("SetTextI18n")
    private void initItemView(int position, View convertView, Item item) {
        PowerStationPo po = mDatas.get(position);

        // Both connecting labels start hidden and are shown again only in the "3" valid_flag case.
        item.mTvConnectingItem1.setVisibility(View.GONE);
        item.mTvConnectingItem2.setVisibility(View.GONE);

        Bitmap bitmap;
        // valid_flag "3" picks the connecting image and shows its label in both blocks whatever
        // ps_status is. Otherwise the tai1 image is used and turned gray unless ps_status is "1".
        // For example, valid_flag "1" with ps_status "0" gives a gray image and hidden labels.
        if ("3".equals(po.getValid_flag())) {
            bitmap = TpzImageUtils.readBitMap(convertView.getContext(), R.drawable.img_plant_connecting);
            item.mTvConnectingItem1.setVisibility(View.VISIBLE);
            item.mTvConnectingItem2.setVisibility(View.VISIBLE);
        } else {
            item.mTvConnectingItem1.setVisibility(View.GONE);
            item.mTvConnectingItem2.setVisibility(View.GONE);
            bitmap = TpzImageUtils.readBitMap(convertView.getContext(), R.drawable.tai1);
            if (!"1".equals(po.getPs_status())) {
                bitmap = TpzImageUtils.getGrayImage(bitmap);
            }
        }

        // Unreadable counts fall back to 0. Only the third count decides whether the badge shows;
        // the first two only pick its background.
        int fault_device_num = TpzUtils.parseInt(po.getFault_dev_count(),0);
        int alarm_device_num = TpzUtils.parseInt(po.getAlarm_dev_count(),0);
        int unusual_device_num = TpzUtils.parseInt(po.getFault_alarm_offline_dev_count(),0);

        // Comparing against the constant first means a null ps_type selects llItem1 instead of
        // throwing.
        if ("5".equals(po.getPs_type())
        || "7".equals(po.getPs_type())) {
            // Any exception inside this block replaces the five value fields with "--". The badge,
            // visibility, name and titles keep whatever was already set before the failing
            // statement.
            try {
                setBadgeText(fault_device_num, alarm_device_num, unusual_device_num, item.tvBadge2);
                item.llItem1.setVisibility(View.GONE);
                item.llItem2.setVisibility(View.VISIBLE);
                item.tvPsName2.setText(po.getPs_name());
                item.tvTitlePVCurPower.setText(
                        context.getString(R.string.I18N_COMMON_SUN_CURRENT_POWER) + context.getString(R.string.I18N_COMMON_COLON));
                item.tvTitlePVTodayPower.setText(
                        context.getString(R.string.I18N_COMMON_SUN_DAY_POWER) + context.getString(R.string.I18N_COMMON_COLON));
                item.tvTitleSECurPower.setText(
                        context.getString(R.string.I18N_COMMON_STORAGE_CURRENT_POWER) + context.getString(R.string.I18N_COMMON_COLON));
                item.tvTitleSEInputPower.setText(
                        context.getString(R.string.I18N_COMMON_STORAGE_CHARGE) + context.getString(R.string.I18N_COMMON_COLON));
                item.tvTitleSEOutputPower.setText(
                        context.getString(R.string.I18N_COMMON_STORAGE_DISCHARGE) + context.getString(R.string.I18N_COMMON_COLON));
                item.tvPVCurPower.setText(TpzUtils.formatTosepara(po.getPv_power().getValue()) + po.getPv_power().getUnit());
                item.tvPVTodayPower.setText(TpzUtils.formatTosepara(po.getPv_energy().getValue()) + po.getPv_energy().getUnit());
                item.tvSECurPower.setText(TpzUtils.formatTosepara(po.getEs_power().getValue()) + po.getEs_power().getUnit());
                item.tvSEInputPower.setText(TpzUtils.formatTosepara(po.getEs_energy().getValue()) + po.getEs_energy().getUnit());
                item.tvSEOutputPower.setText(TpzUtils.formatTosepara(po.getEs_disenergy().getValue()) + po.getEs_disenergy().getUnit());
            } catch (Exception e) {
                item.tvPVCurPower.setText("--");
                item.tvPVTodayPower.setText("--");
                item.tvSECurPower.setText("--");
                item.tvSEInputPower.setText("--");
                item.tvSEOutputPower.setText("--");
            }
        } else {
            // Same pattern for the other block: a failure anywhere here leaves its three value
            // fields showing "--".
            try {
                setBadgeText(fault_device_num, alarm_device_num, unusual_device_num, item.tvBadge1);
                item.llItem2.setVisibility(View.GONE);
                item.llItem1.setVisibility(View.VISIBLE);
                item.tvPsName1.setText(po.getPs_name());
                item.tvTitleCurPower.setText(
                        context.getString(R.string.I18N_COMMON_CURRENT_POWER) + context.getString(R.string.I18N_COMMON_COLON));
                item.tvTitleTodayPower.setText(
                        context.getString(R.string.I18N_COMMON_DAY_ENERGY) + context.getString(R.string.I18N_COMMON_COLON));
                item.tvTitleTotalPower.setText(
                        context.getString(R.string.I18N_COMMON_TOTAL_ENERGY_YIELD) + context.getString(R.string.I18N_COMMON_COLON));
                item.tvCurPower.setText(TpzUtils.formatTosepara(po.getCurr_power().getValue()) + po.getCurr_power().getUnit());
                item.tvTodayPower.setText(TpzUtils.formatTosepara(po.getToday_energy().getValue()) + po.getToday_energy().getUnit());
                item.tvTotalPower.setText(TpzUtils.formatTosepara(po.getTotal_energy().getValue()) + po.getTotal_energy().getUnit());
            } catch (Exception e) {
                item.tvCurPower.setText("--");
                item.tvTodayPower.setText("--");
                item.tvTotalPower.setText("--");
            }
        }

        // Both image views receive the bitmap on every call, whichever block is visible.
        item.roundIv1.setImageBitmap(bitmap);
        item.roundIv2.setImageBitmap(bitmap);

        // Colors are applied to both blocks on every call so a recycled row carries no color from
        // a previous record. ps_status "1" gives a blue name from resources and black texts; any
        // other status, including null, makes everything gray.
        if ("1".equals(po.getPs_status())) {
            item.tvPsName1.setTextColor(context.getResources().getColor(R.color.blue));
            item.tvTitleCurPower.setTextColor(Color.BLACK);
            item.tvCurPower.setTextColor(Color.BLACK);
            item.tvTitleTodayPower.setTextColor(Color.BLACK);
            item.tvTodayPower.setTextColor(Color.BLACK);
            item.tvTitleTotalPower.setTextColor(Color.BLACK);
            item.tvTotalPower.setTextColor(Color.BLACK);

            item.tvPsName2.setTextColor(context.getResources().getColor(R.color.blue));
            item.tvTitlePVCurPower.setTextColor(Color.BLACK);
            item.tvPVCurPower.setTextColor(Color.BLACK);
            item.tvTitlePVTodayPower.setTextColor(Color.BLACK);
            item.tvPVTodayPower.setTextColor(Color.BLACK);
            item.tvTitleSECurPower.setTextColor(Color.BLACK);
            item.tvSECurPower.setTextColor(Color.BLACK);
            item.tvTitleSEInputPower.setTextColor(Color.BLACK);
            item.tvSEInputPower.setTextColor(Color.BLACK);
            item.tvTitleSEOutputPower.setTextColor(Color.BLACK);
            item.tvSEOutputPower.setTextColor(Color.BLACK);
        } else {
            item.tvPsName1.setTextColor(Color.GRAY);
            item.tvTitleCurPower.setTextColor(Color.GRAY);
            item.tvCurPower.setTextColor(Color.GRAY);
            item.tvTitleTodayPower.setTextColor(Color.GRAY);
            item.tvTodayPower.setTextColor(Color.GRAY);
            item.tvTitleTotalPower.setTextColor(Color.GRAY);
            item.tvTotalPower.setTextColor(Color.GRAY);

            item.tvPsName2.setTextColor(Color.GRAY);
            item.tvTitlePVCurPower.setTextColor(Color.GRAY);
            item.tvPVCurPower.setTextColor(Color.GRAY);
            item.tvTitlePVTodayPower.setTextColor(Color.GRAY);
            item.tvPVTodayPower.setTextColor(Color.GRAY);
            item.tvTitleSECurPower.setTextColor(Color.GRAY);
            item.tvSECurPower.setTextColor(Color.GRAY);
            item.tvTitleSEInputPower.setTextColor(Color.GRAY);
            item.tvSEInputPower.setTextColor(Color.GRAY);
            item.tvTitleSEOutputPower.setTextColor(Color.GRAY);
            item.tvSEOutputPower.setTextColor(Color.GRAY);
        }
    }

    /**
     * Shows the badge only when the unusual count is positive; its background prefers fault over
     * alarm over offline, and its text caps at "99+". For example, unusual 150, fault 0, alarm 2
     * gives the alarm dot and "99+", while unusual 0 with fault 5 hides the badge.
     */
    @SuppressLint("SetTextI18n")
    private void setBadgeText(int fault_device_num, int alarm_device_num, int unusual_device_num, TextView tvBadge) {
        tvBadge.setVisibility(View.VISIBLE);
        if (unusual_device_num > 0) {
            if (fault_device_num > 0) { // 显示故障
                tvBadge.setBackgroundResource(R.drawable.opera_fault_dot);
            } else if (alarm_device_num > 0) { // 显示告警
                tvBadge.setBackgroundResource(R.drawable.opera_gj_dot);
            } else { // 显示离线
                tvBadge.setBackgroundResource(R.drawable.opera_offline_dot);
            }
            // Counts from 100 up show "99+"; 99 itself still shows as "99".
            if (unusual_device_num > 99) {
                tvBadge.setText("99+");
            } else {
                tvBadge.setText(String.valueOf(unusual_device_num));
            }
        } else {
            tvBadge.setVisibility(View.GONE);
        }
    }

    /**
     * View holder kept as the row's tag. Fields ending in 1 belong to llItem1 and those ending in
     * 2 or named PV/SE belong to llItem2.
     */
    class Item {

        View dividerTop;

        LinearLayout llItem1;
        RoundImageView roundIv1;
        TextView mTvConnectingItem1;
        TextView tvBadge1;
        TextView tvPsName1;
        TextView tvTitleCurPower;
        TextView tvCurPower;
        TextView tvTitleTodayPower;
        TextView tvTodayPower;
        TextView tvTitleTotalPower;
        TextView tvTotalPower;

        LinearLayout llItem2;
        RoundImageView roundIv2;
        TextView mTvConnectingItem2;
        TextView tvBadge2;
        TextView tvPsName2;
        TextView tvTitlePVCurPower;
        TextView tvPVCurPower;
        TextView tvTitlePVTodayPower;
        TextView tvPVTodayPower;
        TextView tvTitleSECurPower;
        TextView tvSECurPower;
        TextView tvTitleSEInputPower;
        TextView tvSEInputPower;
        TextView tvTitleSEOutputPower;
        TextView tvSEOutputPower;
    }
}
