package com.priberel.libbase.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An ordered list of key/value pairs (codes and their labels) that spinners and filters show.
 */
public class TpzMap implements Serializable {
    private final List<String> keyList = new ArrayList<>();
    private final List<String> valueList = new ArrayList<>();

    public TpzMap() {
    }

    public TpzMap(List<String> keys, List<String> values) {
        keyList.addAll(keys);
        valueList.addAll(values);
    }

    /** Adds a pair, or replaces the value of a key already present. */
    public void put(String key, String value) {
        int index = keyList.indexOf(key);
        if (index >= 0) {
            valueList.set(index, value);
        } else {
            keyList.add(key);
            valueList.add(value);
        }
    }

    /** Adds all pairs of another map. */
    public void put(TpzMap map) {
        if (map == null) {
            return;
        }
        for (int i = 0; i < map.getSize(); i++) {
            put(map.keyList.get(i), map.valueList.get(i));
        }
    }

    /** Adds all pairs of a map, in its order. */
    public void put(Map<String, String> pairs) {
        for (Map.Entry<String, String> pair : pairs.entrySet()) {
            put(pair.getKey(), pair.getValue());
        }
    }

    /** The pairs as a map in key order. */
    public LinkedHashMap<String, String> getMapList() {
        LinkedHashMap<String, String> pairs = new LinkedHashMap<>();
        for (int i = 0; i < keyList.size(); i++) {
            pairs.put(keyList.get(i), valueList.get(i));
        }
        return pairs;
    }

    public static boolean isNotEmpty(TpzMap map) {
        return map != null && map.getSize() > 0;
    }

    public String getValueByKey(String key) {
        int index = keyList.indexOf(key);
        return index < 0 ? null : valueList.get(index);
    }

    public String getKeyByValue(String value) {
        int index = valueList.indexOf(value);
        return index < 0 ? null : keyList.get(index);
    }

    /** The value at position index. */
    public String get(int index) {
        return valueList.get(index);
    }

    /** Replaces the labels, keeping the keys (e.g. after a language change). */
    public void updateValueList(List<String> values) {
        valueList.clear();
        valueList.addAll(values);
    }

    public List<String> getKeyList() {
        return keyList;
    }

    public List<String> getValueList() {
        return valueList;
    }

    public int getSize() {
        return keyList.size();
    }

    public void clear() {
        keyList.clear();
        valueList.clear();
    }
}
