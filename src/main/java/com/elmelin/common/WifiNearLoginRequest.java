/*
 * Collects login data from a nearby device by running a chain of Modbus reads over the Wi-Fi link,
 * one request at a time. getData creates a fresh result bean and enters the chain at the given
 * step. Each reply's success callback increments mStep and calls nextStep, which dispatches to the
 * next read; failures end the chain through onReadFail. The steps are: slave-address discovery,
 * application protocol number, SN and device type, then owner password or IAC version, then the
 * initialization check. Later steps branch on the device type and password flag that earlier steps
 * write into the WifiNearConfig singleton, so the step order matters.
 */
package com.elmelin.common;

import android.os.Handler;
import android.util.Log;

import com.elmelin.config.WifiNearConfig;
import com.elmelin.lib.libwifimodbus.ModbusTask;
import com.elmelin.lib.libwifimodbus.ModbusTaskBuilder;
import com.elmelin.lib.libwifimodbus.ModbusTaskManager;
import com.elmelin.lib.libwifimodbus.ModbusTcp;
import com.elmelin.lib.libwifimodbus.WiFiHttpParam;
import com.elmelin.lib.libwifimodbus.WifiConnectManager;
import com.elmelin.pv.config.PvUtil;
import com.elmelin.pv.dbmodel.PvOperation;
import com.elmelin.storage.bean.StorageOperation;
import com.elmelin.storage.util.StorageUtil;
import com.elmelin.util.common.HexUtil;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.common.ToastUtil;

/**
 * Every step reads and writes the per-run fields. A second getData on the same instance while a
 * chain is in flight would overwrite mStep, mData and mCallBack under the callbacks still pending.
 */
public class WifiNearLoginRequest extends Request {

    public static final String        TAG              = WifiNearLoginRequest.class.getSimpleName();
    private             WifiAccountBean mData;
    private             CallBack        mCallBack;
    /**
     * Current step, from 0 to 5, read by nextStep. Any other value makes nextStep do nothing, so
     * the chain stops without calling either callback method.
     */
    private             int             mStep;
    /**
     * Failure count for the SN read's retry, shared across the run. readDeviceMsg resets it when
     * it gives up, and readAppProNumber resets it on success.
     */
    private             int             mRetryTimes      = 0;
    private static final int MAX_RETRY_TIME = 2;
    private StorageOperation mOperation;
    public static final int               NOT_SUPPORT_DEVICE       = 403;


    /**
     * Receives the outcome of a run: the filled bean on success, or an error code on failure. The
     * code is -1 for a missing operation or a reply of the wrong size, and otherwise the code
     * passed to the task's onError.
     */
    public interface CallBack {
        void onReadSuccess(WifiAccountBean data);

        void onReadFail(int error);
    }

    /**
     * Starting step is chosen by the caller: 0 runs the full chain, and 2, for example, skips the
     * slave-address and protocol-number reads. The bean is recreated each time, so values from an
     * earlier run are not carried over.
     */
    public void getData(int step, CallBack callBack) {
        mCallBack = callBack;
        initData(step);
    }

    private void initData(int step) {
        mData = new WifiAccountBean();
        mStep = step;
        nextStep();
    }

    /**
     * Step handlers advance by incrementing mStep and calling back here. The SN retry is the
     * exception: it calls back without incrementing, so the same read repeats. Step 5 reports
     * success.
     */
    private void nextStep() {
        switch (mStep) {
            case 0:
                readSlaveAddress();
                break;
            case 1:
                readAppProNumber();
                break;
            case 2:
                readDeviceMsg();
                break;
            case 3:
                readDevicePw();
                break;
            case 4:
                needInitialization();
                break;
            case 5:
                onReadComplete();
                break;
            default:
                break;
        }
    }

    /**
     * 3.组串式机型读取业主密码，其他机型读取IAC协议版本
     */
    private void readDevicePw() {
        // Device type is set by handleSnResult in step 2, so this step has to run after it.
        if (WifiDeviceType.STRING_PV == WifiNearConfig.getInstance().getDeviceType()) {
            readAdminPw();
        } else {
            readIACProtocolNumber();
        }
    }

