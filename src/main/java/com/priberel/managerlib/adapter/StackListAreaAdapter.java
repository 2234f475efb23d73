/*
 * Builds one list row for each area record. The first bind of a row inflates the area layout,
 * finds its views once, stores them in an Item kept as the view's tag, and writes the fixed label
 * texts. Later binds reuse that holder and only fill in data taken from mDatas, the list held by
 * ListBaseAdapter, at the row's position. Each bind shows today's and total energy with their
 * units, the plant count, a shortened area name, and the monthly plan value twice: as an animated
 * percentage text and as a single-model arc.
 */
package com.priberel.managerlib.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priberel.managerlib.R;
import com.priberel.managerlib.bean.StackAreaListPo;
import com.obsato.plug.adapter.ListBaseAdapter;
import com.obsato.plug.ui.circleprogress.ArcProgressStackView;
import com.obsato.plug.ui.runText.RunningTextView;
import com.obsato.plug.utils.TpzAppUtils;
import com.obsato.plug.utils.TpzUtils;

import java.util.ArrayList;
import java.util.List;

public class StackListAreaAdapter extends ListBaseAdapter<StackAreaListPo> {

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        Resources resources = parent.getResources();
        Item item;
        // A recycled view with no tag is inflated again, because the cast in the else branch needs
        // an Item tag. Label texts are written only here, each as a localized string followed by
        // the localized colon.
        if (convertView == null || convertView.getTag() == null) {
            item = new Item();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stack_area, null);
            item.jinfa = (TextView) convertView.findViewById(R.id.jinfa);
            item.fragment_today_energy_unit = (TextView) convertView.findViewById(R.id.fragment_today_energy_unit);
            item.diancount = (TextView) convertView.findViewById(R.id.diancount);
            item.leijifadian = (TextView) convertView.findViewById(R.id.leijifadian);
            item.fragment_total_energy_unit = (TextView) convertView.findViewById(R.id.fragment_total_energy_unit);
            item.arcProgressStackView = (ArcProgressStackView) convertView.findViewById(R.id.apsvPlanPower);
            item.tvAreaName = (TextView) convertView.findViewById(R.id.tvAreaName);
            item.tvPlanPercent = (TextView) convertView.findViewById(R.id.tvPlanPercent);
            item.tvCount = (TextView) convertView.findViewById(R.id.tv_count);
            item.tvCount.setText(resources.getString(R.string.I18N_COMMON_PLANT_NUMBER)+resources.getString(R.string.I18N_COMMON_COLON));
            item.tvTodayPowerName = (TextView) convertView.findViewById(R.id.today_power_name);
            item.tvTodayPowerName.setText(resources.getString(R.string.I18N_COMMON_DAY_ENERGY)+resources.getString(R.string.I18N_COMMON_COLON));
            item.tvTotalPower= (TextView) convertView.findViewById(R.id.total_power_name);
            item.tvTotalPower.setText(resources.getString(R.string.I18N_COMMON_TOTAL_ENERGY_YIELD)+resources.getString(R.string.I18N_COMMON_COLON));
            convertView.setTag(item);
        } else {
            item = (Item) convertView.getTag();
        }
        // The position indexes mDatas directly, so it must be below the list's size.
        StackAreaListPo stackAreaListPo = mDatas.get(position);
        if (TpzUtils.isNotEmpty(String.valueOf(stackAreaListPo))) {
            // Values go through TpzUtils.formatTosepara, and units go into their own views. Both
            // energy objects must be non-null, because getValue and getUnit are called on them
            // directly.
            item.jinfa.setText(TpzUtils.formatTosepara(stackAreaListPo.getToday_energy().getValue()));
            item.fragment_today_energy_unit.setText(stackAreaListPo.getToday_energy().getUnit());
            item.diancount.setText(TpzUtils.formatTosepara(stackAreaListPo.getStation_count()));
            item.leijifadian.setText(TpzUtils.formatTosepara(stackAreaListPo.getTotal_energy().getValue()));
            item.fragment_total_energy_unit.setText(stackAreaListPo.getTotal_energy().getUnit());
            if (TpzUtils.isNotEmpty(stackAreaListPo.getOrg_name())) {
                String orgName;
                orgName = stackAreaListPo.getOrg_name();
                // Names longer than 5 characters drop to text size 10, in scaled pixels as
                // TextView.setTextSize uses.
                if (orgName.length() > 5) {
                    item.tvAreaName.setTextSize(10);
                }
                // Names longer than 10 characters keep their first 5 plus four dots, so a
                // 12-character name shows as 9 characters. A name of 6 to 10 characters stays
                // whole but small.
                if (orgName.length() > 10) {
                    orgName = orgName.substring(0, 5) + "....";
                }
                item.tvAreaName.setText(orgName);
            }

            // An empty, "0" or "--" plan value shows "--" and starts no animation.
            if (TpzUtils.isEmpty(stackAreaListPo.getPlan_month()) || "0".equals(stackAreaListPo.getPlan_month())||"--".equals(stackAreaListPo.getPlan_month())) {
                item.tvPlanPercent.setText("--");
            } else {
                // A new RunningTextView is made on every bind. It gets the plan value and the
                // target view, then the "%" unit, and only then is started.
                RunningTextView rtv = new RunningTextView(1000, 100, null, "");
                rtv.update(stackAreaListPo.getPlan_month(), item.tvPlanPercent);
                rtv.setUnit("%");
                rtv.start();
            }

            List<ArcProgressStackView.Model> models = new ArrayList<>();
            // The model starts at 0 progress, with the gray plan color and the plan color as its
            // last two arguments.
            ArcProgressStackView.Model model = new ArcProgressStackView.Model("", 0f, resources.getColor(R.color.circle_plan_gray), resources.getColor(R.color.circle_plan));
            // A null plan value sets 0 directly. Any other value is parsed by TpzUtils.parseFloat
            // with 0f passed as the default.
            if(stackAreaListPo.getPlan_month()==null){
                model.setProgress(0f);
            }else{
                model.setProgress(TpzUtils.parseFloat(stackAreaListPo.getPlan_month(), 0f));
            }
            models.add(model);
            // The model list is replaced and the arc re-animated on every bind, including when a
            // row scrolls back into view.
            item.arcProgressStackView.setModels(models);
            item.arcProgressStackView.animateProgress();
        }else{
            // When the check fails, the row's data views are left as they were and a short
            // localized toast is shown. The view is still returned.
            TpzAppUtils.showShortToast(resources.getString(R.string.I18N_COMMON_FANHUIKONG));
        }

        return convertView;
    }

    /**
     * Holder for the row's views, looked up once at inflation and cached as the view's tag.
     */
    class Item {
        public TextView jinfa;
        public TextView fragment_today_energy_unit;
        public TextView diancount;
        public TextView leijifadian;
        public TextView fragment_total_energy_unit;
        public ArcProgressStackView arcProgressStackView;
        public TextView tvAreaName, tvPlanPercent,tvCount,tvTotalPower,tvTodayPowerName;
    }

}
