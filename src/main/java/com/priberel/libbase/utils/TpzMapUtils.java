package com.priberel.libbase.utils;

import com.priberel.libbase.bean.TpzMap;

/**
 * Reads a key/value list stored as JSON in the preferences (see {@link GsonChangeUtils#gsonToMap}).
 */
public class TpzMapUtils {
    public static TpzMap parse(String json) {
        return GsonChangeUtils.gsonToMap(json);
    }
}
