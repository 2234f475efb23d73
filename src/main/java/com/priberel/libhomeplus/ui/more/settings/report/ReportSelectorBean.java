package com.priberel.libhomeplus.ui.more.settings.report;

/**
 * A report the user can choose for an address: its name, when it is sent and whether it is chosen.
 */
public class ReportSelectorBean extends BaseTextBean {
    private String subTitle;
    private int reportId;
    private boolean selector;

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getReportId() {
        return reportId;
    }

    public void setReportId(int reportId) {
        this.reportId = reportId;
    }

    public boolean isSelector() {
        return selector;
    }

    public void setSelector(boolean selector) {
        this.selector = selector;
    }
}
