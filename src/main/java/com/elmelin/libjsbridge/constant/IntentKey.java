/*
 * String keys for Intent extras used when opening a bridge WebView page: route path and params,
 * host, offline-package flag, URL and web app id.
 */
package com.elmelin.libjsbridge.constant;

public class IntentKey {
    /**
     * webView提供路由使用
     */
    public static final String INTENT_PATH = "intent_path";
    public static final String INTENT_PARAMS = "intent_params";
    public static final String INTENT_HOST = "intent_host";
    /**
     * 是否加载离线包
     */
    public static final String INTENT_OFFLINE = "intent_offline";
    public static final String INTENT_URL = "intent_URL";
    public static final String WEB_APP_ID = "web_app_id";
}
