/*
 * Shared constants for a Bluetooth LE device app: GATT UUIDs, preference keys, name keywords, bus
 * addresses, model-code values and ranges, marker values for unset fields, integer limits, status
 * codes, user levels and file paths. Only two values are derived from others by string
 * concatenation; the rest are literals.
 */
package com.elmelin.libbase.base;

public class AppConstant {

    /**
     * All three UUIDs use the Bluetooth base UUID form, differing only in the leading short value.
     */
    public static final String UUID_SERVICE = "00000000-0000-1000-8000-00805f9b34fb";//服务的UUID
    /**
     * Per its own comment, one characteristic serves notify, write and read.
     */
    public static final String UUID_BLE_TO_UART = "00000011-0000-1000-8000-00805f9b34fb";//UUID_NOTIFY 和UUID_WRITE和UUID_READ
    public static final String UUID_UART_TO_BLE = "00000022-0000-1000-8000-00805f9b34fb";

    /**
     * Keys naming stored settings, not the settings themselves.
     */
    public static final String APP_PROTOCOL_NUMBER = "app_protocol_number";//app使用的协议号
    public static final String IS_SUPPORT_AMMETER = "is_support_ammeter";//是否支持电表

    public static final String BLUETOOTH_KEY_WORD_BLUETOOTH = "SN";
    public static final String BLUETOOTH_KEY_WORD_COMM_MODEL = "MD";
    public static final String BLUETOOTH_KEY_WORD_SUNGROW = "SUNGROW";
    public static final String BLUETOOTH_KEY_WORD_SG = "SG";

    public static final String BROAD_CONNECT_STATUS = "com.elmelin.sunaccess.BROAD_CONNECT_STATUS";
    public static final String BROAD_EXTRA_STATUS = "status";

    /**
     * The SPLC and module addresses are one byte each: 0xF8 is 248 and 0xF7 is 247.
     */
    public static final int SPLC_DEVICE_ADDRESS = 0xF8;
    public static final String SPLC_DEVICE = "SPLC";

    public static final int MODULE_DEVICE_ADDRESS = 0xF7;

    //SUNSPEC 时基 2000-01-01 00:00:00
    public static final String SUNSPECK_BASE_TIME = "2000-01-01 00:00:00";

    //SD两层控制板型号
    public static final int SD125HV_POWER_RATING = 125;
    public static final int STORAGE_POWER_RATING = 500;

    public static final String SD_ENERGY_INVERTER = "sd";

    /**
     * 0x20CD is 8397 and 0x20CE is 8398, so with the host code 8399 the three model codes are
     * consecutive.
     */
    public static final int SLAVE_MODEL_CODE_1000 = 0x20CD;
    public static final int SLAVE_MODEL_CODE_1500 = 0x20CE;
    //host模块型号
    public static final int HOST_MODEL_CODE = 8399;

    public static final int SWEEP_ROBOT_MODEL_CODE = 8404;

    /**
     * The two 32-hex-digit strings each encode 16 bytes, and by name either one means no AES
     * support.
     */
    public static final String NO_SUPPORT_AES_VALUE = "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF";
    public static final String NO_SUPPORT_AES_VALUE2 = "00000000000000000000000000000000";
    /**
     * 40 hex digits, that is 20 bytes.
     */
    public static final String DEFAULT_OLD_VALUE = "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF";
    /**
     * Decimal text of the all-bits-set unsigned 16-bit and 32-bit values, equal to U16_MAX and
     * U32_MAX below.
     */
    public static final String U16_UNCONFIG = "65535";
    public static final String U32_UNCONFIG = "4294967295";

    /**
     * The 32-bit limits are long so unsigned values up to U32_MAX (4294967295) fit, which an int
     * cannot hold.
     */
    public static final long S32_MAX = 2147483647;
    public static final long S32_MIN = -2147483648;
    public static final int S16_MIN = -32768;
    public static final int S16_MAX = 32767;
    public static final long U32_MIN = 0;
    public static final long U32_MAX = 4294967295L;
    public static final long U16_MAX = 65535L;
    public static final long U8_MAX = 255L;
    public static final int U16_MIN = 0;
    /**
     * The module MTU limit is 20 bytes below the general one.
     */
    public static final int MAX_MTU_SIZE = 250;
    public static final int MODULE_MAX_MTU_SIZE = 230;

    public static final int PID_ABNORMAL_STATUS = 8;

