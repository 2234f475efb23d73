package com.elmelin.storage.bean;

/**
 * The storage system's state word as read from its register.
 */
public class SystemStatus {
    private final int value;

    private SystemStatus(int value) {
        this.value = value;
    }

    public static SystemStatus parse(int value) {
        return new SystemStatus(value);
    }

    public int getValue() {
        return value;
    }
}
