/*
 * Sets up process-wide state at start-up and keeps it in static fields that other code reads: the
 * login user cached from preferences, a device-info log record, the database session and the
 * foreground activity. onCreate runs the setup steps in a fixed order. Most of them read flags and
 * keys from the manifest meta-data bundle, log or ignore failures, and let start-up continue.
 * Language handling runs at start and again from onConfigurationChanged. It rebuilds the localized
 * lookup tables only when the system language differs from the one last recorded.
 */
package com.priberel.libsungrow;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.HuaWeiRegister;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iflytek.cloud.SpeechUtility;
import com.priberel.libsungrow.entity.LogEntity;
import com.priberel.libsungrow.entity.LoginUserInfo;
import com.priberel.libsungrow.entity.SungrowConstants;
import com.priberel.libsungrow.entity.po.AuthorityPo;
import com.priberel.libsungrow.greendao.gen.DaoMaster;
import com.priberel.libsungrow.greendao.gen.DaoSession;
import com.priberel.libsungrow.greendao.gen.OrgPoDao;
import com.priberel.libsungrow.utils.CustomUpdateUtil;
import com.priberel.libsungrow.utils.PreferenceUtils;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.mta.track.DebugMode;
import com.tencent.mta.track.StatisticsDataAPI;
import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatService;
import com.obsato.plug.TpzApplication;
import com.obsato.plug.handle.CrashHandler;
import com.obsato.plug.utils.TpzAppUtils;
import com.obsato.plug.utils.TpzIniUtils;
import com.obsato.plug.utils.TpzNetworkUtils;
import com.obsato.plug.utils.TpzOSUtils;
import com.obsato.plug.utils.TpzUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

public class BaseApplication extends TpzApplication {

    private static final String TAG = "BaseApplication";
    /**
     * Set first in onCreate; static helpers such as getLoginUserInfo, clearPreferenceData and
     * TimeZoneUtils reach the application through it, so they depend on onCreate having run.
     */
    public static BaseApplication BASE_CTX;
    /**
     * Cache behind getLoginUserInfo; while it is null, the next read rebuilds it from the saved
     * preference values.
     */
    public static LoginUserInfo loginUserInfo;
    /**
     * Filled by initDeviceInfo; if a step there throws, it keeps only the fields set before that
     * step.
     */
    public  static LogEntity logEntity;
    /**
     * Held weakly so that remembering the last resumed activity does not keep it alive after it is
     * destroyed; get() can return null.
     */
    public static WeakReference<Activity> mCurrentActivity;

    /**
     * Opened once by initDbBasic during onCreate and shared by every caller; orgPoDao below is
     * taken from this session.
     */
    public  static DaoSession daoSession;
    public  static OrgPoDao orgPoDao;



    /**
     * Returns the cached user, or on the first call (or after setLoginUserInfo(null)) builds one
     * from the saved preference values. Besides filling fields, the rebuild copies the token into
     * TpzIniUtils under TOKEN_LOGIN and parses the saved privileges JSON; malformed JSON gives an
     * empty privilege list instead of an exception.
     */
    public static LoginUserInfo getLoginUserInfo() {
        if (loginUserInfo==null){
            loginUserInfo = new LoginUserInfo();
            PreferenceUtils pu = PreferenceUtils.getInstance(BASE_CTX);
            loginUserInfo.setUser_account(pu.getString(SungrowConstants.SP_KEY.LOGIN_ACOUNT));
            loginUserInfo.setPassword(pu.getString(SungrowConstants.SP_KEY.LOGIN_PWD));
            loginUserInfo.setUser_name(pu.getString(SungrowConstants.SP_KEY.LOGIN_USER_NAME));
            loginUserInfo.setUser_id(pu.getString(SungrowConstants.SP_KEY.LOGIN_USER_ID));
            loginUserInfo.setUser_level(pu.getString(SungrowConstants.SP_KEY.USER_LEVEL));
            loginUserInfo.setOrg_name(pu.getString(SungrowConstants.SP_KEY.LOGIN_ORG_NAME));
            loginUserInfo.setMobile_tel(pu.getString(SungrowConstants.SP_KEY.LOGIN_PHONE));
            loginUserInfo.setLogo_https_url(pu.getString(SungrowConstants.SP_KEY.USER_LOGO));
            loginUserInfo.setToken(pu.getString(SungrowConstants.SP_KEY.LOGIN_TOKEN));
            // Needs the libbase application's user object to be readable here, since this value is
            // read from it on every rebuild.
            loginUserInfo.setServer_tel(com.priberel.libbase.BaseApplication.getLoginUserInfo().getServer_tel()); // kept by the login, not stored
            // Repeated on each rebuild, so the ini store receives the token read from preferences.
            TpzIniUtils.putString(SungrowConstants.SP_KEY.TOKEN_LOGIN, loginUserInfo.getToken());

            String privileges_json = pu.getString(SungrowConstants.SP_KEY.PRIVILEGES);
            try{
                Gson gson = new Gson();
                // The TypeToken carries the element type AuthorityPo so Gson builds typed list
                // items rather than generic maps.
                ArrayList<AuthorityPo> privileges = gson.fromJson(privileges_json, new TypeToken<ArrayList<AuthorityPo>>(){}.getType());
                loginUserInfo.setPrivileges(privileges);
            }catch (JsonSyntaxException e){
                loginUserInfo.setPrivileges(new ArrayList<AuthorityPo>());
            }
        }
        return loginUserInfo;
    }



