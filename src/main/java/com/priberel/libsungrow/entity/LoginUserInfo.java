/*
 * Extends the shared login user with the extra fields this login reply carries: state, error and
 * remaining attempt counts, the organisation's time zone and minDate, all kept as strings.
 */
package com.priberel.libsungrow.entity;

import java.util.ArrayList;
import com.priberel.libsungrow.entity.po.AuthorityPo;

/**
 * The signed-in user as the login service returns it.
 */
public class LoginUserInfo extends com.priberel.libbase.bean.LoginUserInfo {

    private String state;
    private String err_times;
    private String remain_times;
    private String org_timezone;
    private String minDate;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getErr_times() {
        return err_times;
    }

    public void setErr_times(String err_times) {
        this.err_times = err_times;
    }

    public String getRemain_times() {
        return remain_times;
    }

    public void setRemain_times(String remain_times) {
        this.remain_times = remain_times;
    }

    public String getOrg_timezone() {
        return org_timezone;
    }

    public void setOrg_timezone(String org_timezone) {
        this.org_timezone = org_timezone;
    }

    public String getMinDate() {
        return minDate;
    }

    public void setMinDate(String minDate) {
        this.minDate = minDate;
    }

    public void setPrivileges(ArrayList<AuthorityPo> privileges) {
        // Copies the list into a new ArrayList typed on the base AuthorityPo, which works because
        // the local AuthorityPo is a subtype of it. Null stays null and does not become an empty
        // list.
        super.setPrivileges(privileges == null ? null : new ArrayList<com.priberel.libbase.bean.AuthorityPo>(privileges));
    }
}
