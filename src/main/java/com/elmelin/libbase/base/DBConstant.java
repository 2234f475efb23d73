/*
 * Holds the fixed lookup values used against the program's stored tables: integer group sizes,
 * Chinese display names that serve as attribute-table keys, integer log-upload type codes, and a
 * category-table name. Every value is a field of a nested interface, so each is implicitly public,
 * static and final. The int and String values are compile-time constants that the compiler copies
 * into each class that reads them, so a changed value takes effect only in classes recompiled
 * afterwards. There are no methods and no mutable state.
 */
package com.elmelin.libbase.base;

/**
 * Acts only as a namespace. Callers qualify each constant through its nested interface, for
 * example DBConstant.Key.DEVICE_SN, because the outer class declares no fields or methods of its
 * own.
 */
public class DBConstant {

    /**
     * key of group table
     */
    public interface GroupCount {
        /**
         * 复用地址--强制命令组
         */
        int POWER_MULTIPLE_ADDRESS = 90;
        /**
         * 设备端口数量
         */
        int DEVICE_PORT_COUNT = 4;
    }

    /**
     * key of attr table
     */
    public interface Key {
        //日志下载
        String SWEEP_SYSTEM_DATE = "系统日期";
        /**
         * Each key is matched as a whole string against a stored attribute name. Every character
         * counts, including full-width punctuation such as the colon in FAULT_DATE_TIME, so a
         * single edited character makes the lookup miss.
         */
        String SWEEP_LAST_STARTUP_TIME = "最近启动时间";
        String SWEEP_LAST_STOP_TIME = "最近停止时间";
        String SWEEP_STOP_POSITION = "停机位置";
        String SWEEP_MIN_BATTERY_START_CAPACITY = "最低电池启动容量";
        String SWEEP_SYSTEM_ALARM = "系统告警";
        /**
         * The SD section further down holds "SD/历史记录存储周期". That value is this string with an "SD/"
         * prefix, and the prefix makes it a separate key.
         */
        String HISTORY_LOG_STORAGE_PERIOD = "历史记录存储周期";
        /**
         * 状态改变标识
         */
        String SWEEP_CONTROL_CHANGE_INSTRUCTION = "状态改变标识";
        /**
         * 控制指令
         */
        String SWEEP_CONTROL_INSTRUCTION = "控制指令";
        /**
         * 无功调节选择
         */
        String REACTIVE_POWER_ADJUSTMENT_OPTION = "储能/无功调节选择";
        /**
         * 储能/有功/无功优先
         */
        String ACTIVE_REACTIVE_PRIORITY = "储能/有功/无功优先";
        /**
         * 运行控制
         */
        String SWEEP_OPERATIONAL_CONTROL = "运行控制";

        //初始化配置
        String IS_SUPPORT_INVERTER_SELF_TEST = "是否支持意大利自检";
        /**
         * These three keys share the same stem and differ only in their trailing words, so only
         * the full text picks between them.
         */
        String INVERTER_SELF_TEST_FAULT_CLEAR = "意大利自检故障清除";
        String INVERTER_SELF_TEST = "意大利自检使能";
        /**
         * Some values carry a slash-separated prefix such as "整机属性/", "储能/" or "SD/", and others
         * are bare. The prefix is part of the key, so MACHINE_TYPE_CODE and SWEEP_DEVICE_TYPE_CODE
         * differ only by it and name different entries.
         */
        String IAC_PROTOCOL_NUMBER = "整机属性/IAC协议版本";
        String DEVICE_ADDRESS = "通讯地址";
        String DEVICE_BAUD_RATE = "波特率";
        String DEVICE_UART_CHECK = "校验";
        String COMM_DEVICE_ADDRESS = "通讯模块从机地址";
        String AFD_SELF_TEST = "AFD自检使能";
        String START_EXHIBITON_MODE = "启动展会模式";
        /**
         * These values are the names of the password entries, not passwords. The passwords
         * themselves live in whatever entry each name selects.
         */
        String BLE_LOGIN_USER_PW = "蓝牙APP登录密码";
        String BLE_LOGIN_ADMIN_PW = "业主登录密码";
        String MACHINE_TYPE = "整机属性/机器型号";
        String SWEEP_DEVICE_TYPE_CODE = "设备类型编码";
        String MACHINE_TYPE_CODE = "整机属性/设备类型编码";
        String SWEEP_HOST_ADDRESS = "主机地址";
        String SWEEP_LOCAL_ADDRESS = "本机地址";
        String SWEEP_NETWORK_ID = "网络ID";
        String SWEEP_PHYSICAL_CHANNEL = "物理通道";
        String COMMUNICATION_KEY = "整机属性/蓝牙通讯密钥";
        //故障记录
        /**
         * 故障/告警时间：年
         */
        String FAULT_DATE_TIME = "故障/告警时间：年";
        /**
         * 故障原因
         */
        String FAULT_REASON = "故障原因";
        /**
         * 故障原因个数
         */
        String FAULT_REASON_NUMBER = "故障原因个数";
        /**
         * 录波数据导出
         */
        String FAULT_RECORD_DATA_EXPORT = "录波数据导出";

