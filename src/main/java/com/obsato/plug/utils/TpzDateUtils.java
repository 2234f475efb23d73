/*
 * Formats and parses dates with SimpleDateFormat in the default locale and reads parts of the
 * current time from Calendar.
 */
package com.obsato.plug.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 */
public class TpzDateUtils {

    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * A null date gives "".
     */
    public static String formatDate(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        // A new formatter is made per call, since one SimpleDateFormat shared across threads can
        // mix up results.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * 当前时间 yyyy-MM-dd HH:mm:ss
     */
    public static String getDate() {
        return getDate(DATE_TIME_FORMAT);
    }

    public static String getDate(String pattern) {
        return formatDate(new Date(), pattern);
    }

    public static String getTime() {
        // Gives the same date-and-time text as getDate().
        return getDate(DATE_TIME_FORMAT);
    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss; a text that does not parse gives the current time.
     */
    public static Date getDateByStr(String dateStr) {
        try {
            return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault()).parse(dateStr);
        } catch (ParseException | NullPointerException e) {
            return new Date();
        }
    }

    public static long getSysTimeInMillis() {
        return System.currentTimeMillis();
    }

    public static String getYear() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    /**
     * Two digits, 01 to 12.
     */
    public static String getMonth() {
        // Calendar months count from 0, so month 0 becomes "01"; Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%02d", Calendar.getInstance().get(Calendar.MONTH) + 1);
    }
}
