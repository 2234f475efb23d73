/*
 * Builds bigkoo picker views that share one look: cancel and confirm texts from I18nUtil,
 * brand_color, negative_color and white colours, text sizes 18 and 20, and a line spacing
 * multiplier of 2. The two TimePickerView overloads differ only in range: one is limited to whole
 * years from startYear to endYear, and the other sets no range. The third overload builds an
 * OptionsPickerView. Each method only builds and returns the view; none shows it, and picks are
 * delivered through the listener passed in.
 */
package com.priberel.libhomeplus.utils;

import android.content.Context;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.priberel.libhomeplus.R;
import com.elmelin.util.i18n.I18nUtil;

import java.util.Calendar;

public class TimePickerViewUtil {
    /**
     * type is passed straight to setType. Passing startYear equal to endYear limits the range to
     * that single year.
     */
    public static TimePickerView init(final Context context, int startYear, int endYear, boolean [] type,final TimePickerView.OnTimeSelectListener listener){
        //开始时间
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so month 0 with day 1 is the first day of startYear.
        // set(year, month, day) keeps the time of day from getInstance, so both ends carry the
        // current hour and minute.
        startDate.set(startYear, 0, 1);
        //结束时间
        Calendar endDate = Calendar.getInstance();
        // Month 11 with day 31 is the last day of endYear, so the range covers whole years.
        endDate.set(endYear, 11, 31);
        TimePickerView pickerView = new TimePickerView.Builder(context, listener)
                //TimePicker中TextView的样式：年月日时分秒
                //默认全部显示
                .setType(type)
                //取消按钮文字
                .setCancelText(I18nUtil.getString(R.string.I18N_COMMON_CANCLE))
                //确定按钮文字
                .setSubmitText(I18nUtil.getString(R.string.I18N_COMMON_DETERMINE))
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
                .setDate(Calendar.getInstance())// 如果不设置的话，默认是系统时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setDividerColor(context.getResources().getColor(R.color.brand_color))
                .setLineSpacingMultiplier(2f)
                .build();
        return pickerView;
        }

    /**
     * This overload has no setRangDate call, so the library's own default range applies. The first
     * selection is still the current time.
     */
    public static TimePickerView init(final Context context, boolean [] type,final TimePickerView.OnTimeSelectListener listener){
        TimePickerView pickerView = new TimePickerView.Builder(context, listener)
                //TimePicker中TextView的样式：年月日时分秒
                //默认全部显示
                .setType(type)
                //取消按钮文字
                .setCancelText(I18nUtil.getString(R.string.I18N_COMMON_CANCLE))
                //确定按钮文字
                .setSubmitText(I18nUtil.getString(R.string.I18N_COMMON_DETERMINE))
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
                .setDate(Calendar.getInstance())// 如果不设置的话，默认是系统时间
                .setDividerColor(context.getResources().getColor(R.color.brand_color))
                .setLineSpacingMultiplier(2f)
                .build();
        return pickerView;
    }

    /**
     * Unlike the time pickers, this one sets no title text and cannot be dismissed by tapping
     * outside. Its wheels are linked and none of them scrolls cyclically.
     */
    public static OptionsPickerView init(Context context, OptionsPickerView.OnOptionsSelectListener listener){
        OptionsPickerView pickerView = new OptionsPickerView.Builder(context,listener)
                .setSubmitText(I18nUtil.getString(R.string.I18N_COMMON_DETERMINE))//确定按钮文字
                .setCancelText(I18nUtil.getString(R.string.I18N_COMMON_CANCLE))//取消按钮文字
                .setSubCalSize(18)//确定和取消文字大小
                .setTitleSize(20)//标题文字大小
                .setSubmitColor(context.getResources().getColor(R.color.brand_color))//确定按钮文字颜色
                .setCancelColor(context.getResources().getColor(R.color.negative_color))//取消按钮文字颜色
                .setTitleBgColor(context.getResources().getColor(R.color.white))//标题背景颜色 Night mode
                .setBgColor(context.getResources().getColor(R.color.white))//滚轮背景颜色 Night mode
                .setContentTextSize(18)//滚轮文字大小
                .setLinkage(true)//设置是否联动，默认true
                .setCyclic(false,false,false)//循环与否
                .setOutSideCancelable(false)//点击外部dismiss default true
                .setDividerColor(context.getResources().getColor(R.color.brand_color))
                .setLineSpacingMultiplier(2f)
                .build();
        return pickerView;
    }

}
