/*
 * Holds one entry of a report list parsed with fastjson; the annotations map the cloud's
 * snake_case keys onto the camelCase fields.
 */
package com.priberel.libhomeplus.ui.more.settings.report;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A report the cloud can mail (getReportListByUserId): type 1 a statistical report, 0 a custom one;
 * time_dimension 1 daily ... 5 yearly.
 */
public class ReportBean {
    @JSONField(name = "report_id")
    private int reportId;
    @JSONField(name = "report_name")
    private String reportName;
    /**
     * Kept as the cloud's string, not parsed into a number, so the dimension values 1 to 5 stay
     * text here.
     */
    @JSONField(name = "time_dimension")
    private String timeDimension;
    /**
     * Without a JSONField annotation this field binds by its own name, "type".
     */
    private int type;

    public int getReportId() {
        return reportId;
    }

    public void setReportId(int reportId) {
        this.reportId = reportId;
    }

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public String getTimeDimension() {
        return timeDimension;
    }

    public void setTimeDimension(String timeDimension) {
        this.timeDimension = timeDimension;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
