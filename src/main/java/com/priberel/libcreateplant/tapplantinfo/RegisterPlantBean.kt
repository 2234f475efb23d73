/*
 * Holds the values entered to register a plant as mutable properties: every text field starts as
 * an empty string rather than null, while both charge-config maps stay null until assigned.
 */
package com.priberel.libcreateplant.tapplantinfo

import java.util.HashMap

class RegisterPlantBean {
    /**
     * String-to-string map holding the counterpart of selfIntevalChargeConfig; it is null by
     * default, unlike the text fields.
     */
    var intevalChargeConfig: HashMap<String, String>? = null
    /*自主电价*/
    var selfIntevalChargeConfig: HashMap<String, String>? = null
    /*所属用户id*/
    var ownerUserId:String = ""
    /*经销商编号*/
    var dealerOrgCode:String = ""
    /*电站名称*/
    var psName:String = ""
    /*电站地址*/
    var psLocation:String = ""
    /*电站类型*/
    var psType:String  = ""
    /*电池类型*/
    var batteryType:String  = ""
    /*额定容量*/
    var designCapacityBattery:String = ""
    /*时区Id*/
    var timeZoneId:String = ""
    /*经度*/
    var wgsLongitude:String = ""
    /*纬度*/
    var wgsLatitude:String = ""
    /*国标经度*/
    var gcjLongitude:String = ""
    /*国标纬度*/
    var gcjLatitude:String = ""
    var email:String = ""
    /*设备序列号*/
    var sn:String = ""
    /*国家id*/
    var psCountryId:String = ""
    /*邮编*/
    var zipCode:String = ""
    /*安装日期*/
    var expectInstallDate:String = ""
    /*mode*/
    var energyScheme:String = ""
    /*NMI*/
    var nmi:String = ""
}