    /**
     * Updates both this cache and the libbase application's copy together; passing null here makes
     * the next getLoginUserInfo reload from preferences.
     */
    public static void setLoginUserInfo(LoginUserInfo loginUserInfo) {
        BaseApplication.loginUserInfo = loginUserInfo;
        com.priberel.libbase.BaseApplication.setLoginUserInfo(loginUserInfo);
    }

    /**
     * Reads the ALIYUN_PUSH_ENABLE meta-data flag; Bundle.getBoolean gives false when the key is
     * absent, and a NameNotFoundException also leaves false.
     */
    public boolean isPushEnable() {

        boolean push_enable=false;
        try {
            ApplicationInfo appInfo = this.getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            push_enable =  appInfo.metaData.getBoolean("ALIYUN_PUSH_ENABLE");
        } catch (PackageManager.NameNotFoundException e){

        }

        return push_enable;
    }

    /**
     * Same lookup as isPushEnable, for the CUSTOM_ENABLE key.
     */
    public boolean isCustom() {

        boolean push_enable=false;
        try {
            ApplicationInfo appInfo = this.getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            push_enable =  appInfo.metaData.getBoolean("CUSTOM_ENABLE");
        } catch (PackageManager.NameNotFoundException e){

        }

        return push_enable;
    }


    /**
     * BUGLY_ENABLE_DEBUG is the same flag that initARouter, initMTA and initBugly read to switch
     * on their debug output.
     */
    public boolean isDebug() {

        boolean push_enable=false;
        try {
            ApplicationInfo appInfo = this.getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            push_enable =  appInfo.metaData.getBoolean("BUGLY_ENABLE_DEBUG");
        } catch (PackageManager.NameNotFoundException e){

        }

        return push_enable;
    }

    /**
     * Same lookup for TIME_ZONE_ENABLE; false when the key is absent.
     */
    public boolean isTimeZone() {

        boolean push_enable=false;
        try {
            ApplicationInfo appInfo = this.getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            push_enable =  appInfo.metaData.getBoolean("TIME_ZONE_ENABLE");
        } catch (PackageManager.NameNotFoundException e){

        }

        return push_enable;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before every other step so that static helpers have a context from here on.
        BASE_CTX=this;
        // Installed before the SDK setup calls below, so the crash handler is already in place
        // while they run.
        setCrashHandle();
        // Also records SYSTEM_LANGUAGE, which onConfigurationChanged later compares against.
        initInternational();
        initDeviceInfo();
        initDbBasic();
        initMTA();
        initBugly();
        initARouter();
        initXFyun();
        initCloudChannel();
        // mCurrentActivity stays null until the first activity resumes after this registration.
        registerActivityLifecycleCallback();

    }

    /**
     * Turns on ARouter logging and debug mode only when BUGLY_ENABLE_DEBUG is true, then
     * initialises it; any exception, including one from init, is caught and onCreate continues.
     */
    private void initARouter() {
        try {
            ApplicationInfo appInfo = this.getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            Boolean enableDebug =  appInfo.metaData.getBoolean("BUGLY_ENABLE_DEBUG");
            if(enableDebug){
                ARouter.openLog();
                ARouter.openDebug();
            }
            ARouter.init(this);
        }catch (Exception e){

        }

    }

