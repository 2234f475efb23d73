/*
 * Asks the server whether a serial number may be used for a power station and reports the answer
 * through OnCheckSnListener. Success requires result code "1" and is_exist "0". Any other server
 * answer reports failure with the server's message, or with null when the result code is not "1".
 * A network error reports a localized connection-failure text. onFinished is reported from the
 * callback's onFinish.
 */
package com.priberel.libhomeplus.ui.station.config.scan;

import androidx.appcompat.app.AppCompatActivity;

import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.operationlib.bean.SnIsExistBean;
import com.priberel.libhomeplus.R;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.util.i18n.I18nUtil;

public class CheckSnModelImp {

    public void checkSn(String sn, String ps_id, AppCompatActivity activity, final OnCheckSnListener listener) {
        HttpRequest.snIsExist(sn, ps_id, new HttpGlobalHandlerCallback<SnIsExistBean>() {
            @Override
            public void onSuccess(JsonResults<SnIsExistBean> results) {
                // Only result code "1" counts as a valid answer. Within it, is_exist "0" means the
                // serial is free. Any other is_exist value fails, with the server's message.
                if ("1".equals(results.getResult_code())) {
                    SnIsExistBean resultData = results.getResult_data();
                    if ("0".equals(resultData.getIs_exist())) {
                        listener.onSuccess();
                    } else {
                        listener.onFailed(resultData.getMessage());
                    }
                } else {
                    // A null message tells the listener that the server gave no usable text, so it
                    // must choose its own.
                    listener.onFailed(null);
                }
            }

            @Override
            public void onError(ErrorNetType code) {
                super.onError(code);
                // super.onError runs first, so the global handler also sees the error before the
                // listener receives the localized text.
                listener.onFailed(I18nUtil.getString(R.string.I18N_COMMON_CONNECTION_FAIL));
            }

            @Override
            public void onFinish() {
                // onFinished is called from the callback's onFinish override, which is separate
                // from the onSuccess and onError paths.
                listener.onFinished();
            }
        }).bindLifecycle(activity);
    }

    public interface OnCheckSnListener {
        void onSuccess();

        void onFailed(String msg);

        void onFinished();

    }
}
