/*
 * Index constants for a grouped configuration table of power-station settings. Each GROUP_
 * constant gives a group's position, and the nested class after it gives the positions of that
 * group's items, counted from 0 within that group. Rows are therefore addressed by a pair (group
 * index, item index).
 */
package com.priberel.libhomeplus.ui.station.config.ps;

public class PSConfigTableConst {

    /**
     * PS 名称
     */
    public static final int GROUP_PLANT_NAME = 0;
    /**
     * Item positions inside the plant-name group: the name is at 0 and the type at 1.
     */
    public static class GroupPlantName{
        public static final int ITEM_PS_NAME = 0;
        public static final int ITEM_PS_TYPE = 1;
    }

    /**
     * 手机
     */
    public static final int GROUP_MOBILE = 1;
    public static class GroupMobile{
        public static final int ITEM_CONTACT = 0;
        public static final int ITEM_INSTALL_CODE = 1;
    }

    /**
     * 电池
     */
    public static final int GROUP_BATTERY = 1;
    public static class GroupBattery{
        public static final int ITEM_BATTERY_TYPE = 0;
        public static final int ITEM_BATTERY_SIZE = 1;
    }

    /**
     * 安装功率
     */
    public static final int GROUP_INSTALLED_POWER = 1;
    public static class GroupInstalledPower{
        public static final int ITEM_INSTALLED_POWER = 0;
        public static final int ITEM_BUILD_TIME = 1;
        public static final int ITEM_CONNECT_TIME = 2;
        public static final int ITEM_CONNECT_TYPE = 3;
    }

    /**
     * 照片
     */
    public static final int GROUP_PS_PHOTO = 2;
    public static class GroupPsPhoto{
        public static final int ITEM_PS_PHOTO = 0;

    }

    /**
     * ps 所在国家
     */
    public static final int GROUP_PS_COUNTRY = 3;
    public static class GroupPsCountry{
        public static final int ITEM_PS_COUNTRY = 0;
        public static final int ITEM_PS_TIMEZONE = 1;
        public static final int ITEM_PS_ZIP_CODE = 2;
        public static final int ITEM_PS_ADDRESS = 3;
    }

    /**
     * Group 4 holds the receipt zip code at item 0 and the receipt address at item 1.
     */
    public static final int GROUP_RECEIPT_ZIP_CODE = 4;
    public static class GroupReceiptZipCode{
        public static final int ITEM_RECEIPT_ZIP_CODE = 0;
        public static final int ITEM_RECEIPT_ADDRESS = 1;
    }
}
