/*
 * Converts times between Date and Calendar objects, formatted strings, device byte arrays and
 * second counts from the 2000 epoch. Byte arrays are decoded field by field with
 * HexUtil.bytesToInt: two bytes per field in getTimeByBytes and getCalendarByBytesAndFormat, one
 * byte per field in getTimeByBytesAndFormat. Every formatter is a new SimpleDateFormat, in the
 * default time zone unless set to UTC. Many methods catch parse errors and return a fallback (the
 * current time, null or "") instead of throwing. The short-named methods at the end only delegate
 * to getTimeByBytes, getTimeByBytesAndFormat or getTimebyFormat.
 */
package com.elmelin.libbase.utils;

import android.text.TextUtils;

import com.elmelin.libbase.application.BaseApp;
import com.elmelin.util.common.HexUtil;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * @Description 日期处理工具类
 */
public class DateUtil {
    //分享发电 时间
    public static final String GENERATE_DAY_FORMAT = "MM-dd"; // 日分享时间
    public static final String GENERATE_MONTH_FORMAT = "yyyy-MM"; // 月分享时间
    public static final String GENERATE_YEAR_FORMAT = "yyyy"; // 年分享时间

    //首页设备显示的时间
    public static final String HOME_DEVICE_TIME_FORMAT = "yyyy/MM/dd HH:mm"; //设备时间格式化
    public static final String EVENT_AND_FAULT_FORMAT = "yyyy-MM-dd HH:mm:ss"; //日志信息 和故障信息页面展示时间格式化
    public static final String POWER_CURVE_FORMAT = "yyyy-MM-dd";
    public static final String POWER_CURVE_SELECT_FORMAT = "yyyy-MM-dd"; //曲线 日期选择格式
    public static final String DAY_GENERATE_FORMAT = "yyyy-MM"; //曲线日期选择格式
    public static final String MONTH_GENERATE_FORMAT = "yyyy"; //曲线日期选择格式
    public static final String YEAR_GENERATE_FORMAT = "yyyy"; //曲线日期选择格式

    //蓝牙调试显示的时间
    public static final String POWER_CURVE_CHART_FORMAT = "HH:mm";

    /**
     * 根据Date获取String格式的时间
     *
     * @return null://格式为空
     */
    public static String getTimebyFormat(Date date, String format) {
        String sDate = null;
        if (format != null) {
            // Formats in the default time zone.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
            sDate = simpleDateFormat.format(date);
        }
        return sDate;
    }


    /**
     * 根据字节数组获取时间
     * 字节数组为12
     * 格式为 年月日时分秒 各2字节
     * 全为0时返回当前时间
     */
    public static Calendar getTimeByBytes(byte[] dateByte) {
        // Starts at the current time, so an all-zero array returns now. So does a null or short
        // array, because arraycopy throws and the error is caught. set() does not touch
        // milliseconds, so they keep the current value.
        Calendar calendar = Calendar.getInstance();
        try {
            byte[] year = new byte[2];
            byte[] month = new byte[2];
            byte[] day = new byte[2];
            byte[] hour = new byte[2];
            byte[] minute = new byte[2];
            byte[] second = new byte[2];
            System.arraycopy(dateByte, 0, year, 0, 2);
            System.arraycopy(dateByte, 2, month, 0, 2);
            System.arraycopy(dateByte, 4, day, 0, 2);
            System.arraycopy(dateByte, 6, hour, 0, 2);
            System.arraycopy(dateByte, 8, minute, 0, 2);
            System.arraycopy(dateByte, 10, second, 0, 2);

            int Year = HexUtil.bytesToInt(year);
            int Month = HexUtil.bytesToInt(month);
            int Day = HexUtil.bytesToInt(day);
            int Hour = HexUtil.bytesToInt(hour);
            int Minute = HexUtil.bytesToInt(minute);
            int Second = HexUtil.bytesToInt(second);

            if (Year == 0 && Month == 0 && Day == 0 && Hour == 0 && Minute == 0 && Second == 0)
                return calendar;
            // Months are 1-based in the bytes and 0-based in Calendar, so 3 becomes index 2.
            calendar.set(Year, Month - 1, Day, Hour, Minute, Second);
        } catch (Exception e) {
        }
        return calendar;
    }

