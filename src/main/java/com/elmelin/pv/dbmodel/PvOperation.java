package com.elmelin.pv.dbmodel;

import com.elmelin.common.WifiOperation;
import com.elmelin.pv.config.PvUtil;
import com.litesuits.orm.db.annotation.Table;

/**
 * A register of the PV inverter's register map (near DB table "pv_operation"); its value is read
 * as PvUtil.getAccuracyValue gives it.
 */
@Table("pv_operation")
public class PvOperation extends WifiOperation {

    /**
     * The last value read, scaled by base value and accuracy; "--" for an unset U16/U32, null
     * before any read.
     */
    public String getReturnVal() {
        return PvUtil.getAccuracyValue(this, getVal());
    }

    /**
     * The value and its unit, as the home page shows them.
     */
    public String[] getReturnValArray() {
        return new String[]{getReturnVal(), getUnit()};
    }
}
