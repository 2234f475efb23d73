/*
 * Reports user actions in the Bluetooth screens as analytics events through
 * DataAnalysisFoundation, using one shared instance from getInstance. Each method sends a fixed
 * event name, some with a JSON parameter. Any exception is printed and swallowed, so a failed
 * report never reaches the caller.
 */
package com.elmelin.libbase.utils;

import android.text.TextUtils;

import com.elmelin.libfoundation.DataAnalysisFoundation;

import org.json.JSONObject;

public class DateAnlysisHelper {

    private static DateAnlysisHelper instance;

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static DateAnlysisHelper getInstance(){
        if(null == instance){
            instance = new DateAnlysisHelper();
        }
        return instance;
    }

    /**
     * 蓝牙主页面tab页选择器
     * @param selectPageIndex int型 tab页下标
     * @param isHaveHistory boolean 是否有历史页面
     */
    public void mainTabSelector(int selectPageIndex,boolean isHaveHistory){
        JSONObject params = new JSONObject();
        String selector = "";
        // The history tab shifts the labels. With it, index 2 is "历史记录" and 3 is "更多"; without it,
        // index 2 is "更多". Any other index leaves selector empty, and the event is still sent with
        // that empty value.
        if(isHaveHistory){
            if (0 == selectPageIndex) selector = "首页";
            else if (1 == selectPageIndex) selector = "运行信息";
            else if (2 == selectPageIndex) selector = "历史记录";
            else if (3 == selectPageIndex) selector = "更多";
        }else{
            if (0 == selectPageIndex) selector = "首页";
            else if (1 == selectPageIndex) selector = "运行信息";
            else if (2 == selectPageIndex) selector = "更多";
        }
        try {
            params.put("selector",selector);
            DataAnalysisFoundation.getInstance().event("LocalAcess-BottomTabBar",params);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 进入参数设置模板
     */
    public void paramSettingForBle() {
        try {
            DataAnalysisFoundation.getInstance().event("LocalAccessMore-ParameterSettings");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 软件升级
     * @param isCancel 是否是取消升级  true | 取消升级
     */
    public void romUpdateForBle(boolean isCancel) {
        try {
            // true sends the cancel event; false sends the firmware update entry event.
            if(isCancel)
                DataAnalysisFoundation.getInstance().event("LocalAccessFirmwareUpdate-Cancel");
            else
                DataAnalysisFoundation.getInstance().event("LocalAccessMore-FirmwareUpdate");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 软件升级耗时统计
     * @param statusStr 软件升级情况  传入null  | 软件升级未成功等情况
     */
    public void romUpdateTimeConsumingForBle(String statusStr) {
        JSONObject params = new JSONObject();
        try {
            // A null or empty status sends the timing event with null parameters. Otherwise the
            // status is sent under "Status".
            if (TextUtils.isEmpty(statusStr))
                DataAnalysisFoundation.getInstance().timeTrack("LocalAccessFirmwareUpdate-Update", null);
            else {
                params.put("Status", statusStr);
                DataAnalysisFoundation.getInstance().timeTrack("LocalAccessFirmwareUpdate-Update", params);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 初始设置
     */
    public void initProtectParamForBle() {
        try {
            DataAnalysisFoundation.getInstance().event("LocalAccessMore-InitialSettings");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
