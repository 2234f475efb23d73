package com.obsato.plug.bean;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Ordered key/value table kept as two parallel lists, so that Gson writes and reads it as
 * {"keyList":[...],"valueList":[...]}. Keys are unique: putting an existing key replaces its value.
 */
public class TpzMap {

    private ArrayList<String> keyList = new ArrayList<>();
    private ArrayList<String> valueList = new ArrayList<>();

    public TpzMap() {
    }

    public TpzMap(List<String> keys, List<String> values) {
        if (keys != null) {
            keyList.addAll(keys);
        }
        if (values != null) {
            valueList.addAll(values);
        }
    }

    public void put(String key, String value) {
        int index = keyList.indexOf(key);
        if (index >= 0) {
            valueList.set(index, value);
        } else {
            keyList.add(key);
            valueList.add(value);
        }
    }

    /** Puts every pair of the map, in its order. */
    public void put(Map<String, String> pairs) {
        for (Map.Entry<String, String> pair : pairs.entrySet()) {
            put(pair.getKey(), pair.getValue());
        }
    }

    public void clear() {
        keyList.clear();
        valueList.clear();
    }

    /** The pairs as a map in key order. */
    public LinkedHashMap<String, String> getMapList() {
        LinkedHashMap<String, String> pairs = new LinkedHashMap<>();
        for (int i = 0; i < keyList.size(); i++) {
            pairs.put(keyList.get(i), i < valueList.size() ? valueList.get(i) : "");
        }
        return pairs;
    }

    public static boolean isNotEmpty(TpzMap map) {
        return map != null && map.getSize() > 0;
    }

    /**
     * An unknown key, or a key whose value is missing, gives "".
     */
    public String getValueByKey(String key) {
        int index = keyList.indexOf(key);
        if (index < 0 || index >= valueList.size()) {
            return "";
        }
        return valueList.get(index);
    }

    /**
     * An unknown value gives "".
     */
    public String getKeyByValue(String value) {
        int index = valueList.indexOf(value);
        if (index < 0 || index >= keyList.size()) {
            return "";
        }
        return keyList.get(index);
    }

    public Map.Entry<String, String> get(int index) {
        return new AbstractMap.SimpleEntry<>(keyList.get(index), index < valueList.size() ? valueList.get(index) : "");
    }

    public ArrayList<String> getKeyList() {
        return keyList;
    }

    public ArrayList<String> getValueList() {
        return valueList;
    }

    /**
     * Replaces the values (labels) in key order, keeping the keys; used to load localised labels
     * from a string array.
     */
    public void updateValueList(List<String> values) {
        valueList = new ArrayList<>();
        if (values != null) {
            valueList.addAll(values);
        }
    }

    public int getSize() {
        return keyList.size();
    }
}
