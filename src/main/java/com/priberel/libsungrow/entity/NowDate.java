/*
 * Holds a year, month and day as ints, each zero until set, and renders them as one compact digit
 * string without separators.
 */
package com.priberel.libsungrow.entity;

import java.text.DecimalFormat;

/**
 * 年月日格式
 *
 */
public class NowDate {

    private int choiceYear;
    private int choiceMonth;
    private int choiceDay;

    public int getChoiceYear() {
        return choiceYear;
    }

    public void setChoiceYear(int choiceYear) {
        this.choiceYear = choiceYear;
    }

    public int getChoiceMonth() {
        return choiceMonth;
    }

    public void setChoiceMonth(int choiceMonth) {
        this.choiceMonth = choiceMonth;
    }

    public int getChoiceDay() {
        return choiceDay;
    }

    public void setChoiceDay(int choiceDay) {
        this.choiceDay = choiceDay;
    }

    @Override
    public String toString() {
        // Pattern "00" pads month and day to at least two digits while the year is used as is;
        // year 123, month 4, day 9 yields "1230409", and an unset object yields "00000".
        DecimalFormat df = new DecimalFormat("00");
        String m = df.format(choiceMonth);
        String d = df.format(choiceDay);
        String y = String.valueOf(choiceYear);
        return y+m+d;
    }
}
