/*
 * Builds Modbus request frames for a device reached over Bluetooth, and looks up the configuration
 * rows those frames are built from. Most builders take a register address directly or from a row
 * found by name through the LiteOrm instance held by BaseApp. They join the fields with this
 * class's own bytesMosaic and return the bytes with a CRC added by ModbusCRC. Name-based builders
 * return null when no row matches. The first byte comes from BaseApp's module device address or,
 * in the PLC and Comm variants, from fixed values. Other methods read fault, event, option and log
 * rows from the same database, check BLE support and match device names.
 */
package com.elmelin.libbase.utils;

import static com.elmelin.util.common.HexUtil.bytesMosaic;
import static com.elmelin.util.common.HexUtil.intToBytes;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.elmelin.libbase.application.BaseApp;
import com.elmelin.libbase.bean.BigFault;
import com.elmelin.libbase.bean.Event;
import com.elmelin.libbase.bean.Fault;
import com.elmelin.libbase.bean.LogCategory;
import com.elmelin.libbase.bean.LogUpload;
import com.priberel.blelib.ble.ModbusCRC;
import com.elmelin.libbase.bean.Operation;
import com.elmelin.libbase.bean.SDOperation;
import com.elmelin.libbase.bean.SDSelectOption;
import com.elmelin.libbase.bean.SelectOption;
import com.elmelin.libbase.bean.SweepOperation;
import com.elmelin.libbase.bean.UnitOperation;
import com.elmelin.libbase.bean.config.Group;
import com.elmelin.libbase.bean.config.ReadType;
import com.elmelin.libbase.bean.config.Register;
import com.elmelin.libbase.bean.developer.AddressType;
import com.elmelin.libbase.bean.developer.Item;
import com.elmelin.resourcelib.R;
import com.elmelin.util.common.HexUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 工具类
 */
public class BluetoothUtil {

