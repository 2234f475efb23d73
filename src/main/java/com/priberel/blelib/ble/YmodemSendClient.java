/*
 * Sends one byte array as a YMODEM sender over BLE, using 128-byte SOH blocks. The receiver's
 * replies come in through sending, which picks the next frame from the reply and the state flags.
 * 'C' starts a header block with name and size, each ACK brings the next data block and then EOT,
 * the next 'C' brings an all-zero block 0, and a final ACK reports success. Every frame goes
 * through writeToBle, which cuts it into 20-byte pieces and re-arms a main-looper timeout. That
 * timeout resends the last frame up to three times before reporting failure. The source bytes must
 * be set before the receiver's 'C' arrives.
 */
package com.priberel.blelib.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import com.priberel.blelib.ble.YModem.YmodemCRC;

public class YmodemSendClient {

    private String TAG = getClass().getSimpleName();

    private static final int MODEM_SOH               = 0x01;
    private static final int MODEM_STX               = 0x02;
    private static final int MODEM_EOT               = 0x04;
    private static final int MODEM_ACK               = 0x06;
    private static final int MODEM_NAK               = 0x15;
    private static final int MODEM_CAN               = 0x18;
    private static final int MODEM_CTRLZ             = 0x1A;
    private static final int MODEM_C                 = 0x43;

    /**
     * Frame size is 3 header bytes, 128 data bytes and 2 CRC bytes; only SOH frames are built
     * here.
     */
    private static final int MODEM_SOH_LENGTH        = 133;
    private static final int MODEM_STX_LENGTH        = 1029;

    private Context mContext;

    private OnHandleSending mHandleSending;
    private OnSendCallback mSendCallback;


    /**
     * Whole payload to send. Its length goes into block 0, and data blocks take successive
     * 128-byte slices of it.
     */
    private byte[] mSourceMsg ;

    private Toast mToast;

    /**
     * Last frame written; reSend writes it again as a whole on NAK or timeout.
     */
    private byte[] mLastSend;

    private boolean isPreparing = true;
    /**
     * Next block number: 0 before the header block, 1 for the first data block. Data offsets use
     * (index - 1) * 128, while the header byte keeps only the low 8 bits, so block 256 goes out
     * numbered 0.
     */
    int index = 0;

    /**
     * Read each time the timer is armed. setTimeOutMillis only affects later armings, because the
     * constructor already armed one with 2500 ms.
     */
    private int mTimeOutMillis = 2500;

    private boolean mIsTimeOut = false;

    public void setTimeOutMillis(int timeOutMillis) {
        mTimeOutMillis = timeOutMillis;
    }

    public void setOnSendCallback(OnSendCallback sendCallback) {
        mSendCallback = sendCallback;
    }

    /**
     * Arms a timeout at construction, before any frame is sent. If it fires while index is 0,
     * reSend writes the frame from ModBusDataHelper.getRegisterOrder(1) instead of a block.
     */
    public YmodemSendClient(Context context){
        mContext = context;
        reInit();
        setTImeOut();
    }

    public void setOnHandleSending(OnHandleSending handleSending) {
        mHandleSending = handleSending;

    }

    public byte[] getSourceMsg() {
        return mSourceMsg;
    }

    public void setSourceMsg(byte[] sourceMsg) {
        mSourceMsg = sourceMsg;
    }

