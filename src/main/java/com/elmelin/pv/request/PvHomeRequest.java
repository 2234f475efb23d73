/*
 * Reads the inverter home-page values in one batch and turns them into a PvHomePageBean. getData
 * builds the operation list in the inherited mList, then hands off to the inherited prepareData
 * and readDeviceData. handleResult writes each reply slice into its operation, and onReadComplete
 * reads the parsed values back into the bean. setFlowData derives ammeter support and the
 * power-flow directions from the flow registers.
 */
package com.elmelin.pv.request;

import com.elmelin.common.PvRunStatus;
import com.elmelin.common.Request;
import com.elmelin.common.WifiOperation;
import com.elmelin.config.WifiNearConfig;
import com.elmelin.pv.config.PvUtil;
import com.elmelin.pv.dbmodel.PvOperation;
import com.elmelin.pv.dbmodel.SelectOption;
import com.elmelin.pv.model.PvHomePageBean;
import com.elmelin.util.common.HexUtil;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.common.StringUtils;
import com.elmelin.wifixmlparam.utils.NumUtil;

import java.util.ArrayList;
import java.util.LinkedList;

public class PvHomeRequest extends Request {
    public static final String TAG = PvHomeRequest.class.getName();

    /**
     * These fields are protected so that StringPvHomeRequest can bind them to other registers in
     * its own initLists.
     */
    protected PvOperation mRatedPower;
    protected PvOperation mDayPower;
    protected PvOperation mAllPower;
    protected PvOperation mNowPower;
    protected PvOperation mNewTotalPower;
    protected PvOperation mDcPower;
    protected PvOperation mLoadPower;
    protected PvOperation mGridPower;
    protected PvOperation mDeviceFunction;

    protected CallBack mCallBack;
    private PvOperation mDeviceStatus;
    protected PvOperation mStatus;

    public interface CallBack {
        void onReadSuccess(PvHomePageBean result);

        void onReadFail(int errorCode);
    }

    public void getData(CallBack callBack) {
        mCallBack = callBack;
        // Order matters: initLists creates mList and initFlowData appends to it, so swapping the
        // two would lose the flow operations or hit a null list.
        initLists();
        initFlowData();
        prepareData();
        readDeviceData();
    }

    /**
     * Operations are added as returned by the lookup, even when null.
     */
    protected void initLists() {
        mList = new ArrayList<>();
        mRatedPower = PvUtil.getOperationByName("额定输出功率");
        mDayPower = PvUtil.getOperationByName("日发电量");
        mAllPower = PvUtil.getOperationByName("总发电量");
        mNowPower = PvUtil.getOperationByName("总有功功率");
        mDeviceStatus = PvUtil.getOperationByName("组串_设备状态");
        mStatus = PvUtil.getOperationByName("设备状态");

        mList.add(mRatedPower);
        mList.add(mDayPower);
        mList.add(mAllPower);
        mList.add(mNowPower);
        mList.add(mDeviceStatus);
        mList.add(mStatus);
    }

    private void initFlowData(){
        mDcPower = PvUtil.getOperationByName("总直流功率");
        mLoadPower = PvUtil.getOperationByName("负载功率");
        mGridPower = PvUtil.getOperationByName("馈网功率");
        mDeviceFunction = PvUtil.getOperationByName("功能枚举");
        mList.add(mDcPower);
        mList.add(mLoadPower);
        mList.add(mGridPower);
        // Always read: setFlowData takes ammeter support from bit 4 of the function register.
        mList.add(mDeviceFunction);
    }

    @Override
    protected void handleResult(LinkedList<WifiOperation> cmds, byte[] result) {
        // Each operation's slice sits at its register distance from the first command in the
        // batch, times 2 bytes. For example, with a batch start of 100, an operation at 103 of
        // length 2 takes bytes 6 to 9.
        for (WifiOperation operation : cmds) {
            byte[] data = new byte[operation.getAddLength() * 2];
            System.arraycopy(result, (operation.getAddBegin() - cmds.get(0).getAddBegin()) * 2,
                    data, 0, data.length);
            LogUtil.e(operation.getName(), HexUtil.bytesToHexString4log(data));
            operation.setVal(data);
        }
    }

