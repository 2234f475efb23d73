package com.priberel.blelib.ble;

/**
 * Reads the replies of the communication check.
 */
public class ProgressParser {

    private ProgressParser() {
    }

    /** {checked, total} from the two progress registers. */
    public static int[] parseProgress(byte[] data) {
        return new int[]{((data[0] & 0xFF) << 8) | (data[1] & 0xFF), ((data[2] & 0xFF) << 8) | (data[3] & 0xFF)};
    }

    /** {string, position} of a failed optimizer: the high and low byte of the register. */
    public static int[] parseFailedItem(byte[] data) {
        return new int[]{data[0] & 0xFF, data[1] & 0xFF};
    }
}
