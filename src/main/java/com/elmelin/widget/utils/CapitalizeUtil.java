/*
 * Uppercases text when the device language is in a given list, while keeping configured proper
 * nouns in their own case. capitalizeWords splits the text on punctuation and spaces and
 * uppercases each token that is not a proper noun. It then rejoins the tokens with their original
 * separators and restores multi-word proper nouns that the uppercasing changed. List entries may
 * be string resource names; they are resolved through the Context and cached in a static map
 * shared by all calls.
 */
package com.elmelin.widget.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Deprecated
public class CapitalizeUtil {
    //需要大写的语言
    private static final String CAPITAL_LANGUAGE = "en,de";
    //空格字符
    private static final String SPACE = "\\s";
    //英文圆点字符
    private static final String FULL_STOP = "\\.";
    private static final List<String> PROPER_NOUN = Arrays.asList(
            "I18N_COMMON_WIFI_DIRECT_CONNECT", "I18N_COMMON_WIFI",
            "I18N_COMMON_COM100", "I18N_COMMON_LOGGER1000",
            "Meter", "PCS",
            "E-Net", "Eye-Mini", "EyeS2", "COM300", "Logger3000",
            "EMS200", "PMD", "Insight");
    private static final List<String> PROPER_NOUN_GROUP = Arrays.asList(
            "I18N_COMMON_EYE_M4",
            "(MV) Turnkey Station", "Energy Meter/Meter", "pribeRel APP",
            "pribeRel WEB", "Meteo Station");
    /**
     * Maps each list entry to its resolved text; it is filled lazily, and no entry is ever
     * removed.
     */
    private static HashMap<String, String> mRealProperNounMap = new HashMap<>();

    /**
     * 大写
     */
    public static CharSequence capitalizeWords(Context context, String content) {
        return capitalizeWords(context, content, CAPITAL_LANGUAGE);
    }

    /**
     * 大写
     */
    public static CharSequence capitalizeWords(Context context, String content, String capitaLanguage) {
        // Null or empty content is returned as is, before the Context is used.
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        String language = context.getResources().getConfiguration().locale.getLanguage();
        // contains is a substring test on the comma-separated list, so "en" matches the default
        // "en,de".
        if (capitaLanguage != null && capitaLanguage.contains(language)) {
            return capitalizeWords(content, context);
        }
        return content;
    }

    /**
     * 词的大写
     */
    private static CharSequence capitalizeWords(String content, Context context) {
        //分隔后可能末尾的英文句号会被裁掉，故使用Matcher记录分隔符
        StringBuilder stringBuilder = new StringBuilder();
        Pattern pattern = Pattern.compile("[.,“”?/ ]");
        Matcher matcher = pattern.matcher(content);
        // Limit -1 keeps trailing empty tokens, so n separators give n+1 tokens. Each find()
        // returns the next separator in order, which is reattached after its token, and the last
        // token gets none. Example: "hello Meter." splits into "hello", "Meter", "" and is rebuilt
        // as "HELLO Meter." when Meter names no string resource.
        String[] firstStr = pattern.split(content, -1);
        if (firstStr.length > 0) {
            for (int i = 0; i < firstStr.length; i++) {
                //单词大写
                firstStr[i] = filterProperNoun(context, firstStr[i]);

                if (matcher.find()) {
                    firstStr[i] = firstStr[i] + matcher.group();
                }
                stringBuilder.append(firstStr[i]);
            }
        }
        //词组大写
        return filterProperNounGroup(context, stringBuilder.toString());
    }

    private static String filterProperNounGroup(Context context, String content) {
        //规范词组内的正则符号:
        String upperStr = tropeStr(content);
        for (int n = 0; n < PROPER_NOUN_GROUP.size(); n++) {
            String properNounByIndex = getProperNounByIndex(context, PROPER_NOUN_GROUP, n);
            if (properNounByIndex != null) {
                String upperNoun = tropeStr(properNounByIndex.toUpperCase());
                if (upperStr.contains(upperNoun)) {
                    upperStr = upperStr.replaceAll(upperNoun, properNounByIndex);
                }
            }
        }
        // The second pass resolves each entry directly and replaces its uppercased form with the
        // entry exactly as written in the list.
        for (String group : PROPER_NOUN_GROUP) {
            String upperNoun = tropeStr(getString(context, group).toUpperCase());
            if (upperStr.contains(upperNoun)) {
                upperStr = upperStr.replaceAll(upperNoun, group);
            }
        }
        return recoverStr(upperStr);
    }

    private static String tropeStr(String s) {
        return s.replaceAll("\\(", "%@").replaceAll("\\)", "%#");
    }

    private static String recoverStr(String s) {
        // In a replacement string, "\\(" yields a literal parenthesis.
        return s.replaceAll("%@", "\\(").replaceAll("%#", "\\)");
    }

    /**
     * 过滤特殊名词
     */
    private static String filterProperNoun(Context context, String content) {
        int indexOf = indexOf(context, PROPER_NOUN, content);
        if (indexOf >= 0) {
            return content;
        } else {
            return content.toUpperCase();
        }
    }

    /**
     * Works like List.indexOf but compares against resolved values; a null argument finds the
     * first entry whose resolved value is null.
     */
    private static int indexOf(Context context, List<String> properNoun, String o) {
        if (o == null) {

            for (int i = 0; i < properNoun.size(); i++) {
                if (getProperNounByIndex(context, properNoun, i) == null) {
                    return i;
                }
            }
        } else {
            for (int i = 0; i < properNoun.size(); i++) {

                if (o.equals(getProperNounByIndex(context, properNoun, i))) {

                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Returns the input unchanged when it is blank, when it names no string resource, or when the
     * lookup throws.
     */
    private static String getString(Context context, String c) {
        if (TextUtils.isEmpty(c) || TextUtils.isEmpty(c.trim())) {
            return c;
        }
        int id = context.getResources().getIdentifier(c.trim(), "string", context.getPackageName());
        if (id != 0) {
            try {
                return context.getString(id);
            } catch (Exception e) {
                return c;
            }
        } else {
            return c;
        }
    }

    /**
     * Each key is resolved once; later calls are served from mRealProperNounMap.
     */
    private static String getProperNounByIndex(Context context, List<String> properNoun, int index) {
        if (index >= 0 && index <= properNoun.size()) {
            String key = properNoun.get(index);
            String properNounVal = mRealProperNounMap.get(key);
            if (properNounVal == null) {
                properNounVal = getString(context, key);
                mRealProperNounMap.put(key, properNounVal);
            }
            return properNounVal;
        }
        return null;
    }
}
