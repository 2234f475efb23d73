package com.priberel.libhomeplus.ui.more.settings.report;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/** The reports a user can have mailed (result of getReportListByUserId). */
public class ReportList {
    @JSONField(name = "report_list")
    private List<ReportBean> reportList;

    public List<ReportBean> getReportList() {
        return reportList;
    }

    public void setReportList(List<ReportBean> reportList) {
        this.reportList = reportList;
    }
}
