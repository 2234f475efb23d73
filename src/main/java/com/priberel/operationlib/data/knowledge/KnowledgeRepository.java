/*
 * Defines the single way to load repair rules, so screens can use KnowledgeApplyHelper or any
 * other source.
 */
package com.priberel.operationlib.data.knowledge;

/**
 * Where the repair-rule knowledge base comes from.
 */
public interface KnowledgeRepository {
    /**
     * All paging and filter values are strings and are passed on as given.
     */
    void loadKnowledgeList(String operationType, String keywords, String size, String userLevel, String userId,
                           String curPage, String showTopN, String status, String deviceType, KnowledgeApplyCallback callback);
}
