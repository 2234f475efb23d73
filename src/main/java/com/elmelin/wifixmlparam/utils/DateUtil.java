package com.elmelin.wifixmlparam.utils;

import java.util.Calendar;

/**
 * Times of device log records.
 */
public class DateUtil {

    /**
     * The time in the leading bytes of a log record: year since 2000, then month, then day, as
     * many as the bytes hold ("yyyy" 1, "yyyy-MM" 2, "yyyy-MM-dd" 3); a missing month or day is 1.
     * The format is the one the record is shown in.
     */
    public static Calendar getTimeByBytesAndFormat(byte[] time, String format) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        int year = time.length > 0 ? 2000 + (time[0] & 0xFF) : 2000;
        int month = time.length > 1 ? (time[1] & 0xFF) : 1;
        int day = time.length > 2 ? (time[2] & 0xFF) : 1;
        calendar.set(year, month - 1, day);
        return calendar;
    }
}
