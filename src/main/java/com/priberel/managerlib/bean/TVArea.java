package com.priberel.managerlib.bean;

/**
 * An area a TV display can be bound to.
 */
public class TVArea {

    private String area_id;
    private String area_name;

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    /** The area list and the area row show the name. */
    @Override
    public String toString() {
        return area_name;
    }
}
