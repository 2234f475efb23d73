/*
 * Device stand-in: an in-process Bluetooth peripheral (inverter, storage unit, robot or optimizer box) that the
 * FastBle stand-in (com.clj.fastble.BleManager) connects to. It answers Modbus RTU frames with CRC-16/Modbus from a
 * small register set (fc 3/4 read, fc 6/0x10 write; a write changes what a later read returns, a value outside a
 * register's range gets exception 3) and sends a file by YModem (the device is the sender) once a write to a
 * file-select register has chosen one and the app asks with 'C'; it also takes a file by YModem (the device is the
 * receiver) after a write of a receive command. A command (a value written to a register) and a received file can
 * change other registers, as the device's work does (an optimizer box's state and progress registers).
 * Register addresses here are the 1-based addresses of the register database; the wire carries address - 1.
 */
package standin.ble;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BleDeviceStandIn {
    public interface Sink {
        void send(byte[] data);
    }

    private static final List<BleDeviceStandIn> DEVICES = new ArrayList<>();
    private static boolean sDefaults = true;

    private static final int SOH = 0x01, STX = 0x02, EOT = 0x04, ACK = 0x06, NAK = 0x15, CAN = 0x18, C = 0x43;

    private final String mName;
    private final String mMac;
    private final Map<Integer, Integer> mRegisters = new HashMap<>();
    private final Map<Integer, int[]> mRanges = new HashMap<>();
    private final Set<Integer> mFileSelect = new HashSet<>();
    private final Map<Integer, String> mFileNames = new HashMap<>();
    private final Map<Integer, byte[]> mFiles = new HashMap<>();
    private final List<byte[]> mFrames = new ArrayList<>();
    private final Map<Integer, Integer> mReceiveCommands = new HashMap<>();
    private final Map<String, int[]> mCommands = new HashMap<>();
    private int[] mOnReceived = new int[0];
    private Integer mKeepReceivedAs;
    private boolean mReceiving;
    private boolean mReceiveEot;
    private long mReceiveSize;
    private String mReceivedName;
    private java.io.ByteArrayOutputStream mReceived = new java.io.ByteArrayOutputStream();
    private byte[] mReceivedFile;
    private byte[] mBuffer = new byte[0];
    private Sink mSink;
    private Runnable mOnDisconnect;

    // YModem send state
    private byte[] mSendData;
    private String mSendName;
    private int mBlock;          // last block sent; -1: nothing sent yet
    private boolean mEotSent;
    private boolean mEndSent;

    private BleDeviceStandIn(String name, String mac) {
        mName = name;
        mMac = mac;
    }

    public static synchronized BleDeviceStandIn add(String name, String mac) {
        BleDeviceStandIn device = new BleDeviceStandIn(name, mac);
        DEVICES.add(device);
        return device;
    }

    public static synchronized List<BleDeviceStandIn> all() {
        if (sDefaults && DEVICES.isEmpty()) {
            sDefaults = false;
            DefaultBleDevices.add();
        }
        return new ArrayList<>(DEVICES);
    }

    public static synchronized BleDeviceStandIn find(String mac) {
        for (BleDeviceStandIn d : DEVICES) {
            if (d.mMac.equalsIgnoreCase(mac)) {
                return d;
            }
        }
        return null;
    }

    /** Removes every device and adds the ones a run of the app finds (DefaultBleDevices). */
    public static synchronized void useDefaults() {
        clear();
        DefaultBleDevices.add();
    }

    /** Removes every device; a later scan then finds only the devices added after. */
    public static synchronized void clear() {
        sDefaults = false;
        DEVICES.clear();
    }

    public String getName() {
        return mName;
    }

    public String getMac() {
        return mMac;
    }

    // ---- set-up ----

    public BleDeviceStandIn set(int address, int... values) {
        for (int i = 0; i < values.length; i++) {
            mRegisters.put(address + i, values[i] & 0xFFFF);
        }
        return this;
    }

    public BleDeviceStandIn setText(int address, int registers, String text) {
        byte[] b = Arrays.copyOf(text.getBytes(StandardCharsets.UTF_8), registers * 2);
        for (int i = 0; i < registers; i++) {
            mRegisters.put(address + i, ((b[2 * i] & 0xFF) << 8) | (b[2 * i + 1] & 0xFF));
        }
        return this;
    }

    public int get(int address) {
        Integer v = mRegisters.get(address);
        return v == null ? 0 : v;
    }

    /** Writes of a value outside min..max to this register are refused with exception 3. */
    public BleDeviceStandIn setRange(int address, int min, int max) {
        mRanges.put(address, new int[]{min, max});
        return this;
    }

    /** A write to this register selects the file stored under the value written. */
    public BleDeviceStandIn addFileSelectRegister(int address) {
        mFileSelect.add(address);
        return this;
    }

    public BleDeviceStandIn putFile(int selectValue, String name, byte[] content) {
        mFileNames.put(selectValue, name);
        mFiles.put(selectValue, content);
        return this;
    }

    /** A write of this value to this register makes the device wait for a file by YModem. */
    public BleDeviceStandIn addFileReceiveCommand(int address, int value) {
        mReceiveCommands.put(address, value);
        return this;
    }

    /** A write of this value to this register also sets the given registers (address, value, address, value...). */
    public BleDeviceStandIn addCommand(int address, int value, int... addressValuePairs) {
        mCommands.put(address + "=" + value, addressValuePairs);
        return this;
    }

    /** Once a file has come in by YModem, the given registers (address, value, ...) are set. */
    public BleDeviceStandIn onFileReceived(int... addressValuePairs) {
        mOnReceived = addressValuePairs;
        return this;
    }

    /** A file received by YModem is kept: later it is the one sent for this file-select value. */
    public BleDeviceStandIn keepReceivedFileAs(int selectValue) {
        mKeepReceivedAs = selectValue;
        return this;
    }

    private void apply(int[] addressValuePairs) {
        for (int i = 0; i + 1 < addressValuePairs.length; i += 2) {
            mRegisters.put(addressValuePairs[i], addressValuePairs[i + 1] & 0xFFFF);
        }
    }

    /** The last file received by YModem, or null. */
    public byte[] getReceivedFile() {
        return mReceivedFile;
    }

    public String getReceivedFileName() {
        return mReceivedName;
    }

    /** The Modbus frames received so far (without the YModem control bytes). */
    public List<byte[]> getFrames() {
        return new ArrayList<>(mFrames);
    }

    // ---- link ----

    public void connect(Sink sink, Runnable onDisconnect) {
        mSink = sink;
        mOnDisconnect = onDisconnect;
        mBuffer = new byte[0];
    }

    public boolean isConnected() {
        return mSink != null;
    }

    public void disconnect() {
        Runnable r = mOnDisconnect;
        mSink = null;
        mOnDisconnect = null;
        mSendData = null;
        if (r != null) {
            r.run();
        }
    }

    public void receive(byte[] data) {
        if (mSink == null) {
            return;
        }
        mBuffer = concat(mBuffer, data);
        while (mReceiving && mBuffer.length > 0) {
            if (!takePacket()) {
                return;
            }
        }
        while (mBuffer.length > 0) {
            if (mSendData != null && mBuffer.length < 8 && isControl(mBuffer[0])) {
                int b = mBuffer[0] & 0xFF;
                mBuffer = Arrays.copyOfRange(mBuffer, 1, mBuffer.length);
                onYmodem(b);
                continue;
            }
            if (mBuffer.length == 1 && (mBuffer[0] & 0xFF) == C) {
                mBuffer = new byte[0];
                return;
            }
            int length = frameLength(mBuffer);
            if (length < 0 || mBuffer.length < length) {
                return;
            }
            byte[] frame = Arrays.copyOf(mBuffer, length);
            mBuffer = Arrays.copyOfRange(mBuffer, length, mBuffer.length);
            if (crc(frame, length - 2) != ((frame[length - 2] & 0xFF) | ((frame[length - 1] & 0xFF) << 8))) {
                mBuffer = new byte[0];
                return;
            }
            mFrames.add(frame);
            mSink.send(answer(frame));
            if (mReceiving && mReceived.size() == 0 && mReceivedName == null) {
                mSink.send(new byte[]{C});
                return;
            }
        }
    }

    /** Takes one YModem packet (or EOT) off the buffer; false when more bytes are needed. */
    private boolean takePacket() {
        int head = mBuffer[0] & 0xFF;
        if (head == EOT) {
            mBuffer = Arrays.copyOfRange(mBuffer, 1, mBuffer.length);
            mReceiveEot = true;
            // as a YModem receiver does: ACK the EOT, then ask for the next header with 'C'
            mSink.send(new byte[]{ACK});
            mSink.send(new byte[]{C});
            return true;
        }
        int size = head == SOH ? 128 : head == STX ? 1024 : -1;
        if (size < 0) {
            mBuffer = new byte[0];
            mSink.send(new byte[]{NAK});
            return false;
        }
        if (mBuffer.length < size + 5) {
            return false;
        }
        byte[] p = Arrays.copyOf(mBuffer, size + 5);
        mBuffer = Arrays.copyOfRange(mBuffer, size + 5, mBuffer.length);
        int crc = ((p[size + 3] & 0xFF) << 8) | (p[size + 4] & 0xFF);
        if (crcXmodem(p, 3, size) != crc) {
            mSink.send(new byte[]{NAK});
            return true;
        }
        if ((p[1] & 0xFF) == 0 && mReceiveEot) {
            mReceivedFile = Arrays.copyOf(mReceived.toByteArray(), (int) Math.min(mReceiveSize, mReceived.size()));
            mReceiving = false;
            apply(mOnReceived);
            if (mKeepReceivedAs != null) {
                mFiles.put(mKeepReceivedAs, mReceivedFile);
            }
            mSink.send(new byte[]{ACK});
        } else if ((p[1] & 0xFF) == 0) {
            int nul = 3;
            while (p[nul] != 0) {
                nul++;
            }
            mReceivedName = new String(p, 3, nul - 3, StandardCharsets.US_ASCII);
            int end = nul + 1;
            while (p[end] >= '0' && p[end] <= '9') {
                end++;
            }
            mReceiveSize = Long.parseLong(new String(p, nul + 1, end - nul - 1, StandardCharsets.US_ASCII));
            mSink.send(new byte[]{ACK, C});
        } else {
            mReceived.write(p, 3, size);
            mSink.send(new byte[]{ACK});
        }
        return true;
    }

    private static boolean isControl(byte b) {
        int v = b & 0xFF;
        return v == ACK || v == NAK || v == C || v == CAN;
    }

    private static int frameLength(byte[] b) {
        if (b.length < 2) {
            return -1;
        }
        int fc = b[1] & 0xFF;
        if (fc == 3 || fc == 4 || fc == 6) {
            return 8;
        }
        if (fc == 0x10) {
            return b.length < 7 ? -1 : 9 + (b[6] & 0xFF);
        }
        return b.length;
    }

    private byte[] answer(byte[] f) {
        int unit = f[0] & 0xFF, fc = f[1] & 0xFF;
        int addr = (((f[2] & 0xFF) << 8) | (f[3] & 0xFF)) + 1;
        int count = ((f[4] & 0xFF) << 8) | (f[5] & 0xFF);
        if (fc == 3 || fc == 4) {
            if (count < 1 || count > 125) {
                return error(unit, fc, 3);
            }
            byte[] out = new byte[3 + count * 2];
            out[0] = (byte) unit;
            out[1] = (byte) fc;
            out[2] = (byte) (count * 2);
            for (int i = 0; i < count; i++) {
                int v = get(addr + i);
                out[3 + 2 * i] = (byte) (v >> 8);
                out[4 + 2 * i] = (byte) v;
            }
            return withCrc(out);
        }
        if (fc == 6) {
            if (!write(addr, new int[]{count})) {
                return error(unit, fc, 3);
            }
            return withCrc(Arrays.copyOf(f, 6));
        }
        if (fc == 0x10) {
            int[] values = new int[count];
            for (int i = 0; i < count && 8 + 2 * i < f.length - 2; i++) {
                values[i] = ((f[7 + 2 * i] & 0xFF) << 8) | (f[8 + 2 * i] & 0xFF);
            }
            if (!write(addr, values)) {
                return error(unit, fc, 3);
            }
            return withCrc(Arrays.copyOf(f, 6));
        }
        return error(unit, fc, 1);
    }

    private boolean write(int addr, int[] values) {
        for (int i = 0; i < values.length; i++) {
            int[] r = mRanges.get(addr + i);
            if (r != null && (values[i] < r[0] || values[i] > r[1])) {
                return false;
            }
        }
        for (int i = 0; i < values.length; i++) {
            mRegisters.put(addr + i, values[i]);
            int[] effect = mCommands.get((addr + i) + "=" + values[i]);
            if (effect != null) {
                apply(effect);
            }
            Integer receive = mReceiveCommands.get(addr + i);
            if (receive != null && receive == values[i]) {
                mReceiving = true;
                mReceiveEot = false;
                mReceivedName = null;
                mReceived = new java.io.ByteArrayOutputStream();
            }
            if (mFileSelect.contains(addr + i) && mFiles.containsKey(values[i])) {
                mSendData = mFiles.get(values[i]);
                mSendName = mFileNames.get(values[i]);
                mBlock = -1;
                mEotSent = false;
                mEndSent = false;
            }
        }
        return true;
    }

    private static byte[] error(int unit, int fc, int code) {
        return withCrc(new byte[]{(byte) unit, (byte) (fc | 0x80), (byte) code});
    }

    // ---- YModem, device sends ----

    private void onYmodem(int b) {
        if (b == CAN) {
            mSendData = null;
            return;
        }
        if (b == NAK) {
            resend();
            return;
        }
        if (b == C) {
            if (mBlock == -1) {
                sendHeader();
            } else if (mBlock == 0 && !mEotSent) {
                sendBlock(1);
            } else if (mEotSent && !mEndSent) {
                sendEnd();
            }
            return;
        }
        if (b == ACK) {
            if (mEndSent) {
                mSendData = null;
            } else if (mBlock >= 1 && !mEotSent) {
                if (mBlock * blockSize() >= mSendData.length) {
                    mEotSent = true;
                    mSink.send(new byte[]{EOT});
                } else {
                    sendBlock(mBlock + 1);
                }
            }
        }
    }

    private int blockSize() {
        return mSendData.length <= 128 ? 128 : 1024;
    }

    private void resend() {
        if (mEndSent) {
            sendEnd();
        } else if (mEotSent) {
            mSink.send(new byte[]{EOT});
        } else if (mBlock == 0) {
            sendHeader();
        } else if (mBlock > 0) {
            sendBlock(mBlock);
        }
    }

    private void sendHeader() {
        mBlock = 0;
        byte[] info = concat(mSendName.getBytes(StandardCharsets.US_ASCII), new byte[]{0},
                String.valueOf(mSendData.length).getBytes(StandardCharsets.US_ASCII), new byte[]{0});
        mSink.send(packet(SOH, 0, info, 128, (byte) 0));
    }

    private void sendBlock(int n) {
        mBlock = n;
        int size = blockSize();
        int from = (n - 1) * size;
        byte[] data = Arrays.copyOfRange(mSendData, from, Math.min(mSendData.length, from + size));
        mSink.send(packet(size == 128 ? SOH : STX, n, data, size, (byte) 0x1A));
    }

    private void sendEnd() {
        mEndSent = true;
        mSink.send(packet(SOH, 0, new byte[0], 128, (byte) 0));
    }

    private static byte[] packet(int head, int n, byte[] data, int size, byte pad) {
        byte[] p = new byte[size + 5];
        p[0] = (byte) head;
        p[1] = (byte) n;
        p[2] = (byte) ~n;
        Arrays.fill(p, 3, 3 + size, pad);
        System.arraycopy(data, 0, p, 3, data.length);
        int crc = crcXmodem(p, 3, size);
        p[size + 3] = (byte) (crc >> 8);
        p[size + 4] = (byte) crc;
        return p;
    }

    // ---- helpers ----

    private static byte[] concat(byte[]... parts) {
        int n = 0;
        for (byte[] p : parts) {
            n += p.length;
        }
        byte[] out = new byte[n];
        int i = 0;
        for (byte[] p : parts) {
            System.arraycopy(p, 0, out, i, p.length);
            i += p.length;
        }
        return out;
    }

    static int crc(byte[] b, int length) {
        int crc = 0xFFFF;
        for (int i = 0; i < length; i++) {
            crc ^= b[i] & 0xFF;
            for (int j = 0; j < 8; j++) {
                crc = (crc & 1) != 0 ? (crc >> 1) ^ 0xA001 : crc >> 1;
            }
        }
        return crc;
    }

    static byte[] withCrc(byte[] b) {
        int crc = crc(b, b.length);
        byte[] out = Arrays.copyOf(b, b.length + 2);
        out[b.length] = (byte) crc;
        out[b.length + 1] = (byte) (crc >> 8);
        return out;
    }

    static int crcXmodem(byte[] b, int off, int len) {
        int crc = 0;
        for (int i = off; i < off + len; i++) {
            crc ^= (b[i] & 0xFF) << 8;
            for (int j = 0; j < 8; j++) {
                crc = (crc & 0x8000) != 0 ? ((crc << 1) ^ 0x1021) & 0xFFFF : (crc << 1) & 0xFFFF;
            }
        }
        return crc;
    }
}
