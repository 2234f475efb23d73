/*
 * Holds shared string constants: analytics event names, plugin identifiers, status words, page and
 * scene labels, and a PEM-framed public key. The values are sent or compared as literal text, so
 * changing one changes what is reported or matched wherever it is used.
 */
package com.priberel.libbase.utils.helper

object ConstDef {


    /**
     * WLANConfigure-WLAN配置(近端WIFI同步参数)
     */
    const val WiFiWLANConfigure="WiFi-WLANConfigure"

    /**
     *  开始扫码登录
     */
    const val WiNetWLANConfigureSmartConfigure="WiNet-WLANConfigure-SmartConfigure"

    /**
     * 成功登录
     */
    const val WiNetWLANConfigureAPConfigure="WiNet-WLANConfigure-APConfigure"



    /**
     * 近端读数据成功 发送成功
     */
    const val MoreLiveData="More-LiveData"

    /**
     * 创建成功 (发送成功)
     */
    const val PlantCreationLiveData="PlantCreation-LiveData"

    /**
     * 创建成功 (发送成功)
     */
    const val PlantPageAdvanceLiveData="PlantPage-Advance-LiveData"


    /**
     * 插件化
     */
    const val PARASETTINGS="ParaSettings"
    /**
     * These identifiers follow the ParaSettings entry under the same plugin heading. Note that
     * ADVANCESETTINGS maps to the text "AdvancedSettings", which is not the same spelling as the
     * constant's name.
     */
    const val REMOTESIGNALSTATUS="RemoteSignalStatus"
    const val ACTIVEFAULT="ActiveFault"
    const val BASICINFO="BasicInfo"
    const val YIELDINFO="YieldInfo"
    const val ADVANCESETTINGS="AdvancedSettings"



    /**
     * CANCEL has the same text as the literal that BaseAnalysisHelper.createPlantCancel sends as
     * its Status, so the two must stay identical.
     */
    const val FAIL = "失败"
    const val SUCCESS = "成功"
    const val CANCEL = "取消"
    const val EXIST="已经存在设备"

    const val SMARTCONFIG = "快速配置页面"
    const val APCONFIG = "AP配置页面"

    //WiNet-配置（平台登录）
    const val WIFISET = "连接逆变器页面"
    const val INPUTWIFISN = "手动输入SN页面"
    const val SCAN = "扫码页面"
    const val ACCESSTYPE = "逆变器入网方式页面"

    //WiNet-配置（WLAN登录）
    const val SELECTSET = "选择通信设备页面"
    const val WIFICONFIG = "选择家庭网络页面"
    /**
     * The four numbered scene values name different contexts that share the WIFICONFIG page.
     */
    const val WIFICONFIG_SCENCE1 = "建站"
    const val WIFICONFIG_SCENCE2 = "登录页"
    const val WIFICONFIG_SCENCE3 = "更多"
    const val WIFICONFIG_SCENCE4 = "近端WLAN登录"
    const val FORM = "电站表单页面"

    const val SELECTPLANT = "选择电站类型页面"
    const val SELECTINVERTER = "选择逆变器类型页面"
    const val INITINVERTER = "初始化保护参数页面"
    const val INITINVERTERSUCCESS = "初始化参数设置结束成功页面"
    const val LOADDATAPROCESS = "读取近端数据页面"

    /**
     * 魔灯
     */
    const val ACTIVEHOT = "激活热点页面"


    /**
     * The header, body and footer are joined with no line breaks between them.
     */
    const val PUBKEY="-----BEGIN PUBLIC KEY-----" +
            "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAIrUzf1nsZVSptPR1VpFy9prZu3kGYqEu7Tlz9SBYSgzV_hXESOed81TrfIlgUCCceUi25GZny7rYFXGuDpPHSUCAwEAAQ" +
            "-----END PUBLIC KEY-----"

}
