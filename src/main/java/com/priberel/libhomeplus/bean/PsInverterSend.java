/*
 * Holds one flag, hasSend, set by the constructor and readable as a public field.
 */
package com.priberel.libhomeplus.bean;

public class PsInverterSend {
    public boolean hasSend = false;

    public PsInverterSend(boolean hasSend) {
        this.hasSend = hasSend;
    }
}
