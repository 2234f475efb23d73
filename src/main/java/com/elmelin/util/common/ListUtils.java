package com.elmelin.util.common;

import com.elmelin.callback.FindCallBack;
import com.elmelin.callback.FindIndexCallBack;
import com.elmelin.callback.MapCallBack;
import com.elmelin.callback.MapIndexCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Null-tolerant checks, plus functional helpers for lists and arrays. Every helper treats a null
 * source like an empty one. Every list-returning helper returns a new ArrayList and never the
 * input.
 */
public class ListUtils {

    /**
     * A null map counts as empty, so callers can skip their own null check.
     */
    public static boolean isEmpty(Map list) {
        return list == null || list.size() == 0;
    }

    public static boolean isNotEmpty(Map list) {
        return !isEmpty(list);
    }

    /**
     * A null list counts as empty. isEmpty(list) true means no get or iterate call is safe.
     */
    public static <T> boolean isEmpty(List<T> list) {
        return list == null || list.size() == 0;
    }

    public static <T> boolean isNotEmpty(List<T> list) {
        return !isEmpty(list);
    }

    public static <T> boolean isEmpty(T[] list) {
        return list == null || list.length == 0;
    }

    public static <T> boolean isNotEmpty(T[] list) {
        return !isEmpty(list);
    }

    /**
     * This exists alongside the generic array overload. String arrays resolve here, with the same
     * null-or-zero-length rule.
     */
    public static boolean isEmpty(String[] s) {
        return s == null || s.length == 0;
    }
    public static boolean isNotEmpty(String[] s) {
        return !isEmpty(s);
    }

    /**
     * Array转List
     *
     * @param value
     * @return
     */
    public static ArrayList<String> stringArray2List(String[] value) {

        // A fresh list is always returned, even for null input, so callers may add to it.
        ArrayList<String> list = new ArrayList<String>();
        if (value != null && value.length != 0) {
            Collections.addAll(list, value);
        }

        return list;
    }

    /**
     * String转List
     *
     * @param value 待分割字符串
     * @param split 分隔符(正则表达式)
     * @return
     */
    public static List<String> string2List(String value, String split) {
        // A null or empty value gives an empty list rather than a list holding one empty string.
        ArrayList<String> list = new ArrayList<String>();
        if (StringUtils.isEmpty(value)) {
            return list;
        }
        // split is a regular expression, so "." or "|" must be escaped by the caller. String.split
        // drops trailing empty pieces: "a,b,," with "," gives [a, b].
        Collections.addAll(list, value.split(split));

        return list;
    }

    /**
     * List转StringArray
     *
     * @param value
     * @return
     */
    public static String[] List2StringArray(List<String> value) {

        // Null or empty input gives a one-element array holding "", not a zero-length array.
        // Callers that check length will see 1.
        if (ListUtils.isEmpty(value)) {
            return new String[]{""};
        }
        String[] strs = new String[value.size()];
        // Copying by index calls get(i) each time, so a LinkedList input costs quadratic time.
        for (int i = 0; i < value.size(); i++) {
            strs[i] = value.get(i);

        }

        return strs;
    }


    /**
     * List转String
     *
     * @param value
     * @param split
     * @return
     */
    public static String List2String(List<String> value, String split) {

        // Null or empty input gives "" and never null.
        if (ListUtils.isEmpty(value)) {
            return "";
        }

        // The separator goes only between elements: [a, b, c] with "," gives "a,b,c". A null
        // element becomes the text "null".
        String strs = "";
        for (int i = 0; i < value.size(); i++) {
            if (i == 0) {
                strs = value.get(i);
            } else {
                strs = strs + split + value.get(i);
            }

        }

        return strs;
    }


    /**
     * Shuffles in place by moving random picks into a temporary list, then back. The caller's list
     * object is reused. It must be mutable and not null.
     */
    public static <T> void random(List<T> list) {
        List<T> tmp = new ArrayList<>();
        Random rand = new Random();
        // Each pass removes one element, so the loop runs exactly size times. On an ArrayList each
        // remove shifts the tail.
        while (!list.isEmpty()) {
            int index = rand.nextInt(list.size());
            tmp.add(list.get(index));
            list.remove(index);
        }
        // The list is empty at this point, so addAll leaves exactly the shuffled order.
        list.addAll(tmp);
    }

    /**
     * 返回满足表达式的第一个元素，不存在返回null
     *
     * @param list     集合
     * @param callBack 判断是否满足条件的接口实现
     * @param <T>      元素类型
     * @return
     */
    public static <T> T find(List<T> list, FindCallBack<T> callBack) {
        // Alias of firstOrNull. A null result also occurs when the matching element itself is
        // null.
        return firstOrNull(list, callBack);
    }

