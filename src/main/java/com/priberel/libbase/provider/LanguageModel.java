package com.priberel.libbase.provider;

import android.text.TextUtils;

import java.util.Locale;

/**
 * A language the app offers (from its assets' language.json, completed with the cloud's list):
 * the server's id and code, the locale and the name shown.
 */
public class LanguageModel {
    private String serverID;
    private String localID;
    private String lang;
    private String displayName;
    private int orderId;
    private Locale locale;

    public String getServerID() { return serverID; }
    public void setServerID(String serverID) { this.serverID = serverID; }
    public String getLocalID() { return localID; }
    public void setLocalID(String localID) { this.localID = localID; }
    public String getLang() { return lang; }
    public void setLang(String lang) { this.lang = lang; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public int getOrderId() { return orderId; }
    public void setOrderId(int orderId) { this.orderId = orderId; }
    public Locale getLocale() { return locale; }
    public void setLocale(Locale locale) { this.locale = locale; }

    /** The code names this language (its server code or local id). */
    public boolean isEqual(String code) {
        return !TextUtils.isEmpty(code) && (code.equals(lang) || code.equals(localID));
    }

    /** The locale speaks this language (and script or country, where the language has them). */
    public boolean isEqual(Locale other) {
        if (other == null || locale == null || !locale.getLanguage().equals(other.getLanguage())) {
            return false;
        }
        if (!TextUtils.isEmpty(locale.getCountry()) && !TextUtils.isEmpty(other.getCountry())) {
            return locale.getCountry().equals(other.getCountry());
        }
        return true;
    }
}
