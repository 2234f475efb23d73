/*
 * Sends a prepared frame over a new socket flagged for NS. When an answer is expected, it keeps
 * reading until the reply's declared length has arrived and joins the payloads of all packets. A
 * packet starting 0x68 0x68 0x00 0x00 sets the expected total, and later packets only add to the
 * received count.
 */
package com.elmelin.lib.libwifimodbus;

import com.elmelin.util.common.HexUtil;
import com.elmelin.util.common.LogUtil;

/**
 * Ns
 */
public class NsModbusTask extends ModbusTask {
    /**
     * The expected total is the header's length field plus 11 header bytes. It stays 0 until a
     * header packet arrives.
     */
    private int mCalculateDataCount;
    /**
     * The running byte total across all packets, header bytes included, compared against
     * mCalculateDataCount.
     */
    private int mRealDataCount;
    @SuppressWarnings("FieldCanBeLocal")
    private static final int MAX_LENGTH = 1004;

    /**
     * The loop flag for getWifiSocketCharact, reset by getNSValidData after every packet.
     */
    private boolean mNeedNext;

    private String TAG = getClass().getSimpleName();

    public NsModbusTask(ModbusTaskBuilder builder) {
        super(builder);
    }

    @Override
    public void run() {

        if (cancel) {
            LogUtil.e(TAG, "取消请求:  " + mBuilder.getTag());
            return;
        } else {
            LogUtil.e(TAG, "开始请求:  " + mBuilder.getTag() + " -> " + HexUtil.bytesToHexString4log(mBuilder.getData()));
        }
        mWifiSocket = getWifiSocket();
        if(!mWifiSocket.sendMsg(mBuilder.getData())){
            LogUtil.e(TAG, mBuilder.getTag() + " 发送失败");
            onError(404);
            return;
        }
        // Without an expected answer the task reports success with a one-byte placeholder right
        // after sending.
        if (!mBuilder.isNeedAns()) {
            onSuccess(new byte[1], 500);
            return;
        }
        mNeedNext = true;
        getWifiSocketCharact();
    }

    private void getWifiSocketCharact() {
        byte[] bytes, temp = new byte[0];

        // Each receiveMsg returns at most 1024 bytes. Example: a declared length of 1500 gives an
        // expected total of 1511. A 1024-byte first read keeps 1013 payload bytes and continues; a
        // 487-byte second read brings the total to 1511 and stops, leaving 1500 joined bytes.
        while (mNeedNext) {
            bytes = mWifiSocket.receiveMsg();
            if(mBuilder.isWifiCommEncrypt()){
                bytes =mAES128ModbusHelper.handleEncryptReceiveData(mBuilder,bytes);
            }
            bytes = getNSValidData(bytes);

            if (bytes == null) {
                LogUtil.e(TAG, mBuilder.getTag() + "  获取结果失败 bytes == null");
                onError(-1);
                return;
            }

            //组合接收的包数据
            if (temp.length == 0) {
                temp = bytes;
            } else {
                temp = HexUtil.concatBytes(temp, bytes);
            }
        }

        onSuccess(temp);
    }


    @Override
    protected WifiSocket getWifiSocket() {
        WifiSocket wifiSocket = new WifiSocket(mBuilder.getHostname(), mBuilder.getPort(), mBuilder.getTimeout());
        wifiSocket.setNs(true);
        return wifiSocket;
    }

    private byte[] getNSValidData(byte[] bytes) {

        // A null or empty read ends the loop and fails the whole task with -1, discarding packets
        // already joined. WifiSocket returns null on a timeout or a closed socket and an empty
        // array at end of stream.
        if ((bytes == null || bytes.length < 1)) {
            LogUtil.e(TAG, mBuilder.getTag() + " 返回数据格式异常 getValidData == null");
            //复位无法使用情况下不接收后续包
            mNeedNext = false;
            return null;
        }

        //统计审计的包中实际数据量
        mRealDataCount = mRealDataCount + bytes.length;

        if (bytes.length >= 11 && (bytes[0] == 0x68 && bytes[1] == 0x68 && bytes[2] == 0x00 && bytes[3] == 0x00)) {
            byte[] countBytes = new byte[2];
            countBytes[0] = bytes[9];
            countBytes[1] = bytes[10];
            //计算审计的包中预计数据量（数据长度加 11 字节包头）
            mCalculateDataCount = HexUtil.bytesToSInt(countBytes) + 11;

            byte[] result = new byte[bytes.length - 11];

            //当天包数据量与计算数据量不符合时需要继续接收后续包
            mNeedNext = !(bytes.length >= mCalculateDataCount);

            //拷贝数据
            System.arraycopy(bytes, 11, result, 0, result.length);

            return result;
        } else {
            //当前总数据量与计算数据量不符合时需要继续接收后续包
            mNeedNext = mRealDataCount < mCalculateDataCount;
        }

        return bytes;
    }
}
