package com.priberel.libbase.utils.equator;

import java.util.List;

/**
 * Implementations define equality and report the fields that differ between a changed object and
 * its earlier state.
 */
public interface Equator {

    /**
     * 判断两个对象是否相等
     *
     * @param obj1 需要被比对的对象
     * @param obj2 用来比对的对象
     * @return 相等返回true,不相等返回false
     */
    boolean isEquals(Object obj1, Object obj2);

    /**
     * 获取两个对象中的不相等字段
     *
     * @param updated 发生变更后的对象
     * @param old     发生变更前的对象
     * @return 两个对象中的不相等字段的集合
     */
    List<FieldInfo> getDiffFields(Object updated, Object old);

}