        /**
         * 录波数据读取进度
         */
        String FAULT_RECORD_DATA_PROGRESS = "录波数据读取进度";
        /**
         * 录波数据总条数
         */
        String FAULT_RECORD_DATA_TOTAL = "录波数据总条数";

        //逆变历史记录
        /**
         * 直流功率
         */
        String DC_POWER = "总直流功率";
        /**
         * 负载功率
         */
        String LOAD_POWER = "负载功率";
        /**
         * 馈网功率
         */
        String GRID_POWER = "馈网功率";
        /**
         * 额定输出功率
         */
        String POWER_RATING = "额定输出功率";
        /**
         * 日发电量
         */
        String DAY_GENERATE = "日发电量";
        /**
         * 总发电量
         */
        String TOTAL_GENERATE = "总发电量";
        /**
         * 新总发电量
         */
        String NEW_TOTAL_GENERATE = "新总发电量";
        /**
         * 总发电量补偿
         */
        String SET_COMPENSATE = "总发电量补偿";
        /**
         * PID告警码
         */
        String PID_ALARM_CODE = "PID告警码";
        /**
         * PID状态
         */
        String PID_STATUS = "PID状态";
        /**
         * DI紧急停机功能
         */
        String DI_EMERGENCY_SHUTDOWN = "DI紧急停机功能";
        /**
         * 设备工作状态
         */
        String DEVICE_STATUS = "设备工作状态";
        /**
         * 拉弧自检状态
         */
        String AFD_SEFT_STATUS = "拉弧自检状态";

        /**
         * 历史数据格式
         */
        String HISTORY_DATA_FORMAT = "数据格式";
        /**
         * 功率曲线起始时间
         */
        String POWER_CURVE_START_TIME = "功率曲线起始时间";
        /**
         * 功率曲线时间间隔
         */
        String POWER_CURVE_TIME_SPACE = "功率曲线时间间隔";
        /**
         * 功率曲线总点数
         */
        String POWER_CURVE_TOTAL_POINT = "功率曲线总点数";
        /**
         * 功率曲线数据类型
         */
        String POWER_CURVE_DATA_TYPE = "功率曲线数据类型";

        //  储能界面
        /**
         * 储能功率曲线充电1
         */
        String STORAGE_CHARGE_POWER_CURVE_1 = "储能/充电功率曲线1";
        /**
         * 储能/放电功率曲线1
         */
        String STORAGE_DISCHARGE_POWER_CURVE_1 = "储能/放电功率曲线1";
        /**
         * 储能/设备状态
         */
        String STORAGE_DEVICE_STATUS = "储能/设备状态";
        /**
         * 储能/充电功率曲线2
         */
        String STORAGE_CHARGE_POWER_CURVE_2 = "储能/充电功率曲线2";
        /**
         * 储能/放电功率曲线2
         */
        String STORAGE_DISCHARGE_POWER_CURVE_2 = "储能/放电功率曲线2";
        /**
         * 储能/开机/关机/热备
         */
        String OPEN_OR_CLOSE_OR_HOT_STANDBY = "储能/开机/关机/热备";
        /**
         * Holds the same string as OPEN_OR_CLOSE_OR_HOT_STANDBY, so both constants find the same
         * attribute. Editing only one of them would split lookups that now agree.
         */
        String STORAGE_OPEN_CLOSE_STANDBY_HOT = "储能/开机/关机/热备";
        /**
         * 储能/逆变运行模式
         */
        String INVERTER_OPERATION_MODE = "储能/逆变运行模式";
        /**
         * 储能/故障状态1
         */
        String STORAGE_FAULT_STATUS_1 = "储能/故障状态1";
        /**
         * 储能/告警状态1
         */
        String STORAGE_ALARM_STATUS_1 = "储能/告警状态1";
        /**
         * 储能/故障状态2
         */
        String STORAGE_FAULT_STATUS_2 = "储能/故障状态2";
        /**
         * 储能/告警状态2
         */
        String STORAGE_ALARM_STATUS_2 = "储能/告警状态2";
        /**
         * 储能/设备工作状态
         */
        String STORAGE_DEVICE_WORK_STATUS = "储能/设备工作状态";
        /**
         * 储能/有功功率
         */
        String STORAGE_ACTIVE_POWER = "储能/有功功率";
        /**
         * 储能/今日放电
         */
        String STORAGE_TODAY_DISCHARGE = "储能/今日放电";
        /**
         * 储能/今日充电
         */
        String STORAGE_TODAY_CHARGE = "储能/今日充电";
        /**
         * 储能/额定输出功率
         */
        String STORAGE_POWER_RATING = "储能/额定输出功率";
        /**
         * The storage keys here do not always equal a bare key with "储能/" added. For example,
         * STORAGE_RESTORE_INIT_THREE_SCREEN is "储能/初始化三屏", while the SD form is "SD/恢复初始化三屏".
         * Never build one key by swapping another's prefix; use the constant.
         */
        String STORAGE_REMOTE_LOCAL = "储能/远程/本地";
        String STORAGE_RESTORE_INIT_THREE_SCREEN = "储能/初始化三屏";
        String STORAGE_RESTORE_INIT_VALUE = "储能/恢复出厂设置";
        /**
         * These are the storage-prefixed forms of SET_DATE ("年") and SET_TIME ("时"). Each pair
         * holds two distinct keys.
         */
        String STORAGE_SET_DATE = "储能/年";
        String STORAGE_SET_TIME = "储能/时";


