/*
 * Stores a chosen year, month and day as ints and joins them into one digit string in toString.
 */
package com.priberel.managerlib.bean;

import java.text.DecimalFormat;

public class NowDate {
    private int choiceYear;
    private int choiceMonth;
    private int choiceDay;

    public int getChoiceDay() {
        return choiceDay;
    }

    public int getChoiceMonth() {
        return choiceMonth;
    }

    public int getChoiceYear() {
        return choiceYear;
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
     * Month and day are padded to two digits and the year is not, and the + here joins strings
     * rather than adding numbers; with every field at its default 0 the result is "00000", and no
     * range is checked.
     */
    @Override
    public String toString() {
        DecimalFormat df = new DecimalFormat("00");
        String monthFormat = df.format(choiceMonth);
        String dayFormat = df.format(choiceDay);
        return choiceYear + monthFormat + dayFormat;
    }
}
