package com.obsato.plug.utils.json;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

import java.lang.reflect.Type;

/**
 * xUtils parser named by JsonResults' @HttpResponse: turns the JSON body into the requested
 * JsonResults type. Also reads the text out of a speech-recognition result.
 */
public class JsonResponseParser implements ResponseParser<String> {

    private static final Gson GSON = new Gson();

    @Override
    public void beforeRequest(UriRequest request) throws Throwable {
    }

    @Override
    public void afterRequest(UriRequest request) throws Throwable {
    }

    /**
     * A body that is not JSON of that type throws, and xUtils hands the error to onError.
     */
    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
        return GSON.fromJson(result, resultType);
    }

    /**
     * Joins the first candidate word of each slot of {"ws":[{"cw":[{"w":"word"},...]},...]}. A
     * result that is not such JSON gives what was read before the error ("" at worst).
     */
    public static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONObject joResult = new JSONObject(new JSONTokener(json));
            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                JSONObject obj = items.getJSONObject(0);
                ret.append(obj.getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }
}
