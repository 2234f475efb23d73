package com.priberel.libhomeplus.bean;

/**
 * Posted on the event bus when a plant's configuration (installed power, battery capacity, grid
 * connection, ...) was saved: the pages showing that plant refresh it.
 */
public class PsConfigEvent {

    private final boolean change;
    private final String psId;

    public PsConfigEvent(boolean change, String psId) {
        this.change = change;
        this.psId = psId;
    }

    public boolean isChange() {
        return change;
    }

    public String getPsId() {
        return psId;
    }
}
