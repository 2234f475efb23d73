// Stand-in for the Tencent MTA analytics SDK, written from the app's calls: nothing is recorded or sent.
package com.tencent.stat;

public class MtaSDkException extends Exception {
    public MtaSDkException(String message) {
        super(message);
    }
}
