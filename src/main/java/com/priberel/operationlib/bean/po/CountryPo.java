/*
 * Holds one country record: an int ID and PARENT_ID, a default NAME, German, Japanese and
 * US-English name variants, an abbreviation and a nation code. Each field has a plain getter and
 * setter that stores and returns the value unchanged, with no checks.
 */
package com.priberel.operationlib.bean.po;

/**
 *  国家实体
 */
public class CountryPo {

    private int ID;
    /**
     * Holds another record's ID as an int. If it is never set it stays 0, while every String field
     * that is never set stays null.
     */
    private int PARENT_ID;
    private String NAME_DE_DE;
    private String NAME;
    private String NAME_JA_JP;
    private String NAME_EN_US;
    private String ABBR;//国家缩写
    private String NATION_CODE;//国家代码

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getPARENT_ID() {
        return PARENT_ID;
    }

    public void setPARENT_ID(int PARENT_ID) {
        this.PARENT_ID = PARENT_ID;
    }

    public String getNAME_DE_DE() {
        return NAME_DE_DE;
    }

    public void setNAME_DE_DE(String NAME_DE_DE) {
        this.NAME_DE_DE = NAME_DE_DE;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getNAME_JA_JP() {
        return NAME_JA_JP;
    }

    public void setNAME_JA_JP(String NAME_JA_JP) {
        this.NAME_JA_JP = NAME_JA_JP;
    }

    public String getNAME_EN_US() {
        return NAME_EN_US;
    }

    public void setNAME_EN_US(String NAME_EN_US) {
        this.NAME_EN_US = NAME_EN_US;
    }

    public String getABBR() {
        return ABBR;
    }

    public void setABBR(String ABBR) {
        this.ABBR = ABBR;
    }

    public String getNATION_CODE() {
        return NATION_CODE;
    }

    public void setNATION_CODE(String NATION_CODE) {
        this.NATION_CODE = NATION_CODE;
    }

}
