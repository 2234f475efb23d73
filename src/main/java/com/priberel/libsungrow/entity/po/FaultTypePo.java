/*
 * Pairs a fault-type code with its display name.
 */
package com.priberel.libsungrow.entity.po;

import com.obsato.plug.bean.Entity;

//故障类型实体
public class FaultTypePo extends Entity {

    /**
     * The code is a String, so compare levels as numbers: as text "10" sorts before "9".
     */
    private String faulttypecode; //故障类型值,数值越大等级 越高
    public String getFaulttypecode() {
        return faulttypecode;
    }
    public void setFaulttypecode(String faulttypecode) {
        this.faulttypecode = faulttypecode;
    }
    private String faultvalue; //故障类型名称
    public String getFaultvalue() {
        return faultvalue;
    }
    public void setFaultvalue(String faultvalue) {
        this.faultvalue = faultvalue;
    }
}
