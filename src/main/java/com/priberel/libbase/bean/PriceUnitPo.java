package com.priberel.libbase.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A price unit of findCodeValueList (code 10046).
 */
public class PriceUnitPo implements Serializable {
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
