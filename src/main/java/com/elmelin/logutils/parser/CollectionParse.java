/*
 * Formats any Collection as multi-line log text: a header with the runtime class name and size,
 * then one "[index]:value" line per element in iteration order, each value rendered by
 * ObjectUtil.objectToString.
 */
package com.elmelin.logutils.parser;

import com.elmelin.logutils.Constant;
import com.elmelin.logutils.Parser;
import com.elmelin.logutils.utils.ObjectUtil;

import java.util.Collection;
import java.util.Iterator;

public class CollectionParse implements Parser<Collection> {

    @Override
    public Class<Collection> parseClassType() {
        return Collection.class;
    }

    @Override
    public String parseString(Collection col) {
        String clazzName = col.getClass().getName();
        String collectionSize = String.format("%s size = %d ["+Constant.BR,clazzName,col.size());
        String values = "";
        if (!col.isEmpty()) {
            Iterator<Object> it = col.iterator();
            for (int i = 0; it.hasNext(); i++) {
                Object value = it.next();
                // Every element but the last gets a trailing comma, since i < size() - 1; two
                // elements give "[0]:a," then "[1]:b", each followed by LINE_SEPARATOR.
                values = values + String.format("[%d]:%s%s", i, ObjectUtil.objectToString(value), (i < col.size() - 1) ? "," + LINE_SEPARATOR : LINE_SEPARATOR);
            }
        }
        return collectionSize + values + "]";
    }
}
