/*
 * Signs the manager account in at the server found at the given base URL and copies the reply into
 * the places later requests read. It points URLConstant at that URL and posts a JSON login to its
 * AppService endpoint. From the reply's result_data it stores the token under "token_login" with
 * TpzIniUtils and sets a LoginUserInfo on BaseApplication. Callers run it before any code under
 * test sends requests.
 */
package com.priberel.managerlib;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obsato.plug.utils.TpzIniUtils;
import com.priberel.libsungrow.BaseApplication;
import com.priberel.libsungrow.entity.LoginUserInfo;
import com.priberel.libsungrow.net.URLConstant;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Signs the manager account in at the cloud stand-in and keeps the session where the older
 * requests read it (server address, token, signed-in user).
 */
final class ManagerSession {

    private ManagerSession() {
    }

    static void signIn(String baseUrl) throws Exception {
        // The base URL is set before the login so that requests made later through URLConstant
        // reach the same server this method signs in at.
        URLConstant.setAppPriberelUrl(baseUrl);
        JSONObject body = new JSONObject();
        body.put("service", "login");
        body.put("user_account", "manager");
        body.put("user_password", "Mana@123");
        body.put("sys_code", "900");
        body.put("login_type", "1");
        HttpURLConnection con = (HttpURLConnection) new URL(baseUrl + "/sungws/AppService").openConnection();
        // Enabling output makes HttpURLConnection send the request as a POST carrying the JSON
        // body written below.
        con.setDoOutput(true);
        con.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = con.getOutputStream()) {
            out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        // getInputStream throws an IOException on an HTTP error status, so a refused login
        // surfaces as an exception to the caller.
        try (InputStream in = con.getInputStream()) {
            in.transferTo(reply);
        }
        // Everything needed afterwards sits under result_data; a reply without it gives null here
        // and fails on the next line.
        JSONObject data = JSON.parseObject(reply.toString("UTF-8")).getJSONObject("result_data");
        TpzIniUtils.putString("token_login", data.getString("token"));
        LoginUserInfo user = new LoginUserInfo();
        user.setUser_id(data.getString("user_id"));
        // The account comes from the value sent in the request, not from the reply.
        user.setUser_account("manager");
        user.setUser_name(data.getString("user_name"));
        BaseApplication.setLoginUserInfo(user);
    }
}
