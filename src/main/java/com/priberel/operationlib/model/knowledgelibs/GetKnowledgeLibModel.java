/*
 * Network queries for knowledge-library rules: a filtered, paged list and one rule's detail, each
 * reported to its own listener.
 */
package com.priberel.operationlib.model.knowledgelibs;

public interface GetKnowledgeLibModel {
    void queryOperRulesNet(String ruleName, String productType, String contentType, String startDate, String endDate, String status, String rulePublishUserList, String pageSize, String curPageIndex, final OnQueryOperRulesListener listener);

    void getOperRuleDetailNet(String ruleId, final OnGetOperRuleDetailListener listener);
}
