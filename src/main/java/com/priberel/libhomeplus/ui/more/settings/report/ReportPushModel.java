/*
 * Wraps three cloud calls so that callers see one RequestCallback each. The address list arrives
 * as parsed data, while resend and delete share one handler that yields only a message. Each
 * wrapper calls onFinished from the transport's onFinish and reports a network error as the
 * request-failed text, so a caller can end its loading state in onFinished whatever the outcome.
 */
package com.priberel.libhomeplus.ui.more.settings.report;

import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libhomeplus.base.mvp.RequestCallback;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.util.resource.ResourceUtils;

/**
 * The e-mail report list's requests: the user's receiving addresses with their reports, a
 * confirmation mail sent again, an address removed. A reply without an ok status passes the
 * cloud's message (or the request-failed text) to onFailed.
 */
public class ReportPushModel {

    public static void getReportEmailConfigInfo(final RequestCallback<ReportPushListBean, String> callback) {
        HttpRequest.getReportEmailConfigInfo(new HttpGlobalHandlerCallback<ReportPushListBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
                callback.onFinished();
            }

            @Override
            public void onSuccess(JsonResults<ReportPushListBean> jsonResults) {
                // The list counts as loaded only when both the status and result_data are ok; an
                // ok status with no data goes to onFailed.
                if (jsonResults.isStatusAndDataOk()) {
                    callback.onSuccess(jsonResults.getResult_data());
                } else {
                    callback.onFailed(failure(jsonResults));
                }
            }

            @Override
            public void onError(ErrorNetType errorNetType) {
                super.onError(errorNetType);
                callback.onFailed(ResourceUtils.getString("I18N_COMMON_REQUEST_FAILED"));
            }
        });
    }

    /**
     * Resend and delete differ only in their endpoint; both use messageCallback, so success
     * carries the cloud's result_msg and no data.
     */
    public static void reSendReportConfirmEmail(String email, final RequestCallback<String, String> callback) {
        HttpRequest.reSendReportConfirmEmail(email, messageCallback(callback));
    }

    public static void deleteReportConfigEmail(String email, final RequestCallback<String, String> callback) {
        HttpRequest.deleteReportConfigEmail(email, messageCallback(callback));
    }

    /** On success the message for the user is the cloud's result_msg. */
    private static HttpGlobalHandlerCallback<Object> messageCallback(final RequestCallback<String, String> callback) {
        return new HttpGlobalHandlerCallback<Object>() {
            @Override
            public void onFinish() {
                super.onFinish();
                callback.onFinished();
            }

            @Override
            public void onSuccess(JsonResults<Object> jsonResults) {
                // Only the status is checked here, since these calls hand back no data to read;
                // result_msg is passed on unchanged.
                if (jsonResults.isStatusOk()) {
                    callback.onSuccess(jsonResults.getResult_msg());
                } else {
                    callback.onFailed(failure(jsonResults));
                }
            }

            @Override
            public void onError(ErrorNetType errorNetType) {
                super.onError(errorNetType);
                callback.onFailed(ResourceUtils.getString("I18N_COMMON_REQUEST_FAILED"));
            }
        };
    }

    /**
     * A null or empty result_msg falls back to the request-failed text, so a non-ok reply never
     * gives onFailed an empty message.
     */
    private static String failure(JsonResults<?> jsonResults) {
        return jsonResults.getResult_msg() == null || jsonResults.getResult_msg().isEmpty()
                ? ResourceUtils.getString("I18N_COMMON_REQUEST_FAILED") : jsonResults.getResult_msg();
    }
}