    /**
     * 返回满足表达式的第一个元素，不存在返回null
     *
     * @param list     集合
     * @param callBack 判断是否满足条件的接口实现
     * @param <T>      元素类型
     * @return
     */
    public static <T> T findIndex(List<T> list, FindIndexCallBack<T> callBack) {
        // The name says index, but this returns the matching element, not its position. The
        // callback receives both index and element.
        return firstOrNullIndex(list, callBack);
    }

    /**
     * 返回满足表达式的第一个元素，不存在返回null
     *
     * @param list     集合
     * @param callBack 判断是否满足条件的接口实现
     * @param <T>      元素类型
     * @return
     */
    public static <T> T firstOrNull(List<T> list, FindCallBack<T> callBack) {
        // Null or empty input returns null without calling the callback.
        if (ListUtils.isEmpty(list)) {
            return null;
        }
        for (T t : list) {
            if (callBack.predicate(t)) {
                return t;
            }
        }
        return null;
    }

    /**
     * 返回满足表达式的第一个元素，不存在返回null
     *
     * @param list     集合
     * @param callBack 判断是否满足条件的接口实现
     * @param <T>      元素类型
     * @return
     */
    public static <T> T firstOrNullIndex(List<T> list, FindIndexCallBack<T> callBack) {
        if (ListUtils.isEmpty(list)) {
            return null;
        }
        // Index access is used so the callback can see the position. The callback is not called
        // for any element after the first match.
        for (int i = 0; i < list.size(); i++) {
            if (callBack.predicate(i, list.get(i))) {
                return list.get(i);
            }
        }
        return null;
    }

    /**
     * 返回满足表达式的最后一个元素，不存在返回null
     *
     * @param list     集合
     * @param callBack 判断是否满足条件的接口实现
     * @param <T>      元素类型
     * @return
     */
    public static <T> T findLast(List<T> list, FindCallBack<T> callBack) {
        // Scans from the end, so the highest-index match wins. Null or empty input gives null.
        if (ListUtils.isEmpty(list)) {
            return null;
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            if (callBack.predicate(list.get(i))) {
                return list.get(i);
            }
        }
        return null;
    }

