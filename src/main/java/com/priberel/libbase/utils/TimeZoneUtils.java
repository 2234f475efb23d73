package com.priberel.libbase.utils;

import com.priberel.libbase.BaseApplication;
import com.elmelin.util.common.DateUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * <p>Title: TimeZoneUtils</p>
 * <p>Description: 时区相关工具类</p>
 * 
 */

public class TimeZoneUtils {
	/**
	 * <p>Title: convertSystTime2GMT8</p>
	 * <p>Description: 移动APP，设备和系统时间：是否夏令时统一按照手机系统时间来确定</p>
	 * @param date
	 * @param pattern
	 */
	public static String convertSystTime2GMT8(Date date, String pattern){
		// Whether DST is in effect on the given date.
		boolean isDST = date != null && TimeZone.getDefault().inDaylightTime(date);
		// The short display name depends on the default locale and may not be in GMT form.
		String sysTimeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
		return DateUtil.newInstance().formatTimeZone(date, sysTimeZone, isDST, "GMT+08:00", false, pattern);//系统时区Date转换到东八时区
	}
	
	/**
	 * <p>Title: convertUserTime2GMT8</p>
	 * <p>Description: 转换到东八时区</p>
	 * @param date
	 * @param pattern
	 */
	public static String convertUserTime2GMT8(Date date, String pattern){
        // getLoginUserInfo must be non-null; the DST flag is true only when the value is the
        // string "1".
        boolean isDST = "1".equals(BaseApplication.getLoginUserInfo().getIsDST());
		return SungrowUtils.userTime2Gmt8(date, BaseApplication.getLoginUserInfo().getUserMasterOrgTimeZoneName(), isDST, pattern);//用户系统时区Date转换到东八时区
	}
	
	/**
	 * <p>Title: isTimeZoneDiff</p>
	 * <p>Description: 系统时区和用户当前时区是否不一致</p>
	 */
	public static boolean isTimeZoneDiff() {
		// Compares the formatted device zone, such as "GMT+8" or "GMT±0", against the user's zone
		// string, so that string must use the same format.
		if(!getFormatSystemTimeZone().equals(BaseApplication.getLoginUserInfo().getTimeZone()))
			return true;
		else 
			return false;
	}

	/**
	 * <p>Title: comparePsToTimeZone</p>
	 * <p>Description: 当前PS时区和系统时区是否不一致</p>
	 * @param psTimeZone
	 */
	public static boolean comparePsToTimeZone(String psTimeZone) {
		if(!getFormatSystemTimeZone().equals(psTimeZone))
			return true;
		else
			return false;
	}
	
	/**
	 * <p>Title: convertPsToUserTime2GMT8</p>
	 * <p>Description: 把用户时区的时间，转换成东八时区</p>
	 */
	public static String convertPsToUserTime2GMT8(Date userDate, String zoneName, String pattern) {
		// The ps zone is always treated as having no DST.
		return SungrowUtils.userTime2Gmt8(userDate, zoneName, false, pattern);
	}
	
	/**
	 * <p>Title: getFormatSystemTimeZone</p>
	 * <p>Description: 获取GMT方式的手机系统时区</p>
	 */
	public static String getFormatSystemTimeZone()
	{
		String formatTimeZone = "";
		try
		{
			Calendar cal = Calendar.getInstance();
			TimeZone zone = cal.getTimeZone();
			
			//形式为"GMT+hh:mm" 或 "GMT-hh:mm"，按当前是否夏令时取值
			String strTimeZone = zone.getDisplayName(zone.inDaylightTime(new Date()), TimeZone.SHORT, Locale.CHINA);
			
			//去掉冒号及分钟，30分钟转为 .5，45分钟转为 .75，其他分钟忽略
			String time = strTimeZone;
			for (int i = 0; i < strTimeZone.length(); i++)
			{
				if( strTimeZone.charAt(i) ==  ':')
				{
					// Example: "GMT+05:30" becomes "GMT+05.5", and "GMT+05:45" becomes
					// "GMT+05.75". "GMT+05:00" becomes "GMT+05", and any other minutes are
					// dropped.
					time = strTimeZone.substring(0, i) + (("30".equals(strTimeZone.substring(++i)) ? ".5" : "45".equals(strTimeZone.substring(i) )? ".75" : ""));
					break;
				}
			}
			//去除小时前的0
			if (time.length() > 4 && time.charAt(4) == '0')
			{
				// Drops a leading hour zero: "GMT+05.5" becomes "GMT+5.5" and "GMT+00" becomes
				// "GMT+0".
				time = time.substring(0, 4) + time.substring(5);
			}

            //GMT-0 和 GMT+0 统一为 GMT±0
            if ("GMT-0".equals(time) || "GMT+0".equals(time) || "GMT".equals(time) || "UTC".equals(time)) {
                formatTimeZone = "GMT±0";
            } else {
                formatTimeZone = time;
			}
		}
		catch (Exception ae)
		{
		}

		// Returns "" if anything throws.
		return formatTimeZone;
	}
}
