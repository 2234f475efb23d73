/*
 * Builds register read and write frames and looks up register, option, fault and log rows for the
 * screens. Nearly all of it delegates to BluetoothUtil. The by-name read and write builders query
 * up to three tables in turn and return the first non-null frame, so a name in an earlier table
 * shadows the same name in a later one. Most public methods are aliases that forward to
 * buildReadCommand, buildWriteCommand or a single BluetoothUtil look-up. Only buildCommand(int,
 * int, int) assembles a frame itself, using the module device address held by BaseApp.
 */
package com.elmelin.libbase.utils;

import android.content.Context;

import com.elmelin.libbase.application.BaseApp;
import com.elmelin.libbase.bean.BigFault;
import com.elmelin.libbase.bean.Fault;
import com.elmelin.libbase.bean.LogUpload;
import com.elmelin.libbase.bean.Operation;
import com.elmelin.libbase.bean.SDOperation;
import com.elmelin.libbase.bean.SelectOption;
import com.elmelin.libbase.bean.config.Register;
import com.priberel.blelib.ble.ModbusCRC;

import java.util.List;

/**
 * The names under which the screens call the frame builders and register-database look-ups of
 * {@link BluetoothUtil}. A register is found by name in the register table, then in the SD table
 * and the cleaning robot's table when the first has no such row.
 */
public class ProtocolUtil {

    /**
     * Not instantiable; every member is static.
     */
    private ProtocolUtil() {
    }

    // ---- reads by name ----

    public static byte[] buildReadCommand(Context context, String name) {
        // A null from the main table falls through to the SD look-up and then the sweep look-up.
        // Whatever the sweep look-up returns, null included, is the final result when the first
        // two both give null.
        byte[] command = BluetoothUtil.getReadDataByName(context, name);
        command = command != null ? command : BluetoothUtil.getReadDataBySDName(context, name);
        return command != null ? command : BluetoothUtil.getReadDataBySweepName(context, name);
    }

    /**
     * Same fallback chain, with the register count passed unchanged to each of the three look-ups.
     */
    public static byte[] buildReadCommand(Context context, String name, int count) {
        byte[] command = BluetoothUtil.getReadDataByName(context, name, count);
        command = command != null ? command : BluetoothUtil.getReadDataBySDName(context, name, count);
        return command != null ? command : BluetoothUtil.getReadDataBySweepName(context, name, count);
    }

    /**
     * This and the following one-argument read builders, down to buildPowerRatingCommand, return
     * exactly what buildReadCommand(context, name) returns. They differ only in the name the
     * calling screen uses.
     */
    public static byte[] buildCommand(Context context, String name) {
        return buildReadCommand(context, name);
    }

    public static byte[] getCommand(Context context, String name) {
        return buildReadCommand(context, name);
    }

    public static byte[] getCommandBytes(Context context, String name) {
        return buildReadCommand(context, name);
    }

    public static byte[] buildQuery(Context context, String name) {
        return buildReadCommand(context, name);
    }

    public static byte[] buildCommandByName(Context context, String name) {
        return buildReadCommand(context, name);
    }

    public static byte[] buildReadAddressCommand(Context context, String name) {
        return buildReadCommand(context, name);
    }

    public static byte[] buildDeviceAddressRequest(Context context, String name) {
        return buildReadCommand(context, name);
    }

    public static byte[] buildDataFormatCommand(Context context, String name) {
        return buildReadCommand(context, name);
    }

    public static byte[] buildReadRequest(Context context, String name) {
        return buildReadCommand(context, name);
    }

    public static byte[] buildPowerRatingCommand(Context context, String name) {
        return buildReadCommand(context, name);
    }

    /**
     * Goes to the SD look-up alone, with no fallback to the main or sweep tables, unlike the
     * aliases around it.
     */
    public static byte[] buildSdReadCommand(Context context, String name) {
        return BluetoothUtil.getReadDataBySDName(context, name);
    }

    /**
     * This and the count-taking aliases down to buildCommandByNameWithLength all forward to
     * buildReadCommand(context, name, count), fallback chain included.
     */
    public static byte[] buildMultiReadCommand(Context context, String name, int count) {
        return buildReadCommand(context, name, count);
    }

    public static byte[] buildBatchReadCommand(Context context, String name, int count) {
        return buildReadCommand(context, name, count);
    }

    public static byte[] buildHoldingReadCommand(Context context, String name, int count) {
        return buildReadCommand(context, name, count);
    }

    public static byte[] buildInputReadCommand(Context context, String name, int count) {
        return buildReadCommand(context, name, count);
    }

    public static byte[] buildRangeReadCommand(Context context, String name, int count) {
        return buildReadCommand(context, name, count);
    }

