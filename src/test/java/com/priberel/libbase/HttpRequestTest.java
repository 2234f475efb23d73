/*
 * Starts a JDK HttpServer on a free loopback port, points the app's server address at it, and
 * drives HttpRequest calls against it. The handler records each request as its path and body, then
 * answers with whatever reply the test has set. Asynchronous calls are waited for by sleeping and
 * idling the Robolectric main looper, and the Recorder keeps the order of the callbacks. The tests
 * cover a success, a refusal, an expired token, the synchronous HttpExecute path and the MQTT
 * subscription request.
 */
package com.priberel.libbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.priberel.libbase.bean.LoginUserInfo;
import com.priberel.libbase.constants.URLConstant;
import com.priberel.libbase.constants.UrlList;
import com.priberel.libbase.bean.RealTimeDataBean;
import com.priberel.libbase.mqtt.BusinessMQTTManager;
import com.priberel.libbase.mqtt.api.DataSubscribeBean;
import com.priberel.libbase.net.HttpCallBack;
import com.priberel.libbase.net.HttpExecute;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libbase.utils.PreferenceUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The cloud requests against a server on loopback that the server-address setting points at.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    private HttpServer server;
    /**
     * Server handler threads add to this list and the test thread reads it, so every access
     * synchronizes on the list.
     */
    private final List<String> bodies = new ArrayList<>();
    /**
     * Each test sets this before it sends a request, because the handler reads it when it writes
     * the response.
     */
    private String reply;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Copies the request body in 4096-byte chunks until read stops returning data.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                synchronized (bodies) {
                    // The entry is the path, one space, then the body; lastBody splits on that
                    // single space.
                    bodies.add(exchange.getRequestURI().getPath() + " " + body.toString("UTF-8"));
                }
            }
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // Passing the exact length sends the response with a fixed Content-Length.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        URLConstant.setAppPriberelUrl("http://127.0.0.1:" + server.getAddress().getPort());
        // This token and the user id 42 are the values the request envelope is expected to carry.
        PreferenceUtils.getInstance().setString("token", "tok-1");
        LoginUserInfo user = new LoginUserInfo();
        user.setUser_id("42");
        BaseApplication.setLoginUserInfo(user);
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Clears the static user so it does not leak into other tests.
        BaseApplication.setLoginUserInfo(null);
    }

    /**
     * Takes the newest recorded request, checks that it went to the given path, and parses what
     * follows "path " as JSON. For "/sungws/AppService {...}" the body starts at index
     * path.length() + 1. It fails if no request has been recorded yet.
     */
    private JSONObject lastBody(String path) {
        synchronized (bodies) {
            String last = bodies.get(bodies.size() - 1);
            assertTrue(last, last.startsWith(path + " "));
            return JSON.parseObject(last.substring(path.length() + 1));
        }
    }

    /** Callback that records what the envelope handling called. */
    private static class Recorder extends HttpCallBack<JSONObject> {
        /**
         * Callbacks are added in the order they arrive, and the tests compare the whole list, so
         * an extra or a missing callback fails.
         */
        final List<String> calls = new ArrayList<>();
        JsonResults<JSONObject> results;
        ErrorNetType error;

        @Override
        public void onSuccess(JsonResults<JSONObject> jsonResults) {
            results = jsonResults;
            calls.add("success");
        }

        @Override
        public void onError(ErrorNetType errorNetType) {
            error = errorNetType;
            calls.add("error");
        }

        @Override
        public void onFinish() {
            calls.add("finish");
        }

        @Override
        public void onTokenInvalid() {
            calls.add("token");
        }
    }

    /**
     * Sends getPsUser with the given reply, then polls up to 500 times at 10 ms, about five
     * seconds in all. Each poll idles the main looper so that callbacks posted there can run. It
     * returns as soon as any callback has been recorded.
     */
    private Recorder send(String reply) throws InterruptedException {
        this.reply = reply;
        Recorder recorder = new Recorder();
        HttpRequest.getPsUser("42", recorder);
        for (int i = 0; i < 500 && recorder.calls.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return recorder;
    }

    @Test
    public void aRequestPostsTheServiceEnvelopeToTheConfiguredServer() throws Exception {
        assertEquals(URLConstant.getAppPriberelUrl() + "/sungws/AppService", UrlList.getPrefixUrl());
        Recorder recorder = send("{\"result_code\":\"1\",\"result_msg\":\"ok\",\"result_data\":{\"user_name\":\"Ann\"}}");
        JSONObject body = lastBody("/sungws/AppService");
        assertEquals("getPsUser", body.getString("service"));
        assertEquals("42", body.getString("user_id"));
        assertEquals("tok-1", body.getString("token"));
        assertTrue(body.containsKey("appkey"));
        assertTrue(body.containsKey("language"));
        // A result_code of "1" gives onSuccess followed by onFinish, with result_data parsed into
        // the results.
        assertEquals(List.of("success", "finish"), recorder.calls);
        assertEquals("Ann", recorder.results.getResult_data().getString("user_name"));
    }

    @Test
    public void aRefusalReachesOnErrorWithTheServersMessage() throws Exception {
        Recorder recorder = send("{\"result_code\":\"0\",\"result_msg\":\"no such user\"}");
        assertEquals(List.of("error", "finish"), recorder.calls);
        // A result_code of "0" becomes DATA_ERROR carrying the server's result_msg as its message.
        assertEquals(ErrorNetType.DATA_ERROR, recorder.error);
        assertEquals("no such user", recorder.error.getMessage());
    }

    @Test
    public void anExpiredTokenGoesToTheTokenPromptOnly() throws Exception {
        Recorder recorder = send("{\"result_code\":\"E00003\",\"result_msg\":\"token invalid\"}");
        // "E00003" calls onTokenInvalid alone, without onError or onFinish.
        assertEquals(List.of("token"), recorder.calls);
    }

    @Test
    public void aSynchronousRequestKeepsTheEnvelope() {
        reply = "{\"result_code\":\"1\",\"result_msg\":\"ok\",\"result_data\":{\"flag\":\"1\"}}";
        HttpExecute<JSONObject> ok = new HttpExecute<JSONObject>(false) {
        };
        // execute returns on the test thread with the result in place, so no looper pumping is
        // needed before the checks.
        ok.execute(HttpRequest.getFlowDiagramFlagInfo("9"));
        assertTrue(ok.isOk());
        assertEquals("1", ok.getJsonResult().getResult_data().getString("flag"));
        assertEquals("getFlowDiagramFlagInfo", lastBody("/sungws/AppService").getString("service"));

        reply = "{\"result_code\":\"E00003\",\"result_msg\":\"token invalid\"}";
        HttpExecute<JSONObject> expired = new HttpExecute<JSONObject>(false) {
        };
        expired.execute(HttpRequest.getFlowDiagramFlagInfo("9"));
        assertFalse(expired.isOk());
        // On an expired token the envelope is still kept, but isOk is false and result_data is
        // null.
        assertNull(expired.getJsonResult().getResult_data());
    }

    @Test
    public void aLiveDataSubscriptionIsKeptByItsTopicAndItsMessagesIndexed() throws Exception {
        reply = "{\"result_code\":\"1\",\"result_msg\":\"ok\",\"result_data\":{\"code\":\"1\",\"topic\":\"t/9\","
                + "\"point_list\":[{\"point_id\":\"83033\",\"valid_size\":\"2\"}]}}";
        final List<String> calls = new ArrayList<>();
        BusinessMQTTManager manager = BusinessMQTTManager.getInstance();
        manager.subscribe(manager.getRequestParam("dev-9"), new HttpCallBack<DataSubscribeBean>() {
            @Override
            public void onSuccess(JsonResults<DataSubscribeBean> jsonResults) {
                calls.add("success");
            }

            @Override
            public void onError(ErrorNetType errorNetType) {
                calls.add("error");
            }

            @Override
            public void onFinish() {
                calls.add("finish");
            }
        });
        // Waits for two callbacks here, because both success and finish are expected.
        for (int i = 0; i < 500 && calls.size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("success", "finish"), calls);
        JSONObject body = lastBody("/sungws/AppService");
        assertEquals("subscribe", body.getString("service"));
        assertEquals("dev-9", body.getString("uuid"));
        // The manager keeps the subscription under its topic "t/9" and finds each point by its
        // point_id.
        assertEquals("2", manager.getDataSubscribeBean("t/9").getPointBean("83033").getValid_size());

        // parse indexes every data item by id across all dataList entries, whatever their devCode:
        // "24" maps to "3.5" and "13141" maps to "80".
        RealTimeDataBean message = RealTimeDataBean.parse("{\"sn\":\"A1\",\"msgTime\":\"20240101120000\",\"dataList\":["
                + "{\"devCode\":\"1\",\"data\":[{\"id\":\"24\",\"val\":\"3.5\"}]},"
                + "{\"devCode\":\"7\",\"data\":[{\"id\":\"13141\",\"val\":\"80\"}]}]}");
        assertEquals("3.5", message.getHashMap().get("24"));
        assertEquals("80", message.getHashMap().get("13141"));
    }
}
