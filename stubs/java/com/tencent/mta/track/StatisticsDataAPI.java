// Stand-in for the Tencent MTA analytics SDK, written from the app's calls: nothing is recorded or sent.
package com.tencent.mta.track;

import android.content.Context;

/** Automatic event tracking; the stand-in keeps only the debug mode. */
public final class StatisticsDataAPI {
    private static StatisticsDataAPI sInstance;
    private final DebugMode debugMode;

    private StatisticsDataAPI(DebugMode debugMode) {
        this.debugMode = debugMode;
    }

    public static synchronized StatisticsDataAPI instance(Context context, DebugMode debugMode) {
        if (sInstance == null) {
            sInstance = new StatisticsDataAPI(debugMode);
        }
        return sInstance;
    }

}
