/*
 * Binds station revenue rows into list item views and explains through a dialog how the revenue
 * figures are calculated. getRealView inflates or reuses a row, fills the time column from the
 * single shared date and the other columns from the PowerMoneyPo at that position, and wires the
 * row's tips icon. The icon's click handler builds the formula dialog once through AlertViewShow,
 * caches it in alertView, and shows the cached dialog on later taps. The context used by
 * AlertViewShow is the one captured during binding, so the dialog can only be built after a row
 * has been bound, which always holds because the icon listener is attached during binding.
 */
package com.priberel.managerlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberel.managerlib.R;
import com.priberel.managerlib.bean.po.PowerMoneyPo;
import com.obsato.plug.adapter.ListBaseAdapter;
import com.obsato.plug.ui.alertview.AlertView;
import com.obsato.plug.utils.TpzUtils;

public class PowerMoneyListAdapter extends ListBaseAdapter<PowerMoneyPo> {

    /**
     * One date string shown in the time column of every row; setDate only stores it, so rows
     * already on screen keep the old value until the list binds them again.
     */
    private String date;
    /**
     * Overwritten from the parent view on every bind and later read by AlertViewShow to load
     * strings and inflate the dialog layout.
     */
    private Context context;
    /**
     * Null until the first tap on a tips icon, then holds the built dialog so later taps call
     * show() on it instead of rebuilding; because it is public, a dialog assigned from outside is
     * the one shown and AlertViewShow is never run.
     */
    public AlertView alertView;
    /**
     * Formula panel inflated by AlertViewShow and attached to the dialog as its extra view.
     */
    private View viewContent;


    /**
     * Uses the holder pattern: a view carrying an Item tag is reused, otherwise the layout is
     * inflated, its children are looked up once and the Item is stored as the tag.
     */
    @Override
    protected View getRealView(int position, View convertView, ViewGroup viewGroup) {
        Item item;
        context = viewGroup.getContext();
        if (convertView != null && convertView.getTag() != null) {
            item = (Item) convertView.getTag();
        } else {
            item = new Item();
            // Inflated with a null parent, so the list attaches the view itself.
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_homeitem_powermoney_detail, null);
            item.tv_powermoney_time = (TextView) convertView.findViewById(R.id.tv_powermoney_time);
            item.tv_powermoney_psname = (TextView) convertView.findViewById(R.id.tv_powermoney_psname);
            item.tv_powermoney_incometotal = (TextView) convertView.findViewById(R.id.tv_powermoney_incometotal);
            item.tv_powermoney_incomemine = (TextView) convertView.findViewById(R.id.tvIncomeMine);
            item.tv_powermoney_incomenet = (TextView) convertView.findViewById(R.id.tvIncomeNet);
            item.tv_powermoney_incomeother = (TextView) convertView.findViewById(R.id.tvIncomeOther);
            item.tvPowerStationMoneyTitle = (TextView) convertView.findViewById(R.id.tvPowerStationMoneyTitle);
            item.mIvPowerIncomeTips = (ImageView) convertView.findViewById(R.id.ivPowerIncomeTips);
            item.mRlPowerMoneyTitle = (RelativeLayout) convertView.findViewById(R.id.rlPowerMoneyTitle);
            item.tvMoneyUnit = (TextView) convertView.findViewById(R.id.tvPowerStationMoneyTitle_unit);
            // The unit label, left bracket plus currency name plus right bracket, never changes
            // between rows, so it is set only when the view is first created and not on reuse.
            item.tvMoneyUnit.setText(context.getString(R.string.I18N_COMMON_LEFT_BRACKET) + context.getString(R.string.I18N_COMMON_YUAN) + context.getString(R.string.I18N_COMMON_RIGHT_BRACKET));
            convertView.setTag(item);
        }
        // Position must lie within mDatas; each text field shows "--" when its value is empty, and
        // every non-empty money value goes through TpzUtils.formatTosepara.
        final PowerMoneyPo po = mDatas.get(position);

        //时间
        item.tv_powermoney_time.setText(date);
        //电站名称
        item.tv_powermoney_psname.setText(TpzUtils.isNotEmpty(po.getPs_name()) ? po.getPs_name() : "--");
        //收益总计
        item.tv_powermoney_incometotal.setText(TpzUtils.isNotEmpty(po.getTotal_profit()) ? TpzUtils.formatTosepara(po.getTotal_profit()) : "--");
        //自发自用折算收益
        item.tv_powermoney_incomemine.setText(TpzUtils.isNotEmpty(po.getUse_power_by_discount_profit()) ? TpzUtils.formatTosepara(po.getUse_power_by_discount_profit()) : "--");
        //上网电量收益
        item.tv_powermoney_incomenet.setText(TpzUtils.isNotEmpty(po.getNet_power_profit()) ? TpzUtils.formatTosepara(po.getNet_power_profit()) : "--");
        //补贴收益
        item.tv_powermoney_incomeother.setText(TpzUtils.isNotEmpty(po.getSubsidy_profit()) ? TpzUtils.formatTosepara(po.getSubsidy_profit()) : "--");

