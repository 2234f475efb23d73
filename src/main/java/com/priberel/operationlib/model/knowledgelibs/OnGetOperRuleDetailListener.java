/*
 * Receives one rule's detail, an error signal, or the request's finish.
 */
package com.priberel.operationlib.model.knowledgelibs;

import com.priberel.operationlib.bean.KnowledgeDetailBean;

public interface OnGetOperRuleDetailListener {
    void onSuccess(KnowledgeDetailBean bean);
    void onError();
    void onFinish();
}
