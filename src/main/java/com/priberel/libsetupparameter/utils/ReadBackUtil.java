/*
 * Looks up display text for a code by splitting values and titles on a literal "|" and pairing the
 * pieces by position, up to the shorter list. The value pieces become TpzMap keys and the title
 * pieces its values; num is looked up among the keys, and a null result becomes an empty string.
 */
package com.priberel.libsetupparameter.utils;

import com.priberel.libbase.bean.TpzMap;

import java.util.ArrayList;
import java.util.Collections;

public class ReadBackUtil {
    public static String id2string(String num, String titles, String values) {
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values1 = new ArrayList<>();
        String[] valuesStrings = values.split("[|]");
        String[] titleStrings = titles.split("[|]");
        int length = Math.min(valuesStrings.length, titleStrings.length);
        String[] keyStrings_ = new String[length];
        String[] valueStrings_ = new String[length];
        System.arraycopy(valuesStrings, 0, keyStrings_, 0, length);
        System.arraycopy(titleStrings, 0, valueStrings_, 0, length);
        Collections.addAll(keys, keyStrings_);
        Collections.addAll(values1, valueStrings_);
        TpzMap map = new TpzMap(keys, values1);
        String value = map.getValueByKey(num);
        if (value == null) {
            value = "";
        }
        return value;
    }
}
