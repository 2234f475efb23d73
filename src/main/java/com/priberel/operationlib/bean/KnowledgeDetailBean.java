/*
 * Holds a repair rule's step list; KnowledgeAdapter joins these steps into the text it shows and
 * treats a null or empty list as no steps.
 */
package com.priberel.operationlib.bean;

import com.priberel.libbase.bean.Entity;
import com.priberel.operationlib.bean.po.OperationStepsPo;
import java.util.List;

/**
 * A repair rule with its steps (getOperRuleDetail).
 */
public class KnowledgeDetailBean extends Entity {
    private List<OperationStepsPo> operation_steps;

    public List<OperationStepsPo> getOperation_steps() {
        return operation_steps;
    }

    public void setOperation_steps(List<OperationStepsPo> operation_steps) {
        this.operation_steps = operation_steps;
    }
}
