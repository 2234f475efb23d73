/*
 * Holds four lists of values as strings, one per code in the field names, and a separate unit
 * string for each; nothing here converts, validates or links a list to its unit.
 */
package com.priberel.operationlib.bean.vo;

import java.util.List;

public class HourPointValueVo {

    /**
     * Each list is paired by name with the matching _unit field below; the setters store the list
     * reference, so later changes the caller makes to that list show through the getters.
     */
    private List<String> p24001List;
    private List<String> p24004List;
    private List<String> p83012List;
    private List<String> p83033List;
    /**
     * Units are plain strings kept apart from the values, so a caller that sets a list must set
     * its unit too, or the getter returns null.
     */
    private String p24001_unit;
    private String p24004_unit;
    private String p83012_unit;
    private String p83033_unit;

    public List<String> getP24001List() {
        return p24001List;
    }

    public void setP24001List(List<String> p24001List) {
        this.p24001List = p24001List;
    }

    public List<String> getP24004List() {
        return p24004List;
    }

    public void setP24004List(List<String> p24004List) {
        this.p24004List = p24004List;
    }

    public List<String> getP83012List() {
        return p83012List;
    }

    public void setP83012List(List<String> p83012List) {
        this.p83012List = p83012List;
    }

    public List<String> getP83033List() {
        return p83033List;
    }

    public void setP83033List(List<String> p83033List) {
        this.p83033List = p83033List;
    }

    public String getP24001_unit() {
        return p24001_unit;
    }

    public void setP24001_unit(String p24001_unit) {
        this.p24001_unit = p24001_unit;
    }

    public String getP24004_unit() {
        return p24004_unit;
    }

    public void setP24004_unit(String p24004_unit) {
        this.p24004_unit = p24004_unit;
    }

    public String getP83012_unit() {
        return p83012_unit;
    }

    public void setP83012_unit(String p83012_unit) {
        this.p83012_unit = p83012_unit;
    }

    public String getP83033_unit() {
        return p83033_unit;
    }

    public void setP83033_unit(String p83033_unit) {
        this.p83033_unit = p83033_unit;
    }
}
