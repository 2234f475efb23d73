/*
 * Checks the request parameters built for the app service: the login body's fields, key, language
 * and null token, and its header; how a stored token and the session user reach a later request's
 * body and headers; and how a demo account changes the server address. The before-hook empties the
 * stored address, and the after-hook clears the session user and stored token, so each test begins
 * with no stored address and no sign-in.
 */
package com.priberel.libsungrow.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obsato.plug.utils.TpzIniUtils;
import com.priberel.libsungrow.BaseApplication;
import com.priberel.libsungrow.OldBaseTestApplication;
import com.priberel.libsungrow.entity.LoginUserInfo;
import com.priberel.libsungrow.entity.SungrowConstants;
import com.priberel.libsungrow.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.xutils.http.BaseParams;
import org.xutils.http.RequestParams;

@RunWith(RobolectricTestRunner.class)
@Config(application = OldBaseTestApplication.class)
public class ParamsFactoryTest {

    @After
    public void signOut() {
        BaseApplication.setLoginUserInfo(null);
        // Cleared so that a later login test finds no token and sends a JSON null.
        TpzIniUtils.clear(SungrowConstants.SP_KEY.TOKEN_LOGIN);
    }

    @Before
    public void noStoredAddress() {
        // the preferences object outlives a test's application: an address another test stored stays in it
        PreferenceUtils.getInstance(BaseApplication.BASE_CTX).setString("url_address", "");
    }

    /**
     * Parses the whole body content as one JSON object and fails the test if it is not one.
     */
    private static JsonObject body(RequestParams params) {
        return JsonParser.parseString(params.getBodyContent()).getAsJsonObject();
    }

    /**
     * Scans the headers in order and returns the first value whose key matches, or null when no
     * header has that name.
     */
    private static String header(RequestParams params, String name) {
        for (BaseParams.Header h : params.getHeaders()) {
            if (name.equals(h.key)) {
                return h.getValueStrOrNull();
            }
        }
        return null;
    }

    @Test
    public void loginPostsJsonToTheAppServiceWithKeyLanguageAndNoTokenYet() {
        // The sys_code argument goes into the body as "700", while the header carries "900"
        // whatever is passed here.
        RequestParams params = ParamsFactory.login("op1", "secret", SungrowConstants.LOGIN_SYS_CODE.OPERATION_CODE,
                "1", "dev-1", "android");

        // The URI is the failure message, so a wrong path shows what was built.
        assertTrue(params.getUri(), params.getUri().endsWith("/sungws/AppService"));
        JsonObject body = body(params);
        assertEquals("login", body.get("service").getAsString());
        assertEquals("op1", body.get("user_account").getAsString());
        assertEquals("secret", body.get("user_password").getAsString());
        assertEquals("700", body.get("sys_code").getAsString());
        assertEquals(SungrowConstants.APP_KEY, body.get("appkey").getAsString());
        assertEquals(SungrowConstants.LANGUAGE, body.get("language").getAsString());
        // no token stored: the key is sent with a JSON null
        assertTrue(body.has("token"));
        assertTrue(body.get("token").isJsonNull());
        assertEquals("900", header(params, "sys_code"));
    }

    @Test
    public void requestsCarryTheStoredTokenAndTheSessionUserInTheirHeaders() {
        LoginUserInfo user = new LoginUserInfo();
        user.setUser_id("42");
        user.setUser_name("Ann Lee");
        BaseApplication.setLoginUserInfo(user);
        // Stored where the after-hook clears it, so it never reaches the login test.
        TpzIniUtils.putString(SungrowConstants.SP_KEY.TOKEN_LOGIN, "tok-1");

        // The three null arguments are passed on rather than dropped; the body keeps
        // command_status as a JSON null.
        RequestParams params = ParamsFactory.getPowerDeviceSetTaskDetailList("1", "t9", "p1", "u1", null, null, null,
                "10", "1");

        JsonObject body = body(params);
        assertEquals("getPowerDeviceSetTaskDetailList", body.get("service").getAsString());
        assertEquals("tok-1", body.get("token").getAsString());
        // the user id comes from the session, not from an argument
        assertEquals("42", body.get("user_id").getAsString());
        assertTrue(body.get("command_status").isJsonNull());
        assertEquals("42", header(params, "oper_user_id"));
        // The header value is form-encoded: the space in "Ann Lee" becomes "+".
        assertEquals("Ann+Lee", header(params, "oper_person"));
        assertEquals("Android", header(params, "system"));
    }

    @Test
    public void aDemoAccountSwitchesToTheDemoServerWithoutStoringIt() {
        // The demo server is used for this run while the stored address stays as the before-hook
        // set it.
        SungrowUtils.checkAccount("show");
        assertEquals(URLConstant.DEFAULT_URL.DEMO_URL, URLConstant.getAppPriberelUrl());
        assertEquals("", URLConstant.getStoreAppPriberelUrl());

        URLConstant.setAppPriberelUrl("http://127.0.0.1:8080");
        // A non-demo account keeps the address set just before, and the service prefix is rebuilt
        // from it as that address plus "/sungws/AppService".
        SungrowUtils.checkAccount("op1");
        assertEquals("http://127.0.0.1:8080", URLConstant.getAppPriberelUrl());
        assertEquals("http://127.0.0.1:8080/sungws/AppService", UrlList.PREFIX_URL);
    }
}
