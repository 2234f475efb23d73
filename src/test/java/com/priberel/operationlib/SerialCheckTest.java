/*
 * Runs CheckSnModelImp.checkSn against the cloud that OperationSession signs in to, recording the
 * listener's callbacks in order, so each test checks both the verdict and that onFinished came
 * last.
 */
package com.priberel.operationlib;

import static org.junit.Assert.assertEquals;

import com.priberel.operationlib.model.checksn.CheckSnModelImp;
import com.priberel.operationlib.model.checksn.OnCheckSnListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Registering a plant from a scanned serial number: the module's serial check asks the cloud stand-in whether
 * the number is free; a number already used by a device is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class SerialCheckTest extends OperationSession {
    /**
     * JUnit makes a new instance for each test, so this list starts empty every time.
     */
    private final List<String> calls = new ArrayList<>();

    private void check(String sn) throws InterruptedException {
        // The second argument is null and the context is the application, since no screen is
        // involved.
        new CheckSnModelImp().checkSn(sn, null, RuntimeEnvironment.getApplication(), new OnCheckSnListener() {
            @Override
            public void onSuccess() {
                calls.add("free");
            }

            @Override
            public void onFailed(String message) {
                calls.add("refused");
            }

            @Override
            public void onFinished() {
                calls.add("finished");
            }
        });
        // Waits at most 5 s. If "finished" never arrives, the assertion below fails on the partial
        // list.
        OperationSession.await(() -> calls.contains("finished"));
    }

    @Test
    public void aNewSerialNumberIsFree() throws Exception {
        check("B9990001");
        // The expected text is List.toString of the recorded calls in order.
        assertEquals("[free, finished]", calls.toString());
    }

    @Test
    public void aSerialNumberInUseIsRefused() throws Exception {
        // This number is expected to be refused, with onFinished still called afterwards.
        check("A2301001");
        assertEquals("[refused, finished]", calls.toString());
    }
}
