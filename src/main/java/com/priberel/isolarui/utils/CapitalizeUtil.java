/*
 * Upper-cases whole words for the listed languages while keeping known names in their own
 * spelling. Text is split on punctuation and spaces. Each piece that matches a PROPER_NOUN entry
 * is kept, every other piece is upper-cased, and the delimiters are put back in order. The joined
 * text is then searched for the upper-cased form of each PROPER_NOUN_GROUP phrase, which is
 * swapped back to its real spelling. Entries are resolved through string resources when a resource
 * of that name exists.
 */
package com.priberel.isolarui.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CapitalizeUtil {
    private static final String FULL_STOP = "\\.";
    private static final String SPACE = "\\s";

    /**
     * Compared case-sensitively against whole split pieces after resolution, so an entry
     * containing a space or slash cannot match here; such phrases go through PROPER_NOUN_GROUP.
     */
    private static final List<String> PROPER_NOUN = Arrays.asList("I18N_COMMON_WIFI_DIRECT_CONNECT",
            "I18N_COMMON_WIFI",
            "I18N_COMMON_COM100",
            "I18N_COMMON_LOGGER1000",
            "Meter",
            "PCS",
            "E-Net",
            "Eye-Mini",
            "EyeS2",
            "COM300",
            "Logger3000",
            "EMS200",
            "PMD",
            "Insight"
    );

    private static final List<String> PROPER_NOUN_GROUP = Arrays.asList(
            "I18N_COMMON_EYE_M4",
            "(MV) Turnkey Station",
            "Energy Meter/Meter",
            "pribeRel APP",
            "pribeRel WEB",
            "Meteo Station"
            );
    private static final String CAPITAL_LANGUAGE = "en,de";

    /**
     * Maps each list entry to its resolved text; an entry is resolved once and keeps that value
     * for the life of the process.
     */
    private static HashMap<String, String> mRealProperNounMap = new HashMap<>();

    public static CharSequence capitalizeWords(Context context, String source) {
        return capitalizeWords(context, source, CAPITAL_LANGUAGE);
    }

    public static CharSequence capitalizeWords(Context context, String source, String targetLanguage) {
        if (TextUtils.isEmpty(source)) {
            return source;
        }
        String systemLanguage = context.getResources().getConfiguration().locale.getLanguage();
        // This is a substring test on the comma list: with "en,de", the languages "en" and "de"
        // pass, and any other language gets the source back unchanged.
        if(targetLanguage == null || !targetLanguage.contains(systemLanguage)){
            return source;
        }
        return capitalizeWords(source, context);
    }
    private static CharSequence capitalizeWords(String source, Context context) {
        StringBuilder sb = new StringBuilder();
        // The delimiters are period, comma, curly quotes, question mark, slash and space. For
        // example, "wifi connect." splits into "wifi" and "connect", and the matcher yields " "
        // then ".", which gives "WIFI CONNECT.".
        Pattern pattern = Pattern.compile("[.,“”?/ ]");
        Matcher matcher = pattern.matcher(source);
        String[] split = pattern.split(source);
        if(split.length>0){
            for(int i=0;i<split.length;i++){
                //处理专有名词
                split[i] = filterProperNoun(context,split[i]);
                if(matcher.find()){
                    split[i] = split[i] + matcher.group();
                }
                sb.append(split[i]);
            }

        }
        // split drops trailing empty strings, so delimiters at the end are left for this loop. For
        // example, "a.." splits to just "a", which takes the first "."; this loop adds the second,
        // giving "A..".
        while(matcher.find()){
            sb.append(matcher.group());
        }
        return filterProperNounGroup(context,sb.toString());
    }


    private static String filterProperNounGroup(Context context, String str) {
        // replaceAll reads its pattern as a regex, so parentheses become %@ and %# before matching
        // and recoverStr restores them; this lets "(MV) Turnkey Station" match literally.
        String filteredStr = tropeStr(str);
        for(int i=0; i<PROPER_NOUN_GROUP.size(); i++){
            String realGroup = getProperNounByIndex(context,PROPER_NOUN_GROUP,i);
            if(realGroup != null){
                String group = tropeStr(realGroup.toUpperCase());
                if(filteredStr.contains(group)){
                    filteredStr = filteredStr.replaceAll(group,realGroup);
                }
            }
        }
        // This second pass resolves without the cache and replaces the upper-cased form with the
        // entry exactly as written in the list.
        for(String group : PROPER_NOUN_GROUP){
            String upperGroup = getString(context,group).toUpperCase();
            upperGroup = tropeStr(upperGroup);
            if(filteredStr.contains(upperGroup)){
                filteredStr = filteredStr.replaceAll(upperGroup,group);
            }
        }
        return recoverStr(filteredStr);
    }

    private static String tropeStr(String str){
        return str.replaceAll("\\(", "%@").replaceAll("\\)", "%#");
    }

    private static String recoverStr(String str){
        return str.replaceAll("%@", "\\(").replaceAll("%#", "\\)");
    }


    private static String filterProperNoun(Context context,String word){
        int position = indexOf(context,PROPER_NOUN,word);
        if(position>=0){
            return word;
        }
        return word.toUpperCase();
    }

    private static int indexOf(Context context, List<String> array, String key) {
        int i = 0;
        if (key == null) {
            for (; i < array.size(); i++) {
                if (getProperNounByIndex(context,array, i) == null) {
                    return i;
                }
            }
        } else {
            for (; i < array.size(); i++) {
                if (key.equals(getProperNounByIndex(context,array, i))) {
                    return i;
                }
            }
        }
        return -1;
    }


    /**
     * Looks up key as a string resource name in the app package. It falls back to key itself when
     * key is blank, no such resource exists or the lookup throws, so "PCS" with no resource of
     * that name stays "PCS".
     */
    private static String getString(Context context, String key) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(key.trim())) {
            return key;
        }
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        int id = resources.getIdentifier(key.trim(), "string",
                packageName);
        if (id == 0) {
            return key;
        }
        try {
            return context.getString(id);
        } catch (Exception e) {
            return key;
        }
    }

    @Nullable
    private static String getProperNounByIndex(Context context,List<String> array,int index) {
        if(index<0||index>array.size()){
            return null;
        }
        String str = array.get(index);
        String realProperNoun = mRealProperNounMap.get(str);
        if(realProperNoun == null){
            realProperNoun = getString(context,str);
            mRealProperNounMap.put(str,realProperNoun);
            return realProperNoun;
        }
        return realProperNoun;
    }
}
