/*
 * Text helpers that treat null input as no value and make parse failures fall back to a value the
 * caller gives, instead of throwing. Most public methods are aliases that delegate to a few core
 * methods: isEmpty and isBlank for presence; isNull and isValid for "no value" (null, empty or the
 * text "null", and for isValid also the dash); isNumber for the number regex; the parse methods
 * for conversion; and toDisplayText and formatNumber for display. Changing a core method changes
 * every alias routed through it. Number text in the app locale goes through I18nUtil.
 */
package com.elmelin.util.common;

import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import com.elmelin.util.i18n.I18nUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * String checks, parsing with a fallback value, and text for display ("--" when there is no
 * value).
 */
public class StringUtils {
    /**
     * The placeholder shown for a missing value. isValid treats a trimmed "--" as missing as well,
     * so text that has already become the placeholder does not count as data.
     */
    public static final String DASH = "--";
    /**
     * Accepts an optional sign, then digits with an optional fraction or a fraction that starts
     * with a dot, then an optional exponent. "-1.5", "1.", ".5" and "+2e-3" match; "1,5", "1 000",
     * "NaN" and "0x1A" do not. Every match is also valid BigDecimal input, which isZeroString
     * relies on.
     */
    private static final Pattern NUMBER = Pattern.compile("^[-+]?(\\d+(\\.\\d*)?|\\.\\d+)([eE][-+]?\\d+)?$");
    /**
     * The same shape without a sign or an exponent, so "-1" and "1e3" fail here even though they
     * pass NUMBER.
     */
    private static final Pattern UNSIGNED_NUMBER = Pattern.compile("^(\\d+(\\.\\d*)?|\\.\\d+)$");
    private static final Pattern INTEGER = Pattern.compile("^[-+]?\\d+$");
    /**
     * Needs a local part, an @, and a domain that ends in a dot and two or more letters; a domain
     * without a dot fails, and isEmail matches the text without trimming it.
     */
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}$");

    private StringUtils() {
    }

    // ---- emptiness ----

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmpty(EditText editText) {
        return editText == null || isEmpty(editText.getText());
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    public static boolean isNotEmpty(EditText editText) {
        return !isEmpty(editText);
    }

    public static boolean isNullOrEmpty(String str) {
        return isEmpty(str);
    }

    public static boolean isEmptyText(CharSequence str) {
        return isEmpty(str);
    }

    public static boolean isListEmpty(Collection<?> list) {
        return isEmpty(list);
    }

    public static boolean isEditTextNotEmpty(EditText editText) {
        return !isEmpty(editText);
    }

    public static boolean hasText(EditText editText) {
        return !isBlank(editText);
    }

    public static boolean isBlank(String str) {
        // Unlike isEmpty, text made only of spaces counts as blank here: "  " is blank but not
        // empty.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isBlank(EditText editText) {
        // Converts the field's text to a String so that the whitespace check of isBlank(String)
        // applies; a null field or null text counts as blank.
        return editText == null || editText.getText() == null || isBlank(editText.getText().toString());
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /**
     * Null, empty or the text "null".
     */
    public static boolean isNull(String str) {
        // Text made only of whitespace is neither empty nor "null" once trimmed, so it is not
        // counted here; " NULL " is counted.
        return isEmpty(str) || "null".equalsIgnoreCase(str.trim());
    }

    public static boolean isEmptyString(String str) {
        return isNull(str);
    }

    public static boolean isAnyEmpty(String... values) {
        // A null array counts as empty, while a call with no arguments returns false. Only empty
        // text counts here, not blank text.
        if (values == null) {
            return true;
        }
        for (String value : values) {
            if (isEmpty(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A location is empty when either part is missing or both are zero.
     */
    public static boolean isEmptyLocation(String latitude, String longitude) {
        if (isEmpty(latitude) || isEmpty(longitude)) {
            return true;
        }
        // Text that fails to parse also reads as 0, so ("abc", "0") counts as empty, while ("0",
        // "12.5") does not.
        return parseDouble(latitude, 0d) == 0d && parseDouble(longitude, 0d) == 0d;
    }

    /**
     * A value worth showing: not empty, not "null" and not the dash.
     */
    public static boolean isValid(String str) {
        // isNull has already ruled out null, so trim is reached only with text; " -- " is not
        // valid.
        return !isNull(str) && !DASH.equals(str.trim());
    }

    public static boolean isValidCode(String code) {
        return isValid(code);
    }

    public static boolean hasValidData(List<String> list) {
        if (list == null) {
            return false;
        }
        // Returns at the first valid entry; an empty list, or one holding only "--", "null" and
        // empty text, gives false.
        for (String value : list) {
            if (isValid(value)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasValues(List<String> list) {
        return hasValidData(list);
    }

    // ---- text of edit fields ----

    public static String getText(EditText editText) {
        return editText == null || editText.getText() == null ? "" : editText.getText().toString();
    }

    public static String getTrimmedText(EditText editText) {
        return getText(editText).trim();
    }

    // ---- patterns ----

    public static boolean isNumber(String str) {
        // The text is trimmed first, so " 12 " is a number, and empty text is ruled out before the
        // regex runs.
        return !isEmpty(str) && NUMBER.matcher(str.trim()).matches();
    }

    public static boolean isNumeric(String str) {
        return isNumber(str);
    }

    public static boolean isNumWithSigned(String str) {
        return isNumber(str);
    }

    /**
     * An unsigned decimal number.
     */
    public static boolean isNum(String str) {
        return !isEmpty(str) && UNSIGNED_NUMBER.matcher(str.trim()).matches();
    }

    public static boolean isValidNumber(CharSequence str) {
        return str != null && isNumber(str.toString());
    }

    public static boolean isValidInput(String str) {
        // The text is first passed through I18nUtil.getStandardNum, the same conversion
        // normalizeNumber uses, and then checked with isNumber; null is checked as "".
        return isNumber(I18nUtil.getStandardNum(str == null ? "" : str));
    }

    public static boolean isInteger(String str) {
        return !isEmpty(str) && INTEGER.matcher(str.trim()).matches();
    }

    public static boolean isDigits(EditText editText) {
        String text = getText(editText);
        // The text is not trimmed, so a space makes it fail; \d in a Java regex matches only ASCII
        // digits.
        return !text.isEmpty() && text.matches("\\d+");
    }

    public static boolean isAlphanumeric(String str) {
        // Allows only ASCII letters and digits across the whole text, so "AB-12" and "é1" fail.
        return !isEmpty(str) && str.matches("[A-Za-z0-9]+");
    }

    public static boolean isValidSn(String sn) {
        return isAlphanumeric(sn);
    }

    public static boolean isEmail(String str) {
        return !isEmpty(str) && EMAIL.matcher(str).matches();
    }

    public static boolean matches(String str, String regex) {
        // The regex is compiled on every call and must match the whole string; a malformed regex
        // throws PatternSyntaxException.
        return str != null && regex != null && Pattern.compile(regex).matcher(str).matches();
    }

    public static boolean matcherPattern(String str, String regex) {
        return matches(str, regex);
    }

    public static boolean isResourceKey(String str) {
        // A case-sensitive prefix test, so "i18n_x" is not a key.
        return str != null && str.startsWith("I18N_");
    }

    public static boolean isZeroString(String str) {
        // Every NUMBER match parses as a BigDecimal, so the constructor does not throw here;
        // "0.00", "-0" and "0e5" all have signum 0.
        return isNumber(str) && new BigDecimal(str.trim()).signum() == 0;
    }

    /**
     * An account name must be given and hold no blank.
     */
    public static boolean isInvalidAccount(String account) {
        // isBlank runs first, so trim never sees null. Blanks inside the name count ("a b"), while
        // blanks around it do not.
        return isBlank(account) || account.trim().contains(" ");
    }

    /**
     * Weak: shorter than 8 characters or using fewer than three of lower case, upper case, digits
     * and other characters. No stored password is not judged.
     */
    public static boolean isWeakPassword(String pwd) {
        if (isEmpty(pwd)) {
            return false;
        }
        // Each counter is a 0/1 flag for one class of character, so their sum is the number of
        // classes present.
        int lower = 0, upper = 0, digit = 0, other = 0;
        for (char c : pwd.toCharArray()) {
            if (c >= 'a' && c <= 'z') {
                lower = 1;
            } else if (c >= 'A' && c <= 'Z') {
                upper = 1;
            } else if (c >= '0' && c <= '9') {
                digit = 1;
            } else {
                other = 1;
            }
        }
        // For example, "abcdefg1" has 8 characters but only lower case and digits, 2 classes, so
        // it is weak; "Abcdefg1" has 3 classes and is not weak. Letters outside A–Z count as other
        // characters.
        return pwd.length() < 8 || lower + upper + digit + other < 3;
    }

    public static boolean isSimplePassword(String pwd) {
        return isWeakPassword(pwd);
    }

    /**
     * No plant id yet (empty or 0): a new plant, whose SN list is sent whole; a plant with an id sends its SN changes.
     */
    public static boolean isPsIdLocked(String psId) {
        // "0", "0.0", "", "null" and "--" all count as having no id; "123" does not.
        return !isValid(psId) || isZeroString(psId);
    }

    /**
     * The service's success code "1".
     */
    public static boolean isSuccess(String code) {
        // Only an exact match counts: " 1" and "1.0" are not success, and null gives false.
        return "1".equals(code);
    }

    public static boolean isSuccess(int code) {
        return code == 1;
    }

    public static boolean isSuccessCode(String code) {
        return isSuccess(code);
    }

    public static boolean isSuccessCode(int code) {
        return isSuccess(code);
    }

    // ---- parsing ----

    public static double parseDouble(String str, double defaultValue) {
        if (isEmpty(str)) {
            return defaultValue;
        }
        try {
            // Double.parseDouble also accepts "NaN", "Infinity" and a trailing f or d such as
            // "2.5f", none of which isNumber allows.
            return Double.parseDouble(str.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static double parseDoubleOr(String str, double defaultValue) {
        return parseDouble(str, defaultValue);
    }

    public static double stringToDouble(String str, double defaultValue) {
        return parseDouble(str, defaultValue);
    }

    public static double toDouble(String str, double defaultValue) {
        return parseDouble(str, defaultValue);
    }

    public static double toDouble(String str) {
        return parseDouble(str, 0d);
    }

    public static double parseCapacity(String str) {
        return parseDouble(str, 0d);
    }

    public static float parseFloat(String str, float defaultValue) {
        if (isEmpty(str)) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(str.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static float parseFloatOrDefault(String str, float defaultValue) {
        return parseFloat(str, defaultValue);
    }

    public static float toFloat(String str, float defaultValue) {
        return parseFloat(str, defaultValue);
    }

    /**
     * Whole numbers; a decimal text is cut to its integer part.
     */
    public static int parseInt(String str, int defaultValue) {
        if (isEmpty(str)) {
            return defaultValue;
        }
        try {
            // A decimal such as "3.9" fails here and is retried below.
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            try {
                // The cast cuts toward zero, so "3.9" gives 3 and "-3.9" gives -3. A value beyond
                // the int range is clamped, so "3000000000" gives 2147483647, and "NaN" gives 0.
                return (int) Double.parseDouble(str.trim());
            } catch (NumberFormatException e1) {
                return defaultValue;
            }
        }
    }

    public static int parseInt(String str) {
        return parseInt(str, 0);
    }

    public static int toInt(String str) {
        return parseInt(str, 0);
    }

    public static int toInt(String str, int defaultValue) {
        return parseInt(str, defaultValue);
    }

    public static int toIntOrDefault(String str, int defaultValue) {
        return parseInt(str, defaultValue);
    }

    public static int toInteger(String str) {
        return parseInt(str, 0);
    }

    public static int getNum(String str) {
        return parseInt(str, 0);
    }

    public static int parseDateType(String str) {
        // Missing or unreadable text falls back to 1 rather than 0.
        return parseInt(str, 1);
    }

    public static long parseLong(String str, long defaultValue) {
        if (isEmpty(str)) {
            return defaultValue;
        }
        try {
            return Long.parseLong(str.trim());
        } catch (NumberFormatException e) {
            try {
                // The same fallback as in parseInt, cast to long: "1e3" gives 1000, and values
                // beyond the long range are clamped.
                return (long) Double.parseDouble(str.trim());
            } catch (NumberFormatException e1) {
                return defaultValue;
            }
        }
    }

    public static long toLong(String str, long defaultValue) {
        return parseLong(str, defaultValue);
    }

    /**
     * Digits after the decimal point.
     */
    public static int getDecimalLength(String str) {
        if (isEmpty(str) || !str.contains(".")) {
            return 0;
        }
        // Counts everything after the last dot: "12.345" gives 6 - 2 - 1 = 3, and "5." gives 0.
        return str.length() - str.lastIndexOf('.') - 1;
    }

    /**
     * Splits "a|b|c" into its parts.
     */
    public static List<String> toDegreeParts(String str) {
        List<String> parts = new ArrayList<>();
        // Empty input returns an empty list; without this check, split would give one empty part.
        if (isEmpty(str)) {
            return parts;
        }
        // split takes a regex, which is why the bar is escaped. Trailing empty parts are dropped,
        // so "a||b|" gives [a, , b].
        for (String part : str.split("\\|")) {
            parts.add(part);
        }
        return parts;
    }

    // ---- text for display ----

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    public static String safeString(String str) {
        return nullToEmpty(str);
    }

    public static String getSafeString(String str) {
        return nullToEmpty(str);
    }

    public static String valueOrEmpty(String str) {
        return nullToEmpty(str);
    }

    public static String formatUnit(String unit) {
        return nullToEmpty(unit);
    }

    /**
     * Empty text and "null" become "".
     */
    public static String dealDirtyString(String str) {
        // Any other text comes back trimmed, so " 12 " gives "12".
        return isNull(str) ? "" : str.trim();
    }

    /**
     * The text, or "--" when there is none.
     */
    public static String toDisplayText(String str) {
        // isNull does not count whitespace-only text as empty, so such text is returned unchanged.
        return isNull(str) ? DASH : str;
    }

    public static String toDisplayString(String str) {
        return toDisplayText(str);
    }

    public static String toText(String str) {
        return toDisplayText(str);
    }

    public static String orDash(String str) {
        return toDisplayText(str);
    }

    public static String nullToDefault(String str) {
        return toDisplayText(str);
    }

    public static String getFriendlyString(String str) {
        return toDisplayText(str);
    }

    public static String getFaultNameText(String str) {
        return toDisplayText(str);
    }

    public static String formatSn(String sn) {
        return toDisplayText(sn);
    }

    public static String formatDate(String date) {
        return toDisplayText(date);
    }

    public static String formatDateTime(Date date) {
        // Locale.US keeps ASCII digits whatever the app language is; making a new formatter on
        // each call means no SimpleDateFormat is shared between threads.
        return date == null ? DASH : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }

    public static String withUnitOrDefault(String value, String unit, String defaultValue) {
        // For example, ("12", "kW", "--") gives "12kW". A null unit adds nothing, and a value that
        // is empty or "null" gives the default.
        return isNull(value) ? defaultValue : value + nullToEmpty(unit);
    }

    /**
     * A number in the app locale with grouping ("1234.5" → "1,234.5"); other text unchanged, no
     * text "--".
     */
    public static String formatNumber(String str) {
        // Blanks around the text are trimmed before I18nUtil formats it.
        return isNull(str) ? DASH : I18nUtil.format2Local(str.trim());
    }

    public static String format(String str) {
        return formatNumber(str);
    }

    public static String formatValue(String str) {
        return formatNumber(str);
    }

    public static String formatTosepara(String str) {
        return formatNumber(str);
    }

    /**
     * A locale number back to plain form ("1.234,5" in German → "1234.5").
     */
    public static String normalizeNumber(String str) {
        // null and "" are returned unchanged, so null stays null here.
        return isEmpty(str) ? str : I18nUtil.getStandardNum(str);
    }

    /**
     * A plain number with the given decimal separator.
     */
    public static String formatDecimal(String str, char separator) {
        if (isNull(str)) {
            return DASH;
        }
        // Every dot is replaced, not only the last one: "12.5" with ',' gives "12,5".
        return str.trim().replace('.', separator);
    }

    /**
     * The value rounded half-up to the given digits, in plain form.
     */
    public static String formatDecimal(double value, int digits) {
        // BigDecimal.valueOf goes through Double.toString, so 2.675 stays 2.675 and rounds to
        // "2.68" at 2 digits. NaN or infinity throws NumberFormatException.
        return BigDecimal.valueOf(value).setScale(digits, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * The value rounded half-up to the given digits, in plain form.
     */
    public static String formatFloat(float value, int digits) {
        // Float.toString gives the shortest text for the float, so 1.005f becomes "1.005" and
        // rounds to "1.01". new BigDecimal on the widened double would see 1.00499999… and give
        // "1.00". NaN or infinity makes the constructor throw NumberFormatException.
        return new BigDecimal(Float.toString(value)).setScale(digits, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static void logLastUpdate(String time) {
        // Only writes a debug log through LogUtil under the tag "StringUtils"; nothing is stored.
        LogUtil.d("StringUtils", "last update: " + time);
    }
}
