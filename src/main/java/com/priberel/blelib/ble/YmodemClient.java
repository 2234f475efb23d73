/*
 * Receives a file over BLE as the YMODEM receiver. It asks for the transfer with 'C', rebuilds
 * 133- or 1029-byte blocks from notification bytes, checks each block's CRC and answers with ACK,
 * NAK or ACK plus 'C'. Each notification is posted to a main-looper Handler, so framing, state
 * changes and callbacks all run on the main thread in arrival order. Block 0 gives the file size;
 * later blocks are trimmed and appended to one byte list. EOT followed by an all-zero block ends
 * the batch with onSuccess and onFinish. One delayed timeout message, re-armed after every reply,
 * resends the last reply and ends the session with onFailure once retries run out.
 */
package com.priberel.blelib.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import com.elmelin.util.common.HexUtil;
import com.priberel.blelib.ble.YModem.YmodemCRC;

public class YmodemClient {

    private String TAG = getClass().getSimpleName();

    /**
     * Control bytes of the YMODEM protocol; the receiver sends 'C' (0x43) to ask the sender for
     * CRC-16 blocks.
     */
    private static final int MODEM_SOH               = 0x01;
    private static final int MODEM_STX               = 0x02;
    private static final int MODEM_EOT               = 0x04;
    private static final int MODEM_ACK               = 0x06;
    private static final int MODEM_NAK               = 0x15;
    private static final int MODEM_CAN               = 0x18;
    private static final int MODEM_CTRLZ             = 0x1A;
    private static final int MODEM_C                 = 0x43;

    /**
     * Full frame sizes are 3 header bytes (type, block number, its complement), then 128 or 1024
     * data bytes, then 2 CRC bytes, so 3+128+2 = 133 and 3+1024+2 = 1029.
     */
    private static final int MODEM_SOH_LENGTH        = 133;
    private static final int MODEM_STX_LENGTH        = 1029;

    private Context mContext;

    /**
     * Payload bytes collected so far. onSuccess receives this same list, and it is cleared on
     * failure or cancel.
     */
    private ArrayList<Byte> mRecevieDatas;

    private OnHandleRecevie mHandleRecevie;

    /**
     * Delay before a TIMEOUT message fires; every reply to the sender re-arms it.
     */
    private int mTimeOutMillis = 2500;
    /**
     * Count of consecutive timeout resends; any frame whose CRC matches sets it back to 0.
     */
    private int mRetryTimes = 0;

    /**
     * Size declared in block 0, or -1 until then. While it is 0 or less, a block numbered 0 is
     * taken as the header block, and dataVerify falls back to stripping 0x1A padding.
     */
    private long mFileSize = -1;

    /**
     * Reply most recently sent to the sender; the timeout branch writes it again unchanged.
     */
    private byte[] mLastSend;

    private OnCompleteCallback mCallback;

    /**
     * Set by cancel and never cleared here. After that the next notification, header block or data
     * block ends the session through FAILURE.
     */
    private boolean mNeedCancel = false;
    /**
     * True from the header block until EOT or failure; it gates duplicate-block detection and the
     * end-of-batch check.
     */
    private boolean mIsDownloading = false;

    public YmodemClient(Context context) {
        this.mContext = context;
        mRecevieDatas = new ArrayList<>();
    }

    /**
     * What codes for mHandler. RECEIVE carries raw notification bytes, FIRST_CREATE and PACKAGE
     * carry the data bytes of a checked frame, and the rest carry nothing.
     */
    private static final int HANDLER_MSG_RECEIVE = 1;
    private static final int HANDLER_MSG_FIRST_CREATE = HANDLER_MSG_RECEIVE + 1;
    private static final int HANDLER_MSG_NAK = HANDLER_MSG_RECEIVE + 2;
    private static final int HANDLER_MSG_PACKAGE = HANDLER_MSG_RECEIVE + 3;
    private static final int HANDLER_MSG_FAILURE = HANDLER_MSG_RECEIVE + 4;
    private static final int HANDLER_MSG_SUCCESS = HANDLER_MSG_RECEIVE + 5;
    private static final int HANDLER_MSG_TIMEOUT = HANDLER_MSG_RECEIVE + 6;

