/*
 * Holds fixed keys and status codes, plus five lookup tables that pair string keys with display
 * text. The Bluetooth pages share these tables. Each table is built from two parallel lists, one
 * for keys and one for values, and two private builder methods fill them. Some values come from
 * localized resources through I18nUtil, and others are literal Chinese strings. All five tables
 * are built once, when the class is first initialized.
 */
package com.priberel.blelib.ble;

import com.priberel.blelib.R;
import com.priberel.libbase.bean.TpzMap;
import com.elmelin.util.i18n.I18nUtil;

import java.util.ArrayList;

/**
 * <b><p>配置表</p></b>
 */

public final class BleConstant {
    /**
     * Key strings. DEVICE_NAME is camel case while the others are snake case, so refer to these
     * constants rather than retyping the literals.
     */
    public static final String UUID = "uuid";
    public static final String DEVICE_TYPE = "device_type";
    public static final String DEVICE_NAME = "deviceName";
    public static final String PS_ID = "ps_id";
    public static final String PS_KEY = "ps_key";
    public static final String NET_TIMESTAMPS = "net_timestamps";

    /**
     * Four distinct health codes, 1 to 4. Nothing in this class maps them to text.
     */
    public static final int Health_Status_FAULT = 0x01;
    public static final int Health_Status_WARN = 0x02;
    public static final int Health_Status_OTHER = 0x03;
    public static final int Health_Status_OK = 0x04;

    /**
     * The request an optimizer page last sent to the box, which tells how to read the reply.
     */
    public static final class order {
        /**
         * Nine distinct request codes, 1 to 9. A reply is read according to whichever of these was
         * stored last.
         */
        public static final int DOWNLOAD = 1;
        public static final int STATE = 2;
        public static final int ACTION_STATE = 3;
        public static final int PRO_C = 4;
        public static final int PRO_S = 5;
        public static final int RESULT_C = 6;
        public static final int RESULT_S = 7;
        public static final int BATTERY_STATE = 8;
        public static final int BATTERY_DATA = 9;
    }

    /**
     * These tables are static final, so each builder method, and each I18nUtil.getString call
     * inside it, runs once, when BleConstant is first touched. The localized text stays as it was
     * resolved then. R and I18nUtil must therefore be usable before any code reads this class.
     * Each map receives its key list first, then its value list, and the two lists must have the
     * same length and order.
     */
    public static final TpzMap ACTION_TYPE = new TpzMap(get_ACTION_TYPE_Keys(), get_ACTION_TYPE_Values());
    public static final TpzMap OPTIMIZER_TYPE = new TpzMap(get_OPTIMIZER_TYPE_Keys(), get_OPTIMIZER_TYPE_Values());
    public static final TpzMap RUN_TYPE = new TpzMap(get_RUN_TYPE_Keys(), get_RUN_TYPE_Values());
    public static final TpzMap RUN_DATA_TYPE = new TpzMap(get_RUN_DATA_TYPE_Keys(), get_RUN_DATA_TYPE_Values());
    public static final TpzMap ABNORMAL_TYPE = new TpzMap(get_ABNORMAL_TYPE_Keys(), get_ABNORMAL_TYPE_Values());

    /**
     * Ten values, matching the ten keys in get_ACTION_TYPE_Keys by index. The on-communication and
     * optimizer-starting texts are also reused in the optimizer table.
     */
    private static ArrayList<String> get_ACTION_TYPE_Values() {
        ArrayList<String> valueList = new ArrayList<>();
        valueList.add(I18nUtil.getString(R.string.I18N_COMMON_NO_NEW_SN_RESULT));
        valueList.add(I18nUtil.getString(R.string.I18N_COMMON_SN_COUNT_ERROR));
        valueList.add(I18nUtil.getString(R.string.I18N_COMMON_SN_FILE_ERR));
        valueList.add(I18nUtil.getString(R.string.I18N_COMMON_SN_UPLOAD_OK));
        valueList.add(I18nUtil.getString(R.string.I18N_COMMON_DEVICE_ON_COMMUNICATION));
        valueList.add(I18nUtil.getString(R.string.I18N_COMMON_COMMUNICATION_ERR));
        valueList.add(I18nUtil.getString(R.string.I18N_COMMON_COMMUNICATION_OK));
        valueList.add(I18nUtil.getString(R.string.I18N_COMMON_OPTIMIZER_IS_STARTING));
        valueList.add(I18nUtil.getString(R.string.I18N_COMMON_OPTIMIZER_ERR));
        valueList.add(I18nUtil.getString(R.string.I18N_COMMON_ALL_OPTIMIZER_STARTED));
        return valueList;
    }

