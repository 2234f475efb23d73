/*
 * Asynchronous JavaScript bridge entry points: each @JavascriptInterface method takes the page's
 * argument plus a CompletionHandler and delegates to an abstract hook, which answers later through
 * that handler.
 */
package com.elmelin.libjsbridge.method;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.elmelin.libjsbridge.bean.UploadImgBean;
import com.elmelin.libjsbridge.webview.CompletionHandler;

public abstract class JsAsynBridgeMethod {

    @JavascriptInterface
    public void uploadImg(Object param, CompletionHandler<String> handler){
        // uploadImg parses the argument's toString() as JSON into UploadImgBean before delegating,
        // while pay hands the raw argument on unchanged.
        UploadImgBean uploadImgBean = JSON.parseObject(param.toString(), UploadImgBean.class);
        handleUploadImg(uploadImgBean, handler);
    }

    /**
     * 处理业务逻辑 uploadImg
     * @param param
     * @param handler
     */
    public abstract void handleUploadImg(UploadImgBean param, CompletionHandler<String> handler);

    @JavascriptInterface
    public void pay(Object param, CompletionHandler<String> handler){
        handlePay(param, handler);
    }

    public abstract void handlePay(Object param, CompletionHandler<String> handler);
}