    /**
     * Storing the writer also starts the session: 'C' is written at once and the first timeout is
     * armed. Each call sends another 'C' and schedules another TIMEOUT message.
     */
    public void setOnHandleRecevie(OnHandleRecevie handleRecevie) {
        this.mHandleRecevie = handleRecevie;
        // request transfer start with 'C'
        mLastSend = new byte[]{0x43};
        Queue<byte[]> msgQueue = new ConcurrentLinkedQueue<>();
        msgQueue.add(mLastSend);
        mHandleRecevie.onWrite(msgQueue);
        mHandler.sendEmptyMessageDelayed(HANDLER_MSG_TIMEOUT,mTimeOutMillis);
    }

    public void setOnCompleteCallback(OnCompleteCallback callback) {
        this.mCallback = callback;
    }

    public void removeOnCompleteCallback(){
        this.mCallback = null;
    }

    /**
     * Entry point for BLE notifications. It only posts the bytes to mHandler, so all parsing
     * happens on the main thread in posting order. Once cancel has been called, each notification
     * posts FAILURE instead and its bytes are dropped.
     */
    public void onMyCharacteristicChanged(BluetoothGattCharacteristic characteristic){
        if(null!= characteristic && characteristic.getValue()!= null) {
            if(mNeedCancel){
                mHandler.sendEmptyMessage(HANDLER_MSG_FAILURE);
                return;
            }
            Message msg = new Message();
            msg.what = HANDLER_MSG_RECEIVE;
            msg.obj = characteristic.getValue();
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Only sets a flag; the session ends at the next notification or handled block, not at once.
     */
    public void cancel(){
        mNeedCancel = true;
    }

    public boolean isDownloading(){
        return mIsDownloading;
    }


    /**
     * Main-looper handler that holds the frame reassembly state. Its fields persist across
     * notifications, so a frame split over many small notifications is rebuilt piece by piece.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {

        // Reassembly buffer. A frame completes and the position resets at its declared length, so
        // at most the first 1029 bytes are written.
        private byte[] mTempZone = new byte[4096];
        private int mTempZonePosition = 0;
        // Expected frame length chosen by the first byte, or -1 while no frame is open.
        private int mPackgeLength = -1;
        // Block number (0-255) of the last block queued as data, used to spot a block the sender
        // repeats.
        private int mLastBlockIndex = 0;

        @Override
        public void handleMessage(Message msg) {
            // Null for empty messages; only the RECEIVE, FIRST_CREATE and PACKAGE cases read it.
            byte[] receive = (byte[]) msg.obj;
            switch (msg.what) {
                case HANDLER_MSG_RECEIVE:
                    onRecevie(receive);
                    break;
                case HANDLER_MSG_FIRST_CREATE:
                    mIsDownloading = true;
                    mFileSize = getFirstPackageFileSize(receive);
                    if(mCallback != null){
                        // Progress counts the 128-byte header block too; for a 300-byte file this
                        // reports 128 of 428.
                        mCallback.onLoading(128,128+mFileSize);
                    }
                    if(mNeedCancel){
                        mHandler.sendEmptyMessage(HANDLER_MSG_FAILURE);
                        break;
                    }
                    // Removing before re-posting keeps at most one TIMEOUT pending; otherwise
                    // every reply would add another timer.
                    mHandler.removeMessages(HANDLER_MSG_TIMEOUT);
                    mHandler.sendEmptyMessageDelayed(HANDLER_MSG_TIMEOUT,mTimeOutMillis);
                    if(mHandleRecevie != null){
                        // ACK confirms block 0 and 'C' asks for the first data block; only 'C' is
                        // kept for a timeout resend.
                        mLastSend = new byte[]{0x43};
                        Queue<byte[]> msgQueue = new ConcurrentLinkedQueue<>();
                        msgQueue.add(new byte[]{MODEM_ACK});
                        msgQueue.add(mLastSend);
                        Log.e(TAG,"第一帧数据结束，开始下一帧" + HexUtil.bytesToHexString(mLastSend));
                        mHandleRecevie.onWrite(msgQueue);
                    }
                    break;
                case HANDLER_MSG_PACKAGE:
                    // an all-zero block after EOT marks the end of the batch
                    boolean isAllZero = !mIsDownloading;
                    // isAllZero can only end up true while no download is active, which is the
                    // state SUCCESS leaves after EOT. During a download every block counts as
                    // data, and a non-zero block after EOT also resumes the download.
                    for (byte s : receive) {
                        if(s != (byte) 0x00){
                            isAllZero = false;
                            break;
                        }
                    }
                    if(isAllZero){
                        mLastSend = new byte[]{MODEM_ACK};
                        Log.e(TAG,"isAllZero = true,结束了");
                        if(mHandleRecevie != null){
                            Queue<byte[]> msgQueue = new ConcurrentLinkedQueue<>();
                            msgQueue.add(mLastSend);
                            mHandleRecevie.onWrite(msgQueue);
                        }
                        mHandler.removeMessages(HANDLER_MSG_TIMEOUT);
                        if(mCallback != null){
                            // onSuccess gets the list itself; mIsDownloading is already false from
                            // SUCCESS.
                            mCallback.onSuccess(mRecevieDatas);
                            mCallback.onFinish(YmodemClient.this);
                        }
                        break;
                    }
                    mIsDownloading = true;
                    // Drops only the padding of the block: what lies past the size from block 0,
                    // or with no size the trailing 0x1A bytes.
                    byte[] bytes = dataVerify(receive);
                    for (byte aByte : bytes) {
                        mRecevieDatas.add(aByte);
                    }
                    if(mCallback != null){
                        // Example: with file size 300, after the second 128-byte block the list
                        // holds 256 bytes, so progress is 384 of 428.
                        mCallback.onLoading(mRecevieDatas.size() + 128,mFileSize+128);
                    }
                    // Cancel is checked only after the block was appended and reported; the list
                    // is emptied and no ACK is sent.
                    if(mNeedCancel){
                        mHandler.sendEmptyMessage(HANDLER_MSG_FAILURE);
                        mRecevieDatas.clear();
                        break;
                    }
                    mHandler.removeMessages(HANDLER_MSG_TIMEOUT);
                    mHandler.sendEmptyMessageDelayed(HANDLER_MSG_TIMEOUT,mTimeOutMillis);
                    mLastSend = new byte[]{MODEM_ACK};
                    Log.e(TAG,"HANDLER_MSG_PACKAGE=   MODEM_ACK");
                    if(mHandleRecevie != null){
                        Queue<byte[]> msgQueue = new ConcurrentLinkedQueue<>();
                        msgQueue.add(mLastSend);
                        mHandleRecevie.onWrite(msgQueue);
                    }
                    break;
                // A CRC mismatch answers NAK so the sender repeats the block. The NAK becomes
                // mLastSend, so a timeout repeats the NAK too.
                case HANDLER_MSG_NAK:
                    mHandler.removeMessages(HANDLER_MSG_TIMEOUT);
                    mHandler.sendEmptyMessageDelayed(HANDLER_MSG_TIMEOUT,mTimeOutMillis);
                    mLastSend = new byte[]{MODEM_NAK};
                    Log.e(TAG,"HANDLER_MSG_NAK=" + HexUtil.bytesToHexString(mLastSend));
                    if(mHandleRecevie != null){
                        Queue<byte[]> msgQueue = new ConcurrentLinkedQueue<>();
                        msgQueue.add(mLastSend);
                        mHandleRecevie.onWrite(msgQueue);
                    }
                    break;
                // Reached from a bad leading byte, a cancel or exhausted retries. It resets
                // download state and the pending timeout, but leaves mFileSize, mRetryTimes and
                // mLastBlockIndex as they are.
                case HANDLER_MSG_FAILURE:
                    Log.e(TAG,"HANDLER_MSG_FAILURE");
                    mIsDownloading = false;
                    mRecevieDatas.clear();
                    mHandler.removeMessages(HANDLER_MSG_TIMEOUT);
                    if(mCallback != null){
                        mCallback.onFailure();
                        mCallback.onFinish(YmodemClient.this);
                    }
                    break;
                // Runs on EOT. ACK confirms the end of the file and 'C' asks for the next block 0,
                // which closes the batch when it is all zero.
                case HANDLER_MSG_SUCCESS:
                    mIsDownloading = false;
                    mHandler.removeMessages(HANDLER_MSG_TIMEOUT);
                    Log.e(TAG,"HANDLER_MSG_SUCCESS");
                    mLastSend = new byte[]{0x43};
                    Queue<byte[]> msgQueue = new ConcurrentLinkedQueue<>();
                    msgQueue.add(new byte[]{MODEM_ACK});
                    msgQueue.add(mLastSend);
                    mHandleRecevie.onWrite(msgQueue);
                    mHandler.sendEmptyMessageDelayed(HANDLER_MSG_TIMEOUT,mTimeOutMillis);
                    break;
                case HANDLER_MSG_TIMEOUT:
                    // Resends the last frame up to 3 times, each 2500 ms apart by default. After
                    // that the session fails. mRetryTimes resets whenever a valid frame arrives.
                    if (mRetryTimes < 3) {
                        mRetryTimes++;
                        // Falls back to 'C' when no reply has been recorded.
                        if (mLastSend == null) {
                            mLastSend = new byte[]{0x43};
                        }
                        Log.e(TAG,"HANDLER_MSG_TIMEOUT=" + HexUtil.bytesToHexString(mLastSend));
                        if(mHandleRecevie != null){
                            Queue<byte[]> msgQueue1 = new ConcurrentLinkedQueue<>();
                            msgQueue1.add(mLastSend);
                            mHandleRecevie.onWrite(msgQueue1);
                        }
                        mHandler.removeMessages(HANDLER_MSG_TIMEOUT);
                        mHandler.sendEmptyMessageDelayed(HANDLER_MSG_TIMEOUT,mTimeOutMillis);
                    } else {
                        // Retries are used up, so FAILURE ends the session. mRetryTimes stays at 3
                        // until a valid frame arrives, so any later timeout fails at once.
                        mHandler.sendEmptyMessage(HANDLER_MSG_FAILURE);
                    }
                    break;
            }
        }

        // Feeds notification bytes into mTempZone; the first byte of a frame sets its length or is
        // EOT. A complete frame is CRC-checked and dispatched, then the loop breaks, so bytes
        // after it in the same notification are not examined.
        private void onRecevie(byte[] receive){
            for (int i = 0; i < receive.length; i++) {
                mTempZone[mTempZonePosition] = receive[i];
                if(mTempZonePosition == 0){
                    if(mTempZone[mTempZonePosition] == MODEM_SOH){
                        mPackgeLength = MODEM_SOH_LENGTH;
                    }else if(mTempZone[mTempZonePosition] == MODEM_STX){
                        mPackgeLength = MODEM_STX_LENGTH;
                    }else if(mTempZone[mTempZonePosition] == MODEM_EOT){
                        mTempZonePosition = 0;
                        mPackgeLength = -1;
                        mHandler.sendEmptyMessage(HANDLER_MSG_SUCCESS);
                        return;
                    }else{
                        mTempZonePosition = 0;
                        mPackgeLength = -1;
                        mHandler.sendEmptyMessage(HANDLER_MSG_FAILURE);
                        return;
                    }
                }
                // Example: for SOH the position runs 0..132, and at 132 the frame is complete.
                if(mTempZonePosition < mPackgeLength - 1){
                    mTempZonePosition++;
                }else {
                    // skip header (type, index, ~index); CRC covers data plus 2 CRC bytes
                    byte[] sources = new byte[mPackgeLength - 3];
                    System.arraycopy(mTempZone,3,sources,0,sources.length);
                    if (YmodemCRC.checkCRC(sources)) {
                        mRetryTimes = 0;
                        // The second copy drops the 2 CRC bytes, leaving 128 or 1024 data bytes.
                        sources = new byte[mPackgeLength - 5];
                        System.arraycopy(mTempZone,3,sources,0,sources.length);
                        Message message = new Message();
                        message.obj = sources;
                        // Block 0 counts as the header only while no size is known. After that, a
                        // block numbered 0 goes to PACKAGE; this covers the closing all-zero block
                        // and block 256, whose number byte wraps to 0.
                        if(mTempZone[1] == 0 && mFileSize <= 0){
                            message.what = HANDLER_MSG_FIRST_CREATE;
                            mHandler.sendMessage(message);
                        }else if(mIsDownloading && (mTempZone[1] & 0xFF) == mLastBlockIndex){
                            // a repeated block is acknowledged again but not stored
                            if(mHandleRecevie != null){
                                Queue<byte[]> msgQueue = new ConcurrentLinkedQueue<>();
                                msgQueue.add(new byte[]{MODEM_ACK});
                                mHandleRecevie.onWrite(msgQueue);
                            }
                        }else{
                            mLastBlockIndex = mTempZone[1] & 0xFF;
                            message.what = HANDLER_MSG_PACKAGE;
                            mHandler.sendMessage(message);
                        }
                    }else {
                        mHandler.sendEmptyMessage(HANDLER_MSG_NAK);
                    }
                    // Resets for the next frame whether or not the CRC matched.
                    mTempZonePosition = 0;
                    mPackgeLength = -1;
                    break;
                }
            }
        }
    };

    /**
     * Trims the padding from a data block: past the size from block 0, or with no size the trailing
     * CTRL-Z bytes. A block that needs no trim is returned as the same array.
     */
    private byte[] dataVerify(byte[] receive) {
        byte[] bs;
        int endPosition = receive.length;
        if (mFileSize > 0) {
            // Example: with size 300 and 256 bytes stored, this keeps min(128, 44) = 44 bytes.
            // Once the stored count reaches the size, max(0, ...) yields an empty block.
            endPosition = (int) Math.max(0, Math.min(endPosition, mFileSize - mRecevieDatas.size()));
        } else {
            while (endPosition > 0 && receive[endPosition - 1] == (byte) 0x1a) {
                endPosition--;
            }
        }
        if(endPosition != receive.length) {
            bs = new byte[endPosition];
            System.arraycopy(receive,0,bs,0,endPosition);
        }else{
            bs = receive;
        }
        return bs;
    }

    /**
     * Reads the decimal size after the first NUL of block 0, up to the next NUL or space. Example:
     * "f.bin", NUL, "1024 " gives 1024. Text that does not parse as a long, including an empty
     * field, gives 0.
     */
    private long getFirstPackageFileSize(byte[] source) {
        // block 0 holds "name\0size\0..."
        int firstByteIndex = 0;
        int lastByteIndex = 0;
        for (int i = 0; i < source.length; i++) {
            if (source[i] == 0) {
                firstByteIndex = i;
                firstByteIndex++;
                break;
            }
        }
        for (int j = firstByteIndex; j < source.length; j++) {
            if (source[j] == 0 || source[j] == ' ') {
                lastByteIndex = j;
                break;
            }
        }
        byte[] bs = new byte[lastByteIndex - firstByteIndex];
        System.arraycopy(source, firstByteIndex, bs, 0, bs.length);
        long length = 0;
        try{
            length = Long.valueOf((new String(bs)));
        }catch (NumberFormatException e){
        }
        return length;
    }

    /**
     * Writer supplied by the BLE layer; each array in the queue is one reply unit, sent in queue
     * order, such as ACK then 'C'.
     */
    public interface OnHandleRecevie {
        void onWrite(final Queue<byte[]> msgQueue);
    }

    /**
     * Receives progress and result; on every path here, onFinish comes right after onSuccess or
     * onFailure.
     */
    public interface OnCompleteCallback {
        void onFinish(YmodemClient thiz);

        void onSuccess(ArrayList<Byte> receveList);

        void onFailure();

        void onLoading(long currentLength, long sumLength);
    }

}
