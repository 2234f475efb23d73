/*
 * Declares only a private logging tag; the class has no behavior.
 */
package com.elmelin.esprequest;

public class WebSocketClient {

    private static final String TAG = "WebSocketClient";
}
