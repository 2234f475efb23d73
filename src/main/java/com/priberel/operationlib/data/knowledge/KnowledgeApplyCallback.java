package com.priberel.operationlib.data.knowledge;

import com.priberel.operationlib.bean.vo.KnowledgeItemVo;

/**
 * The answer of a repair-rule query: the rules found, then the end of the request either way.
 */
public interface KnowledgeApplyCallback {
    void onSuccess(KnowledgeItemVo response);

    void onFinish();
}
