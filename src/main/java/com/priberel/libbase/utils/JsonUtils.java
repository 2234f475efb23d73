package com.priberel.libbase.utils;

import com.priberel.libbase.bean.TpzMap;

/**
 * JSON of the values the screens keep in the preferences: {@link GsonChangeUtils} under the names
 * its callers use.
 */
public class JsonUtils {
    public static String toJson(Object object) {
        return GsonChangeUtils.ChangeTojson(object);
    }

    public static TpzMap toTpzMap(String json) {
        return GsonChangeUtils.gsonToMap(json);
    }
}
