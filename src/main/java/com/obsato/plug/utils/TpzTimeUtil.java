/*
 * Formats, parses and shifts dates, and converts wall-clock times between zones given as GMT
 * offsets or zone ids. The static format and parse methods build a new SimpleDateFormat in the
 * default locale on each call. The instance methods, reached through newInstance, do Calendar
 * arithmetic in the default zone and return new Date objects, leaving the argument as it was.
 * formatTimeZone relies on offsetMillis to turn each zone text into milliseconds.
 */
package com.obsato.plug.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 时间工具类
 */
public class TpzTimeUtil {

    public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Accepts an optional GMT or UTC prefix, a sign, one or two hour digits and optional minutes
     * after ":" or "."; "GMT+05:30" gives the groups "+", "05" and "30".
     */
    private static final Pattern GMT_OFFSET = Pattern.compile("^(?:GMT|UTC)?\\s*([+-])\\s*(\\d{1,2})(?:[:.](\\d{1,2}))?$");

    public static TpzTimeUtil newInstance() {
        return new TpzTimeUtil();
    }

    /**
     * A null date gives "".
     */
    public static String String(Date date, String format) {
        if (date == null) {
            return "";
        }
        // A new formatter per call keeps callers on different threads apart, since
        // SimpleDateFormat instances are not thread-safe.
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss; null when the text does not parse.
     */
    public static Date parse(String str) {
        return parse(str, DEFAULT_FORMAT);
    }

    public static Date parse(String str, String format) {
        if (str == null) {
            return null;
        }
        try {
            // A ParseException gives null, but text that begins with a valid date still parses
            // when it has trailing characters, because DateFormat.parse(String) reads from the
            // start and need not use the whole text.
            return new SimpleDateFormat(format, Locale.getDefault()).parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    public String convertDateToString(Date date, String format) {
        return String(date, format);
    }

    public Date getCurrentDate() {
        return new Date();
    }

    /**
     * Calendar.add carries into larger fields: adding 1 day to Jan 31 gives Feb 1, and adding 1
     * month to Jan 31 gives the last day of February.
     */
    private Date add(Date date, int field, int amount) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(field, amount);
        return c.getTime();
    }

    /**
     * The Calendar is lenient by default, so an out-of-range value rolls over; hour 25 becomes
     * 01:00 of the next day.
     */
    private Date set(Date date, int field, int value) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(field, value);
        return c.getTime();
    }

    public Date addDay(Date date, int days) {
        return add(date, Calendar.DAY_OF_MONTH, days);
    }

    public Date addMonth(Date date, int months) {
        return add(date, Calendar.MONTH, months);
    }

    public Date addYear(Date date, int years) {
        return add(date, Calendar.YEAR, years);
    }

    public Date setHourOfDay(Date date, int hour) {
        return set(date, Calendar.HOUR_OF_DAY, hour);
    }

    public Date setMinute(Date date, int minute) {
        return set(date, Calendar.MINUTE, minute);
    }

    public Date setSecond(Date date, int second) {
        return set(date, Calendar.SECOND, second);
    }

    public int getMinute(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.MINUTE);
    }

    public boolean isBefore(Date date, Date other) {
        return date.before(other);
    }

    public boolean isAfter(Date date, Date other) {
        return date.after(other);
    }

    /**
     * Whole calendar days from the first date to the second (positive when the second is later),
     * counting midnights, not 24-hour spans.
     */
    public int getCalendarDaysAfter(Date from, Date to) {
        Calendar a = Calendar.getInstance();
        a.setTime(from);
        Calendar b = Calendar.getInstance();
        b.setTime(to);
        // Adding the zone and DST offsets turns each instant into local wall-clock millis, and
        // dividing by a day's millis gives a local day number. For example, 23:00 and 01:00 on the
        // next day are two hours apart and give 1.
        long dayA = (a.getTimeInMillis() + a.get(Calendar.ZONE_OFFSET) + a.get(Calendar.DST_OFFSET)) / 86400000L;
        long dayB = (b.getTimeInMillis() + b.get(Calendar.ZONE_OFFSET) + b.get(Calendar.DST_OFFSET)) / 86400000L;
        return (int) (dayB - dayA);
    }

    /**
     * Reads the wall-clock time of date as a time in fromZone (one hour later when fromDST) and
     * formats the same instant as a wall-clock time in toZone (one hour later when toDST). Zones are
     * written "GMT+8", "GMT-3", "GMT+5.5", "GMT+05:30" or as a time-zone id.
     */
    public String formatTimeZone(Date date, String fromZone, boolean fromDST, String toZone, boolean toDST, String format) {
        if (date == null) {
            return "";
        }
        // The device's local wall time is read as a time in fromZone. Subtracting fromZone's
        // offset, and one hour for DST, gives UTC; adding toZone's offset gives the target wall
        // time. For example, 12:00 read as GMT+8 is 04:00 UTC, and toZone "GMT-3" prints 01:00.
        long wall = date.getTime() + TimeZone.getDefault().getOffset(date.getTime());
        long utc = wall - offsetMillis(fromZone) - (fromDST ? 3600000L : 0L);
        long target = utc + offsetMillis(toZone) + (toDST ? 3600000L : 0L);
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        // Formatting in UTC prints target's millis as they are, because the zone shift is already
        // folded into the value.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(new Date(target));
    }

    static long offsetMillis(String zone) {
        if (zone == null) {
            return 0L;
        }
        String z = zone.trim();
        Matcher m = GMT_OFFSET.matcher(z);
        if (m.matches()) {
            int sign = "-".equals(m.group(1)) ? -1 : 1;
            long hours = Long.parseLong(m.group(2));
            long minutes = 0;
            if (m.group(3) != null) {
                // The whole text is checked, so "GMT+5.5" takes the fraction path: "0.5" × 60
                // gives 30 minutes. "GMT+5:30" reads 30 directly, while "GMT+5.30" gives
                // round(0.30 × 60) = 18 minutes.
                if (z.contains(".")) {
                    // "5.5" means five and a half hours
                    minutes = Math.round(Double.parseDouble("0." + m.group(3)) * 60);
                } else {
                    minutes = Long.parseLong(m.group(3));
                }
            }
            // The sign applies to the whole sum: "GMT-3:30" gives -(3 × 3600000 + 30 × 60000) =
            // -12600000.
            return sign * (hours * 3600000L + minutes * 60000L);
        }
        // Any other text is looked up as a zone id, and its standard offset is used without DST.
        // An id TimeZone cannot resolve falls back to GMT and gives 0, as a null zone does above.
        return TimeZone.getTimeZone(z).getRawOffset();
    }
}
