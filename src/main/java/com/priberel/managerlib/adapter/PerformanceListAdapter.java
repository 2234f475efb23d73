/*
 * Binds StationPointPo entries to performance rows showing the station name and three metrics from
 * getP83202, getP83023 and getP83025. A missing value shows "--". A line under the last position
 * is shown only there. Views are cached in an Item holder kept in the row's tag. A null entry is
 * rendered as an empty LinearLayout.
 */
package com.priberel.managerlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberel.managerlib.R;
import com.priberel.managerlib.bean.po.StationPointPo;
import com.obsato.plug.adapter.ListBaseAdapter;
import com.obsato.plug.utils.TpzUtils;

/**
 * 电站性能各电站性能列表
 */
public class PerformanceListAdapter extends ListBaseAdapter<StationPointPo> {

    private Context context;
    private View viewContent;
    private String date;

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    protected View getRealView(int position, View view, ViewGroup parent) {
        context = parent.getContext();
        Item item;
        if (view == null || view.getTag() == null) {
            item = new Item();
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_list_performance, parent, false);
            item.mTvPerformanceName = (TextView) view.findViewById(R.id.tv_performance_name);
            item.mTvPerformanceContent = (TextView) view.findViewById(R.id.tv_performance_content);
            item.mTvPerformancePR = (TextView) view.findViewById(R.id.tv_performance_PR);
            item.mTvPerformanceHour = (TextView) view.findViewById(R.id.tv_performance_hour);
            item.mLastView = view.findViewById(R.id.last_view_performance);
            view.setTag(item);
        } else {
            item = (Item) view.getTag();
        }

        StationPointPo allPomerPo = mDatas.get(position);
        if (allPomerPo != null) {
            // This metric is shown as delivered, without formatTosepara, unlike the other two
            // metrics, and falls back to "--" when empty.
            String powerPoint = "--";
            if (TpzUtils.isNotEmpty(allPomerPo.getP83202())) {
                powerPoint = allPomerPo.getP83202();
            }
            item.mTvPerformanceName.setText(TpzUtils.isNotEmpty(allPomerPo.getPs_name()) ? allPomerPo.getPs_name() : "--");
            // Each metric is formatted only when non-empty, so "--" is never passed to
            // formatTosepara here.
            item.mTvPerformancePR.setText(TpzUtils.isNotEmpty(allPomerPo.getP83023()) ? TpzUtils.formatTosepara(allPomerPo.getP83023()) : "--");
            item.mTvPerformanceContent.setText(powerPoint);
            item.mTvPerformanceHour.setText(TpzUtils.isNotEmpty(allPomerPo.getP83025()) ? TpzUtils.formatTosepara(allPomerPo.getP83025()) : "--");

            // Only the final position shows mLastView. The else branch hides it again, because a
            // recycled view may have been the last row before.
            if (position == (mDatas.size() - 1)) {
                item.mLastView.setVisibility(View.VISIBLE);
            } else {
                item.mLastView.setVisibility(View.GONE);
            }
        } else {
            // A null entry yields a fresh tagless LinearLayout. When it comes back as a recycled
            // view, the tag check above rebuilds a real row instead of casting.
            view = new LinearLayout(parent.getContext());
        }
        return view;
    }

    class Item {
        TextView mTvPerformanceName, mTvPerformanceContent, mTvPerformancePR, mTvPerformanceHour;
        View mLastView;
    }

}
