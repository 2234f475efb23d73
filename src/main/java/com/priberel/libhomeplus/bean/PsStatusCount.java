/*
 * Holds a set of station status counts as strings and formats them for display. Each getter wraps
 * its count in left and right bracket strings taken from string resources, for example "3" becomes
 * left bracket + "3" + right bracket. A null or empty count gives "" rather than a bracketed
 * blank. Setters store the raw text, so passing a getter's result back into a setter would wrap it
 * twice.
 */
package com.priberel.libhomeplus.bean;

import android.text.TextUtils;

import com.priberel.libhomeplus.R;
import com.elmelin.util.resource.ResourceUtils;

import java.io.Serializable;

/**
 * All fields are Strings, so default Java serialization covers every field.
 */
public class PsStatusCount implements Serializable {

    private String totalCount;
    private String alarmCount;
    private String resumeCommissioningCount;
    private String faultCount;
    private String offlineCount;
    private String normalCount;


    public String getAlarmCount() {
        // TextUtils.isEmpty is true for both null and "", so neither produces the text "null" or
        // an empty pair of brackets; "0" is not empty and is wrapped.
        if (TextUtils.isEmpty(alarmCount))return "";
        return ResourceUtils.getString(R.string.I18N_COMMON_LEFT_BRACKET)+alarmCount+ ResourceUtils.getString(R.string.I18N_COMMON_RIGHT_BRACKET);
    }

    public String getFaultCount() {
        if (TextUtils.isEmpty(faultCount))return "";
        return ResourceUtils.getString(R.string.I18N_COMMON_LEFT_BRACKET)+faultCount+ ResourceUtils.getString(R.string.I18N_COMMON_RIGHT_BRACKET);
    }

    public String getNormalCount() {
        if (TextUtils.isEmpty(normalCount))return "";
        return ResourceUtils.getString(R.string.I18N_COMMON_LEFT_BRACKET)+normalCount+ ResourceUtils.getString(R.string.I18N_COMMON_RIGHT_BRACKET);
    }

    public String getOfflineCount() {
        if (TextUtils.isEmpty(offlineCount))return "";
        return ResourceUtils.getString(R.string.I18N_COMMON_LEFT_BRACKET)+offlineCount+ ResourceUtils.getString(R.string.I18N_COMMON_RIGHT_BRACKET);
    }

    public String getResumeCommissioningCount() {
        if (TextUtils.isEmpty(resumeCommissioningCount))return "";
        return ResourceUtils.getString(R.string.I18N_COMMON_LEFT_BRACKET)+resumeCommissioningCount+ ResourceUtils.getString(R.string.I18N_COMMON_RIGHT_BRACKET);
    }

    public String getTotalCount() {
        if (TextUtils.isEmpty(totalCount))return "";
        return ResourceUtils.getString(R.string.I18N_COMMON_LEFT_BRACKET)+totalCount+ ResourceUtils.getString(R.string.I18N_COMMON_RIGHT_BRACKET);
    }


    public void setAlarmCount(String alarmCount) {
        this.alarmCount = alarmCount;
    }

    public void setFaultCount(String faultCount) {
        this.faultCount = faultCount;
    }

    public void setNormalCount(String normalCount) {
        this.normalCount = normalCount;
    }

    public void setOfflineCount(String offlineCount) {
        this.offlineCount = offlineCount;
    }

    public void setResumeCommissioningCount(String resumeCommissioningCount) {
        this.resumeCommissioningCount = resumeCommissioningCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }
}
