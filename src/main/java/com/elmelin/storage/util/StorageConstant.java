/*
 * Holds shared constants: a Key interface of string names, an integer code range and level, and a
 * LogUploadKey interface pairing two string names with integer codes. Nothing here has behaviour,
 * so callers compare or pass these values as they stand, and editing a value changes every lookup
 * that uses it.
 */
package com.elmelin.storage.util;

public class StorageConstant {


  /**
   * Each constant is a name string. Some values carry a slash-separated group prefix ahead of the
   * name, so two constants can differ only by that prefix, such as UNIT_DRM_STATE and DRM状态, or
   * UNIT_BATTERY_SOC and 电池SOC.
   */
  public interface Key {

    String SETTING_MACHINE_TYPE = "设置机器型号";
    String DEVICE_RESET = "恢复初始三屏";
    String BDC侧故障 = "BDC侧故障";
    String BDC侧永久性故障 = "BDC侧永久性故障";
    String BMS保护 = "BMS保护";
    String BMS告警 = "BMS告警";
    String BMS告警2 = "BMS告警2";
    String BMS故障1 = "BMS故障1";
    String BMS故障2 = "BMS故障2";
    String 今日直接用电 = "今日直接用电";
    String ES_OPEN_OR_CLOSE_SET = "户用储能/开关机";
    String DATA_FORMAT = "数据格式";
    String 系统故障2 = "系统故障2";
    String DRM状态 = "DRM状态";
    String 电池故障 = "电池故障";
    String 今日馈网功率 = "今日馈网功率";
    String 今日电池充电功率 = "今日电池充电功率";
    String 系统时钟月 = "系统时钟月";
    String ROOT_SN = "整机属性/SN";
    String 电池SOC = "电池SOC";
    String 总直流功率 = "总直流功率";
    String 负载功率 = "负载功率";
    String UNIT_RIPPLE_CONTROL_STATUS = "光储合集/RIPPLE CONTROL状态";
    String 系统时钟时 = "系统时钟时";
    String 年电池充电电量 = "年电池充电电量";
    String 月电池充电电量 = "月电池充电电量";
    String UNIT_TODAY_POWER = "光储合集/今日发电";
    String 有功功率 = "有功功率";
    String 月直接消耗发电量 = "月直接消耗发电量";
    String UNIT_TODAY_USED_ENERGY = "光储合集/今日直接用电";
    String 直流电压1 = "直流电压1";
    String SYSTEM_STATUS = "系统状态";
    String RIPPLE_CONTROL_STATUS = "RIPPLE CONTROL状态";
    String DEVICE_RUN_STATUS = "运行状态";
    String 年PV发电量 = "年PV发电量";
    String 月馈网电量 = "月馈网电量";
    String 逆变告警 = "逆变告警";
    String 馈网功率 = "馈网功率";
    String 直流电压2 = "直流电压2";
    String UNIT_FEED_NETWORK_POWER = "光储合集/馈网功率";
    String DEVICE_MODEL_CODE = "整机属性/设备类型编码";
    String UNIT_BATTERY_POWER = "光储合集/电池功率";
    String DEVICE_SN = "SN序列号";
    String UNIT_LOAD_POWER = "光储合集/负载功率";
    String 电池告警 = "电池告警";
    String 今日发电 = "今日发电";
    String 今日直接消耗功率 = "今日直接消耗功率";
    String 今日PV功率 = "今日PV功率";
    String DEVICE_ROM_LCD = "LCD固件版本1";
    String UNIT_PV_TOTAL_POWER = "光储合集/PV总功率";
    String 电池功率 = "电池功率";
    String DEVICE_MCU8 = "MCU固件版本8";
    String 直流电流2 = "直流电流2";
    String COMMUNICATION_KEY = "整机属性/蓝牙通讯密钥";
    String 电网侧故障 = "电网侧故障";
    String PV总功率 = "PV总功率";
    String 系统时钟秒 = "系统时钟秒";
    String SYS_TIME_YEAR = "系统时钟年";
    String 最大充电电流 = "最大充电电流";
    String 日PV发电量 = "日PV发电量";
    String 日馈网电量 = "日馈网电量";
    String 日电池充电电量 = "日电池充电电量";
    String 日直接消耗电量 = "日直接消耗电量";
    String 月PV发电量 = "月PV发电量";
    String 年馈网电量 = "年馈网电量";
    String DEVICE_MODEL_NAME = "整机属性/机器型号";
    String UNIT_DRM_STATE = "光储合集/DRM状态";
    String 系统时钟日 = "系统时钟日";
    String DEVICE_RESTART = "液晶重启使能";
    String DEVICE_ROM_MDSP = "MDSP固件版本2";
    String 自发自用率 = "自发自用率";
    String DEVICE_ROM_PVD = "PVD固件版本4";
    String 年直接消耗电量 = "年直接消耗电量";
    String 最大放电电流 = "最大放电电流";
    String 直流电流1 = "直流电流1";
    String 系统时钟分 = "系统时钟分";
    String DEVICE_MCU7 = "MCU固件版本7";
    String 直流侧故障 = "直流侧故障";
    String DEVICE_ROM_SDSP = "SDSP固件版本3";
    String 永久性故障 = "永久性故障";
    String 系统故障1 = "系统故障1";
    String DEVICE_MCU6 = "MCU固件版本6";
    String 储能设备型号 = "储能设备型号";
    String UNIT_SPONTANEOUS_USAGE_RATE = "光储合集/自发自用率";
    String DEVICE_ROM_CPLD = "CPLD固件版本5";
    String UNIT_ACTIVE_POWER = "光储合集/有功功率";
    String UNIT_BATTERY_SOC = "光储合集/电池SOC";
    String LOGIN_PW = "登录密码";
  }

  /**
   * Together with STORAGE_MAX_CODE this bounds a code range: 0x0B00 to 0x0EFF spans 0x400, that is
   * 1024, values when both ends count.
   */
  public final static int STORAGE_MIN_CODE = 0x0B00;

  public final static int STORAGE_MAX_CODE = 0x0EFF;
  /**
   * 0x08 has only bit 3 set.
   */
  public final static int USER_LEVEL = 0x08;

  /**
   * 日志上传
   */
  public interface LogUploadKey {

    String LOG_STATUS = "查询日志状态";
    String FAULT_RECORD_DATA = "故障录波";

    /**
     * These codes are not single-bit flags: 0x0060 contains the 0x0020 bit of EVENT, and 0x0070
     * contains both the EVENT bit and the 0x0010 bit of FAULT. A value formed by OR-ing several of
     * them therefore cannot be split back into the individual codes.
     */
    int FAULT = 0x0010;
    int EVENT = 0x0020;
    int POWER_CURVE = 0x0060;
    int GENERATE_DAY = 0x0070;
    int GENERATE_MONTH = 0x0080;
    int GENERATE_YEAR = 0x0090;
  }
}
