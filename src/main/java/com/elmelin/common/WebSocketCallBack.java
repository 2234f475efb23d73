/*
 * Receives WebSocket lifecycle events and decoded messages of type T, which WebSocketClient
 * forwards from its listener.
 */
package com.elmelin.common;

import com.elmelin.util.http.ErrorNetType;

import okhttp3.WebSocket;

/**
 * @Description: Web监听
 */
public interface WebSocketCallBack<T> {

    void onClosed();

    void onConnectFailed();

    void onConnected(WebSocket webSocket);

    void onMsg(T msg);

    void onRequestError(ErrorNetType var);

}
