/*
 * Hosts a WebView whose page reaches native code through one JavaScript object, _dsbridge.
 * Dispatcher.call parses the page's JSON argument and looks up a public method of that name on
 * SyncMethods, then on AsyncMethods. A synchronous method returns its answer as JSON. An
 * asynchronous one gets a JsCallback that later runs the page's callback function on the UI
 * thread. The bridge objects act for the activity: they open routes, read intent extras and the
 * logged-in user, and change the title view.
 */
package com.priberel.libjsbridge.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elmelin.libjsbridge.bean.NavigationBarBean;
import com.elmelin.libjsbridge.bean.NavigationToBean;
import com.elmelin.libjsbridge.bean.NavigationWebview;
import com.elmelin.libjsbridge.bean.SearchSetBean;
import com.elmelin.libjsbridge.bean.UploadImgBean;
import com.elmelin.libjsbridge.bean.WebAppInfo;
import com.elmelin.libjsbridge.constant.IntentKey;
import com.elmelin.libjsbridge.method.JsAsynBridgeMethod;
import com.elmelin.libjsbridge.method.JsBridgeMethod;
import com.elmelin.libjsbridge.utils.PathUtil;
import com.elmelin.libjsbridge.utils.WebAppUtil;
import com.elmelin.libjsbridge.webview.CompletionHandler;
import com.elmelin.util.i18n.I18nUtil;
import com.priberel.libbase.BaseActivity;
import com.priberel.libbase.BaseApplication;
import com.priberel.libjsbridge.plugin.UploadSgFile;
import com.priberel.libjsbridge.plugin.UploadSgImg;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import kotlin.Pair;

/**
 * The page of a web app (web_app_id, unpacked under SgWebApp/&lt;id&gt;/, or a web address in
 * intent_URL) with the native bridge: the page calls _dsbridge.call(method, {data, _dscbstub}) and
 * gets a return value, or, for an asynchronous method, its callback called with the result.
 * Results of screens it opens for the plugins (image or file picks) go on the EventBus as
 * Pair(requestCode, Pair(resultCode, data)).
 */
@Route(path = "/jsbridge/BridgeWebViewActivity")
public class BridgeWebViewActivity extends BaseActivity {

