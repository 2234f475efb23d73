/*
 * Extracts a serial number and password from a scanned string. parseSnInfo first tries a JSON
 * object with "sn" and "pwd" keys. When that fails, it reads them as query parameters of a URI.
 * When that also yields nothing, it treats the whole string as the serial number and uses a fixed
 * default password. Results come back as a map keyed by INFO_SN and INFO_PWD.
 */
package com.priberel.libhomeplus.ui.station.config.scan;

import android.net.Uri;
import android.text.TextUtils;

import com.elmelin.util.common.ListUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HandleSnPwdUtils {
    public static final String INFO_SN = "sn";
    /**
     * Resolves to "pwd", the key used both in the JSON object and in the returned map.
     */
    public static final String INFO_PWD = getEncryptedPw();


    /**
     * JSON must hold both keys. A missing "pwd" raises JSONException through getString, and that
     * sends the input down the URI path.
     */
    public static HashMap<String, String> parseSnInfo(String info) {
        HashMap<String, String> values = new HashMap<>();
        try {
            JSONObject jo = new JSONObject(info);
            values.put(INFO_SN, jo.getString(INFO_SN));
            values.put(INFO_PWD, jo.getString(INFO_PWD));
        } catch (JSONException e) {
            // Plain text that is not JSON, such as a bare serial, also lands here, because
            // JSONObject rejects it.
            values = getSnInfoFromUrl(info);
            // The raw string becomes the serial only when URI parsing put nothing in the map. A
            // URI that gives only a serial keeps an empty password slot.
            if (ListUtils.isEmpty(values)) {
                values.put(INFO_SN, info);
                values.put(INFO_PWD, "12345678");
            }
        }
        return values;
    }

    private static HashMap<String, String> getSnFromUrl(String url) {
        HashMap<String, String> values = new HashMap<>();
        if (url.contains("?") && url.contains("=")
                && url.contains(INFO_SN) && url.contains(INFO_PWD)) {
            for (int i = 0; i < url.length(); i++) {
                if ('?' == url.charAt(i)) {
                    try {
                        String subStr = url.substring(i + 1, url.length());
                        String[] kvs = subStr.split("&");
                        for (String kv : kvs) {
                            String[] pair = kv.split("=");
                            values.put(pair[0], pair[1]);
                        }
                    } catch (Exception ex) {
                    }
                    break;
                }
            }
        }
        return values;
    }

    private static HashMap<String, String> getSnInfoFromUrl(String url) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            // Lowercase "sn" is tried first and uppercase "SN" second. When both are absent,
            // get(0) on the empty list throws, and the method returns an empty map.
            String sn = (uri.getQueryParameters("sn") != null && uri.getQueryParameters("sn").size() > 0) ?
                    uri.getQueryParameters("sn").get(0) : uri.getQueryParameters("SN").get(0);
            if (!TextUtils.isEmpty(sn))
                hashMap.put("sn", sn);
            // The same lowercase-then-uppercase lookup applies to the password. Its value is
            // stored under INFO_PWD.
            String pwd = (uri.getQueryParameters("pwd") != null && uri.getQueryParameters("pwd").size() > 0) ?
                    uri.getQueryParameters("pwd").get(0) : uri.getQueryParameters("PWD").get(0);
            if (!TextUtils.isEmpty(pwd))
                hashMap.put(INFO_PWD, pwd);
        } catch (Exception ex) {
        }
        return hashMap;
    }

    private static String getEncryptedPw() {
        String MD5_PW = "pwd";
        return MD5_PW;
    }
}
