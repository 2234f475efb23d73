/*
 * Pairs an old and a new serial with a status code and decides when two records refer to the same
 * serial, comparing trimmed values through the getters.
 */
package com.priberel.operationlib.bean;

import android.text.TextUtils;

import com.elmelin.util.common.StringUtils;

public class PowerInfoSnInfo {
    public static final int STATUS_ADD = 100;
    public static final int STATUS_DISABLE = -100;
    public static final int STATUS_MODIFY = 200;
    public static final int STATUS_NO_CHANGE = 0;
    private String newSn;
    private String oldSn;
    private int status = 0;

    public boolean equals(Object other) {
        if (other == null)
            return false;
        if (other.getClass() == getClass()) {
            PowerInfoSnInfo snInfo = (PowerInfoSnInfo) other;
            // Matches in three ways: one side is 0 or -100 while the other is 100 or 200, and the
            // former's old serial equals the latter's new one; the mirror of that; or both new
            // serials are non-empty and equal, with statuses equal or 100 and 200 in either order.
            // Only exact class matches count.
            if ((((snInfo.getStatus() == 0) || (snInfo.getStatus() == -100)) && ((getStatus() == 100) || (getStatus() == 200)) && (snInfo.getOldSn() != null) && (snInfo.getOldSn().equals(getNewSn()))) ||
                    (((snInfo.getStatus() == 100) || (snInfo.getStatus() == 200)) && ((getStatus() == 0) || (getStatus() == -100)) && (getOldSn() != null) && (getOldSn().equals(snInfo.getNewSn()))) ||
                    ((!TextUtils.isEmpty(snInfo.getNewSn())) && (!TextUtils.isEmpty(getNewSn())) && ((snInfo.getStatus() == getStatus()) || ((snInfo.getStatus() == 200) && (getStatus() == 100)) || ((snInfo.getStatus() == 100) && (getStatus() == 200))) && (snInfo.getNewSn().equals(getNewSn())))) {
                return true;
            }
        }
        return false;
    }

    public String getNewSn() {
        // Values that StringUtils judges empty come back unchanged; anything else is trimmed, so
        // padded serials still compare equal.
        if (StringUtils.isEmpty(this.newSn))
            return this.newSn;
        return this.newSn.trim();
    }

    public String getOldSn() {
        if (StringUtils.isEmpty(this.oldSn))
            return this.oldSn;
        return this.oldSn.trim();
    }

    public int getStatus() {
        return this.status;
    }

    public int hashCode() {
        return super.hashCode();
    }

    public void setNewSn(String newSn) {
        this.newSn = newSn;
    }

    public void setOldSn(String oldSn) {
        this.oldSn = oldSn;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
