package com.priberel.libbase.utils;

import com.priberel.libbase.bean.TpzMap;

/**
 * Reads a key/value list kept as JSON in the preferences (the plants cached under "po_list").
 */
public class MapUtils {
    public static TpzMap parseMap(String json) {
        return TpzMapUtils.parse(json);
    }
}
