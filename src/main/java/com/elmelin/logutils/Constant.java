package com.elmelin.logutils;

import com.elmelin.logutils.parser.CollectionParse;
import com.elmelin.logutils.parser.MapParse;

/**
 * Constants shared by the printer and the parsers.
 */
public class Constant {
    /**
     * Line separator of the log text.
     */
    public static final String BR = System.getProperty("line.separator", "\n");

    /**
     * Width of a border line.
     */
    public static final int LINE_MAX = 3072;

    @SuppressWarnings("unchecked")
    public static final Class<? extends Parser>[] DEFAULT_PARSE_CLASS = new Class[]{
            CollectionParse.class, MapParse.class
    };
}
