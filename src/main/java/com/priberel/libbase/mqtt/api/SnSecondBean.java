package com.priberel.libbase.mqtt.api;

/**
 * result_data of checkSnSecondLevel: whether the plant or logger has second-level data, whether the
 * user may switch it, and the switch (1 off, 2 manual, 3 auto).
 */
public class SnSecondBean {
    private String is_support_second_level;
    private String is_can_operate_second;
    private String second_level_switch;

    public String is_support_second_level() { return is_support_second_level; }
    public void setIs_support_second_level(String value) { this.is_support_second_level = value; }
    public String is_can_operate_second() { return is_can_operate_second; }
    public void setIs_can_operate_second(String value) { this.is_can_operate_second = value; }
    public String getSecond_level_switch() { return second_level_switch; }
    public void setSecond_level_switch(String value) { this.second_level_switch = value; }
}
