/*
 * Builds pickerview time and option dialogs with shared styling and localized cancel and confirm
 * text. It also converts times between text, picker positions and bytes, where each field (year,
 * month, day, hour, minute or second) takes two bytes from HexUtil.intToBytes.
 * getTimeDisplayOption picks the visible columns for a format, and getTimeCustomBytes and
 * getTimeByte encode text. handleOptionTimeData encodes positions in the getOptionHourTime and
 * getOptionMinuteTime lists, and getOptionPickViewIndex and getOptionPickViewDate read a four-byte
 * hour and minute back.
 */
package com.priberel.isolarui.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.priberel.isolarui.R;
import com.elmelin.util.common.HexUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class TimePickerViewUtil {
    public static final String HOUR_MINUTE_FORMAT = "HH:mm";

    /**
     * min and max are years, so the range runs from January 1 of min to December 31 of max. The
     * picker opens on the current date, and type selects the visible columns as from
     * getTimeDisplayOption.
     */
    public static TimePickerView init(Context context, int min, int max, boolean[] type, TimePickerView.OnTimeSelectListener listener) {
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so 0 is January and the 11 below is December; the
        // time-of-day fields keep the current time from getInstance.
        startDate.set(min, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(max, 11, 31);
        return new TimePickerView.Builder(context, listener)
                .setType(type)
                .setCancelText(context.getString(R.string.I18N_COMMON_CANCLE))
                .setSubmitText(context.getString(R.string.I18N_COMMON_DETERMINE))
                .setContentSize(18)
                .setTitleSize(20)
                .setTitleText("")
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setTitleColor(context.getResources().getColor(R.color.brand_color))
                .setSubmitColor(context.getResources().getColor(R.color.brand_color))
                .setCancelColor(context.getResources().getColor(R.color.negative_color))
                .setTitleBgColor(0xFFFFFFFF)
                .setBgColor(0xFFFFFFFF)
                .setDate(Calendar.getInstance())
                .setRangDate(startDate, endDate)
                .setDividerColor(context.getResources().getColor(R.color.brand_color))
                .setLineSpacingMultiplier(2.0f)
                .build();
    }

    /**
     * Uses the same styling as the ranged overload, but sets no date range.
     */
    public static TimePickerView init(Context context, boolean[] type, TimePickerView.OnTimeSelectListener listener) {
        return new TimePickerView.Builder(context, listener)
                .setType(type)
                .setCancelText(context.getString(R.string.I18N_COMMON_CANCLE))
                .setSubmitText(context.getString(R.string.I18N_COMMON_DETERMINE))
                .setContentSize(18)
                .setTitleSize(20)
                .setTitleText("")
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setTitleColor(context.getResources().getColor(R.color.brand_color))
                .setSubmitColor(context.getResources().getColor(R.color.brand_color))
                .setCancelColor(context.getResources().getColor(R.color.negative_color))
                .setTitleBgColor(0xFFFFFFFF)
                .setBgColor(0xFFFFFFFF)
                .setDate(Calendar.getInstance())
                .setDividerColor(context.getResources().getColor(R.color.brand_color))
                .setLineSpacingMultiplier(2.0f)
                .build();
    }


    public static OptionsPickerView init(Context context, OptionsPickerView.OnOptionsSelectListener listener) {
        return init(context, false, listener);
    }

    /**
     * Unlike the time pickers, tapping outside does not dismiss this picker, and none of its three
     * columns wraps around.
     */
    public static OptionsPickerView init(Context context, boolean linkage, OptionsPickerView.OnOptionsSelectListener listener) {
        return new OptionsPickerView.Builder(context, listener)
                .setSubmitText(context.getString(R.string.I18N_COMMON_DETERMINE))
                .setCancelText(context.getString(R.string.I18N_COMMON_CANCLE))
                .setSubCalSize(18)
                .setTitleSize(20)
                .setSubmitColor(context.getResources().getColor(R.color.brand_color))
                .setCancelColor(context.getResources().getColor(R.color.negative_color))
                .setTitleBgColor(0xFFFFFFFF)
                .setBgColor(0xFFFFFFFF)
                .setContentTextSize(18)
                .setLinkage(linkage)
                .setCyclic(false, false, false)
                .setOutSideCancelable(false)
                .setDividerColor(context.getResources().getColor(R.color.brand_color))
                .setLineSpacingMultiplier(2.0f)
                .build();
    }

    /**
     * Sets only the button text, the colors and the header background; sizes, spacing and wrapping
     * are left to the library.
     */
    public static OptionsPickerView getNPicker(Context context, OptionsPickerView.OnOptionsSelectListener listener) {
        return new OptionsPickerView.Builder(context, listener)
                .setSubmitText(context.getString(R.string.I18N_COMMON_DETERMINE))
                .setCancelText(context.getString(R.string.I18N_COMMON_CANCLE))
                .setSubmitColor(context.getResources().getColor(R.color.brand_color))
                .setCancelColor(context.getResources().getColor(R.color.negative_color))
                .setDividerColor(context.getResources().getColor(R.color.brand_color))
                .setTitleBgColor(0xFFFFFFFF)
                .build();
    }

    /**
     * 根据日期格式返回年月日时分秒各列是否显示
     */
    public static boolean[] getTimeDisplayOption(String dformat) {
        // The columns are year, month, day, hour, minute and second. "yyyy-MM-dd" sets the first
        // three true, "HH:mm:ss" the last three, and "HH:mm" only hour and minute. An empty or any
        // other format leaves all six false.
        boolean[] type = new boolean[6];
        if (TextUtils.isEmpty(dformat)) {
            return type;
        }

        if ("yyyy-MM-dd".equals(dformat)) {
            for (int i = 0; i < type.length; i++) {
                type[i] = i < 3;
            }
        }

        if ("HH:mm:ss".equals(dformat)) {
            for (int i = 0; i < type.length; i++) {
                type[i] = i >= 3;
            }
        }
        if ("HH:mm".equals(dformat)) {
            for (int i = 0; i < type.length; i++) {
                type[i] = i >= 3 && i < 5;
            }
        }

        return type;
    }

    /**
     * Returns null for empty text and an empty array for any format other than the two handled.
     * Otherwise it writes two bytes per field in order: "12:30" with "HH:mm" puts 12 in bytes 0-1
     * and 30 in bytes 2-3. A non-numeric field throws NumberFormatException, and more fields than
     * slots make arraycopy throw.
     */
    public static byte[] getTimeCustomBytes(String dformat, String dateText) {
        byte[] bytes = new byte[0];
        if (TextUtils.isEmpty(dateText)) {
            return null;
        }

        if ("yyyy-MM-dd".equals(dformat)) {
            bytes = new byte[6];
            String[] items = dateText.split("-");
            for (int i = 0; i < items.length; i++) {
                byte[] tmpTime = HexUtil.intToBytes(Integer.parseInt(items[i]), 2);
                System.arraycopy(tmpTime, 0, bytes, i * 2, tmpTime.length);
            }
        }
        if ("HH:mm".equals(dformat)) {
            bytes = new byte[4];
            String[] items = dateText.split(":");
            for (int i = 0; i < items.length; i++) {
                byte[] tmpTime = HexUtil.intToBytes(Integer.parseInt(items[i]), 2);
                System.arraycopy(tmpTime, 0, bytes, i * 2, tmpTime.length);
            }
        }

        return bytes;
    }

    public static byte[] getTimeByte(String format) {
        if (TextUtils.isEmpty(format)) {
            return null;
        }
        byte[] bytes = new byte[0];
        // Splitting on runs of non-digits accepts any separators, so "08:30:15" gives three fields
        // and six bytes. Text that starts with a non-digit yields an empty first field, and
        // parseInt then throws NumberFormatException.
        String[] items = format.split("\\D+");

        for (String s : items) {
            // The first field starts the array, and each later field is combined onto it with
            // HexUtil.bytesMosaic.
            if (bytes.length == 0) {
                bytes = HexUtil.intToBytes(Integer.parseInt(s), 2);
            } else {
                byte[] tempBytes = HexUtil.intToBytes(Integer.parseInt(s), 2);
                bytes = HexUtil.bytesMosaic(bytes, tempBytes);
            }
        }
        return bytes;
    }

    /**
     * 小时和分钟转成二进制
     */
    public static byte[] handleOptionTimeData(int hInt, int mInt) {
        // hInt and mInt are picker positions, not values, so (8, 30) reads "08" and "30". Hour
        // position 24 has only "00", so (24, 0) works but any other minute position there throws
        // IndexOutOfBoundsException.
        String hour = getOptionHourTime().get(hInt);
        String min = getOptionMinuteTime().get(hInt).get(mInt);

        return HexUtil.bytesMosaic(
                HexUtil.intToBytes(Integer.parseInt(hour), 2),
                HexUtil.intToBytes(Integer.parseInt(min), 2));
    }

    public static ArrayList<String> getOptionHourTime() {
        ArrayList<String> timeHourOptions = new ArrayList<>();
        // Produces 25 entries, "00" to "24"; each label equals its index.
        for (int i = 0; i <= 24; i++) {
            if (i < 10) {
                timeHourOptions.add("0" + i);
            } else {
                timeHourOptions.add("" + i);
            }
        }
        return timeHourOptions;
    }

    public static ArrayList<ArrayList<String>> getOptionMinuteTime() {
        ArrayList<ArrayList<String>> timeHourOptions = new ArrayList<>();
        for (int i = 0; i <= 24; i++) {
            ArrayList<String> temp = new ArrayList<>();
            // Hour 24 offers only "00", so 24:00 is the latest selectable time; every other hour
            // offers 00 to 59.
            if (i == 24) {
                temp.add("00");
            } else {
                for (int j = 0; j <= 59; j++) {
                    if (j < 10) {
                        temp.add("0" + j);
                    } else {
                        temp.add("" + j);
                    }
                }
            }

            timeHourOptions.add(temp);
        }
        return timeHourOptions;
    }

    /**
     * 获取选择器默认选中的时、分下标
     */
    public static int[] getOptionPickViewIndex(byte[] byteDate, String dformat) {
        // Each option label equals its index, so the decoded hour and minute serve directly as
        // picker positions. Unless byteDate is four bytes and dformat starts with "HH", the
        // zero-filled buffers are decoded in place of the input. Any exception leaves the entries
        // not yet set at 0.
        int[] items = new int[2];
        try {
            byte[] hour = new byte[2];
            byte[] min = new byte[2];
            if (byteDate != null && byteDate.length == 4 && dformat.startsWith("HH")) {
                System.arraycopy(byteDate, 0, hour, 0, hour.length);
                System.arraycopy(byteDate, 2, min, 0, min.length);
            }
            items[0] = HexUtil.bytesToInt(hour);
            items[1] = HexUtil.bytesToInt(min);
        } catch (Exception e) {

        }

        return items;
    }

    public static String getOptionPickViewDate(byte[] byteDate, String dformat) {
        try {
            byte[] hour = new byte[2];
            byte[] min = new byte[2];

            if (byteDate != null && byteDate.length == 4 && dformat.startsWith("HH")) {
                System.arraycopy(byteDate, 0, hour, 0, hour.length);
                System.arraycopy(byteDate, 2, min, 0, min.length);
            }

            String h = "" + HexUtil.bytesToInt(hour);
            String m = "" + HexUtil.bytesToInt(min);
            // Pads single digits with a zero, so hour 8 and minute 5 give "08:05"; any exception
            // returns an empty string instead.
            return (HexUtil.bytesToInt(hour) < 10 ? "0" + h : h) + ":" + (HexUtil.bytesToInt(min) < 10 ? "0" + m : m);
        } catch (Exception e) {
            return "";
        }
    }

}
