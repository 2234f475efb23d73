package com.elmelin.util.resource;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.elmelin.util.BaseUtil;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.i18n.I18nUtil;

import java.util.regex.Pattern;

/**
 * Texts of the app: by resource id or by I18N key (a key with no string is shown as itself),
 * with arguments filled in ("%s", "{0}" or "%@" slots), and numbers between their plain form
 * ("1234.5") and the app locale's form ("1.234,5").
 */
public class ResourceUtils {
    private static final Pattern JAVA_FORMAT = Pattern.compile("%(\\d+\\$)?[-#+ 0,(]*\\d*(\\.\\d+)?[sdfxXc]");

    protected ResourceUtils() {
    }

    private static Context context() {
        return BaseUtil.getApp();
    }

    // ---- texts ----

    public static String getString(int resId) {
        return context().getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return fill(getString(resId), args);
    }

    /**
     * The text of the I18N key, or the key itself when no string has that name.
     */
    public static String getString(String key) {
        return I18nUtil.getString(context(), key);
    }

    public static String getString(String key, Object... args) {
        return fill(getString(key), args);
    }

    /**
     * Fills the arguments into a text's slots: Java format slots ("%s", "%1$d") or the "{0}" and
     * "%@" slots of the translations.
     */
    public static String fill(String text, Object... args) {
        if (text == null || args == null || args.length == 0) {
            return text;
        }
        if (JAVA_FORMAT.matcher(text).find()) {
            try {
                return String.format(text, args);
            } catch (RuntimeException ignored) {
                // not a Java format after all
            }
        }
        return I18nUtil.getString(text, args);
    }

    public static String fillPlaceholder(String text, Object... args) {
        return fill(text, args);
    }

    public static String getStringByKey(String key) {
        return getString(key);
    }

    public static String getStringByKey(String key, Object... args) {
        return getString(key, args);
    }

    /**
     * The key's text, or the default when no string has that name.
     */
    public static String getStringByKeyOrDefault(String key, String defaultValue) {
        String text = getString(key);
        return TextUtils.isEmpty(key) || TextUtils.equals(text, key) ? defaultValue : text;
    }

    public static String getStringByName(String key) {
        return getString(key);
    }

    public static String getI18n(String key) {
        return getString(key);
    }

    public static String getI18nString(String key) {
        return getString(key);
    }

    public static String getI18nText(String key) {
        return getString(key);
    }

    public static String getText(String key) {
        return getString(key);
    }

    /**
     * A unit or name that may be an I18N key: keys are translated, other text is kept.
     */
    public static String getResourceString(String keyOrText) {
        return StringUtils.isResourceKey(keyOrText) ? getString(keyOrText) : keyOrText;
    }

    public static String getStringRes(int resId) {
        return getString(resId);
    }

    public static String getResString(int resId) {
        return getString(resId);
    }

    public static String getStringById(int resId) {
        return getString(resId);
    }

    public static String getFormatString(int resId, Object... args) {
        return getString(resId, args);
    }

    public static String getFormattedString(int resId, Object... args) {
        return getString(resId, args);
    }

    public static String getStringFormat(int resId, Object... args) {
        return getString(resId, args);
    }

    public static String formatString(int resId, Object... args) {
        return getString(resId, args);
    }

    public static String formatString(String key, Object... args) {
        return getString(key, args);
    }

    public static String formatStringByKey(String key, Object... args) {
        return getString(key, args);
    }

    public static String getFormatStringByKey(String key, Object... args) {
        return getString(key, args);
    }

    public static String format(String key, Object... args) {
        return getString(key, args);
    }

    /**
     * The texts one after another.
     */
    public static String joinText(String... texts) {
        StringBuilder sb = new StringBuilder();
        if (texts != null) {
            for (String text : texts) {
                if (text != null) {
                    sb.append(text);
                }
            }
        }
        return sb.toString();
    }

    /** The text with the part in it highlighted, as the scanners' "enter it manually" tips ask. */
    public static CharSequence joinStrings(String text, String part) {
        return highlightText(text, part);
    }

