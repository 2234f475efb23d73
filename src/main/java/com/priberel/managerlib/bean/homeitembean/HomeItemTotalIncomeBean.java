/*
 * Holds four portfolio income totals: all-time, day, month and year. Each is a value and unit
 * pair, so every total can carry its own unit.
 */
package com.priberel.managerlib.bean.homeitembean;

import com.priberel.managerlib.bean.ValuePo;

/**
 * Portfolio income totals (incomeStatistics): all-time, today, this month, this year.
 */
public class HomeItemTotalIncomeBean {

    /**
     * The all-time total is named income_total, without the period prefix the other three carry.
     */
    private ValuePo income_total;
    private ValuePo day_income_total;
    private ValuePo month_income_total;
    private ValuePo year_income_total;

    public ValuePo getIncome_total() {
        return income_total;
    }

    public void setIncome_total(ValuePo income_total) {
        this.income_total = income_total;
    }

    public ValuePo getDay_income_total() {
        return day_income_total;
    }

    public void setDay_income_total(ValuePo day_income_total) {
        this.day_income_total = day_income_total;
    }

    public ValuePo getMonth_income_total() {
        return month_income_total;
    }

    public void setMonth_income_total(ValuePo month_income_total) {
        this.month_income_total = month_income_total;
    }

    public ValuePo getYear_income_total() {
        return year_income_total;
    }

    public void setYear_income_total(ValuePo year_income_total) {
        this.year_income_total = year_income_total;
    }
}
