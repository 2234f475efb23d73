/*
 * Looks up the text paired with an id in two parallel "|"-separated lists and returns an empty
 * string when the lookup finds nothing.
 */
package com.priberel.operationlib.utils;

import com.priberel.libbase.bean.TpzMap;

import java.util.ArrayList;
import java.util.Collections;

public class ReadBackUtil {

    public static String id2string(String id, String key, String value) {
        ArrayList<String> keys = new ArrayList<>(), values = new ArrayList<>();
        // The value argument supplies the lookup keys and the key argument supplies the returned
        // values, so swapping them at a call site changes what id is matched against.
        String[] arrayKeys = value.split("[|]");
        String[] arrayValues = key.split("[|]");
        // Lists of unequal length are cut to the shorter one; for example, 3 keys and 2 values
        // keep 2 pairs. split also drops trailing empty pieces, so "a|b|" counts as 2.
        int sz = Math.min(arrayKeys.length, arrayValues.length);
        String[] correctKeys = new String[sz];
        String[] correctValues = new String[sz];
        System.arraycopy(arrayKeys, 0, correctKeys, 0, sz);
        System.arraycopy(arrayValues, 0, correctValues, 0, sz);
        Collections.addAll(keys, correctKeys);
        Collections.addAll(values, correctValues);

        TpzMap data = new TpzMap(keys, values);
        String resutlt = data.getValueByKey(id);
        if (resutlt == null) {
            resutlt = "";
        }
        return resutlt;
    }
}