    /**
     * 3.1 读取IAC协议版本
     */
    private void readIACProtocolNumber() {
        PvOperation operation = PvUtil.getOperationByName("整机属性/IAC协议版本");
        byte[] data = PvUtil.getReadDataByOperation(operation);
        ModbusTaskBuilder builder = new ModbusTaskBuilder()
                .setData(data)
                .setTag("IAC应用协议版本")
                .setCallBack(new ModbusTask.CallBack() {
                    @Override
                    public void onSuccess(byte[] bytes) {
                        // The IAC version must arrive as exactly 4 bytes. Anything else goes to
                        // this callback's own onError with -1, which ends the chain.
                        if (bytes != null && bytes.length == 4) {
                            WifiNearConfig.getInstance().handleIACProtocolResult(bytes);
                            mStep++;
                            nextStep();
                        } else {
                            onError(-1);
                        }
                    }

                    @Override
                    public void onError(int error) {
                        onReadFail(error);
                    }
                })
                .setHttpParams(WiFiHttpParam.getParam(operation.getReadCmd(), operation.addBegin + "", operation.addLength + ""));
        ModbusTaskManager.getInstance().send(builder);
    }

    /**
     * 判断设备是否支持修改密码
     * 跳过值为0的字节，第一个非0字节为f则不支持，否则支持
     */
    private void readStringPvDevicePw() {
        byte[] data = PvUtil.getReadDataByName("组串_登录密码");

        ModbusTaskBuilder builder = new ModbusTaskBuilder()
                .setData(data)
                .setTag("string pv登录密码")
                .setCallBack(new ModbusTask.CallBack() {
                    @Override
                    public void onSuccess(byte[] bytes) {
                        if (bytes != null && bytes.length == 20) {
                            String tag = HexUtil.bytesToString(bytes);
                            LogUtil.e(TAG, "string pv设备密码 " + tag);
                            for (byte data : bytes) {
                                if (0 == data) {
                                    continue;
                                }
                                if (-1 == data) {
                                    WifiNearConfig.getInstance().setIsSupportModifyPwd(false);
                                    onReadFail(NOT_SUPPORT_DEVICE);
                                    return;
                                } else {
                                    WifiNearConfig.getInstance().setIsSupportModifyPwd(true);
                                    break;
                                }
                            }
                            mStep++;
                            nextStep();
                        } else {
                            onError(-1);
                        }
                    }

                    @Override
                    public void onError(int error) {
                        onReadFail(error);
                    }
                });
        ModbusTaskManager.getInstance().send(builder);
    }

    /**
     * 读取业主密码，判断是否支持修改密码
     */
    private void readAdminPw() {
        PvOperation pvOperation = PvUtil.getOperationByName("业主密码");
        byte[] data = PvUtil.getReadDataByOperation(pvOperation);
        ModbusTaskManager.getInstance().send(new ModbusTaskBuilder().setTag("安装商/高级用户可修改登录密码").setData(data).setCallBack(new ModbusTask.CallBack() {
            @Override
            public void onSuccess(byte[] bytes) {
                if (bytes != null && bytes.length == 20) {
                    // Loop leaves the flag true if any of the 20 bytes is not 0xFF (-1 as a signed
                    // byte), and false only when all 20 bytes are 0xFF. Example: for FF FF 31 …,
                    // the first two bytes set it false and the third sets it true and breaks.
                    for (byte data : bytes) {
                        if (-1 != data) {
                            WifiNearConfig.getInstance().setIsSupportModifyPwd(true);
                            break;
                        }
                        WifiNearConfig.getInstance().setIsSupportModifyPwd(false);
                    }
                    LogUtil.e(TAG, "安装商/高级用户可修改登录密码: " + HexUtil.bytesToHexString(bytes) + ", 是否支持修改密码： " + (WifiNearConfig.getInstance().getIsSupportModifyPwd()));
                    mStep++;
                    nextStep();
                } else {
                    onReadFail(-1);
                }
            }

            @Override
            public void onError(int error) {
                onReadFail(error);
            }
        }).setHttpParams(WiFiHttpParam.getParam(pvOperation.getReadCmd(), pvOperation.addBegin + "", pvOperation.addLength + "")));
    }

