package com.priberel.libbase.bean;

/**
 * A fault of the plant psId was closed, so the lists showing its faults refresh it.
 */
public class CloseFaultEvent {
    public String psId;

    public CloseFaultEvent(String psId) {
        this.psId = psId;
    }
}
