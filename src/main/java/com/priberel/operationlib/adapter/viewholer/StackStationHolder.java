/*
 * Binds one power-station record to a station list row. The constructor inflates the row layout
 * and caches its views once; setData then picks the icon, badge, labels, values and colours for
 * each record. Rows are recycled, so each branch of setData sets every view it touches, covering
 * visibility, text and colour, to avoid leftovers from an earlier record. Records with ps_type 5
 * or 7 show five storage rows. Other records show three generation rows, with rows 4 and 5 hidden.
 */
package com.priberel.operationlib.adapter.viewholer;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsato.plug.ui.imageview.RoundImageView;
import com.priberel.operationlib.R;
import com.priberel.operationlib.bean.po.PowerStationPo;
import com.priberel.operationlib.navigation.ImageUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.res.ResourceUtils;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;

/**
 * 堆叠机电站列表
 *
 */

public class StackStationHolder extends BaseViewHolder<PowerStationPo> {
    /**
     * Station icon. It is greyed out when the station is not online, and replaced by the
     * connecting image when valid_flag is "3".
     */
    RoundImageView image;
    /**
     * Badge with the fault/alarm/offline device count. It is hidden when the count is zero or
     * below.
     */
    TextView badge;

    /**
     * Label/value pairs for rows 1 to 6 plus the hours row. Rows 4 and 5 are shown only for
     * storage station types. Row 6 is shown only when a PR value exists.
     */
    TextView connecting, psName,
    title1, val1,
    title2, val2,
    title3, val3,
    title4, val4,
    title5, val5,
    title6, val6, titleHour, valHour;
    /**
     * Containers for rows 4 and 5, hidden and shown together with their text views.
     */
    View  dividerBottom, layoutTitle4, layoutTitle5;


    /**
     * Inflates opera_item_stack_stationlist and looks up every view once. Each id must exist in
     * that layout; otherwise the field stays null and the first setText on it in setData throws.
     */
    public StackStationHolder(ViewGroup parent) {
        super(parent, R.layout.opera_item_stack_stationlist);
        image = ((RoundImageView) itemView.findViewById(R.id.roundIv));
        badge = ((TextView) itemView.findViewById(R.id.tvBadge));
        connecting = itemView.findViewById(R.id.tv_connecting_item);
        psName = itemView.findViewById(R.id.tv_ps_name);
        title1 = itemView.findViewById(R.id.tv_title_1);
        titleHour = itemView.findViewById(R.id.tv_title_hour);
        val1 = itemView.findViewById(R.id.tv_val_1);
        title2 = itemView.findViewById(R.id.tv_title_2);
        val2 = itemView.findViewById(R.id.tv_val_2);
        title3 = itemView.findViewById(R.id.tv_title_3);
        val3 = itemView.findViewById(R.id.tv_val_3);
        title4 = itemView.findViewById(R.id.tv_title_4);
        val4 = itemView.findViewById(R.id.tv_val_4);
        title5 = itemView.findViewById(R.id.tv_title_5);
        val5 = itemView.findViewById(R.id.tv_val_5);
        title6 = itemView.findViewById(R.id.tv_title_6);
        val6 = itemView.findViewById(R.id.tv_val_6);
        valHour = itemView.findViewById(R.id.tv_val_hour);
        dividerBottom = itemView.findViewById(R.id.dividerBottom);
        layoutTitle4 = itemView.findViewById(R.id.ll_title4);
        layoutTitle5 = itemView.findViewById(R.id.ll_title5);

    }