    /**
     * 返回满足表达式的最后一个元素，不存在返回null
     *
     * @param list     集合
     * @param callBack 判断是否满足条件的接口实现
     * @param <T>      元素类型
     * @return
     */
    public static <T> T findLastIndex(List<T> list, FindIndexCallBack<T> callBack) {
        if (ListUtils.isEmpty(list)) {
            return null;
        }
        // The callback receives the true index, counting down from size - 1 to 0.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (callBack.predicate(i, list.get(i))) {
                return list.get(i);
            }
        }
        return null;
    }

    /**
     * 映射集合
     *
     * @param list     集合
     * @param callBack 转换逻辑接口实现
     * @param <T>      源元素类型
     * @param <E>      目标元素类型
     * @return
     */
    public static <T, E> List<E> map(List<T> list, MapCallBack<T, E> callBack) {
        // The result has the same size and order as the input. Callback results, null included,
        // are added unfiltered.
        List<E> tmp = new ArrayList<>();
        if (ListUtils.isEmpty(list)) {
            return tmp;
        }
        for (T t : list) {
            tmp.add(callBack.transform(t));
        }
        return tmp;
    }

    /**
     * 映射集合
     *
     * @param list     集合
     * @param callBack 转换逻辑接口实现
     * @param <T>      源元素类型
     * @param <E>      目标元素类型
     * @return
     */
    public static <T, E> List<E> mapIndex(List<T> list, MapIndexCallBack<T, E> callBack) {
        List<E> tmp = new ArrayList<>();
        if (ListUtils.isEmpty(list)) {
            return tmp;
        }
        // The callback gets positions 0..size-1 in order.
        for (int i = 0; i < list.size(); i++) {
            tmp.add(callBack.transform(i, list.get(i)));
        }
        return tmp;
    }

    /**
     * 是否有元素满足表达式
     *
     * @param list     集合
     * @param callBack 判断是否满足条件的接口实现
     * @param <T>      元素类型
     * @return
     */
    public static <T> boolean any(List<T> list, FindCallBack<T> callBack) {
        // Stops at the first true. An empty or null source gives false.
        if (ListUtils.isEmpty(list)) {
            return false;
        }
        for (T t : list) {
            if (callBack.predicate(t)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否有元素满足表达式
     *
     * @param list     集合
     * @param callBack 判断是否满足条件的接口实现
     * @param <T>      元素类型
     * @return
     */
    public static <T> boolean anyIndex(List<T> list, FindIndexCallBack<T> callBack) {
        if (ListUtils.isEmpty(list)) {
            return false;
        }
        for (int i = 0; i < list.size(); i++) {
            if (callBack.predicate(i, list.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 所有元素是否满足表达式
     *
     * @param list     集合
     * @param callBack 判断是否满足条件的接口实现
     * @param <T>      元素类型
     * @return
     */
    public static <T> boolean all(List<T> list, FindCallBack<T> callBack) {
        // An empty or null source gives false here, while none() gives true for the same input.
        // all() and none() do not mirror each other on empty input.
        if (ListUtils.isEmpty(list)) {
            return false;
        }
        for (T t : list) {
            if (!callBack.predicate(t)) {
                return false;
            }
        }
        // Reached only when every element passed the predicate.
        return true;
    }

    /**
     * 所有元素是否满足表达式
     *
     * @param list     集合
     * @param callBack 判断是否满足条件的接口实现
     * @param <T>      元素类型
     * @return
     */
    public static <T> boolean allIndex(List<T> list, FindIndexCallBack<T> callBack) {
        // Same rule as all(): an empty or null list gives false.
        if (ListUtils.isEmpty(list)) {
            return false;
        }
        for (int i = 0; i < list.size(); i++) {
            if (!callBack.predicate(i, list.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否没有元素满足表达式
     *
     * @param list     集合
     * @param callBack 判断是否满足条件的接口实现
     * @param <T>      元素类型
     * @return
     */
    public static <T> boolean none(List<T> list, FindCallBack<T> callBack) {
        // Empty or null input counts as having no matching element, so this gives true.
        if (ListUtils.isEmpty(list)) {
            return true;
        }
        for (T t : list) {
            if (callBack.predicate(t)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否没有元素满足表达式
     *
     * @param list     集合
     * @param callBack 判断是否满足条件的接口实现
     * @param <T>      元素类型
     * @return
     */
    public static <T> boolean noneIndex(List<T> list, FindIndexCallBack<T> callBack) {
        if (ListUtils.isEmpty(list)) {
            return true;
        }
        for (int i = 0; i < list.size(); i++) {
            if (callBack.predicate(i, list.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 返回满足表达式的元素集合
     *
     * @param list     集合
     * @param callBack 判断是否满足条件的接口实现
     * @param <T>      元素类型
     * @return
     */
    public static <T> List<T> filter(List<T> list, FindCallBack<T> callBack) {
        // Matching elements keep their original order. The input list is not modified.
        List<T> tmp = new ArrayList<>();
        if (ListUtils.isEmpty(list)) {
            return tmp;
        }
        for (T t : list) {
            if (callBack.predicate(t)) {
                tmp.add(t);
            }
        }
        return tmp;
    }

    /**
     * 返回满足表达式的元素集合
     *
     * @param list     集合
     * @param callBack 判断是否满足条件的接口实现
     * @param <T>      元素类型
     * @return
     */
    public static <T> List<T> filterIndex(List<T> list, FindIndexCallBack<T> callBack) {
        List<T> tmp = new ArrayList<>();
        if (ListUtils.isEmpty(list)) {
            return tmp;
        }
        for (int i = 0; i < list.size(); i++) {
            if (callBack.predicate(i, list.get(i))) {
                tmp.add(list.get(i));
            }
        }
        return tmp;
    }

    /**
     * 返回不满足表达式的元素集合
     *
     * @param list     集合
     * @param callBack 判断是否满足条件的接口实现
     * @param <T>      元素类型
     * @return
     */
    public static <T> List<T> filterNot(List<T> list, FindCallBack<T> callBack) {
        // Keeps the elements for which the predicate is false, in order.
        List<T> tmp = new ArrayList<>();
        if (ListUtils.isEmpty(list)) {
            return tmp;
        }
        for (T t : list) {
            if (!callBack.predicate(t)) {
                tmp.add(t);
            }
        }
        return tmp;
    }

    /**
     * 返回不满足表达式的元素集合
     *
     * @param list     集合
     * @param callBack 判断是否满足条件的接口实现
     * @param <T>      元素类型
     * @return
     */
    public static <T> List<T> filterNotIndex(List<T> list, FindIndexCallBack<T> callBack) {
        List<T> tmp = new ArrayList<>();
        if (ListUtils.isEmpty(list)) {
            return tmp;
        }
        for (int i = 0; i < list.size(); i++) {
            if (!callBack.predicate(i, list.get(i))) {
                tmp.add(list.get(i));
            }
        }
        return tmp;
    }

    /**
     * 返回满足表达式的第一个元素，不存在返回null
     *
     * @param list     集合
     * @param callBack 判断是否满足条件的接口实现
     * @param <T>      元素类型
     * @return
     */
    public static <T> T find(T[] list, FindCallBack<T> callBack) {
        // Array form of find. The same null-means-not-found ambiguity applies to null elements.
        return firstOrNull(list, callBack);
    }

    /**
     * 返回满足表达式的第一个元素，不存在返回null
     *
     * @param list     集合
     * @param callBack 判断是否满足条件的接口实现
     * @param <T>      元素类型
     * @return
     */
    public static <T> T findIndex(T[] list, FindIndexCallBack<T> callBack) {
        // Returns the element, not the index, like the list form.
        return firstOrNullIndex(list, callBack);
    }

    /**
     * 返回满足表达式的第一个元素，不存在返回null
     *
     * @param list     集合
     * @param callBack 判断是否满足条件的接口实现
     * @param <T>      元素类型
     * @return
     */
    public static <T> T firstOrNull(T[] list, FindCallBack<T> callBack) {
        // A null or zero-length array returns null before the callback is touched.
        if (ListUtils.isEmpty(list)) {
            return null;
        }
        for (T t : list) {
            if (callBack.predicate(t)) {
                return t;
            }
        }
        return null;
    }

    /**
     * 返回满足表达式的第一个元素，不存在返回null
     *
     * @param list     集合
     * @param callBack 判断是否满足条件的接口实现
     * @param <T>      元素类型
     * @return
     */
    public static <T> T firstOrNullIndex(T[] list, FindIndexCallBack<T> callBack) {
        if (ListUtils.isEmpty(list)) {
            return null;
        }
        for (int i = 0; i < list.length; i++) {
            if (callBack.predicate(i, list[i])) {
                return list[i];
            }
        }
        return null;
    }

    /**
     * 返回满足表达式的最后一个元素，不存在返回null
     *
     * @param list     集合
     * @param callBack 判断是否满足条件的接口实现
     * @param <T>      元素类型
     * @return
     */
    public static <T> T findLast(T[] list, FindCallBack<T> callBack) {
        if (ListUtils.isEmpty(list)) {
            return null;
        }
        // Walks from the last slot, so the highest-index match is returned.
        for (int i = list.length - 1; i >= 0; i--) {
            if (callBack.predicate(list[i])) {
                return list[i];
            }
        }
        return null;
    }

    /**
     * 返回满足表达式的最后一个元素，不存在返回null
     *
     * @param list     集合
     * @param callBack 判断是否满足条件的接口实现
     * @param <T>      元素类型
     * @return
     */
    public static <T> T findLastIndex(T[] list, FindIndexCallBack<T> callBack) {
        if (ListUtils.isEmpty(list)) {
            return null;
        }
        for (int i = list.length - 1; i >= 0; i--) {
            if (callBack.predicate(i, list[i])) {
                return list[i];
            }
        }
        return null;
    }

    /**
     * 映射集合
     *
     * @param list     集合
     * @param callBack 转换逻辑接口实现
     * @param <T>      源元素类型
     * @param <E>      目标元素类型
     * @return
     */
    public static <T, E> List<E> map(T[] list, MapCallBack<T, E> callBack) {
        // Builds a new list from the array. The array itself is not changed.
        List<E> tmp = new ArrayList<>();
        if (ListUtils.isEmpty(list)) {
            return tmp;
        }
        for (T t : list) {
            tmp.add(callBack.transform(t));
        }
        return tmp;
    }

    /**
     * 映射集合
     *
     * @param list     集合
     * @param callBack 转换逻辑接口实现
     * @param <T>      源元素类型
     * @param <E>      目标元素类型
     * @return
     */
    public static <T, E> List<E> mapIndex(T[] list, MapIndexCallBack<T, E> callBack) {
        List<E> tmp = new ArrayList<>();
        if (ListUtils.isEmpty(list)) {
            return tmp;
        }
        for (int i = 0; i < list.length; i++) {
            tmp.add(callBack.transform(i, list[i]));
        }
        return tmp;
    }

    /**
     * 是否有元素满足表达式
     *
     * @param list     集合
     * @param callBack 判断是否满足条件的接口实现
     * @param <T>      元素类型
     * @return
     */
    public static <T> boolean any(T[] list, FindCallBack<T> callBack) {
        if (ListUtils.isEmpty(list)) {
            return false;
        }
        for (T t : list) {
            if (callBack.predicate(t)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否有元素满足表达式
     *
     * @param list     集合
     * @param callBack 判断是否满足条件的接口实现
     * @param <T>      元素类型
     * @return
     */
    public static <T> boolean anyIndex(T[] list, FindIndexCallBack<T> callBack) {
        if (ListUtils.isEmpty(list)) {
            return false;
        }
        for (int i = 0; i < list.length; i++) {
            if (callBack.predicate(i, list[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * 所有元素是否满足表达式
     *
     * @param list     集合
     * @param callBack 判断是否满足条件的接口实现
     * @param <T>      元素类型
     * @return
     */
    public static <T> boolean all(T[] list, FindCallBack<T> callBack) {
        // As with the list form, a null or empty array gives false.
        if (ListUtils.isEmpty(list)) {
            return false;
        }
        for (T t : list) {
            if (!callBack.predicate(t)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 所有元素是否满足表达式
     *
     * @param list     集合
     * @param callBack 判断是否满足条件的接口实现
     * @param <T>      元素类型
     * @return
     */
    public static <T> boolean allIndex(T[] list, FindIndexCallBack<T> callBack) {
        if (ListUtils.isEmpty(list)) {
            return false;
        }
        for (int i = 0; i < list.length; i++) {
            if (!callBack.predicate(i, list[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否没有元素满足表达式
     *
     * @param list     集合
     * @param callBack 判断是否满足条件的接口实现
     * @param <T>      元素类型
     * @return
     */
    public static <T> boolean none(T[] list, FindCallBack<T> callBack) {
        // A null or empty array gives true.
        if (ListUtils.isEmpty(list)) {
            return true;
        }
        for (T t : list) {
            if (callBack.predicate(t)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否没有元素满足表达式
     *
     * @param list     集合
     * @param callBack 判断是否满足条件的接口实现
     * @param <T>      元素类型
     * @return
     */
    public static <T> boolean noneIndex(T[] list, FindIndexCallBack<T> callBack) {
        if (ListUtils.isEmpty(list)) {
            return true;
        }
        for (int i = 0; i < list.length; i++) {
            if (callBack.predicate(i, list[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * 返回满足表达式的元素集合
     *
     * @param list     集合
     * @param callBack 判断是否满足条件的接口实现
     * @param <T>      元素类型
     * @return
     */
    public static <T> List<T> filter(T[] list, FindCallBack<T> callBack) {
        // The result is an ArrayList sized by matches, not by the array length.
        List<T> tmp = new ArrayList<>();
        if (ListUtils.isEmpty(list)) {
            return tmp;
        }
        for (T t : list) {
            if (callBack.predicate(t)) {
                tmp.add(t);
            }
        }
        return tmp;
    }

    /**
     * 返回满足表达式的元素集合
     *
     * @param list     集合
     * @param callBack 判断是否满足条件的接口实现
     * @param <T>      元素类型
     * @return
     */
    public static <T> List<T> filterIndex(T[] list, FindIndexCallBack<T> callBack) {
        List<T> tmp = new ArrayList<>();
        if (ListUtils.isEmpty(list)) {
            return tmp;
        }
        for (int i = 0; i < list.length; i++) {
            if (callBack.predicate(i, list[i])) {
                tmp.add(list[i]);
            }
        }
        return tmp;
    }

    /**
     * 返回不满足表达式的元素集合
     *
     * @param list     集合
     * @param callBack 判断是否满足条件的接口实现
     * @param <T>      元素类型
     * @return
     */
    public static <T> List<T> filterNot(T[] list, FindCallBack<T> callBack) {
        List<T> tmp = new ArrayList<>();
        if (ListUtils.isEmpty(list)) {
            return tmp;
        }
        for (T t : list) {
            if (!callBack.predicate(t)) {
                tmp.add(t);
            }
        }
        return tmp;
    }

    /**
     * 返回不满足表达式的元素集合
     *
     * @param list     集合
     * @param callBack 判断是否满足条件的接口实现
     * @param <T>      元素类型
     * @return
     */
    public static <T> List<T> filterNotIndex(T[] list, FindIndexCallBack<T> callBack) {
        List<T> tmp = new ArrayList<>();
        if (ListUtils.isEmpty(list)) {
            return tmp;
        }
        for (int i = 0; i < list.length; i++) {
            if (!callBack.predicate(i, list[i])) {
                tmp.add(list[i]);
            }
        }
        return tmp;
    }
}
