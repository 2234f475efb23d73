/*
 * Reads the registers shown on the home page together with the same fault and alarm registers, and
 * packs them into a HomePageBean. initLists picks register names by protocol: the unit protocol
 * uses names prefixed "光储合集/", otherwise plain names are used and the PV power register depends on
 * the IAC string. handleResult slices the raw bytes per register, gathers fault codes and parses
 * the system and run status. onReadComplete formats the values, sets power-flow flags on the
 * RunStatus and hands the bean to the callback. getData must run first, since it builds the list
 * and the buffers these hooks use.
 */
package com.elmelin.storage.request;

import android.text.TextUtils;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.elmelin.common.FaultBean;
import com.elmelin.common.Request;
import com.elmelin.common.RunStatus;
import com.elmelin.common.WifiOperation;
import com.elmelin.config.WifiNearConfig;
import com.elmelin.storage.bean.HomePageBean;
import com.elmelin.storage.bean.StorageOperation;
import com.elmelin.storage.bean.SystemStatus;
import com.elmelin.storage.util.StorageUtil;
import com.elmelin.util.common.StringUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class StHomeRequest extends Request {

    /**
     * Holds fault codes from every handled fault register, duplicates included; initLists resets
     * it on each getData.
     */
    private ArrayList<Integer> mFaultCodes;
    private int mFaultStart;
    private int mFaultEnd;

    //系统状态
    private StorageOperation mOpSystem;
    //系统状态对应的enum
    private SystemStatus mSystemStatus;
    //运行状态
    private StorageOperation mOpStatus;
    //运行状态对应的enum
    private RunStatus mRunStatus;
    //有功功率
    private StorageOperation activePower;
    //PV总功率
    private StorageOperation mPvPower;
    //今日发电
    private StorageOperation mTodayEnergy;
    //今日直接用电
    private StorageOperation mTodayUsedEnergy;
    //自发自用率
    private StorageOperation mUsedRate;
    //负载功率
    private StorageOperation mLoadPower;
    //电池功率
    private StorageOperation mBatteryPower;
    //电池SOC
    private StorageOperation mBatterySOC;
    //DRM状态
    private StorageOperation mDrmStatus;
    //RIPPLE CONTROL状态
    private StorageOperation mRippleControlStatus;
    //馈网功率
    private StorageOperation feedNetPower;

    /**
     * Receives the bean or the error code. When it is null, results are dropped.
     */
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
        mOpSystem = StorageUtil.getOperationByName("系统状态");
        mOpStatus = StorageUtil.getOperationByName("运行状态");

        if (WifiNearConfig.getInstance().isUnitProtocol()) {
            mPvPower = StorageUtil.getOperationByName("光储合集/PV总功率");
            mTodayEnergy = StorageUtil.getOperationByName("光储合集/今日发电");
            mTodayUsedEnergy = StorageUtil.getOperationByName("光储合集/今日直接用电");
            mBatterySOC = StorageUtil.getOperationByName("光储合集/电池SOC");
            mUsedRate = StorageUtil.getOperationByName("光储合集/自发自用率");
            mBatteryPower = StorageUtil.getOperationByName("光储合集/电池功率");
            feedNetPower = StorageUtil.getOperationByName("光储合集/馈网功率");
            mLoadPower = StorageUtil.getOperationByName("光储合集/负载功率");
            mDrmStatus = StorageUtil.getOperationByName("光储合集/DRM状态");
            activePower = StorageUtil.getOperationByName("光储合集/有功功率");
            mRippleControlStatus = StorageUtil.getOperationByName("光储合集/RIPPLE CONTROL状态");
        } else {
            String iac = WifiNearConfig.getInstance().getIacString();
            // compareTo compares character by character. An empty or null iac, or one sorting
            // after "01001100" such as "01001200", selects PV总功率. "01001100" itself, or
            // "01000900", selects 总直流功率.
            if (TextUtils.isEmpty(iac) || "01001100".compareTo(iac) < 0) {
                mPvPower = StorageUtil.getOperationByName("PV总功率");
            } else {
                mPvPower = StorageUtil.getOperationByName("总直流功率");
            }
            mTodayEnergy = StorageUtil.getOperationByName("今日发电");
            mTodayUsedEnergy = StorageUtil.getOperationByName("今日直接用电");
            mBatterySOC = StorageUtil.getOperationByName("电池SOC");
            mUsedRate = StorageUtil.getOperationByName("自发自用率");
            mBatteryPower = StorageUtil.getOperationByName("电池功率");
            feedNetPower = StorageUtil.getOperationByName("馈网功率");
            mLoadPower = StorageUtil.getOperationByName("负载功率");
            mDrmStatus = StorageUtil.getOperationByName("DRM状态");
            activePower = StorageUtil.getOperationByName("有功功率");
            mRippleControlStatus = StorageUtil.getOperationByName("RIPPLE CONTROL状态");
        }
        // The read order puts the status and power registers first and the fault registers after
        // them.
        mList.add(mOpSystem);
        mList.add(mOpStatus);
        mList.add(mPvPower);
        mList.add(feedNetPower);
        mList.add(activePower);
        mList.add(mBatteryPower);
        mList.add(mDrmStatus);
        mList.add(mRippleControlStatus);
        mList.add(mLoadPower);
        mList.add(mUsedRate);
        mList.add(mTodayEnergy);
        mList.add(mTodayUsedEnergy);
        mList.add(mBatterySOC);

        //故障状态起始地址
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

        // Sets the inclusive address range that handleResult uses to decide which operations carry
        // fault codes.
        mFaultStart = faultBegin.getAddBegin();
        mFaultEnd = faultEnd.getAddBegin();
    }

    @Override
    protected void handleResult(LinkedList<WifiOperation> operations, byte[] val) {
        for (WifiOperation op : operations) {
            byte[] b = new byte[op.getAddLength() * 2];
            // This is the byte offset from the first operation of the batch, at two bytes per
            // address. An operation at address 52, in a batch starting at 50, begins at byte 4.
            int start = (op.getAddBegin() - operations.get(0).getAddBegin()) * 2;
            System.arraycopy(val, start, b, 0, b.length);
            op.setVal(b);
            //获取故障码
            if (op.getAddBegin() >= mFaultStart && op.getAddBegin() <= mFaultEnd) {
                mFaultCodes.addAll(StorageUtil.getFaultCode((StorageOperation) op, Long.parseLong(op.getReturnVal())));
            }
            // Matches by equals against the operations fetched in initLists. The run status parsed
            // below is the object that storageFlowChartRightData later modifies and the bean
            // receives.
            if (op.equals(mOpSystem)) {
                mSystemStatus = SystemStatus.parse(Integer.parseInt(op.getReturnVal()));
            }
            if (op.equals(mOpStatus)) {
                mRunStatus = StorageUtil.getRunStatus(Integer.parseInt(op.getReturnVal()));
            }
        }
    }

    @Override
    protected void onReadComplete() {
        HomePageBean bean = new HomePageBean();
        // Each value is read after handleResult has filled its bytes. getReturnValAndUnit gives
        // display text, while the DRM and ripple-control states are parsed as integers and mapped
        // to their types.
        bean.setPvPower(mPvPower.getReturnValAndUnit());
        bean.setFeedNetPower(feedNetPower.getReturnValAndUnit());
        bean.setBatteryPower(mBatteryPower.getReturnValAndUnit());
        bean.setDrmStatus(StorageUtil.getDrmType(Integer.parseInt(mDrmStatus.getReturnVal())));
        bean.setRippStatus(StorageUtil.getRippType(Integer.parseInt(mRippleControlStatus.getReturnVal())));
        bean.setLoadPower(mLoadPower.getReturnValAndUnit());
        bean.setUsedRate(mUsedRate.getReturnValAndUnit());
        bean.setFaultStatus(parseFault());
        bean.setTodayEnergy(mTodayEnergy.getReturnValAndUnit());
        bean.setTodayUsedEnergy(mTodayUsedEnergy.getReturnValAndUnit());
        bean.setBatterySOC(mBatterySOC.getReturnValAndUnit());

        // Relies on mRunStatus being set in handleResult. If the run-status register was never
        // handled, it stays null and this call throws NullPointerException.
        storageFlowChartRightData();//为FlowChart的右边提供数据

        bean.setRunStatus(mRunStatus);

        if (mCallBack != null) {
            mCallBack.onReadSuccess(bean);
        }
    }

    @Override
    protected void onReadFail(int error) {
        if (mCallBack != null) {
            mCallBack.onReadFail(error);
        }
    }

    /**
     * 为FlowChart提供一些数据
     */
    private void storageFlowChartRightData() {
        // Unparsable values become 0, and a 0 sets none of the six flow flags below.
        double pvPower = StringUtils.parseDouble(mPvPower.getReturnVal(), 0);//总PV功率
        double batteryPower = StringUtils.parseDouble(mBatteryPower.getReturnVal(), 0);//电池功率
        double feedNetPowerL = StringUtils.parseDouble(feedNetPower.getReturnVal(), 0);//馈网功率
        double activePowerL = StringUtils.parseDouble(activePower.getReturnVal(), 0);//有功功率
        double loadPower = StringUtils.parseDouble(mLoadPower.getReturnVal(), 0);//负载功率


        // A flow flag is set only when both powers have the matching signs. Active 2.0 with
        // feed-in 1.5 marks inverter to grid, while active 2.0 with feed-in -1.5 marks neither
        // direction between inverter and grid. These six flags are only ever set to true here.
        if (activePowerL > 0 && feedNetPowerL > 0) {
            mRunStatus.setInverterToGrid(true);
        }
        if (feedNetPowerL < 0 && activePowerL < 0) {
            mRunStatus.setGridToInverter(true);
        }
        if (activePowerL > 0 && loadPower > 0) {
            mRunStatus.setInverterToLoad(true);
        }
        if (loadPower < 0 && activePowerL < 0) {
            mRunStatus.setLoadToInverter(true);
        }
        if (feedNetPowerL < 0 && loadPower > 0) {
            mRunStatus.setGridToLoad(true);
        }
        if (loadPower < 0 && feedNetPowerL > 0) {
            mRunStatus.setLoadToGrid(true);
        }
        // PV and battery flags are written only under the unit protocol. Battery power below 0
        // marks charging, above 0 marks discharging, and exactly 0 sets both to false.
        if (WifiNearConfig.getInstance().isUnitProtocol()) {
            mRunStatus.setPvWork(pvPower > 0);
            mRunStatus.setBatteryCharging(batteryPower < 0);
            mRunStatus.setBatteryDischarge(batteryPower > 0);
        }

    }

    //解析故障代码
    private HomePageBean.HomeSystemStatus parseFault() {
        // Returns FAULT at the first collected code that has a FaultBean row. It returns NORMAL
        // when no codes were collected or none has a row. Codes are not deduplicated, so a
        // repeated unmatched code is queried again.
        if (mFaultCodes.isEmpty()) {  //无故障代码,返回正常
            return HomePageBean.HomeSystemStatus.NORMAL;
        } else {
            for (Integer value : mFaultCodes) {
                List<FaultBean> faultBeans = WifiNearConfig.getInstance().getNearOrm().query(new QueryBuilder<>(FaultBean.class)
                        .whereEquals("value", value));
                if (faultBeans != null && !faultBeans.isEmpty()) {
                    return HomePageBean.HomeSystemStatus.FAULT;
                }
            }
        }
        return HomePageBean.HomeSystemStatus.NORMAL;
    }

    /**
     * Follows the same contract as the fault request's callback, but delivers the HomePageBean.
     */
    public interface CallBack {
        void onReadSuccess(HomePageBean result);

        void onReadFail(int error);
    }
}
