/*
 * Static shortcuts to ACache.get: getCache uses the default unlimited count, and openCache passes
 * its own maxCount.
 */
package com.elmelin.util.common;

import android.content.Context;

/**
 * Named text caches; see {@link ACache}.
 */
public class CacheManager {
    public static ACache getCache(Context context, String name) {
        return ACache.get(context, name);
    }

    public static ACache openCache(Context context, String name, int maxCount) {
        return ACache.get(context, name, maxCount);
    }
}
