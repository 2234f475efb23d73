/*
 * Describes a shuttle attached to a machine: its configured rows and y range, per-row sweep
 * counts, and raw telemetry strings in PointData. handleData must run after deserialization. It
 * turns those strings into the int fields currentPosition, switchStatus, sweepState and direction,
 * sorts the row list and derives shuttleState. getCurrentPosition and getRowMap then read the
 * results, while getMap and dataFull use the configuration fields.
 */
package com.priberel.librobot.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.elmelin.util.common.ByteUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShuttleInfo {
    public String id;
    public String shuttle_sn;
    public String shuttle_name;
    public int shuttle_start_y;
    public int shuttle_end_y;
    /**
     * 1-第一排方向,2-每排单独设置剩余扫描拍数先完成的排完成后再后退到平台,3穿梭车扫描到底部原点自动回退
     */
    public int shuttle_direction = 1;
    /** 1-需要回到平台再进入下一排,2-每排单独设置剩余扫描拍数,先完成的排完成后再后退到初始平台 **/
    public int sweep_block_equal = 1;
    
    public List<SweepRowInfo> sweep_row_info = new ArrayList<>();
    public int shuttle_row_number;
    public PointData points = new PointData();
    public DynamicViewBean.StatusInfo status_info = new DynamicViewBean.StatusInfo();
    public int switchStatus;
    public int shuttleState;
    public int currentPosition;
    public int direction;
    public int sweepState;
    public HashMap<Integer, Integer> sweepRowInfoMap;
    
    public String task_id;
    public String ps_key;
    public String device_code;
    public String relevance_robot_id;
    public String shuttle_uuid;
    public String relevance_result;
    
    /**
     * Only configuration fields go into the map, leaving out runtime and relevance fields;
     * sweep_row_info is put in as the same list object.
     */
    public Map<String, Object> getMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("shuttle_row_number", shuttle_row_number);
        map.put("shuttle_start_y", shuttle_start_y);
        map.put("shuttle_end_y", shuttle_end_y);
        map.put("shuttle_name", shuttle_name);
        map.put("shuttle_sn", shuttle_sn);
        map.put("shuttle_direction", shuttle_direction);
        map.put("sweep_block_equal", sweep_block_equal);
        map.put("sweep_row_info", sweep_row_info);
        return map;
    }

    /**
     * Needs a positive row count, a name, a serial number and both y values at least 1. When
     * sweep_block_equal is 2, every row also needs its own positive block count, so 3 rows with
     * only 2 SweepRowInfo entries returns false.
     */
    public boolean dataFull(){
        if(shuttle_row_number <= 0
                || TextUtils.isEmpty(shuttle_name)
                || TextUtils.isEmpty(shuttle_sn)){
            return false;
        }
        if(2 == sweep_block_equal){
            if(sweep_row_info == null || sweep_row_info.size() != shuttle_row_number){
                return false;
            }
            for (SweepRowInfo sweep_row_info : sweep_row_info) {
                if(sweep_row_info.single_row_sweep_block <= 0){
                    return false;
                }
            }
        }
        if(shuttle_start_y < 1 || shuttle_end_y < 1){
            return false;
        }
        return true;
    }

    /**
     * The lower of the two y values, e.g. start 5 and end 2 gives 2.
     */
    public int gatePosition(){
        return Math.min(shuttle_start_y, shuttle_end_y);
    }

    /**
     * Adds the zero-based row from handleData to the gate position, e.g. a reported row "3" with
     * gate 2 gives 2 + 2 = 4.
     */
    public int getCurrentPosition() {
        if(points == null){
            return gatePosition();
        }
        return currentPosition + gatePosition();
    }

    public String getDeviceCode(){
        if(!TextUtils.isEmpty(device_code)){
            return device_code;
        }
        if(!TextUtils.isEmpty(ps_key)){
            String[] split = ps_key.split("_");
            if(split.length > 2){
                return split[split.length - 2];
            }
        }
        return "";
    }

    /**
     * The same map is cleared and refilled on every call, so a map returned earlier changes too. A
     * repeated sweep_row keeps the last entry's count.
     */
    public HashMap<Integer, Integer> getRowMap(){
        if(sweepRowInfoMap == null){
            sweepRowInfoMap = new HashMap<>();
        }else{
            sweepRowInfoMap.clear();
        }
        for (SweepRowInfo sweepRowInfo : sweep_row_info) {
            sweepRowInfoMap.put(sweepRowInfo.sweep_row, sweepRowInfo.single_row_sweep_block);
        }
        return sweepRowInfoMap;
    }

    public boolean hallSwitchStatusNormal(){
        if(points == null){
            return true;
        }
        try {
            int statusInt = (int)Float.parseFloat(points.switchStatus);
            // Normal only when ByteUtil.isBitSet reports both bit 1 and bit 2 of the parsed value
            // set; null points also count as normal.
            return ByteUtil.isBitSet(statusInt, 1) && ByteUtil.isBitSet(statusInt, 2);
        }catch (Exception e){}
        // an unparsable value counts as normal
        return true;
    }

    /**
     * Only "4" counts as success here, so a null result is failed, whereas MachineResultCode
     * treats an empty result as success.
     */
    public boolean relevanceSuccess() {
        return "4".equals(relevance_result);
    }

    public boolean relevanceRunning() {
        return "1".equals(relevance_result) || "2".equals(relevance_result);
    }

    public boolean relevanceFailed() {
        return !relevanceSuccess() && !relevanceRunning();
    }
    
    /**
     * Raw readings default to "--", which fails parsing, so handleData falls back to 0 for each.
     */
    public static class PointData {
        /** 当前排 **/
        @JSONField(name = "p46002")
        public String currentPosition = "--";
        @JSONField(name = "p46004")
        public String switchStatus = "--";
        @JSONField(name = "p46006")
        public String direction = "--";
        @JSONField(name = "p46018")
        public String sweepState = "--";
    }

    public static class SweepRowInfo {
        public int single_row_sweep_block;
        public int sweep_row;

    }

    public void handleData() {
        try{
            // The reported row is one-based and is shifted to zero-based, then clamped to
            // 0..shuttle_row_number, e.g. "5" with 3 rows gives 3.
            currentPosition = (int) Float.parseFloat(points.currentPosition) - 1;
            if(currentPosition < 0){
                currentPosition = 0;
            }else if(currentPosition > shuttle_row_number){
                currentPosition = shuttle_row_number;
            }
        }catch (Exception e){
            currentPosition = 0;
        }
        try{
            switchStatus = (int) Float.parseFloat(points.switchStatus);
        }catch (Exception e){
            switchStatus = 0;
        }
        try{
            sweepState = (int) Float.parseFloat(points.sweepState);
        }catch (Exception e){
            sweepState = 0;
        }
        try{
            direction = (int) Float.parseFloat(points.direction);
        }catch (Exception e){
            direction = 0;
        }
        // Sorting by sweep_row keeps the list in row order; sweep_row_info and status_info must be
        // non-null, as neither step is guarded.
        Collections.sort(sweep_row_info, (o1, o2) -> o1.sweep_row - o2.sweep_row);
        shuttleState = status_info.status == 0 ? 0 : status_info.fault_status;
    }
}