    /**
     * 2. 读设备信息
     * 2.1 设备编码/SN/设备名称
     */
    private void readDeviceMsg() {
        LogUtil.e(TAG, "获取机器型号编码");
        mOperation = StorageUtil.getOperationByName("整机属性/SN");
        // Without an SN entry in the storage operation table, the chain fails with -1 before
        // anything is sent.
        if (mOperation == null) {
            onReadFail(-1);
            return;
        }
        // Requests 19 registers from the SN operation's start address. At two bytes per Modbus
        // register the reply is 38 bytes; the length check below depends on this, and
        // handleSnResult splits those bytes.
        byte[] data = ModbusTcp.generateRequest(mOperation.getReadCmd(), mOperation.getAddBegin(),
                19);
        ModbusTaskBuilder builder = new ModbusTaskBuilder()
                .setData(data)
                .setNeedAns(true)
                .setTag(mOperation.name)
                .setCallBack(new ModbusTask.CallBack() {
                    @Override
                    public void onSuccess(byte[] bytes) {
                        if (bytes != null && bytes.length == 38) {
                            handleSnResult(bytes);
                            mStep++;
                            nextStep();
                        } else {
                            onReadFail(-1);
                        }
                    }

                    @Override
                    public void onError(int error) {
                        // Only error 200 is retried, by calling nextStep with mStep unchanged so
                        // this method runs again. With MAX_RETRY_TIME at 2, the first 200 raises
                        // the count to 1 and retries; the second reaches 2 and fails. That gives
                        // one retry. The count is cleared on giving up.
                        mRetryTimes++;
                        if (200 == error && mRetryTimes < MAX_RETRY_TIME) {
                            nextStep();
                        } else {
                            mRetryTimes = 0;
                            onReadFail(error);
                        }
                    }
                }).setHttpParams(WiFiHttpParam.getParam(mOperation.getReadCmd(), mOperation.addBegin + "", "19"));
        ModbusTaskManager.getInstance().send(builder);
    }

    /**
     * 读取并设置从机地址
     */
    private void readSlaveAddress() {
        // Retries are disabled here, so a failed send goes straight to onError and into the
        // string-type discovery path.
        byte[] slaveData = ModbusTcp.generateRequest(0, 3, 30035, 1);
        ModbusTaskBuilder slaveBuilder = new ModbusTaskBuilder()
                .setRetryTime(0)
                .setData(slaveData)
                .setTag("户用从机地址")
                .setCallBack(new ModbusTask.CallBack() {
                    @Override
                    public void onSuccess(byte[] bytes) {
                        //无数据,数据不正确
                        if (bytes == null || bytes.length != 2) {
                            onReadFail(-1);
                            return;
                        }
                        // A value of 65535 (all 16 bits set) is treated like a failed read: the
                        // address is not stored and writeSlaveDelayTime runs instead. Any other
                        // value becomes the slave address and ends step 0.
                        int data = HexUtil.bytesToInt(bytes);
                        if (data == 65535) {
                            writeSlaveDelayTime();
                        } else {
                            WifiConnectManager.getInstance().setSlaveAddress(data);
                            mStep++;
                            nextStep();
                        }
                    }

                    @Override
                    public void onError(int error) {
                        //读户用从机地址发送失败，有可能是组串类型
                        writeSlaveDelayTime();
                    }
                });
        ModbusTaskManager.getInstance().send(slaveBuilder);
    }

    /**
     * 设置从机回复最大延迟时间，1秒后读取组串从机地址
     */
    private void writeSlaveDelayTime() {
        // Writes the value 1 to one register. One second later the string-type slave address is
        // read, whether the write succeeded or failed; both callbacks schedule the same follow-up,
        // so the write's outcome only changes the logging.
        byte[] data = ModbusTcp.generateWriteRequest(0, 4886, 1, HexUtil.int2byte(1));
        WifiConnectManager.getInstance();
        ModbusTaskBuilder builder = new ModbusTaskBuilder()
                .setData(data)
                .setTag("设置自动搜索协议通用的从机回复最大延迟时间")
                .setCallBack(new ModbusTask.CallBack() {
                    @Override
                    public void onSuccess(byte[] bytes) {
                        // A Handler built without a Looper binds to the calling thread's Looper,
                        // so the callback thread needs one. The posted read runs on that thread
                        // after 1000 ms.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                readStringPvSlaveAddress();
                            }
                        }, 1 * 1000);
                    }

