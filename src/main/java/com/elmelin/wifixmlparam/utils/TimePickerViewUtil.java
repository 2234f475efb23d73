/*
 * Builds the date/time and option wheel pickers used on input screens, and converts between times
 * and the encoding sent to the device, two bytes per time field. getTimeDisplayOption turns a
 * format string into the six year-to-second visibility flags that init takes, and
 * getTimePickerViewLabels supplies the six matching unit labels. For HH:mm values an option picker
 * is filled from getOptionHourTime and getOptionMinuteTime. handleOptionTimeData encodes the
 * chosen pair into four bytes, and getOptionPickViewIndex and getOptionPickViewDate decode four
 * bytes back into wheel indexes and display text.
 */
package com.elmelin.wifixmlparam.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.elmelin.util.common.SystemUtils;
import com.elmelin.wifixmlparam.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 信息输入界面主要使用时间展示框所写的工具类
 */
public class TimePickerViewUtil {
    public static final String HOUR_MINUTE_FORMAT = "HH:mm";

    /**
     * 用于时间显示选项界面的初始化
     *
     * @param type          时间显示选项例如[true, true, true, true, true, true]
     */
    public static TimePickerView init(Context context, boolean[] type, TimePickerView.OnTimeSelectListener timeSelectCB) {
        // Labels are indexed year, month, day, hour, minute, second, matching the six positions of
        // type; in non-Chinese locales all six are empty.
        String[] labels = getTimePickerViewLabels();
        TimePickerView build = new TimePickerView.Builder(context, timeSelectCB)
                .setType(type)//设置显示
                .setCancelText(context.getString(R.string.I18N_COMMON_CANCLE))//取消按钮文字
                .setSubmitText(context.getString(R.string.I18N_COMMON_DETERMINE))//确认按钮文字
                .setContentSize(18)//滚轮文字大小
                .setTitleSize(20)//标题文字大小
                .setTitleText("")//标题文字
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setTitleColor(context.getResources().getColor(R.color.brand_color))//标题文字颜色
                .setSubmitColor(context.getResources().getColor(R.color.brand_color))//确定按钮文字颜色
                .setCancelColor(context.getResources().getColor(R.color.text_light))//取消按钮文字颜色
                .setTitleBgColor(context.getResources().getColor(R.color.white))//标题背景颜色 Night mode
                .setBgColor(context.getResources().getColor(R.color.white))//滚轮背景颜色 Night mode
                .setLabel(labels[0], labels[1], labels[2], labels[3], labels[4], labels[5])
                .setDate(Calendar.getInstance())//默认显示系统时间
                .setDividerColor(context.getResources().getColor(R.color.brand_color))
                .setLineSpacingMultiplier(2.0f)
                .build();
        return build;
    }

    /**
     * 用于时间显示选项界面的初始化
     *
     * @param type          时间显示选项例如[true, true, true, true, true, true]
     */
    public static TimePickerView init(Context context, int startTime, int endTime, boolean[] type, TimePickerView.OnTimeSelectListener timeSelectCB) {
        /** 时间選擇器 */
        Calendar calendar = Calendar.getInstance();
        Calendar startData = Calendar.getInstance();
        int year = startTime;//起始年份
        int month = 0;//起始月份
        int date = 1;
        // The range runs from 1 January of startTime to 31 December of endTime; Calendar months
        // are zero-based, so month 0 is January and 11 is December. set(year, month, date) leaves
        // the hour, minute and second at the current time of day.
        startData.set(year, month, date);
        Calendar endData = Calendar.getInstance();

        year = endTime;//终止年份
        month = 11;//终止月份
        date = 31;
        endData.set(year, month, date);
        String[] labels = getTimePickerViewLabels();
        TimePickerView build = new TimePickerView.Builder(context, timeSelectCB)
                .setType(type)//设置显示
                .setCancelText(context.getString(R.string.I18N_COMMON_CANCLE))//取消按钮文字
                .setSubmitText(context.getString(R.string.I18N_COMMON_DETERMINE))//确认按钮文字
                .setContentSize(18)//滚轮文字大小
                .setTitleSize(20)//标题文字大小
                .setTitleText("")//标题文字
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setTitleColor(context.getResources().getColor(R.color.brand_color))//标题文字颜色
                .setSubmitColor(context.getResources().getColor(R.color.brand_color))//确定按钮文字颜色
                .setCancelColor(context.getResources().getColor(R.color.text_light))//取消按钮文字颜色
                .setTitleBgColor(context.getResources().getColor(R.color.white))//标题背景颜色 Night mode
                .setBgColor(context.getResources().getColor(R.color.white))//滚轮背景颜色 Night mode
                .setLabel(labels[0], labels[1], labels[2], labels[3], labels[4], labels[5])
                .setDate(calendar)//默认显示系统时间
                .setRangDate(startData, endData)
                .setDividerColor(context.getResources().getColor(R.color.brand_color))
                .setLineSpacingMultiplier(2.0f)
                .build();
        return build;
    }

