/*
 * Describes one row of the settings list and the PointBean behind it. Most setters return this, so
 * a row is built in one chain, as CommonSettingFragment.toRow does. setMsgByVal writes a raw value
 * into the point, then derives the shown text either from the point's option lists or from its
 * precision and unit. equals compares rows by title alone.
 */
package com.priberel.libsetupparameter.bean;

import android.text.TextUtils;

import com.elmelin.util.common.MathUtils;

import java.util.ArrayList;

/**
 * One row of the settings list; type takes one of the TYPE_* codes and decides how the row is
 * shown.
 */
public class SettingFormatBean {
    /**
     * Row kind codes compared as strings; CommonSettingFragment builds rows of TYPE_EDIT and
     * TYPE_SELECT only.
     */
    public static final String TYPE_TITLE = "1";
    public static final String TYPE_TITLE_NEXT = "2";
    public static final String TYPE_EDIT = "3";
    public static final String TYPE_SELECT = "4";
    public static final String TYPE_CAN = "5";
    public static final String TYPE_SELECT_NEXT = "6";
    private PointBean pointBean;
    private boolean needBlank = false;
    private String type;
    private String title;
    private String msg;
    /**
     * Option names shown in a choice list; entry i pairs with entry i of dataValList, and
     * onRowClick relies on that pairing.
     */
    private ArrayList<String> dataNameList;
    private ArrayList<String> dataValList;
    private boolean canUse;
    private String val;
    private ArrayList<String> maxValueList;
    private ArrayList<String> minValueList;
    private boolean selected = false;
    /**
     * Rows start enabled; setEnable(false) makes onRowClick ignore the row.
     */
    private boolean enable = true;
    private String readbackval;
    private String dataAnalysisType;

    public String getDataAnalysisType() {
        return dataAnalysisType;
    }

    public SettingFormatBean setDataAnalysisType(String dataAnalysisType) {
        this.dataAnalysisType = dataAnalysisType;
        return this;
    }

    /**
     * Puts a raw value into the point and shows it: the option name paired with it in the
     * point's set_val/set_val_name lists, else the value times the precision with the unit.
     */
    public SettingFormatBean setMsgByVal(String val) {
        // Without a point, neither the value nor msg changes.
        if (pointBean == null) {
            return this;
        }
        pointBean.setVal(val);
        String name = null;
        if (!TextUtils.isEmpty(pointBean.getSet_val()) && !TextUtils.isEmpty(pointBean.getSet_val_name())) {
            // split takes a regex, so the bar goes inside a character class; a bare "|" would mean
            // an empty alternative and split between every character.
            String[] vals = pointBean.getSet_val().split("[|]");
            String[] names = pointBean.getSet_val_name().split("[|]");
            // Stops at the shorter list, so option lists of unequal length never index past either
            // end.
            for (int i = 0; i < vals.length && i < names.length; i++) {
                // Exact text comparison: "01" does not match an option value "1".
                if (vals[i].equals(val)) {
                    name = names[i];
                    break;
                }
            }
        }
        if (name == null) {
            // With no matching option the number is scaled. For example, val "305" at precision
            // "0.1" with unit "V" gives val_name "30.5" and msg "30.5 V".
            name = MathUtils.mul(val, pointBean.getSet_precision(), "#.#####");
            pointBean.setVal_name(name);
            this.msg = name + " " + pointBean.getUnit();
        } else {
            pointBean.setVal_name(name);
            // An option name is shown without the unit. For example, set_val "0|1" with names
            // "Off|On" and val "1" gives msg "On".
            this.msg = name;
        }
        return this;
    }

    public String getReadbackval() {
        return readbackval;
    }

    public void setReadbackval(String readbackval) {
        this.readbackval = readbackval;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ArrayList<String> getMaxValueList() {
        return maxValueList;
    }

    public void setMaxValueList(ArrayList<String> maxValueList) {
        this.maxValueList = maxValueList;
    }

    public ArrayList<String> getMinValueList() {
        return minValueList;
    }

    public void setMinValueList(ArrayList<String> minValueList) {
        this.minValueList = minValueList;
    }

    public String getVal() {
        return val;
    }

    public SettingFormatBean setVal(String val) {
        this.val = val;
        return this;
    }

    public PointBean getPointBean() {
        return pointBean;
    }

    public SettingFormatBean setPointBean(PointBean pointBean) {
        this.pointBean = pointBean;
        return this;
    }

    public String getType() {
        return type;
    }

    public SettingFormatBean setType(String type) {
        this.type = type;
        return this;
    }

    public boolean isNeedBlank() {
        return needBlank;
    }

    public SettingFormatBean setNeedBlank(boolean needBlank) {
        this.needBlank = needBlank;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public SettingFormatBean setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getMsg() {
        return msg;
    }

    public SettingFormatBean setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public ArrayList<String> getDataNameList() {
        return dataNameList;
    }

    public ArrayList<String> getDataValList() {
        return dataValList;
    }

    public SettingFormatBean setDataValList(ArrayList<String> dataValList) {
        this.dataValList = dataValList;
        return this;
    }

    public SettingFormatBean setDataNameList(ArrayList<String> dataNameList) {
        this.dataNameList = dataNameList;
        return this;
    }

    public boolean isCanUse() {
        return canUse;
    }

    public SettingFormatBean setCanUse(boolean canUse) {
        this.canUse = canUse;
        return this;
    }

    // beans are equal when they share the same non-empty title
    @Override
    public boolean equals(Object obj) {
        // A row with an empty title equals nothing, not even itself.
        return obj instanceof SettingFormatBean && (!TextUtils.isEmpty(((SettingFormatBean) obj).getTitle()) && ((SettingFormatBean) obj).getTitle().equals(getTitle()));
    }
}
