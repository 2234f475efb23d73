package com.priberel.libbase.utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A stored JSON array of string maps (the user's button privileges) as a list, under the name the private-cloud
 * device page uses ({@link JsonParseUtils#parseMapList}).
 */
public class ListUtils {

    public static ArrayList<HashMap<String, String>> parseList(String json) {
        return JsonParseUtils.parseMapList(json);
    }
}