    /**
     * 用于时间显示选项界面的初始化
     */
    public static OptionsPickerView init(Context context, OptionsPickerView.OnOptionsSelectListener timeSelectCB) {
        // Defaults isLinkage to false.
        return init(context, false, timeSelectCB);
    }

    /**
     * 用于时间显示选项界面的初始化
     */
    public static OptionsPickerView init(Context context, boolean isLinkage, OptionsPickerView.OnOptionsSelectListener timeSelectCB) {
        return new OptionsPickerView.Builder(context, timeSelectCB)
                .setSubmitText(context.getString(R.string.I18N_COMMON_DETERMINE))//确定按钮文字
                .setCancelText(context.getString(R.string.I18N_COMMON_CANCLE))//取消按钮文字
                .setSubCalSize(18)//确定和取消文字大小
                .setTitleSize(20)//标题文字大小
                .setSubmitColor(context.getResources().getColor(R.color.brand_color))//确定按钮文字颜色
                .setCancelColor(context.getResources().getColor(R.color.text_light))//取消按钮文字颜色
                .setTitleBgColor(context.getResources().getColor(R.color.white))//标题背景颜色 Night mode
                .setBgColor(context.getResources().getColor(R.color.white))//滚轮背景颜色 Night mode
                .setContentTextSize(18)//滚轮文字大小
                .setLinkage(isLinkage)//联动
                .setCyclic(false, false, false)//循环与否
                .setOutSideCancelable(false)// 点击外部不dismiss
                .setDividerColor(context.getResources().getColor(R.color.brand_color))//分割线的颜色
                .setLineSpacingMultiplier(2.0f)//行间距
                .build();
    }

    /**
     * 用于时间显示选项界面的初始化
     */
    public static OptionsPickerView getNPicker(Context context, OptionsPickerView.OnOptionsSelectListener timeSelectCB) {
        // Sets only button texts, colours, divider and title background; every other setting keeps
        // the picker library's default.
        return new OptionsPickerView.Builder(context, timeSelectCB)
                .setSubmitText(context.getString(R.string.I18N_COMMON_DETERMINE))//确定按钮文字
                .setCancelText(context.getString(R.string.I18N_COMMON_CANCLE))//取消按钮文字
                .setSubmitColor(context.getResources().getColor(R.color.brand_color))//确定按钮文字颜色
                .setCancelColor(context.getResources().getColor(R.color.text_light))//取消按钮文字颜色
                .setDividerColor(context.getResources().getColor(R.color.brand_color))//分割线的颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色 Night mode
                .build();
    }

    /**
     * 返回时间选择框的展示类型
     */
    public static boolean[] getTimeDisplayOption(String type) {
        // All six flags start false, so an empty or unrecognised format returns all-false flags.
        boolean[] resultArr = new boolean[6];
        if (TextUtils.isEmpty(type))
            return resultArr;
        // Formats are matched exactly: yyyy-MM-dd enables indexes 0 to 2 (year, month, day),
        // HH:mm:ss enables 3 to 5, and HH:mm enables only 3 and 4, giving [false, false, false,
        // true, true, false]. A combined format such as yyyy-MM-dd HH:mm matches none of them.
        if ("yyyy-MM-dd".equals(type))
            for (int i = 0; i < resultArr.length; i++) {
                resultArr[i] = i < 3;
            }

        if ("HH:mm:ss".equals(type))
            for (int i = 0; i < resultArr.length; i++) {
                resultArr[i] = i >= 3;
            }

        if ("HH:mm".equals(type)) {
            for (int i = 0; i < resultArr.length; i++) {
                resultArr[i] = i >= 3 && i < 5;
            }
        }

        return resultArr;
    }

    /**
     * 获取时间选择框上的文字
     */
    public static String[] getTimePickerViewLabels() {
        String[] resultStr = new String[6];
        // Chinese locales get a unit character after each wheel value; other locales get empty
        // labels, so only the numbers show.
        if (SystemUtils.isZh()) {
            resultStr[0] = "年";
            resultStr[1] = "月";
            resultStr[2] = "日";
            resultStr[3] = "时";
            resultStr[4] = "分";
            resultStr[5] = "秒";
        } else {
            for (int i = 0; i < resultStr.length; i++) {
                resultStr[i] = "";
            }
        }


        return resultStr;
    }

