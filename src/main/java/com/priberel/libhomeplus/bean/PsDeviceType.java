package com.priberel.libhomeplus.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * A device type of the cloud (getAllDeviceType): its code and name. The fault detail keeps the list in
 * the local database (table "ps_device_type"), one row per type.
 */
@Table("ps_device_type")
public class PsDeviceType {

    @PrimaryKey(AssignType.BY_MYSELF)
    private String device_type;
    private String type_name;

    public String getDevice_type() {
        return device_type;
    }

    public String getType_name() {
        return type_name;
    }
}
