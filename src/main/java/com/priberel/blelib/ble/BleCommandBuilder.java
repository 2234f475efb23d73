package com.priberel.blelib.ble;

/**
 * Modbus RTU frames of the optimizer box set-up (unit 0xF8, register table in ModBusDataHelper):
 * 22511 command (1 upload to the box, 2 download from it, 3 communication check, 4 start the
 * optimizers), 22512 box state, 22513 check progress (checked, total), 22515 result state,
 * 22517 next optimizer that failed the check (string << 8 | position, 0xFFFF when none is left).
 */
public class BleCommandBuilder {
    private static final int STATE = 22512;
    private static final int PROGRESS = 22513;
    private static final int RESULT = 22515;
    private static final int FAILED_POSITION = 22517;

    private BleCommandBuilder() {
    }

    private static byte[] read(int address, int count) {
        int a = address - 1;
        return new ModbusCRC(new byte[]{(byte) ModBusDataHelper.MODBUS_ADDRESS, 0x04, (byte) (a >> 8), (byte) a,
                (byte) (count >> 8), (byte) count}).getSourceWithCRC();
    }

    public static byte[] buildCommand(int command) {
        return ModBusDataHelper.getRegisterOrder(command);
    }

    public static byte[] buildDownloadCommand(int command) {
        return ModBusDataHelper.getRegisterOrder(command);
    }

    public static byte[] buildStateQuery() {
        return read(STATE, 1);
    }

    public static byte[] buildCheckResultCommand() {
        return read(RESULT, 1);
    }

    public static byte[] buildCheckProgressCommand() {
        return read(PROGRESS, 2);
    }

    public static byte[] buildOptimizerPositionCommand() {
        return read(FAILED_POSITION, 1);
    }
}