    /**
     * 根据字节数组获取设备时间
     * 字节数组根据格式 动态获取字节组成
     * 每个字段1个字节，年份以2000为基准
     */
    public static Calendar getTimeByBytesAndFormat(byte[] dateByte, String format) {
        // This Calendar is returned as it is if anything below throws, for example with a null
        // format or array.
        Calendar calendar = BaseApp.getInstance().getDeviceTime();
        try {
            byte[] year = new byte[1];
            byte[] month = new byte[1];
            byte[] day = new byte[1];
            byte[] hour = new byte[1];
            byte[] minute = new byte[1];
            byte[] second = new byte[1];

            // Byte positions are fixed (year 0, month 1, day 2, hour 3, minute 4, second 5)
            // whatever order the format uses. The format only says which fields are present. Time
            // is read only when the format contains "HH:mm:ss" and there are at least 6 bytes.
            if (format.contains("yyyy") && dateByte.length >= 1)
                System.arraycopy(dateByte, 0, year, 0, 1);
            if (format.contains("MM") && dateByte.length >= 2)
                System.arraycopy(dateByte, 1, month, 0, 1);
            if (format.contains("dd") && dateByte.length >= 3)
                System.arraycopy(dateByte, 2, day, 0, 1);
            if (format.contains("HH:mm:ss") && dateByte.length >= 6) {
                System.arraycopy(dateByte, 3, hour, 0, 1);
                System.arraycopy(dateByte, 4, minute, 0, 1);
                System.arraycopy(dateByte, 5, second, 0, 1);
            }


            // Years count from 2000, so a byte of 5 gives 2005. Missing month and day bytes are
            // raised to January and day 1.
            int Year = HexUtil.bytesToInt(year) + 2000;
            int Month = HexUtil.bytesToInt(month) - 1;
            if (Month == -1) Month = 0;
            int Day = HexUtil.bytesToInt(day);
            if (Day == 0) Day = 1;
            int Hour = HexUtil.bytesToInt(hour);
            int Minute = HexUtil.bytesToInt(minute);
            int Second = HexUtil.bytesToInt(second);
            calendar.set(Year, Month, Day, Hour, Minute, Second);
        } catch (Exception e) {
        }
        return calendar;
    }

    /**
     * Uses two bytes per field, laid out by array length and format prefix. With "yyyy": 12 or
     * more bytes give date and time, 10 stop at minutes, 6 give the date, and 4 give year and
     * month. With "HH": 4 give hour and minute, and 6 add seconds. Fields not read stay 0, with
     * month and day raised to January and 1. Any other combination leaves every field zero.
     */
    public static Calendar getCalendarByBytesAndFormat(byte[] dateByte, String format) {
        Calendar calendar = Calendar.getInstance();
        try {
            byte[] year = new byte[2];
            byte[] month = new byte[2];
            byte[] day = new byte[2];
            byte[] hour = new byte[2];
            byte[] minute = new byte[2];
            byte[] second = new byte[2];
            if (dateByte != null && dateByte.length >= 12 && format.startsWith("yyyy")) {
                System.arraycopy(dateByte, 0, year, 0, 2);
                System.arraycopy(dateByte, 2, month, 0, 2);
                System.arraycopy(dateByte, 4, day, 0, 2);
                System.arraycopy(dateByte, 6, hour, 0, 2);
                System.arraycopy(dateByte, 8, minute, 0, 2);
                System.arraycopy(dateByte, 10, second, 0, 2);
            }
            if (dateByte != null && dateByte.length == 10 && format.startsWith("yyyy")) {
                System.arraycopy(dateByte, 0, year, 0, 2);
                System.arraycopy(dateByte, 2, month, 0, 2);
                System.arraycopy(dateByte, 4, day, 0, 2);
                System.arraycopy(dateByte, 6, hour, 0, 2);
                System.arraycopy(dateByte, 8, minute, 0, 2);
            }
            if (dateByte != null && dateByte.length == 6 && format.startsWith("yyyy")) {
                System.arraycopy(dateByte, 0, year, 0, 2);
                System.arraycopy(dateByte, 2, month, 0, 2);
                System.arraycopy(dateByte, 4, day, 0, 2);
            }
            if (dateByte != null && dateByte.length == 4 && format.startsWith("yyyy")) {
                System.arraycopy(dateByte, 0, year, 0, 2);
                System.arraycopy(dateByte, 2, month, 0, 2);
            }
            if (dateByte != null && dateByte.length == 4 && format.startsWith("HH")) {
                System.arraycopy(dateByte, 0, hour, 0, 2);
                System.arraycopy(dateByte, 2, minute, 0, 2);
            }
            if (dateByte != null && dateByte.length == 6 && format.startsWith("HH")) {
                System.arraycopy(dateByte, 0, hour, 0, 2);
                System.arraycopy(dateByte, 2, minute, 0, 2);
                System.arraycopy(dateByte, 4, second, 0, 2);
            }

            int Year = HexUtil.bytesToInt(year);
            int Month = HexUtil.bytesToInt(month) - 1;
            if (Month == -1) Month = 0;
            int Day = HexUtil.bytesToInt(day);
            if (Day == 0) Day = 1;
            int Hour = HexUtil.bytesToInt(hour);
            int Minute = HexUtil.bytesToInt(minute);
            int Second = HexUtil.bytesToInt(second);
            calendar.set(Year, Month, Day, Hour, Minute, Second);
        } catch (Exception e) {
        }
        return calendar;
    }


    /**
     * 时间戳按照时区转换成本地时间
     * 时间戳为自2000-01-01 00:00:00起的秒数
     *
     * @return null://时间戳为空
     */
    public static String getLocalTimeForStamp(String stampStr) {
        // The epoch is 2000-01-01 00:00:00 UTC, in milliseconds.
        String timeStr = String.valueOf(946684800000L);
        // timeStr is never empty, so only an empty stampStr returns null.
        if (TextUtils.isEmpty(stampStr) || TextUtils.isEmpty(timeStr))
            return null;
        // stampStr must be a whole number of seconds, or BigDecimal or the later Long parse
        // throws. For example, "86400" gives 946684800000 + 86400000 ms, one day after the epoch,
        // formatted by stampToDate in the device time zone.
        BigDecimal by1 = new BigDecimal(stampStr);
        BigDecimal by2 = new BigDecimal(1000);
        BigDecimal by3 = new BigDecimal(timeStr);
        BigDecimal result = by3.add(by1.multiply(by2));

        return DateUtil.stampToDate(result.toString());
    }