    /**
     * 时间的每一段数字转成两个字节后拼接
     */
    public static byte[] getTimeByte(String time) {
        // Null or empty input returns null, not an empty array.
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        byte[] arr = new byte[]{};
        // Splits on every run of non-digits, so 08:30 gives fields 08 and 30, and 12:05:30 gives
        // three fields. Each field becomes a 2-byte value, appended in order, so 08:30 yields 4
        // bytes and 12:05:30 yields 6.
        String[] splitResult = time.split("\\D+");
        for (String each : splitResult) {
            if (arr.length == 0)
                arr = HexUtil.intToBytes(NumUtil.parseInt(each), 2);
            else
                arr = HexUtil.concatBytes(arr, HexUtil.intToBytes(NumUtil.parseInt(each), 2));
        }

        return arr;
    }


    /**
     * HH:mm类型的时候，小时的列表
     */
    public static ArrayList<String> getOptionHourTime() {
        ArrayList<String> hourTimeList = new ArrayList<String>();
        // Produces 25 entries, 00 through 24, each padded to two digits so it displays like HH;
        // the list position equals the hour value.
        for (int i = 0; i <= 24; i++) {
            if (i < 10)
                hourTimeList.add("0" + i + "");
            else
                hourTimeList.add(i + "");
        }
        return hourTimeList;
    }

    /**
     * HH:mm类型的时候，分钟的列表
     */
    public static ArrayList<ArrayList<String>> getOptionMinuteTime() {
        ArrayList<ArrayList<String>> minuteTimeList = new ArrayList<ArrayList<String>>();
        for (int i = 0; i <= 24; i++) {
            ArrayList<String> minuteList = new ArrayList<String>();
            // One minute list per hour index, in the same order as getOptionHourTime. Hours 0 to
            // 23 get 00 to 59, while hour 24 gets only 00, so 24:00 is the latest time that can be
            // picked.
            if (i != 24)
                for (int j = 0; j <= 59; j++) {
                    if (j < 10)
                        minuteList.add("0" + j + "");
                    else
                        minuteList.add(j + "");
                }
            else minuteList.add("00");
            minuteTimeList.add(minuteList);
        }
        return minuteTimeList;
    }

    /**
     * 处理联合选择器的数据
     */
    public static byte[] handleOptionTimeData(int option1, int option2) {
        // option1 indexes the hour list and option2 the minute list under that hour, so (8, 30)
        // gives 08 and 30, encoded as two 2-byte values with the hour first. Both lists are
        // rebuilt on each call, and an index outside them throws IndexOutOfBoundsException.
        String time = getOptionHourTime().get(option1);
        String minute = getOptionMinuteTime().get(option1).get(option2);
        byte[] resultData = HexUtil.concatBytes(HexUtil.intToBytes(Integer.parseInt(time), 2), HexUtil.intToBytes(Integer.parseInt(minute), 2));
        return resultData;
    }

    /**
     * 获取Option时间选择器的索引，实际用于设置默认显示值
     * 由于Option一般没有日期选择，因此需要以类的方式来保存读取到的时间
     */
    public static int[] getOptionPickViewIndex(byte[] data, String type) {
        int[] indexs = new int[2];
        try {
            byte[] timeData = new byte[2], minuteData = new byte[2];
            // Only a 4-byte value paired with an HH-prefixed format is decoded; otherwise both
            // pairs stay zero and the result is indexes 0 and 0. The first pair is the hour and
            // the second the minute, mirroring handleOptionTimeData.
            if ((data != null) && (data.length == 4) && (type.startsWith("HH"))) {
                System.arraycopy(data, 0, timeData, 0, 2);
                System.arraycopy(data, 2, minuteData, 0, 2);
            }
            // Both wheel lists start at 00 and step by one, so the decoded number is the wheel
            // index itself; hour 8 is index 8. Any exception, such as a null type, leaves both
            // indexes at 0.
            indexs[0] = HexUtil.bytesToInt(timeData);
            indexs[1] = HexUtil.bytesToInt(minuteData);
        } catch (Exception e) {

        }

        return indexs;
    }

    /**
     * 获取Option时间选择器的显示内容
     */
    public static String getOptionPickViewDate(byte[] data, String type) {
        try {
            byte[] timeData = new byte[2], minuteData = new byte[2];
            if ((data != null) && (data.length == 4) && (type.startsWith("HH"))) {
                System.arraycopy(data, 0, timeData, 0, 2);
                System.arraycopy(data, 2, minuteData, 0, 2);
            }
            // Uses the same decoding as getOptionPickViewIndex; input that does not match leaves
            // both pairs zero and displays 00:00.
            String time = "" + HexUtil.bytesToInt(timeData);
            String minute = "" + HexUtil.bytesToInt(minuteData);
            // Pads single digits to two, so an hour of 8 and a minute of 5 display as 08:05.
            time = HexUtil.bytesToInt(timeData) < 10 ? "0" + time : time;
            minute = HexUtil.bytesToInt(minuteData) < 10 ? "0" + minute : minute;
            return time + ":" + minute;
        } catch (Exception e) {

        }

        // Reached only when an exception was thrown above.
        return "";
    }
}
