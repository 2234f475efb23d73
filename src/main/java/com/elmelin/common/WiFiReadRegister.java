/*
 * Reads register groups one after another over the WiFi Modbus channel. Each call asks for the
 * first group as one contiguous block. After a reply of the right size, it hands the bytes and the
 * group to registerBack, removes that group, and calls itself again for the next group until none
 * remain. A failure stops the chain.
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

public class WiFiReadRegister implements IReadRegister {

    @Override
    public void readDeviceData(LinkedList<LinkedList<WifiOperation>> mAllData, IReadRegisterBack registerBack) {
        WifiOperation mOperation = mAllData.getFirst().getFirst();
        // Span in registers from the first operation's start to the end of the last one. Example:
        // operations at 5000 (length 2) and 5010 (length 4) give 5010+4-5000 = 14 registers.
        int lastGroup = mAllData.getFirst().getLast().getAddBegin() + mAllData.getFirst().getLast().getAddLength()
                - mAllData.getFirst().getFirst().getAddBegin();
        if(null == mOperation){
            registerBack.onFail(-1);
            return;
        }
        byte[] data = ModbusTcp.generateRequest(mOperation.getReadCmd(), mOperation.getAddBegin(), lastGroup);
        ModbusTaskBuilder builder = new ModbusTaskBuilder().setData(data).setTag(mOperation.getName()).setCallBack(new ModbusTask.CallBack() {
            @Override
            public void onSuccess(byte[] data) {
                if (null == data){
                    registerBack.onFail(-1);
                    return;
                }
                // Each Modbus register is 2 bytes, so 14 registers must come back as 28 bytes. A
                // 1-byte reply is swapped for a fixed hex filler and still parsed; any other size
                // fails.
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
                registerBack.onResult(mAllData.getFirst(), data);
                //移除
                mAllData.removeFirst();
                if (mAllData.isEmpty()) {
                    registerBack.onComplete();
                } else {
                    // Recursion starts the next group's request only after this reply, so only one
                    // group is ever in flight.
                    readDeviceData(mAllData, registerBack);
                }
            }

            @Override
            public void onError(int reason) {
                registerBack.onFail(reason);
            }
        });
        // When a value is stored under "inverter_under_winet", the task also carries HTTP
        // parameters for the same command, start and length.
        if(!"null".equals(SPUtils.getInstance().getString("inverter_under_winet", "null"))){
            builder.setHttpParams(WiFiHttpParam.getParam(mOperation.getReadCmd(), mOperation.addBegin+"", lastGroup+""));
        }
        ModbusTaskManager.getInstance().send(builder);
    }

}
