/*
 * String constants for the device-replacement screens. The file holds device-type tag values and
 * key names for passing UUIDs, station ID, serial numbers, tag and device type between components.
 */
package com.priberel.libhomeplus.ui.station.config.replace;

public class DeviceReplaceConstant {

    public final static String INVERTER_TAG = "1";
    public final static String CONMUNICATION_TAG = "22";
    /**
     * The inverter tag and the communication tag joined by a comma, used to request both device
     * kinds at once.
     */
    public final static String ALL_TAG = "1,22";

    public final static String EXTRA_UUID = "uuid";
    public final static String EXTRA_OLD_UUID = "old_uuid";
    public final static String EXTRA_PS_ID = "ps_id";
    public final static String EXTRA_SN = "sn";
    public final static String EXTRA_OLD_SN = "sn";
    public final static String EXTRA_TAG = "tag";
    public final static String EXTRA_DEVICE_TYPE = "device_type";
    public final static String EXTRA_OLD_DEVICE_TYPE = "old_device_type";

    public final static String EXTRA_NEW_UUID = "new_uuid";
    public final static String EXTRA_REMOVE_UUID = "remove_uuid";
}
