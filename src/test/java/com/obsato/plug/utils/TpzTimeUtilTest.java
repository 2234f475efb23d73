/*
 * Checks TpzTimeUtil's wall-clock conversion between fixed-offset zones and its counting of
 * calendar days, on times parsed with TpzTimeUtil.parse.
 */
package com.obsato.plug.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Date;

public class TpzTimeUtilTest {

    private final TpzTimeUtil util = TpzTimeUtil.newInstance();

    @Test
    public void convertsWallClockTimesBetweenPlantZones() {
        Date noon = TpzTimeUtil.parse("2024-03-01 12:00:00");
        // the server's zone is GMT+8: noon there is 09:30 in GMT+5.5
        assertEquals("2024-03-01 09:30:00", util.formatTimeZone(noon, "GMT+8", false, "GMT+5.5", false, "yyyy-MM-dd HH:mm:ss"));
        // and 23:00 of the day before in GMT-5, one hour later with daylight saving
        assertEquals("2024-02-29 23:00", util.formatTimeZone(noon, "GMT+8", false, "GMT-5", false, "yyyy-MM-dd HH:mm"));
        // The daylight-saving flag on the target zone adds one hour, so 23:00 becomes 00:00 of the
        // next day.
        assertEquals("2024-03-01 00:00", util.formatTimeZone(noon, "GMT+8", false, "GMT-5", true, "yyyy-MM-dd HH:mm"));
        // GMT+05:30 and GMT+5.5 name the same offset, and adding 0 days keeps the moment, so noon
        // stays 12:00.
        assertEquals("12:00", util.formatTimeZone(util.addDay(noon, 0), "GMT+05:30", false, "GMT+5.5", false, "HH:mm"));
    }

    @Test
    public void countsCalendarDaysNotHours() {
        Date late = TpzTimeUtil.parse("2024-03-01 23:50:00");
        Date early = TpzTimeUtil.parse("2024-03-02 00:10:00");
        // Only 20 minutes apart, yet they fall on two different calendar days, so the count is 1.
        assertEquals(1, util.getCalendarDaysAfter(late, early));
        // Same day at 23:00, later than 00:10, still counts 0.
        assertEquals(0, util.getCalendarDaysAfter(early, util.setHourOfDay(early, 23)));
        // Reversing the order gives a negative count.
        assertEquals(-1, util.getCalendarDaysAfter(early, late));
    }
}
