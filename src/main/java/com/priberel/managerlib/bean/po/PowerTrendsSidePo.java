/*
 * Holds an area name and two yesterday figures as strings, read and written unchanged through its
 * accessors; no parsing or range checks happen here.
 */
package com.priberel.managerlib.bean.po;

import com.priberel.libbase.bean.Entity;

public class PowerTrendsSidePo  extends Entity {

    private String area_name;
    /**
     * Both yestoday fields use the same spelling as their accessor names, so renaming one means
     * changing its getter, its setter and every caller together.
     */
    private String yestoday_energy;
    private String yestoday_radiation;

    public String getArea_name() {
        return area_name;
    }

    public String getYestoday_energy() {
        return yestoday_energy;
    }

    public String getYestoday_radiation() {
        return yestoday_radiation;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public void setYestoday_energy(String yestoday_energy) {
        this.yestoday_energy = yestoday_energy;
    }

    public void setYestoday_radiation(String yestoday_radiation) {
        this.yestoday_radiation = yestoday_radiation;
    }
}
