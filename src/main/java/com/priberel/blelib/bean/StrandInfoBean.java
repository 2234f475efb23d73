/*
 * Plain mutable record for one strand: an id, a count, three integer status codes and a draw flag,
 * each read and written through a getter and setter with no validation. Any int is stored as
 * given, including codes other than the ones listed beside the fields.
 */
package com.priberel.blelib.bean;

public class StrandInfoBean {
    private int id;
    private int ZCCount;
    private int checkStatus = 0;//0未检测  1 检测成功   2 检测失败
    private int startStatus = 0;//0未开始  1 开关正常   2 开关异常
    private int viewStatus = 0;//0原色  1 蓝色  绘制颜色
    /**
     * Drawing flag kept apart from viewStatus, so a colour can be set while drawing is off.
     */
    private boolean isView=false;//是否绘制

    public int getViewStatus() {
        return viewStatus;
    }

    public void setViewStatus(int viewStatus) {
        this.viewStatus = viewStatus;
    }

    public boolean isView() {
        return isView;
    }

    public void setView(boolean view) {
        isView = view;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getZCCount() {
        return ZCCount;
    }

    public void setZCCount(int ZCCount) {
        this.ZCCount = ZCCount;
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
