/*
 * Holds a result code received as a string and turns it into either a localized message or a
 * success flag. getMsg parses the code and looks up a string resource for codes 0, 2 through 8,
 * and 900. isOk reports success only when the code parses to 1. Both methods parse with
 * Integer.valueOf, so a non-numeric code throws NumberFormatException in either one.
 */
package com.priberel.operationlib.bean;

import com.priberel.operationlib.R;
import com.elmelin.util.resource.ResourceUtils;

public class ReplaceResultBean {
    private String code;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        String code1 = "";
        // A null code throws NumberFormatException here, because unlike isOk there is no null
        // check first. Any code without a case, including the success code 1, falls through and
        // returns the empty string. For example, "1" gives "" and "900" gives the
        // I18N_COMMON_NO_PS_AT_USER text.
        switch (Integer.valueOf(code)){
            case 0:
                code1 = ResourceUtils.getString(R.string.I18N_COMMON_PRCESSING_FAILED);
                break;
            case 2:
                code1 = ResourceUtils.getString(R.string.I18N_COMMON_OLD_INVERTER_NOT_EXIST);
                break;
            case 3:
                code1 = ResourceUtils.getString(R.string.I18N_COMMON_OLD_DEVICE_TYPE_ACCORDING_SN_ERROR_TIPS);
                break;
            case 4:
                code1 = ResourceUtils.getString(R.string.I18N_COMMON_OLD_DEVICE_BEING_REPLACED);
                break;
            case 5:
                code1 = ResourceUtils.getString(R.string.I18N_COMMON_NEW_OLD_DEVICE_SAME_TIPS);
                break;
            case 6:
                code1 = ResourceUtils.getString(R.string.I18N_COMMON_NEW_DEVICE_BEING_REPLACED);
                break;
            case 7:
                code1 = ResourceUtils.getString(R.string.I18N_COMMON_NEW_SN_UNAVAILABLE);
                break;
            case 8:
                code1 = ResourceUtils.getString(R.string.I18N_COMMON_OLD_COMMUNICATION_DEVICE_NOT_QUERIED);
                break;
            case 900:
                code1 = ResourceUtils.getString(R.string.I18N_COMMON_NO_PS_AT_USER);
                break;
        }
        return code1;
    }

    public boolean isOk(){
        // The null check runs first, so a missing code yields false instead of an exception. The
        // Integer is unboxed for the == comparison, so "1" and "01" both count as success.
        return code != null && Integer.valueOf(code) == 1;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