    private WebView mWebView;
    private TextView mTitle;
    private String mPath;
    /**
     * The search order matters: SyncMethods is checked before AsyncMethods, and the first bridge
     * with a matching method handles the call.
     */
    private final Object[] mBridges = {new SyncMethods(), new AsyncMethods()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitle = new TextView(this);
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // The page reaches Dispatcher.call under this name.
        mWebView.addJavascriptInterface(new Dispatcher(), "_dsbridge");
        root.addView(mTitle);
        root.addView(mWebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        mPath = getIntent().getStringExtra(IntentKey.INTENT_PATH);
        // The path is saved here and removed in onDestroy, so the two calls stay paired for the
        // life of the page.
        PathUtil.getInstance().savePath(mPath, this);
        mWebView.loadUrl(pageUrl());
    }

    /** The address given, or the entry page of the unpacked web app. */
    private String pageUrl() {
        // An explicit address wins over a web app id.
        String url = getIntent().getStringExtra(IntentKey.INTENT_URL);
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        String webAppId = getIntent().getStringExtra(IntentKey.WEB_APP_ID);
        WebAppInfo info = WebAppUtil.getWebAppInfo(this, webAppId);
        // Without web app info, the entry page falls back to index.html.
        return WebAppUtil.getLocalWebAppUrl(this, webAppId) + (info != null ? info.index : "index.html");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes are not handled here; plugins that started screens pick them up from the
        // bus by requestCode.
        EventBus.getDefault().post(new Pair<>(requestCode, new Pair<>(resultCode, data)));
    }

    @Override
    protected void onDestroy() {
        PathUtil.getInstance().removePath(mPath, this);
        super.onDestroy();
    }

    /** Runs a bridge call of the page; a JSON text {code, data} for a synchronous method. */
    public final class Dispatcher {
        @JavascriptInterface
        public String call(String method, String args) {
            // A null or unparsable-to-object argument leaves both the data and the callback name
            // null.
            JSONObject arg = JSON.parseObject(args);
            Object data = arg == null ? null : arg.get("data");
            String callback = arg == null ? null : arg.getString("_dscbstub");
            for (Object bridge : mBridges) {
                // getMethod finds only public methods whose parameter types are exactly (Object,
                // CompletionHandler); for each bridge, this asynchronous form is tried before the
                // (Object) form.
                try {
                    Method async = bridge.getClass().getMethod(method, Object.class, CompletionHandler.class);
                    async.invoke(bridge, data, new JsCallback(callback));
                    // An asynchronous call returns an empty string to the page, and its result
                    // arrives later through JsCallback.
                    return "";
                } catch (NoSuchMethodException ignore) {
                } catch (InvocationTargetException | IllegalAccessException e) {
                    // Any exception thrown by the method, or any access failure, becomes an answer
                    // with code -1.
                    return answer(-1, null);
                }
                try {
                    Method sync = bridge.getClass().getMethod(method, Object.class);
                    return answer(0, sync.invoke(bridge, data));
                } catch (NoSuchMethodException ignore) {
                } catch (InvocationTargetException | IllegalAccessException e) {
                    return answer(-1, null);
                }
            }
            // A name that no bridge has also gets code -1.
            return answer(-1, null);
        }

        /**
         * For example, answer(0, "en") gives a JSON object with code 0 and data "en".
         */
        private String answer(int code, Object data) {
            Map<String, Object> map = new HashMap<>();
            map.put("code", code);
            map.put("data", data);
            return JSON.toJSONString(map);
        }
    }

    /** Hands an asynchronous result to the page's callback; complete ends it. */
    private final class JsCallback implements CompletionHandler<String> {
        private final String mName;

        JsCallback(String name) {
            mName = name;
        }

        private void call(String value, boolean end) {
            // With no callback name from the page, results are dropped.
            if (TextUtils.isEmpty(mName)) {
                return;
            }
            // With callback cb1 and value ok, this runs window.cb1("ok"), followed by ;delete
            // window.cb1 when the call ends, so a progress update keeps the callback for further
            // calls.
            String script = "window." + mName + "(" + JSON.toJSONString(value) + ")"
                    + (end ? ";delete window." + mName : "");
            // Bridge calls arrive off the UI thread, and WebView methods must run on it.
            runOnUiThread(() -> mWebView.evaluateJavascript(script, null));
        }

        @Override
        public void complete(String retValue) {
            call(retValue, true);
        }

        @Override
        public void complete() {
            call(null, true);
        }

        @Override
        public void setProgressData(String value) {
            call(value, false);
        }
    }

    public class SyncMethods extends JsBridgeMethod {
        @Override
        public void intentTo(NavigationToBean bean) {
            Postcard postcard = ARouter.getInstance().build(bean.path);
            if (bean.param != null) {
                // The page's parameters reach the target route as a single JSON string.
                postcard.withString(IntentKey.INTENT_PARAMS, JSON.toJSONString(bean.param));
            }
            postcard.withString(IntentKey.INTENT_PATH, bean.path).navigation(BridgeWebViewActivity.this);
        }

        @Override
        public Activity getContext() {
            return BridgeWebViewActivity.this;
        }

        @Override
        public String getLang() {
            return I18nUtil.getString("I18N_COMMON_LANGUAGE");
        }

        @Override
        public String getParam() {
            Map<String, Object> map = new HashMap<>();
            // A page opened with no logged-in user gets an empty token.
            map.put("token", BaseApplication.getLoginUserInfo() == null ? "" : BaseApplication.getLoginUserInfo().getToken());
            map.put("lang", getLang());
            // Passes the caller's web_app_param extra through unchanged, and it may be null.
            map.put("web_app_param", getIntent().getStringExtra("web_app_param"));
            return JSON.toJSONString(map);
        }

        @Override
        public String getHeader() {
            // Always an empty JSON object.
            return JSON.toJSONString(new HashMap<String, String>());
        }

        @Override
        public String getUrl() {
            return pageUrl();
        }

        @Override
        public void setToolbar(NavigationBarBean bean) {
            mTitle.setText(bean.title);
        }

        @Override
        public void setSearch(SearchSetBean bean) {
            if (bean != null) {
                mTitle.setHint(bean.placeholder);
            }
        }

        @Override
        public void setTokenInvalid() {
            ARouter.getInstance().build("/app/TokenTipActivity").navigation(BridgeWebViewActivity.this);
        }

        @Override
        public boolean setCurrentRole() {
            // True exactly when no user is logged in.
            return BaseApplication.getLoginUserInfo() == null;
        }

        @Override
        public void setNavigationWebView(NavigationWebview webview) {
            // Opens a new instance of this page for the given address.
            ARouter.getInstance().build("/jsbridge/BridgeWebViewActivity")
                    .withString(IntentKey.INTENT_URL, webview.url).navigation(BridgeWebViewActivity.this);
        }
    }

    public class AsyncMethods extends JsAsynBridgeMethod {
        @Override
        public void handleUploadImg(UploadImgBean param, CompletionHandler<String> handler) {
            new UploadSgImg(BridgeWebViewActivity.this, JSON.toJSONString(param), handler);
        }

        @Override
        public void handlePay(Object param, CompletionHandler<String> handler) {
            // Completes at once with no value, which also deletes the page's callback.
            handler.complete();
        }

        @JavascriptInterface
        public void uploadFile(Object param, CompletionHandler<String> handler) {
            new UploadSgFile(BridgeWebViewActivity.this, param, handler);
        }
    }
}
