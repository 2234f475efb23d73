/*
 * Turns an alarm bitfield into a list of localized alarm names. The bytes are converted to an int
 * with HexUtil. Set bits are scanned from bit 0 upward, and each set bit maps to a string by its
 * position. Bits without a name are left out.
 */
package com.elmelin.libsweep.utils;

import android.text.TextUtils;

import com.elmelin.libsweep.R;
import com.elmelin.util.common.HexUtil;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.i18n.I18nUtil;

import java.util.ArrayList;
import java.util.List;

public class SweepAlarmUtil {

    /**
     * Returns an empty list when no bit is set, so callers always get a non-null list.
     */
    public static List<String> getAlarmList(byte[] warningBytes) {
        ArrayList<String> warningNameList = new ArrayList<>();
        int int32U = HexUtil.bytesToInt(warningBytes);
        // The set-bit count lets the scan stop right after the highest set bit.
        int bits = HexUtil.countBits(int32U);
        if (bits == 0) {
            return warningNameList;
        }

        // The bound is the bit width of the input, for example 32 for 4 bytes.
        for (int i = 0; i < warningBytes.length * 8; i++) {
            if (HexUtil.getBit(int32U, i)) {
                String alarmByBinaryDigit = getAlarmByBinaryDigit(i);
                if (!TextUtils.isEmpty(alarmByBinaryDigit)) {
                    warningNameList.add(alarmByBinaryDigit);
                }
                // The count drops for every set bit, named or not. Example: with bits 16 and 18
                // set, bits starts at 2. Bit 16 adds a name and leaves 1; bit 18 adds one and
                // leaves 0, so the loop breaks.
                bits--;
                if (bits <= 0) {
                    break;
                }
            }
        }

        return warningNameList;
    }

    /**
     * Maps a bit position to its alarm name, or to null for positions without one. getAlarmList
     * drops those nulls through its isEmpty check.
     */
    private static String getAlarmByBinaryDigit(int digit) {
        String name;
        // Subtracting 16 makes bits 16 to 29 hit cases 0 to 13. Lower and higher bits fall to the
        // default branch.
        switch (digit - 16) {
            case 0:
                name = I18nUtil.getString(R.string.I18N_CONFIG_KEY_1004376);
                break;
            case 1:
                name = I18nUtil.getString(R.string.I18N_CONFIG_KEY_1004377);
                break;
            case 2:
                name = I18nUtil.getString(R.string.I18N_CONFIG_KEY_1004378);
                break;
            case 3:
                name = I18nUtil.getString(R.string.I18N_CONFIG_KEY_3942);
                break;
            case 4:
                name = I18nUtil.getString(R.string.I18N_CONFIG_KEY_1004379);
                break;
            case 5:
                name = I18nUtil.getString(R.string.I18N_CONFIG_KEY_1004380);
                break;
            case 6:
                name = I18nUtil.getString(R.string.I18N_CONFIG_KEY_1004381);
                break;
            case 7:
                name = I18nUtil.getString(R.string.I18N_CONFIG_KEY_1004382);
                break;
            case 8:
                name = I18nUtil.getString(R.string.I18N_CONFIG_KEY_1004383);
                break;
            case 9:
                name = I18nUtil.getString(R.string.I18N_CONFIG_KEY_1004384);
                break;
            case 10:
                name = I18nUtil.getString(R.string.I18N_CONFIG_KEY_1004385);
                break;
            case 11:
                name = I18nUtil.getString(R.string.I18N_CONFIG_KEY_1004386);
                break;
            case 12:
                name = I18nUtil.getString(R.string.I18N_CONFIG_KEY_1004387);
                break;
            case 13:
                name = I18nUtil.getString(R.string.I18N_COMMON_BATTERY_PACK_PROTECTION);
                break;
            // Unmapped bits are logged and yield null rather than throwing, so the scan continues.
            default:
                name = null;
                LogUtil.e("SweepAlarmUtil", "Unexpected value: " + digit);
                break;
        }
        return name;
    }
}
