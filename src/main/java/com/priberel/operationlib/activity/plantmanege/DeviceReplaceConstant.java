/*
 * Shared intent keys and tag values for the device-replacement screens: the EXTRA_ names are keys
 * for passed values, and the tag strings identify device kinds.
 */
package com.priberel.operationlib.activity.plantmanege;

public class DeviceReplaceConstant {

    //旧设备
    public static final String EXTRA_OLD_UUID = "old_uuid";
    //新设备
    public static final String EXTRA_NEW_UUID = "new_uuid";
    //电站 剔除的uuid
    public static final String EXTRA_REMOVE_UUID = "remove_uuid";

    public static final String EXTRA_PS_ID = "ps_id";
    public static final String EXTRA_TAG = "tag";

    //逆变器 tag
    public static final String INVERTER_TAG = "1";
    //采集器 tag
    public static final String CONMUNICATION_TAG = "22";

    /**
     * Joins the two tags with a comma, giving "1,22".
     */
    public static final String ALL_TAG = INVERTER_TAG+","+CONMUNICATION_TAG;
    public static final String EXTRA_SN = "sn";
    public static final String EXTRA_UUID = "uuid";
    public static final String EXTRA_DEVICE_TYPE = "device_type";
    public static final String EXTRA_OLD_DEVICE_TYPE = "old_device_type";

}
