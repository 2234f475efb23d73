package com.priberel.libsungrow.entity;

import com.obsato.plug.bean.TpzMap;
import com.priberel.libsungrow.R;

import java.util.Arrays;
import java.util.Calendar;

/**
 * Constants of the older screens: request settings, preference keys, system codes and the code
 * tables whose labels BaseApplication.initInternational loads from string arrays (keys here, labels
 * there, in the same order).
 */
public class SungrowConstants {

    /** appkey sent with every request */
    public static String APP_KEY = "oldbase-appkey";

    /** language suffix sent with every request: _zh_CN, _en_US or _de_DE */
    public static String LANGUAGE = "_zh_CN";

    /** bare language code the tables were loaded for */
    public static String SYSTEM_LANGUAGE = "";

    /** seconds */
    public static int TIME_OUT_SECONDS = 30 * 1000;

    /** seconds */
    public static long CACHE_SECONDS = 60 * 1000;

    /** time zone of the server's dates */
    public static final String DEFAULT_TIMEZONE = "GMT+8";

    /** extra days a date picker may pass today when the user's time zone differs from the phone's */
    public static final int TIME_ZONE_CHANGE = 1;
    public static final int TIME_ZONE_UNCHANGE = 0;

    /** prefix of the per-user login counter in TpzIniUtils */
    public static final String LOGIN_NUM = "login_num_";

    /** valid_flag of plants listed */
    public static final String PS_VALID_FLAG = "1";

    /** device types left out of device lists (communication modules) */
    public static final String EXCLUDE_DEVICE_TYPE = "9,22";

    public static final String YUNYING_ADDRESS = "https://www.example.com";

    public static final int COLOR_BAR_FIRST = 0xFF2CB5E9;
    public static final int COLOR_LINE_FIRST = 0xFFF5A623;
    public static final int COLOR_HIGH = 0xFFE94B4B;

    public static class LOGIN_SYS_CODE {
        /** the app itself */
        public static final String MAJOR_CODE = "900";
        /** operation and maintenance */
        public static final String OPERATION_CODE = "700";
        /** portfolio manager */
        public static final String MANAGER_CODE = "600";
    }

    /** SharedPreferences keys, shared with the newer screens */
    public static class SP_KEY {
        public static final String LOGIN_ACOUNT = "acount";
        public static final String LOGIN_PWD = "pwd";
        public static final String LOGIN_USER_NAME = "user_name";
        public static final String LOGIN_USER_ID = "user_id";
        public static final String USER_LEVEL = "user_level";
        public static final String LOGIN_ORG_NAME = "org_name";
        public static final String LOGIN_PHONE = "phone";
        public static final String LOGIN_EMAIL = "email";
        public static final String USER_LOGO = "user_logo";
        public static final String LOGIN_TOKEN = "token";
        /** TpzIniUtils key of the token that requests carry */
        public static final String TOKEN_LOGIN = "token_login";
        public static final String PRIVILEGES = "privileges";
        public static final String BUTTON_PRI = "button_pri";
        public static final String PROCESS_PRI = "process_pri";
        public static final String PO_LIST = "po_list";
        public static final String ORGLEVEL = "org_level";
        public static final String FRAGMENT_TAG = "fragment_tag";
        public static final String SINGLE_DEVICE_TYPE = "single_device_type";
        /** appended to the account: the system (sys_code) the account last used */
        public static final String ACCOUNT_SYS_CODE = "_sys_code";
    }

    public static class DEVICE_TYPE_STRING {
        public static final String INVERTER = "1";
        public static final String JUNCTION_BOX = "4";
        public static final String Environment_Instrument = "5";
        public static final String ELECTRICITY_METER = "7";
    }

    public static class INVERTER_PROPERTY_CODE_STRING {
        /** device property code of the unit model */
        public static final String UNIT_MODEL = "unit_model";
    }

    public static class FAULT_TYPE {
        public static final String FAULT = "1";
        public static final String ALARM = "2";
        public static final String TIP = "3";
        public static final String SUGGEST = "4";
    }

    /** step_status of a work order */
    public static class ORDER_STATUS {
        public static final String ORDER_APPROVE = "1";
        public static final String ORDER_APPROVE_COMPLETE = "2";
        public static final String REPAIR_CONFIRM = "3";
        public static final String REPAIR_COMPLETE = "4";
        public static final String ORDER_EVALUATE = "5";
        public static final String ORDER_CLOSE = "6";
    }

    public static class REQUEST_CODE_CLASS {
        public static final int POWER_CREATE_LIST_CODE = 1001;
    }

    /** today, and the date last chosen in the date pickers */
    public static class NOW_TIME {
        public static int nowYear = Calendar.getInstance().get(Calendar.YEAR);
        public static int nowMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        public static NowDate nowDate;
    }

    private static TpzMap keys(String... keys) {
        return new TpzMap(Arrays.asList(keys), null);
    }

    /** valid_flag of a plant being created */
    public static final TpzMap Create_Power_Status = keys("0", "1", "2");
    /** ps_type */
    public static final TpzMap PLANT_TYPE_MAP = keys("1", "3", "4", "5");
    /** repair time type */
    public static final TpzMap DEVICE_REPAIR_TIME = keys("1", "2", "3", "4");
    /** fault_type of the fault lists */
    public static final TpzMap FAULT_TYPES_MAP = keys("1", "2", "3", "4");
    /** process_status of a fault */
    public static final TpzMap FAULT_STATUS_MAP = keys("1", "2", "3", "4", "5", "8", "9");
    /** deal_status of a work order (the order tabs): 1 waiting to be taken, 3 being repaired, 4 repaired, 5 closed */
    public static final TpzMap ORDER_TYPES_MAP = keys("1", "3", "4", "5");
    /** fault_type of a fault detail */
    public static final TpzMap FAULT_TYPE_MAP = keys("1", "2", "3", "4");
    /** fault_level */
    public static final TpzMap FAULT_LEVEL_MAP = keys("1", "2", "3", "4");
    /** fault_src */
    public static final TpzMap FAULT_SRC_MAP = keys("1", "2", "3");
    /** device_type */
    public static final TpzMap DEVICE_TYPE_MAP = keys("1", "3", "4", "5", "7");
    /** rel_state of a device claim */
    public static final TpzMap DEVICE_CLAIM_STATE = keys("0", "1");
    /** step_status of a work order */
    public static final TpzMap ORDER_STEP_MAP = keys("1", "2", "3", "4", "5", "6");
    /** build_remind_methods of a fault or order: 1 in-app message (always sent), 2 SMS, 3 e-mail, 4 app push */
    public static final TpzMap REMIND_METHOD_MAP = keys("1", "2", "3", "4");
    /** one evaluation score of a closed work order, 1 (very poor) to 5 (very satisfied) */
    public static final TpzMap COMMENT_ORDER_RESULT = keys("1", "2", "3", "4", "5");

    /** device types of the plant tree: values are the string resource ids of their names */
    public static final TpzMap POINT_LIST = new TpzMap(
            Arrays.asList(DEVICE_TYPE_STRING.INVERTER, DEVICE_TYPE_STRING.JUNCTION_BOX,
                    DEVICE_TYPE_STRING.Environment_Instrument, DEVICE_TYPE_STRING.ELECTRICITY_METER),
            Arrays.asList(String.valueOf(R.string.sg_point_inverter), String.valueOf(R.string.sg_point_junction_box),
                    String.valueOf(R.string.sg_point_environment_instrument), String.valueOf(R.string.sg_point_meter)));
}
