/*
 * In-memory cache from request strings to response strings for the whole process. It is created
 * lazily through the holder class and bounded by the byte size of the stored responses.
 */
package com.priberel.libbase.utils;

import android.util.LruCache;

/**
 * 老API管理器，在内存中按请求数据缓存对应的响应数据
 */
public class OlderApiManager {
    private static class SingleTonHolder {
        private static OlderApiManager INSTANCE = new OlderApiManager();
    }

    public static OlderApiManager getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    private LruCache<String, String> lruCache;

    private OlderApiManager() {
        // The budget is one eighth of the maximum heap, counted in response bytes through sizeOf;
        // a 256 MB heap allows about 32 MB.
        int lruMaxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        lruCache = new LruCache<String, String>(lruMaxSize) {
            @Override
            protected int sizeOf(String key, String value) {
                return value.getBytes().length;
            }
        };
    }

    public void addApiToMemory(String requestData, String responseData) {
        // The first response cached for a request is kept, and later ones are ignored until it is
        // evicted.
        if (getApiFromMemCache(requestData) == null) {
            lruCache.put(requestData, responseData);
        }
    }

    public String getApiFromMemCache(String requestData) {
        return lruCache.get(requestData);
    }

}
