/*
 * Holds the server base address in a static field backed by the preference key url_address, plus
 * fixed default addresses and service path suffixes. UrlList builds its full service URLs from
 * getAppPriberelUrl. Preferences also record whether a custom address is used and the last custom
 * address entered.
 */
package com.priberel.libsungrow.net;

import android.text.TextUtils;

import com.priberel.libsungrow.BaseApplication;
import com.priberel.libsungrow.utils.PreferenceUtils;

public class URLConstant {

    public interface DEFAULT_URL {
        String SCHEME = "http://";
        String APP_PRIBEREL_CN = "https://api.cloudhost.example";
        String APP_PRIBEREL_HK = "https://api-hk.cloudhost.example";
        String DEMO_URL = "https://demo.cloudhost.example";
        String FAQ_URL = "http://file.cloudhost.example/app_page/html/portal/faq/zh.html";
        String FAQ_URL_EN = "http://file.cloudhost.example/app_page/html/portal/faq/en.html";
        String APP_SERVICE_SUFFIX = "/sungws/AppService";
        String WEB_ISCM_APP_SERVICE_SUFFIX = "/sungws/WebIscmAppService";
        String MAP_SERVICE_SUFFIX = "/sungws/MapService";
        String COMM_SERCIVE__SUFFIX = "/sungws/CommonService";
        String TV_SCREEN_SERVICE_SUFFIX = "/sungws/TvScreenService";
        String MTTV_SCREEN_SERVICE_SUFFIX = "/sungws/MttvScreenService";
        String HELP_QRCODE = "http://file.cloudhost.example/app_page/html/other/help_qrcode/zh.html";
        String HELP_QRCODE_EN = "http://file.cloudhost.example/app_page/html/other/help_qrcode/en.html";
        /**
         * SungrowUtils.checkAccount compares login names to these entries exactly.
         */
        String[] DEMO_ACCOUNT = {"zhanshi", "zsgl", "zsbz", "zsyw", "show"};
    }

    /*
    server address currently in use
     */
    private static String APP_PRIBEREL_URL;

    /*
    set the address, saving it to preferences only when isStore is true
     */
    public static void setAppPriberelUrl(String appPriberelUrl, boolean isStore) {
        // Unlike the one-argument form, this does not call UrlList.update, so already-built
        // service URLs keep the old base.
        APP_PRIBEREL_URL = appPriberelUrl;
        if (isStore) {
            PreferenceUtils.getInstance(BaseApplication.BASE_CTX).setString("url_address", appPriberelUrl);
        }
    }

    /*
    set and save the address, then refresh the service URLs
     */
    public static void setAppPriberelUrl(String appPriberelUrl) {
        APP_PRIBEREL_URL = appPriberelUrl;
        PreferenceUtils.getInstance(BaseApplication.BASE_CTX).setString("url_address", appPriberelUrl);
        // Fields are set before update() because update() reads them through getAppPriberelUrl.
        UrlList.update();
    }

    public static String getStoreAppPriberelUrl() {
        // checkAccount passes this value on directly; if it is empty, getAppPriberelUrl later
        // treats the field as unset and falls back again.
        return PreferenceUtils.getInstance(BaseApplication.BASE_CTX).getString("url_address");
    }

    public static String getAppPriberelUrl() {
        // Resolution order: the field, then the saved preference, then APP_PRIBEREL_CN. With
        // nothing saved, a fresh start resolves to the CN default and caches it.
        if (TextUtils.isEmpty(APP_PRIBEREL_URL)) {
            String savedUrlAddress = PreferenceUtils.getInstance(BaseApplication.BASE_CTX).getString("url_address");
            APP_PRIBEREL_URL = TextUtils.isEmpty(savedUrlAddress) ? DEFAULT_URL.APP_PRIBEREL_CN : savedUrlAddress;
        }
        return APP_PRIBEREL_URL;
    }

    /**
     * 设置是否用了自定义的URL
     */
    public static void setUsedCustomUrl(boolean isUsedCustomUrl) {
        PreferenceUtils.getInstance(BaseApplication.BASE_CTX).setBoolean("usedCustomUrl",isUsedCustomUrl);
    }

    public static boolean isUsedCustomUrl(){
        // Returns false until setUsedCustomUrl has stored a value.
        return PreferenceUtils.getInstance(BaseApplication.BASE_CTX).getBoolean("usedCustomUrl",false);
    }

    /**
     * 保存自定义过的服务器URL
     */
    public static void setAppCustomUrl(String customUrl){
        PreferenceUtils.getInstance(BaseApplication.BASE_CTX).setString("input_url",customUrl);
    }

    /**
     * 获取自定义过的服务器URL
     */
    public static String getAppCustomUrl(){
        // Returns an empty string when no custom address was ever saved.
        return PreferenceUtils.getInstance(BaseApplication.BASE_CTX).getString("input_url","");
    }
}
