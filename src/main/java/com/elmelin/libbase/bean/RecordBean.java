package com.elmelin.libbase.bean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One record of a downloaded energy log: its time, its values and, for a power curve, the start
 * time, spacing and number of points; the chart rows get a date and charge/discharge texts.
 */
public class RecordBean {
    private Calendar time;
    private String format;
    private List<String> datas = new ArrayList<>();
    private List<String> types = new ArrayList<>();
    private int startTime;
    private int timeSpace;
    private int totalPoint;
    private String date;
    private String chargeData;
    private String dischargeData;

    public Calendar getTime() {
        return time;
    }

    public void setTime(Calendar time) {
        this.time = time;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public List<String> getDatas() {
        return datas;
    }

    public void setDatas(List<String> datas) {
        this.datas = datas;
    }

    public List<String> getTypes() {
        return types;
    }

    public void setTypes(List<String> types) {
        this.types = types;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getTimeSpace() {
        return timeSpace;
    }

    public void setTimeSpace(int timeSpace) {
        this.timeSpace = timeSpace;
    }

    public int getTotalPoint() {
        return totalPoint;
    }

    public void setTotalPoint(int totalPoint) {
        this.totalPoint = totalPoint;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getChargeData() {
        return chargeData;
    }

    public void setChargeData(String chargeData) {
        this.chargeData = chargeData;
    }

    public String getDischargeData() {
        return dischargeData;
    }

    public void setDischargeData(String dischargeData) {
        this.dischargeData = dischargeData;
    }

    /** The record's time as the picker lists it, in the record's date format. */
    public String getPickerViewText() {
        if (time == null) {
            return "";
        }
        return new java.text.SimpleDateFormat(format == null ? "yyyy-MM-dd" : format).format(time.getTime());
    }
}
