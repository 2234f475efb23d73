/*
 * Links parameter records in local ORM databases to the device protocol and the UI: a
 * StorageOperation found by name becomes a Modbus TCP read request, and reply bytes become a
 * display string scaled by that record. Other helpers decode status and fault bit fields, label
 * DRM and RIPP numbers, keep a per-SN account table capped at 1000 rows, and fetch log-upload,
 * fault and event definitions. All database access goes through the WifiNearConfig singleton,
 * using its near ORM for definitions and its org ORM for accounts.
 */
package com.elmelin.storage.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.elmelin.common.RunStatus;
import com.elmelin.config.WifiNearConfig;
import com.elmelin.lib.libwifimodbus.ModbusTcp;
import com.elmelin.log.download.bean.LogUpload;
import com.elmelin.log.history.bean.Event;
import com.elmelin.log.history.bean.Fault;
import com.elmelin.storage.R;
import com.elmelin.storage.bean.FaultCodeBean;
import com.elmelin.storage.bean.NearAccountBean;
import com.elmelin.storage.bean.StorageOperation;
import com.elmelin.util.common.HexUtil;
import com.elmelin.util.common.LogUtil;
import com.elmelin.wifixmlparam.DataType;
import com.elmelin.wifixmlparam.utils.Arith;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class StorageUtil {

  public static final String TAG = "StorageUtil";

  /**
   * Logs and returns null when no record has this name; otherwise builds the same request as
   * getReadDataByOperation.
   */
  public static byte[] getReadDataByName(String name) {
    StorageOperation storageOperation = getOperationByName(name);
    if (storageOperation == null) {
      LogUtil.e(TAG, "数据库无该参数:" + name);
      return null;
    }
    return ModbusTcp
        .generateRequest(storageOperation.getReadCmd(), storageOperation.getAddBegin(),
            storageOperation.getAddLength());
  }

  public static byte[] getReadDataByOperation(StorageOperation storageOperation) {
    if (storageOperation == null) {
      return null;
    }
    return ModbusTcp
        .generateRequest(storageOperation.getReadCmd(), storageOperation.getAddBegin(),
            storageOperation.getAddLength());
  }

  /**
   * Only the first matching row is used; a null or empty result gives null.
   */
  public static StorageOperation getOperationByName(String name) {
    List<StorageOperation> mList = WifiNearConfig.getInstance().getNearOrm()
        .query(new QueryBuilder<>(StorageOperation.class).whereEquals("name", name));
    if (mList != null && mList.size() > 0) {
      return mList.get(0);
    }
    return null;
  }


  /**
   * Sorting by timestamp descending makes this the newest account for the SN, or null if there is
   * none.
   */
  public static NearAccountBean getAccount(String sn) {
    QueryBuilder<NearAccountBean> queryBuilder = new QueryBuilder<>(
        NearAccountBean.class)
        .whereEquals("sn", sn)
        .appendOrderDescBy("timestamp");
    ArrayList<NearAccountBean> accountList = WifiNearConfig.getInstance().getOrgOrm()
        .query(queryBuilder);
    if (accountList != null && accountList.size() > 0) {
      return accountList.get(0);
    }
    return null;
  }

  public static void saveAccount(NearAccountBean account) {
    NearAccountBean originAccount = getAccount(account.getSn());
    if (originAccount != null) {
      // Only that newest row is deleted; older rows for the same SN remain.
      WifiNearConfig.getInstance().getOrgOrm().delete(getAccount(account.getSn()));
    }
    account.setTimestamp(System.currentTimeMillis());
    WifiNearConfig.getInstance().getOrgOrm().insert(account);
    QueryBuilder<NearAccountBean> queryBuilder = new QueryBuilder<>(
        NearAccountBean.class)
        .appendOrderDescBy("timestamp");
    ArrayList<NearAccountBean> accountList = WifiNearConfig.getInstance().getOrgOrm()
        .query(queryBuilder);
    // The table is capped at 1000 rows across all SNs: with 1003 rows sorted newest first, indices
    // 1000 to 1002, the three oldest, are deleted.
    if (accountList == null || accountList.size() <= 1000) {
      return;
    }
    for (int i = 1000; i < accountList.size(); i++) {
      WifiNearConfig.getInstance().getOrgOrm().delete(accountList.get(i));
    }
  }


  /**
   * Only bits 0 to 2 are read, as PV working, charging and discharging; for example, 5 (binary
   * 101) gives PV working and discharging but not charging.
   */
  public static RunStatus getRunStatus(int status) {
    RunStatus runStatus = new RunStatus();
    int pv = status & 0x0001;
    runStatus.setPvWork(pv == 1);
    int batteryCharging = (status >> 1) & 0x0001;
    runStatus.setBatteryCharging(batteryCharging == 1);
    int batteryDischarge = (status >> 2) & 0x0001;
    runStatus.setBatteryDischarge(batteryDischarge == 1);
    return runStatus;
  }

  /**
   * Inputs 1 to 9 map to the number one lower, so 3 gives "DRM2"; any other input gives an empty
   * string, not null.
   */
  public static String getDrmType(int value) {
    if (value > 9 || value < 1) {
      return "";
    }
    return "DRM" + (value - 1);
  }

  /**
   * Same scheme over 1 to 5: 1 gives "RIPP0" and 5 gives "RIPP4".
   */
  public static String getRippType(int value) {
    if (value > 5 || value < 1) {
      return "";
    }
    return "RIPP" + (value - 1);
  }

  /**
   * storageOperation must be non-null, because its name selects the FaultCodeBean that supplies
   * both base codes; with no matching bean the list is empty.
   */
  public static ArrayList<Integer> getFaultCode(StorageOperation storageOperation, long source) {
    QueryBuilder<FaultCodeBean> queryBuilder = new QueryBuilder<>(
        FaultCodeBean.class)
        .whereEquals("key", storageOperation.getName());
    ArrayList<FaultCodeBean> mList = WifiNearConfig.getInstance().getNearOrm().query(queryBuilder);
    if (mList != null && mList.size() > 0) {
      return getFaultCode(source, mList.get(0).getLowBaseCode(),
          mList.get(0).getHeightBaseCode());
    }
    return new ArrayList<>();
  }


  /**
   * Every set bit in 0 to 15 adds lowBase plus its position, but in 16 to 31 only the lowest set
   * bit adds heightBase plus its offset, and then the loop stops. For example, 0x00030005 with
   * bases 100 and 200 gives [100, 102, 200].
   */
  private static ArrayList<Integer> getFaultCode(long source, int lowBase, int heightBase) {
    ArrayList<Integer> result = new ArrayList<>();
    for (int i = 0; i < 16; i++) {
      int value = (int) ((source >> i) & 0x01);
      if (value == 1) {
        result.add(lowBase + i);
      }
    }
    for (int i = 16; i < 32; i++) {
      int value = (int) ((source >> i) & 0x01);
      if (value == 1) {
        result.add(heightBase + i - 16);
        break;
      }
    }
    return result;
  }

  /**
   * 根据参数定义，得出最终显示的值
   */
  public static String getAccuracyValue(StorageOperation storageOperation, byte[] data) {
    // S16 and S32 share the signed decoder, while U16 and U32 use the unsigned ones. Any other
    // type returns the bytes as UTF-8 text without scaling, and numbers go to Arith.mul with the
    // base value and accuracy.
    if (data == null) {
      return null;
    }
    DataType dataType = DataType.getEnum(storageOperation.getDateType());
    long originData;
    switch (dataType) {
      case S16:
      case S32:
        originData = HexUtil.bytesToSInt(data);
        break;
      case U16:
        originData = HexUtil.bytesToInt(data);
        break;
      case U32:
        originData = HexUtil.bytesToLong(data);
        break;
      default:
        return new String(data, StandardCharsets.UTF_8);
    }
    return Arith.mul(originData, storageOperation.getBaseValue(), storageOperation.getAccuracy());
  }

  /**
   * Leaves the view unchanged when it has no drawable.
   */
  public static void tintDrawable(ImageView imageView, final int tintColor) {
    Drawable drawable = imageView.getDrawable();
    if (drawable == null) {
      return;
    }
    // The wrapped drawable is tinted and then set on the view.
    Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
    DrawableCompat.setTint(wrappedDrawable, tintColor);
    imageView.setImageDrawable(wrappedDrawable);
  }

  public static int getPrimaryBlue(Context context) {
    return context.getResources().getColor(R.color.lib_wifi_near_color_primary);
  }

  /**
   * Keeps records whose signbit bits all lie in signedBit: against 0x70 a signbit of 0x30 passes,
   * against 0x10 it fails, and a signbit of 0 always passes.
   */
  public static List<LogUpload> getLogUploads(long signedBit) {
    List<LogUpload> mList = WifiNearConfig.getInstance().getNearOrm()
        .query(new QueryBuilder<>(LogUpload.class));
    List<LogUpload> resultUploadList = new ArrayList<>();
    for (LogUpload logUpload : mList) {
      if ((logUpload.getSignbit() & signedBit) == logUpload.getSignbit()) {
        resultUploadList.add(logUpload);
      }
    }
    return resultUploadList;
  }

  public static LogUpload getLogUploadByValue(int value) {
    List<LogUpload> mList = WifiNearConfig.getInstance().getNearOrm()
        .query(new QueryBuilder<>(LogUpload.class).whereEquals("address", value));
    if (mList != null && mList.size() > 0) {
      return mList.get(0);
    }
    return null;
  }

  /**
   * Unlike the int overload, this returns every matching row, and it returns null rather than an
   * empty list when none match.
   */
  public static List<LogUpload> getLogUploadByValue(String description) {
    List<LogUpload> mList = WifiNearConfig.getInstance().getNearOrm()
        .query(new QueryBuilder<>(LogUpload.class).whereEquals("description", description));
    if (mList != null && mList.size() > 0) {
      return mList;
    }
    return null;
  }

  /**
   * When no row has this value, a placeholder is built instead; for example, 300 gives name "300",
   * hex id "12c" and the contact-services solution text.
   */
  public static Fault getFaultByValues(Context context, int value) {
    List<Fault> mList = WifiNearConfig.getInstance().getNearOrm()
        .query(new QueryBuilder<>(Fault.class).whereEquals("value", value));
    if (mList == null || mList.size() <= 0) {
      Fault fault = new Fault();
      fault.setName(value + "");
      fault.setHexId(Integer.toHexString(value));
      fault.setSolution(context.getString(R.string.I18N_COMMON_CONTACT_SUNGROW_SERVICES));
      fault.setValue(value);
      return fault;
    }
    return mList.get(0);
  }


  /**
   * Only type 0 rows are searched. The placeholder uses the decimal value for both id and name, so
   * 17 gives id "17".
   */
  public static Event getEventByValues(int value) {
    List<Event> mList = WifiNearConfig.getInstance().getNearOrm()
        .query(new QueryBuilder<>(Event.class)
        .whereEquals("type", 0)
        .whereAppendAnd()
        .whereEquals("value", value));
    if (mList == null || mList.size() <= 0) {
      Event event = new Event();
      event.setHexId(value + "");
      event.setName(value + "");
      event.setValue(value);
      return event;
    }
    return mList.get(0);
  }

}
