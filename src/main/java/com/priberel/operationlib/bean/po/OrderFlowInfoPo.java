/*
 * Holds one entry of an order's flow as strings for content, status, time and result, plus two
 * boolean flags. It has plain getters and setters and no other logic.
 */
package com.priberel.operationlib.bean.po;

public class OrderFlowInfoPo {
    private String orderContentInfo; //每一流程的输入内容
    private String orderStatus; //每一流程记录种当前的状态
    private String orderTimeInfo; //每一流程记录种当前的时间信息
    /**
     * result is a free string. Nothing here ties it to orderStatus or checks its value.
     */
    private String result;
    /**
     * ifNowFlow and ifDone are independent and both start false. This class does not stop both
     * from being true, and it does not keep only one entry marked current.
     */
    private boolean ifNowFlow;//是否当前状态
    private boolean ifDone;//是否结束


    public String getOrderContentInfo() {
        return orderContentInfo;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOrderTimeInfo() {
        return orderTimeInfo;
    }

    public String getResult() {
        return result;
    }

    public boolean isIfDone() {
        return ifDone;
    }

    public boolean isIfNowFlow() {
        return ifNowFlow;
    }

    public void setIfDone(boolean ifDone) {
        this.ifDone = ifDone;
    }

    public void setIfNowFlow(boolean ifNowFlow) {
        this.ifNowFlow = ifNowFlow;
    }

    public void setOrderContentInfo(String orderContentInfo) {
        this.orderContentInfo = orderContentInfo;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderTimeInfo(String orderTimeInfo) {
        this.orderTimeInfo = orderTimeInfo;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