    /**
     * The colour follows a fixed priority: any fault gives the fault dot, otherwise any alarm
     * gives the alarm dot, otherwise the offline dot. The count text is capped. For example, total
     * 150 shows "99+", and total 7 with fault 0 and alarm 2 shows "7" on the alarm dot. A total of
     * zero or below hides the badge whatever fault and alarm are.
     */
    @SuppressLint("SetTextI18n")
    private void updateBadge(int fault, int alarm, int total, TextView tvBadge) {
        // Made visible first so that a recycled row whose badge was hidden shows it again. The
        // else branch hides it once more.
        tvBadge.setVisibility(View.VISIBLE);
        int count = total;
        if (count > 0) {
            //设备故障大于0
            if (fault > 0)
                tvBadge.setBackgroundResource(R.drawable.opera_fault_dot);
            else if (alarm > 0) {
                tvBadge.setBackgroundResource(R.drawable.opera_gj_dot);
            } else {
                tvBadge.setBackgroundResource(R.drawable.opera_offline_dot);
            }

            if (count > 99) {
                tvBadge.setText("99+");
            } else {
                tvBadge.setText(String.valueOf(count));
            }
        } else {
            tvBadge.setVisibility(View.GONE);
        }
    }
    /**
     * Covers every title/value pair and the hours row, but not psName, which setData colours
     * separately.
     */
    private void applyTextColor(int clr) {
        title1.setTextColor(clr);
        title2.setTextColor(clr);
        title3.setTextColor(clr);
        title4.setTextColor(clr);
        title5.setTextColor(clr);
        titleHour.setTextColor(clr);

        val1.setTextColor(clr);
        val2.setTextColor(clr);
        val3.setTextColor(clr);
        val4.setTextColor(clr);
        val5.setTextColor(clr);
        valHour.setTextColor(clr);

        title6.setTextColor(clr);
        val6.setTextColor(clr);
    }
    /**
     * Only rows 4 and 5 and their containers change. Rows 1 to 3, 6 and hours are left alone.
     */
    private void applyVisibility(int visibility) {
        title4.setVisibility(visibility);
        title5.setVisibility(visibility);
        val4.setVisibility(visibility);
        val5.setVisibility(visibility);

        layoutTitle4.setVisibility(visibility);
        layoutTitle5.setVisibility(visibility);
    }

