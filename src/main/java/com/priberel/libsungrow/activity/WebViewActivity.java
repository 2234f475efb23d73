/*
 * Shows a web page with a title, both read from the intent extras that launch puts in. onCreate
 * looks up the views, installs the WebView client and a JavaScript bridge named "Android", then
 * loads the URL behind a progress dialog that onPageFinished closes. A main-frame load error, or
 * no network at setup, switches to a bundled error page chosen by language. Page script can call
 * refresh() to reload the stored URL.
 */
package com.priberel.libsungrow.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.priberel.libsungrow.R;
import com.obsato.plug.TpzActivity;
import com.obsato.plug.utils.TpzAppUtils;
import com.obsato.plug.utils.TpzNetworkUtils;

/** Description:使用Web的地方
 * 
 */
@Route(path = "/app/WebViewActivity")
public class WebViewActivity extends TpzActivity implements View.OnClickListener {

    private LinearLayout mLlTitleLeftBack;
    private WebView mWebView;
    /**
     * Kept so that refresh() can reload the same address.
     */
    private String mUrl;
    private TextView mTvTitle;

    /**
     * h5Activity
     * @param activity
     * @param title 标题
     * @param url 进入的Url
     */

    public static void launch(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initView();
        // initWebView runs before initData, so the client and the bridge are in place before the
        // first load.
        initWebView();
        initData();
    }

    private void initView() {
        mLlTitleLeftBack = (LinearLayout) findViewById(R.id.ll_title_left_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mWebView = (WebView) findViewById(R.id.webView);
        mLlTitleLeftBack.setOnClickListener(this);
    }

    private void initData() {
        String title = getIntent().getStringExtra("title");
        mTvTitle.setText(title);
        mUrl = getIntent().getStringExtra("url");
        // The URL is trimmed of surrounding whitespace before loading.
        mUrl = mUrl.trim();
        // 清除缓存
        mWebView.clearCache(true);
        // 网络数据加载
        showProgressDialog(getString(R.string.I18N_COMMON_LOADING), false);
        mWebView.loadUrl(mUrl);

    }

    @Override
    public void onClick(View v) {
        if (v == mLlTitleLeftBack) {
            finish();
        }
    }

    @JavascriptInterface
    public void refresh() {
        // Methods exposed to JavaScript are called on a background thread, so the reload is posted
        // to the UI thread, where the WebView must be used.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgressDialog(getString(R.string.I18N_COMMON_LOADING), false);
                mWebView.loadUrl(mUrl);
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        mWebView.addJavascriptInterface(this, "Android");
        if (!TpzNetworkUtils.isnetWorkAvilable()) {
            // With no network the error page is loaded here, but initData still loads the URL
            // afterwards.
            showNoDataView();
        }
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 覆写url被load的行为
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link opens inside this WebView instead of being handed to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                cancleProgressDialog();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures switch to the error page; failed sub-resources such as
                // images leave the page as it is.
                if (request.isForMainFrame()) {
                    mWebView.stopLoading();
                    showNoDataView();
                }
            }
        });

    }

    private void showNoDataView() {
        cancleProgressDialog();
        // The dialog is closed first so it does not stay over the error page; TpzAppUtils.isZh
        // selects error.html, and error_en.html otherwise.
        if (TpzAppUtils.isZh(this)) {
            mWebView.loadUrl("file:///android_asset/error/error.html");
        } else {
            mWebView.loadUrl("file:///android_asset/error/error_en.html");
        }
    }

}
