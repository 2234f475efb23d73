/*
 * Base class for register-reading requests. A subclass fills mList and calls prepareData, which
 * sorts the operations by start address and bundles nearby ones into groups. It then calls
 * readDeviceData, which passes the groups to a WiNet or WiFi reader chosen from the stored device
 * type. Each group's reply is handed to handleResult, which subclasses override to parse the data.
 * Completion and failure go to the abstract hooks, and cancel removes queued Modbus tasks using
 * the tags recorded during grouping.
 */
package com.elmelin.common;

import com.elmelin.lib.libwifimodbus.ModbusTaskManager;
import com.elmelin.lib.libwifimodbus.WiNetConst;
import com.elmelin.util.common.SPUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;

public abstract class Request {
    //处理后数据
    private LinkedList<LinkedList<WifiOperation>> mAllData;
    //传递过来
    protected ArrayList<WifiOperation> mList;
    //用于取消数据停止读取
    private ArrayList<String> mTags;
    protected IReadRegister readRegister;
    public final int MTU = 100;

    /**
     * Requires a non-empty mList, since it reads element 0. Example with starts 0, 40, 100 and
     * 101: 100-0=100 is within MTU, so 0, 40 and 100 share one group, while 101-0=101 opens a
     * second group.
     */
    protected final void prepareData(){
        //排序
        Collections.sort(mList, (o1, o2) -> o1.getAddBegin() - o2.getAddBegin());
        mAllData = new LinkedList<>();
        mTags = new ArrayList<>();
        LinkedList<WifiOperation> list = new LinkedList<>();
        list.add(mList.get(0));
        mTags.add(mList.get(0).getName());
        mAllData.add(list);
        for (int i = 1; i < mList.size(); i++) {
            WifiOperation operation = mList.get(i);
            // Distance is measured from the first operation of the current group, not the previous
            // one, so no group's start addresses span more than MTU.
            if (operation.getAddBegin() - mAllData.getLast().getFirst().getAddBegin() <= MTU)
                mAllData.getLast().add(operation);
            else {
                LinkedList<WifiOperation> group = new LinkedList<>();
                group.add(operation);
                // Only the first operation of each group is tagged, which matches the tag the
                // readers give to each group's Modbus task.
                mTags.add(operation.getName());
                mAllData.add(group);
            }
        }
    }

    protected final void readDeviceData(){
        if(readRegister == null) {
            // The reader is picked once from the stored device type ordinal and then reused for
            // later calls on this request.
            boolean isWiNetDevice = SPUtils.getInstance().getInt("communication_device_type") == WiNetConst.COMMUNICATION_DEVICE.WINET_SERIES.ordinal();
            if (isWiNetDevice) {
                readRegister = new WiNetReadRegister();
            } else {
                readRegister = new WiFiReadRegister();
            }
        }
        readRegister.readDeviceData(mAllData, new IReadRegister.IReadRegisterBack() {

            @Override
            public void onFail(int reason) {
                // Every failure reason from the reader is reported to subclasses as -1.
                onReadFail(-1);
            }

            @Override
            public void onResult(LinkedList<WifiOperation> mData, byte[] data) {
                handleResult(mData, data);
            }

            @Override
            public void onComplete() {
                onReadComplete();
            }
        });
    }

    /**
     * Relies on mTags built by prepareData, so it must only be called after grouping has run.
     */
    public void cancel(){
        for (String tag : mTags) {
            ModbusTaskManager.getInstance().remove(tag);
        }
    }

    protected void handleResult(LinkedList<WifiOperation> mData, byte[] data){}

    protected abstract void onReadComplete();

    protected abstract void onReadFail(int reason);

}
