package com.priberel.libbase.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;
import java.util.List;

/**
 * A price unit of findCodeValueList (code 10046).
 */
public class PriceUnitPo implements Serializable {
    @PrimaryKey(AssignType.BY_MYSELF)
    private String code;
    private String name;
    private String flag;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getFlag() { return flag; }
    public void setFlag(String flag) { this.flag = flag; }
}
