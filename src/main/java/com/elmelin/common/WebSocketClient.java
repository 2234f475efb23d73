/*
 * Process-wide WebSocket client, reached through getInstance, that wraps one OkHttp connection
 * with 5-second connect and write timeouts. connect drops any existing socket and opens a new one.
 * The listener forwards each event to the caller's WebSocketCallBack and retries a failed
 * connection up to MAX_NUM times, waiting RETRY_MILLIS before each try. sendMessage and close act
 * on the socket held in mWebSocket.
 */
package com.elmelin.common;

import com.elmelin.util.http.ErrorNetType;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.WebSocket;

/**
 * @Description: WebSocket客户端
 */
public class WebSocketClient {
    private static final int MAX_NUM = 5;
    private static final int RETRY_MILLIS = 300;
    private static final String TAG = "WebSocketClient";

    private OkHttpClient okhttpClient;

    private okhttp3.Request request = null;

    private WebSocket mWebSocket = null;

    private boolean isConnect = false;

    /**
     * Counts retries and is not reset by connect. For a newly built client, the first attempt plus
     * five retries means the sixth failure reaches callback.onConnectFailed.
     */
    private int connectNum = 0; // 连接次数

    public WebSocketClient() {
        okhttpClient = new OkHttpClient.Builder().
                writeTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)//写操作 超时时间
                .connectTimeout(5, TimeUnit.SECONDS)//连接 超时时间
                .build();
    }

    /**
     * 连接服务器
     * @param url 服务器地址
     */
    public <T> void connect(String url, WebSocketCallBack<T> callback) {
        // 释放还存在的websocket连接
        if(mWebSocket != null) {
            // Cancels the old socket so its listener stops running before the new request replaces
            // it.
            mWebSocket.cancel();
        }
        request = new okhttp3.Request.Builder().url(url).build();

        // 连接 websocket
        buildConnection(callback);
    }

    /**
     * 服务器开始连接
     */
    private <T> void buildConnection(WebSocketCallBack<T> callback) {
        // The new socket replaces mWebSocket straight away, before the handshake finishes.
        mWebSocket = okhttpClient.newWebSocket(request,new WiFiWebSocketListener<T>() {

            @Override
            public void onConnected(WebSocket webSocket) {
                isConnect = true;
                callback.onConnected(webSocket);
            }

            @Override
            public void onConnectFailed() {
                // Retry check: with connectNum below 5, the failure triggers another attempt. Once
                // it reaches 5, the caller is told the connection failed.
                if(MAX_NUM <= connectNum){
                    isConnect = false;
                    callback.onConnectFailed();
                }else{
                    reconnect(callback);
                }
            }

            @Override
            public void onMsg(T msg) {
                callback.onMsg(msg);
            }

            @Override
            public void onRequestError(ErrorNetType var) {
                callback.onRequestError(var);
            }

            @Override
            public void onClosed() {
                isConnect = false;
                callback.onClosed();
            }
        });
    }

    public <T> void reconnect(WebSocketCallBack<T> callback) {
        if (connectNum < MAX_NUM) {
            try {
                // Sleeps on whatever thread delivers the failure, then starts a new connection;
                // the counter goes up only if that sleep was not interrupted.
                Thread.sleep(RETRY_MILLIS);
                buildConnection(callback);
                connectNum++;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 发送消息
     * @param msg 发送的消息
     */
    public Boolean sendMessage(String msg) {
        if(!isConnect()){
            return false;
        }
        if(mWebSocket == null){
            return false;
        }
        return mWebSocket.send(msg);
    }

    /**
     * Only checks that a socket object exists. It does not read the isConnect field that the
     * listener callbacks update.
     */
    public Boolean isConnect() {
        return mWebSocket != null;
    }

    public void close() {
        if(isConnect()){
            mWebSocket.cancel();
            // Code 1001 is the WebSocket "going away" close status, sent with a reason text.
            mWebSocket.close(1001,"客服端主动断开");
        }
    }

    /**
     * Lazy holder idiom: the JVM builds the single instance when WebSocketClientHold is first
     * touched, and class initialization makes this thread-safe.
     */
    public static WebSocketClient getInstance() {
        return WebSocketClientHold.hold;
    }

    private static class WebSocketClientHold {
        private static WebSocketClient hold = new WebSocketClient();
    }

}
