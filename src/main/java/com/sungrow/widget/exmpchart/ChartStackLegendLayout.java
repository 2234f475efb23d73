package com.sungrow.widget.exmpchart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/**
 * A legend for stacked bars: each set's item shows every stack (its colour and stack label); a tap
 * switches the whole set off or on.
 */
public class ChartStackLegendLayout extends ChartLegendLayout {

    public interface OnLegendSelectedListener extends ChartLegendLayout.OnLegendSelectedListener {
        @Override
        void onLegendSelected(List<ExDataSet> data4Show);
    }

    public ChartStackLegendLayout(Context context) {
        super(context);
    }

    public ChartStackLegendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChartStackLegendLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createItem(ExDataSet exDataSet) {
        if (!(exDataSet.getDataSet() instanceof IBarDataSet)) {
            return super.createItem(exDataSet);
        }
        IBarDataSet set = (IBarDataSet) exDataSet.getDataSet();
        String[] labels = set.getStackLabels();
        if (!set.isStacked() || labels == null) {
            return super.createItem(exDataSet);
        }
        LinearLayout item = new LinearLayout(getContext());
        item.setOrientation(LinearLayout.HORIZONTAL);
        item.setGravity(Gravity.CENTER_VERTICAL);
        int stacks = Math.min(labels.length, set.getColors().size());
        for (int i = 0; i < stacks; i++) {
            addEntry(item, set.getColor(i), labels[i]);
        }
        return item;
    }
}
