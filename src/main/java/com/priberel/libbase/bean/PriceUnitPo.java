/*
 * Holds one price-unit row, read from JSON under the renamed fields and cached locally with its
 * code as the key.
 */
package com.priberel.libbase.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;
import java.util.List;

/**
 * A price unit of findCodeValueList (code 10046), whose rows name them code_value and code_name.
 */
public class PriceUnitPo implements Serializable {
    /**
     * The database makes no key here; the code read from code_value is the key, so it must be
     * present before saving.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    @JSONField(name = "code_value")
    private String code;
    @JSONField(name = "code_name")
    private String name;
    private String flag;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getFlag() { return flag; }
    public void setFlag(String flag) { this.flag = flag; }
}
