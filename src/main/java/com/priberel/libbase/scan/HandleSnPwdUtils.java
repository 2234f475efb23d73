/*
 * Turns the text read from a scanned code into a map holding a serial number, a password, a
 * directory id and, when present, a model code. parseSnInfo first reads the text as JSON. If that
 * fails, it reads URL query parameters through getSnInfoFromUrl. If that also gives nothing, the
 * whole text becomes the serial number, with a fixed default password and an empty directory id.
 * Map keys are the INFO_ constants.
 */
package com.priberel.libbase.scan;

import android.net.Uri;
import android.text.TextUtils;

import com.elmelin.util.common.ListUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HandleSnPwdUtils {
    public static final String INFO_SN = "sn";
    /**
     * getEncryptedPw returns "pwd", so this key is "pwd" in both the JSON input and the returned
     * map.
     */
    public static final String INFO_PWD = getEncryptedPw();
    public static final String INFO_DIRECTORYID = "directoryid";
    /** The device's model code, which a WiFi module's label carries beside its serial number. */
    public static final String INFO_MODEL_CODE = "model_code";

    private static String getEncryptedPw(){
       return "pwd";

    }

    public static HashMap<String, String> parseSnInfo(String res) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        try {
            JSONObject snInfoJsonObj = new JSONObject(res);
            // getString throws JSONException when "sn" or "pwd" is missing, so a JSON object
            // without them also falls through to the URL parse. The directory id defaults to ""
            // and the model code is added only when present.
            hashMap.put(INFO_SN, snInfoJsonObj.getString(INFO_SN));
            hashMap.put(INFO_PWD, snInfoJsonObj.getString(INFO_PWD));
            hashMap.put(INFO_PWD, snInfoJsonObj.getString(INFO_PWD));
            hashMap.put(INFO_DIRECTORYID, snInfoJsonObj.optString(INFO_DIRECTORYID, ""));
            if (snInfoJsonObj.has(INFO_MODEL_CODE)) {
                hashMap.put(INFO_MODEL_CODE, snInfoJsonObj.getString(INFO_MODEL_CODE));
            }
        } catch (JSONException jex) {
            hashMap = getSnInfoFromUrl(res);
            // A map that ListUtils reports empty means no URL parameter was found, e.g. plain text
            // "ABC123" gives sn=ABC123.
            if (ListUtils.isEmpty(hashMap)){
                hashMap.put(INFO_SN, res);
                hashMap.put(INFO_PWD, "12345678");
                hashMap.put(INFO_DIRECTORYID, "");
            }
        }
        return hashMap;
    }

    private static HashMap<String, String> getSnFromUrl(String url) {
        HashMap<String, String> hashMap = new HashMap<>();
        if ( (url.contains("?") && url.contains("=")) && (url.contains("sn") && url.contains(INFO_PWD)) ) {
            for (int i = 0; i < url.length(); i++) {
                if ('?' == url.charAt(i)) {
                    try {
                        String[] strs = url.substring(i + 1, url.length()).split("&");
                        String[] temp;
                        for (String param : strs) {
                            temp = param.split("=");
                            hashMap.put(temp[0], temp[1]);
                        }
                    } catch (Exception e) {
                    }
                    break;
                }
            }
        }
        return hashMap;
    }

    /**
     * For sn and pwd, the lowercase query name is tried before the uppercase one, and the first
     * value is taken, so "?SN=A1&pwd=p" gives sn=A1 and pwd=p. The directory id is read from
     * "directoryId" but stored under "directoryid". Empty values are left out. Any exception, such
     * as Uri rejecting query access on an opaque URI, returns what was collected before it was
     * thrown.
     */
    private static HashMap<String, String> getSnInfoFromUrl(String url) {
        HashMap<String, String> hashMap = new HashMap<>();
        try {
            Uri uri = Uri.parse(url);
            uri.getScheme();
            String sn = null;
            if (uri.getQueryParameters("sn") != null && uri.getQueryParameters("sn").size() > 0) {
                sn = uri.getQueryParameters("sn").get(0);
            } else if (uri.getQueryParameters("SN") != null && uri.getQueryParameters("SN").size() > 0) {
                sn = uri.getQueryParameters("SN").get(0);
            }
            if(!TextUtils.isEmpty(sn)){
                hashMap.put("sn",sn);
            }

            String pwd = null;
            if (uri.getQueryParameters("pwd") != null && uri.getQueryParameters("pwd").size() > 0) {
                pwd = uri.getQueryParameters("pwd").get(0);
            } else if (uri.getQueryParameters("PWD") != null && uri.getQueryParameters("PWD").size() > 0) {
                pwd = uri.getQueryParameters("PWD").get(0);
            }
            if(!TextUtils.isEmpty(pwd)){
                hashMap.put(INFO_PWD,pwd);
            }

            String directoryId = null;
            if(uri.getQueryParameters("directoryId") != null && uri.getQueryParameters("directoryId").size() > 0) {
                directoryId = uri.getQueryParameters("directoryId").get(0);
            }
            if (!TextUtils.isEmpty(directoryId)) {
                hashMap.put(INFO_DIRECTORYID,directoryId);
            }
            String modelCode = uri.getQueryParameter(INFO_MODEL_CODE);
            if (!TextUtils.isEmpty(modelCode)) {
                hashMap.put(INFO_MODEL_CODE, modelCode);
            }

        } catch (Exception e) {
        }
        return hashMap;
    }
}
