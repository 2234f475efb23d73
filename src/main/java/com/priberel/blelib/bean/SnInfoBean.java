package com.priberel.blelib.bean;

import java.util.ArrayList;

/**
 * One optimizer of a string in the box's SN list: its serial and the results of the last communication check and
 * optimizer start (0 not known, 1 failed, 2 passed).
 */
public class SnInfoBean {

    /** The box's SN list, one list per string, shared by the detail page with its edit and view pages. */
    public static ArrayList<ArrayList<SnInfoBean>> instanceList;

    private String sn;
    private int checkStatus;
    private int startStatus;

    public SnInfoBean(String sn) {
        this.sn = sn;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public int getStartStatus() {
        return startStatus;
    }

    public void setStartStatus(int startStatus) {
        this.startStatus = startStatus;
    }
}