        // Only the first row shows the title header; the explicit GONE branch is needed because a
        // recycled view may come from position 0 with the header still visible.
        if (position == 0) {
            item.mRlPowerMoneyTitle.setVisibility(View.VISIBLE);
        } else {
            item.mRlPowerMoneyTitle.setVisibility(View.GONE);
        }

        // A new listener replaces the old one on every bind, but all rows lead to the same cached
        // dialog, so it does not matter which row's icon is tapped.
        item.mIvPowerIncomeTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击弹窗，告诉用户收益计算方式。
                if (alertView != null) {
                    alertView.show();
                } else {
                    AlertViewShow();
                }
            }
        });

        return convertView;
    }

    /**
     * Builds the dialog with a title and a confirm-button string, the other constructor arguments
     * being null, then fills the twelve formula lines of the inflated panel.
     */
    private void AlertViewShow() {
        alertView = new AlertView(context.getString(R.string.I18N_COMMON_POWER_MONEY_CALCULATION), null, context.getString(R.string.I18N_COMMON_DETERMINE), null, null, context, AlertView.Style.Alert, null);
        viewContent = LayoutInflater.from(context).inflate(R.layout.view_powerincome_calculate_ways, null);
        //并网电量 = 日发电量 * 并网系数
        TextView mTvItem1 = (TextView) viewContent.findViewById(R.id.tvItem1);
        // Each formula line is built by joining localized strings with single spaces, here in the
        // pattern on-grid energy, equal, daily generation, multiply, grid coefficient; only the
        // resources change from line to line.
        mTvItem1.setText(context.getString(R.string.I18N_COMMON_ON_GRID_ENERGY) + " " + context.getString(R.string.I18N_COMMON_EQUAL) + " " + context.getString(R.string.rifa_power) + " " + context.getString(R.string.I18N_COMMON_MULTIPY) + " " + context.getString(R.string.I18N_COMMON_COEFFICIENT_GRID));
        //自发自用电量 = 用电量-并网电量
        TextView mTvItem2 = (TextView) viewContent.findViewById(R.id.tvItem2);
        mTvItem2.setText(context.getString(R.string.I18N_COMMON_POWER_USE_DATA) + " " + context.getString(R.string.I18N_COMMON_EQUAL) + " " + context.getString(R.string.power_data) + " " + context.getString(R.string.I18N_COMMON_MINUS) + " " + context.getString(R.string.I18N_COMMON_ON_GRID_ENERGY));
        //补贴收益 = 市级金额 + 省级金额 + 国家金额
        TextView mTvItem3 = (TextView) viewContent.findViewById(R.id.tvItem3);
        mTvItem3.setText(context.getString(R.string.I18N_COMMON_SUBSIDY_MONEY) + " " + context.getString(R.string.I18N_COMMON_EQUAL) + " " + context.getString(R.string.I18N_COMMON_CITY_AMOUNT) + " " + context.getString(R.string.I18N_COMMON_PLUS) + " " + context.getString(R.string.I18N_COMMON_PROVINCE_AMOUNT) + " " + context.getString(R.string.I18N_COMMON_PLUS) + " " + context.getString(R.string.I18N_COMMON_COUNTRY_AMOUNT));
        //电费总和 = 总计算
        TextView mTvItem4 = (TextView) viewContent.findViewById(R.id.tvItem4);
        mTvItem4.setText(context.getString(R.string.I18N_COMMON_ELECTRICITY_INCOME) + " " + context.getString(R.string.I18N_COMMON_EQUAL) + " " + context.getString(R.string.I18N_COMMON_TOTAL_CALCULATION));
        //折算电费总和 = 电费总和 * 折率
        TextView mTvItem5 = (TextView) viewContent.findViewById(R.id.tvItem5);
        mTvItem5.setText(context.getString(R.string.I18N_COMMON_DISCOUNT_AMOUNT) + " " + context.getString(R.string.I18N_COMMON_EQUAL) + " " + context.getString(R.string.I18N_COMMON_ELECTRICITY_INCOME) + " " + context.getString(R.string.I18N_COMMON_MULTIPY) + " " + context.getString(R.string.I18N_COMMON_DISCOUNT));
        //上网电量收益 = 并网电量 * 并网单价
        TextView mTvItem6 = (TextView) viewContent.findViewById(R.id.tvItem6);
        mTvItem6.setText(context.getString(R.string.I18N_COMMON_NET_REVENUE) + " " + context.getString(R.string.I18N_COMMON_EQUAL) + " " + context.getString(R.string.I18N_COMMON_ON_GRID_ENERGY) + " " + context.getString(R.string.I18N_COMMON_MULTIPY) + " " + context.getString(R.string.I18N_COMMON_DEGREE_AMOUNT));
        TextView mTvItem7 = (TextView) viewContent.findViewById(R.id.tvItem7);
        // This formula is a sum of four amount strings joined by the plus string, with the
        // concatenation continued onto the next line.
        mTvItem7.setText(context.getString(R.string.I18N_COMMON_ON_GRID_ENERGY) + " " + context.getString(R.string.I18N_COMMON_EQUAL) + " " + context.getString(R.string.I18N_COMMON_TIP_AMOUNT) + " " + context.getString(R.string.I18N_COMMON_PLUS) + " "
                + context.getString(R.string.I18N_COMMON_PEAK_AMOUNT) + " " + context.getString(R.string.I18N_COMMON_PLUS) + " " + context.getString(R.string.I18N_COMMON_FLAT_AMOUNT) + " " + context.getString(R.string.I18N_COMMON_PLUS) + " " + context.getString(R.string.I18N_COMMON_EVALLEY));
        TextView mTvItem8 = (TextView) viewContent.findViewById(R.id.tvItem8);
        mTvItem8.setText(context.getString(R.string.I18N_COMMON_POWER_USE_DATA) + " " + context.getString(R.string.I18N_COMMON_EQUAL) + " " + context.getString(R.string.power_data) + " " + context.getString(R.string.I18N_COMMON_MINUS) + " " + context.getString(R.string.I18N_COMMON_ON_GRID_ENERGY));
        //月日发电量
        TextView mTvItem9 = (TextView) viewContent.findViewById(R.id.tvItem9);
        // Lines nine and ten show a single string each rather than an equation.
        mTvItem9.setText(context.getString(R.string.I18N_COMMON_MONTH_DAY_POWER));
        //年月发电量
        TextView mTvItem10 = (TextView) viewContent.findViewById(R.id.tvItem10);
        mTvItem10.setText(context.getString(R.string.I18N_COMMON_YEAR_MONTH_POWER));
        //收益总和 = 折算电费总和 + 上网电量收益 + 补贴收益
        TextView mTvItem11 = (TextView) viewContent.findViewById(R.id.tvItem11);
        mTvItem11.setText(context.getString(R.string.total_amount) + " " + context.getString(R.string.I18N_COMMON_EQUAL) + " " + context.getString(R.string.I18N_COMMON_DISCOUNT_AMOUNT) + " " + context.getString(R.string.I18N_COMMON_PLUS) + " " + context.getString(R.string.I18N_COMMON_NET_REVENUE) + " " + context.getString(R.string.I18N_COMMON_PLUS) + " " + context.getString(R.string.I18N_COMMON_SUBSIDY_INCOME));
        //日发电量 = 峰电量 + 尖电量 + 平电量 + 谷电量
        TextView mTvItem12 = (TextView) viewContent.findViewById(R.id.tvItem12);
        mTvItem12.setText(context.getString(R.string.rifa_power) + " " + context.getString(R.string.I18N_COMMON_EQUAL) + " " + context.getString(R.string.I18N_COMMON_DAY_PEAK_POWER) + " " + context.getString(R.string.I18N_COMMON_PLUS) + " " + context.getString(R.string.I18N_COMMON_DAY_TIP_POWER) + " " + context.getString(R.string.I18N_COMMON_PLUS) + " " + context.getString(R.string.I18N_COMMON_DAY_FLAT_POWER) + " " + context.getString(R.string.I18N_COMMON_PLUS) + " " + context.getString(R.string.I18N_COMMON_DAILY_VALLEY_GENERATING));
        // The panel is attached and the dialog made non-cancelable before the first show; later
        // taps show this same configured instance.
        alertView.addExtView(viewContent);
        alertView.setCancelable(false);
        alertView.show();
    }

    /**
     * View holder kept in each row's tag, so the view lookups are done only once per inflated row.
     */
    class Item {
        /**
         * 时间
         */
        TextView tv_powermoney_time;
        /**
         * 电站名称
         */
        TextView tv_powermoney_psname;
        /**
         * 收益总计
         */
        TextView tv_powermoney_incometotal;
        /**
         * 自发自用折算收益
         */
        TextView tv_powermoney_incomemine;
        /**
         * 上网电量收益
         */
        TextView tv_powermoney_incomenet;
        /**
         * 补贴收益
         */
        TextView tv_powermoney_incomeother;
        /**
         * The title and unit views belong to the header area that only the first row shows; the
         * unit text is set once at inflate time.
         */
        TextView tvPowerStationMoneyTitle;
        TextView tvMoneyUnit;
        ImageView mIvPowerIncomeTips;
        RelativeLayout mRlPowerMoneyTitle;
    }


    /**
     * Must be called before the rows are bound for the new date to appear, because getRealView
     * only reads the field.
     */
    public void setDate(String date) {
        this.date = date;
    }
}
