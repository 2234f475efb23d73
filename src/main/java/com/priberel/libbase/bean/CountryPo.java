/*
 * Maps one country to a database row keyed by the server's own id, with plain accessors for every
 * field. getNationCodeForView is the only method with logic: it normalises the stored dialling
 * code for display.
 */
package com.priberel.libbase.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;
import java.util.List;

/**
 * A country row of queryCountryList, cached in the app's database.
 */
public class CountryPo implements Serializable {
    /**
     * BY_MYSELF keys the row by the id set on the object rather than one the database makes, so
     * setId must run before the row is saved.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    private int id;
    /**
     * An int id, so it reads 0 until setParentId is called.
     */
    private int parentId;
    private String name;
    private String abbr;
    private String nationCode;
    private String timeZoneId;
    private String flag;
    /** 1 when the cloud can send text messages to the country's phone numbers. */
    private int isSupportSendSms;
    private String default_elec_price_unit_id;
    private String default_elec_price_unit_name;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getParentId() { return parentId; }
    public void setParentId(int parentId) { this.parentId = parentId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAbbr() { return abbr; }
    public void setAbbr(String abbr) { this.abbr = abbr; }
    public String getNationCode() { return nationCode; }
    public void setNationCode(String nationCode) { this.nationCode = nationCode; }
    public String getTimeZoneId() { return timeZoneId; }
    public void setTimeZoneId(String timeZoneId) { this.timeZoneId = timeZoneId; }
    public String getFlag() { return flag; }
    public void setFlag(String flag) { this.flag = flag; }
    public int getIsSupportSendSms() { return isSupportSendSms; }
    public void setIsSupportSendSms(int isSupportSendSms) { this.isSupportSendSms = isSupportSendSms; }
    public String getDefault_elec_price_unit_id() { return default_elec_price_unit_id; }
    /**
     * The parameter is named id, but the setter writes only the price unit id and never the row
     * key.
     */
    public void setDefault_elec_price_unit_id(String id) { this.default_elec_price_unit_id = id; }
    public String getDefault_elec_price_unit_name() { return default_elec_price_unit_name; }
    public void setDefault_elec_price_unit_name(String name) { this.default_elec_price_unit_name = name; }

    /** The dialling code as shown beside a phone field, with a leading "+". */
    public String getNationCodeForView() {
        // Null or empty yields "", so a bare "+" is never shown.
        if (nationCode == null || nationCode.isEmpty()) {
            return "";
        }
        // A code that already starts with "+" is returned as it is; otherwise "+" is prefixed, so
        // "86" becomes "+86" and "+86" stays "+86".
        return nationCode.startsWith("+") ? nationCode : "+" + nationCode;
    }
}
