/*
 * Converts dates into strings in the fixed zone SungrowConstants.DEFAULT_TIMEZONE. The source zone
 * can be the device zone, the logged-in user's organisation zone, or a given zone id. The compare
 * methods format the same instant in two of these ways and report whether the texts differ.
 * getFormatSystemTimeZone renders the device offset as short text such as GMT+8.
 */
package com.priberel.libsungrow;

import com.priberel.libsungrow.entity.SungrowConstants;
import com.priberel.libsungrow.net.SungrowUtils;
import com.obsato.plug.utils.TpzDateUtils;
import com.obsato.plug.utils.TpzTimeUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 此工具类用来处理时区
 */
public class TimeZoneUtils {
	/**
	 *
	 * @param date
	 * @param pattern 需要传入时区处理的时间格式
	 * @return 转换为格尔尼治8时区时间
	 */
	public static String convertSystTime2GMT8(Date date,String pattern){
		//夏令时值
		boolean isDST = date != null && TimeZone.getDefault().inDaylightTime(date);
		// The zone passes on by its standard-time short name, with daylight saving sent separately
		// as isDST; a null date gives isDST false.
		TimeZone timezone = TimeZone.getDefault();
		//系统时区
		String SystemTimeZoneId = timezone.getDisplayName(false,TimeZone.SHORT);

		return TpzTimeUtil.newInstance().formatTimeZone(date,
				SystemTimeZoneId,isDST,SungrowConstants.DEFAULT_TIMEZONE,false,pattern);
	}
	/**
	 *
	 * @param date
	 * @param pattern 需要传入时区处理的时间格式
	 * @return 转换为格尔尼治8时区时间
	 */
	public static String convertUserTime2GMT8(Date date,String pattern){
		//用户时区值+夏令时
		BaseApplication application = BaseApplication.BASE_CTX;
		// Goes through getLoginUserInfo, which may rebuild the user from preferences; the
		// organisation DST flag counts only when it is the string "1".
		boolean isDST = "1".equals(application.getLoginUserInfo().getIsDST());
		return SungrowUtils.userTime2Gmt8(date,
				application.getLoginUserInfo().getOrg_timezone(),
				isDST,pattern);
	}

	/**
	 * 取到当前用户时区时间
	 * @return
	 */
	public static String getUserTo8Year(){
		// Takes the current date text, parses it back to a Date and formats only the year in the
		// user's converted time; the month, day and hour variants differ only in pattern.
		return convertUserTime2GMT8(TpzDateUtils.getDateByStr(TpzDateUtils.getDate()),"yyyy");
	}
	public static String getUserTo8Month(){
		return convertUserTime2GMT8(TpzDateUtils.getDateByStr(TpzDateUtils.getDate()),"MM");
	}
	public static String getUserTo8Day(){
		return convertUserTime2GMT8(TpzDateUtils.getDateByStr(TpzDateUtils.getDate()),"dd");
	}
	public static String getUserTo8Hour(){
		return convertUserTime2GMT8(TpzDateUtils.getDateByStr(TpzDateUtils.getDate()),"HH");
	}

    /**
     * 比较用户时区和系统时区是否相同
     * @param nowTime
     * @return
     */
	public static boolean compareOrgTimeZone(Date nowTime){
        String syst_time = TimeZoneUtils.convertSystTime2GMT8(nowTime,"yyyy-MM-dd HH:mm:ss");
        String user_time = TimeZoneUtils.convertUserTime2GMT8(nowTime,"yyyy-MM-dd HH:mm:ss");
        // True means the two formatted times differ, that is the organisation zone and the device
        // zone give different results for this instant.
        return !user_time.equals(syst_time);
    }

	/**
	 *
	 * @param date
	 * @param pattern 需要传入时区处理的时间格式
	 * @return 转换为格尔尼治8时区时间
	 */
	public static String convertPsToUserTime2GMT8(Date date,String timezone_id,String pattern){

		//用户时区值+夏令时
		return SungrowUtils.userTime2Gmt8(date,
				timezone_id,
				false,pattern);
	}

    /**
     * 比较用户时区和系统时区是否相同
     * @param nowTime
     * @return
     */
	public static boolean comparePsToTimeZone(Date nowTime,String timezone_id){
        String syst_time = TimeZoneUtils.convertSystTime2GMT8(nowTime,"yyyy-MM-dd HH:mm:ss");
        String user_time = TimeZoneUtils.convertPsToUserTime2GMT8(nowTime,timezone_id,"yyyy-MM-dd HH:mm:ss");
        // Same test as compareOrgTimeZone, with an explicit zone id and daylight saving always
        // off.
        return !user_time.equals(syst_time);
    }

	/**
	 * 获取手机时区
	 * @return
	 */
	public static String getFormatSystemTimeZone(){

		String gmt = null;

		try {
			// Uses the short name that includes daylight saving at this moment, for example
			// GMT+05:30; names without a colon skip the rewriting loop.
			TimeZone tz = Calendar.getInstance().getTimeZone();
			gmt = tz.getDisplayName(tz.inDaylightTime(new Date()), TimeZone.SHORT);
			String dotnum = "";
			for(int i = 0;i < gmt.length(); i++){
				if(gmt.charAt(i) == ':'){
					String pre = gmt.substring(0,i);
					String suff = gmt.substring(i+1);

					// Minutes become a fraction: 30 gives .5, 45 gives .75, and any other value
					// such as 00 is dropped, so GMT+05:30 becomes GMT+05.5.
					if("30".equals(suff)){
						dotnum = ".5";
					}else if("45".equals(suff)){
						dotnum = ".75";
					}
					gmt = pre+dotnum;
					break;
				}
			}
			// Removes a leading zero of the hour after the sign.
			if(gmt.length() > 4 && gmt.charAt(4) == '0'){
				// Index 4 is the first hour digit after GMT and the sign, so GMT+05.5 becomes
				// GMT+5.5 and GMT+08 becomes GMT+8, while GMT+10 is unchanged.
				gmt = gmt.substring(0, 4)+gmt.substring(5);
			}
			if ("GMT-0".equals(gmt) || "GMT+0".equals(gmt) || "GMT".equals(gmt) || "UTC".equals(gmt)) {
				// Zero offsets, such as GMT+00:00 reduced to GMT+0, and plain GMT or UTC all map
				// to this one label.
				gmt = "GMT±0";
			}

		} catch (Exception e) {
			// Any exception gives null rather than a partly rewritten name.
			gmt = null;
		}

		return gmt;
	}
}
