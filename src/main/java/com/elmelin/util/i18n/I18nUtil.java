/*
 * Looks up Android string and drawable resources by name, fills placeholders in texts, and
 * converts number strings between US notation and the app locale's notation. Lookups go through
 * context(), which uses the Context given to init or else the application from BaseUtil. The
 * number helpers read their separators from BaseUtil.getAppLocale(). When a resource is missing or
 * parsing fails, the helpers hand back their input unchanged rather than throwing.
 * format2StandardFloat differs: it lets the exception through.
 */
package com.elmelin.util.i18n;

import android.content.Context;
import android.text.TextUtils;

import com.elmelin.util.BaseUtil;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * desc : 国际化工具类
 */
public class I18nUtil {

    /**
     * Static, so one context serves every caller; init sets it.
     */
    public static Context appContext;

    //初始化
    public static void init(Context context){
        appContext=context;
    }

    // Nothing in the app calls init, so lookups fall back to the running Application.
    private static Context context() {
        return appContext != null ? appContext : BaseUtil.getApp();
    }


    /**
     * Resolves the resource id to its text in the current context, then fills that text's slots.
     */
    public static String getString(int id, Object... params){
        return getString(getString(id),params);
    }
    /*
    eg:   formatByKey("ML00001","@","@");
    */
    public static  String formatByKey(String string, Object... params){
        try {
            string=getString(getString(string),params);
        }catch (Exception e){

        }
        return string;
    }

