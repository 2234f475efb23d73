/*
 * Turns raw device values for an Operation or SDOperation into display strings, and display values
 * back into stored ints. When no operation object is passed, one is looked up by name through
 * BluetoothUtil. With no name, or no match, the raw number is returned unscaled. Otherwise the
 * data type string decides how the bytes are read, and Arith.mulPlan receives the value with the
 * operation's base value and accuracy.
 */
package com.elmelin.libbase.utils;

import android.text.TextUtils;

import com.elmelin.libbase.application.BaseApp;
import com.elmelin.libbase.bean.Operation;
import com.elmelin.libbase.bean.SDOperation;
import com.elmelin.util.common.HexUtil;

public class AccuracyValueUtil {

    public static String getAccuracyShowValue(Operation operation, String operationName, byte[] operationValue) {
        if (null == operation && TextUtils.isEmpty(operationName))
            return "" + HexUtil.bytesToInt(operationValue);
        if (null == operation) {
            operation = BluetoothUtil.getOperationByName(BaseApp.getApplication(), operationName);
        }
        if (null == operation) return "" + HexUtil.bytesToInt(operationValue);

        long value = 0;
        // Types starting with "S" use bytesToSInt. Types containing "U32" use bytesToLong, whose
        // result fits the long. All others use bytesToInt.
        if (operation.getDateType().toUpperCase().startsWith("S")) {
            value = HexUtil.bytesToSInt(operationValue);
        } else if (operation.getDateType().toUpperCase().contains("U32")) {
            value = HexUtil.bytesToLong(operationValue);
        } else {
            value = HexUtil.bytesToInt(operationValue);
        }
        String result = Arith.mulPlan(value, operation.getBaseValue(), operation.getAccuracy());
        return result;
    }

    /**
     * Same steps as getAccuracyShowValue, but the SDOperation is looked up with
     * getSDOperationByName.
     */
    public static String getSDAccuracyShowValue(SDOperation sdOperation, String operationName, byte[] operationValue) {
        if (null == sdOperation && TextUtils.isEmpty(operationName))
            return "" + HexUtil.bytesToInt(operationValue);
        if (null == sdOperation) {
            sdOperation = BluetoothUtil.getSDOperationByName(BaseApp.getApplication(), operationName);
        }
        if (null == sdOperation) return "" + HexUtil.bytesToInt(operationValue);

        long value = 0;
        if (sdOperation.getDateType().toUpperCase().startsWith("S")) {
            value = HexUtil.bytesToSInt(operationValue);
        } else if (sdOperation.getDateType().toUpperCase().contains("U32")) {
            value = HexUtil.bytesToLong(operationValue);
        } else {
            value = HexUtil.bytesToInt(operationValue);
        }
        String result = Arith.mulPlan(value, sdOperation.getBaseValue(), sdOperation.getAccuracy());
        return result;
    }

    /**
     * 获取真实值
     * 值为对应类型的最大值时视为无效，返回 null
     */

    public static String getAccuracyShowRealValue(Operation operation, String operationName, byte[] operationValue) {
        if (null == operation && TextUtils.isEmpty(operationName))
            return "" + HexUtil.bytesToInt(operationValue);
        if (null == operation) {
            operation = BluetoothUtil.getOperationByName(BaseApp.getApplication(), operationName);
        }
        if (null == operation) return "" + HexUtil.bytesToInt(operationValue);
        // Each sentinel is the largest value of its type: 65535 for U16 and 4294967295 for U32.
        // The fallbacks above return the raw number, not null. A type matching none of the four
        // checks leaves value at 0 before scaling. Since contains is used, "S16" is tested before
        // "S32".
        long value = 0;
        if (operation.getDateType().toUpperCase().contains("S16")) {
            value = HexUtil.bytesToSInt(operationValue);
            if (Short.MAX_VALUE == value)
                return null;
        } else if (operation.getDateType().toUpperCase().contains("S32")) {
            value = HexUtil.bytesToSInt(operationValue);
            if (Integer.MAX_VALUE == value)
                return null;
        } else if (operation.getDateType().toUpperCase().contains("U16")) {
            value = HexUtil.bytesToInt(operationValue);
            if (65535 == value)
                return null;
        } else if (operation.getDateType().toUpperCase().contains("U32")) {
            value = HexUtil.bytesToLong(operationValue);
            if (4294967295L == value)
                return null;
        }
        String result = Arith.mulPlan(value, operation.getBaseValue(), operation.getAccuracy());
        return result;
    }

    /**
     * The value is already an int, so no data type check is made.
     */
    public static String getAccuracyShowValue(Operation operation, String operationName, int operationValue) {
        if (null == operation && TextUtils.isEmpty(operationName))
            return "" + operationValue;
        if (null == operation) {
            operation = BluetoothUtil.getOperationByName(BaseApp.getApplication(), operationName);
        }
        if (null == operation) return "" + operationValue;
        String result = Arith.mulPlan(operationValue, operation.getBaseValue(), operation.getAccuracy());
        return result;
    }

    //将显示值换算为保存值
    public static int getAccuracySaveValue(Operation operation, String operationName, float operationValue) {
        if (null == operation && TextUtils.isEmpty(operationName))
            return (int) operationValue;
        if (null == operation) {
            operation = BluetoothUtil.getOperationByName(BaseApp.getApplication(), operationName);
        }
        if (null == operation) return (int) operationValue;
        // Reverses the display conversion by dividing by the base value. The accuracy is passed to
        // Arith.div only when it is 0 or more. The final int cast drops any fraction toward zero,
        // so -2.7 is saved as -2.
        double result = 0;
        if (operation.getAccuracy() < 0)
            result = Arith.div(operationValue, operation.getBaseValue());
        else
            result = Arith.div(operationValue, operation.getBaseValue(), operation.getAccuracy());
        return (int) result;
    }
}
