package com.priberel.libbase.utils.diff;

/**
 * A field that differs between an edited object and its earlier state: its name and its new value.
 */
public class FieldChange {
    private final String name;
    private final Object value;
    private final Object oldValue;

    public FieldChange(String name, Object value, Object oldValue) {
        this.name = name;
        this.value = value;
        this.oldValue = oldValue;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    public Object getOldValue() {
        return oldValue;
    }
}
