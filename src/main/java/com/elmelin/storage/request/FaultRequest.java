/*
 * Reads the inverter, BDC, battery and BMS fault and alarm registers and turns the codes they hold
 * into FaultBean rows. getData stores the callback, rebuilds the register list and the code
 * buffer, then starts the inherited prepareData and readDeviceData. The overridden hooks then take
 * the raw bytes, the completion and any failure.
 */
package com.elmelin.storage.request;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.elmelin.common.FaultBean;
import com.elmelin.common.Request;
import com.elmelin.common.WifiOperation;
import com.elmelin.config.WifiNearConfig;
import com.elmelin.storage.bean.StorageOperation;
import com.elmelin.storage.util.StorageUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class FaultRequest extends Request {

    public static final String TAG = FaultRequest.class.getName();
    /**
     * Holds codes gathered from every handled fault register, duplicates included; it is cleared
     * only when initLists runs at the start of getData.
     */
    private ArrayList<Integer> mFaultCodes;
    private int mFaultStart;
    private int mFaultEnd;
    private StorageOperation mOperation;
    private CallBack mCallBack;

    public void getData(CallBack callBack) {
        mCallBack = callBack;
        initLists();
        prepareData();
        readDeviceData();
    }

    private void initLists() {
        mList = new ArrayList<>();
        mFaultCodes = new ArrayList<>();
        StorageOperation faultBegin = StorageUtil.getOperationByName("逆变告警");
        mList.add(faultBegin);
        mList.add(StorageUtil.getOperationByName("电网侧故障"));
        mList.add(StorageUtil.getOperationByName("系统故障1"));
        mList.add(StorageUtil.getOperationByName("系统故障2"));
        mList.add(StorageUtil.getOperationByName("直流侧故障"));
        mList.add(StorageUtil.getOperationByName("永久性故障"));
        mList.add(StorageUtil.getOperationByName("BDC侧故障"));
        mList.add(StorageUtil.getOperationByName("BDC侧永久性故障"));
        mList.add(StorageUtil.getOperationByName("电池故障"));
        mList.add(StorageUtil.getOperationByName("电池告警"));
        mList.add(StorageUtil.getOperationByName("BMS告警"));
        mList.add(StorageUtil.getOperationByName("BMS保护"));
        mList.add(StorageUtil.getOperationByName("BMS故障1"));
        mList.add(StorageUtil.getOperationByName("BMS故障2"));
        mList.add(StorageUtil.getOperationByName("BMS告警2"));
        StorageOperation faultEnd = StorageUtil.getOperationByName("BMS告警2");
        mList.add(faultEnd);

        // These are the start addresses of the first and last fault registers. handleResult treats
        // any operation whose start address lies between them, inclusive, as carrying fault codes.
        mFaultStart = faultBegin.getAddBegin();
        mFaultEnd = faultEnd.getAddBegin();
    }

    @Override
    protected void handleResult(LinkedList<WifiOperation> operations, byte[] val) {
        for (WifiOperation op : operations) {
            byte[] b = new byte[op.getAddLength() * 2];
            // val holds the whole batch starting at the first operation's address, two bytes per
            // address. An operation at address 103 with length 2, in a batch starting at 100, is
            // copied from bytes 6 to 9.
            int start = (op.getAddBegin() - operations.get(0).getAddBegin()) * 2;
            System.arraycopy(val, start, b, 0, b.length);
            op.setVal(b);
            //获取故障码
            if (op.getAddBegin() >= mFaultStart && op.getAddBegin() <= mFaultEnd) {
                // Long.parseLong throws NumberFormatException if the return value is not a plain
                // integer.
                mFaultCodes.addAll(StorageUtil.getFaultCode((StorageOperation) op, Long.parseLong(op.getReturnVal())));
            }
        }
    }

    @Override
    protected void onReadComplete() {
        ArrayList<FaultBean> result = new ArrayList<>();
        if (!mFaultCodes.isEmpty()) {
            // Keeps the first occurrence of each code in order, so [5, 3, 5] becomes [5, 3].
            ArrayList<Integer> no_repeating_Fault = new ArrayList<>();
            for (int i = 0; i < mFaultCodes.size(); i++) {
                if (!no_repeating_Fault.contains(mFaultCodes.get(i))) {
                    no_repeating_Fault.add(mFaultCodes.get(i));
                }
            }
            for (Integer value : no_repeating_Fault) {
                // Runs one ORM query per distinct code. Codes with no matching row add nothing.
                ArrayList<FaultBean> faultBeans = WifiNearConfig.getInstance().getNearOrm().query(new QueryBuilder<>(FaultBean.class)
                        .whereEquals("value", value));
                if (faultBeans != null && !faultBeans.isEmpty()) {
                    result.addAll(faultBeans);
                }
            }
        }
        // Success is reported even when no codes or no matches were found, with an empty list.
        if (mCallBack != null) {
            mCallBack.onReadSuccess(result);
        }
    }

    @Override
    protected void onReadFail(int error) {
        if (mCallBack != null) {
            mCallBack.onReadFail(error);
        }
    }

    public interface CallBack {
        void onReadSuccess(List<FaultBean> result);

        void onReadFail(int error);
    }
}
