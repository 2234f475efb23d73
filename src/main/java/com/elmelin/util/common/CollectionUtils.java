/*
 * Static helpers that treat a null collection, map or array like an empty one, so callers can skip
 * null checks. filter, find, anyMatch and map walk a collection in its iteration order using the
 * nested Predicate and Function interfaces. filter and map always return a new mutable list, never
 * null.
 */
package com.elmelin.util.common;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Null-tolerant collection checks and small list helpers.
 */
public class CollectionUtils {

    /**
     * These single-method interfaces take lambdas and let the helpers below avoid
     * java.util.function.
     */
    public interface Predicate<T> {
        boolean test(T t);
    }

    public interface Function<T, R> {
        R apply(T t);
    }

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }

    public static boolean isMapNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }

    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    public static <T> boolean isNotEmpty(T[] array) {
        return !isEmpty(array);
    }

    /**
     * The elements joined by the separator; null elements become "".
     */
    public static String join(Collection<?> list, String separator) {
        // A null or empty collection gives "". The separator goes only between items, so [a, null,
        // b] joined with "," gives "a,,b".
        if (isEmpty(list)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (Object item : list) {
            if (!first) {
                sb.append(separator);
            }
            first = false;
            sb.append(item == null ? "" : item);
        }
        return sb.toString();
    }

    /**
     * The parts of the text split by the regular expression; an empty text gives an empty list.
     */
    public static List<String> split(String str, String regex) {
        ArrayList<String> list = new ArrayList<>();
        // TextUtils.isEmpty is true for both null and "". String.split drops trailing empty parts,
        // so "a,b,," split on "," gives [a, b].
        if (TextUtils.isEmpty(str)) {
            return list;
        }
        for (String part : str.split(regex)) {
            list.add(part);
        }
        return list;
    }

    public static String[] toArray(Collection<String> list) {
        // A null or empty collection gives a new empty array.
        return isEmpty(list) ? new String[0] : list.toArray(new String[0]);
    }

    public static String[] toStringArray(Collection<String> list) {
        return toArray(list);
    }

    public static <T> List<T> filter(Collection<T> list, Predicate<? super T> predicate) {
        List<T> result = new ArrayList<>();
        if (list != null) {
            for (T t : list) {
                // A null collection returns an empty list without calling the predicate, but a
                // non-empty one needs a non-null predicate.
                if (predicate.test(t)) {
                    result.add(t);
                }
            }
        }
        return result;
    }

    /**
     * The first matching element, or null.
     */
    public static <T> T find(Collection<T> list, Predicate<? super T> predicate) {
        if (list != null) {
            for (T t : list) {
                if (predicate.test(t)) {
                    return t;
                }
            }
        }
        return null;
    }

    public static <T> boolean anyMatch(Collection<T> list, Predicate<? super T> predicate) {
        // find returns null both when nothing matches and when the match is a null element, so a
        // match on a null element counts as false here.
        return find(list, predicate) != null;
    }

    public static <T, R> List<R> map(Collection<T> list, Function<? super T, ? extends R> function) {
        List<R> result = new ArrayList<>();
        if (list != null) {
            for (T t : list) {
                // Results are added as they come, nulls included, so the output has one entry for
                // each input element, in the same order.
                result.add(function.apply(t));
            }
        }
        return result;
    }
}
