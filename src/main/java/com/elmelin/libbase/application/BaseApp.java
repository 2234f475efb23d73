package com.elmelin.libbase.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.clj.fastble.data.BleDevice;
import com.litesuits.orm.LiteOrm;

import java.util.Calendar;

import ble.core.client.BleClient;

/**
 * State of the Bluetooth session shared by the local-access modules: the connection, the register
 * database and what the log-in step learnt about the device.
 */
public class BaseApp {
    private static final String DB_NAME = "ble_register.db";

    private static BaseApp sInstance;
    private static Application sApplication;

    private final BleClient mBluetooth = new BleClient();
    private LiteOrm mLiteOrm;
    private int mModuleDeviceAddress = 1;
    private boolean mCommBle = true;
    private boolean mContainARM = true;
    private boolean mPendSPLC;
    private boolean mUpdateFlag;
    private boolean mSupportModifyPwd;
    private int mRomVersionQty;
    private String mMachineType;
    private String mDeviceSn;
    private double mPowerRating = 1;
    private Calendar mDeviceTime;
    private Calendar mStorageDeviceTime;

    public static synchronized BaseApp getInstance() {
        if (sInstance == null) {
            sInstance = new BaseApp();
        }
        return sInstance;
    }

    public static void init(Context context) {
        if (context != null) {
            sApplication = (Application) context.getApplicationContext();
        }
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static void removeActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
    }

    public BleClient getBluetooth() {
        return mBluetooth;
    }

    public BleDevice getConnectDevice() {
        return mBluetooth.getDevice();
    }

    public synchronized LiteOrm getLiteOrm() {
        if (mLiteOrm == null) {
            mLiteOrm = LiteOrm.newSingleInstance(sApplication, DB_NAME);
        }
        return mLiteOrm;
    }

    public void clearDeviceInfo() {
        mDeviceSn = null;
        mMachineType = null;
        mDeviceTime = null;
        mStorageDeviceTime = null;
        mPowerRating = 1;
    }

    public int getModuleDeviceAddress() {
        return mModuleDeviceAddress;
    }

    public void setModuleDeviceAddress(int address) {
        mModuleDeviceAddress = address;
    }

    public boolean isCommBle() {
        return mCommBle;
    }

    public void setCommBle(boolean commBle) {
        mCommBle = commBle;
    }

    public boolean isContainARM() {
        return mContainARM;
    }

    public void setContainARM(boolean containARM) {
        mContainARM = containARM;
    }

    public boolean isPendSPLC() {
        return mPendSPLC;
    }

    public boolean isUpdateFlag() {
        return mUpdateFlag;
    }

    public boolean isSupportModifyPwd() {
        return mSupportModifyPwd;
    }

    public void setSupportModifyPwd(boolean support) {
        mSupportModifyPwd = support;
    }

    public int getRomVersionQty() {
        return mRomVersionQty;
    }

    public String getMachineType() {
        return mMachineType;
    }

    public void setMachineType(String machineType) {
        mMachineType = machineType;
    }

    public String getDeviceSn() {
        return mDeviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        mDeviceSn = deviceSn;
    }

    public double getPowerRating() {
        return mPowerRating;
    }

    public void setPowerRating(double powerRating) {
        mPowerRating = powerRating;
    }

    public Calendar getDeviceTime() {
        return mDeviceTime;
    }

    public void setDeviceTime(Calendar deviceTime) {
        mDeviceTime = deviceTime;
    }

    public Calendar getStorageDeviceTime() {
        return mStorageDeviceTime;
    }

    public void setStorageDeviceTime(Calendar storageDeviceTime) {
        mStorageDeviceTime = storageDeviceTime;
    }
}
