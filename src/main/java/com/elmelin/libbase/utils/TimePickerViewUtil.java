/*
 * Builds configured date-time and option pickers from the bigkoo pickerview library and converts
 * time text to and from two-bytes-per-field arrays. Each field (year, month, day, hour or minute)
 * is encoded through HexUtil.intToBytes at width 2. The hour list, the per-hour minute lists,
 * handleOptionTimeData and getOptionPickViewIndex share one layout: list position equals the
 * numeric value. An hour/minute pair selected by index can be encoded to four bytes. Those four
 * bytes can be decoded back to picker indices or to "HH:mm" text.
 */
package com.elmelin.libbase.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.elmelin.resourcelib.R;
import com.elmelin.util.common.HexUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class TimePickerViewUtil {
    public static final String HOUR_MINUTE_FORMAT = "HH:mm";


    /**
     * 初始化TimePickerView
     *
     * @param context                   上下文
     * @param startYear                 开始年份
     * @param endYear                   结束年份
     * @param type                      显示类型 年月日时分秒
     * @param onTimeSelectListener      选择监听
     */
    public static TimePickerView init(Context context, int startYear, int endYear, boolean[] type, TimePickerView.OnTimeSelectListener onTimeSelectListener) {
        // The initial selection is the current moment, while the two bounds take the given years.
        // Calendar.set(year, month, day) leaves the time-of-day fields at the current time. The
        // selectable range therefore runs from 1 January of startYear to 31 December of endYear.
        Calendar calendar = Calendar.getInstance();
        Calendar calendarStart = Calendar.getInstance();
        calendarStart.set(startYear, Calendar.JANUARY, 1);

        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.set(endYear, Calendar.DECEMBER, 31);

        return new TimePickerView.Builder(context, onTimeSelectListener)
                .setType(type)
                .setCancelText(context.getString(R.string.I18N_COMMON_CANCLE))
                .setSubmitText(context.getString(R.string.I18N_COMMON_DETERMINE))
                .setContentSize(18)
                .setTitleSize(20)
                .setTitleText("")
                //是否显示外部点击取消
                .setOutSideCancelable(true)
                //循环滚动
                .isCyclic(false)
                .setTitleColor(context.getResources().getColor(R.color.brand_color))
                .setSubmitColor(context.getResources().getColor(R.color.brand_color))
                .setCancelColor(context.getResources().getColor(R.color.negative_color))
                .setTitleBgColor(Color.WHITE)
                .setBgColor(Color.WHITE)
                .setDate(calendar)
                .setRangDate(calendarStart, calendarEnd)
                .setDividerColor(context.getResources().getColor(R.color.brand_color))
                .setLineSpacingMultiplier(2f)
                .build();
    }


    /**
     * 初始化TimePickerView
     *
     * @param context                   上下文
     * @param type                      显示类型 年月日时分秒
     * @param onTimeSelectListener      选择监听
     */
    public static TimePickerView init(Context context, boolean[] type, TimePickerView.OnTimeSelectListener onTimeSelectListener) {
        // Same styling as the ranged overload, but no range is set, so the library's own default
        // year range applies.
        Calendar calendar = Calendar.getInstance();

        return new TimePickerView.Builder(context, onTimeSelectListener)
                .setType(type)
                .setCancelText(context.getString(R.string.I18N_COMMON_CANCLE))
                .setSubmitText(context.getString(R.string.I18N_COMMON_DETERMINE))
                .setContentSize(18)
                .setTitleSize(20)
                .setTitleText("")
                //是否显示外部点击取消
                .setOutSideCancelable(true)
                //循环滚动
                .isCyclic(false)
                .setTitleColor(context.getResources().getColor(R.color.brand_color))
                .setSubmitColor(context.getResources().getColor(R.color.brand_color))
                .setCancelColor(context.getResources().getColor(R.color.negative_color))
                .setTitleBgColor(Color.WHITE)
                .setBgColor(Color.WHITE)
                .setDate(calendar)
                .setDividerColor(context.getResources().getColor(R.color.brand_color))
                .setLineSpacingMultiplier(2f)
                .build();
    }


    /**
     * 初始化OptionsPickerView
     *
     * @param context                   上下文
     * @param onOptionsSelectListener  选择监听
     */
    public static OptionsPickerView init(Context context, OptionsPickerView.OnOptionsSelectListener onOptionsSelectListener) {
        // Delegates with linkage off, so the option columns are not linked.
        return init(context, false, onOptionsSelectListener);
    }


    /**
     * 初始化OptionsPickerView
     *
     * @param context                   上下文
     * @param linkage                   三级选择是否联动显示
     * @param onOptionsSelectListener  选择监听
     */
    public static OptionsPickerView init(Context context, boolean linkage, OptionsPickerView.OnOptionsSelectListener onOptionsSelectListener) {
        // Unlike the time pickers, tapping outside does not dismiss this picker, and none of the
        // three columns wraps around.
        return new OptionsPickerView.Builder(context, onOptionsSelectListener)
                .setSubmitText(context.getString(R.string.I18N_COMMON_DETERMINE))
                .setCancelText(context.getString(R.string.I18N_COMMON_CANCLE))
                .setSubCalSize(18)
                .setTitleSize(20)
                .setSubmitColor(context.getResources().getColor(R.color.brand_color))
                .setCancelColor(context.getResources().getColor(R.color.negative_color))
                .setTitleBgColor(Color.WHITE)
                .setBgColor(Color.WHITE)
                .setContentTextSize(18)
                .setLinkage(linkage)
                .setCyclic(false, false, false)
                .setOutSideCancelable(false)
                .setDividerColor(context.getResources().getColor(R.color.brand_color))
                .setLineSpacingMultiplier(2f)
                .build();
    }

    /**
     * N级选择器
     *
     * @param context 上下文
     * @param clickListener 监听
     */
    public static OptionsPickerView getNPicker(Context context, OptionsPickerView.OnOptionsSelectListener clickListener){
        // Only the button texts, colours, divider and title background are set; sizes, spacing and
        // linkage stay at the library defaults.
        return new OptionsPickerView.Builder(context, clickListener)
                .setSubmitText(context.getString(R.string.I18N_COMMON_DETERMINE))
                .setCancelText(context.getString(R.string.I18N_COMMON_CANCLE))
                .setSubmitColor(context.getResources().getColor(R.color.brand_color))
                .setCancelColor(context.getResources().getColor(R.color.negative_color))
                .setDividerColor(context.getResources().getColor(R.color.brand_color))
                .setTitleBgColor(Color.WHITE)
                .build();
    }

    /**
     * 获取时间显示选项
     *
     * @param timeFormat 时间格式
     */
    public static boolean[] getTimeDisplayOption(String timeFormat) {
        // Slots follow the picker's year, month, day, hour, minute, second order. An empty or
        // unrecognised format leaves all six false. For example, "HH:mm" enables only slots 3 and
        // 4.
        boolean[] option = new boolean[6];
        if (TextUtils.isEmpty(timeFormat)) {
            return option;
        }
        if ("yyyy-MM-dd".equals(timeFormat)) {
            for (int x = 0; x < option.length; x++) {
                if (x < 3) {
                    option[x] = true;
                } else {
                    option[x] = false;
                }
            }
        }
        if ("HH:mm:ss".equals(timeFormat)) {
            for (int x = 0; x < option.length; x++) {
                if (x >= 3) {
                    option[x] = true;
                } else {
                    option[x] = false;
                }
            }
        }
        if (HOUR_MINUTE_FORMAT.equals(timeFormat)) {
            for (int x = 0; x < option.length; x++) {
                if (x >= 3 && x < 5) {
                    option[x] = true;
                } else {
                    option[x] = false;
                }
            }
        }
        return option;
    }

    /**
     * 获取自定义的转码
     *
     * @param timeFormat 时间格式
     * @param timeValue  时间值
     */
    public static byte[] getTimeCustomBytes(String timeFormat, String timeValue) {
        // A missing value gives null, but an unrecognised format gives an empty array. Callers
        // must handle both cases.
        byte[] value = new byte[0];
        if (TextUtils.isEmpty(timeValue)) {
            return null;
        }

        // Each dash-separated part fills two bytes at offset x*2. If the text has more than three
        // parts, arraycopy throws because the write would pass the 6-byte buffer; a non-numeric
        // part makes parseInt throw. Neither exception is caught here.
        if ("yyyy-MM-dd".equals(timeFormat)) {
            value = new byte[6];
            String[] values = timeValue.split("-");
            for (int x = 0; x < values.length; x++) {
                byte[] data = HexUtil.intToBytes(Integer.parseInt(values[x]), 2);
                System.arraycopy(data, 0, value, x * 2, data.length);
            }

        }
        // "08:30" splits into "08" and "30", which fill bytes 0–1 and 2–3 of the 4-byte result.
        if (HOUR_MINUTE_FORMAT.equals(timeFormat)) {
            value = new byte[4];
            String[] values = timeValue.split(":");
            for (int x = 0; x < values.length; x++) {
                byte[] data = HexUtil.intToBytes(Integer.parseInt(values[x]), 2);
                System.arraycopy(data, 0, value, x * 2, data.length);
            }
        }
        return value;
    }


    /**
     * 转换成纯数字字节数组
     *
     * @param timeValue 时间值
     */
    public static byte[] getTimeByte(String timeValue) {
        if (TextUtils.isEmpty(timeValue)) {
            return null;
        }
        // Any run of non-digits acts as a separator, so "08:30" gives "08" and "30" whatever the
        // separator is. A value that starts with a non-digit yields an empty first element, and
        // parseInt then throws.
        String[] values = timeValue.split("\\D+");
        byte[] value = new byte[0];
        for (String item : values) {
            // The first field becomes the array itself. Each later field is passed with the
            // running array to bytesMosaic, giving two bytes per field in input order.
            if (value.length == 0) {
                value = HexUtil.intToBytes(Integer.parseInt(item), 2);
            } else {
                value = HexUtil.bytesMosaic(value, HexUtil.intToBytes(Integer.parseInt(item), 2));
            }
        }
        return value;
    }

    /**
     * 处理选择的时间数据
     * @param hourIndex         小时
     * @param minuteIndex       分钟
     */
    public static byte[] handleOptionTimeData(int hourIndex, int minuteIndex){
        // The index is used as the hour number: index 9 gives "09". The minute index is looked up
        // in that hour's own list, so hour 24 accepts only index 0.
        String hour = getOptionHourTime().get(hourIndex);
        // Both lists are rebuilt on every call; nothing is cached.
        String minute = getOptionMinuteTime().get(hourIndex).get(minuteIndex);
        byte[] hourBytes = HexUtil.intToBytes(Integer.parseInt(hour), 2);
        byte[] minuteBytes = HexUtil.intToBytes(Integer.parseInt(minute), 2);
        byte[] valueBytes = HexUtil.bytesMosaic(hourBytes, minuteBytes);
        return valueBytes;
    }

    /**
     * 获取时间选择之小时列表
     */
    public static ArrayList<String> getOptionHourTime() {
        ArrayList<String> optionHour = new ArrayList<>();
        // The range is inclusive of 24, giving 25 entries "00" to "24". Values below 10 are
        // zero-padded so that each entry is two digits.
        for (int x = 0; x <= 24; x++) {
            if (x < 10) {
                optionHour.add("0" + x);
            } else {
                optionHour.add(x + "");
            }
        }
        return optionHour;
    }

    /**
     * 获取时间选择之分钟列表
     */
    public static ArrayList<ArrayList<String>> getOptionMinuteTime() {
        ArrayList<ArrayList<String>> optionMinutes = new ArrayList<>();
        for (int x = 0; x <= 24; x++) {
            ArrayList<String> minites = new ArrayList<>();
            // Hour 24 offers only "00", so 24:00 is the latest selectable time. Every other hour
            // gets 60 entries, "00" to "59".
            if (x == 24) {
                minites.add("00");
            } else {
                for (int j = 0; j <= 59; j++) {
                    if (j < 10) {
                        minites.add("0" + j);
                    } else {
                        minites.add(j + "");
                    }
                }
            }
            optionMinutes.add(minites);
        }
        return optionMinutes;
    }

    /**
     * 获取选择器索引
     *
     * @param valueBytes    值
     * @param dataFormat    格式
     */
    public static int[] getOptionPickViewIndex(byte[] valueBytes, String dataFormat) {
        // Decoded numbers are returned as list positions, which works because position equals
        // value in the hour and minute lists.
        int[] index = new int[2];
        try {
            byte[] valueHB = new byte[2];
            byte[] valueMB = new byte[2];
            // When the input is not exactly four bytes, or the format does not start with "HH",
            // both buffers stay zero-filled. In that case they are decoded as they are instead of
            // reporting an error.
            if (valueBytes != null && valueBytes.length == 4) {
                if (dataFormat.startsWith("HH")) {
                    System.arraycopy(valueBytes, 0, valueHB, 0, 2);
                    System.arraycopy(valueBytes, 2, valueMB, 0, 2);
                }
            }
            index[0] = HexUtil.bytesToInt(valueHB);
            index[1] = HexUtil.bytesToInt(valueMB);
        } catch (Exception e) {

        }
        return index;
    }

    /**
     * 获取选择器时间
     *
     * @param valueBytes    值
     * @param dataFormat    格式
     */
    public static String getOptionPickViewDate(byte[] valueBytes, String dataFormat) {
        try {
            byte[] valueHB = new byte[2];
            byte[] valueMB = new byte[2];
            if (valueBytes != null && valueBytes.length == 4) {
                if (dataFormat.startsWith("HH")) {
                    System.arraycopy(valueBytes, 0, valueHB, 0, 2);
                    System.arraycopy(valueBytes, 2, valueMB, 0, 2);
                }
            }
            // The first two bytes hold the hour and the last two the minute, despite the local
            // names.
            String minute = HexUtil.bytesToInt(valueHB) + "";
            String second = HexUtil.bytesToInt(valueMB) + "";
            // Each part is padded to two digits, so values 9 and 5 become "09:05".
            return (HexUtil.bytesToInt(valueHB) < 10 ? "0" + minute : minute)
                    + ":" + (HexUtil.bytesToInt(valueMB) < 10 ? "0" + second : second);
        } catch (Exception e) {
            // An empty string stands for any decoding failure, for example a null dataFormat.
            return "";
        }
    }
}
