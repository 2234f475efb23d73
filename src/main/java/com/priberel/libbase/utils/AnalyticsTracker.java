/*
 * Forwards screen events to the shared DataAnalysisUtils instance. Each tracking method is an
 * alias that calls one of four event forms (name only, name and value, name and map, name and
 * JSON) or timeTrack, so the callers' many names all reach the same recorder. buildParams and
 * buildProperties only prepare a map for the map form.
 */
package com.priberel.libbase.utils;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The screens' event tracking: each call is an event of {@link DataAnalysisUtils} (which swallows
 * tracking errors).
 */
public class AnalyticsTracker {
    /**
     * Created once when the class loads, so getInstance needs no locking and every caller gets
     * this same object.
     */
    private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

    public static AnalyticsTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Looked up on each call instead of being kept in a field, so every method uses whatever
     * DataAnalysisUtils.getInstance returns at that moment.
     */
    private DataAnalysisUtils analysis() {
        return DataAnalysisUtils.getInstance();
    }

    public void track(String event) {
        analysis().event(event);
    }

    public void trackEvent(String event) {
        analysis().event(event);
    }

    public void onEvent(String event) {
        analysis().event(event);
    }

    /**
     * Page names are sent as ordinary events, exactly as track(String) sends them; there is no
     * separate page call.
     */
    public void trackPage(String page) {
        analysis().event(page);
    }

    public void onPageStart(String page) {
        analysis().event(page);
    }

    /** An event with one value. */
    public void trackEvent(String key, String value) {
        analysis().event(key, value);
    }

    public void trackWithType(String key, String value) {
        analysis().event(key, value);
    }

    public void trackValueEvent(String key, String value) {
        analysis().event(key, value);
    }

    public void trackEvent(String event, HashMap<String, Object> params) {
        analysis().event(event, params);
    }

    public void trackMapEvent(String event, HashMap<String, Object> params) {
        analysis().event(event, params);
    }

    public void trackWithProperties(String event, HashMap<String, Object> properties) {
        analysis().event(event, properties);
    }

    public void trackWithParams(String event, JSONObject params) {
        // A null params becomes an empty JSONObject here, whereas trackJsonEvent passes null on
        // unchanged.
        analysis().event(event, params == null ? new JSONObject() : params);
    }

    public void trackJsonEvent(String event, JSONObject params) {
        analysis().event(event, params);
    }

    /** Times the event (the analytics service measures until the matching end). */
    public void trackDuration(String event, JSONObject params) {
        analysis().timeTrack(event, params);
    }

    /** One property as event parameters. */
    public HashMap<String, Object> buildParams(String key, Object value) {
        // Each call makes a new one-entry map; for example, buildParams("type", 2) gives {type=2},
        // and the caller may add more entries before passing it to trackEvent.
        HashMap<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    public HashMap<String, Object> buildProperties(String key, Object value) {
        return buildParams(key, value);
    }
}
