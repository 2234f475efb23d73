/*
 * Variant for string inverters that reads a different register set and fills the bean differently.
 * Its initLists binds mStatus to the string status register and adds total-energy, fault and PID
 * operations. The parent's getData still appends the flow operations afterwards, and setFlowData
 * is reused unchanged.
 */
package com.elmelin.pv.request;

import com.elmelin.common.WifiDeviceType;
import com.elmelin.config.WifiNearConfig;
import com.elmelin.pv.config.PvUtil;
import com.elmelin.pv.dbmodel.PvOperation;
import com.elmelin.pv.dbmodel.SelectOption;
import com.elmelin.pv.model.PvHomePageBean;

import java.util.ArrayList;

public class StringPvHomeRequest extends PvHomeRequest {
    private PvOperation mPIDStatus;
    private PvOperation mFault;
    public static final String TAG = StringPvHomeRequest.class.getName();
    @Override
    protected void initLists() {
        mList = new ArrayList<>();
        mRatedPower = PvUtil.getOperationByName("额定输出功率");
        mDayPower = PvUtil.getOperationByName("日发电量");
        mAllPower = PvUtil.getOperationByName("总发电量");
        mNowPower = PvUtil.getOperationByName("总有功功率");
        mNewTotalPower = PvUtil.getOperationByName("新总发电量");
        mStatus = PvUtil.getOperationByName("组串_设备状态");
        mPIDStatus = PvUtil.getOperationByName("PID状态");
        mFault = PvUtil.getOperationByName("设备状态");

        mList.add(mRatedPower);
        mList.add(mDayPower);
        mList.add(mAllPower);
        mList.add(mNowPower);
        mList.add(mNewTotalPower);
        mList.add(mStatus);
        mList.add(mFault);
        mList.add(mPIDStatus);
    }

    @Override
    protected void onReadComplete(){
        PvHomePageBean homePageBean = new PvHomePageBean();
        homePageBean.setRatedPower(mRatedPower.getReturnValArray());
        homePageBean.setDayPower(mDayPower.getReturnValArray());
        homePageBean.setNowPower(mNowPower.getReturnValArray());
        // The PID status is set only when the configured device type is string PV.
        if (WifiDeviceType.STRING_PV.equals(WifiNearConfig.getInstance().getDeviceType())) {
            homePageBean.setPIDStatus(mPIDStatus.getReturnVal());
        }
        // For string PV, a "--" new total falls back to the older total register. Every other
        // device type always uses the new total.
        if (WifiDeviceType.STRING_PV.equals(WifiNearConfig.getInstance().getDeviceType()) && "--".equals(mNewTotalPower.getReturnVal())) {
            homePageBean.setAllPower(mAllPower.getReturnValArray());
        } else {
            homePageBean.setAllPower(mNewTotalPower.getReturnValArray());
        }
        SelectOption selectOptionByNameAndValue = null;
        // These share one try block, so a bad status skips both status and fault code, while a bad
        // fault value leaves the already set status in place.
        try {
            selectOptionByNameAndValue = PvUtil.getSelectOptionByNameAndValue("组串_设备状态", Integer.parseInt(mStatus.getReturnVal()));
            homePageBean.setStatus(PvUtil.parseStringStatus(Integer.parseInt(mStatus.getReturnVal())));
            homePageBean.setFaultCode(Integer.parseInt(mFault.getReturnVal()));
        } catch (Exception e) {
        }
        if (selectOptionByNameAndValue != null) {
            homePageBean.setDeviceStatus(selectOptionByNameAndValue.getName() + "");
        } else {
            homePageBean.setDeviceStatus("");
        }

        // Relies on the flow operations that the parent's initFlowData added after this initLists.
        setFlowData(homePageBean);

        if (mCallBack != null) mCallBack.onReadSuccess(homePageBean);
    }
}
