/*
 * Binds PowerMoneyPo entries to income rows showing the station name, total profit and its three
 * component profits. One shared date string, set through setDate, is written into every row. Empty
 * fields show "--". A null entry is replaced by an empty LinearLayout. Views are cached in an Item
 * holder kept in the row's tag.
 */
package com.priberel.managerlib.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberel.managerlib.R;
import com.priberel.managerlib.bean.po.PowerMoneyPo;
import com.obsato.plug.adapter.ListBaseAdapter;
import com.obsato.plug.utils.TpzUtils;

public class PowerIncomeListAdapter extends ListBaseAdapter<PowerMoneyPo> {


    /**
     * Shared by all rows and stays null until setDate is called, so set it before the list is
     * refreshed.
     */
    private String date;

    @Override
    protected View getRealView(int position, View view, ViewGroup parent) {
        Item item;

        // A recycled view is reused only when it carries a holder tag. Tagless views, such as the
        // placeholder for null entries, cause a fresh inflate.
        if (view != null && view.getTag() != null) {
            item = (Item) view.getTag();
        } else {
            item = new Item();
            // Inflated with a null root, so the XML root layout parameters are not resolved
            // against the parent.
            view = getLayoutInflater(parent.getContext()).inflate(R.layout.item_homeitem_powerincome, null);
            item.tvPsName = (TextView) view.findViewById(R.id.tvPsName);
            item.tvTime = (TextView) view.findViewById(R.id.tvTime);
            item.tvIncome = (TextView) view.findViewById(R.id.tvIncome);
            item.tvIncomeMine = (TextView) view.findViewById(R.id.tvIncomeMine);
            item.tvIncomeNet = (TextView) view.findViewById(R.id.tvIncomeNet);
            item.tvIncomeOther = (TextView) view.findViewById(R.id.tvIncomeOther);
            view.setTag(item);
        }
        PowerMoneyPo bean = this.mDatas.get(position);
        // The date is written before the null check, so it also lands in a holder whose view is
        // then discarded for a null entry.
        item.tvTime.setText(date);
        if (bean != null) {
            // The station name goes through formatTosepara like the numeric profit fields, but
            // only when it is non-empty.
            item.tvPsName.setText(TpzUtils.isNotEmpty(bean.getPs_name()) ? TpzUtils.formatTosepara(bean.getPs_name()) : "--");
            item.tvIncome.setText(TpzUtils.isNotEmpty(bean.getTotal_profit()) ? TpzUtils.formatTosepara(bean.getTotal_profit()) : "--");
            item.tvIncomeMine.setText(TpzUtils.isNotEmpty(bean.getUse_power_by_discount_profit()) ? TpzUtils.formatTosepara(bean.getUse_power_by_discount_profit()) : "--");
            item.tvIncomeNet.setText(TpzUtils.isNotEmpty(bean.getNet_power_profit()) ? TpzUtils.formatTosepara(bean.getNet_power_profit()) : "--");
            item.tvIncomeOther.setText(TpzUtils.isNotEmpty(bean.getSubsidy_profit()) ? TpzUtils.formatTosepara(bean.getSubsidy_profit()) : "--");
        } else {
            // An empty tagless LinearLayout stands in for a null entry, which keeps the tag check
            // above from casting it when it is reused.
            view = new LinearLayout(parent.getContext());
        }
        return view;
    }

    public void setDate(String date) {
        this.date = date;
    }


    class Item {
        TextView tvPsName, tvTime, tvIncome, tvIncomeMine, tvIncomeNet, tvIncomeOther;
    }
}