    public static byte[] buildSizedReadCommand(Context context, String name, int count) {
        return buildReadCommand(context, name, count);
    }

    public static byte[] buildMultiReadRequest(Context context, String name, int count) {
        return buildReadCommand(context, name, count);
    }

    public static byte[] buildRangeReadRequest(Context context, String name, int count) {
        return buildReadCommand(context, name, count);
    }

    public static byte[] buildReadRequest(Context context, String name, int count) {
        return buildReadCommand(context, name, count);
    }

    public static byte[] buildReadUartCommand(Context context, String name, int count) {
        return buildReadCommand(context, name, count);
    }

    public static byte[] buildReadCommandWithLength(Context context, String name, int count) {
        return buildReadCommand(context, name, count);
    }

    public static byte[] getCommandBytesWithLength(Context context, String name, int count) {
        return buildReadCommand(context, name, count);
    }

    public static byte[] buildCommandByNameWithLength(Context context, String name, int count) {
        return buildReadCommand(context, name, count);
    }

    /**
     * SD-only counterpart of the count-taking reads; no fallback to the other tables.
     */
    public static byte[] buildSdBatchReadCommand(Context context, String name, int count) {
        return BluetoothUtil.getReadDataBySDName(context, name, count);
    }

    /** A read of count registers at a 1-based address with the given function code. */
    public static byte[] buildCommand(int functionCode, int address, int count) {
        // Six bytes: device address, function code, then the zero-based start (address - 1) and
        // the count, each high byte first. For example, device address 1, function 3, address 1
        // and count 2 give 01 03 00 00 00 02. The casts keep only the low byte of each part, so
        // address 0 gives start bytes FF FF.
        byte[] frame = {(byte) BaseApp.getInstance().getModuleDeviceAddress(), (byte) functionCode,
                (byte) ((address - 1) >> 8), (byte) (address - 1), (byte) (count >> 8), (byte) count};
        // ModbusCRC appends its checksum to the six bytes; the returned array is the frame
        // followed by that checksum.
        return new ModbusCRC(frame).getSourceWithCRC();
    }

    // ---- writes by name ----

    public static byte[] buildWriteCommand(Context context, String name, byte[] data, int registerLength) {
        // Writes use the same main, SD, sweep fallback as reads. data holds the value bytes, and
        // registerLength is handed unchanged to whichever builder is tried.
        byte[] command = BluetoothUtil.getWriteDataByNameAndValue(context, name, data, registerLength);
        command = command != null ? command : BluetoothUtil.getSDWriteDataByNameAndValue(context, name, data, registerLength);
        return command != null ? command : BluetoothUtil.getSweepWriteDataByNameAndValue(context, name, data, registerLength);
    }

    /**
     * This and the write aliases down to buildWriteRequest return exactly what buildWriteCommand
     * returns for the same arguments.
     */
    public static byte[] buildCommand(Context context, String name, byte[] data, int registerLength) {
        return buildWriteCommand(context, name, data, registerLength);
    }

    public static byte[] buildControlCommand(Context context, String name, byte[] data, int registerLength) {
        return buildWriteCommand(context, name, data, registerLength);
    }

    public static byte[] buildPowerCommand(Context context, String name, byte[] data, int registerLength) {
        return buildWriteCommand(context, name, data, registerLength);
    }

    public static byte[] buildDataCommand(Context context, String name, byte[] data, int registerLength) {
        return buildWriteCommand(context, name, data, registerLength);
    }

    public static byte[] getWriteCommand(Context context, String name, byte[] data, int registerLength) {
        return buildWriteCommand(context, name, data, registerLength);
    }

    public static byte[] buildWriteRequest(Context context, String name, byte[] data, int registerLength) {
        return buildWriteCommand(context, name, data, registerLength);
    }

    /**
     * SD-only write that skips the main and sweep look-ups, unlike buildWriteCommand.
     */
    public static byte[] buildSdWriteCommand(Context context, String name, byte[] data, int registerLength) {
        return BluetoothUtil.getSDWriteDataByNameAndValue(context, name, data, registerLength);
    }

    /**
     * Takes a config Register object instead of a name, so no table fallback is involved.
     * encodeRegisterCommand below makes the identical call.
     */
    public static byte[] buildRegisterCommand(Register register, byte[] value) {
        return BluetoothUtil.getConfigWriteDataByItem(register, value);
    }

    public static byte[] encodeRegisterCommand(Register register, byte[] value) {
        return BluetoothUtil.getConfigWriteDataByItem(register, value);
    }

    // ---- register database ----