        //整机属性
        String DEVICE_SN = "SN序列号";
        String SETTING_MACHINE_TYPE = "设置机器型号";
        /**
         * Four distinct serial-number keys exist: DEVICE_SN, READONLY_DEVICE_SN, SWEEP_DEVICE_SN
         * and SWEEP_DEVICE_SN_READ_ONLY. Each selects only the entry whose name matches exactly.
         */
        String READONLY_DEVICE_SN = "整机属性/SN";
        String SWEEP_DEVICE_SN = "设备SN";
        String SWEEP_DEVICE_SN_READ_ONLY = "设备SN-只读";
        /**
         * Its trailing note matches the one on DEVICE_FUNCTION, but the two hold different strings
         * and so select different entries.
         */
        String DEVICE_MODIFY_CONFIRM = "修改确认";//功能枚举保存按钮id
        String DEVICE_STOP_FLAG = "停止位";
        String DEVICE_RESTART = "液晶重启使能";
        String DEVICE_RESTORE = "恢复出厂值";
        String DEVICE_RESET = "恢复初始三屏";
        String APP_PROTOCAL_NUMBER = "整机属性/应用协议号";

        //本地/远程控制
        String DEVICE_CONTROL = "本地/远程控制";
        String BMS_FORCE_COMMAND = "储能/BMS强制命令";

        //储能启停
        String DEVICE_FUNCTION = "功能枚举";//功能枚举保存按钮id
        /**
         * Each firmware key ends in a digit from 1 to 8 that is part of the stored name.
         * DEVICE_MCU6, DEVICE_MCU7 and DEVICE_MCU8 differ only by that digit.
         */
        String DEVICE_ROM_LCD = "LCD固件版本1";
        String DEVICE_ROM_MDSP = "MDSP固件版本2";
        String DEVICE_ROM_SDSP = "SDSP固件版本3";
        String DEVICE_ROM_PVD = "PVD固件版本4";
        String DEVICE_ROM_CPLD = "CPLD固件版本5";
        String DEVICE_MCU6 = "MCU固件版本6";
        String DEVICE_MCU7 = "MCU固件版本7";
        String DEVICE_MCU8 = "MCU固件版本8";
        String DEVICE_SOFTWARE_ARM = "ARM软件版本";
        String DEVICE_SOFTWARE_DSP = "DSP软件版本";
        String FUNCTION_SET = "功能选择";//存储小功率模式


        /**
         * 多机管理目标设备端口
         */
        String DEVICE_PORT = "目标端口";
        String MULTIPLE_ADDRESS = "复用地址";
        /**
         * The time zone is split into two keys, one for hours and one for minutes, so a caller
         * reads or writes them as two separate entries.
         */
        String TIME_ZONE_HOUR = "时区设置/时";
        String TIME_ZONE_MINUTE = "时区设置/分";

        /**
         * 设置项
         */
        String SET_TIME = "时";
        String SET_DATE = "年";
        /**
         * The number 31 is part of the key text and must stay exactly as written to match.
         */
        String SELF_SUPPORT_31 = "协议自描述31";
        /**
         * 自检进度
         */
        String SELF_TEST_PROGRESS = "自检进度";
        String TOTAL_SELF_TEST_RESULT = "总的自检结果";
        String AFD_SELF_TEST_RESULT = "AFD自检结果";

        //开机/关机/设置
        String OPEN_OR_CLOSE_SET = "开/关机";
        /**
         * OPEN_OR_CLOSE_SET and INIT_SET both name whole groups of settings rather than single
         * values, judging by how they are laid out beside the section notes.
         */
        String INIT_SET = "初始化配置";


