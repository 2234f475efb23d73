package com.priberel.operationlib.model.order;

import java.util.List;
import java.util.Map;

/**
 * Adds a knowledge-base rule or edits one; the id argument selects which, and the listener
 * receives the server's result code.
 */
public interface ApplyKnowledgeLibModel {
    /**
     * 新增/编辑知识库
     *
     * @param rule_name
     * @param standby_desc
     * @param confirm_desc
     * @param corrective_desc
     * @param solution_desc
     * @param is_trouble_rule
     * @param id
     * @param fork_rule_id
     * @param span_rule_id
     * @param citedList
     * @param applyKnowledgeLibListener
     */
    void addOperRule(String rule_name, String standby_desc, String confirm_desc, String corrective_desc, String solution_desc, String is_trouble_rule, String id, String fork_rule_id, String span_rule_id, List<Map<String, String>> citedList, ApplyKnowledgeLibListener applyKnowledgeLibListener);
}
