/*
 * Holds one KPI entry: its name is kept here, while image resource and title go up to BaseKpiBean,
 * which the one-argument constructor leaves unset through the parent's no-argument constructor.
 */
package com.priberel.libhomeplus.ui.station.details.micronet;

import androidx.annotation.Keep;

import com.priberel.libhomeplus.bean.BaseKpiBean;

@Keep
public class KpiBean extends BaseKpiBean {

    private String kpiName;

    public KpiBean(String kpiName) {
        this.kpiName = kpiName;
    }

    public String getKpiName() {
        return kpiName;
    }

    public void setKpiName(String kpiName) {
        this.kpiName = kpiName;
    }

    public KpiBean(String kpiName, String imgRes, String title) {
        super(imgRes, title);
        this.kpiName = kpiName;
    }
}
