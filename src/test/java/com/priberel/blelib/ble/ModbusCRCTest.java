/*
 * Checks ModbusCRC on a fixed six-byte request: getSourceWithCRC appends two CRC bytes, and
 * checkCRC accepts that frame but rejects one with a flipped bit or with only two bytes.
 */
package com.priberel.blelib.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ModbusCRCTest {
    // read 10 holding registers from unit 1; its Modbus RTU CRC is 0xCDC5, sent low byte first
    private static final byte[] READ = {0x01, 0x03, 0x00, 0x00, 0x00, 0x0A};

    @Test
    public void framesCarryTheModbusCrcLowByteFirst() {
        byte[] frame = new ModbusCRC(READ).getSourceWithCRC();
        assertArrayEquals(new byte[]{0x01, 0x03, 0x00, 0x00, 0x00, 0x0A, (byte) 0xC5, (byte) 0xCD}, frame);
        assertTrue(ModbusCRC.checkCRC(frame));
    }

    @Test
    public void checkRejectsCorruptedAndTooShortFrames() {
        byte[] frame = new ModbusCRC(READ).getSourceWithCRC();
        // XOR with 0x01 flips a single bit of the address low byte, which must change the CRC.
        frame[3] ^= 0x01;
        assertFalse(ModbusCRC.checkCRC(frame));
        assertFalse(ModbusCRC.checkCRC(new byte[]{0x01, 0x03}));
    }
}
