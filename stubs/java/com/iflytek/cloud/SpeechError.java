// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud), written from the app's calls: no speech engine;
// the dialog takes the phrase typed instead.
package com.iflytek.cloud;

public class SpeechError extends Exception {
    private final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

}