    /**
     * Steps run in this order: icon choice, badge, name, type-specific rows, hours, icon set,
     * online colouring, then the PR row. The icon bitmap is chosen early but applied only after
     * the text is filled.
     */
    @Override
    public void setData(PowerStationPo po) {
        Bitmap bm;

        connecting.setVisibility(View.GONE);
        // A valid_flag of exactly "3" marks a station still connecting. It gets the connecting
        // image and label and is never greyed, whatever its status.
        if("3".equals(po.getValid_flag())){
            //接入中
            bm = ImageUtils.getBitmap(getContext(), R.drawable.img_plant_connecting);
            connecting.setVisibility(View.VISIBLE);
        }else {
            connecting.setVisibility(View.GONE);
            bm = ImageUtils.getBitmap(getContext(), R.drawable.tai1);
            // Any ps_status other than exactly "1", including null, turns the icon grey.
            if (!"1".equals(po.getPs_status())) {//非在线电站，灰度图片
                bm = ImageUtils.toGrayBitmap(bm);
            }
        }

        // Each count is parsed with 0 as the fallback, so a missing count leaves the badge value
        // at zero rather than failing the bind.
        int fault = StringUtils.toIntOrDefault(po.getFault_dev_count(), 0);
        int alarm = StringUtils.toIntOrDefault(po.getAlarm_dev_count(), 0);
        int total = StringUtils.toIntOrDefault(po.getFault_alarm_offline_dev_count(), 0);
        updateBadge(fault, alarm, total, badge);

        psName.setText(po.getPs_name());

        // Types "5" and "7" use the PV and storage labels and five value rows. Any other type,
        // including null, falls to the else branch with three rows.
        if("5".equals(po.getPs_type())||"7".equals(po.getPs_type())) {//5、7：展示储能相关数据
            applyVisibility(View.VISIBLE);
            // If any getter or formatter throws, for example because a value wrapper such as
            // getPv_power() is null, all five values become "--". This also overwrites values
            // already written. The titles set before the failure stay.
            try {
                //当前功率
                title1.setText(ResourceUtils.getString(R.string.I18N_COMMON_SUN_CURRENT_POWER) + ResourceUtils.getString(R.string.I18N_COMMON_COLON));
                //当日电量
                title2.setText(ResourceUtils.getString(R.string.I18N_COMMON_SUN_DAY_POWER) + ResourceUtils.getString(R.string.I18N_COMMON_COLON));
                //当前功率
                title3.setText(ResourceUtils.getString(R.string.I18N_COMMON_STORAGE_CURRENT_POWER) + ResourceUtils.getString(R.string.I18N_COMMON_COLON));

                //充电量
                title4.setText(ResourceUtils.getString(R.string.I18N_COMMON_STORAGE_CHARGE) + ResourceUtils.getString(R.string.I18N_COMMON_COLON));
                //放电量
                title5.setText(ResourceUtils.getString(R.string.I18N_COMMON_STORAGE_DISCHARGE) + ResourceUtils.getString(R.string.I18N_COMMON_COLON));

                // Each value is formatValue of the raw value with its unit appended directly, with
                // no space.
                val1.setText(StringUtils.formatValue(po.getPv_power().getValue()) + po.getPv_power().getUnit());//光伏功率
                val2.setText(StringUtils.formatValue(po.getPv_energy().getValue()) + po.getPv_energy().getUnit());//光伏电量
                val3.setText(StringUtils.formatValue(po.getEs_power().getValue()) + po.getEs_power().getUnit());//储能功率
                val4.setText(StringUtils.formatValue(po.getEs_energy().getValue()) + po.getEs_energy().getUnit());//电池充电量
                val5.setText(StringUtils.formatValue(po.getEs_disenergy().getValue()) + po.getEs_disenergy().getUnit());//电池放电量

            } catch (Exception e) {
                val1.setText("--");
                val2.setText("--");
                val3.setText("--");

                val4.setText("--");
                val5.setText("--");
            }

        }else {
            // Rows 4 and 5 are hidden here, so their stale storage text from a recycled row is
            // never seen.
            applyVisibility(View.GONE);
            try {
                //当前功率
                title1.setText(ResourceUtils.getString(R.string.I18N_COMMON_CURRENT_POWER) + ResourceUtils.getString(R.string.I18N_COMMON_COLON));

                //当日电量
                title2.setText(ResourceUtils.getString(R.string.I18N_COMMON_DAY_ENERGY) + ResourceUtils.getString(R.string.I18N_COMMON_COLON));
                //累计电量
                title3.setText(ResourceUtils.getString(R.string.I18N_COMMON_LEIJI_POWER) + ResourceUtils.getString(R.string.I18N_COMMON_COLON));

                // As in the storage branch, a null wrapper makes all three values fall back to
                // "--".
                val1.setText(StringUtils.formatValue(po.getCurr_power().getValue()) + po.getCurr_power().getUnit());
                val2.setText(StringUtils.formatValue(po.getToday_energy().getValue()) + po.getToday_energy().getUnit());
                val3.setText(StringUtils.formatValue(po.getTotal_energy().getValue()) + po.getTotal_energy().getUnit());
            } catch (Exception e) {
                val1.setText("--");
                val2.setText("--");
                val3.setText("--");
            }
        }
//发电时数
        valHour.setText(ResourceUtils.getStringByName("I18N_COMMON_COLON") + " " + (po.getEquivalent_hour() == null ? "--" : po.getEquivalent_hour().toString()));

        image.setImageBitmap(bm);

        // Online means ps_status exactly "1". The name turns blue and the other text black. Any
        // other status greys the name and all rows.
        if ("1".equals(po.getPs_status())) {//在线
            psName.setTextColor(getContext().getResources().getColor(R.color.blue));
            applyTextColor(Color.BLACK);
        } else {
            psName.setTextColor(Color.GRAY);
            applyTextColor(Color.GRAY);
        }

        //PR系数
        if (TextUtils.isEmpty(po.getPr_scale())) {
            title6.setVisibility(View.GONE);
            val6.setVisibility(View.GONE);
        }else{
            title6.setVisibility(View.VISIBLE);
            title6.setText(ResourceUtils.getStringByName("I18N_COMMON_PLANT_PR") + ResourceUtils.getStringByName("I18N_COMMON_COLON"));
            val6.setVisibility(View.VISIBLE);
            if (StringUtils.isNumeric(po.getPr_scale())) {
                val6.setText(po.getPr_scale() + "%");
            }else {
                val6.setText(po.getPr_scale());
            }
        }

    }
}
