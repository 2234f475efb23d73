/*
 * Extracts a serial number and password from scanned or typed text into a map keyed by INFO_SN and
 * INFO_PWD. parseSnInfo first reads the text as a JSON object. If that throws, it falls back to
 * getSnInfoFromUrl, which reads query parameters through Android's Uri. If that route also yields
 * nothing, the whole text becomes the serial with a built-in default password. Depending on which
 * route succeeds, callers get a map holding two entries, one, or none.
 */
package com.priberel.operationlib.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.elmelin.util.common.ListUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HandleSnPwdUtils {


    /**
     * 信息
     */
    public static final String INFO_SN = "sn";
    /**
     * The password key is the literal "pwd" returned by getEncryptedPw, so it matches the
     * lowercase query parameter read in getSnInfoFromUrl.
     */
    public static final String INFO_PWD = getEncryptedPw();

    private static String getEncryptedPw() {
        return "pwd";
    }

    public static HashMap<String, String> parseSnInfo(String info) {
        HashMap<String, String> infoMap = new HashMap<>();
        try {
            // JSONObject.getString throws JSONException when a key is absent, so JSON that has
            // "sn" but no "pwd" also lands in the catch and the half-filled infoMap is discarded.
            // Example: {"sn":"A1","pwd":"p"} gives {sn=A1, pwd=p}.
            JSONObject jsonObject = new JSONObject(info);
            infoMap.put(INFO_SN, jsonObject.getString(INFO_SN));
            infoMap.put(INFO_PWD, jsonObject.getString(INFO_PWD));
        } catch (JSONException e) {
            // 非JSON时按URL解析，仍无结果则整段作为sn并使用默认密码
            HashMap<String, String> snMap = getSnInfoFromUrl(info);
            // A URL that yields a serial but no password is not empty, so it is returned with just
            // the serial and no default password is added.
            if (ListUtils.isEmpty(snMap)) {
                snMap.put(INFO_SN, info);
                snMap.put(INFO_PWD, "12345678");
            }

            return snMap;
        }
        return infoMap;
    }

    private static HashMap<String, String> getSnFromUrl(String info) {
        HashMap<String, String> map = new HashMap<>();
        if (info.contains("?") && info.contains("=") && info.contains("sn") && info.contains(INFO_PWD)) {
            for (int i = 0; i < info.length(); i++) {
                if ('?' == info.charAt(i)) {
                    try {
                        String tmp = info.substring(i + 1, info.length());
                        String parts[] = tmp.split("&");
                        for (String part : parts) {
                            String[] change = part.split("=");
                            map.put(change[0], change[1]);

                        }
                    } catch (Exception e) {

                    }
                    return map;
                }
            }
        }
        return map;
    }

    private static HashMap<String, String> getSnInfoFromUrl(String info) {
        HashMap<String, String> map = new HashMap<>();
        try {
            String sn, pwd;
            // Any exception in this block is swallowed and whatever was already put is returned,
            // for example an opaque URI that Uri cannot query or a missing parameter whose get(0)
            // fails.
            Uri uri = Uri.parse(info);
            String scheme = uri.getScheme();// 获取协议名称
            if (uri.getQueryParameters(INFO_SN) != null && uri.getQueryParameters(INFO_SN).size() > 0) {
                sn = uri.getQueryParameters(INFO_SN).get(0);
            } else {
                sn = uri.getQueryParameters("SN").get(0);
            }
            if (!TextUtils.isEmpty(sn)) {
                map.put(INFO_SN, sn);
            }

            // If neither "pwd" nor "PWD" is present, get(0) throws after the serial has been
            // stored, so the map keeps only the serial.
            if (uri.getQueryParameters("pwd") != null && uri.getQueryParameters("pwd").size() > 0) {
                pwd = uri.getQueryParameters("pwd").get(0);
            } else {
                pwd = uri.getQueryParameters("PWD").get(0);
            }
            if (!TextUtils.isEmpty(pwd)) {
                map.put(INFO_PWD, pwd);
            }

        } catch (Exception e) {
        }
        return map;
    }

}
