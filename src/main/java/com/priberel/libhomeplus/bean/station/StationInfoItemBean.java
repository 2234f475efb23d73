/*
 * Describes one row of a station info form: its title, current content, right-side icons and the
 * editing rules for that row. StationInfoTableBean reads isMustInput, getContent, getCheckReg and
 * getData to decide whether the whole form is valid, so those four values together decide whether
 * a row passes. The hint, input type, filters, max length and clear-button flag are stored for
 * whatever view displays the row.
 */
package com.priberel.libhomeplus.bean.station;

import android.graphics.Color;
import android.text.InputFilter;
import android.util.ArrayMap;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class StationInfoItemBean {

    /**
     * Source-only marker for the view type parameter; it lists no allowed values, so the compiler
     * does not restrict which int is passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewType {
    }

    /**
     * View type codes a row can hold in viewType.
     */
    public static final int TEXT = 0;
    public static final int EDIT_TEXT = 1;
    public static final int IMAGE_EDIT = 2;
    public static final int INSTALLER_EDIT = 3;

    /**
     * 输入校验正则
     */
    private String checkReg;
    private String content;
    /**
     * Extra key/value data for the row; the table treats a row with filled content as valid only
     * when this map has at least one entry.
     */
    private ArrayMap<String, Object> dataBean;
    private String editHint;
    // 是否可选
    private boolean enable = true;
    private String rightNextIconUnicode;
    private String rightIconUnicode;
    private int rightIconColor = Color.WHITE;
    private InputFilter[] mInputFilters;
    private int inputType;
    /**
     * Rows are required by default; setMustInput(false) lets empty content pass, while filled
     * content is still checked.
     */
    private boolean isMustInput = true;
    private boolean showClear = false;
    private ArrayMap<String, String> otherShow;
    private String title;
    private int viewType = TEXT;
    /**
     * 编辑框最多可容纳字数
     */
    private int maxEms = 0;

    /**
     * Sets only the title, content, right icon and view type; every other field keeps its default,
     * so the row starts required and enabled.
     */
    public StationInfoItemBean(String title, String content, String iconUnicode, @ViewType int viewType) {
        this.title = title;
        this.content = content;
        this.rightIconUnicode = iconUnicode;
        this.viewType = viewType;
    }

    public String getCheckReg() {
        return checkReg;
    }

    public String getContent() {
        return content;
    }

    public ArrayMap<String, Object> getData() {
        // Creates and keeps an empty map on the first call, so callers never get null; even after
        // setData(null), the next call makes a fresh map.
        return null == dataBean ? (dataBean = new ArrayMap<>()) : dataBean;
    }

    public String getEditHint() {
        return editHint;
    }

    public InputFilter[] getInputFilter() {
        return mInputFilters;
    }

    public int getInputType() {
        return inputType;
    }

    public int getMaxEms() {
        return maxEms;
    }

    public ArrayMap<String, String> getOtherShow() {
        return otherShow;
    }

    public String getRightIconUnicode() {
        return rightIconUnicode;
    }

    public String getRightNextIconUnicode() {
        return rightNextIconUnicode;
    }

    public int getRightIconColor() {
        return rightIconColor;
    }

    public String getTitle() {
        return title;
    }

    public int getViewType() {
        return viewType;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isMustInput() {
        return isMustInput;
    }

    public boolean isShowClear() {
        return showClear;
    }

    public void setCheckReg(String checkReg) {
        this.checkReg = checkReg;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setData(ArrayMap<String, Object> data) {
        this.dataBean = data;
    }

    public void setEditHint(String editHint) {
        this.editHint = editHint;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * 设置输入过滤
     *
     * @param filters
     */
    public void setInputFilters(InputFilter[] filters) {
        this.mInputFilters = filters;
    }

    /**
     * 设置输入的类型
     *
     * @param type
     */
    public void setInputType(int type) {
        this.inputType = type;
    }

    /**
     * 设置编辑框最大输入容纳字数
     *
     * @param maxEms
     */
    public void setMaxEms(int maxEms) {
        this.maxEms = maxEms;
    }

    public void setMustInput(boolean isMustInput) {
        this.isMustInput = isMustInput;
    }

    public void setOtherShow(ArrayMap<String, String> otherShow) {
        this.otherShow = otherShow;
    }

    public void setRightIconColor(int color) {
        this.rightIconColor = color;
    }

    public void setRightIconUnicode(String iconUnicode) {
        this.rightIconUnicode = iconUnicode;
    }

    public void setRightNextIconUnicode(String iconUnicode) {
        this.rightNextIconUnicode = iconUnicode;
    }

    public void setShowClear(boolean showClear) {
        this.showClear = showClear;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
