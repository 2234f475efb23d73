/*
 * String, number, date and collection helpers for UI and parsing code. Most methods are static and
 * stateless and return placeholder values (such as "--", "", 0, defaultNum or null) instead of
 * throwing. The string emptiness checks treat the texts "null", "nil", "未知" and "--" as empty, and
 * many other helpers go through isEmpty(String), so those texts are rejected there too. A few
 * methods change their argument in place: listStringRepairData, parseArrayInt, parseArrayString,
 * copyString and delUTF8Dom.
 */
package com.obsato.plug.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.obsato.plug.bean.TpzMap;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class TpzUtils {

	public static final int MIN_LEN = 4;

	/**
	 * Only null or "" become "--" here; getFriendlyString also maps whitespace and the placeholder
	 * texts.
	 */
	public static String setBlankText(String text) {
		return TextUtils.isEmpty(text) ? "--" : text;
	}

	public static boolean isValEmpty(String s) {
		// Exact, untrimmed comparison, so " " or "NULL" count as non-empty.
		return s == null || s.equals("") || s.equals("null") || s.equals("nul");
	}

	public static boolean isNotValEmpty(String s) {
		return !isValEmpty(s);
	}

	// 11位数字视为手机号
	public static boolean isPhoneNumber(EditText editText) {
		// Any text that Float accepts and that is 11 characters long after trimming passes, e.g.
		// "13800000000".
		return isNotEmpty(editText) && strIsNum(editText.getText().toString().trim())
				&& editText.getText().toString().trim().length() == 11;
	}

	public static boolean strIsNum(String value) {
		boolean result = false;
		try {
			// A null value throws a NullPointerException, which is caught, so the result is false.
			Float.parseFloat(value);
			result = true;
		} catch (Exception e) {
		}
		return result;
	}
	
	public static boolean isAllEmpty(List<String> strlist) {
		
		boolean isall = true;
		// A null or empty list counts as all-empty; a null element does not match any placeholder,
		// so it makes the result false.
		if (isNotEmpty(strlist)) {
			for (int i = 0; i < strlist.size(); i++) {
				if (!"--".equals(strlist.get(i))
						&& !"".equals(strlist.get(i))
						&& !"null".equals(strlist.get(i)))
					isall = false;
			}
		}
		return isall;
	}

	/**
	 * Sentinel returned by stringToInt and stringToDouble on failure; callers compare against it,
	 * so changing it changes what they detect.
	 */
	public static int defaultNum = -999999;

	public static String dealDirtyString(String data) {

		// A whitespace-only value gives "--", but other values are returned untrimmed.
		if (TpzUtils.isEmpty(data) || "null".equals(data))
			return "--";

		return data;
	}
	public static boolean isEmpty(String str) {
		// Trims before comparing, so "  -- " is empty too.
		return ((str == null)
				|| "".equals(str.trim())
				|| "null".equals(str.trim())
				|| "nil".equals(str.trim())
				|| "未知".equals(str.trim())
				|| "--".equals(str.trim()));
	}

	public static String getFriendlyString(String str) {

		return (isEmpty(str)) ? "--" : str;

	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	public static boolean isEmpty(Map maps) {
		return (maps == null || maps.size() == 0);
	}

	public static boolean isNotEmpty(Map maps) {
		return (!isEmpty(maps));
	}

	public static <T> boolean isEmpty(List<T> list) {
		return (list == null || list.size() == 0);
	}

	public static <T> boolean isNotEmpty(List<T> list) {
		return (!isEmpty(list));
	}

	public static <T> boolean isEmpty(String[] array) {
		return (array == null || array.length == 0);
	}

	public static <T> boolean isNotEmpty(String[] array) {
		return (!isEmpty(array));
	}

	public static boolean isEmpty(TpzMap tpzMap) {
		return (tpzMap == null || tpzMap.getSize() == 0);
	}

	public static boolean isNotEmpty(TpzMap tpzMap) {
		return (!isEmpty(tpzMap));
	}

	/**
	 * Any parse failure is reported and yields defaultNum, e.g. "12.5" gives -999999, not 12.
	 */
	public static int stringToInt(String str) {
		int n = 0;
		try {
			n = Integer.parseInt(str);
		} catch (Exception e) {
			e.printStackTrace();
			TpzAppUtils.handleException(e);
			n = defaultNum;
		}

		return n;
	}

	public static double stringToDouble(String str) {
		double dn = 0;
		try {
			dn = Double.parseDouble(str);
		} catch (Exception e) {
			e.printStackTrace();
			TpzAppUtils.handleException(e);
			dn = defaultNum;
		}

		return dn;
	}

	/**
	 * An out-of-range index is reported and gives "" instead of throwing; placeholder input such
	 * as "null" also gives "".
	 */
	public static String substring(String str, int startIndex, int endIndex) {
		String s = "";

		if (isEmpty(str)) {
			return s;
		}

		try {
			s = str.substring(startIndex, endIndex);
		} catch (Exception e) {
			e.printStackTrace();
			TpzAppUtils.handleException(e);
			s = "";
		}
		return s;
	}

	@SuppressLint("SimpleDateFormat")
	public static String getNowTimeStr() {
		// Uses the default locale and time zone.
		SimpleDateFormat dateFormat = new SimpleDateFormat(TpzAppConstants.DATE_FORMAT);
		return dateFormat.format(new Date());
	}

	public static <T> void clearList(List<T> list) {
		try {
			// A null list or an unmodifiable list throws here; the exception is caught and
			// reported.
			list.clear();
		} catch (Exception e) {
			e.printStackTrace();
			TpzAppUtils.handleException(e);
		}
	}

	/**
	 * Pads the given list in place and never shortens it, e.g. a list of size 2 with length 5 gets
	 * 3 copies of repairData appended.
	 */
	public static List<String> listStringRepairData(List<String> listStrs, int length,
			String repairData) {
		if (listStrs == null)
			listStrs = new ArrayList<String>();

		if (listStrs.size() < length) {
			int num = length - listStrs.size();
			for (int i = 0; i < num; i++) {
				listStrs.add(repairData);
			}
		}
		return listStrs;
	}

	public static int getNumPointDegree(String d) {
		if (isEmpty(d) || !d.contains("."))
			return 0;
		else {
			// Counts the characters after the first dot: "3.1415" gives 6 - 2 = 4.
			return d.length() - (d.indexOf(".") + 1);
		}
	}

	// 用于false判断,其实与TextUtils相同
	public static boolean isEmpty(CharSequence value) {
		// A String argument binds to the more specific isEmpty(String) overload, so only other
		// CharSequence types reach this one.
		return TextUtils.isEmpty(value);
	}

	public static String getTextViewValueTrim(TextView tv) {
		return String.valueOf(tv.getText()).trim();
	}

	public static boolean isEmpty(EditText editText) {
		return TextUtils.isEmpty(editText.getText().toString().trim());
	}

	public static boolean isNotEmpty(EditText editText) {
		return !isEmpty(editText);
	}

	/**
	 * split takes a regex, so a separator such as "." or "|" needs escaping. Only the first
	 * min(array.length, parts) slots are written, and later slots keep their old values. A
	 * non-numeric part throws NumberFormatException to the caller, with earlier slots already
	 * filled.
	 */
	public static boolean parseArrayInt(int[] array, String value, String split){
		boolean result = false;
		if (array ==null || isEmpty(value)) {
			return result;
		}
		String[] ss = value.split(split);
		
		for (int i = 0; i < array.length && i < ss.length; i++) {
			result = true;
			array[i] =Integer.parseInt(ss[i]) ;
		}
		
		return result;
		
	}
	public static boolean isEqual(String compa, String compb){
		
		return compa.equals(compb);
		
	}
	/**
	 * 删除尾部空白
	 */
	public static String trimEnd(String str) {
		return str.replaceAll("[\\s]*$", "");
	}

	public static String convert(String str) {
		// Each character above 0xff becomes two asterisks, so "a中" becomes "a**".
		return str.replaceAll("[^\\x00-\\xff]", "**");
	}
	
	
	public static String getUTF8Dom() {

		// Builds a string from three fixed bytes decoded as UTF-8, and gives "" if that charset is
		// unsupported.
		byte[] buffer = new byte[] { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF };
		String result = "";
		try {
			result = new String(buffer, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;

	}
	
	/**
	 * Same slot rules as parseArrayInt, but copies the parts as text without parsing.
	 */
	public static boolean parseArrayString(String[] array, String value, String split){
		boolean result = false;
		if (array ==null || isEmpty(value)) {
			return result;
		}
		String[] ss = value.split(split);
		
		for (int i = 0; i < array.length && i < ss.length; i++) {
			result = true;
			array[i] =ss[i] ;
		}
		
		return result;
		
	}
	
	public static boolean copyString(String[] src, String[] dest){
		boolean result = false;

		if (src==null || dest ==null) {
			return result;
		}
		
		// dest is blanked first, so slots beyond src keep no stale data: src of 2 and dest of 4
		// leaves two copied values and two "".
		for (int i = 0; i < dest.length; i++) {
			dest[i] = "";
		}
		
		for (int i = 0; i < dest.length && i < src.length; i++) {
			dest[i] =src[i] ;
		}
		result = true;
		
		return result;
		
	}
	
	// 获取 URL 网页的名称
		public static String getUrlName(String url) {
			if (isEmpty(url)) {
				return "";
			}

			int n = url.indexOf("?");
			if (n > 0) {
				url = url.substring(0, n);
			}

			n = url.lastIndexOf("/");

			if (n < 0)
				n = url.indexOf("\\");

			if (n >= 0) {
				url = url.substring(n + 1);
			}

			return url;
		}
	
	public static String getTime(long tm) {
		int k1, k2, k3;
		// tm is in seconds: 3725 gives "01:02:05", 65 gives "01:05" and 5 gives "05".
		k1 = (int) (tm / 3600);
		k2 = (int) (tm % 3600 / 60);
		k3 = (int) (tm % 60);
		if (k1 > 0)
			return String.format("%02d:%02d:%02d", k1, k2, k3);
		if (k2 > 0)
			return String.format("%02d:%02d", k2, k3);
		return String.format("%02d", k3);
	}
	
	public static String getTimeCN(long tm) {
		int k1, k2, k3;
		k1 = (int) (tm / 3600);
		k2 = (int) (tm % 3600 / 60);
		k3 = (int) (tm % 60);
		if (k1 > 0)
			return String.format("%02d小时%02d分%02d秒", k1, k2, k3);
		if (k2 > 0)
			return String.format("%02d分%02d秒", k2, k3);
		return String.format("%02d秒", k3);
	}

	public static String getDateTime(long tm) {
		// tm is in milliseconds since the epoch, formatted in the default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date(tm));
	}

	public static double parseDouble(String value, double default_value) {
		try {
			default_value = Double.parseDouble(value);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return default_value;
	}
	
	public static int parseInt(String value, int default_value) {
		try {
			
			default_value = Integer.parseInt(value);

		} catch (Exception ex) {
			ex.printStackTrace();
			
		}
		return default_value;
	}
	
	public static float parseFloat(String value, float def) {
		float result = def;
		try {
			result = Float.valueOf(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * The format is chosen by length: 10 gives a date only, 16 adds minutes and 19 adds seconds.
	 * Other lengths, and text that fails to parse, give null.
	 */
	public static Date parseDate(String date) {
		Date result = null;
		SimpleDateFormat sdf = null;
		if (!TextUtils.isEmpty(date)) {
			if (date.length() == 10) {
				sdf = new SimpleDateFormat("yyyy-MM-dd");
			}else if (date.length() == 16) {
				sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			}else if (date.length() == 19) {
				sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			}else {
				return result;
			}
			
			try {
				result = sdf.parse(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Cuts src just before the second-th occurrence of find: ("a/b/c", "/", 2) finds index 1 and
	 * then 3, and gives "a/b". With fewer matches, a match at index 0, or second <= 1 without a
	 * match there, src comes back unchanged.
	 */
	public static String subString(String src, String find, int second) {
		int n = 0, index = -find.length();
		while (true) {
			index = src.indexOf(find, index + find.length());
			if (index < 0)
				break;
			n++;
			if (n == second) {
				src = src.substring(0, index);
				break;
			}
			if (index <= 0 || n >= second)
				break;
		}
		return src;
	}

	public static String delString(String src, String db, String de) {

		int k = -db.length(), j = -de.length();

		while (true) {

			// Each pass removes one db...de span and searches again from the same position. With
			// db "<" and de ">", "x<a>y</a>z" becomes "xy</a>z" and then "xyz". A db match at
			// index 0 ends the loop, and a db without a later de cuts off the rest of the text.
			k = src.indexOf(db, Math.max(k, 0));
			if (k > 0) {

				j = src.indexOf(de, k + de.length());
				if (j > 0) {
					src = src.substring(0, k) + src.substring(j + de.length());
				} else {
					src = src.substring(0, k);
				}
			}

			if (k <= 0)
				break;
		}
		return src;
	}
	
	public static String delStringAfter(String src, char delStr){
		
		try {
			// Only cuts when delStr is past index 0; a null src is caught and returned as null.
			int n= src.indexOf(delStr);
			if (n> 0) {
				 src= substring(src,0,n);
			}
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		
		return src;
	}

	/**
	 * Failure returns 0, which cannot be told apart from the input "0".
	 */
	public static int parseInt(String value) {
		int s = 0;
		try {
			s = Integer.parseInt(value);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return s;
	}

	public static long parseLong(String value, long default_value) {
		try {
			default_value = Long.parseLong(value);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return default_value;
	}
	public static boolean isASCII(String str) {
		boolean result = false;
		// Empty or placeholder input, such as "null", returns false rather than true.
		if (!isEmpty(str)) {
			for (int i = 0; i < str.length(); i++) {

				if (str.charAt(i) < 128 && str.charAt(i) >= 0) {
					continue;
				} else {
					return result;
				}
			}
			result=true;
		}

		return result;
	}
	
	/**
	 * Looks for '<', then '{', then '[' in the first four characters, and overwrites everything
	 * before the first one found with spaces in the buffer itself. "xx<a>" becomes "  <a>", and
	 * the length is kept.
	 */
	public static String delUTF8Dom(StringBuffer xml) {
		int len = 4, n = 0;
		if (xml.length() <= 4)
			len = xml.length();
		String tmp = xml.substring(0, len);
		n = tmp.indexOf('<');
		if (n < 0)
			n = tmp.indexOf('{');
		if (n < 0)
			n = tmp.indexOf('[');
		if (n > 0) {
			for (int i = 0; i < n; i++) {
				xml.setCharAt(i, ' ');
			}
		}
		return xml.toString();
	}
	
	
	public static int indexOfListStr(List<String> stringList,String str) {

		if (isEmpty(stringList)) {
			return -1;
		}

		// A null str is never found, even when the list holds null elements.
		if (str != null) {
			for (int i = 0; i < stringList.size(); i++) {
				if (str.equals(stringList.get(i)))
					return i;
			}
		}
		return -1;
	}
	
	public static ArrayList<String> stringarray2List(String[] array){
		
		ArrayList<String> listString =new ArrayList<String>();
		if (array == null || array.length == 0) {
			return listString;
		}
		for (int i = 0; i < array.length; i++) {
			listString.add(array[i]);
		}
		return listString;
	}
	
	public static List<String> string2List(String str ,String split){
		List<String> myList = new ArrayList<String>();
		if (isEmpty(str)) {
			return myList;
		}
		// split takes a regex and, like String.split, drops trailing empty parts.
		String strArray[] = str.split(split);
		for (int i = 0; i < strArray.length; i++) {
			myList.add(strArray[i]);
		}
		return myList;
	}
	
	public static String[] List2StringArray(List<String> myList){

		if (isEmpty(myList)) {
			// An empty input yields a one-element array holding "", not a zero-length array.
			return new String[]{""};
		}
		
		String[] myStrArray = new String[myList.size()];
		for (int i = 0; i < myList.size(); i++) {
			myStrArray[i] = myList.get(i);
		}
		return myStrArray;
	}
	
	public static String[] ArrayList2StringArray(ArrayList<String> myList){

		if (isEmpty(myList)) {
			return new String[]{""};
		}
		
		String[] myStrArray = new String[myList.size()];
		for (int i = 0; i < myList.size(); i++) {
			myStrArray[i] = myList.get(i);
		}
		return myStrArray;
	}
	@SuppressWarnings("rawtypes")
	public static String[] mapValue2StringArray(Map maps){

		// maps must be non-null; the order follows the map's iteration order, and null values
		// become "null".
		return List2StringArray(mapValue2ListStr(maps));
	}
	
	@SuppressWarnings("rawtypes")
	public static String[] mapKey2StringArray(Map maps){
		return List2StringArray(mapKey2ListStr(maps));
	}
	
	@SuppressWarnings("rawtypes")
	public static ArrayList<String> mapValue2ListStr(Map maps) {

		ArrayList<String> strList = new ArrayList<String>();
		for (Object value : maps.values()) {
			strList.add(String.valueOf(value));
		}

		return strList;
	}
	
	@SuppressWarnings("rawtypes")
	public static ArrayList<String> mapKey2ListStr(Map maps) {
		
		ArrayList<String> strList = new ArrayList<String>();
		
		for (Object key : maps.keySet()) {
			strList.add(String.valueOf(key));
		}
		return strList;
	}
	
	
	/**
	 * Joins with split between the elements: ["a","b"] with "," gives "a,b", and an empty list
	 * gives "".
	 */
	public static String List2String(List<String> myList,String split){
		String str ="";
		if (!isEmpty(myList)) {
			for (int i = 0; i < myList.size(); i++) {
				if (i==0) {
					str = myList.get(i);
					continue;
				}
				str += split+myList.get(i);
			}
		}
		return str;
	}
	
	public static boolean iFListContainString(List<String> strList,String str){
		
		if (!isEmpty(strList)) {
			
			for (String str2 : strList) {
				
				// A null element throws a NullPointerException here.
				if (str2.equals(str)) {
					return true;
				}
				
			}
		}
		
		return false;
	}
	
	/**
	 * 验证字符串 是不是 符合正则表达式
	 */
	public static boolean regExp(String str, String pattern){
		boolean flg = false;
		try{
			Pattern p;
			p = Pattern.compile(pattern);
			Matcher m = p.matcher(str);
			flg = m.matches();
		}catch(Exception e){
			e.printStackTrace();
		}
		return flg;
	}

	/**
	 * Splits at three marker characters given by code point, each searched from the start of the
	 * text. Up to three parts are collected, stopping at the first marker that is missing.
	 */
	public static List<String> SplitDegrees(String degrees){
		List<String>gpsList = new ArrayList<String>();
		int d = degrees.indexOf( (char)176 );
		if ( d >= 0){
			gpsList.add(substring(degrees, 0, d));
			int m = degrees.indexOf( (char)8242 );
			if (m >= 0){
				gpsList.add(substring(degrees, d+1, m));
				int s = degrees.indexOf( (char)8243 );
				if ( s >= 0){
					gpsList.add(substring(degrees, m+1, s));
				}
			}
		}
		
		return gpsList;
	}

	public static boolean isEmpty(String lon, String lat) {
		if (!isEmpty(lon)&&!isEmpty(lat)) {
			// 361 marks a value that would not parse; both values being 0 also counts as empty, so
			// ("0","0") returns true.
			double dlon=parseDouble(lon, 361);
			double dlat=parseDouble(lat, 361);
			if (dlon!=361&&dlat!=361&&!(dlon==0&&dlat==0)){
				return false;
			}else{
				return true;
			}
			
		}else{
			return true;
		}
	}
	
	public static boolean isNum(String data){
		
		boolean isNum=false;
		// Unsigned digits with an optional fraction: "-1", ".5" and "1e3" are rejected.
		if (!isEmpty(data)&&data.matches("\\d+(\\.\\d+)?")){
			isNum=true;
		}
		
		return isNum;
	}
	
	
	public static String formatTosepara(String data) { 
		
		if(!isNum(data)||parseDouble(data, 0)<0){
			return data;
		}
		String pointStr="";
		int index=data.indexOf(".");
		if (index>0) {
			pointStr=data.substring(index);
			data=substring(data, 0, index);
		}
		
		// Groups the reversed integer part in threes. For "1234567.89", "7654321" becomes
		// "765,432,1", which is reversed to "1,234,567" and joined with ".89". Lengths divisible
		// by 3 leave a trailing comma, which is removed below.
		String reverseStr=new StringBuilder(data).reverse().toString();
		String strTemp="";
		for (int i = 0; i < reverseStr.length(); i++) {
			if (i*3+3>reverseStr.length()) {
				strTemp+=reverseStr.substring(i*3, reverseStr.length());
				break;
			}else {
				strTemp+=reverseStr.substring(i*3, i*3+3)+",";
			}
			
		}
		
		if (strTemp.endsWith(",")) {
			strTemp = strTemp.substring(0,strTemp.length()-1);
		}
		
		String resultStr = new StringBuilder(strTemp).reverse().toString();
		data=resultStr+pointStr;
		
		return data;
	} 
	
	public static void main(String[] args) {
		
		System.err.println("-----");
	}
	
	public static String formatTosepara(double data,int pointByte) { 
	    DecimalFormat df = getDF(pointByte);
		            
	    return df.format(data); 
	} 
	
	public static String formatTosepara(float data,int pointByte) { 
	    DecimalFormat df = getDF(pointByte);
		            
	    return df.format(data); 
	} 
	
	
	/**
	 * 0, 1, 2, 3 and 8 decimals are supported, and any other value falls back to 2. The default
	 * HALF_EVEN rounding applies: 1234.5 with 1 gives "1,234.5".
	 */
	public static DecimalFormat getDF(int pointByte){

	    DecimalFormat df;

	    if (pointByte==0) {
	        df = new DecimalFormat("#,###"); 
		}else if (pointByte==1) {
			df = new DecimalFormat("#,##0.0"); 
		}else if (pointByte==2) {
			df = new DecimalFormat("#,##0.00"); 
		}else if (pointByte==3) {
			df = new DecimalFormat("#,##0.000"); 
		}else if (pointByte==8) {
			df = new DecimalFormat("#,##0.00000000");
		}else{
			 df = new DecimalFormat("#,##0.00"); 
		}

	    return df;

	}
	
	/**
	 * 判断字符串是否匹配正则表达式，表达式两端的"/"会被去掉
	 */
	public static Boolean matcherPattern(String str, String pattern) {

		// One leading and one trailing slash are stripped, so "/\\d+/" is matched as "\\d+". Only
		// a syntax error in the pattern is caught.
		if (str == null || pattern == null)
			return false;
		if (pattern.startsWith("/"))
			pattern = pattern.substring(1);
		if (pattern.endsWith("/"))
			pattern = pattern.substring(0, pattern.length() - 1);

		try {
			Pattern r = Pattern.compile(pattern);
			Matcher m = r.matcher(str);
			return m.matches();
		} catch (PatternSyntaxException e) {
			return false;
		}

	}

	/**
	 * Longer than 10 characters becomes the first 10 plus "..."; exactly 10 stays unchanged.
	 */
	public static String longStr(String stationName) {
	   if(stationName!=null){
		   if(stationName.length()>10){
			   stationName=stationName.substring(0,10)+"...";
			   return stationName;
		   }else{
			   return stationName;
		   }
	   }else{
		   return stationName;
	   }
		
	}
	/**
	 * Ｉｐ地址检查
	 */
	public static boolean isIP(String ipName){
		String regex="\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}";
		Pattern p=Pattern.compile(regex);
		Matcher m =p.matcher(ipName);
		boolean ip_name;
		if (m.find()) {

			ip_name=true;
			
		}else{
			ip_name=false;
		}
		return ip_name;
		
		
	}
	/**
	 * Keeps a leading sign, drops everything from the next sign on, and then everything from a
	 * second dot on. 65535 stands in for a missing sign, so Math.min picks the sign that occurs.
	 * "+12.3.4-5" gives "+12.3", and a body that starts with "." becomes "" (so "+.5" gives "+").
	 */
	public static String getRightNum(String num){
		String result;
		
		String start="";
		String end;
		if (num.startsWith("-")||num.startsWith("+")) {
			if (num.length()==1) {
				return num;
			}
			start = num.substring(0, 1);
			end =num.substring(1, num.length());
		}else{
			end =num;
		}
		
		if (end.startsWith(".")) {
			end = "";
		}
		
		if (end.contains("+")||end.contains("-")) {
			int i = end.indexOf("+");
			if (i==-1) {
				i=65535;
			}
			int j = end.indexOf("-");
			if (j==-1) {
				j=65535;
			}
			int k=Math.min(i, j);
			end=end.substring(0,k);
		}
		
		if (end.indexOf(".")!=end.lastIndexOf(".")) {
			int k=end.indexOf(".", end.indexOf(".")+1);
			end = end.substring(0, k);
		}
		
		result = start+end;
		return result;
		
		
	}
	
	public static  boolean hasDigit(String content) {
        boolean flag = false;
        if(!TextUtils.isEmpty(content)){
        	Pattern p = Pattern.compile(".*\\d+.*");  
            Matcher m = p.matcher(content);  
            if (m.matches())  
                flag = true;  
        }
        return flag;  
    }
	/**
	 * 手机号验证
	 *
	 * @return 验证通过返回true
	 */
	public static boolean isPhone(String phone) {
		// "1" followed by exactly ten digits; a null input throws.
		String regex = "^(1)\\d{10}$";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(phone);
		return m.matches();
	}
	

	/**
	 * 数字验证
	 *
	 * @return 验证通过返回true
	 */

	public static boolean isDecimal(String phone) {
		if(TextUtils.isEmpty(phone)){
			return false;
		}else{
			
			// Any mix of digits, dots and commas passes, including ",.,".
			String regex = "^[.,0-9]+$";
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(phone);
			return m.matches();
		}
	}
	
	public static boolean isEmail(String string) {
		String regex = "^[\\w!#$%&'*+/=?^_`{|}~-]+(?:\\.[\\w!#$%&'*+/=?^_`{|}~-]+)*@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?$";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(string);
		return m.matches();
		
	}
}
