/*
 * Builds the card in code in the constructor: a title, today's value, a two-part horizontal bar
 * and three text rows. bindData refills these from a PowerUsedAnalysisBean. The two parts of the
 * bar are sized by layout weight from the two rates, and each part shares one colour with its text
 * row.
 */
package com.priberel.libhomeplus.ui.station.details.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elmelin.util.common.StringUtils;
import com.elmelin.util.resource.ResourceUtils;
import com.priberel.libhomeplus.ui.station.details.chart.household.ColorControl;

/**
 * The consumption card of a station overview: today's use, then the self-consumed and the
 * grid-drawn parts with their shares as a split bar, and the accumulated use. Counterpart of
 * {@link PowerCreatedAnalysisView}; the bar colours are the server's for "zjzz_map" and
 * "p83102_map" where it gives them.
 */
public class PowerUsedAnalysisView extends LinearLayout {

    private final TextView todayView;
    private final TextView selfView;
    private final TextView gridView;
    private final TextView totalView;
    private final View selfBar;
    private final View gridBar;

    public PowerUsedAnalysisView(Context context) {
        this(context, null);
    }

    public PowerUsedAnalysisView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 12 dp in pixels sets the padding and, halved, the bar height: at density 2 that is 24 px
        // of padding and a 12 px bar.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        TextView title = text(ResourceUtils.getStringByKey("I18N_COMMON_TODAY_USED_POWER"), 14);
        addView(title);
        todayView = text("--", 18);
        addView(todayView);
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        selfBar = new View(context);
        gridBar = new View(context);
        // Both parts start with width 0 and weight 1, which is an even split until bindData sets
        // the weights.
        bar.addView(selfBar, new LayoutParams(0, pad / 2, 1));
        bar.addView(gridBar, new LayoutParams(0, pad / 2, 1));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        selfView = text("--", 12);
        addView(selfView);
        gridView = text("--", 12);
        addView(gridView);
        totalView = text("--", 12);
        addView(totalView);
    }

    private TextView text(String value, int sp) {
        TextView view = new TextView(getContext());
        view.setText(value);
        view.setTextSize(sp);
        view.setGravity(Gravity.START);
        return view;
    }

    public void bindData(PowerUsedAnalysisBean bean) {
        // Each colour is looked up by its point key in the bean's colour map, with the local
        // resource colour passed as the fallback.
        int selfColor = ColorControl.ColorConstant.getColorByPoint("zjzz_map", bean.getColorMap(),
                ContextCompat.getColor(getContext(), ColorControl.ColorConstant.getCOLOR_SELF_ZJZZ()));
        int gridColor = ColorControl.ColorConstant.getColorByPoint("p83102_map", bean.getColorMap(),
                ContextCompat.getColor(getContext(), ColorControl.ColorConstant.getCOLOR_GRID_USE()));
        // A null rate becomes "0", and parseFloat falls back to 0 for text it cannot read. The
        // rate is printed as a float, so "45" appears as 45.0%.
        float selfRate = StringUtils.parseFloat(bean.getZjzzRate() == null ? "0" : bean.getZjzzRate(), 0f);
        float gridRate = StringUtils.parseFloat(bean.getGridRate() == null ? "0" : bean.getGridRate(), 0f);
        todayView.setText(bean.getTodayUsed() == null ? "--" : bean.getTodayUsed());
        selfView.setText(ResourceUtils.getStringByKey("I18N_COMMON_SELF_CONSUMPTION") + " "
                + (bean.getEnergyZjzz() == null ? "--" : bean.getEnergyZjzz()) + " (" + selfRate + "%)");
        selfView.setTextColor(selfColor);
        gridView.setText(ResourceUtils.getStringByKey("I18N_COMMON_FROM_GRID") + " "
                + (bean.getEnergyFromGrid() == null ? "--" : bean.getEnergyFromGrid()) + " (" + gridRate + "%)");
        gridView.setTextColor(gridColor);
        // Value and unit are joined without a space, and a null unit adds nothing.
        totalView.setText(ResourceUtils.getStringByKey("I18N_COMMON_TOTAL_USED_POWER") + " "
                + (bean.getTotalUsedPowerValue() == null ? "--" : bean.getTotalUsedPowerValue())
                + (bean.getTotalUsedPowerUnit() == null ? "" : bean.getTotalUsedPowerUnit()));
        selfBar.setBackgroundColor(selfColor);
        gridBar.setBackgroundColor(gridColor);
        ((LayoutParams) selfBar.getLayoutParams()).weight = selfRate;
        ((LayoutParams) gridBar.getLayoutParams()).weight = gridRate;
        // The rates act as weights of the bar's width, so rates of 20 and 60 still give a 1:3
        // split. A part whose rate is 0 is hidden, and when both rates are 0 no bar shows.
        selfBar.setVisibility(selfRate > 0 ? VISIBLE : GONE);
        gridBar.setVisibility(gridRate > 0 ? VISIBLE : GONE);
        // Weights changed on existing LayoutParams take effect only after a new layout pass, which
        // requestLayout asks for.
        requestLayout();
    }
}
