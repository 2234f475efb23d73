/*
 * Lazily created singleton that reports analytics events through DataAnalysisFoundation. Each
 * method sends one fixed event name, and any Exception raised while reporting is caught and
 * printed rather than passed to the caller. mainTabSelector turns a tab index into a label, using
 * a different table depending on whether a history tab is present. romUpdateTimeConsuming sends a
 * timed record with an optional Status property.
 */
package com.elmelin.common;

import android.text.TextUtils;

import com.elmelin.libfoundation.DataAnalysisFoundation;

import org.json.JSONObject;

public class DateAnlysisHelper {
    private static DateAnlysisHelper sDateAnlysisHelper;

    public static DateAnlysisHelper getInstance() {
        if (sDateAnlysisHelper == null) {
            sDateAnlysisHelper = new DateAnlysisHelper();
        }
        return sDateAnlysisHelper;
    }


    /**
     * 主页tab 切换
     */
    public void mainTabSelector(int index, boolean hasHistory) {
        String selectorStr = "";
        JSONObject object = new JSONObject();
        // With a history tab, indexes 0 to 3 name four tabs; without it, index 2 is the last tab
        // and index 3 matches nothing. An unmatched index leaves selectorStr empty, and the event
        // is still sent with an empty "selector".
        if (hasHistory) {
            switch (index) {
                case 0:
                    selectorStr = "首页";
                    break;
                case 1:
                    selectorStr = "运行信息";
                    break;
                case 2:
                    selectorStr = "历史记录";
                    break;
                case 3:
                    selectorStr = "更多";
                    break;
            }
        } else {
            switch (index) {
                case 0:
                    selectorStr = "首页";
                    break;
                case 1:
                    selectorStr = "运行信息";
                    break;
                case 2:
                    selectorStr = "更多";
                    break;
            }
        }
        try {
            object.put("selector", selectorStr);
            DataAnalysisFoundation.getInstance().event("LocalAcess-BottomTabBar", object);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void paramSettingForWLAN() {
        try {
            DataAnalysisFoundation.getInstance().event("LocalAccessMore-ParameterSettings");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void romUpdateForWLAN(boolean isCancel) {
        try {
            if (isCancel) {
                DataAnalysisFoundation.getInstance().event("LocalAccessFirmwareUpdate-Cancel");
            } else {
                DataAnalysisFoundation.getInstance().event("LocalAccessMore-FirmwareUpdate");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void romUpdateTimeConsuming(String status) {
        JSONObject object = new JSONObject();
        try {
            // TextUtils.isEmpty treats null as empty, so a missing status sends the timed record
            // with no properties; otherwise it sends the object {"Status": status}.
            if (TextUtils.isEmpty(status)) {
                DataAnalysisFoundation.getInstance().timeTrack("LocalAccessFirmwareUpdate-Update", null);
            } else {
                object.put("Status", status);
                DataAnalysisFoundation.getInstance().timeTrack("LocalAccessFirmwareUpdate-Update", object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initProtectParamForWLAN() {
        try {
            DataAnalysisFoundation.getInstance().event("LocalAccessMore-InitialSettings");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
