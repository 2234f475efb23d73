/*
 * Fetches the serial number of the Wi-Fi communication module itself and delivers it through a
 * CallBack as a string, or as null on failure. The stored communication device type picks the
 * path. Modules of the series checked in getSn are asked over HTTP: the request posts to
 * /about/list with the saved token and the returned list is searched. Other modules get a Modbus
 * request. The result is passed back from inside the reply handlers, so getData returns before the
 * SN is known.
 */
package com.elmelin.common;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elmelin.callback.CallBack;
import com.elmelin.lib.libwifimodbus.ModbusTask;
import com.elmelin.lib.libwifimodbus.ModbusTaskBuilder;
import com.elmelin.lib.libwifimodbus.ModbusTaskManager;
import com.elmelin.lib.libwifimodbus.ModbusTcp;
import com.elmelin.lib.libwifimodbus.WiFiHttpParam;
import com.elmelin.lib.libwifimodbus.WiNetConst;
import com.elmelin.lib.libwifimodbus.WifiHttpCallBack;
import com.elmelin.util.common.HexUtil;
import com.elmelin.util.common.SPUtils;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.util.http.WinetHttpEngine;

public class WifiSnRequest {
    public static final String TAG              = WifiSnRequest.class.getSimpleName();
    private CallBack<String> mCallBack;

    public void getData(CallBack<String> callBack) {
        // The callback is held in a field. Calling getData again before a reply replaces it, so
        // the earlier request's answer is delivered to the newer callback.
        mCallBack = callBack;
        getSn();
    }

    /**
     * 获取Wifi/Wilan的sn
     * <p>
     * 1.WiNet系列模块，使用/about/list
     * 2.其他模块使用0xf7来获取
     */
    private void getSn() {
        // Series check uses the ordinal stored under communication_device_type, the same test the
        // router uses for post-upgrade navigation.
        boolean isWinetSeries = WiNetConst.COMMUNICATION_DEVICE.WINET_SERIES.ordinal() == SPUtils.getInstance().getInt("communication_device_type");

        if (isWinetSeries) {
            WinetHttpEngine.getInstance().post(WiFiHttpParam.getHost() + "/about/list", WiFiHttpParam.about(SPUtils.getInstance().getString("token")), new WifiHttpCallBack<JSONObject>() {
                @Override
                public void onSuccess(JsonResults<JSONObject> content) {
                    // When the status is not OK, or no item's name contains the SN key, the
                    // callback receives null, as onError does.
                    if (content.isStatusOk()) {
                        JSONObject resultJson = content.getResult_data();
                        // Items are walked in list order. The first item whose lowercased
                        // data_name contains i18n_common_device_sn supplies data_value. The return
                        // skips the null callback that runs after the loop.
                        JSONArray jsonArray = resultJson.getJSONArray("list");
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject item = jsonArray.getJSONObject(i);
                            String data_name = item.getString("data_name");
                            String data_value = item.getString("data_value");
                            if(data_name.toLowerCase().contains("i18n_common_device_sn")){
                                if(mCallBack != null ){
                                    mCallBack.callBack(data_value);
                                }
                                return;
                            }
                        }
                    }
                    if (mCallBack != null) {
                        mCallBack.callBack(null);
                    }
                }

                @Override
                public void onError(ErrorNetType netType) {
                    if (mCallBack != null) {
                        mCallBack.callBack(null);
                    }
                }

                @Override
                public void onFinish() {
                }
            });
        } else {
            // Frame is built from fixed values, and no HTTP parameters are set on this task,
            // unlike the login reads.
            byte[] data = ModbusTcp.generateRequest(0xf7, 0x03, 0x8152, 0x08);
            ModbusTaskBuilder builder = new ModbusTaskBuilder()
                    .setData(data)
                    .setTag("Wifi自身的sn")
                    .setCallBack(new ModbusTask.CallBack() {
                        @Override
                        public void onSuccess(byte[] bytes) {
                            // Only a null reply counts as failure. Any non-null byte array,
                            // whatever its length, is decoded in full into the SN string.
                            if (bytes != null) {
                                String sn = HexUtil.bytesToString(bytes);
                                if (mCallBack != null) {
                                    mCallBack.callBack(sn);
                                }
                            } else {
                                onError(-1);
                            }
                        }

                        @Override
                        public void onError(int error) {
                            if (mCallBack != null) {
                                mCallBack.callBack(null);
                            }
                        }
                    });
            ModbusTaskManager.getInstance().sendImmediately(builder);
        }


    }
}
