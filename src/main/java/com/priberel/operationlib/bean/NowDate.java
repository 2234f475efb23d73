/*
 * Holds a chosen day, month and year as plain ints and renders them as one compact digit string.
 */
package com.priberel.operationlib.bean;

import java.text.DecimalFormat;

public class NowDate {
    private int choiceDay;
    private int choiceMonth;
    private int choiceYear;

    public int getChoiceDay() {
        return this.choiceDay;
    }

    public int getChoiceMonth() {
        return this.choiceMonth;
    }

    public int getChoiceYear() {
        return this.choiceYear;
    }

    public void setChoiceDay(int choiceDay) {
        this.choiceDay = choiceDay;
    }

    public void setChoiceMonth(int choiceMonth) {
        this.choiceMonth = choiceMonth;
    }

    public void setChoiceYear(int choiceYear) {
        this.choiceYear = choiceYear;
    }

    /**
     * Only month and day are padded to two digits, so an unset instance (all 0) prints "00000" and
     * month 3, day 12 end in "0312"; nothing checks ranges, so month 123 prints three digits.
     */
    public String toString() {
        DecimalFormat twoDigitFormat = new DecimalFormat("00");
        String monthText = twoDigitFormat.format(this.choiceMonth);
        String dayText = twoDigitFormat.format(this.choiceDay);
        return String.valueOf(this.choiceYear) + monthText + dayText;
    }
}
