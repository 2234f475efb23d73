package com.priberel.libbase.logic.evaluation;

/**
 * One choice of a code list as the services send it (a reason, a frequency, ...): its code, its text, and whether
 * the user has picked it (null until first touched).
 */
public class ValueBean {

    private String code_value;
    private String code_name;
    private Boolean select;

    public String getCode_value() {
        return code_value;
    }

    public void setCode_value(String code_value) {
        this.code_value = code_value;
    }

    public String getCode_name() {
        return code_name;
    }

    public void setCode_name(String code_name) {
        this.code_name = code_name;
    }

    public Boolean isSelect() {
        return select;
    }

    public void setSelect(Boolean select) {
        this.select = select;
    }
}
