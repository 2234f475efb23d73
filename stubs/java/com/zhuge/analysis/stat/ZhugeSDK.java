// Stand-in for the Zhuge analytics SDK (com.zhuge.analysis.stat), written from the app's calls: events
// are not sent anywhere.
package com.zhuge.analysis.stat;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.UUID;

/** Event tracking; the stand-in gives a device id and a session id and sends nothing. */
public final class ZhugeSDK {
    private static final ZhugeSDK INSTANCE = new ZhugeSDK();
    private final String did = UUID.randomUUID().toString();
    private long sid;

    private ZhugeSDK() {
    }

    public static ZhugeSDK getInstance() {
        return INSTANCE;
    }

    public void setUploadURL(String url, String backupUrl) {
    }

    public void openLog() {
    }

    public void openExceptionTrack() {
    }

    public void init(Context context) {
        sid = System.currentTimeMillis();
    }

    public void track(Context context, String eventName) {
    }

    public void track(Context context, String eventName, JSONObject properties) {
    }

    public void track(Context context, String eventName, HashMap<String, Object> properties) {
    }

    public void startTrack(String eventName) {
    }

    public void endTrack(String eventName, JSONObject properties) {
    }

    public void identify(Context context, String userId, JSONObject properties) {
    }

    public String getDid() {
        return did;
    }

    public long getSid() {
        return sid;
    }
}
