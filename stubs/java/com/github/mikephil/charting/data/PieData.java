// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), written from the app's calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PieData extends ChartData<IPieDataSet> {
    public PieData() {
        super();
    }

    public PieData(IPieDataSet dataSet) {
        super(dataSet);
    }

    /** Older API: slice labels and the set of (value, index) entries. */
    public PieData(List<String> xVals, IPieDataSet dataSet) {
        super(xVals, new ArrayList<>(Arrays.asList(dataSet)));
    }

    /** Older API: slice labels and the set of (value, index) entries. */
    public PieData(String[] xVals, IPieDataSet dataSet) {
        super(new ArrayList<>(Arrays.asList(xVals)), new ArrayList<>(Arrays.asList(dataSet)));
    }

    public void setDataSet(IPieDataSet dataSet) {
        mDataSets.clear();
        mDataSets.add(dataSet);
        notifyDataChanged();
    }

    public IPieDataSet getDataSet() {
        return mDataSets.isEmpty() ? null : mDataSets.get(0);
    }

    /** The value of a slice: y, or for the older API the value given first. */
    public float valueOf(Entry e) {
        return isLegacy() ? e.getVal() : e.getY();
    }

    /** The label of a slice. */
    public String labelOf(Entry e) {
        if (isLegacy()) {
            int i = e.getXIndex();
            return i >= 0 && i < mXVals.size() ? mXVals.get(i) : null;
        }
        return e instanceof PieEntry ? ((PieEntry) e).getLabel() : null;
    }

    public float getYValueSum() {
        float sum = 0;
        IPieDataSet set = getDataSet();
        if (set == null) {
            return 0;
        }
        for (int i = 0; i < set.getEntryCount(); i++) {
            sum += valueOf(set.getEntryForIndex(i));
        }
        return sum;
    }
}
