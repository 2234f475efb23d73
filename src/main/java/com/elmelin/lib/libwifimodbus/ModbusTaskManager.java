/*
 * Checks a request built by ModbusTaskBuilder, turns it into a socket or HTTP task and runs it on
 * one background thread, so requests run one at a time in the order they were submitted. Every
 * send overload ends in send(builder, type, isSendImmediately). The overloads without a type read
 * the stored "communication_device_type" setting and pick HTTP for WINET_SERIES, MODBUS otherwise.
 * Each queued task is also recorded under its tag, so remove can cancel it before or while it
 * runs.
 */
package com.elmelin.lib.libwifimodbus;

import com.elmelin.util.BaseUtil;
import com.elmelin.util.common.SPUtils;
import com.elmelin.util.common.WifiUtil;

import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ModbusTaskManager {

    /**
     * modbus
     *
     */
    public static final int MODBUS = 0;
    /**
     * modbus nskj
     *
     */
    public static final int NSMODBUS = 1;

    /**
     * Http
     *
     */
    public static final int HTTP = 2;

    /**
     * Filled by send and read only by remove. A second send with the same tag replaces the earlier
     * entry, so only the newest task with that tag can be cancelled. Keys are held weakly, so an
     * entry can vanish once nothing else references the tag string, and remove then finds nothing.
     */
    @SuppressWarnings({"MismatchedQueryAndUpdateOfCollection", "FieldCanBeLocal"})
    private WeakHashMap<String, Runnable> mTasks;

    /**
     * A single-thread executor, so a task blocked on a socket read delays every task queued after
     * it.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private ExecutorService mPool;

    private static ModbusTaskManager instance;

    /**
     * init runs on every call, not just the first, so a manager emptied by clear() gets a new pool
     * the next time it is fetched.
     */
    public static ModbusTaskManager getInstance() {
        if (instance == null) {
            instance = new ModbusTaskManager();
        }
        instance.init();
        return instance;
    }

    private ModbusTaskManager() {

    }

    private void init() {
        if (mTasks == null) {
            mTasks = new WeakHashMap<>();
        }
        if (mPool == null) {
            mPool = Executors.newSingleThreadExecutor();
        }
    }

    @Deprecated
    public void send(byte[] data, String tag, ModbusTask.CallBack callBack) {
        WifiConnectManager connectManager = WifiConnectManager.getInstance();
        send(connectManager.getWifiHost(), connectManager.getWifiPort(), data, true, tag, callBack);
    }

    @Deprecated
    public void send(String hostname, int port, byte[] data, boolean needAns, String tag, ModbusTask.CallBack callBack) {
        ModbusTaskBuilder builder = new ModbusTaskBuilder()
                .setHostname(hostname)
                .setPort(port)
                .setData(data)
                .setNeedAns(needAns)
                .setTag(tag)
                .setCallBack(callBack);
        send(builder, MODBUS, false);
    }

    @Deprecated
    public void sendNs(byte[] data, boolean needAns, String tag, ModbusTask.CallBack callBack) {
        WifiConnectManager connectManager = WifiConnectManager.getInstance();
        sendNs(connectManager.getWifiHost(), connectManager.getWifiPort(), data, needAns, tag, callBack);
    }

    @Deprecated
    public void sendNs(String hostname, int port, byte[] data, boolean needAns, String tag, ModbusTask.CallBack callBack) {
        ModbusTaskBuilder builder = new ModbusTaskBuilder()
                .setHostname(hostname)
                .setPort(port)
                .setData(data)
                .setNeedAns(needAns)
                .setTag(tag)
                .setCallBack(callBack);
        send(builder, NSMODBUS, false);
    }

    public void send(ModbusTaskBuilder builder) {
        boolean isWiNetSeries = WiNetConst.COMMUNICATION_DEVICE.WINET_SERIES.ordinal() == SPUtils.getInstance().getInt("communication_device_type");
        send(builder, isWiNetSeries);
    }

    public void sendNs(ModbusTaskBuilder builder) {
        send(builder, NSMODBUS, false);
    }

    public void send(ModbusTaskBuilder builder, boolean isWiNetSeries) {
        send(builder, isWiNetSeries ? HTTP : MODBUS, false);
    }


    /**
     * MODBUS and NSMODBUS need a non-null payload of at least 12 bytes, the size of a
     * ModbusTcp.generateRequest frame, unless the builder is in pass-through mode. HTTP needs an
     * HTTP parameter. A failed check reports -1 to the callback, if there is one, and queues
     * nothing. A type outside the three constants skips the checks, gets no task from the switch
     * and returns without any callback.
     */
    public void send(ModbusTaskBuilder builder, int communicationType, boolean isSendImmediately) {
        //参数checked
        if (communicationType == MODBUS || communicationType == NSMODBUS) {

            if (builder.getData() == null) {
                if (builder.getCallBack() != null) {
                    builder.getCallBack().onError(-1);
                }
                return;
            } else if (builder.getData().length < 12 && !builder.isPassThrough()) {
                if (builder.getCallBack() != null) {
                    builder.getCallBack().onError(-1);
                }
                return;
            }

        } else if (communicationType == HTTP) {
            if (builder.getHttpParam() == null) {
                if (builder.getCallBack() != null) {
                    builder.getCallBack().onError(-1);
                }
                return;
            }

        }

        // Immediate sends skip both the connectivity check (error 405 when Wi-Fi is down) and the
        // Wi-Fi change notification.
        if (!isSendImmediately) {
            //网络检查
            if (!WifiUtil.isWifiConnected(BaseUtil.getApp().getApplicationContext())) {
                if (builder.getCallBack() != null) {
                    builder.getCallBack().onError(405);
                }
                return;
            }

            //WiFi 修改监听
            if (WifiUtil.isWifiChanged(BaseUtil.getApp())) {
                //wifi ssid 发生修改
                WifiChangeHelp.getInstance().onWifiChange();
            }
        }


        Runnable task = null;

        switch (communicationType) {
            case MODBUS:
                task = new ModbusTask(builder);
                break;
            case NSMODBUS:
                task = new NsModbusTask(builder);
                break;
            case HTTP:
                task = new HttpTask(builder);
                break;
        }
        if (task == null) {
            return;
        }
        // The task is recorded before execute so that remove(tag) can also cancel a task still
        // waiting in the queue.
        mTasks.put(builder.getTag(), task);
        mPool.execute(task);
    }

    /**
     * 立即
     *
     * @param builder
     */
    public void sendImmediately(ModbusTaskBuilder builder) {
        // The choice matches send(builder): HTTP when the stored type equals the WINET_SERIES
        // ordinal, otherwise MODBUS. NSMODBUS is never chosen here.
        int communicationType;

        if (WiNetConst.COMMUNICATION_DEVICE.WINET_SERIES.ordinal() == SPUtils.getInstance().getInt("communication_device_type")) {
            //HTTP
            communicationType = HTTP;
        } else {
            communicationType = MODBUS;
        }

        send(builder, communicationType, true);
    }


    /**
     * cancel() is called only on entries that are ModbusTask instances, which includes
     * NsModbusTask. Any other entry is just dropped from the map and still runs if already queued.
     */
    public void remove(String tag) {
        if (mTasks != null && !mTasks.isEmpty()) {
            Runnable runnable = mTasks.remove(tag);
            if (runnable != null && runnable instanceof ModbusTask) {
                ((ModbusTask) runnable).cancel();
            }
        }
    }


    @SuppressWarnings("unused")
    public void clear() {
        // shutdownNow drops queued tasks and interrupts the running one. mPool is then null, so
        // callers must fetch the manager through getInstance again before the next send.
        mPool.shutdownNow();
        mPool = null;
        mTasks.clear();
    }
}
