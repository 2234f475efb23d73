package com.priberel.operationlib.model.fault;

import java.util.List;
import java.util.Map;

/**
 * Requests a work order makes besides its own steps.
 */
public interface FaultOrderService {

    /** Offers the way a fault was repaired to the knowledge base as a new repair rule (addOperRule). */
    void applyKnowledge(String operationName, String operationType, String deviceType, String keywords, String creatorId,
                        String creator, String cycle, String operationDesc, String orgId,
                        List<Map<String, String>> operationSteps, FaultOrderCallback callback);
}
