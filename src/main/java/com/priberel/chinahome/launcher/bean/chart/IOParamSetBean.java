package com.priberel.chinahome.launcher.bean.chart;

/**
 * The value chosen for one I/O parameter point (`IODeviceParamAdapter`): the point, the option's
 * value to set and its name shown (written from that caller).
 */
public class IOParamSetBean {
    private String point_id;
    private String set_value;
    private String value_name;

    public String getPoint_id() {
        return point_id;
    }

    public void setPoint_id(String point_id) {
        this.point_id = point_id;
    }

    public String getSet_value() {
        return set_value;
    }

    public void setSet_value(String set_value) {
        this.set_value = set_value;
    }

    public String getValue_name() {
        return value_name;
    }

    public void setValue_name(String value_name) {
        this.value_name = value_name;
    }
}
