/*
 * Holds a setting template: a set id, six PointBean lists by group, link point ids, and two lists
 * of relation rows between points. One template is shared through the static instance, stored by
 * initInstance and read by getInstance. The group the user chose is kept in the static
 * current_param and read back through getCurrentParam. getAllParams flattens the six groups into
 * one list in a fixed order. Apart from those accessors, clone and setUnit, the members are plain
 * getters and setters, and every list stays null until its setter runs.
 */
package com.priberel.libsetupparameter.bean;

import com.obsato.plug.utils.TpzUtils;

import java.util.ArrayList;

/**
 * Setting template grouped by system, protection and operating parameters, plus linkage data
 * between points.
 */
public class SetTemplatePointBean implements Cloneable {
    private String set_id;
    /**
     * The six group lists from here down may each be null; getAllParams skips a null group instead
     * of failing.
     */
    private ArrayList<PointBean> system_param;
    private ArrayList<PointBean> protection_param;
    private ArrayList<PointBean> operating_param;
    private ArrayList<PointBean> front_param;
    private ArrayList<PointBean> energy_param;
    private ArrayList<PointBean> battery_param;
    private ArrayList<String> link_point;

    /**
     * Relation rows that tie a point and its value to an upper point and its value, with value
     * limits and option lists.
     */
    private ArrayList<SingleMultiParamBean> single_multi_level_param;
    /**
     * Relation rows with the same linking fields as the single/multi rows, plus a remark and
     * without limits.
     */
    private ArrayList<PointPointRelationBean> point_point_relation;
    /**
     * Static fields are shared by every instance and live as long as the class stays loaded.
     */
    public static ArrayList<PointBean> current_param;
    /**
     * Null until initInstance runs; CommonSettingFragment.loadPoints checks for null before
     * reading points from it.
     */
    public static SetTemplatePointBean instance;

    /**
     * Shallow clone: the clone shares the same lists and PointBean objects as the original.
     */
    @Override
    public SetTemplatePointBean clone() throws CloneNotSupportedException {
        // Object.clone copies each instance field's reference; the static instance and
        // current_param are not part of the copy and stay shared anyway.
        return (SetTemplatePointBean) super.clone();
    }

    /**
     * Returns whatever initInstance last stored, or null if it was never called.
     */
    public static SetTemplatePointBean getInstance() {
        return instance;
    }

    /**
     * Replaces the shared template for every caller; the earlier one is no longer reachable
     * through getInstance.
     */
    public static void initInstance(SetTemplatePointBean bean) {
        instance = bean;
    }

