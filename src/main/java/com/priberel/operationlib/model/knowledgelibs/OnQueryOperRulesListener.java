/*
 * Receives a page of knowledge-library rules, an error signal, or finish.
 */
package com.priberel.operationlib.model.knowledgelibs;

import com.priberel.operationlib.bean.vo.KnowledgeItemVo;

public interface OnQueryOperRulesListener {
    void onSuccess(KnowledgeItemVo vo);
    void onError();
    void onFinish();
}
