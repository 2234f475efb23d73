/*
 * Holds one step record of an order as strings for the step, its user, status, time, opinion and
 * result, plus the next step's user and affair. It also carries the same ifNowFlow and ifDone flag
 * pair as OrderFlowInfoPo. Every value, including ids and times, is kept as a string, so no
 * parsing or format check happens in this class.
 */
package com.priberel.operationlib.bean.po;

public class OrderStepPo {
    /**
     * next_step_user and next_step_user_name are stored separately and never checked against each
     * other. The same holds for step_user and step_user_name below.
     */
    private String next_step_affair;
    private String next_step_user;
    private String next_step_user_name;
    private String opinion;
    /**
     * order_id and step_id are strings, so comparisons must use equals. An id such as "007" also
     * stays distinct from "7".
     */
    private String order_id;

    private String result;
    private String step_id;
    private String step_status;
    /**
     * step_time is kept exactly as given, without parsing, so its format and time zone depend on
     * whatever set it.
     */
    private String step_time;
    private String step_user;

    private String step_user_name;
    /**
     * Both flags start false and are independent. Nothing here clears ifNowFlow when ifDone is
     * set, or the reverse.
     */
    private boolean ifNowFlow;//是否当前状态
    private boolean ifDone;//是否结束


    public String getNext_step_affair() {
        return next_step_affair;
    }

    public String getNext_step_user() {
        return next_step_user;
    }

    public String getNext_step_user_name() {
        return next_step_user_name;
    }

    public String getOpinion() {
        return opinion;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getResult() {
        return result;
    }

    public String getStep_id() {
        return step_id;
    }

    public String getStep_status() {
        return step_status;
    }

    public String getStep_time() {
        return step_time;
    }

    public String getStep_user() {
        return step_user;
    }

    public String getStep_user_name() {
        return step_user_name;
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

    public void setNext_step_affair(String next_step_affair) {
        this.next_step_affair = next_step_affair;
    }

    public void setNext_step_user(String next_step_user) {
        this.next_step_user = next_step_user;
    }

    public void setNext_step_user_name(String next_step_user_name) {
        this.next_step_user_name = next_step_user_name;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setStep_id(String step_id) {
        this.step_id = step_id;
    }

    public void setStep_status(String step_status) {
        this.step_status = step_status;
    }

    public void setStep_time(String step_time) {
        this.step_time = step_time;
    }

    public void setStep_user(String step_user) {
        this.step_user = step_user;
    }

    public void setStep_user_name(String step_user_name) {
        this.step_user_name = step_user_name;
    }
}
