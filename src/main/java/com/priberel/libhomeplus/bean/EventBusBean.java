package com.priberel.libhomeplus.bean;

import java.util.List;

/**
 * EventBus event by which a charging-mode editor hands its values back to the charger page: the
 * editor's type ("charging_mode_of_custom_type", "charging_mode_of_preset_type") and its values
 * in the order that type has.
 */
public class EventBusBean {

    private final String type;
    private final List<String> params;

    public EventBusBean(String type, List<String> params) {
        this.type = type;
        this.params = params;
    }

    public String getType() {
        return type;
    }

    public List<String> getParams() {
        return params;
    }
}
