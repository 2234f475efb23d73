/*
 * Returns the box-drawing strings a framed log block is built from, picked by an int divider code,
 * and cuts long log text into pieces no wider than the line limit so each piece fits one output
 * line.
 */
package com.elmelin.logutils.utils;

import com.elmelin.logutils.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * Border lines and splitting of long messages.
 */
public class Utils {
    /**
     * These codes are plain ints, so printDividingLine takes any int and any value other than
     * these four falls through to the empty default.
     */
    public static final int DIVIDER_TOP = 1;
    public static final int DIVIDER_BOTTOM = 2;
    public static final int DIVIDER_CENTER = 4;
    public static final int DIVIDER_NORMAL = 3;

    /**
     * 1 top border, 2 bottom border, 3 line prefix, 4 separator; anything else is empty.
     */
    public static String printDividingLine(int dir) {
        switch (dir) {
            case DIVIDER_TOP:
                return "╔═══════════════════════════════════════════════════════════════════════════════════════════════════";
            case DIVIDER_BOTTOM:
                return "╚═══════════════════════════════════════════════════════════════════════════════════════════════════";
            case DIVIDER_NORMAL:
                return "║ ";
            case DIVIDER_CENTER:
                return "╟───────────────────────────────────────────────────────────────────────────────────────────────────";
            default:
                return "";
        }
    }

    /**
     * Splits text into pieces of at most {@link Constant#LINE_MAX} characters.
     */
    public static List<String> largeStringToList(String msg) {
        List<String> list = new ArrayList<>();
        int index = 0;
        // Each pass takes at most LINE_MAX characters from index, and end is clamped to the text
        // length so the last piece may be shorter. With a limit of 4, "abcdefghij" gives "abcd",
        // "efgh", "ij". An empty text gives an empty list, and a null text throws on length().
        while (index < msg.length()) {
            int end = Math.min(msg.length(), index + Constant.LINE_MAX);
            list.add(msg.substring(index, end));
            index = end;
        }
        return list;
    }
}
