/*
 * Holds a status, time and title string for one run record; the constructor stores the arguments
 * unchanged.
 */
package com.priberel.librobot.bean;

public class RunRecordBean {
    public String status;
    public String time;
    public String title;

    public RunRecordBean(String colorStatus, String format, String name) {
        this.status = colorStatus;
        this.time = format;
        this.title = name;

    }
}
