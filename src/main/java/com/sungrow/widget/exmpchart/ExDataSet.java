package com.sungrow.widget.exmpchart;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/**
 * A chart data set as the legend knows it: the set, whether it is drawn as a line or as bars, and
 * whether its legend item is switched off ("selected": the set is then hidden from the chart).
 */
public class ExDataSet {

    public enum ExDataSetType {
        LINE, BAR
    }

    private IDataSet<? extends Entry> dataSet;
    private ExDataSetType dataSetType = ExDataSetType.LINE;
    private boolean curSelected;

    public ExDataSet() {
    }

    public ExDataSet(IDataSet<? extends Entry> dataSet, ExDataSetType dataSetType) {
        this.dataSet = dataSet;
        this.dataSetType = dataSetType;
    }

    public IDataSet<? extends Entry> getDataSet() {
        return dataSet;
    }

    public void setDataSet(IDataSet<? extends Entry> dataSet) {
        this.dataSet = dataSet;
    }

    public ExDataSetType getDataSetType() {
        return dataSetType;
    }

    public void setDataSetType(ExDataSetType dataSetType) {
        this.dataSetType = dataSetType;
    }

    /** True when the legend item is switched off and the set is not drawn. */
    public boolean isCurSelected() {
        return curSelected;
    }

    public void setCurSelected(boolean curSelected) {
        this.curSelected = curSelected;
    }

    public String getLabel() {
        return dataSet == null ? null : dataSet.getLabel();
    }
}
