package com.elmelin.storage.bean;

import com.elmelin.common.WifiOperation;
import com.elmelin.storage.util.StorageUtil;
import com.litesuits.orm.db.annotation.Table;

/**
 * A register of the storage system's register map (near DB table "storage_operation"); its value
 * is read as StorageUtil.getAccuracyValue gives it.
 */
@Table("storage_operation")
public class StorageOperation extends WifiOperation {

    public String getReturnVal() {
        return StorageUtil.getAccuracyValue(this, getVal());
    }

    public String getReturnValAndUnit() {
        return getReturnVal() + getUnit();
    }
}
