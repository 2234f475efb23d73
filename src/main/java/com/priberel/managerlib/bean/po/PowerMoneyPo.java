/*
 * Carries one station's power quantities and profits as strings, plus an int station id, filled
 * and read through plain setters and getters. The quantity fields form a grid of four prefixes
 * (cusp, flat, peak, valley) by three kinds (net, plain, use), with one total per kind, and the
 * profits sit in separate fields. No method here computes, parses or cross-checks any value, so
 * callers read back exactly the text that was supplied, including null.
 */
package com.priberel.managerlib.bean.po;

import com.priberel.libbase.bean.Entity;

public class PowerMoneyPo extends Entity{
    /**
     * Each prefix group repeats the same three suffixes as the flat, peak and valley groups below,
     * so a new period needs all three fields with their getters and setters to keep the grid
     * complete.
     */
    private String cusp_net_power_quantity;
    private String cusp_power_quantity;
    private String cusp_use_power_quantity;
    private String flat_net_power_quantity;
    private String flat_power_quantity;
    private String flat_use_power_quantity;
    private String net_power_profit;
    /**
     * net_power_quantity_total is not computed from the four net quantities. For example, setting
     * those to "1", "2", "3" and "4" leaves this field null unless "10" is also set here, so any
     * sum relation must be ensured by the producer.
     */
    private String net_power_quantity_total;
    private String peak_net_power_quantity;
    private String peak_power_quantity;
    private String peak_use_power_quantity;
    /**
     * power_quantity_total and use_power_quantity_total likewise hold whatever was set,
     * independent of the per-period fields.
     */
    private String power_quantity_total;
    /**
     * ps_id is an int, so an object whose id was never set reports 0 rather than null, and an id
     * of 0 looks the same as a missing one.
     */
    private int ps_id;
    private String ps_name;
    /**
     * subsidy_profit, total_profit, net_power_profit and use_power_by_discount_profit sit side by
     * side with no arithmetic between them, so total_profit need not equal any combination of the
     * others.
     */
    private String subsidy_profit;
    private String total_profit;
    /**
     * total_profit_original_unit is kept beside total_profit, and nothing here converts one into
     * the other.
     */
    private String total_profit_original_unit;
    private String use_power_by_discount_profit;
    private String use_power_quantity_total;
    private String valley_net_power_quantity;
    private String valley_power_quantity;
    private String valley_use_power_quantity;


    public String getCusp_net_power_quantity() {
        return cusp_net_power_quantity;
    }

    public String getCusp_power_quantity() {
        return cusp_power_quantity;
    }

    public String getCusp_use_power_quantity() {
        return cusp_use_power_quantity;
    }

    public String getFlat_net_power_quantity() {
        return flat_net_power_quantity;
    }

    public String getFlat_power_quantity() {
        return flat_power_quantity;
    }

    public String getFlat_use_power_quantity() {
        return flat_use_power_quantity;
    }

    public String getNet_power_profit() {
        return net_power_profit;
    }

    public String getNet_power_quantity_total() {
        return net_power_quantity_total;
    }

    public String getPeak_net_power_quantity() {
        return peak_net_power_quantity;
    }

    public String getPeak_power_quantity() {
        return peak_power_quantity;
    }

    public String getPeak_use_power_quantity() {
        return peak_use_power_quantity;
    }

    public String getPower_quantity_total() {
        return power_quantity_total;
    }

    /**
     * Returns the primitive id, which is never null.
     */
    public int getPs_id() {
        return ps_id;
    }

    public String getPs_name() {
        return ps_name;
    }

    public String getSubsidy_profit() {
        return subsidy_profit;
    }

    public String getTotal_profit() {
        return total_profit;
    }

    public String getTotal_profit_original_unit() {
        return total_profit_original_unit;
    }

    public String getUse_power_by_discount_profit() {
        return use_power_by_discount_profit;
    }

    public String getUse_power_quantity_total() {
        return use_power_quantity_total;
    }

    public String getValley_net_power_quantity() {
        return valley_net_power_quantity;
    }

    public String getValley_power_quantity() {
        return valley_power_quantity;
    }

    public String getValley_use_power_quantity() {
        return valley_use_power_quantity;
    }

    /**
     * Setters store their argument as given, with no trimming or number checks, so "abc" or null
     * is accepted and returned unchanged by the matching getter.
     */
    public void setCusp_net_power_quantity(String cusp_net_power_quantity) {
        this.cusp_net_power_quantity = cusp_net_power_quantity;
    }

    public void setCusp_power_quantity(String cusp_power_quantity) {
        this.cusp_power_quantity = cusp_power_quantity;
    }

    public void setCusp_use_power_quantity(String cusp_use_power_quantity) {
        this.cusp_use_power_quantity = cusp_use_power_quantity;
    }

    public void setFlat_net_power_quantity(String flat_net_power_quantity) {
        this.flat_net_power_quantity = flat_net_power_quantity;
    }

    public void setFlat_power_quantity(String flat_power_quantity) {
        this.flat_power_quantity = flat_power_quantity;
    }

    public void setFlat_use_power_quantity(String flat_use_power_quantity) {
        this.flat_use_power_quantity = flat_use_power_quantity;
    }

    public void setNet_power_profit(String net_power_profit) {
        this.net_power_profit = net_power_profit;
    }

    public void setNet_power_quantity_total(String net_power_quantity_total) {
        this.net_power_quantity_total = net_power_quantity_total;
    }

    public void setPeak_net_power_quantity(String peak_net_power_quantity) {
        this.peak_net_power_quantity = peak_net_power_quantity;
    }

    public void setPeak_power_quantity(String peak_power_quantity) {
        this.peak_power_quantity = peak_power_quantity;
    }

    public void setPeak_use_power_quantity(String peak_use_power_quantity) {
        this.peak_use_power_quantity = peak_use_power_quantity;
    }

    public void setPower_quantity_total(String power_quantity_total) {
        this.power_quantity_total = power_quantity_total;
    }

    public void setPs_id(int ps_id) {
        this.ps_id = ps_id;
    }

    public void setPs_name(String ps_name) {
        this.ps_name = ps_name;
    }

    public void setSubsidy_profit(String subsidy_profit) {
        this.subsidy_profit = subsidy_profit;
    }

    public void setTotal_profit(String total_profit) {
        this.total_profit = total_profit;
    }

    public void setTotal_profit_original_unit(String total_profit_original_unit) {
        this.total_profit_original_unit = total_profit_original_unit;
    }

    public void setUse_power_by_discount_profit(String use_power_by_discount_profit) {
        this.use_power_by_discount_profit = use_power_by_discount_profit;
    }

    public void setUse_power_quantity_total(String use_power_quantity_total) {
        this.use_power_quantity_total = use_power_quantity_total;
    }

    public void setValley_net_power_quantity(String valley_net_power_quantity) {
        this.valley_net_power_quantity = valley_net_power_quantity;
    }

    public void setValley_power_quantity(String valley_power_quantity) {
        this.valley_power_quantity = valley_power_quantity;
    }

    public void setValley_use_power_quantity(String valley_use_power_quantity) {
        this.valley_use_power_quantity = valley_use_power_quantity;
    }
}