    /**
     * Starts MTA statistics and then the tracking API, in debug-and-track mode only when
     * BUGLY_ENABLE_DEBUG is true. If a lookup failure or MtaSDkException occurs before
     * StatisticsDataAPI.instance, that call is skipped and the error is only logged.
     */
    private void initMTA() {
        // 初始化并启动MTA
        try {
            ApplicationInfo appInfo = this.getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            DebugMode debugMode = appInfo.metaData.getBoolean("BUGLY_ENABLE_DEBUG")?DebugMode.DEBUG_AND_TRACK:DebugMode.DEBUG_OFF;
            StatService.startStatService(this, null,
                    "3.3.0");
            StatisticsDataAPI.instance(this, debugMode);
            Log.d("MTA","MTA初始化成功");

        } catch (PackageManager.NameNotFoundException | MtaSDkException e) {
            // 初始化error
            Log.d("MTA","MTA初始化失败"+e);
        }
    }

    /**
     * CustomUpdateUtil.init sits in the same try as Bugly.init, so if it throws, Bugly is not
     * initialised and only a log line records it.
     */
    private void initBugly() {
        try {
            //Bugly初始化
            CustomUpdateUtil.init();

            ApplicationInfo appInfo = this.getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            // Concatenating with "" turns whatever type the manifest stored, such as an integer,
            // into text; an absent key yields the string "null".
            String buglyId = appInfo.metaData.get("BUGLY_APPID")+"";
            boolean logEnable = appInfo.metaData.getBoolean("BUGLY_ENABLE_DEBUG");
            Bugly.init(getApplicationContext(),buglyId, logEnable);
        }catch (Exception e){
            Log.d(TAG,"initBugly failed!");
        }
    }

