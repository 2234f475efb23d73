/*
 * Resolves parameter, fault and option rows from the ORM database of
 * WifiNearConfig.getInstance().getNearOrm(), always filtering by column equality and keeping the
 * first row. On these rows it builds Modbus TCP read requests from a row's read command, start
 * address and register count. It also returns fault records, some with a placeholder on a miss,
 * and turns raw register bytes into display strings.
 */
package com.elmelin.pv.config;

import android.content.Context;
import android.util.Log;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.elmelin.common.FaultBean;
import com.elmelin.common.WifiBigFault;
import com.elmelin.common.WifiUnitOperation;
import com.elmelin.config.WifiNearConfig;
import com.elmelin.lib.libwifimodbus.ModbusTcp;
import com.elmelin.pv.dbmodel.PvOperation;
import com.elmelin.pv.dbmodel.SelectOption;
import com.elmelin.storage.R;
import com.elmelin.util.common.HexUtil;
import com.elmelin.util.common.ListUtils;
import com.elmelin.util.common.LogUtil;
import com.elmelin.wifixmlparam.DataType;
import com.elmelin.wifixmlparam.utils.Arith;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class PvUtil {
    public static final String TAG = "PvUtil";

    public static byte[] getReadDataByName(String name) {

        PvOperation pvOperation = getOperationByName(name);
        // An unknown name is logged and returns null, so callers must check before sending.
        if (pvOperation == null) {
            LogUtil.e(TAG, "数据库无该参数:" + name);
            return null;
        }
        return ModbusTcp.generateRequest(pvOperation.getReadCmd(), pvOperation.getAddBegin(), pvOperation.getAddLength());
    }

    /**
     * Variant for an already-loaded row; a null row returns null without logging.
     */
    public static byte[] getReadDataByOperation(PvOperation pvOperation) {

        if (pvOperation == null) {
            return null;
        }
        return ModbusTcp.generateRequest(pvOperation.getReadCmd(), pvOperation.getAddBegin(), pvOperation.getAddLength());
    }

    public static byte[] getReadDataByUnitName(String name) {

        WifiUnitOperation unitOperation = getUnitOperationByName(name);
        if (unitOperation == null) {
            LogUtil.e(TAG, "数据库无该参数:" + name);
            return null;
        }
        return ModbusTcp.generateRequest(unitOperation.getReadCmd(), unitOperation.getAddBegin(), unitOperation.getAddLength());
    }

    public static byte[] getReadDataByUnitOperation(WifiUnitOperation unitOperation) {

        if (unitOperation == null) {
            return null;
        }
        return ModbusTcp.generateRequest(unitOperation.getReadCmd(), unitOperation.getAddBegin(), unitOperation.getAddLength());
    }

    public static byte[] getReadDataByUnitName(String name, int length) {

        WifiUnitOperation unitOperation = getUnitOperationByName(name);
        if (unitOperation == null) {
            LogUtil.e(TAG, "数据库无该参数:" + name);
            return null;
        }
        // The caller's length replaces the row's stored register count, while the read command and
        // start address still come from the row.
        return ModbusTcp.generateRequest(unitOperation.getReadCmd(), unitOperation.getAddBegin(), length);
    }

    public static WifiUnitOperation getUnitOperationByName(String name) {

        //在数据库中按名称查询，如果有多个则取第一个。

        List<WifiUnitOperation> operations = WifiNearConfig.getInstance().getNearOrm().query(new QueryBuilder(WifiUnitOperation.class).whereEquals("name", name));
        // A null or empty result gives null, which the request builders above treat as a missing
        // parameter.
        if ((operations != null) && (operations.size() > 0)) {
            return operations.get(0);
        } else {
            return null;
        }
    }

    public static PvOperation getOperationByName(String name) {

        //在数据库中按名称查询，如果有多个则取第一个。
        List<PvOperation> operations = WifiNearConfig.getInstance().getNearOrm().query(new QueryBuilder(PvOperation.class).whereEquals("name", name));
        if ((operations != null) && (operations.size() > 0)) {
            return operations.get(0);
        } else {
            return null;
        }
    }

    /**
     * Codes 0, 59, 70, 501 and 503 to 506 return null without a query, like an unmatched code; any
     * other value, for example 502, goes to parseStringFault.
     */
    public static FaultBean parseFault(int value) {

        switch (value) {
            case 0:
            case 59:
            case 70:
            case 501:
            case 503:
            case 504:
            case 505:
            case 506:
                return null;
            default:
                return parseStringFault(value);
        }
    }

    public static FaultBean parseStringFault(int value) {

        List<FaultBean> operations = WifiNearConfig.getInstance().getNearOrm()
                .query(new QueryBuilder(FaultBean.class)
                        .whereEquals("value", value));
        // Matches only on the value column, ignoring superId, and returns the first hit or null.
        if (operations != null && !operations.isEmpty()) {
            return operations.get(0);
        }
        return null;
    }

    public static boolean parseStringStatus(int value) {
        SelectOption selectOption = getSelectOptionByNameAndValue(PvConstant.Key.组串_设备状态, value);
        if (selectOption == null) {
            return false;
        }

        // The option query already filtered on value, so this is true only when the argument is
        // STATUS_FAULT_RUN or STATUS_ALERT_RUN and an option row for the device-status parameter
        // exists.
        if (PvConstant.STATUS_FAULT_RUN == selectOption.getValue()
                || PvConstant.STATUS_ALERT_RUN == selectOption.getValue()) {
            return true;
        }
        return false;
    }

    public static WifiBigFault getBigFaultByValues(Context context, int value) {
        List<WifiBigFault> operations = WifiNearConfig.getInstance().getNearOrm()
                .query(new QueryBuilder(WifiBigFault.class)
                        .whereEquals("value", value));

        if ((operations != null) && (operations.size() > 0)) {
            return operations.get(0);
        } else {
            // Never returns null: on a miss it builds a WifiBigFault whose name is the decimal
            // code and whose hexId is lowercase hex, e.g. 300 gives "300" and "12c"; context is
            // used only here.
            WifiBigFault flag = new WifiBigFault();
            flag.setName("" + value);
            flag.setValue(value);
            flag.setHexId(Integer.toHexString(value));
            // Type is fixed at 0, and reason and solution both get the same localized
            // contact-service string.
            flag.setType(0);
            flag.setReason(context.getString(R.string.I18N_COMMON_CONTACT_SUNGROW_SERVICES));
            flag.setSolution(context.getString(R.string.I18N_COMMON_CONTACT_SUNGROW_SERVICES));
            return flag;
        }
    }

    public static FaultBean getFaultByValues(Context context, int value) {

        List<FaultBean> operations = WifiNearConfig.getInstance().getNearOrm()
                .query(new QueryBuilder(FaultBean.class)
                        .whereEquals("value", value));

        if ((operations != null) && (operations.size() > 0)) {
            return operations.get(0);
        } else {

            // Same fallback as getBigFaultByValues, but the FaultBean gets no reason or type, only
            // name, hex id, solution and value.
            FaultBean flag = new FaultBean();
            flag.setName("" + value);
            flag.setHexId(Integer.toHexString(value));
            flag.setSolution(context.getString(R.string.I18N_COMMON_CONTACT_SUNGROW_SERVICES));
            flag.setValue(value);
            return flag;
        }
    }

    public static FaultBean getFaultByBigFaultCode(int value, int superId) {

        List<FaultBean> operations = WifiNearConfig.getInstance().getNearOrm()
                .query(new QueryBuilder(FaultBean.class)
                        .whereEquals("value", value)
                        .whereAppendAnd().whereEquals("superId", superId)
                );

        // Both value and superId must match; unlike the ...ByValues lookups, a miss returns null.
        if ((operations != null) && (operations.size() > 0)) {
            return operations.get(0);
        }
        return null;
    }

    public static SelectOption getSelectOptionByNameAndValue(String name, int value) {
        PvOperation operation = getOperationByName(name);
        if (operation != null) {
            // Options are keyed by the named operation's start register (addBegin) plus value, not
            // by name, so operations sharing a start address share options.
            List<SelectOption> options = WifiNearConfig.getInstance().getNearOrm()
                    .query(new QueryBuilder(SelectOption.class)
                            .whereEquals("addBegin", operation.getAddBegin())
                            .whereAppendAnd().whereEquals("value", value));
            if (ListUtils.isNotEmpty(options)) {
                Log.e("getSelectOptionByName", "options.size()=" + options.size());
                return options.get(0);
            }
        }
        return null;
    }

    public static String getAccuracyValue(PvOperation operation, byte[] value) {
        // Null bytes give null; operation itself must be non-null, since its data type is read
        // next.
        if (value == null) {
            return null;
        }
        DataType type = DataType.getEnum(operation.getDateType());
        long data;
        switch (type) {
            case U16:
                data = HexUtil.bytesToInt(value);
                // A U16 reading of 0xFFFF is shown as "--" instead of being scaled.
                if (data == 0xFFFF) {
                    return "--";
                }
                break;
            case U32:
                data = HexUtil.bytesToLong(value);
                // The L suffix is needed: plain 0xFFFFFFFF is the int -1, which would widen to -1L
                // instead of 4294967295.
                if (data == 0xFFFFFFFFL) {
                    return "--";
                }
                break;
            case S16:
            case S32:
                data = HexUtil.bytesToSInt(value);
                break;
            default:
                // Any other data type is decoded as UTF-8 text and returned unscaled.
                return new String(value, StandardCharsets.UTF_8);
        }

        // Numeric readings are combined with the row's base value and accuracy by Arith.mul, which
        // produces the returned string.
        return Arith.mul(data, operation.getBaseValue(), operation.getAccuracy());
    }
}
