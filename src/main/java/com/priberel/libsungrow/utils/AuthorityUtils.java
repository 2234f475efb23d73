/*
 * Answers whether the logged-in user holds a permission code, using one of two sources: ifHasAuth
 * checks the privilege list of the user held by the application object, and ifHasBtnAuth checks a
 * JSON list of button permissions stored in preferences under "button_pri". The public code
 * strings are the keys callers pass in. Both methods swallow every exception and return the
 * caller's default instead, so a missing login or unreadable storage never reaches the caller as
 * an error.
 */
package com.priberel.libsungrow.utils;

import androidx.collection.ArrayMap;

import com.priberel.libsungrow.BaseApplication;
import com.priberel.libsungrow.entity.po.AuthorityPo;

import java.util.ArrayList;
import java.util.HashMap;

public class AuthorityUtils {
    /**
     * 是否有电费显示权限
     */
    public static final String AU_POWER = "600100106";

    public static String AU_LOGO = "600100101";//是否显示logo的权限
    public static String AU_MONEY = "600100102";//是否显示金额的权限
    public static String AU_PRIBEREL_LOGO = "600100105";//设备的图标是否是isolarcloud图标权限
    public static String AU_MY_DEVICE = "600101101";//我的设备
    public static String AU_SCAN = "600101102";//扫描
    public static String AU_INVERTER_DISCRETERATE = "600104105";//逆变器离散率权限
    public static String SHOW_SET_PARAM = "700102102";//设置参数权限
    public static String CREATE_STATION_AU = "700101101101";//创建新电站
    public static String DELETE_PS = "700101101100";//删除委托电站
    public static String EDIT_PS = "700101101102";//编辑委托电站
    public static String LOGO_AU = "700105101";//APP图标修改权限

    public static String SON_ACCOUNT_MANAGER = "700101102";//子用户管理

    public static String SHOW_ORDER = "700103";//是否可以看到智能运维
    public static String FAULT_SHOW_KNOWLEDGE_LIB = "700104103";//是否可以看到知识库
    public static String ORDER_SHOW_KNOWLEDGE_LIB = "700103106";//是否可以代替报修看到知识库

    public static String FAULT_CONFIRM = "200202107707";//故障确认
    public static String FAULT_CLOSED = "200202107708";//故障关闭
    public static String PUSH_FAULT = "700101103";//告警推送
    public static String PUSH_PARAM_TASK = "700101104";//参数设置任务推送


    /**
     * 判定当前用户是否有相关权限
     * @param au_key    权限key值
     * @param defAuth   获取不到的话默认权限
     */
    public static boolean ifHasAuth (String au_key, boolean defAuth) {
        // If BASE_CTX or the login info is null, the chained calls throw NullPointerException, the
        // empty catch swallows it, and defAuth comes back unchanged; otherwise
        // AuthorityPo.ifHasAuthority decides the result.
        try {
            BaseApplication application = BaseApplication.BASE_CTX;
            defAuth = AuthorityPo.ifHasAuthority(application.getLoginUserInfo().getPrivileges(), au_key);
        } catch (Exception e) {

        }

        return defAuth;
    }

    /**
     * 判定当前用户是否有功能操作权限
     * @param au_key    权限key值
     * @param defAuth   获取不到的话默认权限
     */
    public static boolean ifHasBtnAuth (String au_key, boolean defAuth) {
        try {
            BaseApplication application = BaseApplication.BASE_CTX;
            PreferenceUtils pu = PreferenceUtils.getInstance(application);

            // The probe is a one-entry map because List.contains compares with Map.equals, so it
            // matches only a stored entry whose sole pair is menu_code mapped to this key; a
            // stored map with any extra field does not match.
            ArrayMap<String, String> baoxiuPri = new ArrayMap<>();
            baoxiuPri.put("menu_code", au_key);

            ArrayList<HashMap<String, String>> processPri = GsonChangeUtils.gsonToListMap(pu.getString("button_pri"));
            // Once the list is read, defAuth is overwritten either way, so the default only
            // survives when something in the try throws.
            if (processPri.contains(baoxiuPri)) {
                defAuth = true;
            } else {
                defAuth = false;
            }

        } catch (Exception e) {

        }

        return defAuth;
    }
}
