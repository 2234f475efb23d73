/*
 * Holds one label strategy and passes each request to it unchanged, so the label rule is chosen by
 * the IXLabel given to the constructor.
 */
package com.priberel.libhomeplus.ui.station.details.chart.micronet;

import java.util.Date;
import java.util.List;

public class XLabelContext {
    private IXLabel xLabel;

    public XLabelContext(IXLabel xLabel) {
        this.xLabel = xLabel;
    }

    public List<String> createXLabels(int timeType, Date date) {
        return xLabel.getXLabels(timeType, date);
    }
}
