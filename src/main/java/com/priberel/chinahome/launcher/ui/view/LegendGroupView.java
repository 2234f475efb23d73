/*
 * Collapsible legend block for one group of chart points, bound to a caller-owned list of point
 * beans through setPointIdListBeans. Legend taps and the switch icon both write the beans'
 * selection and showLine flags, keeping showLine the inverse of the data set's selection. Both
 * update the switch glyph and color and post a RefreshChart event so that subscribers redraw.
 * updateTitleAndLegend builds the title from the first bean and rebuilds the legend from the data
 * sets of all beans.
 */
package com.priberel.chinahome.launcher.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberel.chinahome.R;
import com.priberel.chinahome.launcher.bean.chart.DevicePointsBean;
import com.priberel.chinahome.launcher.bean.chart.RefreshChart;
import com.priberel.isolarui.widget.FontIconView;
import com.sungrow.widget.exmpchart.ChartLegendLayout;
import com.sungrow.widget.exmpchart.ExDataSet;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LegendGroupView extends RelativeLayout {

    private TextView nameView;
    private LinearLayout footerTitleLayout;
    private ImageView iconView;
    private ChartLegendLayout legendLayout;
    private FontIconView switchIcon;
    private List<DevicePointsBean.DataBean.GroupListBean.PointIdListBean> pointBeans;

    /**
     * True while no bean's data set is selected; it picks the switch glyph and color and the
     * direction of the next switch tap.
     */
    private boolean noneSelected = true;

    public LegendGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.legend_group, this, true);
        footerTitleLayout = (LinearLayout) findViewById(R.id.lly_footer_title);
        nameView = (TextView) findViewById(R.id.tv_name);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        legendLayout = (ChartLegendLayout) findViewById(R.id.chart_legend);
        switchIcon = (FontIconView) findViewById(R.id.fv_switch);

        footerTitleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the legend between shown and gone, and the arrow icon follows the
                // new state.
                legendLayout.setVisibility(legendLayout.getVisibility() == VISIBLE ? GONE : VISIBLE);
                iconView.setImageResource(legendLayout.getVisibility() == VISIBLE ? R.drawable.homeplus_icon_collapse_normal : R.drawable.homeplus_icon_unfold_normal);
            }
        });

        legendLayout.setOnLegendSelectedListener(new ChartLegendLayout.OnLegendSelectedListener() {
            @Override
            public void onLegendSelected(List<ExDataSet> exDataSets) {

                // Flags and the switch are recomputed from the data sets' current selection before
                // the chart is told to refresh.
                refreshSelectionState();
                EventBus.getDefault().post(new RefreshChart());
            }
        });
        switchIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap with nothing selected selects every data set and sets showLine false; a
                // tap with any selection clears it and sets showLine true everywhere. pointBeans
                // must be set by then, because this loop has no guard.
                noneSelected = !noneSelected;
                switchIcon.setText(noneSelected ? "&#xe70e" : "&#xe70d");
                switchIcon.setTextColor(Color.parseColor(noneSelected ? "#ff7300" : "#d1d1d1"));

                for (DevicePointsBean.DataBean.GroupListBean.PointIdListBean pointIdListBean : pointBeans) {
                    pointIdListBean.getExDataSet().setCurSelected(!noneSelected);
                    pointIdListBean.setShowLine(noneSelected);
                }
                updateTitleAndLegend();
                EventBus.getDefault().post(new RefreshChart());
            }
        });
    }

    private void refreshSelectionState() {
        try {
            // Starts true and drops to false at the first selected data set. An empty list leaves
            // it true and updates the switch; a null list ends in the catch before the switch is
            // updated.
            noneSelected = true;
            for (DevicePointsBean.DataBean.GroupListBean.PointIdListBean pointIdListBean : pointBeans) {
                if (pointIdListBean.getExDataSet().isCurSelected())
                {
                    noneSelected = false;
                    pointIdListBean.setShowLine(false);
                } else {
                    pointIdListBean.setShowLine(true);
                }
            }

            switchIcon.setText(noneSelected ? "&#xe70e" : "&#xe70d");
            switchIcon.setTextColor(Color.parseColor(noneSelected ? "#ff7300" : "#d1d1d1"));

        } catch (Exception ignored) {

        }
    }

    public void setPointIdListBeans(List<DevicePointsBean.DataBean.GroupListBean.PointIdListBean> pointBeans) {
        this.pointBeans = pointBeans;
    }


    public void updateTitleAndLegend() {
        try {
            // The title is the first bean's legend name and unit, e.g. "Power(kW)". An empty or
            // unset list throws here, and the catch then leaves the view unchanged.
            nameView.setText(String.format("%s(%s)", pointBeans.get(0).getLegend_name(), pointBeans.get(0).getUnit()));
            // Despite its name, this is true when at least one data set is selected, so the glyph
            // and color choices mirror those used for noneSelected.
            boolean noSelect = false;
            ArrayList<ExDataSet> exDataSets = new ArrayList<>();
            for (DevicePointsBean.DataBean.GroupListBean.PointIdListBean pointIdListBean : pointBeans) {
                ExDataSet exDataSet = pointIdListBean.getExDataSet();
                if (exDataSet.isCurSelected()) {
                    noSelect = true;
                }
                exDataSets.add(exDataSet);
            }

            switchIcon.setText(noSelect ? "&#xe70d" : "&#xe70e");
            switchIcon.setTextColor(Color.parseColor(noSelect ? "#d1d1d1" : "#ff7300"));
            legendLayout.setLegendAdapter(exDataSets, true);
        } catch (Exception ignored) {
        }
    }
}
