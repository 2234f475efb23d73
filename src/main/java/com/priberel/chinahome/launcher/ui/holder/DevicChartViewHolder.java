/*
 * A RecyclerView row that holds a device chart. The constructor creates a
 * ChinaDeviceInfoChartFragment from the owning fragment's identifiers and commits it into the
 * row's frame container through the activity's fragment manager. setData makes the title row
 * collapse or expand the chart and swaps the arrow icon to match.
 */
package com.priberel.chinahome.launcher.ui.holder;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.priberel.chinahome.R;
import com.priberel.chinahome.launcher.ui.fragment.ChinaDeviceBasicFragment;
import com.priberel.chinahome.launcher.ui.fragment.ChinaDeviceInfoChartFragment;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;

public class DevicChartViewHolder extends BaseViewHolder<Object> {

    private TextView nameView;
    private ImageView iconView;
    private LinearLayout titleLayout;
    private FrameLayout chartContainer;
    private ChinaDeviceBasicFragment fragment;
    /**
     * @param parent 父控件
     */
    public DevicChartViewHolder(ViewGroup parent, ChinaDeviceBasicFragment fragment) {
        super(parent, R.layout.china_device_chart);
        this.fragment = fragment;
        nameView = itemView.findViewById(R.id.tv_name);
        iconView = itemView.findViewById(R.id.iv_icon);
        titleLayout = itemView.findViewById(R.id.lly_title);
        chartContainer = itemView.findViewById(R.id.fly_chart);
        // The chart fragment is created once, when the holder is built, and not on bind, so
        // rebinding the row does not reload it.
        ChinaDeviceInfoChartFragment chartFragment = ChinaDeviceInfoChartFragment.newInstance(fragment.getPsId(), fragment.getPsKey(), fragment.getUuid(), fragment.getDeviceType(), fragment.getDeviceModelId());
        new Handler();
        // The activity's fragment manager is used, not the owning fragment's child manager, so the
        // owning fragment has to be attached at this point, or getActivity() returns null.
        FragmentTransaction transaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(chartContainer.getId(), chartFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void setData(Object item, long manageType, long reportId) {
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visibility is toggled first, then the icon reads the new state: a visible
                // chart shows the collapse icon and a hidden one shows the unfold icon.
                chartContainer.setVisibility(chartContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                iconView.setImageResource(chartContainer.getVisibility()==View.VISIBLE ? R.drawable.homeplus_icon_collapse_normal:R.drawable.homeplus_icon_unfold_normal);
            }
        });
    }

}