    /**
     * Forwards each notification value to sending, which reads at least its first byte.
     */
    public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic){
        if(null!= characteristic && characteristic.getValue()!= null) {
            byte[] value = characteristic.getValue();
            sending(value);
        }
    }

    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Clears every pending callback of mHandler before posting, so at most one timeout is ever
     * pending.
     */
    private void setTImeOut(){
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onTimeOut();
            }
        },mTimeOutMillis);
    }

    /**
     * Does not re-arm the timer itself; the resend goes through writeToBle, which does. Timeouts 1
     * to 3 resend. The fourth resets the count and calls onFailure, with no timer left running.
     */
    private void onTimeOut(){
        if (mRetryTimes < 3) {
            reSend();
            mRetryTimes++;
        } else {
            mRetryTimes = 0;
            if (mSendCallback != null) {
                mSendCallback.onFailure();
            }
        }
    }

    public void cancel(){
        mIsTimeOut = true;
    }

    /**
     * isFinish means EOT was sent; isOk means the closing block 0 was sent.
     */
    private boolean isFinish = false;
    private boolean isOk = false;

    private int mRetryTimes = 0;

    /**
     * Branch order matters. The end-phase tests come before the 'C' test so the 'C' after EOT
     * closes the batch instead of restarting it. Any ACK resets the retry count first.
     */
    public void sending(byte[] receive){
        if(receive[0] == MODEM_ACK){
            mRetryTimes = 0;
        }
        if(isFinish && isOk && receive.length == 2 && receive[0] == MODEM_ACK && receive[1] == MODEM_C){
            // ACK + C after the closing block: nothing to do here
        }else if(isOk && receive[0] == MODEM_ACK){
            if (mSendCallback != null) {
                mSendCallback.onLoading(1,1);
                mSendCallback.onSuccess();
                mHandler.removeCallbacksAndMessages(null);
            }
        } else if(isFinish && receive[receive.length - 1] == MODEM_C){
            if(!isOk){
                // empty block 0 closes the batch
                byte[] message = new byte[MODEM_SOH_LENGTH];
                byte[] realMsg = new byte[128];
                message[0] = MODEM_SOH;
                message[1] = 0x00;
                message[2] = (byte)(message[1]^0xFF);
                for (int i = 0; i < realMsg.length; i++) {
                    realMsg[i] = 0x00;
                }
                // The CRC covers only the 128 data bytes and fills bytes 131 and 132.
                YmodemCRC ymodemCRC1 = new YmodemCRC(realMsg);
                byte[] crc1 = ymodemCRC1.getCRC();
                message[131] = crc1[0];
                message[132] = crc1[1];
                mLastSend = message;
                if(mHandleSending != null) {
                    writeToBle(message);
                }
                isOk = true;
            }
        }else if(receive[0] == MODEM_C){
            reInit();
            if (mSendCallback != null) {
                // The total is the payload plus the 128-byte header block.
                mSendCallback.onLoading(0,mSourceMsg.length + 128);
            }
            isPreparing = false;
            byte[] message = new byte[MODEM_SOH_LENGTH];
            byte[] realMsg = new byte[128];
            message[0] = MODEM_SOH;
            message[1] = (byte)index;
            message[2] = (byte)(message[1]^0xFF);
            byte[] originName = "文件.txt".getBytes();
            // Size as decimal ASCII: a 300-byte payload becomes the 3 bytes "300", placed right
            // after the name's NUL.
            byte[] originSize = (""+mSourceMsg.length).getBytes();
            System.arraycopy(originName,0,realMsg,0,originName.length);
            realMsg[originName.length] = 0x00;
            System.arraycopy(originSize,0,realMsg,originName.length+1,originSize.length);
            for (int i = originName.length + originSize.length + 1 ; i < realMsg.length; i++) {
                realMsg[i] = 0x00;
            }
            System.arraycopy(realMsg,0,message,3,realMsg.length);
            YmodemCRC ymodemCRC = new YmodemCRC(realMsg);
            byte[] crc = ymodemCRC.getCRC();
            message[131] = crc[0];
            message[132] = crc[1];
            mLastSend = message;
            if(mHandleSending != null) {
                writeToBle(message);
            }
            // index becomes 1, so the next ACK sends the first data slice.
            index++;
        }else if(!contentFinish && receive[0] == MODEM_ACK){
            isPreparing = false;
            byte[] message = new byte[MODEM_SOH_LENGTH];
            byte[] realMsg = new byte[128];
            message[0] = MODEM_SOH;
            message[1] = (byte) index;
            message[2] = (byte) (message[1] ^ 0xFF);
            // Bytes left from this block's offset. Example with 300 bytes: blocks 1 and 2 leave
            // 300 and 172, so each takes a full 128. Block 3 leaves 44, copies them, pads 84 bytes
            // with 0x1A and marks the content finished.
            int tempLength = mSourceMsg.length - (index - 1) * 128;
            if (tempLength <= 128) {
                System.arraycopy(mSourceMsg, (index - 1) * 128, realMsg, 0, tempLength);
                if (tempLength < 128) {
                    for (int i = tempLength; i < 128; i++) {
                        realMsg[i] = MODEM_CTRLZ;
                    }
                }
                contentFinish = true;
                if (mSendCallback != null) {
                    mSendCallback.onLoading(mSourceMsg.length,mSourceMsg.length + 128);
                }
            } else {
                System.arraycopy(mSourceMsg, (index - 1) * 128, realMsg, 0, 128);
                if (mSendCallback != null) {
                    mSendCallback.onLoading(index*128,mSourceMsg.length + 128);
                }
            }
            System.arraycopy(realMsg, 0, message, 3, realMsg.length);
            YmodemCRC ymodemCRC = new YmodemCRC(realMsg);
            byte[] crc = ymodemCRC.getCRC();
            message[131] = crc[0];
            message[132] = crc[1];
            mLastSend = message;
            if(mHandleSending != null) {
                writeToBle(message);
            }
            index++;
        }else if(contentFinish && receive[0] == MODEM_ACK){
            mLastSend = new byte[]{MODEM_EOT};
            if(mHandleSending != null) {
                writeToBle(mLastSend);
            }
            isFinish = true;
            if (mSendCallback != null) {
                mSendCallback.onLoading(mSourceMsg.length,mSourceMsg.length + 128);
            }
        }else if(receive[0] == MODEM_NAK){
            reSend();
        }
    }

    /**
     * With no block sent yet (index 0), writes the ModBusDataHelper frame; otherwise writes
     * mLastSend again.
     */
    private void reSend() {
        if(index == 0){
            writeToBle(ModBusDataHelper.getRegisterOrder(1));
        }else {
            index -= 1;
            if(mHandleSending != null) {
                writeToBle(mLastSend);
            }
            index += 1;
        }
    }

    /**
     * Resets the block sequence for a new transfer; mRetryTimes and the timer are left as they
     * are.
     */
    private void reInit(){
        contentFinish = false;
        isFinish = false;
        isOk = false;
        index = 0;
    }


    private boolean contentFinish = false;

    // splits the frame into 20-byte BLE chunks
    private void writeToBle(byte[] gzip){
        if(gzip != null){
            Queue<byte[]> msgQueue = new ConcurrentLinkedQueue<>();
            // Example: a 133-byte frame gives 6 chunks of 20 and one of 13; a 1-byte EOT gives one
            // chunk of 1.
            int count = gzip.length / 20;
            int beas = gzip.length % 20;
            if(beas != 0){
                count++;
            }
            for (int i = 0; i < count; i++) {
                byte[] temp;
                if(i == count - 1){
                    temp = new byte[gzip.length - i * 20];
                    System.arraycopy(gzip,i * 20,temp,0,temp.length);
                }else {
                    temp = new byte[20];
                    System.arraycopy(gzip, i * 20, temp, 0, temp.length);
                }
                msgQueue.add(temp);
            }
            mHandleSending.onWrite(msgQueue);
            // Every write re-arms the timeout, so the timer measures time since the last frame
            // sent.
            setTImeOut();
        }
    }

    /**
     * onLoading's total includes 128 bytes for the header block; a finished transfer reports
     * onLoading(1, 1) before onSuccess.
     */
    public interface OnSendCallback {
        void onSuccess();

        void onFailure();

        void onLoading(long currentLength, long sumLength);
    }

    /**
     * Receives each frame as an ordered queue of pieces of at most 20 bytes.
     */
    public interface OnHandleSending {
        void onWrite(Queue<byte[]> gzip);
    }
}
