package com.priberel.operationlib.navigation;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Reads a device's code: JSON {"sn":..., "pwd":...}, or an address whose query carries sn and pwd, or
 * else the bare serial number (then without a password).
 */
public class QrCodeParser {

    public static final String SN_KEY = "sn";
    public static final String PASSWORD_KEY = "pwd";

    public static HashMap<String, Object> parse(String text) {
        HashMap<String, Object> values = new HashMap<>();
        if (text == null) {
            return values;
        }
        String trimmed = text.trim();
        try {
            JSONObject json = new JSONObject(trimmed);
            values.put(SN_KEY, json.getString(SN_KEY));
            values.put(PASSWORD_KEY, json.optString(PASSWORD_KEY, null));
            return values;
        } catch (JSONException e) {
            // not JSON: an address or the bare serial number
        }
        if (trimmed.contains("?")) {
            Uri uri = Uri.parse(trimmed);
            String sn = uri.getQueryParameter(SN_KEY);
            if (sn != null) {
                values.put(SN_KEY, sn);
                values.put(PASSWORD_KEY, uri.getQueryParameter(PASSWORD_KEY));
                return values;
            }
        }
        values.put(SN_KEY, trimmed);
        return values;
    }
}