    /**
     * Does nothing unless ALIYUN_PUSH_ENABLE is true. The register callback only logs the outcome,
     * and the two vendor channel registrations below run straight after without waiting for it.
     */
    private void initCloudChannel() {
        try {
            ApplicationInfo appInfo = this.getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            Boolean push_enable =  appInfo.metaData.getBoolean("ALIYUN_PUSH_ENABLE");
            if(push_enable){
                PushServiceFactory.init(this);
                CloudPushService pushService = PushServiceFactory.getCloudPushService();
                pushService.register(this, new CommonCallback() {
                    @Override
                    public void onSuccess(String response) {
                        BuglyLog.e(TAG,"init cloudchannel success");
                    }
                    @Override
                    public void onFailed(String errorCode, String errorMessage) {
                        BuglyLog.e(TAG,"init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
                    }
                });
                // Same concatenation as in initBugly: numeric values become text and absent keys
                // become "null".
                String xiaomiId =""+appInfo.metaData.get("XIAOMI_ID");
                String xiaomiKey = ""+appInfo.metaData.get("XIAOMI_KEY");
                MiPushRegister.register(this, xiaomiId, xiaomiKey);

                HuaWeiRegister.register(this);
            }
        }catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG,"initCloudChannel failed!");
        }
    }
    /**
     * Builds the SpeechUtility init string as comma-separated key=value pairs; for an id of abc it
     * is appid=abc,engine_mode=msc,force_login=true. Bundle.getString returns null for an absent
     * or non-string value, which the concatenation turns into "null".
     */
    private void initXFyun() {
        try {
            ApplicationInfo appInfo = this.getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);

            String xfyunId = ""+appInfo.metaData.getString("XFYUN_APPID");
            BuglyLog.e(TAG,"xfyunId="+xfyunId);
            StringBuffer param = new StringBuffer();
            param.append("appid");
            param.append("=");
            param.append(xfyunId);
            param.append(",");
            param.append("engine_mode");
            param.append("=");
            param.append("msc");
            param.append(",");
            param.append("force_login");
            param.append("=");
            param.append("true");

            SpeechUtility.createUtility(this,param.toString());
        }catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG,"initXFyun failed!");
        }
    }

    /**
     * 初始化org数据库
     */
    private void initDbBasic() {
        // DevOpenHelper creates org-info-db on first use; the writable handle is not closed here
        // and backs the shared static daoSession.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "org-info-db", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        orgPoDao = daoSession.getOrgPoDao();
    }

    /**
     * 设置国际化
     *
     */
    public  void  initInternational(){
        Resources re = getResources();
        // The code comes from the localized resource string, so it follows whichever resource set
        // the system chose, not the raw locale. For example, a value of de gives _de_DE, and any
        // value other than zh, en or de falls back to _zh_CN.
        String language = re.getString(R.string.I18N_COMMON_ZH);
        if("zh".equals(language)){
            SungrowConstants.LANGUAGE="_zh_CN";
        }else if("en".equals(language)){
            SungrowConstants.LANGUAGE="_en_US";
        }else if("de".equals(language)){
            SungrowConstants.LANGUAGE="_de_DE";
        }else{// 目前，默认是中文
            SungrowConstants.LANGUAGE="_zh_CN";
        }
        // SYSTEM_LANGUAGE keeps the bare system language code so internationRestart can tell
        // whether the language changed.
        SungrowConstants.SYSTEM_LANGUAGE=Locale.getDefault().getLanguage();

        // Each table below is refilled from its localized string array, so running this again
        // after a language change replaces its values with the new language's strings.
        String[] createPowerStatus = re.getStringArray(R.array.new_power_station_states_spinner_array);
        SungrowConstants.Create_Power_Status.updateValueList(TpzUtils.stringarray2List(createPowerStatus));

        String[] plantType = re.getStringArray(R.array.plant_type_array);
        SungrowConstants.PLANT_TYPE_MAP.updateValueList(TpzUtils.stringarray2List(plantType));

        String[] repairDeviceTime = re.getStringArray(R.array.repair_device_time_array);
        SungrowConstants.DEVICE_REPAIR_TIME.updateValueList(TpzUtils.stringarray2List(repairDeviceTime));

        String[] stateDeviceType = re.getStringArray(R.array.device_type_state);
        SungrowConstants.FAULT_TYPES_MAP.updateValueList(TpzUtils.stringarray2List(stateDeviceType));

        String[] stateDeviceFault = re.getStringArray(R.array.device_fault_statu_array);
        SungrowConstants.FAULT_STATUS_MAP.updateValueList(TpzUtils.stringarray2List(stateDeviceFault));

        String[] stateOrder = re.getStringArray(R.array.order_statu_array);
        SungrowConstants.ORDER_TYPES_MAP.updateValueList(TpzUtils.stringarray2List(stateOrder));

        String[] stateDeviceType2 = re.getStringArray(R.array.device_type_statu_array);
        SungrowConstants.FAULT_TYPE_MAP.updateValueList(TpzUtils.stringarray2List(stateDeviceType2));

        String[] stateFault = re.getStringArray(R.array.fault_level_array);
        SungrowConstants.FAULT_LEVEL_MAP.updateValueList(TpzUtils.stringarray2List(stateFault));

        String[] repairType = re.getStringArray(R.array.repair_type_array);
        SungrowConstants.FAULT_SRC_MAP.updateValueList(TpzUtils.stringarray2List(repairType));

        String[] deviceType = re.getStringArray(R.array.device_type_array);
        SungrowConstants.DEVICE_TYPE_MAP.updateValueList(TpzUtils.stringarray2List(deviceType));

        String[] stateDeviceClaim = re.getStringArray(R.array.state_get_array);
        SungrowConstants.DEVICE_CLAIM_STATE.updateValueList(TpzUtils.stringarray2List(stateDeviceClaim));

        String[] orderStep = re.getStringArray(R.array.order_step_array);
        SungrowConstants.ORDER_STEP_MAP.updateValueList(TpzUtils.stringarray2List(orderStep));

        String[] commentOrderResult = re.getStringArray(R.array.comment_order_result_array);
        SungrowConstants.COMMENT_ORDER_RESULT.updateValueList(TpzUtils.stringarray2List(commentOrderResult));

    }

    /**
     * 初始化报错设备Log
     *
     */
    private void initDeviceInfo(){

        Resources re = getResources();

        try{
            logEntity = new LogEntity();
            String netType = null;
            // Codes from TpzNetworkUtils: 0 no network, 1 WiFi, 2 WAP, 3 NET; any other code is
            // recorded as other network.
            switch (TpzNetworkUtils.getNetworkType()) {
                case 0:
                    netType = "无网络";
                    break;
                case 1:
                    netType = "WiFi";
                    break;
                case 2:
                    netType = "WAP";
                    break;
                case 3:
                    netType = "NET";
                    break;
                default:
                    netType = "其他网络";
                    break;
            }
            logEntity.set网络类型(netType);
            logEntity.set内部版本号(String.valueOf(TpzAppUtils.getVersionCode()));
            logEntity.set外部版本号(String.valueOf(TpzAppUtils.getVersionName()));
            logEntity.set软件包名(TpzAppUtils.getPackageName());
            logEntity.set软件名称(TpzAppUtils.getAppName());
            // Stores the same resource language string that initInternational maps.
            logEntity.set国际化标识(re.getString(R.string.I18N_COMMON_ZH));
            logEntity.set系统名称("android"+ Build.VERSION.RELEASE);
            logEntity.set设备型号(Build.MODEL);
            // Resolution text is width×height, for example 1080×1920.
            logEntity.set设备分辨率(TpzOSUtils.getWidthByCTX()+"×"+TpzOSUtils.getHeightByCTX());
        }catch (Exception e){}
    }

    /**
     * 设置异常捕获方式
     */
    public void setCrashHandle() {
        // Finds the launch activity class to give the crash handler.
        Intent intent = this.getPackageManager().
                getLaunchIntentForPackage(this.getPackageName());
        // Fallback kept only when Class.forName below fails, in which case Intent.class is passed
        // on.
        Class<?> launcherClass = intent.getClass();
        try {
            launcherClass = Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            Log.d(TAG, "launcher class not found");
        }
        // The handler receives the launcher class, then this application, and init runs last once
        // both are set.
        CrashHandler crashHandler = CrashHandler.getInstance(launcherClass);
        crashHandler.setApplication(this);
        crashHandler.init(getApplicationContext());
    }

    public static void exitApp() {
        exitMyApp();
    }

    /**
     * Set by clearPreferenceData to the instance it last fetched.
     */
    public static PreferenceUtils pu;

    /**
     * 退出登录，清空数据
     */
    public static void clearPreferenceData(){

        // Blanks only these four keys. The login keys read by getLoginUserInfo stay, and an
        // already cached loginUserInfo keeps its parsed privileges until setLoginUserInfo(null)
        // drops it.
        pu = PreferenceUtils.getInstance(BASE_CTX);
        //清空权限
        pu.setString(SungrowConstants.SP_KEY.PRIVILEGES,"");
        pu.setString(SungrowConstants.SP_KEY.BUTTON_PRI,"");
        pu.setString(SungrowConstants.SP_KEY.PROCESS_PRI,"");
        pu.setString(SungrowConstants.SP_KEY.PO_LIST,"");
    }

    /**
     * 国际化切换后，处理内存中的数据 这里只判断系统是否支持
     *
     */
    public  void  internationRestart(){

        // Acts only when the system language differs from SYSTEM_LANGUAGE, so configuration
        // changes that leave the language alone do nothing here; switching the device from zh to
        // de sets SYSTEM_LANGUAGE to de and LANGUAGE to _de_DE.
        String language_system = Locale.getDefault().getLanguage();
        if(!language_system.equals(SungrowConstants.SYSTEM_LANGUAGE)){
            SungrowConstants.SYSTEM_LANGUAGE = language_system;
            // initInternational at the end sets LANGUAGE again from the resource string, so that
            // value is the one that remains after this method.
            switch (language_system){
                case "zh": SungrowConstants.LANGUAGE="_zh_CN";
                    break;
                case "en": SungrowConstants.LANGUAGE="_en_US";
                    break;
                case "de": SungrowConstants.LANGUAGE="_de_DE";
                    break;
                default:  SungrowConstants.LANGUAGE="_zh_CN"; // 目前，默认是中文
                    break;
            }
            // Activities are cleared and the four preference keys blanked before the lookup tables
            // are rebuilt in the new language; System.gc only requests a collection.
            clearActivity();
            clearPreferenceData();
            initInternational();
            System.gc();
        }
    }

    /**
     * 监听系统切换重启
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Called for every configuration change; internationRestart itself checks whether the
        // language changed.
        internationRestart();
    }

    /**
     * Of the callbacks registered here, only onActivityResumed does any work.
     */
    public  void registerActivityLifecycleCallback(){
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }
                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(final Activity activity) {
                    // 记录当前位于前台的activity
                    mCurrentActivity = new WeakReference<>(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
    }

}
