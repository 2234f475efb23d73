/*
 * Wraps one blocking TCP connection opened in the constructor, with one timeout used for
 * connecting and for each read (3000 ms unless given). Writes and reads go through Okio buffers. A
 * failed connect does not throw; it leaves the object unusable, so sendMsg returns false and
 * receiveMsg returns null.
 */
package com.elmelin.lib.libwifimodbus;

import com.elmelin.util.common.HexUtil;
import com.elmelin.util.common.LogUtil;

import java.net.InetSocketAddress;
import java.net.Socket;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class WifiSocket {

    /**
     * Set only after connecting and creating both buffers succeed; closeSocket clears it first.
     */
    private boolean mIsConnected;
    private int timeout = 3 * 1000;
    private Socket mSocket;
    private BufferedSink mSink;
    private BufferedSource mSource;

    private boolean isNs;

    public WifiSocket(String hostname, int port) {
        init(hostname, port);
    }

    public WifiSocket(String hostname, int port, int timeout) {
        this.timeout = timeout;
        init(hostname, port);
    }


    /**
     * Any failure here, such as an unresolvable host or a connect timeout, is swallowed. Callers
     * see it only through sendMsg or receiveMsg.
     */
    private void init(String hostname, int port) {
        try {
            mSocket = new Socket();
            InetSocketAddress address = new InetSocketAddress(hostname, port);
            mSocket.connect(address, timeout);
            mSocket.setSoTimeout(timeout);

            mSink = Okio.buffer(Okio.sink(mSocket));
            mSource = Okio.buffer(Okio.source(mSocket));

            mIsConnected = true;
        } catch (Exception e) {
            mIsConnected = false;
            closeSocket();
        }
    }

    /**
     * 发送
     */
    public boolean sendMsg(byte[] data) {
        // Returns true only once the bytes are flushed. Null or empty data, a closed or
        // never-opened connection, and any write exception all return false.
        try {
            if (mIsConnected && data != null && data.length != 0) {
                if (mSocket.isConnected() && !mSocket.isOutputShutdown()) {
                    mSink.write(data);
                    mSink.flush();
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }


    /**
     * Each call does one read of at most 1024 bytes and returns a trimmed copy, so a longer reply
     * needs several calls. A read of zero or less gives an empty array. A failure, such as a read
     * timeout, closes the socket and returns null, and so does a call made while not connected.
     */
    public byte[] receiveMsg() {
        byte[] bytes = new byte[1024];

        if (isConnected()) {
            try {
                int readBytesCount = mSource.read(bytes, 0, bytes.length);
                if (readBytesCount > 0) {
                    byte[] result = new byte[readBytesCount];
                    System.arraycopy(bytes, 0, result, 0, readBytesCount);

                    LogUtil.e("WifiSocket read: ", HexUtil.bytesToHexString4log(result));
                    return result;
                } else {
                    return new byte[0];
                }
            } catch (Exception e) {
                LogUtil.e("WifiSocket read: ", e.getMessage());
                closeSocket();
                return null;
            }
        }
        return null;
    }

    public boolean isConnected() {
        // closeSocket clears mIsConnected before setting mSocket to null, so mSocket is
        // only dereferenced while connected.
        return mIsConnected && mSocket.isConnected() && !mSocket.isClosed();
    }

    public void closeSocket() {
        mIsConnected = false;
        try {
            if (mSink != null) {
                mSink.close();
                mSink = null;
            }
            if (mSource != null) {
                mSource.close();
                mSource = null;
            }
            if (mSocket != null) {
                mSocket.close();
                mSocket = null;
            }
        } catch (Exception ignore) {
        }
    }

    public boolean isNs() {
        return isNs;
    }

    /**
     * The flag is only stored and returned here; NsModbusTask sets it to true on its sockets.
     */
    public void setNs(boolean ns) {
        isNs = ns;
    }
}
