/*
 * Parses service JSON into JsonResults and checks how its status helpers read result_code and
 * result_data. It then drives BaseHttpCallBack.onFailure with a minimal Call and records the order
 * of its onError and onFinish callbacks, or that it calls neither when the call was cancelled.
 */
package com.elmelin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.elmelin.util.http.$Json$Types;
import com.elmelin.util.http.BaseHttpCallBack;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The service envelope as the callbacks read it, and the failure path of the string callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpEnvelopeTest {

    /**
     * Builds the type JsonResults<Map<String, String>> with $Json$Types so fastjson fills
     * result_data as a string map rather than an untyped object.
     */
    private static JsonResults<Map<String, String>> parse(String json) {
        return JSON.parseObject(json, $Json$Types.newParameterizedTypeWithOwner(null, JsonResults.class,
                $Json$Types.newParameterizedTypeWithOwner(null, Map.class, String.class, String.class)));
    }

    @Test
    public void successEnvelopeCarriesTypedData() {
        JsonResults<Map<String, String>> results = parse(
                "{\"result_code\":\"1\",\"result_msg\":\"success\",\"result_data\":{\"token\":\"abc\"}}");
        assertTrue(results.isStatusOk());
        assertTrue(results.isStatusAndDataOk());
        assertEquals("abc", results.getResult_data().get("token"));
    }

    @Test
    public void otherCodesAreNoSuccessAndE00003IsTokenInvalid() {
        // Code E00003 is not a success, and isTokenInvalid must still pick it out among the
        // failure codes.
        JsonResults<Map<String, String>> token = parse("{\"result_code\":\"E00003\",\"result_msg\":\"er_token_login_invalid\"}");
        assertFalse(token.isStatusOk());
        assertTrue(token.isTokenInvalid());
        // Code "1" without result_data: isStatusOk is true, but isStatusAndDataOk is false because
        // the data is missing.
        JsonResults<Map<String, String>> empty = parse("{\"result_code\":\"1\",\"result_msg\":\"success\"}");
        assertTrue(empty.isStatusOk());
        assertFalse(empty.isStatusAndDataOk());
    }

    @Test
    public void failureReportsNetErrorThenFinish() {
        List<String> events = new ArrayList<>();
        BaseHttpCallBack callBack = new BaseHttpCallBack() {
            @Override
            public void onError(ErrorNetType errorNetType) {
                events.add(errorNetType.name());
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }
        };
        // A call that is not cancelled must report NET_ERROR first and then onFinish, in that
        // order.
        callBack.onFailure(new FakeCall(false), new IOException("down"));
        assertEquals("[NET_ERROR, finish]", events.toString());

        events.clear();
        // With isCanceled true, onFailure must call neither onError nor onFinish.
        callBack.onFailure(new FakeCall(true), new IOException("Canceled"));
        assertTrue("a cancelled call reports nothing", events.isEmpty());
    }

    /**
     * Answers only the calls that onFailure might read. execute and enqueue throw, so the test
     * fails if the callback tries to run the call again.
     */
    private static final class FakeCall implements Call<String> {
        private final boolean canceled;

        FakeCall(boolean canceled) {
            this.canceled = canceled;
        }

        @Override
        public Response<String> execute() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void enqueue(Callback<String> callback) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean isExecuted() {
            return true;
        }

        @Override
        public void cancel() {
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        /**
         * Returns itself because there is no request state to copy.
         */
        @Override
        public Call<String> clone() {
            return this;
        }

        @Override
        public Timeout timeout() {
            return Timeout.NONE;
        }

        @Override
        public Request request() {
            // Gives a valid request object to any code that reads request().
            return new Request.Builder().url("http://localhost/").build();
        }
    }
}
