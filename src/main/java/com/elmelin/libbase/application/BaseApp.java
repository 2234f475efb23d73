/*
 * Lazily created process-wide singleton holding the Bluetooth client, the register database and
 * what is known about the connected device. The Application is set apart from it through init,
 * which must run before getLiteOrm opens the database. getLiteOrm opens the database on first use
 * and, when its Operation table is empty, fills all listed tables from a bundled JSON asset.
 * clearDeviceInfo resets the serial, machine type, times and power rating, and leaves the address
 * and the flags as they are.
 */
package com.elmelin.libbase.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.clj.fastble.data.BleDevice;
import com.elmelin.libbase.bean.BigFault;
import com.elmelin.libbase.bean.Event;
import com.elmelin.libbase.bean.Fault;
import com.elmelin.libbase.bean.LogCategory;
import com.elmelin.libbase.bean.LogUpload;
import com.elmelin.libbase.bean.Operation;
import com.elmelin.libbase.bean.SDOperation;
import com.elmelin.libbase.bean.SDSelectOption;
import com.elmelin.libbase.bean.SelectOption;
import com.elmelin.libbase.bean.SweepOperation;
import com.elmelin.libbase.bean.UnitOperation;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

import ble.core.client.BleClient;

/**
 * State of the Bluetooth session shared by the local-access modules: the connection, the register
 * database and what the log-in step learnt about the device.
 */
public class BaseApp {
    private static final String DB_NAME = "ble_register.db";
    private static final String DB_ASSET = "data/ble_register.json";
    /**
     * Each class's simple name is the key of its JSON array in the asset. A table with no array in
     * the asset stays empty.
     */
    private static final Class<?>[] DB_TABLES = {Operation.class, SDOperation.class, UnitOperation.class,
            SweepOperation.class, SelectOption.class, SDSelectOption.class, Fault.class, BigFault.class,
            LogUpload.class, Event.class, LogCategory.class};

    private static BaseApp sInstance;
    /**
     * Set by init and null until then. getLiteOrm and loadRegisterDatabase both use it.
     */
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
    /**
     * 1 both at start and after clearDeviceInfo, not 0.
     */
    private double mPowerRating = 1;
    private Calendar mDeviceTime;
    private Calendar mStorageDeviceTime;

    /**
     * Synchronized so that two threads calling first still share one instance.
     */
    public static synchronized BaseApp getInstance() {
        if (sInstance == null) {
            sInstance = new BaseApp();
        }
        return sInstance;
    }

    public static void init(Context context) {
        if (context != null) {
            // Stores the application context rather than the context passed in, so an activity
            // given here is not held after it ends.
            sApplication = (Application) context.getApplicationContext();
        }
    }

    public static Application getApplication() {
        return sApplication;
    }

    /**
     * Only finishes the activity. Its removal from ActivityStack happens in
     * BaseActivity.onDestroy.
     */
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

    /**
     * Synchronized so that two first calls cannot both open and fill the database.
     */
    public synchronized LiteOrm getLiteOrm() {
        if (mLiteOrm == null) {
            mLiteOrm = LiteOrm.newSingleInstance(sApplication, DB_NAME);
            // Only Operation is checked. When the asset has Operation rows, a filled database is
            // skipped on later starts.
            if (mLiteOrm.query(new QueryBuilder<>(Operation.class)).isEmpty()) {
                loadRegisterDatabase();
            }
        }
        return mLiteOrm;
    }

    /** Fills the register database from the asset that ships it, one table per JSON array. */
    private void loadRegisterDatabase() {
        try (InputStream in = sApplication.getAssets().open(DB_ASSET)) {
            // available() is taken as the whole asset size, and the loop reads until that many
            // bytes are in.
            byte[] bytes = new byte[in.available()];
            int read = 0;
            while (read < bytes.length) {
                read += in.read(bytes, read, bytes.length - read);
            }
            JSONObject tables = JSON.parseObject(new String(bytes, StandardCharsets.UTF_8));
            for (Class<?> table : DB_TABLES) {
                JSONArray rows = tables.getJSONArray(table.getSimpleName());
                if (rows != null) {
                    // toJavaList maps each JSON row onto the table class by field name before
                    // saving.
                    mLiteOrm.save(rows.toJavaList(table));
                }
            }
        } catch (IOException e) {
            // The database keeps whatever was saved before the error. mLiteOrm is already set, so
            // getLiteOrm does not try the load again in this process.
            e.printStackTrace();
        }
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

    /** The device clock last read; the phone's time until one is read (DateUtil fills in its fields). */
    public Calendar getDeviceTime() {
        // Returns a new Calendar on each call until a time is stored, so callers may change it
        // freely. A stored one is returned as the same object.
        return mDeviceTime != null ? mDeviceTime : Calendar.getInstance();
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
