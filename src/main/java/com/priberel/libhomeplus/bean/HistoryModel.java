/*
 * Serializable model for history charts and station totals: lists of energy, power and income
 * values as strings, each with unit strings. Most unit fields have two getters. The plain getter
 * returns the raw field. The `Context` overload routes through `getString` and returns a localized
 * unit string from `ResourceUtils` when the field is empty. `getEnergy` and `getIncome` return
 * "--" in place of an empty value.
 */
package com.priberel.libhomeplus.bean;

import android.content.Context;
import android.text.TextUtils;

import com.priberel.libhomeplus.R;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.resource.ResourceUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 历史模型
 */
public class HistoryModel implements Serializable{
    /**
     * The list setters store the caller's list reference without copying it; each list is null
     * until set.
     */
    private List<String> actual_energy;//发电量
    /**
     * The chart unit fields start as "", so their `Context` getters return the resource default
     * until a non-empty unit is set.
     */
    private String actual_energy_unit = ""; //历史发电量单位
    private List<String>actual_power;//功率
    private String actual_power_unit = "";//历史功率的单位

    private String energy;                          //电站累计发电量
    private String energyunit;                      //电站累计发电量单位
    private String income;      //收益数值
    /**
     * This unit has only a raw getter and setter, with no resource fallback.
     */
    private String net_power_profit_original_unit;//原始收益单位
    /**
     * `income_unit` and `incomeunit` are separate fields. Both fall back to `I18N_COMMON_YUAN`,
     * but setting one never changes the other.
     */
    private String income_unit;                     //收益单位

    private List<String>incomes;
    /**
     * Only `setChartIncomeUnit` writes this field, even though that setter's parameter is named
     * `incomeUnit`.
     */
    private String chartIncomeUnit = ""; //历史收益单位

    public String getIncomeunit() {
        return incomeunit;
    }

    public void setIncomeunit(String incomeunit) {
        this.incomeunit = incomeunit;
    }

    private String incomeunit;
    private String net_power_profit; //收益数值

    public List<String> getIncomes() {
        return incomes;
    }
    public void setIncomes(List<String> incomes) {
        this.incomes = incomes;
    }

    private String net_power_quantity_total;//总发电量
    private List<String> year_list;


    // 值为空时返回默认值
    private String getString(String value, String defaultString) {
        // For example, `value` "MWh" comes back unchanged, while `value` "" comes back as whatever
        // `defaultString` the caller passed.
        if (StringUtils.isEmpty(value)){
            return defaultString;
        }else {
            return value;
        }
    }

    public List<String> getActual_energy() {
        return actual_energy;
    }

    public void setActual_energy(List<String> actual_energy) {
        this.actual_energy = actual_energy;
    }

    public String getActual_energy_unit() {
        return actual_energy_unit;
    }

    public String getActual_energy_unit(Context context) {
        // The default string is looked up on every call, because it is evaluated as an argument
        // before `getString` checks the field.
        return getString(actual_energy_unit, ResourceUtils.getString(R.string.I18N_COMMON_KW_H));
    }
    public void setActual_energy_unit(String actual_energy_unit) { this.actual_energy_unit = actual_energy_unit; }

    public List<String> getActual_power() {
        return actual_power;
    }

    public void setActual_power(List<String> actual_power) {
        this.actual_power = actual_power;
    }

    public String getActual_power_unit() {
        return actual_power_unit;
    }

    public String getActual_power_unit(Context context) {
        // Same fallback rule as the energy unit, but the default is the `I18N_COMMON_KW_UNIT`
        // resource.
        return getString(actual_power_unit, ResourceUtils.getString(R.string.I18N_COMMON_KW_UNIT));
    }


    public void setActual_power_unit(String actual_power_unit){
        this.actual_power_unit = actual_power_unit;
    }


    public String getEnergy() {
        // `TextUtils.isEmpty` is true for both null and "", so both show "--". A value such as "0"
        // is returned unchanged.
        if(TextUtils.isEmpty(energy)){
            return "--";
        }
        return energy;
    }

    public void setEnergy(String energy) {
        this.energy = energy;
    }

    /**
     * `energyunit` has no initial value, so it starts null and this getter uses the
     * `I18N_COMMON_KW_H` default until it is set.
     */
    public String getEnergyunit(Context context) { //电站累计发电量的单位
        return getString(energyunit, ResourceUtils.getString(R.string.I18N_COMMON_KW_H));
    }

    public String getEnergyunit() {
        return energyunit;
    }

    public void setEnergyunit(String energyunit) {
        this.energyunit = energyunit;
    }

    public String getIncome() {
        // Same rule as `getEnergy`: null or "" becomes "--".
        if(TextUtils.isEmpty(income)){
            return "--";
        }
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getIncome_unit() {
        return income_unit;
    }

    public String getIncome_unit(Context context) {
        // The default matches `getIncomeunit(Context)`, but this method reads the `income_unit`
        // field.
        return getString(income_unit, ResourceUtils.getString(R.string.I18N_COMMON_YUAN));
    }

    public void setIncome_unit(String income_unit) {
        this.income_unit = income_unit;
    }



    /**
     * Unlike `getEnergy`, this getter returns null or "" unchanged, with no "--" substitute.
     */
    public String getNet_power_quantity_total() {
        return net_power_quantity_total;
    }

    public void setNet_power_quantity_total(String net_power_quantity_total) {
        this.net_power_quantity_total = net_power_quantity_total;
    }

    public String getNet_power_profit() {
        return net_power_profit;
    }

    public void setNet_power_profit(String net_power_profit) {
        this.net_power_profit = net_power_profit;
    }

    public String getNet_power_profit_original_unit() {
        return net_power_profit_original_unit;
    }

    public void setNet_power_profit_original_unit(String net_power_profit_original_unit) {
        this.net_power_profit_original_unit = net_power_profit_original_unit;
    }

    public List<String> getYear_list() {
        return year_list;
    }

    public void setYear_list(List<String> year_list) {
        this.year_list = year_list;
    }




    public String getIncomeunit(Context context) {

        // Reads `incomeunit`, not `income_unit`, and falls back to `I18N_COMMON_YUAN` when it is
        // empty.
        return getString(incomeunit, ResourceUtils.getString(R.string.I18N_COMMON_YUAN));
    }

    public String getChartIncomeUnit() {
        return chartIncomeUnit;
    }
    /**
     * Writes only `chartIncomeUnit`; `incomeunit` is left untouched.
     */
    public void setChartIncomeUnit(String incomeUnit){
        this.chartIncomeUnit = incomeUnit;
    }
}
