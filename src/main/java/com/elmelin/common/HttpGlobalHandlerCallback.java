/*
 * HttpCallBack with shared error handling. onError shows a short toast, with one text for
 * NET_ERROR and another for every other type. onFinish does nothing, so subclasses need only
 * onSuccess. onTokenInvalid is final, so token expiry always opens the token tip route.
 */
package com.elmelin.common;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.util.i18n.I18nUtil;

/**
 * 使用全局异常处理的网络请求回调
 *
 * @param <T>
 */
public abstract class HttpGlobalHandlerCallback<T> extends HttpCallBack<T> {

    @Override
    public abstract void onSuccess(JsonResults<T> jsonResults);

    @Override
    public void onFinish() {
    }

    @Override
    public void onError(ErrorNetType netType) {
        if (netType == ErrorNetType.NET_ERROR) {
            showDialog(I18nUtil.getString("I18N_COMMON_NETWORK_ERROR"));
        } else {
            showDialog(I18nUtil.getString("I18N_COMMON_NETWORK_ERROR_MESSAGE"));
        }
    }

    @Override
    public final void onTokenInvalid() {
        ARouter.getInstance().build("/app/TokenTipActivity").greenChannel().navigation();
    }

    private void showDialog(String message) {
        ToastUtil.showShort(message);
    }
}
