/*
 * Checks the formatting helpers against fixed inputs. These cover grouped and locale numbers,
 * dashes for missing values, message templates and key lookup, date reformatting, and big-endian
 * conversion between register values and bytes.
 */
package com.elmelin.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.elmelin.util.common.ByteUtil;
import com.elmelin.util.common.DateUtil;
import com.elmelin.util.common.HexUtil;
import com.elmelin.util.common.NumberFormatUtils;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.resource.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Numbers, dates and register values as the screens show and send them.
 */
@RunWith(RobolectricTestRunner.class)
public class NumberAndDateFormatTest {

    @Test
    public void englishNumbersGetGroupingAndMissingValuesADash() {
        // In the default English locale, "1234.5" gains a comma grouping separator, and a value
        // that is not a number comes back unchanged.
        assertEquals("1,234.5", ResourceUtils.formatNumber("1234.5"));
        assertEquals("--", StringUtils.formatNumber(""));
        assertEquals("n/a", ResourceUtils.formatNumber("n/a"));
        // 1234.6 / 1000 = 1.2346, which the "#.###" pattern rounds to 1.235; a "--" dividend gives
        // "0" instead of failing.
        assertEquals("1.235", NumberFormatUtils.divide("1234.6", "1000", "#.###"));
        assertEquals("0", NumberFormatUtils.divide("--", "1000", "#.###"));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void germanNumbersRoundTripBetweenDisplayAndPlainForm() {
        assertEquals("1.234,5", ResourceUtils.formatNumber("1234.5"));
        assertEquals("1234.5", ResourceUtils.normalizeNumber("1.234,5"));
        assertEquals("12,5", ResourceUtils.toLocaleNumber("12.5"));
    }

    @Test
    public void textWithArgumentsAndUnknownKeys() {
        // fill accepts both {0}-style and %s-style placeholders, and an unknown key is returned as
        // the key itself.
        assertEquals("2 of 32", ResourceUtils.fill("{0} of {1}", 2, 32));
        assertEquals("7 kWh", ResourceUtils.fill("%s kWh", 7));
        assertEquals("I18N_NO_SUCH_KEY", ResourceUtils.getStringByKey("I18N_NO_SUCH_KEY"));
        // nothing calls I18nUtil.init: lookups use the running Application
        assertEquals(ResourceUtils.getString(com.priberel.manager.R.string.app_name),
                com.elmelin.util.i18n.I18nUtil.getString(com.priberel.manager.R.string.app_name));
    }

    @Test
    public void serviceTimesAreReformattedAndBadTimesGiveNothing() {
        assertEquals("03:04:05", DateUtil.convert("20240102030405", "yyyyMMddHHmmss", "HH:mm:ss"));
        // A date that does not match the given pattern gives an empty string, not an exception.
        assertEquals("", DateUtil.convert("2024-01-02", "yyyyMMddHHmmss", "HH:mm:ss"));
        assertEquals("2024-01-02 03:04:05", DateUtil.formatTime("20240102030405"));
    }

    @Test
    public void aTimeOfDayAloneIsTodayAtThatTime() {
        // the year summary asks toDate(getCurrentTime()), "HHmmss", for today's year, month and day
        assertEquals(DateUtil.getToday() + " 10:30:05", DateUtil.format(DateUtil.toDate("103005"), "yyyy-MM-dd HH:mm:ss"));
    }

    @Test
    public void registerValuesAreBigEndian() {
        // 0x60 in two bytes puts the high byte first: 00 60.
        assertArrayEquals(new byte[]{0x00, 0x60}, HexUtil.intToBytes(0x60, 2));
        // The bytes FF FE read as signed give -2 and read as unsigned give 65534.
        assertEquals(-2, HexUtil.bytesToSInt(new byte[]{(byte) 0xFF, (byte) 0xFE}));
        assertEquals(65534, ByteUtil.toInt(new byte[]{(byte) 0xFF, (byte) 0xFE}));
        // Swaps the order of the 16-bit words: [1,2][3,4] becomes [3,4][1,2], and the bytes inside
        // each word stay as they are.
        assertArrayEquals(new byte[]{3, 4, 1, 2}, ByteUtil.reverseWords(new byte[]{1, 2, 3, 4}));
        assertEquals("00AA", HexUtil.bytesToHexString(ByteUtil.hexToBytes("00aa")));
    }
}