    /**
     * The text with each occurrence of the part in the app's highlight colour.
     */
    public static CharSequence highlightText(String text, String part) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(part)) {
            return text;
        }
        SpannableString span = new SpannableString(text);
        int index = text.indexOf(part);
        while (index >= 0) {
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#1E88E5")), index, index + part.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = text.indexOf(part, index + part.length());
        }
        return span;
    }

    // ---- drawables ----

    /**
     * The id of the drawable with that name, 0 when there is none.
     */
    public static int getDrawableId(String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        return context().getResources().getIdentifier(name.trim(), "drawable", context().getPackageName());
    }

    public static int getDrawableByName(String name) {
        return getDrawableId(name);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(context(), resId);
    }

    // ---- numbers ----

    /**
     * A plain number shown in the app locale with grouping; no value "--"; other text unchanged.
     */
    public static String formatNumber(String value) {
        return StringUtils.formatNumber(value);
    }

    /** The number in the app language's form, after the decimal pattern (e.g. "#,###.####"). */
    public static String formatNumber(String value, String pattern) {
        return com.elmelin.util.i18n.I18nUtil.format2Local(value, pattern);
    }

    public static String formatValue(String value) {
        return formatNumber(value);
    }

    public static String format(String value) {
        return formatNumber(value);
    }

    public static String formatDecimal(String value) {
        return formatNumber(value);
    }

    public static String formatEnergy(String value) {
        return formatNumber(value);
    }

    public static String formatYieldValue(String value) {
        return formatNumber(value);
    }

    public static String formatText(String value) {
        return formatNumber(value);
    }

    /** A number its callers use as one (a chart value, a request field): the app locale's form without grouping. */
    public static String convert(String value) {
        return toLocaleNumber(value);
    }

    public static String toDisplayNumber(String value) {
        return formatNumber(value);
    }

    public static String toDisplayText(String value) {
        return formatNumber(value);
    }

    public static String getLabel(String value) {
        return formatNumber(value);
    }

    /**
     * A plain number in the app locale without grouping, for edit fields ("12.5" → "12,5").
     */
    public static String toLocaleNumber(String value) {
        return TextUtils.isEmpty(value) ? "" : I18nUtil.getLocaleNum(value.trim());
    }

    public static String formatCoordinate(String value) {
        return toLocaleNumber(value);
    }

    public static String formatForDisplay(String value) {
        return toLocaleNumber(value);
    }

    public static String formatForInput(String value) {
        return toLocaleNumber(value);
    }

    public static String formatTechContent(String value) {
        return toLocaleNumber(value);
    }

    public static String toEditNumber(String value) {
        return toLocaleNumber(value);
    }

    public static String getFactor(String value) {
        return toLocaleNumber(value);
    }

    /**
     * A number typed in the app locale back to plain form ("1.234,5" → "1234.5").
     */
    public static String normalizeNumber(String value) {
        return TextUtils.isEmpty(value) ? "" : I18nUtil.getStandardNum(value.trim());
    }

    public static String getStandardNum(String value) {
        return normalizeNumber(value);
    }

    public static String removeThousandSeparator(String value) {
        return normalizeNumber(value);
    }

    public static String toPlainNumber(String value) {
        return normalizeNumber(value);
    }

    public static String fromLocaleNumber(String value) {
        return normalizeNumber(value);
    }

    public static String cleanNumber(String value) {
        return normalizeNumber(value);
    }

    public static String formatForSubmit(String value) {
        return normalizeNumber(value);
    }

    public static String parseNumber(String value) {
        return normalizeNumber(value);
    }

    public static String toStoredNumber(String value) {
        return normalizeNumber(value);
    }

    /**
     * The app locale's decimal separator.
     */
    public static String getDecimalSeparator() {
        return I18nUtil.getDecimalPoint();
    }

    public static String getMaxDecimalDigits() {
        return getDecimalSeparator();
    }

    /**
     * Digits after the separator.
     */
    public static int getDecimalCount(String value, String separator) {
        return TextUtils.isEmpty(value) ? 0 : I18nUtil.getFractionDigits(value, separator);
    }

    public static int countDecimalPlaces(String value, String separator) {
        return getDecimalCount(value, separator);
    }

    public static int countDecimals(String value, String separator) {
        return getDecimalCount(value, separator);
    }
}
