/*
 * Formats a Map as multi-line log text: the runtime class name, then one "key -> value" line per
 * key in keySet order, with keys and values rendered by ObjectUtil.objectToString. Unlike the
 * collection format, the header carries no size.
 */
package com.elmelin.logutils.parser;

import com.elmelin.logutils.Parser;
import com.elmelin.logutils.utils.ObjectUtil;

import java.util.Iterator;
import java.util.Map;

public class MapParse implements Parser<Map> {

    @Override
    public Class<Map> parseClassType() {
        return Map.class;
    }

    @Override
    public String parseString(Map map) {
        String clazzName = map.getClass().getName();
        String mapSize = clazzName + " ["+LINE_SEPARATOR;
        String values = "";
        Iterator<Object> it = map.keySet().iterator();
        for (; it.hasNext(); ) {
            Object key = it.next();
            String line = "%s -> %s" + LINE_SEPARATOR;
            Object mkey = key;
            Object mValue = map.get(key);

            // Only values are quoted: a String v becomes "v" and a Character c becomes 'c'; keys
            // and null values reach objectToString unchanged.
            if (null != mValue) {
                if (mValue instanceof String) {
                    mValue = "\"" + mValue + "\"";
                }else if (mValue instanceof Character) {
                    mValue = "\'" + mValue + "\'";
                }
            }
            String currentValue = String.format(line, ObjectUtil.objectToString(mkey), ObjectUtil.objectToString(mValue));
            values = values + currentValue;
        }
        return mapSize + values + "]";
    }
}