    @Override
    protected void onReadComplete() {
        PvHomePageBean homePageBean = new PvHomePageBean();
        homePageBean.setRatedPower(mRatedPower.getReturnValArray());
        homePageBean.setDayPower(mDayPower.getReturnValArray());
        homePageBean.setAllPower(mAllPower.getReturnValArray());
        homePageBean.setNowPower(mNowPower.getReturnValArray());
        // The fault code comes from the device-status register, while the readable status text
        // comes from the string status option below.
        homePageBean.setFaultCode(NumUtil.parseInt(mStatus.getReturnVal()));
        SelectOption selectOptionByNameAndValue = null;
        // A non-numeric status makes parseInt throw, and the lookup is skipped so the status text
        // falls back to empty.
        try {
            selectOptionByNameAndValue = PvUtil.getSelectOptionByNameAndValue("组串_设备状态", Integer.parseInt(mDeviceStatus.getReturnVal()));
        } catch (Exception e) {
        }
        if (selectOptionByNameAndValue != null) {
            homePageBean.setDeviceStatus(selectOptionByNameAndValue.getName() + "");
        } else {
            homePageBean.setDeviceStatus("");
        }

        setFlowData(homePageBean);

        if(mCallBack != null) mCallBack.onReadSuccess(homePageBean);
    }

    @Override
    protected void onReadFail(int error) {
        if(mCallBack != null) mCallBack.onReadFail(error);
    }

    protected void setFlowData(PvHomePageBean homePageBean){
        PvRunStatus runStatus = new PvRunStatus();
        homePageBean.setDcPower(mDcPower.getReturnValArray());
        homePageBean.setLoadPower(mLoadPower.getReturnValArray());
        homePageBean.setGridPower(mGridPower.getReturnValArray());
        try {
            // Bit 4 of the function register flags ammeter support, for example 16 yields true and
            // 15 yields false. A non-numeric value yields false.
            long val = Long.parseLong(mDeviceFunction.getReturnVal());
            WifiNearConfig.getInstance().setSupportAmmeter((val >> 4 & 0x1) == 1);
        }catch (Exception e){
            WifiNearConfig.getInstance().setSupportAmmeter(false);
        }

        if(WifiNearConfig.getInstance().isSupportAmmeter()){
            // Even with support, a load reading of "--" is treated as no ammeter being present.
            homePageBean.setHasAmmeter(!"--".equals(mLoadPower.getReturnVal()));//带电表
            LogUtil.e("是否支持电表: ", homePageBean.isHasAmmeter()+"");
        }else {
            homePageBean.setHasAmmeter(false);
        }

        // Each flag below is set only when its register text is a signed integer, and otherwise
        // the flag keeps its default.
        if(StringUtils.isNumWithSigned(mDcPower.getReturnVal())){
            runStatus.setPvWork(Long.parseLong(mDcPower.getReturnVal()) > 0);
        }
        if(StringUtils.isNumWithSigned(mLoadPower.getReturnVal())){
            runStatus.setLoad2Grid(Long.parseLong(mLoadPower.getReturnVal()) < 0);
        }
        if(StringUtils.isNumWithSigned(mGridPower.getReturnVal())){
            // Negative grid power means the grid supplies the load.
            runStatus.setGrid2Load(Long.parseLong(mGridPower.getReturnVal()) < 0);
            long load = 0;
            try {
                // An unparseable load counts as 0, so the inverter-to-grid test then reduces to
                // grid power above 0.
                load = Long.parseLong(mLoadPower.getReturnVal());
            }catch (Exception e){}
            // Needs grid power above the negated load, for example grid 500 and load -300 gives
            // 500 > 300, which is true.
            runStatus.setInverter2Grid(Long.parseLong(mGridPower.getReturnVal()) > 0 && Long.parseLong(mGridPower.getReturnVal()) > load * -1);
        }
        if (StringUtils.isNumWithSigned(mGridPower.getReturnVal()) && StringUtils.isNumWithSigned(mLoadPower.getReturnVal())) {
            runStatus.setGrid2Load(Long.parseLong(mGridPower.getReturnVal()) < 0);
        }
        if(StringUtils.isNumWithSigned(mDcPower.getReturnVal()) && StringUtils.isNumWithSigned(mLoadPower.getReturnVal())){
            // Only ever set to true here, when both DC power and load power are positive.
            if(Long.parseLong(mDcPower.getReturnVal()) > 0 && Long.parseLong(mLoadPower.getReturnVal()) > 0)
                runStatus.setInverter2Load(true);
        }
        homePageBean.setRunStatus(runStatus);
    }
}
