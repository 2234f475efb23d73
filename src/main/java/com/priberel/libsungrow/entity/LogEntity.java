/*
 * Plain data holder of nine String fields with Chinese identifiers, each read and written only
 * through its own getter and setter, with no checks or conversion. Every field starts as null, so
 * an entity that was never filled returns null from each getter rather than an empty string.
 */
package com.priberel.libsungrow.entity;

/**
 * 日志实体类
 *
 */
public class LogEntity {
    /**
     * Each field and its accessors share the same Chinese identifier, so a rename must change the
     * field, its getter and its setter together.
     */
    private String 网络类型;
    private String 软件名称;
    private String 系统名称;
    private String 软件包名;
    private String 内部版本号;
    private String 外部版本号;
    private String 国际化标识;
    private String 设备型号;
    private String 设备分辨率;

    public String get网络类型() {
        return 网络类型;
    }

    public void set网络类型(String 网络类型) {
        this.网络类型 = 网络类型;
    }

    public String get软件名称() {
        return 软件名称;
    }

    public void set软件名称(String 软件名称) {
        this.软件名称 = 软件名称;
    }

    public String get系统名称() {
        return 系统名称;
    }

    public void set系统名称(String 系统名称) {
        this.系统名称 = 系统名称;
    }

    public String get软件包名() {
        return 软件包名;
    }

    public void set软件包名(String 软件包名) {
        this.软件包名 = 软件包名;
    }

    public String get内部版本号() {
        return 内部版本号;
    }

    public void set内部版本号(String 内部版本号) {
        this.内部版本号 = 内部版本号;
    }

    public String get外部版本号() {
        return 外部版本号;
    }

    public void set外部版本号(String 外部版本号) {
        this.外部版本号 = 外部版本号;
    }

    public String get国际化标识() {
        return 国际化标识;
    }

    public void set国际化标识(String 国际化标识) {
        this.国际化标识 = 国际化标识;
    }

    public String get设备型号() {
        return 设备型号;
    }

    public void set设备型号(String 设备型号) {
        this.设备型号 = 设备型号;
    }

    public String get设备分辨率() {
        return 设备分辨率;
    }

    public void set设备分辨率(String 设备分辨率) {
        this.设备分辨率 = 设备分辨率;
    }
}
