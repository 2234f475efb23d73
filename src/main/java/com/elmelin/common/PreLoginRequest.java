/*
 * Works out which communication device family answers before login, and passes the result to the
 * CallBack given to getData. It first sends a Modbus read of a 16-byte key register at unit 247.
 * If that read succeeds, it stores whether WiFi traffic is encrypted and, when it is, a key
 * derived from the reply, then reports V31_SERIES. If the Modbus task reports an error, it falls
 * back to an HTTP connect call, keeps the returned token and reports WINET_SERIES. Every outcome
 * ends in onReadComplete or onReadFail, and both forward to mCallBack only when it is set.
 */
package com.elmelin.common;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elmelin.lib.libwifimodbus.ModbusTask;
import com.elmelin.lib.libwifimodbus.ModbusTaskManager;
import com.elmelin.lib.libwifimodbus.ModbusTcp;
import com.elmelin.lib.libwifimodbus.WiFiHttpParam;
import com.elmelin.lib.libwifimodbus.WiNetConst;
import com.elmelin.lib.libwifimodbus.WifiHttpCallBack;
import com.elmelin.storage.bean.StorageOperation;
import com.elmelin.storage.util.StorageUtil;
import com.elmelin.util.common.HexUtil;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.common.SPUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.util.http.WinetHttpEngine;

import java.nio.charset.StandardCharsets;

import okhttp3.WebSocket;

public class PreLoginRequest extends Request {
    private static final String TAG = "PreLoginRequest";
    private WiNetConst.COMMUNICATION_DEVICE communicationDevice;
    private CallBack mCallBack;
    private StorageOperation mOperation;

    private WebSocket sWebSocket;

    private String winetToken = "";

    /**
     * The callback is stored before the probe starts because every result arrives later, from
     * Modbus or HTTP callbacks.
     */
    public void getData(CallBack mCallBack){
        this.mCallBack = mCallBack;
        initData();
    }

    private void initData(){
        readCommkey();
    }

    private void readCommkey(){
        LogUtil.e(TAG,"获取通信密钥");
        // Resets the flag before each probe, so a failed read or a WiNet fallback never leaves a
        // "supported" value from an earlier device.
        SPUtils.getInstance().put("wifi_support_comm_encrypt", false);
        // Looks up the register definition by its storage path; if there is no such entry, the
        // probe fails at once with -1 and no request is sent.
        mOperation = StorageUtil.getOperationByName("整机属性/蓝牙通讯密钥");
        if(null == mOperation){
            onReadFail(-1);
            return;
        }
        // Builds the request for unit id 247, using the operation's read command, start address
        // and register count.
        byte[] data = ModbusTcp.generateRequest(247,mOperation.getReadCmd(),mOperation.getAddBegin(),mOperation.getAddLength());
        ModbusTaskManager.getInstance().send(data, mOperation.name, new ModbusTask.CallBack() {
            @Override
            public void onSuccess(byte[] data) {
                // Only a 16-byte reply is accepted; a null or wrongly sized reply fails with -1
                // and does not try the WiNet fallback, which only onError triggers.
                if(null != data && data.length == 16){
                    LogUtil.e(TAG,"readCommkey");
                    String secretKey = HexUtil.bytesToHexString(data);
                    //不支持Wifi通信加密的情况：返回值全为F或者全部为0
                    boolean NO_ENCRYPT = "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF".equals(secretKey)
                            || "00000000000000000000000000000000".equals(secretKey);
                    if(NO_ENCRYPT){
                        LogUtil.e(TAG, "不支持Wifi通信加密");
                        SPUtils.getInstance().put("wifi_support_comm_encrypt", false);
                        SPUtils.getInstance().put("wifi_comm_encrypt_private_key", "");
                    }else{
                        SPUtils.getInstance().put("wifi_support_comm_encrypt", true);
                        String defaultKey = "PLACEHOLDER_KEY!";
                        byte[] defaultKeyBytes = defaultKey.getBytes(StandardCharsets.UTF_8);
                        byte[] communicationBytes = new byte[16];
                        // XORs each reply byte with the byte at the same place in the built-in
                        // key; the loop runs over the key's UTF-8 length, so that key must not be
                        // longer than 16 bytes or the buffer and reply indexes go out of range.
                        for(int i = 0;i < defaultKeyBytes.length;i++){
                            communicationBytes[i] = (byte) (data[i] ^ defaultKeyBytes[i]);
                        }
                        // Example: a reply byte 0x3C XOR a key byte 0x0F gives 0x33, which is
                        // stored as "33" in the hex string.
                        String communicationKey = HexUtil.bytesToHexString(communicationBytes);
                        LogUtil.e(TAG, "支持Wifi通信加密");
                        SPUtils.getInstance().put("wifi_comm_encrypt_private_key",communicationKey);
                    }
                    // Set in both the encrypted and the unencrypted branch, so a valid 16-byte
                    // reply always reports V31_SERIES.
                    communicationDevice = WiNetConst.COMMUNICATION_DEVICE.V31_SERIES;
                    onReadComplete();
                }else{
                    onReadFail(-1);
                }
            }

            @Override
            public void onError(int reason) {
                //读取失败，尝试用WiNet连接
                tryEsp(reason);
            }
        });
    }

