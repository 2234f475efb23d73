/*
 * Mutable generic key/value pair with getters and setters. toString prints both sides, writing
 * "null" for a missing one, and hashCode is derived mainly from the value.
 */
package com.elmelin.bean;

import java.text.MessageFormat;

public class KeyValue<K, V> {
    protected K Key;
    protected V Value;

    public KeyValue() {

    }

    public KeyValue(K key, V value) {
        Key = key;
        Value = value;
    }

    public K getKey() {
        return Key;
    }

    public void setKey(K key) {
        Key = key;
    }

    public V getValue() {
        return Value;
    }

    public void setValue(V value) {
        Value = value;
    }

    @Override
    public String toString() {
        String key = Key != null ? Key.toString() : "null";
        String value = Value != null ? Value.toString() : "null";
        // The quoted braces are printed literally by MessageFormat, so key "a" and value "b" give
        // {Key = a , Value = b}.
        return MessageFormat.format("'{'Key = {0} , Value = {1}'}'", key, value);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += 17;
        int keyHash = Key != null ? Key.hashCode() : 0;
        // the value's hash is used when present, otherwise the key's
        hash += Value != null ? Value.hashCode() : keyHash;
        return hash;
    }
}
