package com.priberel.libbase.utils;

import com.priberel.libbase.constants.URLConstant;
import com.elmelin.util.common.DateUtil;
import com.elmelin.util.common.SystemUtils;

import java.util.Date;

public class SungrowUtils {
	
	/**
	 * <p>Title: checkAccount</p>
	 * <p>Description: 用已存储的地址重新设置iSolarCloud URL</p>
	 * @param account 账号（未使用）
	 */
	public static void checkAccount(String account) {
		// The account argument is ignored; the URL is reset from the stored value with false as
		// the second argument.
		URLConstant.setAppPriberelUrl(URLConstant.getStoreAppPriberelUrl(), false);
	}
	
	
	/**
	 * 用户时区Date转换到东八时区
	 * @param userTime
	 * @param timeZone 用户时区
	 * @param isDST 是否夏令时
	 * @param toDateFormat
	 */
	public static String userTime2Gmt8(Date userTime, String timeZone, boolean isDST, String toDateFormat) {
		// Skips conversion when the zone is already GMT+08:00. The match is exact text, so "GMT+8"
		// would still go through formatTimeZone.
		if ("GMT+08:00".equals(timeZone)) {
			return DateUtil.String(userTime, toDateFormat);
		}
		else
			return DateUtil.newInstance().formatTimeZone(userTime, timeZone, isDST, "GMT+08:00", false, toDateFormat);//用户系统时区Date转换到东八时区
	}
	
	/**
	 * <p>Title: gMT8Time2User</p>
	 * <p>Description: 东八时区转换到用户时区</p>
	 * @param userTime
	 * @param timeZone 用户时区
	 * @param isDST 是否夏令时
	 * @param toDateFormat
	 */
	public static String gMT8Time2User(Date userTime, String timeZone, boolean isDST, String toDateFormat) {
		if ("GMT+08:00".equals(timeZone)) {
			return DateUtil.String(userTime, toDateFormat);
		}
		
		// This is the inverse direction: the source is GMT+08:00 without DST, and the target zone
		// uses isDST.
		return DateUtil.newInstance().formatTimeZone(userTime, "GMT+08:00", false, timeZone, isDST, toDateFormat);
	}

    /**
     * <p>Title: getTimePickerViewLabels</p>
     * <p>Description: 非中文时不显示 年月日时分秒</p>
     */
    public static String[] getTimePickerViewLabels() {
        // Always six labels for year, month, day, hour, minute and second. Non-Chinese locales get
        // empty strings rather than null.
        String[] labels = new String[6];
        if (SystemUtils.isZh()) {
            labels[0] = "年";
            labels[1] = "月";
            labels[2] = "日";
            labels[3] = "时";
            labels[4] = "分";
            labels[5] = "秒";
        } else {
            for (int i = 0; i < labels.length; i++)
                labels[i] = "";
        }
        return labels;
    }
	
}
