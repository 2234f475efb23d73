// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud), written from the app's calls: no speech engine;
// the dialog takes the phrase typed instead.
package com.iflytek.cloud.ui;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

public interface RecognizerDialogListener {
    void onResult(RecognizerResult results, boolean isLast);

    void onError(SpeechError error);
}