    public static Operation getOperation(Context context, String name) {
        // Main-table Operation only, with no SD or sweep fallback; SD rows come from
        // getSdOperation.
        return BluetoothUtil.getOperationByName(context, name);
    }

    public static Operation findOperation(Context context, String name) {
        return BluetoothUtil.getOperationByName(context, name);
    }

    public static SDOperation getSdOperation(Context context, String name) {
        return BluetoothUtil.getSDOperationByName(context, name);
    }

    /** The option of a register by its value; an "SD/..." register's options are in the SD table. */
    public static SelectOption getSelectOption(Context context, String name, int value) {
        SelectOption option = BluetoothUtil.getSelectOptionByNameAndValue(context, name, value);
        // The SD result is returned as it is, so null comes back when neither look-up has that
        // value.
        return option != null ? option : BluetoothUtil.getSDSelectOptionByNameAndValue(context, name, value);
    }

    /** The option whose description is the given text (power on "1", off "0"). */
    public static SelectOption getSelectOption(Context context, String name, String desc) {
        // A single look-up by description, with no SD fallback, unlike the value overload above.
        return BluetoothUtil.getSelectOptionByNameAndDesc(context, name, desc);
    }

    /**
     * findSelectOption and findOption(int) both forward to getSelectOption by value, so they keep
     * its SD fallback.
     */
    public static SelectOption findSelectOption(Context context, String name, int value) {
        return getSelectOption(context, name, value);
    }

    public static SelectOption findOption(Context context, String name, int value) {
        return getSelectOption(context, name, value);
    }

    /** The option whose description is the given text (power on "1", off "0"). */
    public static SelectOption findOption(Context context, String name, String desc) {
        return BluetoothUtil.getSelectOptionByNameAndDesc(context, name, desc);
    }

    /**
     * getSelectOptions and getPowerOptions return the result of the same call for a name.
     */
    public static List<SelectOption> getSelectOptions(Context context, String name) {
        return BluetoothUtil.getSelectOptionByName(context, name);
    }

    public static List<SelectOption> getPowerOptions(Context context, String name) {
        return BluetoothUtil.getSelectOptionByName(context, name);
    }

    /**
     * getFaultByCode, findFault(int) and createFault all make the same look-up by numeric code;
     * createFault only looks the fault up.
     */
    public static Fault getFaultByCode(int code) {
        return BluetoothUtil.getFaultByValues(code);
    }

    public static Fault findFault(int code) {
        return BluetoothUtil.getFaultByValues(code);
    }

    /**
     * With a type, the look-up goes through getFaultByBigFaultCode instead of getFaultByValues.
     */
    public static Fault findFault(int code, int type) {
        return BluetoothUtil.getFaultByBigFaultCode(code, type);
    }

    public static Fault faultFromCode(String hexCode) {
        // The code is hex text; for example, "1A" is looked up as 26. Text that is not hex, or
        // null, makes Integer.parseInt throw NumberFormatException.
        return BluetoothUtil.getFaultByValues(Integer.parseInt(hexCode, 16));
    }

    public static Fault createFault(int code) {
        return BluetoothUtil.getFaultByValues(code);
    }

    public static BigFault getBigFault(int code) {
        return BluetoothUtil.getBigFaultByValues(code);
    }

    /**
     * The address overload returns one row, while the description overloads below return a list.
     */
    public static LogUpload getLogUpload(int address) {
        return BluetoothUtil.getLogUploadByValue(address);
    }

    public static List<LogUpload> getLogUploads(String description) {
        return BluetoothUtil.getLogUploadByValue(description);
    }

    public static List<LogUpload> readLogUploads(String description) {
        return BluetoothUtil.getLogUploadByValue(description);
    }

    /** The logs whose bit is set in the hex bitmap read from "查询日志状态". */
    public static List<LogUpload> parseLogUploads(String hexBitmap) {
        // The text is parsed base 16 into a long; for example, "05" gives 5, with bits 0 and 2
        // set. Text that is not hex, or a value above Long.MAX_VALUE, throws
        // NumberFormatException.
        return BluetoothUtil.getLogUploads(Long.parseLong(hexBitmap, 16));
    }

    /** The same, from the register's bytes. */
    public static List<LogUpload> parseLogUploads(byte[] bitmap) {
        // HexUtil turns the bytes into text, which then goes through the string overload, so the
        // same parse limits apply to that text.
        return parseLogUploads(com.elmelin.util.common.HexUtil.bytesToHexString(bitmap));
    }

    public static byte[] toBits(byte b) {
        // toBits and byteToBits make the same call to BluetoothUtil.getBitArray.
        return BluetoothUtil.getBitArray(b);
    }

    public static byte[] byteToBits(byte b) {
        return BluetoothUtil.getBitArray(b);
    }
}
