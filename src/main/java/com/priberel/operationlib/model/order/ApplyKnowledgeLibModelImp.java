/*
 * Forwards a knowledge-base rule add or edit request to HttpRequest.addOperRule and relays the
 * response to an ApplyKnowledgeLibListener. On success the listener gets the response's result
 * code, and the HTTP callback's onFinish is passed on as the listener's onFinish.
 */
package com.priberel.operationlib.model.order;

import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplyKnowledgeLibModelImp implements ApplyKnowledgeLibModel {

    @Override
    public void addOperRule(String rule_name, String standby_desc, String confirm_desc, String corrective_desc, String solution_desc, String is_trouble_rule, String id, String fork_rule_id, String span_rule_id, List<Map<String, String>> citedList, final ApplyKnowledgeLibListener listener) {
        HttpRequest.addOperRule(rule_name, standby_desc, confirm_desc, corrective_desc, solution_desc, is_trouble_rule, id, fork_rule_id, span_rule_id, citedList, new HttpGlobalHandlerCallback<HashMap<String, String>>() {
            @Override
            public void onSuccess(JsonResults<HashMap<String, String>> result) {
                // Only the result code is passed on and the HashMap result data is not read, so
                // the caller judges the outcome from this code alone.
                String result_code = result.getResult_code();
                listener.onSuccess(result_code);
            }

            @Override
            public void onError(ErrorNetType errorNetType) {
                super.onError(errorNetType);
            }

            @Override
            public void onFinish() {
                listener.onFinish();
            }
        });
    }
}
