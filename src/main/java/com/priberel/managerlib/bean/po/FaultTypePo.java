/*
 * Pairs a fault type code with a fault value as two plain strings that are set and read unchanged;
 * no lookup or validation happens here.
 */
package com.priberel.managerlib.bean.po;

import com.priberel.libbase.bean.Entity;

public class FaultTypePo extends Entity{
    private String faulttypecode;

    private String faultvalue;



    public String getFaulttypecode() {
        return faulttypecode;
    }

    public String getFaultvalue() {
        return faultvalue;
    }

    public void setFaulttypecode(String faulttypecode) {
        this.faulttypecode = faulttypecode;
    }

    public void setFaultvalue(String faultvalue) {
        this.faultvalue = faultvalue;
    }
}
