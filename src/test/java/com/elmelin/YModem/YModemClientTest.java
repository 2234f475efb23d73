/*
 * Checks YModemClient as a receiver by looping its output through WifiModuleStub. Each frame the
 * client writes is queued by onWrite, wrapped by run in an 11-byte tunnel header and answered by
 * the stub. The reply's payload goes back through receiveData until the client writes nothing
 * more. The callback fields keep the finished file, a failure flag and the NAK count for the
 * assertions. Two switches in run bend the replies: mNoSize strips the size from block 0, and a
 * corrupt flag damages block 1 once.
 */
package com.elmelin.YModem;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.Queue;

import devicestub.WifiModuleStub;

/**
 * Job: read a log file of the device over the YModem tunnel of the WiFi module. The client answers
 * the stand-in's YModem sender, frame by frame, through the module's NS tunnel frames.
 */
@RunWith(RobolectricTestRunner.class)
public class YModemClientTest {

    private final WifiModuleStub mStub = new WifiModuleStub();
    /**
     * Frames the client wrote and the device has not yet answered, in write order; run drains it
     * while receiveData refills it through onWrite.
     */
    private final Deque<byte[]> mToDevice = new ArrayDeque<>();
    /**
     * Set only by onSuccess, so it stays null when the transfer never completes.
     */
    private byte[] mFile;
    private boolean mFailed;
    /**
     * Counts frames whose first byte is 0x15, the YModem NAK, so a test can tell how many blocks
     * the client refused.
     */
    private int mNaks;
    private boolean mNoSize;

    private YModemClient client(boolean corruptFirstBlock) {
        YModemClient client = new YModemClient(false);
        client.setCallback(new YModemClient.Callback() {
            @Override
            public void onSuccess(byte[] data) {
                mFile = data;
            }

            @Override
            public void onFailure() {
                mFailed = true;
            }

            @Override
            public void onLoading(long write, long total) {
            }

            @Override
            public void onWrite(Queue<byte[]> msgList) {
                // Only the head of the queue is taken, so each onWrite is treated as carrying one
                // frame.
                byte[] frame = msgList.peek();
                if (frame[0] == 0x15) {
                    mNaks++;
                }
                mToDevice.add(frame);
            }
        });
        return client;
    }

    /** Runs the exchange: each app frame goes through the NS tunnel, the reply's payload back. */
    private void run(YModemClient client, boolean corruptFirstBlock) {
        // prepare the day log (register 32000 = 0x0060), as the chart request does
        mStub.answer(new byte[]{0x68, 0x68, 0, 0, 0, 6, 1, 6, 0x7C, (byte) 0xFF, 0, 0x60});
        // ready makes the client write its first frame through onWrite, so the queue is not empty
        // when the loop starts.
        client.ready();
        boolean corrupted = false;
        while (!mToDevice.isEmpty()) {
            byte[] data = mToDevice.poll();
            // The tunnel frame is the 11-byte header plus the client's bytes; index 5 holds the
            // length plus 4 and index 10 the length itself, so a 1-byte frame gives 5 and 1.
            byte[] ns = new byte[11 + data.length];
            System.arraycopy(new byte[]{0x68, 0x68, 0, 0, 0, (byte) (data.length + 4), 1, 0x64, 0x11, 0,
                    (byte) data.length}, 0, ns, 0, 11);
            System.arraycopy(data, 0, ns, 11, data.length);
            byte[] reply = mStub.answer(ns);
            // A frame the stub does not answer yields nothing to pass on; the loop moves to the
            // next queued frame or ends.
            if (reply == null) {
                continue;
            }
            // The reply carries the same 11-byte header, so the YModem bytes start at offset 11.
            byte[] payload = Arrays.copyOfRange(reply, 11, reply.length);
            // 133 bytes is 3 header bytes, 128 data bytes and a 2-byte CRC; index 1 is the block
            // number, and a nonzero byte at 3 means a name is present, which leaves an empty block
            // 0 untouched.
            if (mNoSize && payload.length == 133 && payload[1] == 0 && payload[3] != 0) {
                // a sender whose block 0 gives the name only
                int nul = 3;
                while (payload[nul] != 0) {
                    nul++;
                }
                Arrays.fill(payload, nul, 131, (byte) 0);
                // The CRC covers data bytes 3 to 130 and is stored high byte first, so the
                // rewritten block still passes the client's check.
                int crc = WifiModuleStub.crc16(Arrays.copyOfRange(payload, 3, 131));
                payload[131] = (byte) (crc >> 8);
                payload[132] = (byte) crc;
            }
            // Only the first copy of block 1 is damaged, so the resent copy arrives intact and the
            // transfer can finish.
            if (corruptFirstBlock && !corrupted && payload.length > 3 && payload[1] == 1) {
                // Changing a data byte without the CRC makes the check fail, which the client
                // answers with one NAK.
                payload[10] ^= 0x55;
                corrupted = true;
            }
            client.receiveData(payload);
        }
    }

    @Test
    public void receivesTheDayLogTrimmedToTheSizeOfBlockZero() {
        YModemClient client = client(false);
        run(client, false);
        assertFalse(mFailed);
        assertArrayEquals(WifiModuleStub.logFile(0x60), mFile);
        assertEquals(0, mNaks);
    }

    @Test
    public void aBlockWithABadCrcIsRefusedAndTakenAgain() {
        YModemClient client = client(true);
        run(client, true);
        assertEquals(1, mNaks);
        assertArrayEquals(WifiModuleStub.logFile(0x60), mFile);
    }

    @Test
    public void aBlockZeroWithoutASizeKeepsEveryByte() {
        mNoSize = true;
        YModemClient client = client(false);
        run(client, false);
        byte[] log = WifiModuleStub.logFile(0x60);
        // Without a size the client cannot trim the last block's padding, so only the first
        // log.length bytes are compared.
        assertArrayEquals(log, Arrays.copyOf(mFile, log.length));
    }

    @Test
    public void cancelStopsTheTransfer() {
        YModemClient client = client(false);
        // Cancelling before run must produce neither a file nor an onFailure call.
        client.cancel();
        run(client, false);
        assertNull(mFile);
        assertFalse(mFailed);
    }

    @Test
    public void crcIsXmodem() {
        // CRC-16/XMODEM of "123456789" is 0x31C3, sent high byte first
        byte[] crc = new YmodemCRC("123456789".getBytes()).getCRC();
        assertArrayEquals(new byte[]{0x31, (byte) 0xC3}, crc);
        byte[] withCrc = new YmodemCRC("123456789".getBytes()).getSourceWithCRC();
        assertTrue(YmodemCRC.checkCRC(withCrc));
        // One flipped bit in the data must make the appended CRC no longer match.
        withCrc[0] ^= 1;
        assertFalse(YmodemCRC.checkCRC(withCrc));
    }
}
