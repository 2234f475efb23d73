/*
 * Wraps one flag for whether to show the machine. The only constructor requires its initial value,
 * and setShowMachine changes it afterwards.
 */
package com.priberel.libhomeplus.bean;

public class MachineShowBean {
    private boolean isShowMachine;

    public MachineShowBean(boolean isShowMachine) {
        this.isShowMachine = isShowMachine;
    }

    public boolean isShowMachine() {
        return isShowMachine;
    }

    public void setShowMachine(boolean showMachine) {
        isShowMachine = showMachine;
    }
}
