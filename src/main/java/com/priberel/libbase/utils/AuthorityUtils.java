/*
 * Checks the logged-in user's permissions, which are held as numeric menu-code strings, and builds
 * visitor permission lists. Most checks read the privilege list from BaseApplication's login info
 * and pass it to AuthorityPo. Each of those calls sits in a try block, so any exception becomes a
 * fixed result instead of a crash. Button permissions come from a JSON list cached in preferences
 * under button_pri, not from the login info. Every code in HomePlusAuth starts with 801, the
 * prefix that ifHasLoginAuth accepts and that overWriteAuth uses to pick the newer visitor set.
 */
package com.priberel.libbase.utils;

import androidx.collection.ArrayMap;

import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.bean.AuthorityPo;
import com.priberel.libbase.bean.LoginUserInfo;
import com.elmelin.util.common.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class AuthorityUtils {
    /**
     * 登录页面所需权限
     */
    public static final String AU_LOGO = "600100101";
    /**
     * Codes from AU_LOGO to AU_POWER begin with 600, one of the three prefixes ifHasLoginAuth
     * accepts.
     */
    public static final String AU_MONEY = "600100102";
    public static final String AU_DATA_FLOW = "600101103";
    public static final String AU_SCAN = "600101102";
    public static final String AU_MY_DEVICE = "600101101";
    public static final String AU_INVERTER_DISCRETERATE = "600104105";
    public static final String USER_FEEDBACK_BLUE_MA = "600101104";
    public static final String AU_PRIBEREL_LOGO = "600100105";
    public static final String AU_POWER = "600100106";
    /**
     * 游客权限
     */
    public static final String[] VISITOR_DEAFULT_AUTH = {"700101", "700102", "700103", "700104", "700106", "600100", "600100103", "600100104",
            "600101", "600102", "600102101", "600102102", "600103", "600104", "600104101", "600104102", "600104103", "600104104"};

    /**
     * 游客权限（新导航栏权限）
     */
    public static final String[] VISITOR_DEAFULT_HOMEPLUS_AUTH = {"801101", "801101104", "801101104101", "801101104101101", "801101104101102", "801101104101103", "801101104102", "801101104102101",
            "801101104102103", "801101104102104", "801102", "801103", "801103104", "801103105", "801103105103", "801103105104", "801103105105", "801103105107", "801103105107101"};

    /**
     * 分享电站访客权限（新导航栏游客权限加电站地址）
     */
    public static final String[] SHARE_VISITOR_AUTH = ListKtUtil.add(VISITOR_DEAFULT_HOMEPLUS_AUTH, new String[]{"801101104101104"});


    /**
     * 用来判断是否开启功能
     */
    public static final String CREATE_STATION_AU = "700101101101";//创建电站
    public static final String REPLACE_DEVICE = "700101101103";//更换设备
    public static final String EDIT_PS = "700101101102";//编辑电站
    public static final String TAB_BLUE_REMOTE_INFO = "700102103";//远程信息（压缩机,热泵,辅助传呼）
    public static final String ORDER_SHOW_KNOWLEDGE_LIB = "700103106";//知识库菜单
    public static final String SON_ACCOUNT_MANAGER = "700101102";//下级代理商账号管理
    public static final String PUSH_FAULT = "700101103";//推送故障
    public static final String PUSH_PARAM_TASK = "700101104";//参数下发任务管理
    public static final String G25_BLUETHTOOTH = "700101106";//蓝牙接收器功能
    public static final String FAULT_SHOW_KNOWLEDGE_LIB = "700104103";//知识库菜单
    public static final String GENERAL_SETTING = "700101108";//通用设置功能
    public static final String USER_INFO = "700101111";//个人信息
    public static final String LOGO_AU = "700105101";//logo配置
    public static final String RECEIVER_ORDER = "700106101";//手机接收工单
    public static final String STATION_SEARCH = "700105103";//电站查询条件-电站名称
    public static final String BTN_PRIVACY = "700101107";  //隐私条款
    public static final String UPPER_ORG_CODE_EDIT = "700101112101";  //个人中心--上级代理商修改权限
    /**
     * Unlike the other codes in this group, the next four start with 200, outside the 600, 700 and
     * 801 prefixes that ifHasLoginAuth checks.
     */
    public static final String FAULT_CONFIRM = "200202107707";  //兆瓦故障确认
    public static final String FAULT_CLOSED = "200202107708";  //兆瓦故障关闭
    public static final String SMS_METHOD = "200202107710";  //网络设置配置, SMS方式
    public static final String EMAIL_METHOD = "200202107711";  //网络设置配置, Email方式
    public static final String SHOW_SET_PARAM = "700102102";  //显示侧参数设置
    public static final String USER_FEEDBACK_BLUE = "700101114";  //蓝牙桥接器，意见反馈
    public static final String SET_INSTALLED_POWER = "700101101104";  //设置装机容量
    public static final String CUSTOM_UNIT_PRIVILEGES = "700101108101";  //自定义单位
    public static final String DATA_FLOW = "700101109";  //新版本创建电站 兆瓦报警配置 数据转发 权限
    public static final String SECOND_DATA_BLUE = "700101115";  //蓝牙桥接器，二次功能 权限
    public static final String IV_SCAN_BLUE = "700101116";  //组串式 扫描 权限
    public static final String SECOND_DATA_ORANGE = "801103110";  //充控 二次功能 权限
    /**
     * This code also appears in VISITOR_DEAFULT_AUTH, so the older visitor list built by
     * overWriteAuth contains it.
     */
    public static final String SHOW_ORDER = "700103";  //工单功能（报修，small service）
    public static final String DELETE_PS = "700101101100";  // 删除电站

    /**
     * 是否拥有登录所需的权限（600、700、801任一）
     */
    public static boolean ifHasLoginAuth(LoginUserInfo info) {
        // Any exception, including the one thrown for a null info, is swallowed and falls through
        // to return false.
        try {
            // An empty or null privilege list is rejected here, before any code lookup;
            // getPrivileges may be called up to five times in this method.
            if (info.getPrivileges() != null && info.getPrivileges().size() > 0) {
                // Passes if AuthorityPo finds any of the top-level codes 600, 700 or 801, checked
                // in that order; evaluation stops at the first hit.
                return AuthorityPo.ifHasAuthority(info.getPrivileges(), "600")
                        || AuthorityPo.ifHasAuthority(info.getPrivileges(), "700")
                        || AuthorityPo.ifHasAuthority(info.getPrivileges(), "801");
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Uses false as the fallback, so a missing application or login session reads as no
     * permission.
     */
    public static boolean ifHasAuth(String menuCode) {
        return ifHasAuth(menuCode, false);
    }

    /**
     * 判断当前登录用户是否拥有权限，异常时返回默认值
     */
    public static boolean ifHasAuth(String menuCode, boolean defaultValue) {
        // A failure anywhere in the chain returns defaultValue instead of throwing, for example a
        // null login user info causing an exception on getPrivileges; the caller decides whether
        // an unknown state shows or hides the feature.
        try {
            return AuthorityPo.ifHasAuthority(BaseApplication.getApplication().getLoginUserInfo().getPrivileges(), menuCode);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Looks up the URL stored with the given code in the current user's privileges; any exception
     * yields an empty string, so callers must treat an empty string as no URL.
     */
    public static String getMenuUrl(String menuCode) {
        try {
            return AuthorityPo.getMenuUrl(BaseApplication.getApplication().getLoginUserInfo().getPrivileges(), menuCode);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Checks a caller-supplied list instead of the logged-in user's privileges.
     */
    public static boolean ifHasAuth(List<AuthorityPo> list, String menuCode) {
        try {
            // An empty list answers false without calling AuthorityPo, and exceptions also give
            // false; this overload has no caller-chosen default.
            if (ListUtils.isEmpty(list)) {
                return false;
            }
            return AuthorityPo.ifHasAuthority(list, menuCode);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 按钮权限，从本地缓存的按钮权限列表中查找
     */
    public static boolean ifHasBtnAuth(String menuCode, boolean defaultValue) {
        // Only failures while reading preferences or comparing return defaultValue. An empty or
        // unparsable cache does not fail, because gsonToListMap then returns an empty list, so the
        // result is false rather than defaultValue.
        try {
            PreferenceUtils preferenceUtils = PreferenceUtils.getInstance(BaseApplication.getApplication());
            // The probe is a one-entry map, and Map equality compares every entry, so a cached
            // item matches only if its sole key is menu_code with this value. Example: an item
            // with only menu_code 700101 matches code 700101, but the same item with an extra name
            // key does not.
            ArrayMap<String, String> map = new ArrayMap<>();
            map.put("menu_code", menuCode);
            // Cached values must be JSON strings. gsonToListMap parses into raw HashMaps, so a
            // number such as 700101 comes back as the Double 700101.0 and never equals the String
            // code.
            return GsonChangeUtils.gsonToListMap(preferenceUtils.getString("button_pri")).contains(map);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 用游客默认权限替换权限列表
     */
    public static ArrayList<AuthorityPo> overWriteAuth(List<AuthorityPo> list) {
        // The incoming list only decides which visitor set to use; none of its entries are copied
        // into the result.
        String[] auths = VISITOR_DEAFULT_AUTH;
        // A list that holds the 801 code gets the 19-code new-navigation set; any other list gets
        // the 18-code older set.
        if (AuthorityPo.ifHasAuthority(list, "801")) {
            auths = VISITOR_DEAFULT_HOMEPLUS_AUTH;
        }
        ArrayList<AuthorityPo> result = new ArrayList<>();
        for (int i = 0; i < auths.length; i++) {
            // Only the menu code is set on each entry; all other AuthorityPo fields keep their
            // defaults.
            AuthorityPo po = new AuthorityPo();
            po.setMenu_code(auths[i]);
            result.add(po);
        }
        // A new list is built on every call, so callers can change it without affecting the shared
        // code arrays.
        return result;
    }

    /**
     * 新导航栏
     */

    public static class HomePlusAuth {
        /**
         * Most codes here extend a parent code by three digits. For example, PLANT_DEVICE_LIST
         * 801101104102 extends PLANT_DETAIL 801101104, which extends TAB_HOME_PLANT 801101.
         */
        public static final String TAB_HOME_PLANT = "801101"; //电站
        public static final String TAB_HOME_FAULT = "801102"; //故障
        public static final String TAB_HOME_USER_CENTER = "801103"; //用户中心
        public static final String MESSEGE_PUSH = "801104101"; //消息推送
        public static final String REGISTER_PLANT = "801101103"; //公共号码注册电站
        public static final String SHARE_PLANT = "801101102"; //分享电站
        public static final String NOOB_CREATE_PLANT = "801101106";  //新手引导创建电站
        public static final String NOOB_CREATE_PLANT_NEW = "801101107";  //新手引导创建电站 新版本
        public static final String DELETE_PLANT = "801101101";  //创建电站页面 删除电站
        public static final String SECOND_DATA = "8011045445747421885441";  //充控 二次功能 权限

        /* 导航栏增加子项**/
        public static final String SHOW_INSTALLER_CODE = "801101105"; //显示安装商电站号码 和 设备序列号
        public static final String PLANT_DETAIL = "801101104"; //电站详情
        public static final String PS_FLOW_PV = "801101104101101"; //跳转运行设备页面 导航栏点击电站走向 光伏支架
        public static final String PS_FLOW_ST = "801101104101102"; //跳转运行设备页面 导航栏 储能机柜
        public static final String PS_ADDRESS = "801101104101104"; //跳转地址设备页面 导航栏 地址
        public static final String PLANT_OVERVIEW = "801101104101"; //电站走向
        public static final String PLANT_DEVICE_LIST = "801101104102"; //电站设备
        public static final String REPAIR_SERVICE = "801101104102102";  //电站列表报修
        public static final String TAB_BASIC = "801101104102101"; //电站列表进入基本状态

        public static final String TAB_PARAM = "801101104102105"; //电站列表进入参数设置
        public static final String TAB_SUPER_PARAM = "801101104102106"; //电站列表进入超级管理员参数设置
        public static final String TAB_POWER = "801101104102104"; //电站列表进入功率控制
        public static final String TAB_FAULT = "801101104102103"; //电站列表进入历史故障

        public static final String TAB_REMOTE_INFO = "801101104102107";//电站远程信息

        public static final String ROBOT_CLEAN = "801101104104";  //电站清扫模块
        public static final String REPORT_PUSH = "801103105106101";  //报表推送

        /**
         * DATA_FLOW, USER_INFO and BTN_PRIVACY share their names with outer AuthorityUtils
         * constants but hold different codes, so references must be qualified with HomePlusAuth to
         * reach these values.
         */
        public static final String DATA_FLOW = "801104103";
        public static final String SHOW_ORG_LOGO = "801104102";   //组织定制Logo开关
        public static final String USER_INFO = "801103101";  //用户信息
        public static final String BTN_UPPER_ORG_CODE = "801103103";  //上级代理商
        public static final String BTN_UPPER_ORG_CODE_EDIT = "801103103101"; //上级代理商编辑
        public static final String BTN_WIFI_CONFIG = "801103102"; //wifi配置
        public static final String BTN_CLOSE_FAULT = "801102101"; //远程关闭故障 兆瓦用
        public static final String BTN_SETTING = "801103105"; //设置

        public static final String UNIT_SETTING = "801103105107102";  //单位设置
        public static final String BTN_STRATEGY_CONFIG = "801101104103108"; //策略配置-充控用
        public static final String BTN_ALARM_CONFIG = "801101104103105";  //告警配置-充控用
        public static final String BTN_REPORT_CONFIG = "801101104103106"; //报表配置-充控用
        public static final String BTN_GLOBAL_CONFIG = "801101104103"; //全局设置-充控用
        public static final String BTN_DEVICE_CONFIG = "801101104103102"; //设备配置-充控用
        public static final String BTN_PLANT_CONFIG = "801101104103101"; //电站配置-充控用
        public static final String BTN_PRICE_CONFIG = "801101104103104";  //电价配置-充控用
        public static final String BTN_DEVICE_REPLACE = "801101104103103"; //设备替换-充控用
        public static final String BTN_SMART_SERVICE = "801103106"; //智能运维
        public static final String BTN_ACCOUNT_SECURITY = "801103105101"; //账号安全
        public static final String BTN_OFFICIAL_WEB = "801103105105"; //官方网站
        public static final String BTN_FAQ = "801103104";  //常见问题
        public static final String BTN_STATEMENT = "801103105103";  //隐私声明
        public static final String LANGUAGE_SWITCH = "801103105107101";  //语言切换
        public static final String BTN_PRIVACY = "801103105102"; //隐私条款
        public static final String DELETE_COMMUNICATION_DEVICE = "801101104103107";  //删除通讯设备
        public static final String BTN_ABOUNT = "801103105104";  //关于
        public static final String IV_SCAN = "801103108";  //组串式 扫描 权限
        public static final String MSG_CENTER = "801103107";  //消息中心

        public static final String GENERAL_SETTINGS = "801103105107";  //通用权限配置
        public static final String PUSH_SETTING = "801103105106";  //消息推送权限配置
        public static final String ALARM_PUSH = "801103105106102";  //告警推送
        public static final String BTN_MY_PROVIDER = "801103105110";  //代理商管理
        public static final String PARTNER = "801101104103109";
        public static final String USER_FEEDBACK = "801103109";  //用户反馈

    }
}
