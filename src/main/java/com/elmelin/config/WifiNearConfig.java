/*
 * A single lazily created instance keeps per-login device facts that the login reads set through
 * the handle and set methods, for later screens to query. The two LiteOrm databases open on first
 * request. The near database is filled from the JSON asset only when it holds no PvOperation rows,
 * so later opens reuse what the first load inserted. Nothing here resets the device fields, so a
 * new login's reads overwrite the previous device's values.
 */
package com.elmelin.config;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.elmelin.common.FaultBean;
import com.elmelin.common.WifiBigFault;
import com.elmelin.common.WifiDeviceType;
import com.elmelin.common.WifiUnitOperation;
import com.elmelin.log.download.bean.LogUpload;
import com.elmelin.log.history.bean.Event;
import com.elmelin.log.history.bean.Fault;
import com.elmelin.pv.dbmodel.PvOperation;
import com.elmelin.pv.dbmodel.SelectOption;
import com.elmelin.storage.bean.FaultCodeBean;
import com.elmelin.storage.bean.StorageOperation;
import com.elmelin.storage.util.StorageConstant;
import com.elmelin.util.BaseUtil;
import com.elmelin.util.common.HexUtil;
import com.elmelin.util.common.LogUtil;
import com.litesuits.orm.LiteOrm;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * State of the WiFi near access to one device, filled by the login reads (device family,
 * protocol, SN, whether the password can be changed, rated power, ammeter), and its two
 * databases: the register map read by name ("near", loaded from assets/wifi_near/register_map.json
 * when empty) and the app's own records of near access ("org": accounts, update packages).
 */
public class WifiNearConfig {

    private static final String TAG = "WifiNearConfig";
    private static final String NEAR_DB = "wifi_near.db";
    private static final String ORG_DB = "wifi_near_org.db";
    private static final String REGISTER_MAP = "wifi_near/register_map.json";

    /**
     * Created on the first getInstance call; getInstance is synchronized, so concurrent first
     * calls still get one instance.
     */
    private static WifiNearConfig instance;

    private LiteOrm mNearOrm;
    private LiteOrm mOrgOrm;
    private WifiDeviceType mDeviceType;
    private boolean mUnitProtocol;
    /**
     * Empty text until the IAC version has been read.
     */
    private String mIacString = "";
    private boolean mIsSupportModifyPwd;
    private boolean mSupportAmmeter;
    private String[] mRatedPower;
    private String mInverterSn;

    public static synchronized WifiNearConfig getInstance() {
        if (instance == null) {
            instance = new WifiNearConfig();
        }
        return instance;
    }

    private WifiNearConfig() {
    }

    /**
     * Synchronized, so two threads cannot both open the database and load the register map twice.
     */
    public synchronized LiteOrm getNearOrm() {
        if (mNearOrm == null) {
            Context context = BaseUtil.getApp();
            mNearOrm = LiteOrm.newSingleInstance(context, NEAR_DB);
            // An empty pv_operation table is taken to mean the whole map is missing.
            if (mNearOrm.queryCount(PvOperation.class) == 0) {
                loadRegisterMap(context, mNearOrm);
            }
        }
        return mNearOrm;
    }

    public synchronized LiteOrm getOrgOrm() {
        if (mOrgOrm == null) {
            mOrgOrm = LiteOrm.newSingleInstance(BaseUtil.getApp(), ORG_DB);
        }
        return mOrgOrm;
    }

