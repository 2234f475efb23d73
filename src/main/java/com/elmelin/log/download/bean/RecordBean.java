package com.elmelin.log.download.bean;

import java.util.Calendar;
import java.util.List;

/**
 * One record of a device log file: its time (with the format it is shown in), its values and,
 * for 9-byte records, the type byte after each value; records of the newer layout also carry the
 * start time, the spacing of their points and their point count.
 */
public class RecordBean {
    private String format;
    private Calendar time;
    private List<String> datas;
    private List<String> types;
    private int startTime;
    private int timeSpace;
    private int totalPoint;

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public Calendar getTime() {
        return time;
    }

    public void setTime(Calendar time) {
        this.time = time;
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
}
