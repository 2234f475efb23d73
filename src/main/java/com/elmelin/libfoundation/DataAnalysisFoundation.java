/*
 * Wraps ZhugeSDK analytics calls in a singleton and catches exceptions in every method so that
 * analytics errors do not reach callers. initConfig stores the Context and sets the upload URL,
 * logging and exception tracking. initParam then initializes the SDK with that stored Context, and
 * the event and identify methods pass the same Context. If initConfig has not run first, they pass
 * a null Context.
 */
package com.elmelin.libfoundation;

import android.content.Context;

import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.HashMap;

import org.json.JSONObject;

public class DataAnalysisFoundation {


    /**
     * Holder-class idiom: the singleton is built when getInstance first touches Instance, and
     * class initialization makes that creation thread-safe.
     */
    private static class Instance {
        public static DataAnalysisFoundation instance = new DataAnalysisFoundation();
    }

    public static DataAnalysisFoundation getInstance() {
        return Instance.instance;
    }

    private Context mContext;

    private DataAnalysisFoundation() {

    }

    public void initConfig(Context context, boolean openLog, String url, String token) {
        try {
            this.mContext = context;
            ZhugeSDK.getInstance().setUploadURL(url, token);
            if (openLog) {
                ZhugeSDK.getInstance().openLog();
            }
            ZhugeSDK.getInstance().openExceptionTrack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initParam() {
        try {
            ZhugeSDK.getInstance().init(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void event(String event, HashMap<String, Object> properties) {
        try {
            ZhugeSDK.getInstance().track(mContext, event, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void event(String event, JSONObject properties) {
        try {
            ZhugeSDK.getInstance().track(mContext, event, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void event(String event) {
        try {
            ZhugeSDK.getInstance().track(mContext, event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * value must be JSON object text; if it is null or malformed, parsing throws and the event is
     * dropped without a stack trace, unlike the other methods.
     */
    public void event(String name, String value) {
        try {
            JSONObject properties = new JSONObject(value);
            ZhugeSDK.getInstance().track(mContext, name, properties);
        } catch (Exception ignored) {
        }
    }

    /**
     * A null properties argument starts a timed event, and a non-null one ends it with those
     * properties, so callers call this twice with the same name.
     */
    public void timeTrack(String event, JSONObject properties) {
        try {
            if (properties == null) {
                ZhugeSDK.getInstance().startTrack(event);
            } else {
                ZhugeSDK.getInstance().endTrack(event, properties);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void identify(String userId) {
        try {
            // identify always sends an empty property object along with the user id.
            JSONObject properties = new JSONObject();
            ZhugeSDK.getInstance().identify(mContext, userId, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty string if the SDK throws.
     */
    public String getDid() {
        String did = "";
        try {
            did = ZhugeSDK.getInstance().getDid();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return did;
    }

    public String getSid() {
        String sid = "";
        try {
            // String.valueOf turns whatever getSid returns into text; the result is "" if the SDK
            // throws.
            sid = String.valueOf(ZhugeSDK.getInstance().getSid());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sid;
    }
}
