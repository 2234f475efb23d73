/*
 * Process-wide key/value holder: a lazily created singleton around a WeakHashMap, for passing
 * objects by key without serialising them. Because the map is weak, an entry can vanish once its
 * key is no longer strongly referenced elsewhere.
 */
package com.priberel.blelib.bean;

import java.util.Map;
import java.util.WeakHashMap;

public class IntentData {
        private static IntentData mInstance;
        private Map<String, Object> mHashMap = new WeakHashMap<>();

        private IntentData() {
        }

        public static IntentData getInstance() {
            if (mInstance == null) {
                mInstance = new IntentData();
            }
            return mInstance;
        }

        public boolean getBoolean(String key) {
            // A missing key gives false. A value of another type throws ClassCastException, and a
            // stored null throws on unboxing.
            return mHashMap.containsKey(key) ? (boolean) mHashMap.get(key) : false;
        }

        public Map<String, Object> getHashMap() {
            return mHashMap;
        }

        public String getString(String key) {
            // A missing key gives "", while a stored null comes back as null.
            return mHashMap.containsKey(key) ? (String) mHashMap.get(key) : "";
        }

        public Object getVal(String key) {
            return mHashMap.containsKey(key) ? mHashMap.get(key) : null;
        }


        public void put(String key, Object value) {
            mHashMap.put(key, value);
        }

        public void putBoolean(String key, boolean value) {
            mHashMap.put(key, value);
        }


        public void putString(String key, String value) {
            mHashMap.put(key, value);
        }


        public void remove(String key) {
            mHashMap.remove(key);
        }
    }