                    @Override
                    public void onError(int error) {
                        LogUtil.e("writeSlaveDelayTime：","设置最大延迟时间指令发送失败");
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                readStringPvSlaveAddress();
                            }
                        }, 1 * 1000);
                    }
                });
        ModbusTaskManager.getInstance().send(builder);

    }


    /**
     * 判断是否需要初始化
     * 不支持修改密码且非组串式机型时跳过
     * 0xAA需要初始化
     */
    private void needInitialization() {
        boolean isSupportModifyPwd = WifiNearConfig.getInstance().getIsSupportModifyPwd();
        // Skips the read and advances when password change is unsupported and the device is not a
        // string type. In this chain only readAdminPw, which runs for string-type devices, writes
        // the flag; otherwise the flag holds whatever value the singleton already had.
        if (!isSupportModifyPwd && WifiDeviceType.STRING_PV != WifiNearConfig.getInstance().getDeviceType()) {
            mStep++;
            nextStep();
        } else {
            PvOperation pvOperation = PvUtil.getOperationByName("恢复初始三屏");
            byte[] data = PvUtil.getReadDataByOperation(pvOperation);
            ModbusTaskManager.getInstance().send(new ModbusTaskBuilder()
                    .setData(data)
                    .setTag("判断是否需要初始化")
                    .setCallBack(new ModbusTask.CallBack() {
                        @Override
                        public void onSuccess(byte[] bytes) {
                            if (bytes != null && bytes.length == 2) {
                                int data = HexUtil.bytesToInt(bytes);
                                // needInit is true only for the exact value 0xAA (170); any other
                                // two-byte value, 0 included, leaves it false.
                                mData.setNeedInit(data == 0xAA);
                                mStep++;
                                nextStep();
                            } else {
                                onReadFail(-1);
                            }
                        }

                        @Override
                        public void onError(int error) {
                            onReadFail(error);
                        }
                    })
                    .setHttpParams(WiFiHttpParam.getParam(pvOperation.getReadCmd(), pvOperation.addBegin + "", pvOperation.addLength + "")));
        }
    }

    /**
     * 读取并设置从机地址
     */
    private void readStringPvSlaveAddress() {
        // The HTTP parameters 4, "4815" and "1" repeat the frame's 4, 0x12cf (4815 in decimal) and
        // 1. Unlike readSlaveAddress, any two-byte value, 65535 included, is taken as the slave
        // address, and a send error ends the chain with no fallback.
        byte[] slaveData = ModbusTcp.generateRequest(0, 4, 0x12cf, 1);
        ModbusTaskManager.getInstance().send(new ModbusTaskBuilder()
                .setRetryTime(0)
                .setData(slaveData)
                .setTag("string从机地址")
                .setCallBack(new ModbusTask.CallBack() {
                    @Override
                    public void onSuccess(byte[] bytes) {
                        //无数据,数据不正确
                        if (bytes == null || bytes.length != 2) {
                            onReadFail(-1);
                            return;
                        }
                        int data = HexUtil.bytesToInt(bytes);
                        Log.e("string从机地址"," "+data);
                        WifiConnectManager.getInstance().setSlaveAddress(data);
                        mStep++;
                        nextStep();
                    }

                    @Override
                    public void onError(int error) {
                        onReadFail(error);
                    }
                })
                .setHttpParams(WiFiHttpParam.getParam(4, "4815", "1")));
    }

    /**
     * 1.读取应用协议号并交给WifiNearConfig处理
     */
    private void readAppProNumber() {
        LogUtil.e(TAG,"readAppProNumber");
        PvOperation pvOperation = PvUtil.getOperationByName("整机属性/应用协议号");
        byte[] data = PvUtil.getReadDataByOperation(pvOperation);
        WifiConnectManager.getInstance();
        ModbusTaskBuilder builder = new ModbusTaskBuilder()
                .setData(data)
                .setTag("readAppProNumber")
                .setCallBack(new ModbusTask.CallBack() {
                    @Override
                    public void onSuccess(byte[] bytes) {
                        LogUtil.e(TAG, "readAppProNumber= " + HexUtil.bytesToHexString4log(bytes));
                        // Exactly 4 bytes are required. Success also clears mRetryTimes, so the SN
                        // step that follows starts its retry count from zero.
                        if (bytes != null && bytes.length == 4) {
                            mRetryTimes = 0;
                            WifiNearConfig.getInstance().handleAAPProtocolResult(bytes);
                            mStep++;
                            nextStep();
                        } else {
                            onError(-1);
                        }
                    }

                    @Override
                    public void onError(int error) {
                        onReadFail(error);
                    }
                })
                .setHttpParams(WiFiHttpParam.getParam(pvOperation.getReadCmd(), pvOperation.addBegin + "", pvOperation.addLength + ""));
        ModbusTaskManager.getInstance().send(builder);
    }


    /**
     * 是否支持非标准的modbus
     */
    private void canUseNs() {
        byte[] data = ModbusTcp.generateRequest(4, 0x81ec, 1);
        ModbusTaskBuilder builder = new ModbusTaskBuilder()
                .setData(data)
                .setTag("canUseNs")
                .setCallBack(new ModbusTask.CallBack() {
                    @Override
                    public void onSuccess(byte[] bytes) {
                        if (bytes != null && bytes.length == 2) {
                            int data = HexUtil.bytesToInt(bytes);
                            if (data == 0) {
                                ToastUtil.showShort("支持非标准的modbus");
                            } else {
                                ToastUtil.showShort("No,不支持非标准的modbus");
                            }
                        } else {
                            onReadFail(-1);
                        }
                    }

                    @Override
                    public void onError(int error) {
                        onReadFail(error);
                    }
                });
        ModbusTaskManager.getInstance().send(builder);
    }

    /**
     * 处理响应数据
     *
     * @param bytes 响应数据
     */
    private void handleSnResult(byte[] bytes) {
        // The 38-byte reply is laid out as 20 bytes of SN, 2 bytes of type code at offsets 20–21,
        // and 16 bytes of name at offsets 22–37 (20 + 2 + 16 = 38).
        byte[] typeData = new byte[2];
        System.arraycopy(bytes, 20, typeData, 0, typeData.length);
        int deviceType = HexUtil.bytesToInt(typeData);

        // Solar codes split into STRING_PV or PV by isUnitProtocol, and storage codes become ES.
        // Any other code becomes STRING_PV, which sends step 3 to the owner-password read.
        if (WifiNearConfig.getInstance().isSolarDevice(deviceType)) {
            // 光伏设备需要区分为通用/非通用协议
            if (WifiNearConfig.getInstance().isUnitProtocol()) {
                WifiNearConfig.getInstance().setDeviceType(WifiDeviceType.STRING_PV);
            } else {
                WifiNearConfig.getInstance().setDeviceType(WifiDeviceType.PV);
            }
        } else if (WifiNearConfig.getInstance().isStorageDevice(deviceType)) {
            WifiNearConfig.getInstance().setDeviceType(WifiDeviceType.ES);
        } else {
            // 未兼容平台的设备设置为组串式机型
            WifiNearConfig.getInstance().setDeviceType(WifiDeviceType.STRING_PV);
        }
        LogUtil.e(TAG, "设备编码 " + deviceType);

        //解析SN
        byte[] snData = new byte[20];
        System.arraycopy(bytes, 0, snData, 0, snData.length);
        String sn = HexUtil.bytesToString(snData);
        mData.setSn(sn);
        // 将sn保存到WifiNearConfig中
        WifiNearConfig.getInstance().setInverterSn(sn);
        LogUtil.e(TAG, "设备sn " + sn);

        //解析设备名称
        byte[] nameData = new byte[16];
        System.arraycopy(bytes, 22, nameData, 0, nameData.length);
        String name = HexUtil.bytesToString(nameData);
        mData.setName(name);
    }

    @Override
    protected void onReadComplete() {
        if (mCallBack != null) {
            mCallBack.onReadSuccess(mData);
        }
    }

    @Override
    protected void onReadFail(int error) {
        if (mCallBack != null) {
            mCallBack.onReadFail(error);
        }
    }
}
