package com.priberel.libhomeplus.util;

import android.util.Pair;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The charger keeps its times as seconds of local wall time counted as if it were UTC; the page
 * takes {@link #getTimeOffset()} off them to get real epoch seconds and shows hours and minutes of
 * the phone's zone.
 */
public class TimeUtils {

    /** The phone zone's offset from UTC now, in seconds. */
    public static long getTimeOffset() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000L;
    }

    /** Epoch seconds as {"HH", "mm"} of the phone's zone. */
    public static String[] splitTime(String seconds) {
        String hhmm = new SimpleDateFormat("HH:mm", Locale.US).format(new Date(Long.parseLong(seconds) * 1000L));
        return hhmm.split(":");
    }

    /** Two epoch-second times as {"HH:mm", "HH:mm"} of the phone's zone. */
    public static String[] splitTimeRange(String startSeconds, String endSeconds) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.US);
        return new String[]{format.format(new Date(Long.parseLong(startSeconds) * 1000L)),
                format.format(new Date(Long.parseLong(endSeconds) * 1000L))};
    }

    /** "HH:mm" as (seconds since midnight, minutes since midnight); a bad time gives (0, 0). */
    public static Pair<Long, Long> parseTime(String hhmm) {
        try {
            String[] parts = hhmm.split(":");
            long minutes = Long.parseLong(parts[0].trim()) * 60 + Long.parseLong(parts[1].trim());
            return new Pair<>(minutes * 60, minutes);
        } catch (RuntimeException e) {
            return new Pair<>(0L, 0L);
        }
    }
}
