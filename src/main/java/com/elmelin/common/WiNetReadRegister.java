/*
 * Reads register groups over the WiNet channel by sending a Modbus task for every group at once,
 * without waiting for replies. Each successful reply of the right size is handed to registerBack
 * with the group it was built for. Each success also removes the head of mAllData, and onComplete
 * fires when the list becomes empty. Any failure is reported through onFail.
 */
package com.elmelin.common;

import com.elmelin.lib.libwifimodbus.ModbusTask;
import com.elmelin.lib.libwifimodbus.ModbusTaskBuilder;
import com.elmelin.lib.libwifimodbus.ModbusTaskManager;
import com.elmelin.lib.libwifimodbus.ModbusTcp;
import com.elmelin.lib.libwifimodbus.WiFiHttpParam;
import com.elmelin.util.common.HexUtil;
import com.elmelin.util.common.SPUtils;

import java.util.LinkedList;

public class WiNetReadRegister implements IReadRegister {

    @Override
    public void readDeviceData(LinkedList<LinkedList<WifiOperation>> mAllData, IReadRegisterBack registerBack) {
        // Every group is queued in this loop, so all requests may be in flight at the same time,
        // unlike the one-by-one WiFi reader.
        for (LinkedList<WifiOperation> mData : mAllData) {
            WifiOperation mOperation = mData.getFirst();
            // Register span of this group. Example: operations at 100 (length 1) and 180 (length
            // 10) give 180+10-100 = 90 registers, and a 180-byte reply is expected.
            int lastGroup = mData.getLast().getAddBegin() + mData.getLast().getAddLength() -
                    mData.getFirst().getAddBegin();
            if (null == mOperation) {
                registerBack.onFail(-1);
                return;
            }
            byte[] data = ModbusTcp.generateRequest(mOperation.getReadCmd(), mOperation.getAddBegin(), lastGroup);
            ModbusTaskBuilder builder = new ModbusTaskBuilder().setData(data).setTag(mOperation.getName()).setCallBack(new ModbusTask.CallBack() {
                @Override
                public void onSuccess(byte[] data) {
                    if (null == data) {
                        registerBack.onFail(-1);
                        return;
                    }
                    // A 1-byte reply is replaced with a fixed hex filler and still parsed; any
                    // other size different from 2 bytes per register fails.
                    if (data.length != lastGroup * 2) {
                        if (data.length == 1) {
                            //异常
                            data = HexUtil.hexStringToBytes("FF FF FF FF");
                        } else {
                            registerBack.onFail(-1);
                            return;
                        }
                    }
                    //解析
                    registerBack.onResult(mData, data);
                    //移除
                    mAllData.removeFirst();
                    if (mAllData.isEmpty()) {
                        registerBack.onComplete();
                    }
                }

                @Override
                public void onError(int reason) {
                    registerBack.onFail(reason);
                }
            });
            // When a value is stored under "inverter_under_winet", each task also carries HTTP
            // parameters with the group's command, start address and register count.
            if(!"null".equals(SPUtils.getInstance().getString("inverter_under_winet", "null"))){
                builder.setHttpParams(WiFiHttpParam.getParam(mOperation.getReadCmd(), mOperation.addBegin+"", lastGroup+""));
            }
            ModbusTaskManager.getInstance().send(builder);
        }
    }

}
