package com.elmelin.logutils.utils;

import com.elmelin.logutils.LogConfigImpl;
import com.elmelin.logutils.Parser;

/**
 * Turns any object into log text: null, arrays and objects a registered parser knows get their
 * own form, everything else its toString.
 */
public class ObjectUtil {

    @SuppressWarnings("unchecked")
    public static String objectToString(Object object) {
        if (object == null) {
            return "Object[object is null]";
        }
        if (ArrayUtil.isArray(object)) {
            return ArrayUtil.parseArray(object);
        }
        for (Parser parser : LogConfigImpl.getInstance().getParseList()) {
            if (parser.parseClassType().isAssignableFrom(object.getClass())) {
                return parser.parseString(object);
            }
        }
        return object.toString();
    }
}
