package com.priberel.libbase.utils.equator;

/**
 * A field compared by an {@link Equator}: its name, type and the values of the two objects.
 */
public class FieldInfo {
    private final String fieldName;
    private final Class<?> fieldType;
    private final Object firstVal;
    private final Object secondVal;

    public FieldInfo(String fieldName, Class<?> fieldType, Object firstVal, Object secondVal) {
        this.fieldName = fieldName;
        this.fieldType = fieldType;
        this.firstVal = firstVal;
        this.secondVal = secondVal;
    }

    public String getFieldName() {
        return fieldName;
    }

    public Class<?> getFieldType() {
        return fieldType;
    }

    public Object getFirstVal() {
        return firstVal;
    }

    public Object getSecondVal() {
        return secondVal;
    }
}
