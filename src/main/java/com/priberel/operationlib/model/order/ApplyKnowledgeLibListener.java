/*
 * Receives the outcome of an addOperRule request: a result code, an error, then completion.
 */
package com.priberel.operationlib.model.order;

public interface ApplyKnowledgeLibListener {
    void onSuccess(String result);

    void onError();

    void onFinish();
}
