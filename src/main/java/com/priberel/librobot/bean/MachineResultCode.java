/*
 * Holds a relevance result code with its robot serial numbers, and sorts result strings into
 * success, running or failed.
 */
package com.priberel.librobot.bean;

import android.text.TextUtils;

import com.elmelin.util.common.CollectionUtils;

import java.util.List;

public class MachineResultCode {
    public String code;
    public List<String> robot_sn;
    public String relevance_result;

    public String getRobotSn() {
        if(CollectionUtils.isEmpty(robot_sn)){
            return "";
        }
        return robot_sn.get(0);
    }

    /**
     * Unlike ShuttleInfo.relevanceSuccess, a null or empty result also counts as success here. "1"
     * or "2" is running, and anything else, e.g. "3", is failed.
     */
    public static boolean relevanceSuccess(String relevanceResult) {
        return "4".equals(relevanceResult) || TextUtils.isEmpty(relevanceResult);
    }

    public static boolean relevanceFailed(String relevanceResult){
        return !relevanceSuccess(relevanceResult) && !relevanceRunning(relevanceResult);
    }

    public static boolean relevanceRunning(String relevanceResult){
        return "1".equals(relevanceResult) || "2".equals(relevanceResult);
    }
}
