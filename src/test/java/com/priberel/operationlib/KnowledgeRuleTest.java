/*
 * Robolectric test of the repair-rule knowledge base, signed in through OperationSession. It asks
 * GetKnowledgeLibModelImp for one rule's detail and records each listener callback by name in
 * arrival order. It then waits for "finish". The test checks that success came first and only
 * once, with no error, and that the rule arrived with its two steps in order.
 */
package com.priberel.operationlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.priberel.operationlib.bean.KnowledgeDetailBean;
import com.priberel.operationlib.model.knowledgelibs.GetKnowledgeLibModelImp;
import com.priberel.operationlib.model.knowledgelibs.OnGetOperRuleDetailListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The repair-rule knowledge base: an operation user signs in and reads a rule with its steps from the cloud
 * stand-in through the module's knowledge model.
 */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeRuleTest extends OperationSession {
    /**
     * Callback names in the order they arrived; the exact sequence is asserted, so an extra or
     * missing call fails the test.
     */
    private final List<String> calls = new ArrayList<>();
    private KnowledgeDetailBean detail;

    /**
     * Blocks until onFinish has run, so the assertions see the finished request.
     */
    private void read(String ruleId) throws InterruptedException {
        new GetKnowledgeLibModelImp(RuntimeEnvironment.getApplication()).getOperRuleDetailNet(ruleId, new OnGetOperRuleDetailListener() {
            @Override
            public void onSuccess(KnowledgeDetailBean bean) {
                detail = bean;
                calls.add("success");
            }

            @Override
            public void onError() {
                calls.add("error");
            }

            @Override
            public void onFinish() {
                calls.add("finish");
            }
        });
        OperationSession.await(() -> calls.contains("finish"));
    }

    @Test
    public void aRuleComesWithItsSteps() throws Exception {
        read("6001");
        // An error callback or a missing success would change this text, for example to "[error,
        // finish]".
        assertEquals("[success, finish]", calls.toString());
        assertNotNull(detail.getOperation_steps());
        assertEquals(2, detail.getOperation_steps().size());
        // Steps keep the server's order, so index 0 is the first step of the rule.
        assertEquals("Switch off AC and DC", detail.getOperation_steps().get(0).getStep_content());
    }
}
