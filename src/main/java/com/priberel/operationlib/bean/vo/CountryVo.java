/*
 * Wraps a list of CountryPo under the field result; the getter and setter pass the same list
 * reference through.
 */
package com.priberel.operationlib.bean.vo;

import com.priberel.operationlib.bean.po.CountryPo;

import java.util.ArrayList;

public class CountryVo {

    private ArrayList<CountryPo> result;

    public ArrayList<CountryPo> getResult() {
        return result;
    }

    public void setResult(ArrayList<CountryPo> result) {
        this.result = result;
    }

}
