/*
 * KeyValue fixed to String key and value; the two-argument constructor sets both fields directly.
 */
package com.elmelin.bean;

public class StringKeyValue extends KeyValue<String, String> {

    public StringKeyValue() {
        super();
    }

    public StringKeyValue(String key, String value) {
        Key = key;
        Value = value;
    }
}