    /**
     * The Modbus failure reason is captured so that, if the HTTP connect also fails, the caller
     * gets that original reason and not the HTTP error type.
     */
    private void tryEsp(int reason){
        WinetHttpEngine.getInstance().post(WiFiHttpParam.getHost()+"/user/connect", WiFiHttpParam.connect(), new WifiHttpCallBack<JSONObject>() {
            @Override
            public void onSuccess(JsonResults<JSONObject> result) {
                // The token is read from result_data without checking the status. It is kept in
                // winetToken for the about-list request and also saved under "token" in SPUtils.
                String token = result.getResult_data().getString("token");
                winetToken = token;
                SPUtils.getInstance().put("token", token);
                communicationDevice = WiNetConst.COMMUNICATION_DEVICE.WINET_SERIES;
                onReadComplete();
            }

            @Override
            public void onError(ErrorNetType errorType) {
                onReadFail(reason);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Posts the about-list request with the token saved by tryEsp and reports success when the
     * data_value of list entry 1 contains "winet" in any letter case. It does not change
     * communicationDevice. When the status is not OK, or the list is null or empty, neither
     * callback runs.
     */
    private void getEspAboutApi(){
        WinetHttpEngine.getInstance().post(WiFiHttpParam.getHost()+"/about/list", WiFiHttpParam.about(winetToken), new WifiHttpCallBack<JSONObject>() {
            @Override
            public void onSuccess(JsonResults<JSONObject> result) {
                if(result.isStatusOk()){
                    JSONArray arrayJson = result.getResult_data().getJSONArray("list");
                    if(null != arrayJson && arrayJson.size() > 0){
                        JSONObject object = arrayJson.getJSONObject(1);
                        String value = object.getString("data_value").toLowerCase();
                        if(value.contains("winet")){
                            onReadComplete();
                        }else{
                            onReadFail(404);
                        }
                    }
                }
            }

            @Override
            public void onError(ErrorNetType errorType) {
                onReadFail(404);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    protected void onReadComplete() {
        // The null check lets these hooks run safely even when getData was never called.
        if (mCallBack != null)
            mCallBack.onReadSuccess(communicationDevice);
    }

    @Override
    protected void onReadFail(int reason) {
        if (mCallBack != null)
            mCallBack.onReadFail(reason);
    }

    /**
     * Receives the probe outcome: the detected device family on success, or a reason code (-1, the
     * Modbus error reason, or 404) on failure.
     */
    public interface CallBack {
        void onReadFail(int reason);

        void onReadSuccess(WiNetConst.COMMUNICATION_DEVICE communicationDevice);

    }
}
