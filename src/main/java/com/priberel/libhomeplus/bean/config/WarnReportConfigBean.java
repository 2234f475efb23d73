/*
 * Holds two text settings, a fault send type and a report type, with no validation; either one
 * stays null until set.
 */
package com.priberel.libhomeplus.bean.config;

public class WarnReportConfigBean {

    private String fault_send_type;
    private String report_type;

    public String getFault_send_type() {
        return fault_send_type;
    }

    public String getReport_type() {
        return report_type;
    }

    public void setFault_send_type(String fault_send_type) {
        this.fault_send_type = fault_send_type;
    }

    public void setReport_type(String report_type) {
        this.report_type = report_type;
    }
}
