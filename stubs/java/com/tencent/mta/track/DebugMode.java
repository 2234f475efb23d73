// Stand-in for the Tencent MTA analytics SDK, written from the app's calls: nothing is recorded or sent.
package com.tencent.mta.track;

public enum DebugMode {
    DEBUG_OFF, DEBUG_ONLY, DEBUG_AND_TRACK
}
