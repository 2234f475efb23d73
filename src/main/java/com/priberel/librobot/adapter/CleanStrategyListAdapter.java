/*
 * A grouped list with exactly one group: a header with nothing bound to it, then one child row per
 * StrategyDetail. Each row gets a numbered title and a line built from the type label, the start
 * time, the start-up time and, for type 1, an interval. Tapping a row passes its position and
 * detail to the optional listener.
 */
package com.priberel.librobot.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.priberel.librobot.R;
import com.priberel.librobot.bean.StrategyDetail;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.resource.ResourceUtils;

import java.util.List;

public class CleanStrategyListAdapter extends GroupedRecyclerViewAdapter {

    /**
     * Held by reference. When CollectionUtils reports it empty, the group has no children.
     */
    private List<StrategyDetail> strategyList;
    private OnStrategyClickListener clickListener;

    public CleanStrategyListAdapter(Context context, List<StrategyDetail> strategyDetailList) {
        super(context);
        this.strategyList = strategyDetailList;
    }

    @Override
    public int getGroupCount() {
        // There is always one group, so the group position plays no part when binding.
        return 1;
    }

    @Override
    public int getChildrenCount(int i) {
        return CollectionUtils.isEmpty(strategyList) ? 0 : strategyList.size();
    }

    @Override
    public boolean hasHeader(int i) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int i) {
        return R.layout.item_group_comm_header;
    }

    @Override
    public int getFooterLayout(int i) {
        // hasFooter is false, so this layout id is never used.
        return 0;
    }

    @Override
    public int getChildLayout(int i) {
        return R.layout.item_homeplus_strategy_info_table;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder baseViewHolder, int i) {

    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder baseViewHolder, int i) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder baseViewHolder, int groupPosition, int childPosition) {
        StrategyDetail strategyDetail = strategyList.get(childPosition);
        TextView tvTitle = baseViewHolder.get(R.id.tv_title);
        // Titles are numbered from 1, so child 0 is formatted with 1.
        tvTitle.setText(ResourceUtils.getFormattedString(
                R.string.I18N_COMMON_STRATEGY, childPosition + 1));
        TextView tvText = baseViewHolder.get(R.id.tv_text);
        StringBuilder taskText = new StringBuilder();
        // Integer.valueOf(...).equals avoids unboxing, so a null type simply gets no label. Type 1
        // and type 2 get different labels.
        if (Integer.valueOf(1).equals(strategyDetail.getType())) {
            taskText.append(ResourceUtils.getStringByKey("I18N_COMMON_CLEANING_FIXED_TACTICS")).append(" ");
        } else if (Integer.valueOf(2).equals(strategyDetail.getType())) {
            taskText.append(ResourceUtils.getStringByKey("I18N_COMMON_CLEANING_TEMPORARY_TACTICS")).append(" ");
        }
        // If either time is empty, the whole text, type label included, is cleared and the row
        // shows nothing.
        if (TextUtils.isEmpty(strategyDetail.getStartUpTime()) || TextUtils.isEmpty(strategyDetail.getStartTime())) {
            taskText.setLength(0);
        } else {
            taskText.append(strategyDetail.getStartTime()).append(" ").append(strategyDetail.getStartUpTime()).append(" ");
        }
        // The interval is added only for type 1 rows that still have text. For example, interval 2
        // appends the per-day string formatted with 2.
        if(taskText.length() > 0 && Integer.valueOf(1).equals(strategyDetail.getType())) {
            taskText.append(
                    ResourceUtils.getFormattedString(R.string.I18N_COMMON_PER_DAY, strategyDetail.getInterval()));
        }
        tvText.setText(taskText.toString());
        // The lambda captures the position and detail from this bind, so a recycled view reports
        // its current item.
        baseViewHolder.itemView.setOnClickListener(v -> onItemClicked(childPosition, strategyDetail, v));
    }

    private void onItemClicked(int position, StrategyDetail strategyDetail, View view) {
        // Does nothing while no listener is set.
        if (clickListener != null) {
            clickListener.onStrategyClick(position, strategyDetail);
        }
    }

    public void setClickListener(OnStrategyClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnStrategyClickListener {
        void onStrategyClick(int position, StrategyDetail detail);

    }


}
