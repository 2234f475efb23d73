package com.priberel.libhomeplus.util;

import java.util.Locale;

/** A duration in seconds as "HH:mm:ss" (3725 is "01:02:05"); hours go past 24 if they must. */
public class TimeFormatter {

    public static String format(int seconds) {
        int s = Math.max(seconds, 0);
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60);
    }
}