    /**
     * 检查手机是否支持蓝牙
     */
    public static boolean isSupportBle(Context context) {
        // Support needs three things: a BluetoothManager service, an adapter from it, and the BLE
        // system feature. A missing manager leaves the adapter null, so that case also returns
        // false.
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = null;
        if (bluetoothManager != null) {
            bluetoothAdapter = bluetoothManager.getAdapter();
        }
        if (bluetoothAdapter == null) {
            return false;
        }
        // Only reached when an adapter exists, so the result depends only on the
        // FEATURE_BLUETOOTH_LE check.
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * 实现铭牌匹配
     */
    public static boolean isKeyWordBluetooth(BluetoothDevice bluetoothDevice) {
        // Stays false for a null device, a null name, a name matching none of the prefixes, or any
        // exception thrown while reading the name.
        boolean isMatch = false;
        try {
            if (bluetoothDevice != null) {
                if (bluetoothDevice.getName() != null) {
                    // The name is upper-cased before each check, so the prefixes match in any
                    // letter case, e.g. "sg123" matches the first prefix.
                    if (bluetoothDevice.getName().toUpperCase().startsWith("SG") ||
                            bluetoothDevice.getName().toUpperCase().startsWith("SUNGROW") ||
                            bluetoothDevice.getName().toUpperCase().startsWith("SN")
                            || bluetoothDevice.getName().toUpperCase().startsWith("MD")
                            ) {
                        isMatch = true;
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isMatch;
    }

    /**
     * 把值转换成寄存器数据
     *
     * @param data
     * @param address
     * @param dataLength
     * @return
     */
    public static byte[] getRomDataByValue(byte[] data, int address, int dataLength) {
        byte[] valueData = null;
        // The first frame byte is the module device address, but it is forced to 0 while BaseApp
        // reports the update flag.
        int deviceadd = BaseApp.getInstance().getModuleDeviceAddress();
        if (BaseApp.getInstance().isUpdateFlag()) {
            deviceadd = 0;
        }
        // The frame has these fields in order: device byte, function 16, the fixed value 0x4E4C, a
        // register count (2 bytes), a byte count (1 byte), address (2 bytes), an offset (4 bytes),
        // the data length (2 bytes), then the data. For 4 data bytes, address 3 and dataLength 2:
        // the count is 4/2+4=6, the byte count is 4+8=12 (2+4+2 header bytes plus 4 data bytes),
        // and the offset is (3-1)*2*2=8. The count of 6 is the 12 bytes after the byte-count
        // field, taken as 2-byte registers.
        valueData = bytesMosaic(intToBytes(deviceadd, 1), intToBytes(16, 1),
                intToBytes(0x4E4C, 2), intToBytes(data.length / 2 + 4, 2),
                intToBytes(data.length + 8, 1),
                intToBytes(address, 2), intToBytes((address - 1) * dataLength * 2, 4),
                intToBytes(data.length, 2), data
        );
        // The CRC is computed over the whole frame built above, so the device byte chosen earlier
        // is covered by it.
        ModbusCRC crc = new ModbusCRC(valueData);
        return crc.getSourceWithCRC();
    }

    /**
     * 把值转换成寄存器数据
     *
     * @param data
     * @param address
     * @param dataLength
     * @return
     */
    public static byte[] getRomDataByValueForPLC(byte[] data, int address, int dataLength) {
        byte[] valueData = null;
        // The layout matches getRomDataByValue, except the first byte is fixed at 0xF8 instead of
        // coming from BaseApp, and no update-flag check applies. The count, byte-count and offset
        // fields are worked out the same way from data.length, address and dataLength.
        valueData = bytesMosaic(intToBytes(0xF8, 1), intToBytes(16, 1),
                intToBytes(0x4E4C, 2), intToBytes(data.length / 2 + 4, 2),
                intToBytes(data.length + 8, 1),
                intToBytes(address, 2), intToBytes((address - 1) * dataLength * 2, 4),
                intToBytes(data.length, 2), data
        );
        ModbusCRC crc = new ModbusCRC(valueData);
        return crc.getSourceWithCRC();
    }

    /**
     * 把值转换成寄存器数据
     *
     * @param data
     * @param address
     * @param dataLength
     * @param register
     * @return
     */
    public static byte[] getRomDataByValueForComm(byte[] data, int address, int dataLength, int register) {
        byte[] valueData;
        // Here the count fields come from dataLength, not data.length. For dataLength 2 the count
        // is 6 and the byte count is 12, so data is expected to hold dataLength*2 bytes. The
        // 2-byte field before the data carries the caller's register value in place of the data
        // length. The first byte is fixed at 0xF7.
        valueData = bytesMosaic(intToBytes(0xf7, 1), intToBytes(16, 1),
                intToBytes(0x4E4C, 2), intToBytes(dataLength + 4, 2),
                intToBytes(dataLength * 2 + 8, 1),
                intToBytes(address, 2), intToBytes((address - 1) * dataLength * 2, 4),
                intToBytes(register, 2), data
        );
        ModbusCRC crc = new ModbusCRC(valueData);
        return crc.getSourceWithCRC();
    }

    /**
     * 获取参数设置读取指令
     *
     * @param register
     * @return
     */
    public static byte[] getConfigReadDataByItem(Register register) {
        byte[] readData = null;
        // Function code 4 is the Modbus read of input registers and 3 the read of holding
        // registers. Only ReadType.READ selects 4; any other read type sends 3.
        int readCode = 4;
        if (register.getReadType() == ReadType.READ) {
            readCode = 4;
        } else {
            readCode = 3;
        }
        // The frame has four fields: device byte, function code, start address minus one (2
        // bytes), and register count (2 bytes). Subtracting 1 turns the 1-based configured address
        // into the zero-based address on the wire, so address 5001 is sent as 5000.
        readData = bytesMosaic(
                intToBytes(BaseApp.getInstance().getModuleDeviceAddress(), 1),//从机地址
                intToBytes(readCode, 1),
                intToBytes(register.getAddress() - 1, 2),
                intToBytes(register.getLength(), 2));
        ModbusCRC crc = new ModbusCRC(readData);
        // Each generated frame is logged as hex at error level before it is returned.
        Log.e("readData", "send = " + HexUtil.bytesToHexString4log(crc.getSourceWithCRC()));
        return crc.getSourceWithCRC();
    }

    /**
     * 获取参数设置写入指令-按照手册要求写入数据转字节数组
     *
     * @param register
     * @param value
     * @return
     */
    public static byte[] getConfigWriteDataByItem(Register register, byte[] value) {
        // This is a function 16 (write multiple registers) frame. The register count comes from
        // the Register's own length, while the 1-byte byte count comes from value.length. The two
        // are not checked against each other, so the caller must encode exactly length*2 bytes. A
        // one-byte count field limits the payload to what one byte can hold.
        byte[] writeData = bytesMosaic(
                intToBytes(BaseApp.getInstance().getModuleDeviceAddress(), 1),//从机地址
                intToBytes(16, 1),
                intToBytes(register.getAddress() - 1, 2),
                intToBytes(register.getLength(), 2),
                intToBytes(value.length, 1),
                value);
        ModbusCRC crc = new ModbusCRC(writeData);
        Log.e("writeData", "send = " + HexUtil.bytesToHexString4log(crc.getSourceWithCRC()));
        return crc.getSourceWithCRC();
    }

    /**
     * 获取参数设置写入指令-按照手册要求写入数据转字节数组
     *
     * @param startAddr
     * @param value
     * @return
     */
    public static byte[] getConfigWriteDataByItem(int startAddr, byte[] value) {
        // The register count is value.length/2 with integer division. For example, 6 bytes give 3
        // registers, while an odd length such as 5 gives 2 and still sends all 5 bytes.
        byte[] writeData = bytesMosaic(
                intToBytes(BaseApp.getInstance().getModuleDeviceAddress(), 1),//从机地址
                intToBytes(16, 1),
                intToBytes(startAddr - 1, 2),
                intToBytes(value.length / 2, 2),
                intToBytes(value.length, 1),
                value);
        ModbusCRC crc = new ModbusCRC(writeData);
        Log.e("writeData", "send = " + HexUtil.bytesToHexString4log(crc.getSourceWithCRC()));
        return crc.getSourceWithCRC();
    }

    /**
     * 获取参数设置写入指令-按照手册要求写入数据转字节数组
     *
     * @param groups
     * @param value
     * @return
     */
    public static byte[] getConfigWriteDataByItem(ArrayList<Group> groups, byte[] value) {
        // Each Group is counted as one register, and writing starts at the first group's register
        // address. The groups must therefore be consecutive single-register items in address
        // order. An empty list fails at get(0) before any frame is built.
        byte[] writeData = bytesMosaic(
                intToBytes(BaseApp.getInstance().getModuleDeviceAddress(), 1),//从机地址
                intToBytes(16, 1),
                intToBytes(groups.get(0).getRegister().getAddress() - 1, 2),
                intToBytes(groups.size(), 2),
                intToBytes(value.length, 1),
                value);
        ModbusCRC crc = new ModbusCRC(writeData);
        Log.e("writeData", "send = " + HexUtil.bytesToHexString4log(crc.getSourceWithCRC()));
        return crc.getSourceWithCRC();
    }

    /**
     * 获取参数设置写入指令-按照手册要求写入数据转字节数组
     *
     * @param addBegin
     * @param addLength
     * @param value
     * @return
     */
    public static byte[] getOneKeySetWriteDataByItem(int addBegin, int addLength, byte[] value) {
        // The start address and register count are passed in directly. Only addBegin is shifted
        // down by one; addLength is sent unchanged.
        byte[] writeData = bytesMosaic(
                intToBytes(BaseApp.getInstance().getModuleDeviceAddress(), 1),//从机地址
                intToBytes(16, 1),
                intToBytes(addBegin - 1, 2),
                intToBytes(addLength, 2),
                intToBytes(value.length, 1),
                value);
        ModbusCRC crc = new ModbusCRC(writeData);
        Log.e("writeData", "send = " + HexUtil.bytesToHexString4log(crc.getSourceWithCRC()));
        return crc.getSourceWithCRC();
    }

    /**
     * 获取开发者模式读取指令
     *
     * @param item
     * @return
     */
    public static byte[] getDeveloperReadDataByItem(Item item) {
        byte[] readData = null;
        int readCode = 4;
        // As in getConfigReadDataByItem, only AddressType.READ selects function 4, and everything
        // else uses function 3.
        if (item.getAddressType() == AddressType.READ) {
            readCode = 4;
        } else {
            readCode = 3;
        }
        int length = 1;
        // 32-bit types, signed or unsigned, span two 16-bit registers; every other data type is
        // read as one register.
        switch (item.getDataType()) {
            case U32:
            case S32:
                length = 2;
                break;
            default:
                length = 1;
                break;
        }
        readData = bytesMosaic(
                intToBytes(BaseApp.getInstance().getModuleDeviceAddress(), 1),//从机地址
                intToBytes(readCode, 1),
                intToBytes(item.getAddress() - 1, 2),
                intToBytes(length, 2));
        ModbusCRC crc = new ModbusCRC(readData);
        Log.e("readData", "send = " + HexUtil.bytesToHexString4log(crc.getSourceWithCRC()));
        return crc.getSourceWithCRC();
    }

    /**
     * 获取开发者模式写入指令-按照手册要求写入数据转字节数组
     *
     * @param item
     * @param value
     * @return
     */
    public static byte[] getDeveloperWriteDataByItem(Item item, byte[] value) {
        int length = 1;
        // The register count follows the same U32/S32 rule as the developer read. The byte count
        // is still taken from value.length, so a 32-bit item needs a 4-byte value and any other
        // item a 2-byte value.
        switch (item.getDataType()) {
            case U32:
            case S32:
                length = 2;
                break;
            default:
                length = 1;
                break;
        }
        byte[] writeData = bytesMosaic(
                intToBytes(BaseApp.getInstance().getModuleDeviceAddress(), 1),//从机地址
                intToBytes(16, 1),
                intToBytes(item.getAddress() - 1, 2),
                intToBytes(length, 2),
                intToBytes(value.length, 1),
                value);
        ModbusCRC crc = new ModbusCRC(writeData);
        Log.e("writeData", "send = " + HexUtil.bytesToHexString4log(crc.getSourceWithCRC()));
        return crc.getSourceWithCRC();
    }

    /**
     * 获取读取数据的byte[]
     * 根据设置量或者监控量的name去获取
     * 需要配置使用
     */
    public static byte[] getReadDataByName(Context context, String name) {
        byte[] readData = null;
        // The function code, start address and register count all come from the Operation row
        // found by name. No match means no frame and a null return.
        Operation operation = getOperationByName(context, name);
        if (operation != null) {
            readData = bytesMosaic(
                    intToBytes(BaseApp.getInstance().getModuleDeviceAddress(), 1),//从机地址
                    intToBytes(operation.getReadCmd(), 1),
                    intToBytes(operation.getAddBegin() - 1, 2),
                    intToBytes(operation.getAddLength(), 2));
            ModbusCRC crc = new ModbusCRC(readData);
            Log.e("readData", "send = " + HexUtil.bytesToHexString4log(crc.getSourceWithCRC()));
            return crc.getSourceWithCRC();
        }
        return null;
    }

    /**
     * 获取读取数据的byte[]
     * 根据设置量或者监控量的name去获取
     * 需要配置使用
     */
    public static byte[] getReadDataByUnitName(Context context, String name) {
        byte[] readData = null;
        // This is the same frame as getReadDataByName, but the row comes from the UnitOperation
        // table.
        UnitOperation operation = getUnitOperationByName(context, name);
        if (operation != null) {
            readData = bytesMosaic(
                    intToBytes(BaseApp.getInstance().getModuleDeviceAddress(), 1),//从机地址
                    intToBytes(operation.getReadCmd(), 1),
                    intToBytes(operation.getAddBegin() - 1, 2),
                    intToBytes(operation.getAddLength(), 2));
            ModbusCRC crc = new ModbusCRC(readData);
            Log.e("readData", "send = " + HexUtil.bytesToHexString4log(crc.getSourceWithCRC()));
            return crc.getSourceWithCRC();
        }
        return null;
    }

    /**
     * This is the same frame as getReadDataByName, built from the SweepOperation table and
     * returning null when no row matches.
     */
    public static byte[] getReadDataBySweepName(Context context, String name) {
        byte[] readData = null;
        SweepOperation operation = getSweepOperationByName(context, name);
        if (operation != null) {
            readData = bytesMosaic(
                    intToBytes(BaseApp.getInstance().getModuleDeviceAddress(), 1),//从机地址
                    intToBytes(operation.getReadCmd(), 1),
                    intToBytes(operation.getAddBegin() - 1, 2),
                    intToBytes(operation.getAddLength(), 2));
            ModbusCRC crc = new ModbusCRC(readData);
            Log.e("readData", "send = " + HexUtil.bytesToHexString4log(crc.getSourceWithCRC()));
            return crc.getSourceWithCRC();
        }
        return null;
    }

    /**
     * This is the same frame as getReadDataByName, built from the SDOperation table and returning
     * null when no row matches.
     */
    public static byte[] getReadDataBySDName(Context context, String name) {
        byte[] readData = null;
        SDOperation operation = getSDOperationByName(context, name);
        if (operation != null) {
            readData = bytesMosaic(
                    intToBytes(BaseApp.getInstance().getModuleDeviceAddress(), 1),//从机地址
                    intToBytes(operation.getReadCmd(), 1),
                    intToBytes(operation.getAddBegin() - 1, 2),
                    intToBytes(operation.getAddLength(), 2));
            ModbusCRC crc = new ModbusCRC(readData);
            Log.e("readData", "send = " + HexUtil.bytesToHexString4log(crc.getSourceWithCRC()));
            return crc.getSourceWithCRC();
        }
        return null;
    }


    /**
     * 获取读取数据的byte[]
     * 根据设置量或者监控量的name去获取
     * 需要配置使用
     */
    public static byte[] getReadDataByName(Context context, String name, int byteCount) {
        byte[] readData = null;
        // The count field gets byteCount as given, in place of the row's stored length, so only
        // the start address and function code come from the row.
        Operation operation = getOperationByName(context, name);
        if (operation != null) {
            readData = bytesMosaic(
                    intToBytes(BaseApp.getInstance().getModuleDeviceAddress(), 1),//从机地址
                    intToBytes(operation.getReadCmd(), 1),
                    intToBytes(operation.getAddBegin() - 1, 2),
                    intToBytes(byteCount, 2));
            ModbusCRC crc = new ModbusCRC(readData);
            Log.e("readData", "send = " + HexUtil.bytesToHexString4log(crc.getSourceWithCRC()));
            return crc.getSourceWithCRC();
        }
        return null;
    }

    /**
     * 使用公共的地址下发
     *
     * @param context
     * @param name
     * @return
     */
    public static byte[] getReadDataByNameForComm(Context context, String name) {
        byte[] readData = null;
        Operation operation = getOperationByName(context, name);
        if (operation != null) {
            readData = bytesMosaic(
                    intToBytes(BaseApp.getInstance().isPendSPLC() ? 0xf8 : 0xf7, 1),//从机地址
                    intToBytes(operation.getReadCmd(), 1),
                    intToBytes(operation.getAddBegin() - 1, 2),
                    intToBytes(operation.getAddLength(), 2));
            ModbusCRC crc = new ModbusCRC(readData);
            Log.e("readData", "send = " + HexUtil.bytesToHexString4log(crc.getSourceWithCRC()));
            return crc.getSourceWithCRC();
        }
        return null;
    }

    /**
     * 使用公用的地址下发
     *
     * @param context
     * @param name
     * @param count
     * @return
     */
    public static byte[] getReadDataByNameForComm(Context context, String name, int count) {
        byte[] readData = null;
        Operation operation = getOperationByName(context, name);
        if (operation != null) {
            readData = bytesMosaic(
                    intToBytes(0xf7, 1),//从机地址
                    intToBytes(operation.getReadCmd(), 1),
                    intToBytes(operation.getAddBegin() - 1, 2),
                    intToBytes(count, 2));
            ModbusCRC crc = new ModbusCRC(readData);
            Log.e("readData", "send = " + HexUtil.bytesToHexString4log(crc.getSourceWithCRC()));
            return crc.getSourceWithCRC();
        }
        return null;
    }

    /**
     * 获取读取数据的byte[]
     * 根据设置量或者监控量的name去获取
     * 需要配置使用
     */
    public static byte[] getReadDataByUnitName(Context context, String name, int byteCount) {
        byte[] readData = null;
        // The row comes from the UnitOperation table, and byteCount replaces its stored length in
        // the count field.
        UnitOperation operation = getUnitOperationByName(context, name);
        if (operation != null) {
            readData = bytesMosaic(
                    intToBytes(BaseApp.getInstance().getModuleDeviceAddress(), 1),//从机地址
                    intToBytes(operation.getReadCmd(), 1),
                    intToBytes(operation.getAddBegin() - 1, 2),
                    intToBytes(byteCount, 2));
            ModbusCRC crc = new ModbusCRC(readData);
            Log.e("readData", "send = " + HexUtil.bytesToHexString4log(crc.getSourceWithCRC()));
            return crc.getSourceWithCRC();
        }
        return null;
    }

    /**
     * 获取读取数据的byte[]
     * 根据设置量或者监控量的name去获取
     * 需要配置使用
     */
    public static byte[] getReadDataBySweepName(Context context, String name, int byteCount) {
        byte[] readData = null;
        // The row comes from the SweepOperation table, and byteCount replaces its stored length in
        // the count field.
        SweepOperation operation = getSweepOperationByName(context, name);
        if (operation != null) {
            readData = bytesMosaic(
                    intToBytes(BaseApp.getInstance().getModuleDeviceAddress(), 1),//从机地址
                    intToBytes(operation.getReadCmd(), 1),
                    intToBytes(operation.getAddBegin() - 1, 2),
                    intToBytes(byteCount, 2));
            ModbusCRC crc = new ModbusCRC(readData);
            Log.e("readData", "send = " + HexUtil.bytesToHexString4log(crc.getSourceWithCRC()));
            return crc.getSourceWithCRC();
        }
        return null;
    }

    /**
     * 获取读取数据的byte[]
     * 根据设置量或者监控量的name去获取
     * 需要配置使用
     */
    public static byte[] getReadDataBySDName(Context context, String name, int byteCount) {
        byte[] readData = null;
        // The row comes from the SDOperation table, and byteCount replaces its stored length in
        // the count field.
        SDOperation operation = getSDOperationByName(context, name);
        if (operation != null) {
            readData = bytesMosaic(
                    intToBytes(BaseApp.getInstance().getModuleDeviceAddress(), 1),//从机地址
                    intToBytes(operation.getReadCmd(), 1),
                    intToBytes(operation.getAddBegin() - 1, 2),
                    intToBytes(byteCount, 2));
            ModbusCRC crc = new ModbusCRC(readData);
            Log.e("readData", "send = " + HexUtil.bytesToHexString4log(crc.getSourceWithCRC()));
            return crc.getSourceWithCRC();
        }
        return null;
    }


    /**
     * 获取写入数据
     * 需要配置使用
     */
    public static byte[] getWriteDataByNameAndValue(Context context, String name, byte[] data, int registerLength) {
        byte[] writeData = null;
        Operation operation = getOperationByName(context, name);
        // Null is returned both when no row matches and when the row is read-only, so callers
        // cannot tell the two cases apart from the result.
        if (operation != null && !operation.isReadOnly()) {
            // The function code is the row's write command. The register count is the caller's
            // registerLength, and the byte count is data.length, so the two must agree, e.g. 2
            // registers with 4 bytes.
            writeData = bytesMosaic(
                    intToBytes(BaseApp.getInstance().getModuleDeviceAddress(), 1),//从机地址
                    intToBytes(operation.getWriteCmd(), 1),
                    intToBytes(operation.getAddBegin() - 1, 2),
                    intToBytes(registerLength, 2),
                    intToBytes(data.length, 1),
                    data);
            ModbusCRC crc = new ModbusCRC(writeData);
            Log.e("writeData", "send=" + HexUtil.bytesToHexString4log(crc.getSourceWithCRC()));
            return crc.getSourceWithCRC();
        }
        return null;
    }

    /**
     * 发送公共的地址
     *
     * @param context
     * @param name
     * @param data
     * @param registerLength
     * @return
     */
    public static byte[] getWriteDataByNameAndValueForComm(Context context, String name, byte[] data, int registerLength) {
        byte[] writeData = null;
        Operation operation = getOperationByName(context, name);
        if (operation != null && !operation.isReadOnly()) {
            writeData = bytesMosaic(
                    intToBytes(BaseApp.getInstance().isPendSPLC() ? 0xf8 : 0xf7, 1),//从机地址
                    intToBytes(operation.getWriteCmd(), 1),
                    intToBytes(operation.getAddBegin() - 1, 2),
                    intToBytes(registerLength, 2),
                    intToBytes(data.length, 1),
                    data);
            ModbusCRC crc = new ModbusCRC(writeData);
            Log.e("writeData", "send=" + HexUtil.bytesToHexString4log(crc.getSourceWithCRC()));
            return crc.getSourceWithCRC();
        }
        return null;
    }

    /**
     * 获取写入数据
     *
     * @param context
     * @param name
     * @param data
     * @param registerLength
     * @return
     */
    public static byte[] getSweepWriteDataByNameAndValue(Context context, String name, byte[] data, int registerLength) {
        byte[] writeData = null;
        SweepOperation operation = getSweepOperationByName(context, name);
        // The write frame is built from a SweepOperation row and is skipped, returning null, when
        // the row is missing or read-only.
        if (operation != null && !operation.isReadOnly()) {
            writeData = bytesMosaic(
                    intToBytes(BaseApp.getInstance().getModuleDeviceAddress(), 1),//从机地址
                    intToBytes(operation.getWriteCmd(), 1),
                    intToBytes(operation.getAddBegin() - 1, 2),
                    intToBytes(registerLength, 2),
                    intToBytes(data.length, 1),
                    data);
            ModbusCRC crc = new ModbusCRC(writeData);
            Log.e("writeData", "send=" + HexUtil.bytesToHexString4log(crc.getSourceWithCRC()));
            return crc.getSourceWithCRC();
        }
        return null;
    }

    /**
     * 获取写入数据
     *
     * @param context
     * @param name
     * @param data
     * @param registerLength
     * @return
     */
    public static byte[] getSDWriteDataByNameAndValue(Context context, String name, byte[] data, int registerLength) {
        byte[] writeData = null;
        SDOperation operation = getSDOperationByName(context, name);
        // The write frame is built from an SDOperation row and is skipped, returning null, when
        // the row is missing or read-only.
        if (operation != null && !operation.isReadOnly()) {
            writeData = bytesMosaic(
                    intToBytes(BaseApp.getInstance().getModuleDeviceAddress(), 1),//从机地址
                    intToBytes(operation.getWriteCmd(), 1),
                    intToBytes(operation.getAddBegin() - 1, 2),
                    intToBytes(registerLength, 2),
                    intToBytes(data.length, 1),
                    data);
            ModbusCRC crc = new ModbusCRC(writeData);
            Log.e("writeData", "send=" + HexUtil.bytesToHexString4log(crc.getSourceWithCRC()));
            return crc.getSourceWithCRC();
        }
        return null;
    }

    /**
     * 需要配置使用
     *
     * @param name
     * @return
     */
    public static Operation getOperationByName(Context context, String name) {
        // Rows are matched on their "name" column. When several share a name, the first one the
        // query returns is used.
        List<Operation> operations = BaseApp.getInstance().getLiteOrm().query(new QueryBuilder<Operation>(Operation.class)
                .whereEquals("name", name));
        if (operations != null && operations.size() > 0) {
            return operations.get(0);
        } else {
            return null;
        }
    }

    /**
     * 需要配置使用
     *
     * @param context
     * @param name
     * @return
     */
    public static UnitOperation getUnitOperationByName(Context context, String name) {
        List<UnitOperation> operations = BaseApp.getInstance().getLiteOrm().query(new QueryBuilder<UnitOperation>(UnitOperation.class)
                .whereEquals("name", name));
        // Uses the same first-match-or-null rule as getOperationByName, applied to the
        // UnitOperation table.
        if (operations != null && operations.size() > 0) {
            return operations.get(0);
        } else {
            return null;
        }
    }

    /**
     * 扫频模式操作信息
     *
     * @param context
     * @param name
     * @return
     */
    private static SweepOperation getSweepOperationByName(Context context, String name) {
        List<SweepOperation> operations = BaseApp.getInstance().getLiteOrm().query(new QueryBuilder<SweepOperation>(SweepOperation.class)
                .whereEquals("name", name));
        // Uses the same first-match-or-null rule, applied to the SweepOperation table. This lookup
        // is private, so only the sweep builders here use it.
        if (operations != null && operations.size() > 0) {
            return operations.get(0);
        } else {
            return null;
        }
    }

    /**
     * SD操作信息
     *
     * @param context
     * @param name
     * @return
     */
    public static SDOperation getSDOperationByName(Context context, String name) {
        List<SDOperation> operations = BaseApp.getInstance().getLiteOrm().query(new QueryBuilder<SDOperation>(SDOperation.class)
                .whereEquals("name", name));
        // Uses the same first-match-or-null rule, applied to the SDOperation table.
        if (operations != null && operations.size() > 0) {
            return operations.get(0);
        } else {
            return null;
        }
    }

    /**
     * 获取当前设置量/监测量的选项
     */
    public static List<SelectOption> getSelectOptionByName(Context context, String name) {
        BaseApp baseApp = BaseApp.getInstance();
        Operation operation = getOperationByName(context, name);
        if (operation != null) {
            // Options are linked to their operation by its start address, not by name. Every
            // option row whose addBegin equals the operation's addBegin is returned.
            List<SelectOption> options = baseApp.getLiteOrm().query(new QueryBuilder<SelectOption>(SelectOption.class)
                    .whereEquals("addBegin", operation.getAddBegin()));
            if (options != null) {
                Log.e("getSelectOptionByName", "options.size()=" + options.size());
            }
            // The query result is passed through unchanged, so an existing operation with no
            // options yields whatever the query returns rather than null. Null comes back only
            // when the name matches no operation.
            return options;
        } else {
            return null;
        }
    }


    /**
     * 获取当前设置量/监测量的选项
     */
    public static List<SDSelectOption> getSDSelectOptionByName(Context context, String name) {
        BaseApp baseApp = BaseApp.getInstance();
        SDOperation operation = getSDOperationByName(context, name);
        if (operation != null) {
            // Options are matched by the SDOperation's start address in the SDSelectOption table,
            // with the same null rule as getSelectOptionByName.
            List<SDSelectOption> options = baseApp.getLiteOrm().query(new QueryBuilder<SDSelectOption>(SDSelectOption.class)
                    .whereEquals("addBegin", operation.getAddBegin()));
            if (options != null) {
                Log.e("getSelectOptionByName", "options.size()=" + options.size());
            }
            return options;
        } else {
            return null;
        }
    }

    /**
     * 获取当前设置量/监测量指定值的选项
     */
    public static SelectOption getSelectOptionByNameAndValue(Context context, String name, int optionValue) {
        BaseApp baseApp = BaseApp.getInstance();
        Operation operation = getOperationByName(context, name);
        if (operation != null) {
            // Both the operation's start address and the option value must match. The first such
            // option is returned, and null covers both a missing operation and a missing option.
            List<SelectOption> options = baseApp.getLiteOrm().query(new QueryBuilder<SelectOption>(SelectOption.class)
                    .whereEquals("addBegin", operation.getAddBegin())
                    .whereAppendAnd()
                    .whereEquals("value", optionValue));
            if (options != null && options.size() > 0) {
                Log.e("getSelectOptionByName", "options.size()=" + options.size());
                return options.get(0);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 获取当前设置量/监测量指定值的选项
     */
    public static SDSelectOption getSDSelectOptionByNameAndValue(Context context, String name, int optionValue) {
        BaseApp baseApp = BaseApp.getInstance();
        SDOperation operation = getSDOperationByName(context, name);
        if (operation != null) {
            // The SD variant matches on start address and value, returning the first hit or null.
            List<SDSelectOption> options = baseApp.getLiteOrm().query(new QueryBuilder<SDSelectOption>(SDSelectOption.class)
                    .whereEquals("addBegin", operation.getAddBegin())
                    .whereAppendAnd()
                    .whereEquals("value", optionValue));
            if (options != null && options.size() > 0) {
                Log.e("getSelectOptionByName", "options.size()=" + options.size());
                return options.get(0);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 获取大类
     *
     * @param bigFaultCode
     * @param type
     * @return
     */
    public static Fault getFaultByBigFaultCode(int bigFaultCode, int type) {
        Application application = BaseApp.getApplication();
        // Both value and superId must match; the first row found is returned, or null when there
        // is none.
        List<Fault> faults = BaseApp.getInstance().getLiteOrm().query(new QueryBuilder<Fault>(Fault.class)
                .whereEquals("value", bigFaultCode)
                .whereAppendAnd()
                .whereEquals("superId", type));
        if (faults != null && faults.size() > 0) {
            return faults.get(0);
        } else {
            return null;
        }
    }

    /**
     * 获取当前设置量/监测量指定描述的选项
     */
    public static SelectOption getSelectOptionByNameAndDesc(Context context, String name, String optionDesc) {
        BaseApp baseApp = BaseApp.getInstance();
        Operation operation = getOperationByName(context, name);
        if (operation != null) {
            // The option is matched on its "desc" column instead of its value. This is the reverse
            // lookup of getSelectOptionByNameAndValue.
            List<SelectOption> options = baseApp.getLiteOrm().query(new QueryBuilder<SelectOption>(SelectOption.class)
                    .whereEquals("addBegin", operation.getAddBegin())
                    .whereAppendAnd()
                    .whereEquals("desc", optionDesc));
            if (options != null && options.size() > 0) {
                return options.get(0);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }


    public static LogUpload getLogUploadByValue(int address) {
        // Returns the first LogUpload whose address equals the argument, or null when there is
        // none.
        List<LogUpload> uploads = BaseApp.getInstance().getLiteOrm().query(new QueryBuilder<LogUpload>(LogUpload.class)
                .whereEquals("address", address));
        return uploads != null && uploads.size() > 0 ? uploads.get(0) : null;
    }

    public static List<LogUpload> getLogUploadByValue(String descriptor) {
        // An empty query result is turned into null, so callers get either a non-empty list or
        // null.
        List<LogUpload> uploads = BaseApp.getInstance().getLiteOrm().query(new QueryBuilder<LogUpload>(LogUpload.class)
                .whereEquals("description", descriptor));
        return uploads != null && uploads.size() > 0 ? uploads : null;
    }

    public static List<LogUpload> getLogUploads(long signBit) {
        List<LogUpload> uploads = BaseApp.getInstance().getLiteOrm().query(new QueryBuilder<LogUpload>(LogUpload.class));
        List<LogUpload> rightUploads = new ArrayList<>();
        // A row is kept when every bit set in its signbit is also set in signBit. For example, a
        // signbit of 0b0101 against 0b0111 gives 0b0101 and is kept, while 0b1000 gives 0 and is
        // dropped. A signbit of 0 is always kept.
        for (LogUpload logUpload : uploads) {
            if ((logUpload.getSignbit() & signBit) == logUpload.getSignbit()) {
                rightUploads.add(logUpload);
            }
        }
        return rightUploads;
    }

    /**
     * 获取多语言错误码
     * 需要配置使用
     *
     * @param faultCode
     * @return
     */
    public static Fault getFaultByValues(int faultCode) {
        BaseApp baseApp = BaseApp.getInstance();
        Application application = BaseApp.getApplication();
        Fault fault;
        // Looks the fault up by code alone. When no row exists, a Fault is built in memory so
        // callers always get a non-null result; this method does not save it.
        List<Fault> faults = baseApp.getLiteOrm().query(new QueryBuilder<Fault>(Fault.class)
                .whereEquals("value", faultCode));
        if (faults != null && faults.size() > 0) {
            fault = faults.get(0);
        } else {
            fault = new Fault();
            // The fallback name is the code in decimal and hexId the same code in hex, e.g. 26
            // gives name "26" and hexId "1a". The solution text comes from a localized string
            // resource.
            fault.setName(String.valueOf(faultCode));
            fault.setHexId(Integer.toHexString(faultCode));
            fault.setSolution(application.getString(R.string.I18N_COMMON_CONTACT_SUNGROW_SERVICES));
            fault.setValue(faultCode);
        }
        return fault;
    }

    /**
     * 获取多语言大类错误码
     * 需要配置使用
     *
     * @param bigFaultCode
     * @return
     */
    public static BigFault getBigFaultByValues(int bigFaultCode) {
        BaseApp baseApp = BaseApp.getInstance();
        Application application = BaseApp.getApplication();
        BigFault bigFault;
        // Uses the same lookup-or-fallback rule as getFaultByValues. The fallback has type 0 and
        // uses the same localized resource string for both reason and solution.
        List<BigFault> bigFaults = baseApp.getLiteOrm().query(new QueryBuilder<BigFault>(BigFault.class)
                .whereEquals("value", bigFaultCode));
        if (bigFaults != null && bigFaults.size() > 0) {
            bigFault = bigFaults.get(0);
        } else {
            bigFault = new BigFault();
            bigFault.setName(String.valueOf(bigFaultCode));
            bigFault.setValue(bigFaultCode);
            bigFault.setHexId(Integer.toHexString(bigFaultCode));
            bigFault.setType(0);
            bigFault.setReason(application.getString(R.string.I18N_COMMON_CONTACT_SUNGROW_SERVICES));
            bigFault.setSolution(application.getString(R.string.I18N_COMMON_CONTACT_SUNGROW_SERVICES));
        }
        return bigFault;
    }

    /**
     * 获取event故障码的值
     */
    public static Event getEventByValues(int eventCode) {
        BaseApp baseApp = BaseApp.getInstance();
        // The event type is picked from two stored boolean preferences. "storageEnergyInverter"
        // gives 1 and is checked first, so it wins over "sd", which gives 2; with neither set the
        // type is 0.
        int type = 0;
        if (PreferenceUtils.getInstance(BaseApp.getApplication()).getBoolean("storageEnergyInverter")) {
            type = 1;
        } else if (PreferenceUtils.getInstance(BaseApp.getApplication()).getBoolean("sd")) {
            type = 2;
        }
        Event event;
        List<Event> events = baseApp.getLiteOrm().query(new QueryBuilder<Event>(Event.class)
                .whereEquals("type", type)
                .whereAppendAnd()
                .whereEquals("value", eventCode));
        if (events != null && events.size() > 0) {
            event = events.get(0);
        } else {
            event = new Event();
            // The fallback Event sets hexId to the decimal string of the code, the same as its
            // name, e.g. 26 gives "26" for both.
            event.setHexId(String.valueOf(eventCode));
            event.setName(String.valueOf(eventCode));
            event.setValue(eventCode);
        }
        return event;
    }

    /**
     * 根据类型获取日志分类
     */
    public static List<LogCategory> getLogCategoryByType(String type, String storage) {
        BaseApp baseApp = BaseApp.getInstance();
        // A category matches when its type equals either argument. An empty result becomes null,
        // so a non-empty list or null comes back.
        List<LogCategory> logCategories = baseApp.getLiteOrm().query(new QueryBuilder<LogCategory>(LogCategory.class)
                .whereEquals("type", type)
                .whereAppendOr()
                .whereEquals("type", storage));
        if (logCategories != null && logCategories.size() > 0) {
            return logCategories;
        } else {
            return null;
        }
    }


    /**
     * Each pass stores the lowest bit and then shifts right. Eight passes cover exactly the eight
     * bits, so the sign bits shifted into a negative byte are never read. For example, 0x05 gives
     * [1,0,1,0,0,0,0,0] and 0x80 gives a 1 only in the last slot.
     */
    public static byte[] getBitArray(byte b) {  //二进制数组，低位在前
        byte[] array = new byte[8];
        for (int i = 0; i <= 7; i++) {
            array[i] = (byte) (b & 1);
            b = (byte) (b >> 1);
        }
        return array;
    }

    public static List<LogUpload> getLogUploads(long signBit, int identifyCode) {
        return null;
    }

    /**
     * The frame parts joined in order; HexUtil.bytesMosaic joins two, the frames here have up to nine.
     */
    private static byte[] bytesMosaic(byte[]... parts) {
        // This method shadows the statically imported bytesMosaic, so every bytesMosaic call in
        // this class runs through this fold. It starts from an empty array, so the parts keep
        // their argument order and no parts at all give an empty frame.
        byte[] frame = new byte[0];
        for (byte[] part : parts) {
            frame = HexUtil.bytesMosaic(frame, part);
        }
        return frame;
    }
}
