package com.elmelin.util.common;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date formatting and parsing with patterns, the current date in parts, and date arithmetic.
 * Months given as numbers by the instance helpers are 0-based (as Calendar's); the "current"
 * texts are 1-based and two digits ("03").
 */
public class DateUtil {
    /**
     * Patterns tried, in order, by the parsers that take no pattern.
     */
    private static final String[] PATTERNS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy/MM/dd HH:mm:ss", "yyyyMMddHHmmss",
            "yyyyMMddHHmm", "yyyy-MM-dd", "yyyy/MM/dd", "yyyyMMdd", "yyyy-MM", "yyyyMM", "yyyy"
    };
    private static final DateUtil INSTANCE = new DateUtil();
    private static final CalendarHelper CALENDAR = new CalendarHelper();

    public static DateUtil getInstance() {
        return INSTANCE;
    }

    public static DateUtil newInstance() {
        return new DateUtil();
    }

    public static CalendarHelper getCalendar() {
        return CALENDAR;
    }

    private static SimpleDateFormat sdf(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US);
    }

    // ---- formatting ----

    /**
     * The date in the pattern; no date gives "".
     */
    public static String format(Date date, String pattern) {
        return date == null ? "" : sdf(pattern).format(date);
    }

    public static String formatDate(Date date, String pattern) {
        return format(date, pattern);
    }

    public static String formatDate(long millis, String pattern) {
        return format(new Date(millis), pattern);
    }

    public static String formatTime(long millis, String pattern) {
        return format(new Date(millis), pattern);
    }

    /**
     * A service time ("yyyyMMddHHmmss", another known form, or epoch milliseconds) as "yyyy-MM-dd HH:mm:ss"; text
     * that is no date is returned as given.
     */
    public static String formatTime(String time) {
        Date date = time != null && time.trim().matches("\\d{13}") ? new Date(Long.parseLong(time.trim())) : parseDate(time);
        return date == null ? time : format(date, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatDateTime(String time) {
        return formatTime(time);
    }

    public static String formatLastUpdateTime(String time) {
        return formatTime(time);
    }

    public static String String(Date date, String pattern) {
        return format(date, pattern);
    }

    public static String formatForQuery(Date date, String pattern) {
        return format(date, pattern);
    }

    public static String toDateString(Date date, Object[] patterns) {
        String pattern = patterns != null && patterns.length > 0 && patterns[0] != null
                ? patterns[0].toString() : "yyyy-MM-dd";
        return format(date, pattern);
    }

    public static String formatNow(String pattern) {
        return format(new Date(), pattern);
    }

    public static String getNowDate(String pattern) {
        return formatNow(pattern);
    }

    /**
     * The date shown in the given zone.
     */
    public static String formatDateInTimeZone(Date date, TimeZone timeZone, String pattern) {
        if (date == null) {
            return "";
        }
        SimpleDateFormat format = sdf(pattern);
        if (timeZone != null) {
            format.setTimeZone(timeZone);
        }
        return format.format(date);
    }

    public static String formatInTimeZone(Date date, TimeZone timeZone, String pattern) {
        return formatDateInTimeZone(date, timeZone, pattern);
    }

    public static String formatInTimeZone(Date date, String timeZoneId, String pattern) {
        return formatDateInTimeZone(date, TextUtils.isEmpty(timeZoneId) ? null : TimeZone.getTimeZone(timeZoneId), pattern);
    }

    /**
     * Re-formats a time text from one pattern to another; text that does not match gives "".
     */
    public static String convert(String time, String fromPattern, String toPattern) {
        Date date = parse(time, fromPattern);
        return date == null ? "" : format(date, toPattern);
    }

    public static String convertFormat(String time, String fromPattern, String toPattern) {
        return convert(time, fromPattern, toPattern);
    }

    public static String convertDateFormat(String time, String fromPattern, String toPattern) {
        return convert(time, fromPattern, toPattern);
    }

    public static String convertTime(String time, String fromPattern, String toPattern) {
        return convert(time, fromPattern, toPattern);
    }

    /**
     * The zone's name for display ("GMT+08:00" style when it has no short name).
     */
    public static String getDisplayName(TimeZone timeZone) {
        return timeZone == null ? "" : timeZone.getDisplayName(false, TimeZone.SHORT, Locale.US);
    }

    /**
     * Re-reads a date given in one zone (with daylight saving as given) as the same instant in
     * another zone, formatted with the pattern. Zones are ids such as "GMT+08:00".
     */
    public String formatTimeZone(Date date, String fromZone, boolean fromDst, String toZone, boolean toDst, String pattern) {
        if (date == null) {
            return "";
        }
        TimeZone from = TimeZone.getTimeZone(TextUtils.isEmpty(fromZone) ? "GMT+08:00" : fromZone);
        TimeZone to = TimeZone.getTimeZone(TextUtils.isEmpty(toZone) ? "GMT+08:00" : toZone);
        long local = date.getTime() + TimeZone.getDefault().getOffset(date.getTime());
        long utc = local - from.getRawOffset() - (fromDst ? 3600000L : 0L);
        SimpleDateFormat format = sdf(pattern);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(utc + to.getRawOffset() + (toDst ? 3600000L : 0L)));
    }

    // ---- parsing ----

    /**
     * The text read with the pattern, or null when it does not match.
     */
    public static Date parse(String time, String pattern) {
        if (TextUtils.isEmpty(time) || TextUtils.isEmpty(pattern)) {
            return null;
        }
        try {
            SimpleDateFormat format = sdf(pattern);
            format.setLenient(false);
            return format.parse(time.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date parseDate(String time, String pattern) {
        return parse(time, pattern);
    }

    /**
     * The text read with the first known pattern that fits it exactly, or null.
     */
    public static Date parseDate(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        String text = time.trim();
        for (String pattern : PATTERNS) {
            if (pattern.replace("'", "").length() != text.length()) {
                continue;
            }
            Date date = parse(text, pattern);
            if (date != null) {
                return date;
            }
        }
        return null;
    }

    public static Date parse(String time) {
        return parseDate(time);
    }

    public static Date parseDateTime(String time) {
        return parseDate(time);
    }

    /**
     * Service time stamps: "yyyyMMddHHmmss" and the other known forms, or milliseconds.
     */
    public static Date parseTimeStamp(String time) {
        Date date = parseDate(time);
        if (date == null && time != null && time.trim().matches("\\d{10,13}")) {
            long value = Long.parseLong(time.trim());
            date = new Date(time.trim().length() == 10 ? value * 1000L : value);
        }
        return date;
    }

    /**
     * A date text in a known form; a time of day alone ("HHmmss") is taken as today at that time.
     */
    public static Date toDate(String time) {
        if (time != null && time.trim().matches("\\d{6}")) {
            Date hms = parse(time, "HHmmss");
            if (hms != null) {
                return parse(formatNow("yyyyMMdd") + time.trim(), "yyyyMMddHHmmss");
            }
        }
        return parseDate(time);
    }

    // ---- now ----

    /**
     * Today as "yyyyMMdd".
     */
    public static String today() {
        return formatNow("yyyyMMdd");
    }

    public static String getToday() {
        return formatNow("yyyy-MM-dd");
    }

    public static String getCurrentDate() {
        return formatNow("yyyyMMdd");
    }

    public static String getCurrentDate(String pattern) {
        return formatNow(pattern);
    }

    public static String getCurrentDateString() {
        return formatNow("yyyy-MM-dd");
    }

    /**
     * The time of day as "HHmmss".
     */
    public static String getCurrentTime() {
        return formatNow("HHmmss");
    }

    public static String getNowDateTime() {
        return formatNow("yyyyMMddHHmmss");
    }

    public static String getDateTime() {
        return formatNow("yyyy-MM-dd HH:mm:ss");
    }

    public static String getCurrentYear() {
        return formatNow("yyyy");
    }

    public static String getYear() {
        return getCurrentYear();
    }

    public static String getCurrentMonth() {
        return formatNow("MM");
    }

    public static String getMonth() {
        return getCurrentMonth();
    }

    public static String getCurrentDayText() {
        return formatNow("dd");
    }

    public static String getDay() {
        return getCurrentDayText();
    }

    public static int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static int getDayOfMonth() {
        return getCurrentDay();
    }

    /**
     * How many months of this year have begun (1 in January).
     */
    public static int getElapsedCount() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    // ---- instance helpers on a given date ----

    private static Calendar calendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date == null ? new Date() : date);
        return calendar;
    }

    public Date getNow() {
        return new Date();
    }

    public int getYear(Date date) {
        return calendar(date).get(Calendar.YEAR);
    }

    /**
     * 0-based month.
     */
    public int getMonth(Date date) {
        return calendar(date).get(Calendar.MONTH);
    }

    public int getDay(Date date) {
        return calendar(date).get(Calendar.DAY_OF_MONTH);
    }

    public int getHour(Date date) {
        return calendar(date).get(Calendar.HOUR_OF_DAY);
    }

    public int getMinute(Date date) {
        return calendar(date).get(Calendar.MINUTE);
    }

    public int getDaysInMonth(Date date) {
        return calendar(date).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public int getDaysOfMonth(Date date) {
        return getDaysInMonth(date);
    }

    private static Date add(Date date, int field, int amount) {
        Calendar calendar = calendar(date);
        calendar.add(field, amount);
        return calendar.getTime();
    }

    /**
     * The date moved by a number of days.
     */
    public Date add(Date date, int days) {
        return add(date, Calendar.DAY_OF_MONTH, days);
    }

    public Date addDays(Date date, int days) {
        return add(date, Calendar.DAY_OF_MONTH, days);
    }

    public Date addMonths(Date date, int months) {
        return add(date, Calendar.MONTH, months);
    }

    public Date addYears(Date date, int years) {
        return add(date, Calendar.YEAR, years);
    }

    public boolean isDateAfter(Date date, Date other) {
        return date != null && other != null && date.after(other);
    }

    /** Positive when other falls on a later day than date, negative on an earlier one, 0 on the same day. */
    public int compareDate(Date date, Date other) {
        return Long.compare(dayNumber(other), dayNumber(date));
    }

    private static long dayNumber(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.YEAR) * 1000L + c.get(Calendar.DAY_OF_YEAR);
    }

    public boolean isDateBefore(Date date, Date other) {
        return date != null && other != null && date.before(other);
    }

    /**
     * Calendar parts of dates, and day numbers for counting days between dates.
     */
    public static class CalendarHelper {
        public int getYear(Date date) {
            return INSTANCE.getYear(date);
        }

        /**
         * 0-based month.
         */
        public int getMonth(Date date) {
            return INSTANCE.getMonth(date);
        }

        public int getDay(Date date) {
            return INSTANCE.getDay(date);
        }

        public Date getToday() {
            return new Date();
        }

        /**
         * Days since 1970-01-01 in the phone's zone.
         */
        public int toDayNumber(Date date) {
            Calendar calendar = calendar(date);
            long local = calendar.getTimeInMillis() + calendar.getTimeZone().getOffset(calendar.getTimeInMillis());
            return (int) Math.floorDiv(local, 86400000L);
        }
    }
}
