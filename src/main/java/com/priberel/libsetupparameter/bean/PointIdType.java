/*
 * Names the numeric codes that can appear in a point's point_id_type list and tests whether a
 * given list contains one of them.
 */
package com.priberel.libsetupparameter.bean;

import android.text.TextUtils;

/**
 * Codes of a point's point_id_type, a comma-separated list such as "2,1".
 */
public enum PointIdType {
    NORMAL(1), READONLY(2), VIRTUAL(3);

    private final int type;

    PointIdType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public boolean in(String pointIdTypes) {
        if (TextUtils.isEmpty(pointIdTypes)) {
            return false;
        }
        for (String each : pointIdTypes.split(",")) {
            // Each entry is trimmed and compared as text, so for READONLY "2, 1" matches through
            // "2", while a null or empty list matches nothing.
            if (String.valueOf(type).equals(each.trim())) {
                return true;
            }
        }
        return false;
    }
}