    /*
    语言文件中定义 ML0002="tupian%@wenben%@shuzi%@"
    或者 ML0002="tupian{2}wenben{0}shuzi{1}"
    @param string tupian%@wenben%@shuzi%@    or  tupian{0}wenben{1}shuzi{2}
    */
    public static String getString(String string, Object... params){
        try {
            // iOS-style "%@" slots are renumbered in order to "%0@", "%1@", ..., so with several
            // params each slot takes its own param; a single param goes through the plain replace.
            boolean iosType=string.contains("%@");
            if (iosType){
                if (params.length==1){
                    return string.replace("%@",params[0].toString());
                }else {
                    int n=0;
                    // With params x and y, "a%@b%@" becomes "a%0@b%1@", which the %n@ branch below
                    // fills to "axby".
                    while (string.contains("%@")){
                        string=string.replaceFirst("%@","%"+(n++)+"@");
                    }
                }
            }
            String regEx="\\{\\d+\\}";
            String regEx1="%\\d+@";
            String regex="";
            // %n@ slots win when both styles are present. Text with neither style is returned as
            // it stands.
            if (Pattern.compile(regEx1).matcher(string).find()){
                regex=regEx1;
            }else if (Pattern.compile(regEx).matcher(string).find()){
                regex=regEx;
            }else {
                return string;
            }
            List<String> res=new ArrayList<String>();
            Matcher mc=Pattern.compile(regex).matcher(string);
            // Each distinct slot is kept once. String.replace later fills every copy of a slot, so
            // a repeated "{0}" gets the same param each time.
            while (mc.find())
            if (!res.contains(mc.group())) {
                res.add(mc.group());
            }
            Collections.sort(res, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    // Slots are sorted by their numeric value, so "{10}" comes after "{2}" and not
                    // between "{1}" and "{2}" as text order would place it.
                    return Integer.parseInt(o1.replaceAll("\\D+",""))-Integer.parseInt(o2.replaceAll("\\D+",""));
                }
            });
            // Param i fills the i-th smallest slot. In "tupian{2}wenben{0}shuzi{1}" with A, B, C,
            // {0} gets A, {1} gets B and {2} gets C, giving "tupianCwenbenAshuziB". Extra params
            // are ignored and extra slots stay in the text.
            int size=Math.min(res.size(), params.length);
            for (int i = 0; i < size; i++) {
                string=string.replace(res.get(i),params[i].toString());
            }
        }catch (Exception e){
        }
        return string;
    }
    public static String getString(int id){
        return context().getString(id);
    }
    public static String getString(String key){
        return getString(context(), key);
    }


    public static String getString(Context context, String key){
        // Blank keys are returned as they are. Other keys are trimmed before lookup.
        if (TextUtils.isEmpty(key)||TextUtils.isEmpty(key.trim())){
            return key;
        }
        // getIdentifier returns 0 when no string resource of that name exists in the app package,
        // and the key is then returned.
        int r=context.getResources().getIdentifier(key.trim(), "string", context.getPackageName());
        if (r==0){
            return key;
        }
        try {
            return context.getString(r);
        }catch (Exception ex){
            return key;
        }
    }

    private static int getResId(String variableName, Class<?> c) {
        try {
            Field idField = c.getDeclaredField(variableName);
            // For a static field the object argument of getInt is ignored. Any reflection failure
            // yields 0.
            return idField.getInt(idField);
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getDrawableId(String name){
        if (TextUtils.isEmpty(name)||TextUtils.isEmpty(name.trim())){
            // A blank name gives -1. An unknown name gives 0 from getIdentifier.
            return -1;
        }
        String key="drawable";
        int r= context().getResources().getIdentifier(name.trim(), key, context().getPackageName());
        return r;
    }


    public static String format2Local(long string){
        return format2Local(String.valueOf(string));
    }
    /**
     * String.valueOf(double) always writes a fraction, so 1234 passed as a double is read as
     * "1234.0" and formats with one fraction digit.
     */
    public static String format2Local(double string){
        return format2Local(String.valueOf(string));
    }
    public static String format2Local(String string){
        if (isNotStandardNum(string)){
            return string;
        }
        StringBuilder stringBuilder=new StringBuilder();
        // The pattern keeps as many fraction digits as the input has, or up to three when it has
        // none. "1234.5" gives "#,##0.0", and "1234" gives "#,##0.###".
        stringBuilder.append("#,##0.");
        int size=getFractionDigits(string,".");
        if (size==0){
            stringBuilder.append("###");
        }else {
            for (int i=0; i<size; i++){
                stringBuilder.append("0");
            }
        }
        return format2Local(string,stringBuilder.toString());
    }
    public static String format2Local(String string,String pattern){
        if (isNotStandardNum(string)){
            return string;
        }
        // The US symbols parse the input and the app-locale symbols print it. "1234.5" becomes
        // "1,234.5" under US symbols, or "1.234,5" under a locale that groups with "." and uses
        // "," for decimals.
        DecimalFormat df2 = new DecimalFormat(pattern, new DecimalFormatSymbols(Locale.US));
        DecimalFormat df = new DecimalFormat(pattern, new DecimalFormatSymbols(BaseUtil.getAppLocale()));
        String str = string;
        try {
            str = df.format(df2.parse(string));
        } catch (ParseException e) {
        }
        return str;
    }


    public static String format2Standard(String string){
        // Spaces become no-break spaces so that typed input matches a locale whose grouping
        // separator is U+00A0.
        string=string.trim().replaceAll(" ", "\u00A0");
        if (isNotLocaleNum(string)){
            return string;
        }
        StringBuilder stringBuilder=new StringBuilder();
        stringBuilder.append("#,##0.");
        // Fraction digits are counted after the locale's own decimal separator, not after ".".
        int size=getFractionDigits(string,getDecimalPoint());
        if (size==0){
            stringBuilder.append("###");
        }else {
            for (int i=0; i<size; i++){
                stringBuilder.append("0");
            }
        }
        DecimalFormat df = new DecimalFormat(stringBuilder.toString(), new DecimalFormatSymbols(BaseUtil.getAppLocale()));
        DecimalFormat df2 = new DecimalFormat(stringBuilder.toString(), new DecimalFormatSymbols(Locale.US));
        String str = string;
        try {
            // The reverse of format2Local: parse with locale symbols, print with US symbols. The
            // result keeps US grouping, so "1.234,5" becomes "1,234.5".
            str = df2.format(df.parse(string));
        } catch (ParseException e) {
        }
        return str;
    }
    public static float format2StandardFloat(String str){
        // Throws NumberFormatException when the input is not a number; the standard string has
        // no grouping, so parseFloat accepts values of 1000 or more.
        return Float.parseFloat(getStandardNum(str));
    }

    public static String getLocaleNum(String string){
        if (isNotStandardNum(string)){
            return string;
        }
        StringBuilder stringBuilder=new StringBuilder();
        int size=getFractionDigits(string,".");
        if (size==0){
            stringBuilder.append("###");
        }else {
            for (int i=0; i<size; i++){
                stringBuilder.append("0");
            }
        }
        DecimalFormat df2 = new DecimalFormat("#,##0."+stringBuilder.toString(), new DecimalFormatSymbols(Locale.US));
        // The output pattern has no grouping. Under a locale with "," as decimal separator,
        // "1,234.5" becomes "1234,5".
        DecimalFormat df = new DecimalFormat("#0."+stringBuilder.toString(), new DecimalFormatSymbols(BaseUtil.getAppLocale()));
        String str = string;
        try {
            str = df.format(df2.parse(string));
        } catch (ParseException e) {
        }
        return str;
    }
    public static String getStandardNum(String string){
        string=string.trim().replaceAll(" ", "\u00A0");
        try{
            if (isNotLocaleNum(string)){
                return string;
            }
            StringBuilder stringBuilder=new StringBuilder();
            int size=getFractionDigits(string,getDecimalPoint());
            if (size==0){
                stringBuilder.append("###");
            }else {
                for (int i=0; i<size; i++){
                    stringBuilder.append("0");
                }
            }
            DecimalFormat df = new DecimalFormat("#,##0."+stringBuilder.toString(), new DecimalFormatSymbols(BaseUtil.getAppLocale()));
            // Locale input, US output without grouping: "1.234,5" becomes "1234.5" under a locale
            // with "," as decimal separator.
            DecimalFormat df2 = new DecimalFormat("#0."+stringBuilder.toString(), new DecimalFormatSymbols(Locale.US));
            String str = string;
            str = df2.format(df.parse(string));
            return str;
        }catch (ParseException e){
        }
        return string;
    }


    public static String getDecimalPoint(){
        DecimalFormatSymbols instance = DecimalFormatSymbols.getInstance(BaseUtil.getAppLocale());
        char decimalSeparator = instance.getDecimalSeparator();
        return String.valueOf(decimalSeparator);
    }
    public static String getCommas(){
        DecimalFormatSymbols instance = DecimalFormatSymbols.getInstance(BaseUtil.getAppLocale());
        char groupingSeparator = instance.getGroupingSeparator();
        return String.valueOf(groupingSeparator);
    }



    private static int getFractionDigits(String str) {
        return getFractionDigits(str,".");
    }
    public static int getFractionDigits(String str,String pointFlag) {
        if (str.contains(pointFlag)) {
            // Counts the characters after the last separator: "12.345" gives 3, and "12" gives 0.
            return str.length() - str.lastIndexOf(pointFlag) -1;
        }
        return 0;
    }
    //非标准数字字符串：为空，或含有 数字、点、负号、逗号 以外的字符时返回 true
    private static boolean isNotStandardNum(String string){
        return TextUtils.isEmpty(string)||string.matches(".*[^\\d.\\-,]+.*");
    }
    private static boolean isNotLocaleNum(String string){
        // Builds a class of digits, the escaped locale decimal separator, minus and the escaped
        // grouping separator. Any other character, or an empty string, counts as not a locale
        // number.
        String regex= ".*[^\\d\\daaa\\-\\dbbb]+.*".replace("daaa",getDecimalPoint()).replace("dbbb",getCommas());
        return TextUtils.isEmpty(string)||string.matches(regex);
    }
    public static boolean isInputValueRight(String string){
        string=string.trim().replace(" ", "\u00A0");
        //校验整数 校验极简金额
        String pattern="(^(([1-9][0-9]*)|0)(\\bbb\\d+)?$)|(^(([1-9][0-9]{0,2}(\\aaa\\d{3})*)|0)(\\bbb\\d+)?$)"
            .replace("aaa",
            getCommas()).replace("bbb",
            getDecimalPoint());
        // Accepts an integer without leading zeros, either plain or grouped in threes, with an
        // optional fraction. The separators come from the app locale. With US symbols, "1234.56"
        // and "1,234.56" pass, while "01", "1,23", "1." and "-5" fail.
        Matcher matcher = Pattern.compile(pattern).matcher(string);
        return matcher.find();
    }





    /**
     * Same as {@link #getString(String)}: the text of a key, or the key.
     */
    public static String translate(String key) {
        return getString(key);
    }

    /**
     * The text with its slots filled, as {@link #getString(String, Object...)}.
     */
    public static String formatText(String text, Object... params) {
        return getString(text, params);
    }
}
