package com.priberel.libbase.utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A stored JSON array of string maps (the user's button privileges) as a list, under the name the operation
 * device page uses ({@link JsonParseUtils#parseMapList}).
 */
public class MapListUtils {

    public static ArrayList<HashMap<String, String>> toMapList(String json) {
        return JsonParseUtils.parseMapList(json);
    }
}
