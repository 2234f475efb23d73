/*
 * Synchronous JavaScript bridge entry points for a WebView page: each @JavascriptInterface method
 * takes the raw argument, often parses its toString() as JSON with fastjson into a bean, and hands
 * it to an abstract hook that the host subclass implements. Getters such as getLanguage ignore the
 * argument and return the hook's value straight back to the page. Toolbar and search-box changes
 * are posted through getContext().runOnUiThread, because bridge calls arrive on a background
 * thread. navigationBack uses the PathUtil singleton's parallel path and activity lists to decide
 * which pages to close and which path receives the EventBus result.
 */
package com.elmelin.libjsbridge.method;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.elmelin.libjsbridge.bean.CallbackDataBean;
import com.elmelin.libjsbridge.bean.NavigationBarBean;
import com.elmelin.libjsbridge.bean.NavigationToBean;
import com.elmelin.libjsbridge.bean.NavigationWebview;
import com.elmelin.libjsbridge.bean.SearchSetBean;
import com.elmelin.libjsbridge.utils.PathUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class JsBridgeMethod {
    /**
     * 路由跳转
     * @param param {
     *              "path": "",   xxxbean中得所有字段，第二个字段:传递的数据
     *              "param":  []
     *              }
     */
    @JavascriptInterface
    public void navigationTo(Object param) {
        NavigationToBean toBean = JSON.parseObject(param.toString(), NavigationToBean.class);
        // Only a non-empty path triggers navigation; an empty or missing path leaves the page
        // where it is.
        if (!TextUtils.isEmpty(toBean.path)) {
            intentTo(toBean);
        }
    }

    public abstract void intentTo(NavigationToBean bean);

    /**
     * 返回页面回传参数
     * @param param(path 页面路由, param 回调参数)
     *                    path 页面路由
     */
    @JavascriptInterface
    public void navigationBack(Object param) {
        // Any exception in this block, including a JSON parse failure, falls back to finishing
        // only the current activity.
        try {
            CallbackDataBean returnBean = JSON.parseObject(param.toString(), CallbackDataBean.class);
            if (returnBean != null) {
                // foundIndex is the last stack position whose path matches, or size-2 (the page
                // below the top) when the path is empty or unmatched. Example: with stack
                // [A0,A1,A2,A3] and a match at position 1, foundIndex is 1.
                int foundIndex = PathUtil.getInstance().getNeedPath(returnBean.path);

                List<Activity> finishList = new ArrayList<>();
                List<Activity> activityList = PathUtil.getInstance().getBridgeActivityList();
                // Every activity above foundIndex is collected into a separate list, so in the
                // example A2 and A3 are closed, and the shared list is never iterated while
                // activities are being finished.
                for (int i = 0; i < activityList.size(); i++) {
                    if (foundIndex < i) {
                        finishList.add(activityList.get(i));
                    }
                }

                if (returnBean.param != null) {
                    // The result is addressed to the path at foundIndex, the page left on top once
                    // the collected ones close. A negative foundIndex (one page or none recorded)
                    // makes this get throw, and the catch then finishes the current activity.
                    String path = PathUtil.getInstance().getPathList().get(foundIndex);

                    CallbackDataBean bean = new CallbackDataBean();
                    bean.param = returnBean.param;
                    bean.path = path;
                    // 通知回调参数
                    EventBus.getDefault().post(bean);
                }
                // Pages are closed only after the result has been posted.
                for (Activity activity : finishList) {
                    activity.finish();
                }
            } else {
                // A null parse result simply closes the current page.
                getContext().finish();
            }
        } catch (Exception e) {
            // 出现异常
            getContext().finish();
        }
    }

    public abstract Activity getContext();

    /*
     * 获取native中的语言环境
     * */
    @JavascriptInterface
    public String getLanguage(Object param) {
        // The argument is ignored; the hook's string is returned synchronously to the JavaScript
        // caller.
        return getLang();
    }

    public abstract String getLang();

    /**
     * 获取native中的公共参数
     * */
    @JavascriptInterface
    public String getCommonParam(Object param) {
        return getParam();
    }

    public abstract String getParam();

    /**
     * 获取native中的公共header
     * */
    @JavascriptInterface
    public String getCommonHeader(Object param) {
        return getHeader();
    }

    public abstract String getHeader();

    /**
     * 获取当前页面url
     * */
    @JavascriptInterface
    public String getCurrentUrl(Object param) {
        return getUrl();
    }

    public abstract String getUrl();

    /**
     * 设置当前页面原生toolBar
     * */
    @JavascriptInterface
    public void setNavigationBar(Object param) {
        NavigationBarBean data = JSON.parseObject(param.toString(), NavigationBarBean.class);
        // A null parse result does nothing; otherwise setToolbar runs on the activity's UI thread
        // rather than the bridge thread that called in.
        if (data != null) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    setToolbar(data);
                }
            };
            getContext().runOnUiThread(runnable);
        }
    }

    public abstract void setToolbar(NavigationBarBean bean);

    /**

     * 设置当前页面SearchBox
     * */
    @JavascriptInterface
    public void setSearchBox(Object param) {
        // Unlike setNavigationBar, there is no null check here, so setSearch may receive null.
        SearchSetBean data = JSON.parseObject(param.toString(), SearchSetBean.class);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                setSearch(data);
            }
        };
        getContext().runOnUiThread(runnable);
    }

    public abstract void setSearch(SearchSetBean bean);

    /**
     * token失效业务处理
     * */
    @JavascriptInterface
    public void onTokenInvalid(Object param) {
        setTokenInvalid();
    }

    public abstract void setTokenInvalid();

    /**
     * 获取当前角色
     * @return currentVisitor
     * */
    @JavascriptInterface
    public boolean getCurrentRole(Object param) {
        return setCurrentRole();
    }

    public abstract boolean setCurrentRole();

    @JavascriptInterface
    public void navigationWebView(Object param) {
        NavigationWebview webview = JSON.parseObject(param.toString(), NavigationWebview.class);
        setNavigationWebView(webview);
    }

    public abstract void setNavigationWebView(NavigationWebview webview);
}
