/*
 * Holds integer status codes and, in Key, parameter-name strings, such as the one
 * PvUtil.parseStringStatus passes to getSelectOptionByNameAndValue to find stored rows.
 */
package com.elmelin.pv.config;

public class PvConstant {
    /**
     * parseStringStatus returns true when the matched status option's value equals either of these
     * two codes.
     */
    public static final int STATUS_FAULT_RUN = 21760 ;
    public static final int STATUS_ALERT_RUN = 37120 ;
    public static final int PID_ABNORMAL_STATUS = 8 ;

    /**
     * Interface fields are implicitly public static final. Lookups such as
     * PvUtil.getOperationByName match these values by exact equality on the name column, so
     * editing the text makes such a lookup return null.
     */
    public interface Key{
        String 组串_设备状态 = "组串_设备状态";
        String 组串_通讯地址 = "组串_通讯地址";
        String 额定输出功率 = "额定输出功率";

        String DC_POWER = "总直流功率";
        String GRID_POWER = "馈网功率";
        String LOAD_POWER = "负载功率";

        /**
         * These password keys name parameters; they hold no password values.
         */
        String USER_LOGIN_PW = "组串_登录密码";

        String 总有功功率 = "总有功功率";


        String INVERTER_SELF_TEST = "意大利自检使能";
        String SELF_TEST_PROGRESS = "自检进度";
        String TOTAL_SELF_TEST_RESULT = "总的自检结果";

        String RESTORE_INIT_THREE_SCREEN = "恢复初始三屏";


        String DEVICE_FUNCTION = "功能枚举";


        String DEVICE_MODEL_CODE = "整机属性/设备类型编码";
        String APP_PROTOCOL_NUMBER = "整机属性/应用协议号";
        String IAC_PROTOCOL_NUMBER = "整机属性/IAC协议版本";
        String DEVICE_MODEL_NAME = "整机属性/机器型号";
        String ROOT_SN = "整机属性/SN";


        String IS_SUPPORT_INVERTER_SELF_TEST = "是否支持意大利自检";

        String 新总发电量 = "新总发电量";

        String 总发电量 = "总发电量";

        String UNIT_OPEN_OR_CLOSE_SET = "光储合集/开关机";
        String STRING_PV_OPEN_OR_CLOSE_SET = "组串光伏/开关机";
        String UNIT_SYS_TIME_YEAR = "光储合集/年";
        String 系统时钟月 = "系统时钟月";
        String 系统时钟日 = "系统时钟日";
        String 系统时钟时 = "系统时钟时";
        String 系统时钟分 = "系统时钟分";
        String 系统时钟秒 = "系统时钟秒";

        String 年发电量 = "年发电量";
        String 月发电量 = "月发电量";
        String 日发电量 = "日发电量";
        String 日发电功率 = "日发电功率";
        String 最近5年发电量 = "最近5年的发电量";

        String 设备状态 = "设备状态";
        String SYS_TIME_YEAR = "系统时钟年";
        String FAULT_REASON = "故障原因";
        String FAULT_REASON_NUMBER = "故障原因个数";
        String LOGIN_PW = "登录密码";
        String ADMIN_LOGIN_PW = "业主密码";

        String PV设备类型编码 = "PV设备类型编码" ;
        String PV_OPEN_OR_CLOSE_SET = "户用光伏/开关机";
        String PID_STATUS = "PID状态";
        String PID_ALARM_CODE = "PID告警码";


    }
}
