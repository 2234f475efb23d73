/*
 * Runs the knowledge-library requests through HttpRequest with HttpGlobalHandlerCallback and
 * forwards the results to the listeners. Each callback hands the listener the result data only
 * when the result code is 1, and passes the finish callback on as onFinish. Network errors go to
 * the superclass handler; for rule details the listener is then also told through onError.
 */
package com.priberel.operationlib.model.knowledgelibs;

import android.content.Context;

import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.operationlib.bean.KnowledgeDetailBean;
import com.priberel.operationlib.bean.vo.KnowledgeItemVo;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;

public class GetKnowledgeLibModelImp implements GetKnowledgeLibModel {
    private Context context;

    public GetKnowledgeLibModelImp(Context context) {
        this.context = context;
    }

    @Override
    public void queryOperRulesNet(String ruleName, String productType, String contentType, String startDate, String endDate, String status, String rulePublishUserList, String pageSize, String curPageIndex, final OnQueryOperRulesListener listener) {
        // Every filter, the page size and the page index are passed on as strings, in the same
        // order.
        HttpRequest.queryOperRules(ruleName, productType, contentType, startDate, endDate, status, rulePublishUserList, pageSize, curPageIndex, new HttpGlobalHandlerCallback<KnowledgeItemVo>() {
            @Override
            public void onSuccess(JsonResults<KnowledgeItemVo> results) {
                String result_code = results.getResult_code();
                // Other result codes give the listener no onSuccess call.
                if ("1".equals(result_code)) {
                    KnowledgeItemVo resultData = results.getResult_data();
                    listener.onSuccess(resultData);
                }
            }

            @Override
            public void onError(ErrorNetType errorType) {
                super.onError(errorType);
            }

            @Override
            public void onFinish() {
                listener.onFinish();
            }
        });
    }

    @Override
    public void getOperRuleDetailNet(String ruleId, final OnGetOperRuleDetailListener listener) {
        // ruleId alone selects the rule, and the detail arrives as a KnowledgeDetailBean.
        HttpRequest.getOperRuleDetail(ruleId, new HttpGlobalHandlerCallback<KnowledgeDetailBean>() {

            @Override
            public void onSuccess(JsonResults<KnowledgeDetailBean> results) {
                String result_code = results.getResult_code();
                // A detail with any result code other than 1 is not passed to the listener.
                if ("1".equals(result_code)) {
                    KnowledgeDetailBean resultData = results.getResult_data();
                    listener.onSuccess(resultData);
                }
            }

            @Override
            public void onError(ErrorNetType errorType) {
                super.onError(errorType);
                listener.onError();
            }

            @Override
            public void onFinish() {
                listener.onFinish();
            }

        });
    }
}
