package com.priberel.libhomeplus.ui.station.details.chart.micronet;

import java.util.Date;
import java.util.List;

/**
 * 描述：返回用于填充X轴的数据
 */
public interface IXLabel {
    /**
     * 得到用于填充X轴的标签
     */
    List<String> getXLabels(int size, Date date);
}
