/*
 * Sends a repair-rule proposal to the server through HttpRequest.addOperRule and turns the HTTP
 * callbacks into the two-method FaultOrderCallback. A reply passes the server's result code to
 * onSuccess. A network error passes null to that same onSuccess. onFinish is forwarded as it
 * arrives, so a caller learns the outcome from the code alone.
 */
package com.priberel.operationlib.model.fault;

import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;

import java.util.List;
import java.util.Map;

/**
 * Sends the work order's requests to the cloud.
 */
public class FaultOrderSubmitter implements FaultOrderService {

    @Override
    public void applyKnowledge(String operationName, String operationType, String deviceType, String keywords, String creatorId,
                               String creator, String cycle, String operationDesc, String orgId,
                               List<Map<String, String>> operationSteps, final FaultOrderCallback callback) {
        HttpRequest.addOperRule(operationName, operationType, deviceType, keywords, creatorId, creator, cycle, operationDesc, orgId,
                operationSteps, new HttpGlobalHandlerCallback<Object>() {
                    @Override
                    public void onSuccess(JsonResults<Object> jsonResults) {
                        // The raw result code goes on unchanged, so the caller compares it with
                        // "1" itself.
                        callback.onSuccess(jsonResults.getResult_code());
                    }

                    @Override
                    public void onError(ErrorNetType netType) {
                        // The base handler's shared error handling runs before the caller hears of
                        // the error.
                        super.onError(netType);
                        // There is no separate error method, so null stands for a failed request;
                        // it never equals "1" and counts as not taken.
                        callback.onSuccess(null);
                    }

                    @Override
                    public void onFinish() {
                        callback.onFinish();
                    }
                });
    }
}
