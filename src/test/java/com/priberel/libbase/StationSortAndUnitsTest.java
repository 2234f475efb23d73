/*
 * Plain JUnit checks, with no Android runtime, of how StationSortBean cycles its sort status and
 * how NumberUtils.splitValue moves a value into the next larger unit.
 */
package com.priberel.libbase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.priberel.libbase.logic.station.StationSortBean;
import com.priberel.libbase.utils.NumberUtils;

import org.junit.Test;

/**
 * The plant list's sort chips cycle through their states, and measured values are shown in the larger unit.
 */
public class StationSortAndUnitsTest {

    @Test
    public void aTappedColumnSortsDescendingThenAscendingThenNotAtAll() {
        StationSortBean pr = new StationSortBean();
        // Starting from "3", each changeStatus steps to "2", then "1", then back to "3".
        pr.setStatus("3");
        pr.changeStatus();
        assertEquals("2", pr.getStatus());
        pr.changeStatus();
        assertEquals("1", pr.getStatus());
        pr.changeStatus();
        assertEquals("3", pr.getStatus());
    }

    @Test
    public void aValueAboveTheStepMovesToTheNextUnit() {
        // 1500 W becomes 1.5 kW, while exactly 1000 stays in W, so the unit only moves when the
        // value is above the step. The sign is kept, so -2250 kWh gives -2.25 MWh.
        assertArrayEquals(new String[]{"1.5", "kW"}, NumberUtils.splitValue("1500", "W", 2));
        assertArrayEquals(new String[]{"1000", "W"}, NumberUtils.splitValue("1000", "W", 2));
        assertArrayEquals(new String[]{"-2.25", "MWh"}, NumberUtils.splitValue("-2250", "kWh", 2));
    }
}
