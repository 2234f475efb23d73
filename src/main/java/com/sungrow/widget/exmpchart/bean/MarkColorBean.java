package com.sungrow.widget.exmpchart.bean;

/** One row of a {@link com.sungrow.widget.exmpchart.MarkColorView}: a colour dot (none when 0) and a text. */
public class MarkColorBean {
    private int color;
    private String content;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
