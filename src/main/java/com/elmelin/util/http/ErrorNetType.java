package com.elmelin.util.http;

/**
 * Why a request failed: the network (no answer) or the data (an answer that is not a success).
 * The message carries the server's text when there is one.
 */
public enum ErrorNetType {
    NET_ERROR,
    DATA_ERROR;

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
