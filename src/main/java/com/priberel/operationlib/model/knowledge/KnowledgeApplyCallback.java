package com.priberel.operationlib.model.knowledge;

import com.priberel.operationlib.bean.vo.KnowledgeItemVo;

/**
 * Whether a work order's fault already has a repair rule: the rules found, then the end of the request.
 */
public interface KnowledgeApplyCallback {
    void onResult(KnowledgeItemVo knowledgeItem);

    void onFinish();
}