        //SD界面
        String TOTAL_ACTIVE_POWER = "总有功功率";
        /**
         * Keys from here on carry the "SD/" prefix. Many parallel a storage or bare key, but
         * several differ in more than the prefix. For example, SD_RESTORE_DEFAULT is "SD/恢复默认值",
         * while STORAGE_RESTORE_INIT_VALUE is "储能/恢复出厂设置".
         */
        String SD_CHARGE_DISCHARGE_CURVE_1 = "SD/充放电功率曲线1";
        String SD_CHARGE_DISCHARGE_CURVE_2 = "SD/充放电功率曲线2";
        String SD_TOTAL_CHARGE_COMPENSATE = "SD/总充电量补偿";
        String SD_TOTAL_DISCHARGE_COMPENSATE = "SD/总放电量补偿";

        /**
         * Not every SD key has a matching storage key. SD_DEVICE_START and SD_BMS_INFO_RESOURCE
         * have none in this interface.
         */
        String SD_DEVICE_START = "SD/设备重启";
        String SD_REMOTE_LOCAL = "SD/远程/本地";
        String SD_RESTORE_INIT_THREE_SCREEN = "SD/恢复初始化三屏";
        String SD_DEVICE_STATUS = "SD/设备状态";
        String SD_ALARM_STATUS_1 = "SD/告警状态1";
        String SD_FAULT_STATUS_1 = "SD/故障状态1";
        String SD_ALARM_STATUS_2 = "SD/告警状态2";
        String SD_FAULT_STATUS_2 = "SD/故障状态2";
        String SD_FAULT_ALARM_CODE = "SD/故障/告警码";
        String SD_BMS_INFO_RESOURCE = "SD/BMS信息来源";
        String SD_NOMINAL_POWER = "SD/额定输出功率";
        String SD_ARM_ROM_VERSION = "SD/认证版本号1";
        String SD_DSP_ROM_VERSION = "SD/认证版本号2";
        String SD_SN = "SD/SN号";
        String SD_FAULT_REASON_NUMBER = "SD/故障原因个数";
        String SD_FAULT_REASON = "SD/故障原因";
        String SD_BMS_FORCE_COMMAND = "SD/BMS强制命令";
        String SD_RESTORE_DEFAULT = "SD/恢复默认值";
        String SD_RECORD_DATA_EXPORT = "SD/录波数据导出";
        String SD_DAY_CHARGE = "SD/日充电量";
        String SD_DAY_DISCHARGE = "SD/日放电量";
        String SD_HISTORY_RECORD_STORAGE_PERIOD = "SD/历史记录存储周期";
    }

    /**
     * 日志上传类型key
     */
    public interface LogUploadKey {

        /**
         * 故障日志查询
         */
        int FAULT = 0x10;
        /**
         * 事件日志查询
         */
        int EVENT = 0x20;
        /**
         * 功率曲线数据
         */
        int POWER_CURVE = 0x60;
        /**
         * 日发电量查询
         */
        int GENERATE_DAY = 0x70;
        /**
         * 月发电量查询
         */
        int GENERATE_MONTH = 0x80;
        /**
         * 年发电量查询
         */
        int GENERATE_YEAR = 0x90;

        /**
         * 功率曲线数据(储能)
         */
        int STORAGE_CHARGE_POWER_CURVE = 0xD1;
        /**
         * These codes continue the run 0xD1 to 0xD8 (209 to 216), one per value with no gaps.
         * Every int code in this interface is distinct and fits in one unsigned byte.
         */
        int STORAGE_DISCHARGE_POWER_CURVE = 0xD2;
        int STORAGE_GENERATE_DAY_CHARGE = 0xD3;
        int STORAGE_GENERATE_DAY_DISCHARGE = 0xD4;
        int STORAGE_GENERATE_MONTH_CHARGE = 0xD5;
        int STORAGE_GENERATE_MONTH_DISCHARGE = 0xD6;
        int STORAGE_GENERATE_YEAR_CHARGE = 0xD7;
        int STORAGE_GENERATE_YEAR_DISCHARGE = 0xD8;
        /**
         * At 0xEC (236), this is the largest code and lies outside the 0xD1 to 0xD8 run. The
         * interface also holds the String LOG_STATUS, so not every member here is an int code.
         */
        int SD_CHARGE_POWER_CURVE = 0xEC;

        /**
         * 当前任务状态
         */
        String LOG_STATUS = "查询日志状态";
    }

    /**
     * key of category table
     */
    public interface CategoryName {
        /**
         * Unlike the Chinese display names in Key, this value is an uppercase ASCII identifier and
         * is compared as written.
         */
        String INITIALIZATION = "I18N_COMMON_PROTECT_PARAM_INIT";
    }

}
