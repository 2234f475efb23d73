package com.priberel.blelib.bean;

/**
 * One tile of a string's data view: the optimizer's number in the string, its serial, its run state (code and text)
 * and the value of the chosen quantity.
 */
public class ViewListBean {

    private String index;
    private String snName;
    private String state;
    private String tip;
    private String content;

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getSnName() {
        return snName;
    }

    public void setSnName(String snName) {
        this.snName = snName;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