    /**
     * current_param is static, so every instance reads the same list. When it is null a new empty
     * list is returned but not stored, and points added to that list are lost.
     */
    public ArrayList<PointBean> getCurrentParam() {
        return current_param == null ? new ArrayList<>() : current_param;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up in getCurrentParam.
     */
    public void setCurrentParam(ArrayList<PointBean> currentParam) {
        current_param = currentParam;
    }

    /**
     * Every point of the template groups in display order; the list is new, the points are
     * shared.
     */
    public ArrayList<PointBean> getAllParams() {
        // The new list holds the same PointBean objects, so editing a point through it edits the
        // template's point.
        ArrayList<PointBean> points = new ArrayList<>();
        // The order here is the display order. For example, front with 2 points, system null and
        // protection with 3 points gives 5 points, the front ones first.
        for (ArrayList<PointBean> group : new ArrayList[]{front_param, system_param, protection_param, operating_param, energy_param, battery_param}) {
            if (group != null) {
                points.addAll(group);
            }
        }
        return points;
    }

    public ArrayList<PointBean> getFront_param() {
        return front_param;
    }

    public void setFront_param(ArrayList<PointBean> front_param) {
        this.front_param = front_param;
    }

    public ArrayList<PointBean> getEnergy_param() {
        return energy_param;
    }

    public void setEnergy_param(ArrayList<PointBean> energy_param) {
        this.energy_param = energy_param;
    }

    public ArrayList<PointBean> getBattery_param() {
        return battery_param;
    }

    public void setBattery_param(ArrayList<PointBean> battery_param) {
        this.battery_param = battery_param;
    }

    public String getSet_id() {
        return set_id;
    }

    public void setSet_id(String set_id) {
        this.set_id = set_id;
    }

    public ArrayList<PointBean> getSystem_param() {
        return system_param;
    }

    public void setSystem_param(ArrayList<PointBean> system_param) {
        this.system_param = system_param;
    }

    public ArrayList<PointBean> getProtection_param() {
        return protection_param;
    }

    public void setProtection_param(ArrayList<PointBean> protection_param) {
        this.protection_param = protection_param;
    }

    public ArrayList<PointBean> getOperating_param() {
        return operating_param;
    }

    public void setOperating_param(ArrayList<PointBean> operating_param) {
        this.operating_param = operating_param;
    }

    public ArrayList<String> getLink_point() {
        return link_point;
    }

    public void setLink_point(ArrayList<String> link_point) {
        this.link_point = link_point;
    }

    public ArrayList<SingleMultiParamBean> getSingle_multi_level_param() {
        return single_multi_level_param;
    }

    public void setSingle_multi_level_param(ArrayList<SingleMultiParamBean> single_multi_level_param) {
        this.single_multi_level_param = single_multi_level_param;
    }

    public ArrayList<PointPointRelationBean> getPoint_point_relation() {
        return point_point_relation;
    }

    public void setPoint_point_relation(ArrayList<PointPointRelationBean> point_point_relation) {
        this.point_point_relation = point_point_relation;
    }


    /**
     * One relation row with its own value options (set_val and set_val_name), default, limits,
     * precision, value type, module and unit, tied to an upper point through up_point_id and
     * up_point_id_val.
     */
    public static class SingleMultiParamBean {

        private String country_id;
        private String relation_id;
        private String point_id;
        private String set_val;
        private String set_val_name;
        private String default_value;
        private String max_value;
        private String min_value;
        private String set_precision;
        private String val_type;
        private String module;
        private String point_id_type;       //参数类型

        private String formula;//公式

        private String point_id_val;//参数类型的值


        private String up_point_id;
        private String up_point_id_val;
        /**
         * Starts as "" unlike the other fields, which start null, so getUnit returns "" even
         * before setUnit is called.
         */
        private String unit = "";

        public String getRelation_id() {
            return relation_id;
        }

        public void setRelation_id(String relation_id) {
            this.relation_id = relation_id;
        }

        public String getUp_point_id() {
            return up_point_id;
        }

        public void setUp_point_id(String up_point_id) {
            this.up_point_id = up_point_id;
        }

        public String getUp_point_id_val() {
            return up_point_id_val;
        }

        public void setUp_point_id_val(String up_point_id_val) {
            this.up_point_id_val = up_point_id_val;
        }

        public String getPoint_id_val() {
            return point_id_val;
        }

        public void setPoint_id_val(String point_id_val) {
            this.point_id_val = point_id_val;
        }


        public String getPoint_id() {
            return point_id;
        }

        public void setPoint_id(String point_id) {
            this.point_id = point_id;
        }

        public String getPoint_id_type() {
            return point_id_type;
        }

        public void setPoint_id_type(String point_id_type) {
            this.point_id_type = point_id_type;
        }

        public String getFormula() {
            return formula;
        }

        public void setFormula(String formula) {
            this.formula = formula;
        }

        public String getMax_value() {
            return max_value;
        }

        public void setMax_value(String max_value) {
            this.max_value = max_value;
        }

        public String getMin_value() {
            return min_value;
        }

        public void setMin_value(String min_value) {
            this.min_value = min_value;
        }

        public String getSet_val() {
            return set_val;
        }

        public void setSet_val(String set_val) {
            this.set_val = set_val;
        }

        public String getSet_val_name() {
            return set_val_name;
        }

        public void setSet_val_name(String set_val_name) {
            this.set_val_name = set_val_name;
        }

        public String getCountry_id() {
            return country_id;
        }

        public void setCountry_id(String country_id) {
            this.country_id = country_id;
        }

        public String getDefault_value() {
            return default_value;
        }

        public void setDefault_value(String default_value) {
            this.default_value = default_value;
        }

        public String getSet_precision() {
            return set_precision;
        }

        public void setSet_precision(String set_precision) {
            this.set_precision = set_precision;
        }

        public String getUnit() {
            return unit;
        }

        /**
         * A value that TpzUtils treats as empty is stored as "", so getUnit does not return null
         * after this setter runs.
         */
        public void setUnit(String unit) {
            if (TpzUtils.isValEmpty(unit)) {
                this.unit = "";
            } else {
                this.unit = unit;
            }
        }

        public String getModule() {
            return module;
        }

        public void setModule(String module) {
            this.module = module;
        }

        public String getVal_type() {
            return val_type;
        }

        public void setVal_type(String val_type) {
            this.val_type = val_type;
        }
    }


    /**
     * One point-to-point relation: a point and its value linked to an upper point and its value by
     * relation_id, with a formula and a remark. Every field starts null.
     */
    public static class PointPointRelationBean {
        private String country_id;
        private String point_id;
        private String point_id_val;
        private String point_id_type;
        private String relation_id;
        private String up_point_id;
        private String up_point_id_val;
        private String formula;
        private String remark;


        public String getPoint_id_type() {
            return point_id_type;
        }

        public void setPoint_id_type(String point_id_type) {
            this.point_id_type = point_id_type;
        }

        public String getCountry_id() {
            return country_id;
        }

        public void setCountry_id(String country_id) {
            this.country_id = country_id;
        }

        public String getPoint_id() {
            return point_id;
        }

        public void setPoint_id(String point_id) {
            this.point_id = point_id;
        }

        public String getPoint_id_val() {
            return point_id_val;
        }

        public void setPoint_id_val(String point_id_val) {
            this.point_id_val = point_id_val;
        }

        public String getRelation_id() {
            return relation_id;
        }

        public void setRelation_id(String relation_id) {
            this.relation_id = relation_id;
        }

        public String getUp_point_id() {
            return up_point_id;
        }

        public void setUp_point_id(String up_point_id) {
            this.up_point_id = up_point_id;
        }

        public String getUp_point_id_val() {
            return up_point_id_val;
        }

        public void setUp_point_id_val(String up_point_id_val) {
            this.up_point_id_val = up_point_id_val;
        }

        public String getFormula() {
            return formula;
        }

        public void setFormula(String formula) {
            this.formula = formula;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }


    /**
     * One configurable point; val_type defaults to "4" and set_precision to "1".
     */

}