    //在设备状态 闪烁 为0时，如果设备类型为 字符串逆变器、储能单相、储能三相、谐波   显示的 运行状态图标
    public static final int STATUS_FAULT_RUN = 0x5500;

    //在设备状态 闪烁 为0时，显示的 运行状态图标
    public static final int STATUS_ALERT_RUN = 0x9100;

    //在设备状态 闪烁 为0时，显示的 SD设备停机的 运行状态图标
    public static final int SD_FAULT_STOP_STATUS = 401;
    //在设备状态 闪烁 为0时，显示的 储能设备停机的 运行状态图标
    public static final int STORAGE_FAULT_STOP_STATUS = 402;
    public static final int STORAGE_ALARM_RUN_STATUS = 301;

    //未初始化状态
    public static final int STATUS_DEVICE_UNINIT = 0x1111;
    /**
     * 0xFFFF is 65535, the same value U16_UNCONFIG holds as text.
     */
    public static final int STATUS_UNINITIALIZED = 0xFFFF;

    //SUNSPEC 规结束年份
    public static final int START_YEAR = 2000;
    /**
     * Year range 2000 to 2099 inclusive, starting at the same year as SUNSPECK_BASE_TIME.
     */
    public static final int END_YEAR = 2099;

    //字符串逆变器的型号范围
    public static final int STRING_NEW_MACHINE_MODEL_CODE_MIN = 0x2400;
    public static final int STRING_OLD_MACHINE_MODEL_CODE_MAX = 351;
    /**
     * Old string-inverter model codes span 116 to 351 inclusive; newer ones start at 0x2400 (9216)
     * with no upper bound given here.
     */
    public static final int STRING_OLD_MACHINE_MODEL_CODE_MIN = 116;
    //储能逆变器的型号范围
    public static final int STORAGE_ENERGY_MODEL_CODE_MIN = 0x0B00;
    /**
     * 0x0B00 to 0x0CFF is 2816 to 3327 inclusive.
     */
    public static final int STORAGE_ENERGY_MODEL_CODE_MAX = 0x0CFF;

    public static final String LOGCATEGORY_STRING_INVERTER_TYPE = "1";
    public static final String LOGCATEGORY_STORAGE_INVERTER_TYPE = "2";
    /**
     * Evaluates to "1,2", joining both inverter log categories with a comma.
     */
    public static final String LOGCATEGORY_STRING_STORAGE_TYPE = LOGCATEGORY_STRING_INVERTER_TYPE + "," + LOGCATEGORY_STORAGE_INVERTER_TYPE;

    //字符串逆变器
    public static final String STRING_INVERTER = "stringInverter";
    //储能逆变器
    public static final String STORAGE_ENERGY_INVERTER = "storageEnergyInverter";
    //扫地机器人
    public static final String SWEEP_ROBOT = "sweepRobot";
    //sgu
    public static final String SGU_PATH = "sgu";

    /**
     * Six module kinds.
     */
    public enum MODULE_TYPE {
        PLC_HOST,//PLC 主模块
        PLC_SLAVE, //PLC从模块
        INVERTER, //逆变类型单独用PLC模块
        STORAGE_ENERGY_INVERTER, //储能单独用PLC模块
        SWEEP_ROBOT,//扫地机器人
        SD//sd
    }

    public static final int SD_MODEL_CODE_MIN = 0x3000;
    /**
     * 0x3000 to 0x33FF is 12288 to 13311 inclusive.
     */
    public static final int SD_MODEL_CODE_MAX = 0x33FF;

    public static final int ROM_SPLIT_SIZE = 208; //ROM数据分包大小为208个字节

    public static final String FORCE_UPDATE_FILE = "forceUpdateFile";


    //generalAppConstant
    public static final int USER_LEVEL_VISITOR = 1;
    public static final int USER_LEVEL_GENERAL = 2;
    public static final int USER_LEVEL_HIGH = 3;
    public static final int USER_LEVEL_DEVELOPER = 4;

    public static final String OLD_FILE_SAVE_PATH = "SunAccess";
    public static final String FILE_SAVE_PATH = "iscFiles";
    /**
     * Evaluates to "iscFiles/developer", a subfolder of FILE_SAVE_PATH.
     */
    public static final String DEVELOPER_FILE_SAVE_PATH = FILE_SAVE_PATH + "/developer";

    public static final String FAULT_RECORD_DATA = "故障录波";

    public static final int MAIN_PAGE_DELAY_TIME = 300;
    public static final String FILE_EXPORT_NAME = "report.txt";

}
