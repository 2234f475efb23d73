/*
 * Holds the report center's starting data as fastjson parses it: the mailing addresses, the report
 * types switched on, and the per-report email settings as untyped maps. The int constants number
 * the report kinds from 1 to 5.
 */
package com.priberel.libhomeplus.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;
import java.util.Map;

/**
 * 类描述：报表中心 初始列表数据
 */

public class ReportListBean {
    /**
     * These constants are ints, while reportTypeList holds Strings, so comparing them takes a
     * conversion, e.g. String.valueOf(DAY_REPORT) gives "1".
     */
    public static final int DAY_REPORT =1;//日报
    public static final int WEEKEND_REPORT =2;//周报
    public static final int MONTH_REPORT =3;//月报
    public static final int YEAR_REPORT =4;//年报
    public static final int TOTAL_REPORT =5;//总报
    @JSONField(name = "email_list")
    private List<String> emailList; //邮箱列表
    @JSONField(name = "report_type_list")
    private List<String> reportTypeList;//打开状态的报表类型
    @JSONField(name = "send_report_email_config_list")
    private List<Map<String,Object>> sendReportEmailConfigList;//报表配置

    public List<String> getEmailList() {
        return emailList;
    }

    public List<String> getReportTypeList() {
        return reportTypeList;
    }

    public List<Map<String,Object>> getSendReportEmailConfigList() {
        return sendReportEmailConfigList;
    }

    public void setEmailList(List<String> emailList) {
        this.emailList = emailList;
    }

    public void setReportTypeList(List<String> reportTypeList) {
        this.reportTypeList = reportTypeList;
    }

    public void setSendReportEmailConfigList(List<Map<String, Object>> sendReportEmailConfigList) {
        this.sendReportEmailConfigList = sendReportEmailConfigList;
    }

}
