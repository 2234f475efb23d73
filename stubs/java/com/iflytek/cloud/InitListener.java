// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud), written from the app's calls: no speech engine;
// the dialog takes the phrase typed instead.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
