package com.priberel.libbase.constants;

import android.text.TextUtils;

import com.priberel.libbase.net.ApiVersion;
import com.priberel.libbase.utils.PreferenceUtils;

/**
 * The cloud address in use and the pages that hang off it. The address is the app's server-address
 * setting ("url_address"), written by the cloud selection and the access check; nothing here falls
 * back to a fixed host.
 */
public class URLConstant {

    public interface DEFAULT_URL {
        String APP_SERVICE_SUFFIX = "/sungws/AppService";
        String WEB_ISCM_APP_SERVICE_SUFFIX = "/sungws/WebIscmAppService";
        String MAP_SERVICE_SUFFIX = "/sungws/MapService";
        String COMM_SERCIVE__SUFFIX = "/sungws/CommonService";
        String TV_SCREEN_SERVICE_SUFFIX = "/sungws/TvScreenService";
        String MTTV_SCREEN_SERVICE_SUFFIX = "/sungws/MttvScreenService";
        String FAQ_PATH = "/app_page/html/portal/faq/";
        String HELP_QRCODE_PATH = "/app_page/html/other/help_qrcode/";
    }

    /** The cloud gateways the cloud list offers, by cloud id (CloudListInterceptor sets them). */
    private static final String URL_CN = "https://gateway.sample-cloud.example";
    private static final String URL_HK = "https://gateway-hk.sample-cloud.example";
    private static final String URL_EU = "https://gateway-eu.sample-cloud.example";
    private static final String URL_AU = "https://gateway-au.sample-cloud.example";

    /** The store page MarketUtils opens when no download address is known. */
    public static final String APP_DOWNLOAD_URL = "market://details?id=com.priberel.manager";

    private static final String KEY_URL = "url_address";
    private static final String KEY_SECURITY_URL = "security_url";
    private static final String KEY_REGISTER_URL = "register_url";
    private static final String KEY_API_VERSION = "api_version";
    private static final String KEY_LOAD_APP = "is_first_load_app";
    private static final String KEY_GUIDE = "guide";

    private static String APP_PRIBEREL_URL;

    /** Sets the address; stores it as the server-address setting only when isStore is true. */
    public static void setAppPriberelUrl(String appPriberelUrl, boolean isStore) {
        APP_PRIBEREL_URL = appPriberelUrl;
        if (isStore) {
            PreferenceUtils.getInstance().setString(KEY_URL, appPriberelUrl);
        }
    }

    /** Sets and stores the address, then refreshes the service URLs. */
    public static void setAppPriberelUrl(String appPriberelUrl) {
        setAppPriberelUrl(appPriberelUrl, true);
        UrlList.update();
    }

    public static String getStoreAppPriberelUrl() {
        return PreferenceUtils.getInstance().getString(KEY_URL);
    }

    /** The address in use: the one set last, else the stored setting ("" when none is stored). */
    public static String getAppPriberelUrl() {
        if (TextUtils.isEmpty(APP_PRIBEREL_URL)) {
            APP_PRIBEREL_URL = getStoreAppPriberelUrl();
        }
        return APP_PRIBEREL_URL == null ? "" : APP_PRIBEREL_URL;
    }

    public static void setUsedCustomUrl(boolean isUsedCustomUrl) {
        PreferenceUtils.getInstance().setBoolean("usedCustomUrl", isUsedCustomUrl);
    }

    public static boolean isUsedCustomUrl() {
        return PreferenceUtils.getInstance().getBoolean("usedCustomUrl", false);
    }

    public static void setAppCustomUrl(String customUrl) {
        PreferenceUtils.getInstance().setString("input_url", customUrl);
    }

    public static String getAppCustomUrl() {
        return PreferenceUtils.getInstance().getString("input_url", "");
    }

    public static boolean isUrlCn() {
        return URL_CN.equals(getAppPriberelUrl());
    }

    public static boolean isUrlHk() {
        return URL_HK.equals(getAppPriberelUrl());
    }

    public static boolean isUrlEu() {
        return URL_EU.equals(getAppPriberelUrl());
    }

    public static boolean isUrlAU() {
        return URL_AU.equals(getAppPriberelUrl());
    }

    /** The China cloud, or an address the user typed in. */
    public static boolean isUrlCnOrUserDefined() {
        return isUrlCn() || isUsedCustomUrl();
    }

    /** The id of the cloud in use (1 CN, 2 HK, 3 EU, 7 AU, as the cloud list numbers them); "" for another address. */
    public static String getCloudid() {
        if (isUrlCn()) {
            return "1";
        } else if (isUrlHk()) {
            return "2";
        } else if (isUrlEu()) {
            return "3";
        } else if (isUrlAU()) {
            return "7";
        }
        return "";
    }

    public static String getRegisterCloudid() {
        return getCloudid();
    }

    public static void setSecurityUrl(String url) {
        PreferenceUtils.getInstance().setString(KEY_SECURITY_URL, url);
    }

    public static String getSecurityUrl() {
        return PreferenceUtils.getInstance().getString(KEY_SECURITY_URL);
    }

    public static void setRegisterUrl(String url) {
        PreferenceUtils.getInstance().setString(KEY_REGISTER_URL, url);
    }

    public static String getRegisterUrl() {
        return PreferenceUtils.getInstance().getString(KEY_REGISTER_URL);
    }

    public static void setApiVersion(String apiVersion) {
        PreferenceUtils.getInstance().setString(KEY_API_VERSION, apiVersion);
    }

    public static String getApiVersion() {
        return PreferenceUtils.getInstance().getString(KEY_API_VERSION);
    }

    /** Hosts past the first API version route old service names through the microservice table. */
    public static boolean isCurrentHostSupportMicroservice() {
        return !ApiVersion.getInstance().isFirstVersion();
    }

    /** The server answers GET on this path with 200 while it is reachable. */
    public static String getPingApiPath() {
        return getAppPriberelUrl() + DEFAULT_URL.APP_SERVICE_SUFFIX;
    }

    public static String getiSolarCloudFaqUrl() {
        return getAppPriberelUrl() + DEFAULT_URL.FAQ_PATH + LanguageFile.name() + ".html";
    }

    public static String getOldiSolarCloudFaqUrl() {
        return getiSolarCloudFaqUrl();
    }

    public static String getiSolarCloudHelpQrcodeUrl() {
        return getAppPriberelUrl() + DEFAULT_URL.HELP_QRCODE_PATH + LanguageFile.name() + ".html";
    }

    public static boolean isFirstLoadApp() {
        return PreferenceUtils.getInstance().getBoolean(KEY_LOAD_APP, true);
    }

    public static void setLoadApp() {
        PreferenceUtils.getInstance().setBoolean(KEY_LOAD_APP, false);
    }

    /** A guide (keyed by its tag) shows until setGuide records it as seen. */
    public static boolean isFirstGuide(String tag) {
        return PreferenceUtils.getInstance().getBoolean(KEY_GUIDE + tag, true);
    }

    public static void setGuide(String tag) {
        PreferenceUtils.getInstance().setBoolean(KEY_GUIDE + tag, false);
    }

    /** The page file of the help pages: Chinese for a Chinese UI, English otherwise. */
    private static class LanguageFile {
        static String name() {
            return java.util.Locale.getDefault().getLanguage().startsWith("zh") ? "zh" : "en";
        }
    }
}
