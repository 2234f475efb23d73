/*
 * Base OkHttp WebSocket listener that moves every socket event onto the Android main thread. The
 * OkHttp callbacks wrap each event in a Message with a WHAT code and post it to a main-looper
 * Handler. The Handler then calls the matching abstract hook. Text frames are parsed into
 * JsonResults<T> with fastjson, where T is read from the generic superclass of the concrete
 * subclass. A frame that cannot be parsed, or whose result_code is not "1", reaches the hook as a
 * DATA_ERROR request error, not as a message.
 */
package com.elmelin.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.elmelin.util.http.$Json$Types;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: WebSocket监听基类
 */
abstract class WiFiWebSocketListener<T> extends WebSocketListener {

    private static final String TAG = "WebSocketCallBack";

    abstract void onClosed();
    abstract void onConnectFailed();
    abstract void onConnected(WebSocket var);
    abstract void onMsg(T msg);
    abstract void onRequestError(ErrorNetType var);

    /**
     * Message codes that tell handleMessage which abstract hook to call.
     */
    private static final int WHAT_CALLBACK_MSG = 2;
    private static final int WHAT_CONNECTED = 0;
    private static final int WHAT_CONNECT_CLOSED = 3;
    private static final int WHAT_CONNECT_FAILED = 1;
    private static final int WHAT_REQUEST_ERROR = 4;

    private boolean isConnect = false;
    private WebSocket mWebSocket = null;

    /**
     * Bound to the main looper, so every abstract hook runs on the UI thread no matter which
     * OkHttp thread received the event.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case WHAT_CONNECTED:
                    onConnected((WebSocket) msg.obj);
                    break;
                case WHAT_CONNECT_FAILED:
                    onConnectFailed();
                    break;
                case WHAT_CALLBACK_MSG:
                    onMsg((T) msg.obj);
                    break;
                case WHAT_CONNECT_CLOSED:
                    onClosed();
                    break;
                case WHAT_REQUEST_ERROR:
                    onRequestError((ErrorNetType) msg.obj);
                    break;
            }
            // Returning false lets the Handler run its own handleMessage as well, after this
            // callback.
            return false;
        }
    });

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        super.onOpen(webSocket, response);
        this.mWebSocket = webSocket;
        // status为 101 说明我们请求服务器接口成功
        isConnect = 101 == response.code();
        if(!isConnect){
            // http请求失败
            onFailure(webSocket,new Throwable("连接错误"),response);
        }else{
            Message message = handler.obtainMessage(WHAT_CONNECTED);
            message.obj = webSocket;
            handler.sendMessage(message);
        }
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        super.onFailure(webSocket, t, response);
        isConnect = false;
        Message message = handler.obtainMessage(WHAT_CONNECT_FAILED);
        handler.sendMessage(message);
    }

    @Override
    public void onClosing(WebSocket webSocket, int num, String msg) {
        super.onClosing(webSocket, num, msg);
        // Both onClosing and onClosed clear the socket and post the closed code, so one orderly
        // close can reach the onClosed hook twice.
        mWebSocket = null;
        isConnect = false;
        Message message = handler.obtainMessage(WHAT_CONNECT_CLOSED);
        handler.sendMessage(message);
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        super.onClosed(webSocket, code, reason);
        mWebSocket = null;
        isConnect = false;
        Message message = handler.obtainMessage(WHAT_CONNECT_CLOSED);
        handler.sendMessage(message);
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        super.onMessage(webSocket, text);
        // First tries a typed fastjson parse. If that throws, it falls back to org.json and keeps
        // only result_code and result_msg, so such a result has no data.
        JsonResults<T> results = null;
        try {
            results = getJsonResultsFromFastJson(text);
        }catch (Exception e){
            try {
                JSONObject jsonObject = new JSONObject(text);
                String result_code = jsonObject.getString("result_code");
                String result_msg = jsonObject.getString("result_msg");
                results = new JsonResults<>();
                results.setResult_code(result_code);
                results.setResult_msg(result_msg);
            } catch (JSONException jsonException) {
                // Text that is not a JSON object, or lacks either field, leaves results null, and
                // a DATA_ERROR is reported below.
                results = null;
            }
        }
        // Only result_code "1" counts as success. Example: {"result_code":"1","result_data":{...}}
        // sends the parsed data to onMsg, while code "0" gives DATA_ERROR.
        if(null == results || !"1".equals(results.getResult_code())){
            Message message = handler.obtainMessage(WHAT_REQUEST_ERROR);
            message.obj = ErrorNetType.DATA_ERROR;
            handler.sendMessage(message);
            return;
        }
        try {
            Message message = handler.obtainMessage(WHAT_CALLBACK_MSG);
            message.obj = results.getResult_data();
            handler.sendMessage(message);
        }catch (Exception e){
            try {
                Message message = handler.obtainMessage(WHAT_REQUEST_ERROR);
                message.obj = ErrorNetType.DATA_ERROR;
                handler.sendMessage(message);
            }catch (Exception e1) {
            }
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        // Binary frames only reach the base listener; no hook is called for them.
        super.onMessage(webSocket, bytes);
    }

    /**
     * Builds the type JsonResults<T> from the runtime type argument, so fastjson can turn
     * result_data into T and not a generic map.
     */
    private JsonResults<T> getJsonResultsFromFastJson(String json) {
        JsonResults<T> results = (JsonResults<T>) JSON.parseObject(json,
                $Json$Types.newParameterizedTypeWithOwner(null, JsonResults.class, getSuperclassTypeParameter(getClass())));
        return results;
    }

    /**
     * Returns the type from super class's type parameter in {@link $Json$Types#canonicalize
     * canonical form}.
     */
    private Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();//获取父类 泛型类型
        // A raw superclass has no type argument to read, so the listener must be created as a
        // subclass that names its type parameter.
        if (superclass instanceof Class) {//如果父类类型本来就是class类，那么没有泛型，报错
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;//否则就是泛型类型
        //canonicalize: 返回表示提供的{@code类型} 的规范形式 的类型。
        return $Json$Types.canonicalize(parameterized.getActualTypeArguments()[0]);//返回其中一个类型对应的class对象形式
    }
}
