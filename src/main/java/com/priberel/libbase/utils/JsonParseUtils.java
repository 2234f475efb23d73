package com.priberel.libbase.utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads a JSON array of objects (such as the stored button privileges) into maps, as
 * {@link GsonChangeUtils#gsonToListMap} does.
 */
public class JsonParseUtils {
    public static ArrayList<HashMap<String, String>> parseMapList(String json) {
        return GsonChangeUtils.gsonToListMap(json);
    }
}
