/*
 * Carries a reward point summary of convertible, accumulated and used counts. Every count is
 * stored and returned as a String with no parsing or checks, so callers must convert it to a
 * number themselves and handle null or non-numeric text.
 */
package com.priberel.libhomeplus.bean.more;

import androidx.annotation.Keep;

@Keep
public class RewardPointBean {

    /**
     * convertible_count : 可兑换数量
     */

    private String convertible_count;
    /**
     * obtain_count : 累计获得积分
     */

    private String obtain_count;
    /**
     * used_count : 已使用数量
     */

    private String used_count;

    public String getConvertible_count() {
        return convertible_count;
    }

    public String getObtain_count() {
        return obtain_count;
    }

    public String getUsed_count() {
        return used_count;
    }

    public void setConvertible_count(String convertible_count) {
        this.convertible_count = convertible_count;
    }

    public void setObtain_count(String obtain_count) {
        this.obtain_count = obtain_count;
    }

    public void setUsed_count(String used_count) {
        this.used_count = used_count;
    }
}
