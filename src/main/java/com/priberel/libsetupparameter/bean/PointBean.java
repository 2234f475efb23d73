package com.priberel.libsetupparameter.bean;

import com.elmelin.util.common.MathUtils;
import com.obsato.plug.utils.TpzUtils;

public class PointBean implements Cloneable {
    private String group_id;
    private String module;
    private String address;
    private String point_id;
    private String point_name;
    private String order_id;
    private String formula;        //公式
    private String relation_id;    //联动关系ID
    private String point_id_val;    //相关参数的当前值
    private String point_id_type;   //相关参数类型
    private String final_point_id_type;
    private String set_id;
    private String set_name;        //设置项的名称
    private String val;
    private String val_name;
    private String val_type = "4";
    private String set_val;
    private String set_val_name;
    private String default_value;
    private String default_value_name;

    private String uuid;
    private String sn;
    private String ps_id;
    private String device_code;


    private String max_value;
    private String min_value;
    private String set_precision = "1";
    private String unit = "";

    /**
     * Numeric means any type code below bool (11), so codes 1 to 10 count as numbers; a null
     * or non-integer val_type throws NumberFormatException.
     */
    /**
     * The value in the point's unit: the raw value times the set precision, e.g. 305 at 0.1 gives
     * "30.5"; null while no value is set.
     */
    public String getRealVal() {
        if (TpzUtils.isValEmpty(val)) {
            return val;
        }
        return MathUtils.mul(val, getSet_precision(), "#.#####");
    }

    public boolean containsReadonly() {
        return PointIdType.READONLY.in(getPoint_id_type());
    }

    /**
     * A virtual point exists only on the screen and is never sent to the device.
     */
    public boolean isVirtual() {
        return PointIdType.VIRTUAL.in(getPoint_id_type());
    }

    public boolean isNumType() {
        return Integer.valueOf(getVal_type()) < valType.bool.index;
    }


    /**
     * Codes must stay in ascending order around bool, because isNumType compares against its
     * index.
     */
    enum valType {
        int8(1)
        , uint8(2)
        , S16(3)
        , U16(4)
        , int32(5)
        , uint32(6)
        , int64(7)
        , uint64(8)
        , folat(9)
        , doub(10)
        , bool(11)
        , string(12)
        , bitstring(13)
        , datetime(14)
        , Simple_datetime(15)
        , 状态变位数据(16)
        , 文件数据(17)
        , uint8数组(18)
        , int8数组(19)
        , int16数组(20)
        , uint16数组(21)
        , int32数组(22)
        , uint32数组(23)
        , int64数组(24)
        , uint64数组(25)
        , float数组(26)
        , double数组(27)
        , bool数组(28)
        ;
        private int index;

        valType(int index) {
            this.index = index;
        }
    }

    private String reg_rule;

    private String reg_rule_msg;

    private int rank = 1;

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getReg_rule() {
        return reg_rule;
    }

    public void setReg_rule(String reg_rule) {
        this.reg_rule = reg_rule;
    }

    public String getReg_rule_msg() {
        return reg_rule_msg;
    }

    public void setReg_rule_msg(String reg_rule_msg) {
        this.reg_rule_msg = reg_rule_msg;
    }

    public String getFinal_point_id_type() {
        return final_point_id_type;
    }

    // only the first assigned type is kept
    public void setFinal_point_id_type(String final_point_id_type) {
        if (this.final_point_id_type == null) {
            this.final_point_id_type = final_point_id_type;
        }
    }

    public String getPoint_id_val() {
        return point_id_val;
    }

    public void setPoint_id_val(String point_id_val) {
        this.point_id_val = point_id_val;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getFormula() {
        return formula;
    }

    public void setFormula(String formula) {
        this.formula = formula;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }


    public String getVal() {
        return val;
    }

    public PointBean setVal(String val) {
        this.val = val;
        return this;
    }

    public String getVal_name() {
        return val_name;
    }

    public PointBean setVal_name(String val_name) {
        this.val_name = val_name;
        return this;
    }

    public String getDefault_value_name() {
        return default_value_name;
    }

    public PointBean setDefault_value_name(String default_value_name) {
        this.default_value_name = default_value_name;
        return this;
    }

    public String getPs_id() {
        return ps_id;
    }

    public void setPs_id(String ps_id) {
        this.ps_id = ps_id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getDevice_code() {
        return device_code;
    }

    public void setDevice_code(String device_code) {
        this.device_code = device_code;
    }

    public String getSet_name() {
        return set_name;
    }

    public void setSet_name(String set_name) {
        this.set_name = set_name;
    }

    public String getPoint_name() {
        return point_name;
    }

    public void setPoint_name(String point_name) {
        this.point_name = point_name;
    }

    public String getSet_id() {
        return set_id;
    }

    public void setSet_id(String set_id) {
        this.set_id = set_id;
    }

    public String getVal_type() {
        return val_type;
    }

    public void setVal_type(String val_type) {
        this.val_type = val_type;
    }

    public String getPoint_id_type() {
        return point_id_type;
    }

    /**
     * Does nothing; only the one-argument overload changes the type.
     */
    public void setPoint_id_type() {

    }

    /**
     * Each call updates point_id_type, but final_point_id_type keeps the first non-null value.
     */
    public void setPoint_id_type(String point_id_type) {
        this.point_id_type = point_id_type;
        setFinal_point_id_type(point_id_type);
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

    public String getDefault_value() {
        return default_value;
    }

    public void setDefault_value(String default_value) {
        this.default_value = default_value;
    }

    /**
     * An empty precision falls back to "1", the same as the field default.
     */
    public String getSet_precision() {
        return TpzUtils.isValEmpty(set_precision) ? "1" : set_precision;
    }

    public void setSet_precision(String set_precision) {
        this.set_precision = set_precision;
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

    /**
     * Never returns null; an empty unit becomes "".
     */
    public String getUnit() {
        return TpzUtils.isValEmpty(unit) ? "" : unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPoint_id() {
        return point_id;
    }

    public void setPoint_id(String point_id) {
        this.point_id = point_id;
    }

    public String getRelation_id() {
        return relation_id;
    }

    public void setRelation_id(String relation_id) {
        this.relation_id = relation_id;
    }
}
