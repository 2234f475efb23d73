/*
 * Adapts the data-layer knowledge repository to this package's KnowledgeApplyCallback.
 * queryKnowledge hands every filter string, in the same order, to loadKnowledgeList, then forwards
 * the repository's success as onResult and its finish as onFinish. Both packages have a class and
 * a callback named KnowledgeApplyHelper and KnowledgeApplyCallback, so the data-layer ones are
 * written with their full names.
 */
package com.priberel.operationlib.model.knowledge;

import com.priberel.libbase.BaseActivity;
import com.priberel.operationlib.bean.vo.KnowledgeItemVo;
import com.priberel.operationlib.data.knowledge.KnowledgeRepository;

/**
 * Looks up the repair rules of a work order's fault, through the knowledge base of the knowledge screen.
 */
public class KnowledgeApplyHelper {

    private final KnowledgeRepository repository;

    public KnowledgeApplyHelper(BaseActivity activity) {
        // The repository is built once from the given activity and serves every later query of
        // this helper.
        this.repository = new com.priberel.operationlib.data.knowledge.KnowledgeApplyHelper(activity);
    }

    public void queryKnowledge(String operationType, String keywords, String size, String userLevel, String userId,
                               String curPage, String showTopN, String status, String deviceType, final KnowledgeApplyCallback callback) {
        repository.loadKnowledgeList(operationType, keywords, size, userLevel, userId, curPage, showTopN, status, deviceType,
                new com.priberel.operationlib.data.knowledge.KnowledgeApplyCallback() {
                    @Override
                    public void onSuccess(KnowledgeItemVo response) {
                        // The item comes through as the repository returned it, with no filtering
                        // or copying here.
                        callback.onResult(response);
                    }

                    @Override
                    public void onFinish() {
                        callback.onFinish();
                    }
                });
    }
}
