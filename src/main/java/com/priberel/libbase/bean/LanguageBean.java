/*
 * One language as a database row, with an accessor pair for each field and no other logic.
 */
package com.priberel.libbase.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

/**
 * A language the cloud supports (support_language_list of the access check), kept in the app
 * database.
 */
public class LanguageBean implements Serializable {
    /**
     * BY_MYSELF makes the lang value itself the primary key, so it has to be set before the row is
     * saved.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    private String lang;
    private String languageName;
    private String languageValue;
    /**
     * An int that defaults to 0; nothing here sorts by it.
     */
    private int orderId;

    public String getLang() { return lang; }
    public void setLang(String lang) { this.lang = lang; }
    public String getLanguageName() { return languageName; }
    public void setLanguageName(String languageName) { this.languageName = languageName; }
    public String getLanguageValue() { return languageValue; }
    public void setLanguageValue(String languageValue) { this.languageValue = languageValue; }
    public int getOrderId() { return orderId; }
    public void setOrderId(int orderId) { this.orderId = orderId; }
}
