package com.elmelin.common;

/**
 * What the WiFi login read from the device: its SN, its name and whether it still waits for its
 * first set-up (register "恢复初始三屏" = 0xAA).
 */
public class WifiAccountBean implements java.io.Serializable {
    private String sn;
    private String name;
    private boolean needInit;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isNeedInit() {
        return needInit;
    }

    public void setNeedInit(boolean needInit) {
        this.needInit = needInit;
    }
}
