// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud), written from the app's calls: no speech engine;
// the dialog takes the phrase typed instead.
package com.iflytek.cloud;

/** One recognition result, as the JSON text the engine gives. */
public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
