/*
 * Holds the state the screens reach through static getters. onCreate stores the instance, picks
 * the request language, starts ARouter and MMKV, and registers a lifecycle tracker, so every
 * static getter returns null until it has run. The signed-in user is cached in a static field and
 * rebuilt from the preferences on the first read after a restart; all user getters delegate to
 * that cached object. Both LiteOrm databases open lazily on first use and are kept for the
 * process, and the country, time-zone and organisation lookups load the whole table and filter it
 * in memory. The tracker keeps the open activities and the last resumed one, and clearActivity and
 * exit finish them.
 */
package com.priberel.libbase;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.litesuits.orm.LiteOrm;
import com.priberel.libbase.bean.AuthorityPo;
import com.priberel.libbase.bean.CountryPo;
import com.priberel.libbase.bean.Depth;
import com.priberel.libbase.bean.LoginUserInfo;
import com.priberel.libbase.bean.OrgPo;
import com.priberel.libbase.bean.PriceUnitPo;
import com.priberel.libbase.bean.TimeZonePo;
import com.priberel.libbase.constants.SungrowConstants;
import com.priberel.libbase.constants.URLConstant;
import com.priberel.libbase.utils.AppConfig;
import com.priberel.libbase.utils.DBUtilKt;
import com.priberel.libbase.utils.PreferenceUtils;
import com.tencent.mmkv.MMKV;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The app's Application: it holds the signed-in user, the app database (LiteOrm) and the open
 * activities, and starts ARouter. Every screen of the newer generation reaches the user and the
 * database through it.
 */
public class BaseApplication extends Application {

    private static final String TAG = "BaseApplication";
    /** The app database: organisations, countries, time zones, price units, accounts. */
    private static final String DB_NAME = "priberel_app.db";
    /** The asset database of the old-service to microservice API mapping (ApiServiceBean). */
    private static final String API_DB_NAME = "api_service.db";

    /**
     * Set in onCreate; the static getters that return it under several names give null before
     * that.
     */
    private static BaseApplication instance;
    /**
     * The cached user; null until setLoginUserInfo sets it or getLoginUserInfo first restores it.
     */
    private static LoginUserInfo loginUserInfo;
    /**
     * Weak, so holding the last resumed activity does not keep it from being garbage collected
     * once destroyed; null until the first activity resumes.
     */
    private static WeakReference<Activity> mCurrentActivity;
    /**
     * Strong references to every created and not yet destroyed activity, in creation order, kept
     * by the tracker.
     */
    private static final List<Activity> activities = new ArrayList<>();

