/*
 * Builds preconfigured pickerview builders with localized determine and cancel texts, brand
 * colors, white backgrounds and non-cyclic wheels, and fills an options picker with an
 * hour-and-minute table. initTime and initPick return builders, so callers can override settings
 * before build(); add24Options works on an already built OptionsPickerView and replaces its data.
 */
package com.priberel.libsetupparameter.utils;

import android.content.Context;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.sg.libsetupparameter.R;
import com.elmelin.util.i18n.I18nUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ParamPickerViewUtil {
    public static TimePickerView.Builder initTime(Context context, String type, TimePickerView.OnTimeSelectListener timeSelect) {
        // Each letter of type switches on one column, in year, month, day, hour, minute, second
        // order. The match is case-sensitive, so "M" is month and "m" is minute; for example
        // "yMdHm" gives true for the first five columns and false for seconds.
        boolean mType[] = new boolean[6];
        String[] strs = {"y", "M", "d", "H", "m", "s"};
        int i = 0;
        for (String str : strs) {
            mType[i] = type.contains(str);
            i++;
        }
        return new TimePickerView.Builder(context, timeSelect)
                .setType(mType)//type[boolean]:年月日时分秒六byte数据
                .setCancelText(I18nUtil.getString(R.string.I18N_COMMON_CANCLE))//取消按钮文字
                .setSubmitText(I18nUtil.getString(R.string.I18N_COMMON_DETERMINE))//确认按钮文字
                .setContentSize(18)//滚轮文字大小
                .setTitleSize(20)//标题文字大小
                .setTitleText("")//标题文字
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setTitleColor(context.getResources().getColor(R.color.brand_color))//标题文字颜色
                .setSubmitColor(context.getResources().getColor(R.color.brand_color))//确定按钮文字颜色
                .setCancelColor(context.getResources().getColor(R.color.negative_color))//取消按钮文字颜色
                .setTitleBgColor(context.getResources().getColor(R.color.white))//标题背景颜色 Night mode
                .setBgColor(context.getResources().getColor(R.color.white))//滚轮背景颜色 Night mode
                .setDate(Calendar.getInstance())// 默认选中系统时间
                .setDividerColor(context.getResources().getColor(R.color.brand_color))//选项两端颜色
                .setLineSpacingMultiplier(2f);//行间距
    }

    public static OptionsPickerView.Builder initPick(Context context, OptionsPickerView.OnOptionsSelectListener optionsSelect) {
        // Unlike initTime, taps outside do not cancel this picker; the builder sets no data, so
        // the caller must call setPicker on the built view.
        return new OptionsPickerView.Builder(context, optionsSelect)
                .setSubmitText(I18nUtil.getString(R.string.I18N_COMMON_DETERMINE))//确定按钮文字
                .setCancelText(I18nUtil.getString(R.string.I18N_COMMON_CANCLE))//取消按钮文字
                .setSubCalSize(18)//确定和取消文字大小
                .setTitleSize(20)//标题文字大小
                .setSubmitColor(context.getResources().getColor(R.color.brand_color))//确定按钮文字颜色
                .setCancelColor(context.getResources().getColor(R.color.negative_color))//取消按钮文字颜色
                .setTitleBgColor(context.getResources().getColor(R.color.white))//标题背景颜色 Night mode
                .setBgColor(context.getResources().getColor(R.color.white))//滚轮背景颜色 Night mode
                .setContentTextSize(18)//滚轮文字大小
                .setCyclic(false, false, false)//循环滚动
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .setDividerColor(context.getResources().getColor(R.color.brand_color))//选项两端颜色
                .setLineSpacingMultiplier(2f);
    }

    public static void add24Options(OptionsPickerView pickerView) {
        List<String> options1Items = new ArrayList<>();
        // 添加数据 0-24
        for (int i = 0; i <= 24; i++) {
            // Locale.CHINA with "%02d" gives two-digit ASCII text, so 7 becomes "07"; the hour
            // list holds 25 entries, 00 through 24.
            options1Items.add(String.format(Locale.CHINA, "%02d", i));
        }
        List<List<String>> options2Items = new ArrayList<>();
        // Second-column lists are indexed by hour: hours 0 to 23 each get the 60 minutes 00 to 59.
        for (int i = 0; i < 24; i++) { // 添加数据 00-59
            List<String> options22 = new ArrayList<>();
            for (int j = 0; j < 60; j++) {
                options22.add(String.format(Locale.CHINA, "%02d", j));
            }
            options2Items.add(options22);
        }

        List<String> options2Items24 = new ArrayList<>();// 添加数据 00
        options2Items24.add("00");
        // Hour 24 gets a list holding only "00", so 24:00 is the latest choice, and both levels
        // hold 25 entries that match index for index.
        options2Items.add(options2Items24);
        pickerView.setPicker(options1Items, options2Items);
    }
}