    /**
     * Fills the register map from the asset: one array of rows per table.
     */
    private static void loadRegisterMap(Context context, LiteOrm orm) {
        // The keys are the names of the JSON arrays; the insertion order keeps the tables loading
        // in the listed order.
        Map<String, Class<?>> tables = new LinkedHashMap<>();
        tables.put("pv_operation", PvOperation.class);
        tables.put("storage_operation", StorageOperation.class);
        tables.put("unit_operation", WifiUnitOperation.class);
        tables.put("select_option", SelectOption.class);
        tables.put("fault", FaultBean.class);
        tables.put("big_fault", WifiBigFault.class);
        tables.put("fault_code", FaultCodeBean.class);
        tables.put("log_upload", LogUpload.class);
        tables.put("history_fault", Fault.class);
        tables.put("history_event", Event.class);
        try (InputStream in = context.getAssets().open(REGISTER_MAP)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            JSONObject map = JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            for (Map.Entry<String, Class<?>> table : tables.entrySet()) {
                JSONArray rows = map.getJSONArray(table.getKey());
                // A table absent from the asset is skipped and stays empty.
                if (rows == null) {
                    continue;
                }
                List<Object> entities = new ArrayList<>();
                for (int i = 0; i < rows.size(); i++) {
                    // Each row is re-serialized and parsed into its entity class;
                    // SupportNonPublicField lets fastjson fill private fields that have no setter,
                    // such as FaultBean's superId.
                    entities.add(JSON.parseObject(rows.getJSONObject(i).toJSONString(), table.getValue(),
                            Feature.SupportNonPublicField));
                }
                // Each table's rows go in as one batch.
                orm.insert(entities);
            }
        } catch (Exception e) {
            // Failures are only logged; tables inserted before the failure keep their rows, and if
            // pv_operation is among them no reload happens on a later open.
            LogUtil.e(TAG, "register map not loaded: " + e.getMessage());
        }
    }

    public WifiDeviceType getDeviceType() {
        return mDeviceType;
    }

    public void setDeviceType(WifiDeviceType deviceType) {
        mDeviceType = deviceType;
    }

    /**
     * The application protocol number: a device that answers it (not all 0xFF, not all 0) speaks
     * the unified protocol.
     */
    public void handleAAPProtocolResult(byte[] bytes) {
        // E.g. FF FF gives false, 00 00 gives false and 00 01 gives true; an empty array also
        // gives false.
        mUnitProtocol = !allBytes(bytes, (byte) 0xFF) && !allBytes(bytes, (byte) 0);
    }

    /**
     * The IAC protocol version, kept as its hex text ("01001100").
     */
    public void handleIACProtocolResult(byte[] bytes) {
        // Replaces the previous value on each read.
        mIacString = HexUtil.bytesToHexString(bytes);
    }

    private static boolean allBytes(byte[] bytes, byte value) {
        for (byte b : bytes) {
            if (b != value) {
                return false;
            }
        }
        return true;
    }

    public boolean isUnitProtocol() {
        return mUnitProtocol;
    }

    public String getIacString() {
        return mIacString;
    }

    /**
     * PV inverters have type codes below the storage range.
     */
    public boolean isSolarDevice(int deviceType) {
        // Zero and negative codes are neither solar nor storage, and so are codes above
        // STORAGE_MAX_CODE.
        return deviceType > 0 && deviceType < StorageConstant.STORAGE_MIN_CODE;
    }

    public boolean isStorageDevice(int deviceType) {
        return deviceType >= StorageConstant.STORAGE_MIN_CODE && deviceType <= StorageConstant.STORAGE_MAX_CODE;
    }

    public boolean getIsSupportModifyPwd() {
        return mIsSupportModifyPwd;
    }

    public void setIsSupportModifyPwd(boolean isSupportModifyPwd) {
        mIsSupportModifyPwd = isSupportModifyPwd;
    }

    public boolean isSupportAmmeter() {
        return mSupportAmmeter;
    }

    public void setSupportAmmeter(boolean supportAmmeter) {
        mSupportAmmeter = supportAmmeter;
    }

    /**
     * Rated power value and unit.
     */
    public String[] getRatedPower() {
        // Null until setRatedPower is called; the array is returned as stored, so changes to it
        // show here.
        return mRatedPower;
    }

    public void setRatedPower(String[] ratedPower) {
        mRatedPower = ratedPower;
    }

    public String getInverterSn() {
        return mInverterSn;
    }

    public void setInverterSn(String inverterSn) {
        // Stored as given; null clears it.
        mInverterSn = inverterSn;
    }
}