    /**
     * Keys run from "1" to "10", so key n lines up with value index n - 1. For example, "4" sits
     * at index 3, the SN upload OK text.
     */
    private static ArrayList<String> get_ACTION_TYPE_Keys() {
        ArrayList<String> keyList = new ArrayList<>();
        keyList.add("1");
        keyList.add("2");
        keyList.add("3");
        keyList.add("4");
        keyList.add("5");
        keyList.add("6");
        keyList.add("7");
        keyList.add("8");
        keyList.add("9");
        keyList.add("10");
        return keyList;
    }

    /**
     * Six values matched by index to keys "0" to "5". Because the keys start at zero, key "3"
     * lines up with index 3, the on-communication text, which is key "5" in the action table.
     */
    private static ArrayList<String> get_OPTIMIZER_TYPE_Values() {
        ArrayList<String> valueList = new ArrayList<>();
        valueList.add(I18nUtil.getString(R.string.I18N_COMMON_DEVICE_WORK_OK));
        valueList.add(I18nUtil.getString(R.string.I18N_COMMON_DEVICE_WAITING_SN));
        valueList.add(I18nUtil.getString(R.string.I18N_COMMON_DEVICE_WAITING_COMMUNICATION));
        valueList.add(I18nUtil.getString(R.string.I18N_COMMON_DEVICE_ON_COMMUNICATION));
        valueList.add(I18nUtil.getString(R.string.I18N_COMMON_WAITING_START_OPTIMIZER));
        valueList.add(I18nUtil.getString(R.string.I18N_COMMON_OPTIMIZER_IS_STARTING));
        return valueList;
    }

    private static ArrayList<String> get_OPTIMIZER_TYPE_Keys() {
        ArrayList<String> keyList = new ArrayList<>();
        keyList.add("0");
        keyList.add("1");
        keyList.add("2");
        keyList.add("3");
        keyList.add("4");
        keyList.add("5");
        return keyList;
    }

    /**
     * Literal strings rather than resource lookups, so these values do not go through I18nUtil.
     */
    private static ArrayList<String> get_RUN_TYPE_Values() {
        ArrayList<String> valueList = new ArrayList<>();
        valueList.add("离线");
        valueList.add("运行");
        valueList.add("未激活");
        valueList.add("快速关断");
        valueList.add("接线错误");
        return valueList;
    }

    /**
     * The keys are not contiguous: 0 followed by the single-bit values 1, 2, 4 and 8. Codes such
     * as "3", "5" or "6" have no entry in this table.
     */
    private static ArrayList<String> get_RUN_TYPE_Keys() {
        ArrayList<String> keyList = new ArrayList<>();
        keyList.add("0");
        keyList.add("1");
        keyList.add("2");
        keyList.add("4");
        keyList.add("8");
        return keyList;
    }

    /**
     * Also literal strings. They line up by index with keys "0" to "4".
     */
    private static ArrayList<String> get_RUN_DATA_TYPE_Values() {
        ArrayList<String> valueList = new ArrayList<>();
        valueList.add("发电量");
        valueList.add("功率");
        valueList.add("电压");
        valueList.add("电流");
        valueList.add("温度");
        return valueList;
    }

    /**
     * Keys start at "0", so key n lines up with value index n.
     */
    private static ArrayList<String> get_RUN_DATA_TYPE_Keys() {
        ArrayList<String> keyList = new ArrayList<>();
        keyList.add("0");
        keyList.add("1");
        keyList.add("2");
        keyList.add("3");
        keyList.add("4");
        return keyList;
    }

    /**
     * Keys start at "1", so key "3" lines up with the third value, at index 2.
     */
    private static ArrayList<String> get_ABNORMAL_TYPE_Keys() {
        ArrayList<String> keyList = new ArrayList<>();
        keyList.add("1");
        keyList.add("2");
        keyList.add("3");
        keyList.add("4");
        return keyList;
    }

    private static ArrayList<String> get_ABNORMAL_TYPE_Values() {
        ArrayList<String> valueList = new ArrayList<>();
        valueList.add("通讯检查参数异常");
        valueList.add("通讯检查通讯异常");
        valueList.add("优化器启动异常");
        valueList.add("优化器启动通讯异常");
        return valueList;
    }
}
