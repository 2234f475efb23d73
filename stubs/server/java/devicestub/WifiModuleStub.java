package devicestub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in of the WiFi communication module, for tests and local runs only (plain Java, loopback).
 * <ul>
 * <li>Modbus TCP as the app frames it (header 68 68 00 00, length, unit, function code, address
 * less one): fc 3/4 read, fc 6 and 0x10 write; the module's own registers at unit 247 (its SN,
 * firmware, name and communication key), the inverter's at every other unit id; a write changes
 * later reads. An unknown register answers exception 2, a write outside a register's set range
 * exception 3.</li>
 * <li>The module's kind ({@link #setKind}), as the app tells them apart (PreLoginRequest): a V31
 * module answers the communication-key read at unit 247; a WiNet module has no such register there
 * (exception 2) and is reached through its HTTP API.</li>
 * <li>The encrypted envelope once a communication key is set ({@link #setCommKey}): frames
 * 01 | plain length(2) | pad count(1) | AES-128-ECB of the frame padded with FF, the AES key being
 * the key register's value XOR the app's default key; plain frames are still answered plainly.</li>
 * <li>The NS tunnel (fc 0x64, sub 0x11) carrying YModem: writing 0x60/0x70/0x80/0x90 to register
 * 32000 prepares the day/month/year/all log, which the stand-in then sends as a YModem sender in
 * 128-byte blocks, one tunnel reply per app frame.</li>
 * <li>The WiNet HTTP JSON API ({result_code, result_msg, result_data}): /user/connect (token),
 * /about/list, /device/list, /device/getParam and /device/setParam on the same registers,
 * /wifi/*, /wifi_sta/list, /ethernet/list, /ethernet/update, /transmit/update, /upgrade/*,
 * /device/status and the /log/* export. A wrong token answers result_code 106. /ethernet/update,
 * /wifi/updateSTA and /transmit/update change what /ethernet/list, /wifi_sta/list (curr_ssid) and
 * /transmit/list answer later; once a WiNet module has its cloud address, the inverter takes its first
 * set-up from the cloud, so register 5121 no longer reads 0xAA.</li>
 * </ul>
 * Start with {@link #start()} (free ports) or run main(modbusPort, httpPort[, winet]).
 */
public class WifiModuleStub {

    public static final String SN = "A2290000001";
    public static final String MODULE_SN = "B2290000002";
    public static final String TOKEN = "stub-token-1";

    /** The module families the app tells apart. */
    public enum Kind { V31, WINET }

    /** Holding registers (fc 3, 6, 0x10) and input registers (fc 4), keyed by 1-based address. */
    private final Map<Integer, Integer> mHolding = new ConcurrentHashMap<>();
    private final Map<Integer, Integer> mInput = new ConcurrentHashMap<>();
    /** The module's own registers (unit 247), read and written with fc 3/4 and 6/0x10 alike. */
    private final Map<Integer, Integer> mModule = new ConcurrentHashMap<>();
    private volatile Kind mKind = Kind.V31;
    private final List<String> mHttpLog = new ArrayList<>();
    private ServerSocket mModbusServer;
    private HttpServer mHttpServer;
    private volatile boolean mRunning;
    private final YModemSender mSender = new YModemSender();
    private byte[] mAesKey;
    private volatile int mEncryptedFrames;
    /** Network settings the HTTP API reads and writes: Ethernet, joined router, cloud address. */
    private final Map<String, String> mEthernet = new ConcurrentHashMap<>();
    private final Map<String, String> mTransmit = new ConcurrentHashMap<>();
    /** The home network the module joined through /wifi/updateSTA; null until then. */
    private volatile String mCurrentSsid;
    /** Whether the inverter behind the module answers its link (device list link_status). */
    private volatile boolean mDeviceOnline = true;
    /** Firmware files uploaded to the module, "name:size". */
    private final List<String> mUploaded = new ArrayList<>();
    /** Holding registers that take only values in [min, max]; others answer exception 3. */
    private final Map<Integer, int[]> mRange = new ConcurrentHashMap<>();
    /** The devices behind the module (/device/list): sn, name, model, dev_code, dev_type. */
    private final List<String[]> mDevices = new ArrayList<>();
    /** The log asked for by /log/scanDeviceLog: 5-8 for the day, month, year and all logs. */
    private volatile int mLogType = 5;

    public WifiModuleStub() {
        mEthernet.put("name", "eth0");
        mEthernet.put("ip", "192.0.2.10");
        mEthernet.put("mask", "255.255.255.0");
        mEthernet.put("gateway", "192.0.2.1");
        mEthernet.put("dns1", "192.0.2.1");
        mEthernet.put("dns2", "");
        mEthernet.put("dhcp", "1");
        mDevices.add(new String[]{SN, "SG5.0RS(COM1-001)", "SG5.0RS", "572", "35"});
        // Slave address of the inverter behind the module (read at unit 0), and the string-type one.
        mHolding.put(30035, 1);
        mInput.put(4815, 1);
        // Module communication key (a V31 module's): all FF means no encryption.
        putBytes(mModule, 7001, repeat((byte) 0xFF, 16));
        // Whole-device SN block (19 registers): SN, type code, name.
        byte[] sn = new byte[38];
        System.arraycopy(SN.getBytes(StandardCharsets.US_ASCII), 0, sn, 0, SN.length());
        sn[20] = 0x02;
        sn[21] = 0x3C;
        byte[] name = "SG5.0RS".getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(name, 0, sn, 22, name.length);
        putBytes(mInput, 4990, sn);
        // Log format: 1 = binary; log selection register.
        mHolding.put(31999, 1);
        mHolding.put(32000, 0);
        // Application protocol number and IAC protocol version (2 registers each).
        putBytes(mInput, 4950, new byte[]{0, 1, 0, 0});
        putBytes(mInput, 4952, new byte[]{1, 0, 0x11, 0});
        // Owner password and string login password (10 registers each; not all FF: can be
        // changed), first set-up flag (0xAA: set-up needed).
        putBytes(mHolding, 5101, pad("pw1111", 20));
        putBytes(mHolding, 5111, pad("pw1111", 20));
        mHolding.put(5121, 0);
        // Device clock: year, month, day, hour, minute, second.
        Calendar now = Calendar.getInstance();
        mHolding.put(5000, now.get(Calendar.YEAR));
        mHolding.put(5001, now.get(Calendar.MONTH) + 1);
        mHolding.put(5002, now.get(Calendar.DAY_OF_MONTH));
        mHolding.put(5003, now.get(Calendar.HOUR_OF_DAY));
        mHolding.put(5004, now.get(Calendar.MINUTE));
        mHolding.put(5005, now.get(Calendar.SECOND));
        // Rated output power, 5.0 kW at 0.1 kW.
        mInput.put(5031, 50);
        // Home page: today's energy (0.1 kWh), total energy (U32, 0.1 kWh), active power (S32 W),
        // string device state, device state, DC power, load power, feed-in power, function flags.
        mInput.put(5201, 123);
        putBytes(mInput, 5202, new byte[]{0, 0, 0x30, 0x39});
        putBytes(mInput, 5204, new byte[]{0, 0, 0x0B, (byte) 0xB8});
        mInput.put(5206, 0);
        mInput.put(5207, 0);
        putBytes(mInput, 5208, new byte[]{0, 0, 0x0C, (byte) 0x80});
        putBytes(mInput, 5210, new byte[]{0, 0, 0x03, (byte) 0xE8});
        putBytes(mInput, 5212, new byte[]{0, 0, 0x07, (byte) 0xD0});
        mInput.put(5214, 0);
        // String inverter: new total energy (U32, 0.1 kWh) and PID state (1: PID recovery running); the
        // series the energy charts read: 96 quarter-hour powers (W), 31 days and 12 months (0.1 kWh),
        // the last 5 years (kWh).
        putBytes(mInput, 5215, new byte[]{0, 0, 0x30, 0x3A});
        mInput.put(5217, 1);
        for (int i = 0; i < 96; i++) {
            mInput.put(5301 + i, Math.max(0, 2400 - Math.abs(i - 48) * 100));
        }
        for (int i = 0; i < 31; i++) {
            mInput.put(5401 + i, 100 + 10 * i);
        }
        for (int i = 0; i < 12; i++) {
            mInput.put(5441 + i, 3000 + 100 * i);
        }
        for (int i = 0; i < 5; i++) {
            mInput.put(5461 + i, 4000 + 500 * i);
        }
        // Storage home block (input registers from 13000): system state, run state (bit 0 PV, bit 1
        // charging, bit 2 discharging), PV power (U32 W), today's energy and direct use (0.1 kWh),
        // SOC and self-use rate (0.1 %), battery, feed-in and load power (S32 W), DRM state,
        // active power (S32 W), ripple control state, DC power of older IAC versions (U32 W), then
        // 15 fault words (U32, bit n = fault base + n); the grid side reports its first fault
        // (code 2).
        mInput.put(13000, 0x0002);
        mInput.put(13001, 0x0005);
        putBytes(mInput, 13002, new byte[]{0, 0, 0x0B, (byte) 0xB8});
        mInput.put(13004, 156);
        mInput.put(13005, 80);
        mInput.put(13006, 755);
        mInput.put(13007, 512);
        putBytes(mInput, 13008, new byte[]{0, 0, 0x04, (byte) 0xB0});
        putBytes(mInput, 13010, new byte[]{0, 0, 0x03, 0x20});
        putBytes(mInput, 13012, new byte[]{0, 0, 0x0D, 0x48});
        mInput.put(13014, 1);
        putBytes(mInput, 13015, new byte[]{0, 0, 0x10, 0x68});
        mInput.put(13017, 0);
        mInput.put(13018, 0);
        mInput.put(13019, 0);
        for (int i = 0; i < 30; i++) {
            mInput.put(13020 + i, 0);
        }
        mInput.put(13023, 0x0001);
        // Module SN, firmware and name at unit 247.
        putBytes(mModule, 0x8152, pad(MODULE_SN, 16));
        putBytes(mModule, 0x85E7, pad("WINET-S_V01.01.01", 30));
        putBytes(mModule, 0x85B7, pad("WiFi module", 50));
        // Firmware version strings, 5 x 30 bytes and 3 x 30 bytes.
        byte[] versions = new byte[150];
        byte[] arm = pad("ARM_V11_V01_A.sgu", 30);
        System.arraycopy(arm, 0, versions, 0, 30);
        byte[] mdsp = pad("MDSP_V11_V01_B.sgu", 30);
        System.arraycopy(mdsp, 0, versions, 30, 30);
        putBytes(mInput, 0x0A16, versions);
        putBytes(mInput, 0x0A61, new byte[90]);
    }

    // ---------------------------------------------------------------- life cycle

    public void start() throws IOException {
        start(0, 0);
    }

    public void start(int modbusPort, int httpPort) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        mModbusServer = new ServerSocket(modbusPort, 16, loopback);
        mRunning = true;
        Thread accept = new Thread(this::acceptLoop, "stub-modbus");
        accept.setDaemon(true);
        accept.start();
        mHttpServer = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
        mHttpServer.createContext("/", this::handleHttp);
        mHttpServer.start();
    }

    public void stop() {
        mRunning = false;
        try {
            if (mModbusServer != null) {
                mModbusServer.close();
            }
        } catch (IOException ignore) {
        }
        if (mHttpServer != null) {
            mHttpServer.stop(0);
        }
    }

    public int getModbusPort() {
        return mModbusServer.getLocalPort();
    }

    public String getHttpUrl() {
        return "http://127.0.0.1:" + mHttpServer.getAddress().getPort();
    }

    public Integer getHolding(int address) {
        return mHolding.get(address);
    }

    public void setHolding(int address, int value) {
        mHolding.put(address, value & 0xFFFF);
    }

    /** Lets the holding register take only min..max: a write outside answers exception 3. */
    public void setRange(int address, int min, int max) {
        mRange.put(address, new int[]{min, max});
    }

    /** Takes an input register away: reads that cover it answer exception 2. */
    public void clearInput(int address) {
        mInput.remove(address);
    }

    /** Adds a device behind the module: /device/list lists it after the others. */
    public synchronized void addDevice(String sn, String name, String model) {
        mDevices.add(new String[]{sn, name, model, "572", "35"});
    }

    /** Sets the module's own registers to the text's bytes, NUL-padded to length bytes (e.g. its SN at 0x8152). */
    public void setText(int address, String text, int length) {
        putBytes(mModule, address, pad(text, length));
    }

    /** Makes the stand-in a module of that kind: a WiNet module has no communication key at unit 247. */
    public synchronized void setKind(Kind kind) {
        mKind = kind;
        if (kind == Kind.WINET) {
            for (int i = 0; i < 8; i++) {
                mModule.remove(7001 + i);
            }
        } else {
            putBytes(mModule, 7001, repeat((byte) 0xFF, 16));
        }
    }

    public void setDeviceOnline(boolean online) {
        mDeviceOnline = online;
    }

    public void setInput(int address, int value) {
        mInput.put(address, value & 0xFFFF);
    }

    /**
     * Sets the module's communication key register (8 registers at 7001); a key that is not all FF
     * and not all 00 turns the encrypted envelope on.
     */
    public synchronized void setCommKey(byte[] reply) {
        putBytes(mModule, 7001, reply);
        byte[] defaultKey = "PLACEHOLDER_KEY!".getBytes(StandardCharsets.UTF_8);
        mAesKey = new byte[16];
        for (int i = 0; i < 16; i++) {
            mAesKey[i] = (byte) (reply[i] ^ defaultKey[i]);
        }
    }

    public int getEncryptedFrames() {
        return mEncryptedFrames;
    }

    public synchronized List<String> getUploaded() {
        return new ArrayList<>(mUploaded);
    }

    public synchronized List<String> getHttpLog() {
        return new ArrayList<>(mHttpLog);
    }

    public static void main(String[] args) throws Exception {
        WifiModuleStub stub = new WifiModuleStub();
        stub.setKind(args.length > 2 && "winet".equalsIgnoreCase(args[2]) ? Kind.WINET : Kind.V31);
        stub.start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("WiFi module stand-in: modbus 127.0.0.1:" + stub.getModbusPort() + ", http " + stub.getHttpUrl());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- Modbus TCP

    private void acceptLoop() {
        while (mRunning) {
            try {
                final Socket socket = mModbusServer.accept();
                Thread t = new Thread(() -> serve(socket), "stub-modbus-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            s.setSoTimeout(15000);
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            byte[] buffer = new byte[2048];
            int n;
            while ((n = in.read(buffer)) > 0) {
                byte[] request = Arrays.copyOf(buffer, n);
                byte[] answer = request[0] == 0x01 && mAesKey != null ? answerEncrypted(request) : answer(request);
                if (answer == null) {
                    // Nothing to say (e.g. the last ACK of a YModem transfer): hang up.
                    return;
                }
                out.write(answer);
                out.flush();
            }
        } catch (IOException ignore) {
        }
    }

    /** Answers one request frame; null when it has no answer. */
    public synchronized byte[] answer(byte[] req) {
        if (req.length < 8 || (req[0] & 0xFF) != 0x68 || (req[1] & 0xFF) != 0x68) {
            return null;
        }
        int unit = req[6] & 0xFF;
        int fc = req[7] & 0xFF;
        if (fc == 0x64) {
            if (req.length < 11) {
                return null;
            }
            int len = u16(req, 9);
            byte[] data = Arrays.copyOfRange(req, 11, Math.min(req.length, 11 + len));
            byte[] reply = mSender.onData(data, mHolding.getOrDefault(32000, 0));
            if (reply == null) {
                return null;
            }
            return concat(new byte[]{0x68, 0x68, 0, 0}, u16(reply.length + 4), new byte[]{(byte) unit, 0x64, 0x11},
                    u16(reply.length), reply);
        }
        if (req.length < 12) {
            return null;
        }
        int address = u16(req, 8) + 1;
        Map<Integer, Integer> holding = unit == 0xF7 ? mModule : mHolding;
        switch (fc) {
            case 3:
            case 4: {
                int count = u16(req, 10);
                Map<Integer, Integer> table = unit == 0xF7 ? mModule : fc == 3 ? mHolding : mInput;
                byte[] data = new byte[count * 2];
                for (int i = 0; i < count; i++) {
                    Integer v = table.get(address + i);
                    if (v == null) {
                        return exception(unit, fc, 2);
                    }
                    data[2 * i] = (byte) (v >> 8);
                    data[2 * i + 1] = (byte) (int) v;
                }
                return concat(new byte[]{0x68, 0x68, 0, 0}, u16(data.length + 3), new byte[]{(byte) unit, (byte) fc,
                        (byte) data.length}, data);
            }
            case 6:
                if (outOfRange(address, u16(req, 10))) {
                    return exception(unit, fc, 3);
                }
                holding.put(address, u16(req, 10));
                onWrite(address);
                return Arrays.copyOf(req, 12);
            case 0x10: {
                int count = u16(req, 10);
                if (req.length < 13 + count * 2) {
                    return exception(unit, fc, 3);
                }
                for (int i = 0; i < count; i++) {
                    if (outOfRange(address + i, u16(req, 13 + 2 * i))) {
                        return exception(unit, fc, 3);
                    }
                }
                for (int i = 0; i < count; i++) {
                    holding.put(address + i, u16(req, 13 + 2 * i));
                }
                onWrite(address);
                return concat(Arrays.copyOf(req, 4), u16(6), Arrays.copyOfRange(req, 6, 12));
            }
            default:
                return exception(unit, fc, 1);
        }
    }

    private byte[] answerEncrypted(byte[] request) {
        try {
            int plainLength = u16(request, 1);
            byte[] plain = Arrays.copyOf(aes(Cipher.DECRYPT_MODE, Arrays.copyOfRange(request, 4, request.length)), plainLength);
            mEncryptedFrames++;
            byte[] answer = answer(plain);
            if (answer == null) {
                return null;
            }
            int pad = (16 - answer.length % 16) % 16;
            byte[] padded = Arrays.copyOf(answer, answer.length + pad);
            Arrays.fill(padded, answer.length, padded.length, (byte) 0xFF);
            return concat(new byte[]{0x01}, u16(answer.length), new byte[]{(byte) pad}, aes(Cipher.ENCRYPT_MODE, padded));
        } catch (Exception e) {
            return null;
        }
    }

    private byte[] aes(int mode, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(mode, new SecretKeySpec(mAesKey, "AES"));
        return cipher.doFinal(data);
    }

    private void onWrite(int address) {
        if (address == 32000) {
            mSender.reset();
        }
    }

    /** Whether a write of value to a register with a set range ({@link #setRange}) is refused. */
    private boolean outOfRange(int address, int value) {
        int[] range = mRange.get(address);
        return range != null && (value < range[0] || value > range[1]);
    }

    private static byte[] exception(int unit, int fc, int code) {
        return new byte[]{0x68, 0x68, 0, 0, 0, 3, (byte) unit, (byte) (fc | 0x80), (byte) code};
    }

    // ---------------------------------------------------------------- YModem sender

    /** Sends the prepared log; one answer per frame the app sends. */
    public static final class YModemSender {
        private byte[] mFile;
        private int mBlock;
        private int mBlocks;
        private int mStage;
        private byte[] mLast;

        void reset() {
            mStage = 0;
            mFile = null;
        }

        byte[] onData(byte[] data, int logType) {
            boolean c = contains(data, 0x43);
            boolean ack = contains(data, 0x06);
            boolean nak = contains(data, 0x15);
            if (nak && mLast != null) {
                return mLast;
            }
            switch (mStage) {
                case 0:
                    if (!c) {
                        return null;
                    }
                    mFile = logFile(logType);
                    mBlocks = (mFile.length + 127) / 128;
                    mBlock = 0;
                    mStage = 1;
                    byte[] header = new byte[128];
                    byte[] text = ("log" + Integer.toHexString(logType) + ".bin\0" + mFile.length + "\0")
                            .getBytes(StandardCharsets.US_ASCII);
                    System.arraycopy(text, 0, header, 0, text.length);
                    return mLast = block(0, header);
                case 1:
                    if (!ack) {
                        return null;
                    }
                    if (mBlock < mBlocks) {
                        byte[] payload = new byte[128];
                        Arrays.fill(payload, (byte) 0x1A);
                        int from = mBlock * 128;
                        System.arraycopy(mFile, from, payload, 0, Math.min(128, mFile.length - from));
                        mBlock++;
                        return mLast = block(mBlock, payload);
                    }
                    mStage = 2;
                    return mLast = new byte[]{0x04};
                case 2:
                    if (!c) {
                        return null;
                    }
                    mStage = 3;
                    return mLast = block(0, new byte[128]);
                default:
                    // The final ACK: the transfer is over.
                    mStage = 0;
                    return null;
            }
        }

        static byte[] block(int number, byte[] payload) {
            byte[] crc = u16(crc16(payload));
            return concat(new byte[]{0x01, (byte) number, (byte) ~number}, payload, crc);
        }

        private static boolean contains(byte[] data, int value) {
            for (byte b : data) {
                if ((b & 0xFF) == value) {
                    return true;
                }
            }
            return false;
        }
    }

    /** CRC-16/XMODEM (poly 0x1021, init 0). */
    public static int crc16(byte[] data) {
        int crc = 0;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }

    /**
     * Binary log: count(4) | record length(2) | records. Day log (0x60): 3 records of y/m/d and
     * 4 one-byte percentages; month (0x70): y/m + 2 four-byte values; year and all (0x80, 0x90):
     * y + 2 four-byte values.
     */
    public static byte[] logFile(int type) {
        Calendar now = Calendar.getInstance();
        int y = now.get(Calendar.YEAR) - 2000;
        int m = now.get(Calendar.MONTH) + 1;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int count = 3;
        int timeLen = type == 0x60 ? 3 : type == 0x70 ? 2 : 1;
        int valueLen = type == 0x60 ? 1 : 4;
        int values = type == 0x60 ? 4 : 2;
        int recLen = timeLen + values * valueLen;
        out.write(0);
        out.write(0);
        out.write(0);
        out.write(count);
        out.write(recLen >> 8);
        out.write(recLen);
        for (int i = 0; i < count; i++) {
            out.write(y - (timeLen == 1 ? count - 1 - i : 0));
            if (timeLen >= 2) {
                out.write(Math.max(1, m - (timeLen == 2 ? count - 1 - i : 0)));
            }
            if (timeLen == 3) {
                out.write(i + 1);
            }
            for (int v = 0; v < values; v++) {
                int value = 10 * (i + 1) + v;
                for (int k = valueLen - 1; k >= 0; k--) {
                    out.write(value >> (8 * k));
                }
            }
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- HTTP JSON API

    private void handleHttp(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        synchronized (this) {
            mHttpLog.add(exchange.getRequestMethod() + " " + path + " " + body.replaceAll("\\s+", ""));
        }
        byte[] bytes;
        String type = "application/json;charset=utf-8";
        if (path.startsWith("/log/download")) {
            // the exported path names the log asked for: /log/download/log/<sn>_<type>_log.bin
            Matcher m = Pattern.compile("_(\\d)_log").matcher(path);
            bytes = logFile(0x60 + 0x10 * ((m.find() ? Integer.parseInt(m.group(1)) : mLogType) - 5));
            type = "application/octet-stream";
        } else {
            bytes = route(path, query, body, exchange.getRequestHeaders().getFirst("token"),
                    exchange.getRequestHeaders().getFirst("file_name")).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The firmware upload (/upgrade/upload) names its file and carries the token in headers, the
     * file being the body.
     */
    private synchronized String route(String path, String query, String body, String headerToken, String fileName) {
        if ("/user/connect".equals(path)) {
            return ok("{\"token\":\"" + TOKEN + "\",\"uid\":1,\"tips_disable\":0}");
        }
        String token = field(body, "token");
        if (token == null && query != null) {
            Matcher m = Pattern.compile("token=([^&]*)").matcher(query);
            token = m.find() ? decode(m.group(1)) : null;
        }
        if (token == null) {
            token = headerToken;
        }
        if (!TOKEN.equals(token)) {
            return "{\"result_code\":\"106\",\"result_msg\":\"token invalid\",\"result_data\":null}";
        }
        switch (path) {
            case "/about/list":
                // the module's SN and firmware registers, as its Modbus side answers at unit 247
                return ok("{\"count\":3,\"list\":["
                        + "{\"data_name\":\"I18N_COMMON_DEVICE_SN\",\"data_value\":\"" + text(0x8152, 8) + "\"},"
                        + "{\"data_name\":\"I18N_COMMON_APPLI_SOFT_VERSION\",\"data_value\":\"" + text(0x85E7, 15) + "\"},"
                        + "{\"data_name\":\"I18N_COMMON_DEVICE_MODEL\",\"data_value\":\"WiNet-S\"}]}");
            case "/device/list": {
                StringBuilder list = new StringBuilder();
                for (int i = 0; i < mDevices.size(); i++) {
                    String[] d = mDevices.get(i);
                    list.append(i == 0 ? "" : ",").append("{\"id\":").append(i + 1).append(",\"dev_id\":\"").append(i + 1)
                            .append("\",\"dev_code\":\"").append(d[3]).append("\",\"dev_type\":\"").append(d[4])
                            .append("\",\"dev_sn\":\"").append(d[0]).append("\",\"dev_name\":\"").append(d[1])
                            .append("\",\"dev_model\":\"").append(d[2]).append("\",\"link_status\":\"")
                            .append(mDeviceOnline ? "1" : "0").append("\"}");
                }
                return ok("{\"count\":" + mDevices.size() + ",\"list\":[" + list + "]}");
            }
            case "/device/getParam": {
                int fc = parseInt(field(body, "param_type"), 3);
                int address = parseInt(field(body, "param_addr"), -1);
                int count = parseInt(field(body, "param_num"), 0);
                Map<Integer, Integer> table = fc == 4 ? mInput : mHolding;
                StringBuilder hex = new StringBuilder();
                for (int i = 0; i < count; i++) {
                    Integer v = table.get(address + i);
                    if (v == null) {
                        return "{\"result_code\":\"0\",\"result_msg\":\"param error\",\"result_data\":null}";
                    }
                    hex.append(String.format("%04X", v));
                }
                return ok("{\"param_value\":\"" + hex + "\"}");
            }
            case "/device/setParam": {
                int address = parseInt(field(body, "param_addr"), -1);
                String value = field(body, "param_value");
                if (address < 0 || value == null || value.length() % 4 != 0) {
                    return "{\"result_code\":\"0\",\"result_msg\":\"param error\",\"result_data\":null}";
                }
                for (int i = 0; i < value.length() / 4; i++) {
                    if (outOfRange(address + i, Integer.parseInt(value.substring(4 * i, 4 * i + 4), 16))) {
                        return "{\"result_code\":\"0\",\"result_msg\":\"param out of range\",\"result_data\":null}";
                    }
                }
                for (int i = 0; i < value.length() / 4; i++) {
                    mHolding.put(address + i, Integer.parseInt(value.substring(4 * i, 4 * i + 4), 16));
                }
                onWrite(address);
                return ok("{}");
            }
            case "/device/status":
                return ok("{\"cloud_conn_sts\":\"1\"}");
            case "/upgrade/status":
                return ok("{\"nextProcess\":\"\"}");
            case "/upgrade/upload":
                mUploaded.add(fileName + ":" + body.length());
                return ok("{}");
            case "/upgrade/check":
                return ok("{\"count\":0,\"list\":[]}");
            case "/wifi_sta/list":
                return ok("{" + (mCurrentSsid == null ? "" : "\"curr_ssid\":\"" + mCurrentSsid + "\",\"curr_signal\":\"-50\",\"curr_secury\":\"WPA2\",")
                        + "\"list\":[{\"ssid\":\"HomeNet\",\"signal\":\"-50\",\"secury\":\"WPA2\"},"
                        + "{\"ssid\":\"Office\",\"signal\":\"-70\",\"secury\":\"WPA2\"},"
                        + "{\"ssid\":\"Guest\",\"signal\":\"-80\",\"secury\":\"OPEN\"}]}");
            case "/wifi/updateSTA": {
                // Joins a network of the scan list; a protected one needs a password of 8 to 63 characters.
                String ssid = field(body, "ssid");
                String passwd = field(body, "passwd");
                boolean open = "Guest".equals(ssid);
                if (!"HomeNet".equals(ssid) && !"Office".equals(ssid) && !open) {
                    return "{\"result_code\":\"0\",\"result_msg\":\"ssid not found\",\"result_data\":null}";
                }
                if (!open && (passwd == null || passwd.length() < 8 || passwd.length() > 63)) {
                    return "{\"result_code\":\"0\",\"result_msg\":\"password error\",\"result_data\":null}";
                }
                mCurrentSsid = ssid;
                return ok("{}");
            }
            case "/ethernet/list":
                return ok("{\"count\":1,\"list\":[{\"name\":\"" + mEthernet.get("name") + "\",\"ip\":\"" + mEthernet.get("ip")
                        + "\",\"mask\":\"" + mEthernet.get("mask") + "\",\"gateway\":\"" + mEthernet.get("gateway")
                        + "\",\"dns1\":\"" + mEthernet.get("dns1") + "\",\"dns2\":\"" + mEthernet.get("dns2")
                        + "\",\"dhcp\":\"" + mEthernet.get("dhcp") + "\",\"mac\":\"02:00:00:00:00:01\"}]}");
            case "/ethernet/update":
                // a field left out keeps its value
                for (String key : new String[]{"ip", "mask", "gateway", "dns1", "dns2", "dhcp"}) {
                    String value = field(body, key);
                    if (value != null) {
                        mEthernet.put(key, value);
                    }
                }
                return ok("{}");
            case "/transmit/update":
                // the cloud (MQTT) address the module reports to
                for (String key : new String[]{"name", "ip", "port", "public_key"}) {
                    String value = field(body, key);
                    if (value != null) {
                        mTransmit.put(key, value);
                    }
                }
                if (mKind == Kind.WINET && mTransmit.containsKey("ip") && mHolding.getOrDefault(5121, 0) == 0xAA) {
                    mHolding.put(5121, 0);
                }
                return ok("{}");
            case "/transmit/list":
                return ok("{\"count\":1,\"list\":[{\"name\":\"" + mTransmit.getOrDefault("name", "") + "\",\"ip\":\""
                        + mTransmit.getOrDefault("ip", "") + "\",\"port\":\"" + mTransmit.getOrDefault("port", "") + "\"}]}");
            case "/log/scanStatus":
                return ok("{\"status\":\"0\"}");
            case "/log/progress":
                return ok("{\"total_status\":\"1\",\"list\":\"[]\"}");
            case "/log/scanDeviceLog": {
                Matcher m = Pattern.compile("\"sys_sn\"\\s*:\\s*\\[\\s*\"?(\\d+)").matcher(body);
                mLogType = m.find() ? parseInt(m.group(1), 5) : 5;
                return ok("{}");
            }
            case "/log/export":
                return ok("{\"pathnameArray\":\"[\\\"/log/" + SN + "_" + mLogType + "_log.bin\\\"]\"}");
            default:
                if (path.startsWith("/wifi/") || path.startsWith("/ethernet/") || path.startsWith("/transmit/")
                        || path.startsWith("/device/") || path.startsWith("/log/") || path.startsWith("/upgrade/")) {
                    return ok("{}");
                }
                return "{\"result_code\":\"0\",\"result_msg\":\"unknown " + path + "\",\"result_data\":null}";
        }
    }

    private static String ok(String data) {
        return "{\"result_code\":\"1\",\"result_msg\":\"success\",\"result_data\":" + data + "}";
    }

    /** Value of a string or number field of a flat JSON body. */
    static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(name) + "\"\\s*:\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|[-0-9.]+)")
                .matcher(json);
        if (!m.find()) {
            return null;
        }
        return m.group(2) != null ? m.group(2) : m.group(1);
    }

    // ---------------------------------------------------------------- bytes

    private static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void putBytes(Map<Integer, Integer> table, int address, byte[] bytes) {
        for (int i = 0; i < bytes.length / 2; i++) {
            table.put(address + i, ((bytes[2 * i] & 0xFF) << 8) | (bytes[2 * i + 1] & 0xFF));
        }
    }

    /** The text the module's registers from address hold, without its NUL padding. */
    private String text(int address, int registers) {
        byte[] bytes = new byte[registers * 2];
        for (int i = 0; i < registers; i++) {
            int v = mModule.getOrDefault(address + i, 0);
            bytes[2 * i] = (byte) (v >> 8);
            bytes[2 * i + 1] = (byte) v;
        }
        return new String(bytes, StandardCharsets.US_ASCII).replace("\0", "").trim();
    }

    private static byte[] pad(String text, int length) {
        return Arrays.copyOf(text.getBytes(StandardCharsets.US_ASCII), length);
    }

    private static byte[] repeat(byte value, int length) {
        byte[] bytes = new byte[length];
        Arrays.fill(bytes, value);
        return bytes;
    }

    private static int u16(byte[] bytes, int offset) {
        return ((bytes[offset] & 0xFF) << 8) | (bytes[offset + 1] & 0xFF);
    }

    private static byte[] u16(int value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }
}
