/*
 * Turns the string result code of a device replacement into a localized message, and into a
 * success flag through isOk. Both methods parse the code with Integer.parseInt, so null or
 * non-numeric codes fall into their catch branches instead of throwing.
 */
package com.priberel.libhomeplus.bean;

import com.priberel.libhomeplus.R;
import com.elmelin.util.resource.ResourceUtils;

/**
 * 类描述：更换成功，result值对应
 */

public class ReplaceResultBean {
    private String code; // 0 参数异常，1 更换成功，2 旧设备不存在，3 旧设备类型与sn设备类型不一致，4 旧设备正在替换中,5:新旧设备同设备,6:新设备正在替换中,7:新sn不可用,8:旧设备通信设备未查询

    public String getCode() {
        return code;
    }

    /**
     * Example: "2" gives the old-inverter-not-exist text, "1" gives "", and "abc" gives the
     * processing-failed text.
     */
    public String getMsg() {
        String msg = "";
        // A null or non-numeric code is reported as a processing failure.
        int value;
        try {
            value = Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return ResourceUtils.getString(R.string.I18N_COMMON_PRCESSING_FAILED);
        }
        switch (value) {
            // 900 is handled here although the field comment does not list it.
            case 900://无电站
                msg = ResourceUtils.getString(R.string.I18N_COMMON_NO_PS_AT_USER);
                break;
            case 0://参数异常
                msg = ResourceUtils.getString(R.string.I18N_COMMON_PRCESSING_FAILED);
                break;
            // Success sets no text, so a successful replacement yields an empty message.
            case 1://更换成功
                break;
            case 2://旧设备不存在
                msg = ResourceUtils.getString(R.string.I18N_COMMON_OLD_INVERTER_NOT_EXIST);
                break;
            case 3://旧设备类型与sn设备类型不一致
                msg = ResourceUtils.getString(R.string.I18N_COMMON_OLD_DEVICE_TYPE_ACCORDING_SN_ERROR_TIPS);
                break;
            case 4://旧设备正在替换中
                msg = ResourceUtils.getString(R.string.I18N_COMMON_OLD_DEVICE_BEING_REPLACED);
                break;
            case 5://新旧设备同设备
                msg = ResourceUtils.getString(R.string.I18N_COMMON_NEW_OLD_DEVICE_SAME_TIPS);
                break;
            case 6://新设备正在替换中
                msg = ResourceUtils.getString(R.string.I18N_COMMON_NEW_DEVICE_BEING_REPLACED);
                break;
            case 7://新sn不可用
                msg = ResourceUtils.getString(R.string.I18N_COMMON_NEW_SN_UNAVAILABLE);
                break;
            case 8://旧设备通信设备未查询
                msg = ResourceUtils.getString(R.string.I18N_COMMON_OLD_COMMUNICATION_DEVICE_NOT_QUERIED);
                break;
            // Unlisted numbers such as 9 or -1 also yield "", the same as success, so success must
            // be checked with isOk rather than by an empty message.
            default:
                break;
        }
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * True only when the code parses to exactly 1; "01" and "+1" also parse to 1 and count as
     * success.
     */
    public boolean isOk()
    {
        // A null or non-numeric code is not a success.
        try {
            return Integer.parseInt(code) == 1;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
