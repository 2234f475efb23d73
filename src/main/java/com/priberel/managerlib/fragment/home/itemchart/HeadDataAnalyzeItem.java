/*
 * Binds the home page's station summary header: installed capacity with its unit, days of safe
 * operation, and yearly and monthly plan completion percentages. setData stores a
 * PowerstationCreate and an ElecTotal, and getView reads them on every bind, falling back to "--"
 * placeholders for whichever is null. The plan percentage row and its two containers are shown
 * only when the ElecTotal's plan energy list holds at least one entry other than "0" or "--".
 * getItemType hands out one view type id shared by every instance of this class.
 */
package com.priberel.managerlib.fragment.home.itemchart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberel.managerlib.R;
import com.priberel.managerlib.bean.ElecTotal;
import com.priberel.managerlib.bean.PowerstationCreate;
import com.elmelin.util.common.ListUtils;
import com.elmelin.util.common.MathUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.i18n.I18nUtil;

public class HeadDataAnalyzeItem extends ChartItem {
    /**
     * Static and negative at start, so the first getItemType call on any instance fetches an id
     * from ChartItem.getType() and all later calls reuse it.
     */
    private static int TYPE = -999;
     private ElecTotal elecTotal;
     private PowerstationCreate powerstationCreate;

    /**
     * Only stores the references; nothing is drawn until getView runs, so the list must be rebound
     * for new data to appear.
     */
    public void setData(ElecTotal elecTotal, PowerstationCreate powerstationCreate) {
        this.elecTotal = elecTotal;
        this.powerstationCreate = powerstationCreate;
    }

    public HeadDataAnalyzeItem() {
    }

    @Override
    public int getItemType() {
        if (TYPE < 0) {
            TYPE = ChartItem.getType();
        }
        return TYPE;
    }

    @Override
    public View getView(int position, View convertView, Context c) {

        ViewHolder holder = null;
        // A fresh view is inflated and tagged with its holder; a recycled view brings its holder
        // back through the tag, which skips the findViewById lookups.
        if (convertView == null) {
            View rootView = LayoutInflater.from(c).inflate(R.layout.activity_homefragment_item_headdataanalyze, null, false);
            holder = new ViewHolder(rootView);
            convertView = rootView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (powerstationCreate != null) {
            holder.mTvGridElecKw.setText(MathUtils.appFormatTosepara(powerstationCreate.getExist_capacity()));
            // The number is the station's own capacity either way; ElecTotal's total capacity only
            // decides whether the station's unit or "--" follows it, e.g. capacity "1200" with
            // unit "kW" gives the number, a space, then "kW".
            if(elecTotal != null && elecTotal.getTotal_capcity() != null){
                holder.mTvGridElecKw.setText(String.format("%s %s", MathUtils.appFormatTosepara(StringUtils.dealDirtyString(powerstationCreate.getExist_capacity()))
                        , StringUtils.dealDirtyString(powerstationCreate.getExist_capacity_unit())));
            }else {
                holder.mTvGridElecKw.setText(String.format("%s %s", MathUtils.appFormatTosepara(powerstationCreate.getExist_capacity()), "--"));
            }

            // Safe operation count followed by the localized word for day.
            holder.mTvHomeDayNum.setText(String.format("%s %s", StringUtils.formatTosepara(StringUtils.dealDirtyString(powerstationCreate
                    .getSafe_operation())), I18nUtil.getString(R.string.I18N_COMMON_DAY)));
        } else {
            holder.mTvGridElecKw.setText(String.format("-- %s", I18nUtil.getString(R.string.I18N_COMMON_KW)));
            holder.mTvHomeDayNum.setText(String.format("-- %s", I18nUtil.getString(R.string.I18N_COMMON_DAY)));
        }

        if (elecTotal != null) {
            // "--" and "0" both count as no plan, so a reported 0 percent also shows as "-- %".
            if("--".equals(elecTotal.getPercent_plan_year()) || "0".equals(elecTotal.getPercent_plan_year()) ){
                holder.mTvYearPlan.setText("-- %");
            }else {
                // "%%" is the format escape for a literal percent sign after the formatted value.
                holder.mTvYearPlan.setText(String.format("%s %%", StringUtils.formatTosepara(elecTotal.getPercent_plan_year())));
            }

            if("--".equals(elecTotal.getPercent_plan_month()) || "0".equals(elecTotal.getPercent_plan_month()) ){
                holder.mTvHomeMonthComplete.setText("-- %");
            }else {
                holder.mTvHomeMonthComplete.setText(String.format("%s %%", StringUtils.formatTosepara(elecTotal.getPercent_plan_month())));
            }
        }else {
            holder.mTvYearPlan.setText("-- %");
            holder.mTvHomeMonthComplete.setText("-- %");
        }

        //只有存在有效的计划发电量时才显示计划相关布局
        boolean mIsVisibility = false;
        // The scan stops at the first real plan value: for ["0", "--", "500"] it reaches "500" and
        // shows the row; a null or empty list leaves it hidden.
        if(elecTotal != null && ListUtils.isNotEmpty(elecTotal.getPlan_energy())){
            for (int i = 0; i < elecTotal.getPlan_energy().size(); i++) {
                if(!"0".equals(elecTotal.getPlan_energy().get(i)) &&
                        !"--".equals(elecTotal.getPlan_energy().get(i))){
                    mIsVisibility = true;
                    break;
                }else {
                    mIsVisibility = false;
                }
            }
        }
        // All three plan containers are switched together, so the row and its two halves never
        // disagree.
        if(mIsVisibility){
            holder.mLinear3.setVisibility(View.VISIBLE);
            holder.mLl3.setVisibility(View.VISIBLE);
            holder.mLl4.setVisibility(View.VISIBLE);
        }else {
            holder.mLinear3.setVisibility(View.GONE);
            holder.mLl3.setVisibility(View.GONE);
            holder.mLl4.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Holds the view lookups made once per inflated layout, reused for every later bind of a
     * recycled view.
     */
    public class ViewHolder {
        View view;
        TextView mTvGridelec;
        LinearLayout mLl1;
        TextView mTvGridElecKw;
        TextView mTvHomeDayNum;
        LinearLayout mLl2;
        View mLinear3;
        LinearLayout mLl3;
        TextView mTvYearPlan;
        TextView mTvHomeMonthComplete;
        LinearLayout mLl4;


            ViewHolder(View rootView) {
                this.view = rootView;
                this.mTvGridelec = rootView.findViewById(R.id.tv_gridelec);
                this.mLl1 = rootView.findViewById(R.id.ll1);
                this.mTvGridElecKw = rootView.findViewById(R.id.tv_grid_elec_kw);
                this.mTvHomeDayNum = rootView.findViewById(R.id.tv_home_day_num);
                this.mLl2 = rootView.findViewById(R.id.ll2);
                this.mLinear3 = rootView.findViewById(R.id.linear3);
                this.mLl3 = rootView.findViewById(R.id.ll3);
                this.mTvYearPlan = rootView.findViewById(R.id.tv_year_plan);
                this.mTvHomeMonthComplete = rootView.findViewById(R.id.tv_home_month_complete);
                this.mLl4 = rootView.findViewById(R.id.ll4);

        }


    }

}
