// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), written from the app's calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BarData extends BarLineScatterCandleBubbleData<IBarDataSet> {
    private float mBarWidth = 0.85f;

    public BarData() {
        super();
    }

    public BarData(IBarDataSet... dataSets) {
        super(dataSets);
    }

    /**
     * The data sets; code written for the older API passes its x labels here instead (a list of
     * strings), and adds the sets later.
     */
    @SuppressWarnings("unchecked")
    public BarData(List<?> dataSetsOrXVals) {
        super();
        if (dataSetsOrXVals != null && !dataSetsOrXVals.isEmpty() && dataSetsOrXVals.get(0) instanceof String) {
            mXVals = (List<String>) dataSetsOrXVals;
        } else if (dataSetsOrXVals != null) {
            mDataSets = (List<IBarDataSet>) dataSetsOrXVals;
        }
        notifyDataChanged();
    }

    /** Older API: x labels and the sets. */
    public BarData(List<String> xVals, List<IBarDataSet> dataSets) {
        super(xVals, dataSets);
    }

    /** Older API: x labels and one set. */
    public BarData(List<String> xVals, IBarDataSet dataSet) {
        super(xVals, new ArrayList<>(Arrays.asList(dataSet)));
    }

    /** Older API: x labels and the sets. */
    public BarData(String[] xVals, IBarDataSet dataSet) {
        super(new ArrayList<>(Arrays.asList(xVals)), new ArrayList<>(Arrays.asList(dataSet)));
    }

    public void setBarWidth(float width) {
        mBarWidth = width;
    }

    public float getBarWidth() {
        return mBarWidth;
    }

    /** Lays the bars of each x side by side, starting at fromX, one group per x. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        int setCount = mDataSets.size();
        if (setCount <= 1) {
            return;
        }
        IBarDataSet max = getMaxEntryCountSet();
        int maxEntryCount = max.getEntryCount();
        float groupSpaceWidthHalf = groupSpace / 2f;
        float barSpaceHalf = barSpace / 2f;
        float barWidthHalf = mBarWidth / 2f;
        float interval = getGroupWidth(groupSpace, barSpace);
        for (int i = 0; i < maxEntryCount; i++) {
            float start = fromX;
            fromX += groupSpaceWidthHalf;
            for (IBarDataSet set : mDataSets) {
                fromX += barSpaceHalf;
                fromX += barWidthHalf;
                if (i < set.getEntryCount()) {
                    BarEntry entry = set.getEntryForIndex(i);
                    if (entry != null) {
                        entry.setX(fromX);
                    }
                }
                fromX += barWidthHalf;
                fromX += barSpaceHalf;
            }
            fromX += groupSpaceWidthHalf;
            float end = fromX;
            float innerInterval = end - start;
            float diff = interval - innerInterval;
            if (diff > 0 || diff < 0) {
                fromX += diff;
            }
        }
        notifyDataChanged();
    }

    public float getGroupWidth(float groupSpace, float barSpace) {
        return mDataSets.size() * (mBarWidth + barSpace) + groupSpace;
    }
}