    /**
     * 本地时间转换为自2000-01-01 00:00:00起的秒数（按UTC计算）
     *
     * @return null://日期为空
     */
    public static String getStampForLocalTime(Date date) {
        if (null == date) return null;
        // Drops the milliseconds so that the division below has no remainder. A time 60.75 s after
        // the epoch gives "60", and times before the epoch give negative counts.
        String utcTime = String.valueOf(date.getTime() / 1000 * 1000);
        BigDecimal by1 = new BigDecimal(utcTime);
        BigDecimal by2 = new BigDecimal(946684800000L);
        BigDecimal by3 = new BigDecimal(1000);
        // An exact BigDecimal division of whole-second millisecond values.
        BigDecimal by4 = by1.subtract(by2).divide(by3);
        return by4.toString();
    }

    /**
     * @功能: 将时间转换成时间戳
     */
    public static String dateToStamp(String sDate) {
        // Parses in the default time zone and returns milliseconds since 1970, not seconds since
        // 2000 as getStampForLocalTime does. Input not in this pattern gives null.
        String sDate2 = sDate;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String sTime = null;
        try {
            Date date = simpleDateFormat.parse(sDate2);
            long ts = date.getTime();
            sTime = String.valueOf(ts);
        } catch (ParseException e) {
        }
        return sTime;
    }

    /**
     * @功能: 将时间戳转换成时间
     */
    public static String stampToDate(String stamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // stamp must be a whole number of milliseconds since 1970; anything else makes the Long
        // parse throw.
        Long l = new Long(stamp);
        Date date = new Date(l);
        return simpleDateFormat.format(date);
    }

    /**
     * @功能: 根据日期字符串获取日历对象
     */
    public static Calendar getCalendarByStr(String dateStr) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Stays at the current time when dateStr does not parse.
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(simpleDateFormat.parse(dateStr));
        } catch (ParseException e) {
        }
        return calendar;
    }

    public static String local2UTC(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Gives the wall-clock time in UTC, the reverse of utc2Local.
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        String s = formatter.format(date);
        return s;
    }

    public static String utc2Local(String time) {
        try {
            if (TextUtils.isEmpty(time)) return "";
            // Reads the text as UTC and rewrites it in the default zone, so 00:00:00 UTC shows as
            // 08:00:00 on a UTC+8 device. Empty or unparsable input gives "".
            SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            formatter1.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date2 = formatter1.parse(time);

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            formatter.setTimeZone(TimeZone.getDefault());
            return formatter.format(date2.getTime());
        } catch (Exception e) {
            return "";
        }
    }

    public static int[] getTimeZone() {
        // The {8, 0} start values are always overwritten.
        int offset[] = {8, 0};
        Calendar cal = Calendar.getInstance();
        // ZONE_OFFSET is the raw offset in ms without daylight saving. It is turned into minutes
        // and split into hours and minutes, both keeping the sign: +330 gives {5, 30} and -210
        // gives {-3, -30}.
        int offset1 = cal.get(Calendar.ZONE_OFFSET) / 60000;
        offset[0] = (offset1 - offset1 % 60) / 60;
        offset[1] = offset1 % 60;
        return offset;
    }

    /** The device clock's 12 bytes (year ... second, 2 bytes each) as a Calendar: {@link #getTimeByBytes}. */
    public static Calendar toCalendar(byte[] dateByte) {
        return getTimeByBytes(dateByte);
    }

    /**
     * Like toCalendar, parseCalendar, parseDeviceTime, parse(byte[]) and parseTime all decode the
     * 12-byte layout of getTimeByBytes.
     */
    public static Calendar parseCalendar(byte[] dateByte) {
        return getTimeByBytes(dateByte);
    }

    public static Calendar parseDeviceTime(byte[] dateByte) {
        return getTimeByBytes(dateByte);
    }

    public static Calendar parse(byte[] dateByte) {
        return getTimeByBytes(dateByte);
    }

    /** Bytes of one field each, in the order the format names them: {@link #getTimeByBytesAndFormat}. */
    public static Calendar parse(byte[] dateByte, String format) {
        return getTimeByBytesAndFormat(dateByte, format);
    }

    /**
     * format, formatTime and formatDate return getTimebyFormat's result, which is null when format
     * is null.
     */
    public static String format(Date date, String format) {
        return getTimebyFormat(date, format);
    }

    public static Calendar parseTime(byte[] dateByte) {
        return getTimeByBytes(dateByte);
    }

    public static String formatTime(Date date, String format) {
        return getTimebyFormat(date, format);
    }

    public static String formatDate(Date date, String format) {
        return getTimebyFormat(date, format);
    }
}
