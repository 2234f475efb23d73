/*
 * Wraps the report-email HTTP calls and turns each reply into RequestCallback calls for the
 * presenter. Each request forwards onFinish to callback.onFinished. A reply that passes the status
 * and data check goes to onSuccess, and any other reply becomes onFailed with a localized failure
 * text.
 */
package com.priberel.libhomeplus.ui.more.settings.report;

import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libhomeplus.base.mvp.RequestCallback;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;

import java.util.HashMap;
import java.util.List;

public class AddEmailModel {

    /**
     * Sends the address and the report id string unchanged; the raw result map, including its code
     * entry, goes to the caller to interpret.
     */
    public static void addReportEmails(String emailAddr, String reportIds, final RequestCallback<HashMap<String, Object>, String> callback) {

        HttpRequest.addReportConfigEmail(emailAddr, reportIds, new HttpGlobalHandlerCallback<HashMap<String, Object>>() {

            @Override
            public void onFinish() {
                super.onFinish();
                callback.onFinished();
            }

            @Override
            public void onSuccess(JsonResults<HashMap<String, Object>> jsonResults) {
                if(jsonResults.isStatusAndDataOk()) {
                    callback.onSuccess(jsonResults.getResult_data());
                } else {
                    callback.onFailed(ResourceUtils.getString("I18N_COMMON_REQUEST_FAILED"));
                }
            }

        });
    }

    /**
     * Delivers only the report list taken out of the reply wrapper. Network errors are left to the
     * base handler, and this method adds no onFailed call for them.
     */
    public static void getReportList(String userId, final RequestCallback<List<ReportBean>, String> callback) {
        HttpRequest.getReportListByUserId(userId, new HttpGlobalHandlerCallback<ReportList>() {

            @Override
            public void onError(ErrorNetType errorNetType) {
                super.onError(errorNetType);

            }

            @Override
            public void onFinish() {
                super.onFinish();
                callback.onFinished();
            }

            @Override
            public void onSuccess(JsonResults<ReportList> jsonResults) {
                if (jsonResults.isStatusAndDataOk()) {
                    callback.onSuccess(jsonResults.getResult_data().getReportList());
                } else {
                    callback.onFailed(ResourceUtils.getString("I18N_COMMON_REQUEST_FAILED"));
                }
            }
        });
    }

    /**
     * Reduces the reply to its code entry as text. String.valueOf turns a missing code into the
     * text null, which the presenter's integer check rejects, so nothing is shown.
     */
    public static void updateReportConfigByEmailAddr(String emailAddr, String pushReportIds, RequestCallback<String ,String> callback) {
        HttpRequest.updateReportConfigByEmailAddr(emailAddr, pushReportIds, new HttpGlobalHandlerCallback<HashMap<String, Object>>() {
            @Override
            public void onFinish() {
                callback.onFinished();
            }

            @Override
            public void onSuccess(JsonResults<HashMap<String, Object>> jsonResults) {
                if(jsonResults.isStatusAndDataOk()) {
                    callback.onSuccess(String.valueOf(jsonResults.getResult_data().get("code")));
                } else {
                    callback.onFailed(ResourceUtils.getString("I18N_COMMON_MODIFY_FAILED"));
                }
            }
        });
    }

}