    private LiteOrm liteOrm;
    private LiteOrm apiLiteOrm;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before the rest of the setup so code run by the steps below already finds the
        // instance.
        instance = this;
        initLanguage();
        initARouter();
        // MMKV has to be initialised before any of its stores is opened; doing it here puts it
        // ahead of every activity.
        MMKV.initialize(this);
        // Registered in onCreate, before any activity is created, so the tracker sees every
        // activity of the process.
        registerActivityLifecycleCallbacks(new ActivityTracker());
    }

    /** The request language follows the UI language: Chinese, English or German (Chinese otherwise). */
    private void initLanguage() {
        // Locale.getLanguage gives the lowercase language code: a German device gives "de" and
        // selects "_de_DE", and "fr" falls through to "_zh_CN".
        String language = Locale.getDefault().getLanguage();
        if ("en".equals(language)) {
            SungrowConstants.LANGUAGE = "_en_US";
        } else if ("de".equals(language)) {
            SungrowConstants.LANGUAGE = "_de_DE";
        } else {
            SungrowConstants.LANGUAGE = "_zh_CN";
        }
    }

    private void initARouter() {
        try {
            ApplicationInfo appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // A manifest without a meta-data bundle throws here and lands in the catch, so ARouter
            // is then not started; a missing flag reads as false.
            boolean enableDebug = appInfo.metaData.getBoolean("BUGLY_ENABLE_DEBUG");
            if (enableDebug) {
                // Log and debug mode are switched on before init, so init already runs with them.
                ARouter.openLog();
                ARouter.openDebug();
            }
            ARouter.init(this);
        } catch (Exception e) {
            Log.e(TAG, "initARouter failed", e);
        }
    }

    public static BaseApplication getApplication() {
        return instance;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static AppConfig getAppConfig() {
        return AppConfig.getInstance();
    }

    // ---- the signed-in user ----

    /**
     * The user set by the last login; after a restart it is rebuilt from what the login stored in
     * the preferences, and stays cached until setLoginUserInfo replaces it.
     */
    public static LoginUserInfo getLoginUserInfo() {
        // After a process restart the static field is null again, so the first call rebuilds the
        // user from the keys the login wrote.
        if (loginUserInfo == null) {
            loginUserInfo = restoreLoginUserInfo();
        }
        return loginUserInfo;
    }

    public static void setLoginUserInfo(LoginUserInfo info) {
        loginUserInfo = info;
    }

    public static LoginUserInfo getUserInfo() {
        return getLoginUserInfo();
    }

    public static LoginUserInfo getLoginUser() {
        return getLoginUserInfo();
    }

    public static LoginUserInfo getCurrentUser() {
        return getLoginUserInfo();
    }

    private static LoginUserInfo restoreLoginUserInfo() {
        LoginUserInfo info = new LoginUserInfo();
        // Each field comes from one preference key, read under the name it was stored with,
        // "acount" included.
        PreferenceUtils pu = PreferenceUtils.getInstance();
        info.setUser_account(pu.getString("acount"));
        info.setPassword(pu.getString("pwd"));
        info.setUser_name(pu.getString("user_name"));
        info.setUser_id(pu.getString("user_id"));
        info.setUser_level(pu.getString("user_level"));
        info.setOrg_name(pu.getString("org_name"));
        info.setMobile_tel(pu.getString("phone"));
        info.setEmail(pu.getString("email"));
        info.setLogo(pu.getString("user_logo"));
        info.setMin_date(pu.getString("login_min_time"));
        info.setToken(pu.getString("token"));
        info.setLanguage(pu.getString("login_language"));
        info.setIsGdpr(pu.getString("is_gdpr"));
        info.setIsDisableMap(pu.getString("is_disable_map"));
        info.setIsSharePosition(pu.getString("is_share_position"));
        info.setIsReceiveNotice(pu.getString("is_receive_notice"));
        info.setIsUploadLocation(pu.getInt("is_upload_location"));
        // A missing login-type flag reads as not a visitor.
        info.setVisitor(pu.getBoolean("last_login_type", false));
        String privileges = pu.getString("privileges");
        try {
            // Privileges are stored as a JSON array. Gson returns null for a null string, and
            // malformed text throws JsonSyntaxException; both cases end in an empty list, so
            // callers of the restored user get a list to loop over rather than null.
            List<AuthorityPo> list = new Gson().fromJson(privileges, new TypeToken<ArrayList<AuthorityPo>>() {
            }.getType());
            info.setPrivileges(list == null ? new ArrayList<AuthorityPo>() : list);
        } catch (JsonSyntaxException e) {
            info.setPrivileges(new ArrayList<AuthorityPo>());
        }
        return info;
    }

    public String getUser_id() {
        return getLoginUserInfo().getUser_id();
    }

    public String getUser_name() {
        return getLoginUserInfo().getUser_name();
    }

    public String getToken() {
        return getLoginUserInfo().getToken();
    }

    public boolean isVisitor() {
        return getLoginUserInfo().isVisitor();
    }

    public boolean isOwnerRole() {
        return getLoginUserInfo().isOwnerRole();
    }

    /**
     * An empty plant list guides the user to follow or create a plant; a visitor, who can do
     * neither, gets the plain empty view.
     */
    public boolean isShowEmptyGuide() {
        return !isVisitor();
    }

    public boolean isMapDisable() {
        return getLoginUserInfo().isMapDisable();
    }

    /** The signed-in user lets the app report the position in the background (is_upload_location 1). */
    public boolean isUploadLocation() {
        // Any other stored value, 0 included, reads as not allowed.
        return getLoginUserInfo().getIsUploadLocation() == 1;
    }

    /** The signed-in user shares the position with the organisation (is_share_position "1"). */
    public boolean isSharePosition() {
        return "1".equals(getLoginUserInfo().getIsSharePosition());
    }

    public List<AuthorityPo> getPrivileges() {
        return getLoginUserInfo().getPrivileges();
    }

    public String getMinDate() {
        return getLoginUserInfo().getMin_date();
    }

    public String getMin_date() {
        return getLoginUserInfo().getMin_date();
    }

    public String getLogo_https_url() {
        return getLoginUserInfo().getLogo_https_url();
    }

    public String getOrg_name() {
        return getLoginUserInfo().getOrg_name();
    }

    public String getUserDealerOrgCode() {
        return getLoginUserInfo().getUserDealerOrgCode();
    }

    public int getIsValidMobileEmail() {
        return getLoginUserInfo().getIsValidMobileEmail();
    }

    public String getIsUseSungrowBrand() {
        return getLoginUserInfo().getIsUseSungrowBrand();
    }

    public String getIsSharePosition() {
        return getLoginUserInfo().getIsSharePosition();
    }

    public int getIsUploadLocation() {
        return getLoginUserInfo().getIsUploadLocation();
    }

    /** Any cloud but the China one. */
    public boolean isOverseas() {
        return !URLConstant.isUrlCn();
    }

    /** Plants are filtered by investor type on the China cloud only. */
    public boolean isInvestmentEnabled() {
        return !isOverseas();
    }

    /** Reads the ALIYUN_PUSH_ENABLE meta-data flag; a missing flag means no push. */
    public boolean isPushEnable() {
        try {
            ApplicationInfo appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // A manifest without any meta-data leaves metaData null, which reads as no push
            // instead of throwing.
            return appInfo.metaData != null && appInfo.metaData.getBoolean("ALIYUN_PUSH_ENABLE");
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // ---- database ----

    public LiteOrm getLiteOrm() {
        // Created on first use and kept for the process, so every caller and every alias shares
        // one database handle.
        if (liteOrm == null) {
            liteOrm = LiteOrm.newSingleInstance(this, DB_NAME);
        }
        return liteOrm;
    }

    public LiteOrm getOrm() {
        return getLiteOrm();
    }

    public LiteOrm getDb() {
        return getLiteOrm();
    }

    public LiteOrm getDatabase() {
        return getLiteOrm();
    }

    public LiteOrm getDbManager() {
        return getLiteOrm();
    }

    /** The API mapping database, copied once from the app's assets when it ships one. */
    public LiteOrm getApiLiteOrm() {
        if (apiLiteOrm == null) {
            try {
                // Runs only while apiLiteOrm is null. If the copy throws, the warning is logged
                // and the database is still opened under the same name.
                DBUtilKt.copyDataBase(this, API_DB_NAME);
            } catch (Exception e) {
                Log.w(TAG, "no api mapping database in assets");
            }
            apiLiteOrm = LiteOrm.newSingleInstance(this, API_DB_NAME);
        }
        return apiLiteOrm;
    }

    public List<PriceUnitPo> getPriceUnitList() {
        return nonNull(getLiteOrm().query(PriceUnitPo.class));
    }

    /** The organisations under parentId (-1 for the top level) from the cached tree. */
    public List<OrgPo> getChildOrgs(long parentId) {
        List<OrgPo> result = new ArrayList<>();
        // Loads every organisation and keeps the rows in table order. For example, parentId -1
        // returns each row whose up_org_id is -1, and an empty table gives an empty list.
        for (OrgPo po : nonNull(getLiteOrm().query(OrgPo.class))) {
            if (po.getUp_org_id() == parentId) {
                result.add(po);
            }
        }
        return result;
    }

    public int getOrgLevelCount() {
        List<Depth> depths = getLiteOrm().query(Depth.class);
        // The depth comes from the first Depth row; no rows, or a null result, gives 0.
        return depths == null || depths.isEmpty() ? 0 : depths.get(0).getDepth();
    }

    // ---- countries and time zones cached at login ----

    public static BaseApplication getLocalData() {
        return instance;
    }

    public static BaseApplication getRegionCache() {
        return instance;
    }

    public static BaseApplication getDataManager() {
        return instance;
    }

    public static BaseApplication getDataCache() {
        return instance;
    }

    public List<CountryPo> getCountryList() {
        return nonNull(getLiteOrm().query(CountryPo.class));
    }

    public List<CountryPo> getCountries() {
        return getCountryList();
    }

    public List<CountryPo> getAllCountries() {
        return getCountryList();
    }

    /** The countries of the Australian cloud: Australia only (abbreviation AU). */
    public List<CountryPo> getAuCountryList() {
        List<CountryPo> result = new ArrayList<>();
        for (CountryPo po : getCountryList()) {
            // The comparison ignores case, so "au" also matches.
            if ("AU".equalsIgnoreCase(po.getAbbr())) {
                result.add(po);
            }
        }
        return result;
    }

    public CountryPo getCountryById(String id) {
        for (CountryPo po : getCountryList()) {
            // Compares the id as text, so "5" matches a row whose id is 5. A null id matches
            // nothing and the method returns null.
            if (String.valueOf(po.getId()).equals(id)) {
                return po;
            }
        }
        return null;
    }

    public CountryPo getCountry(String id) {
        return getCountryById(id);
    }

    public CountryPo findCountryByName(String name) {
        for (CountryPo po : getCountryList()) {
            // An exact, case-sensitive match; the first row in query order wins, and rows without
            // a name are skipped.
            if (po.getName() != null && po.getName().equals(name)) {
                return po;
            }
        }
        return null;
    }

    public CountryPo getCountryByName(String name) {
        return findCountryByName(name);
    }

    public List<TimeZonePo> getTimeZoneList() {
        return nonNull(getLiteOrm().query(TimeZonePo.class));
    }

    public List<TimeZonePo> getTimeZones() {
        return getTimeZoneList();
    }

    /** The zone whose row id is id. */
    public TimeZonePo findTimeZone(String id) {
        for (TimeZonePo po : getTimeZoneList()) {
            if (String.valueOf(po.getId()).equals(id)) {
                return po;
            }
        }
        return null;
    }

    /** The zone with this name and zone id (e.g. "GMT+8"); either may be empty. */
    public TimeZonePo findTimeZone(String name, String timezoneId) {
        for (TimeZonePo po : getTimeZoneList()) {
            // An empty criterion matches every row, so with both empty the first zone of the table
            // is returned. For example, an empty name with "GMT+8" gives the first row whose
            // timezone_id is GMT+8.
            boolean nameOk = TextUtils.isEmpty(name) || name.equals(po.getTimezone_name());
            boolean idOk = TextUtils.isEmpty(timezoneId) || timezoneId.equals(po.getTimezone_id());
            if (nameOk && idOk) {
                return po;
            }
        }
        return null;
    }

    public TimeZonePo findTimeZoneByName(String name, String timezoneId) {
        return findTimeZone(name, timezoneId);
    }

    public TimeZonePo getTimeZone(String name, String timezoneId) {
        return findTimeZone(name, timezoneId);
    }

    private static <T> List<T> nonNull(List<T> list) {
        // A null query result becomes a fresh empty list, so callers can loop without a null
        // check.
        return list == null ? new ArrayList<T>() : list;
    }

    // ---- activities ----

    public static WeakReference<Activity> getmCurrentActivity() {
        return mCurrentActivity;
    }

    /** Finishes every open activity. */
    public static void clearActivity() {
        // Loops over a copy so the list can change during the loop without a
        // ConcurrentModificationException. clear then empties it at once, and the later destroy
        // callbacks find nothing to remove.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    /** Leaves the app: all activities are finished. */
    public static void exit() {
        clearActivity();
    }

    /**
     * Adds each activity when it is created and removes it when it is destroyed, so the list holds
     * the live ones. The resumed activity becomes the current one, and neither pause nor destroy
     * clears that reference.
     */
    private static class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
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
            activities.remove(activity);
        }
    }
}
