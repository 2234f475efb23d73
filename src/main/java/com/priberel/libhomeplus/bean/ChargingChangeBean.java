package com.priberel.libhomeplus.bean;

/**
 * EventBus event switching the station overview between its pages: change type "0" the station
 * page, "1" the charging pile page.
 */
public class ChargingChangeBean {

    private final String changeType;

    public ChargingChangeBean(String changeType) {
        this.changeType = changeType;
    }

    public String getChangeType() {
        return changeType;
    }
}
