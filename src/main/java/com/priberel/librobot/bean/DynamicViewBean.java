/*
 * Models the machine list response as a list of MachineInner entries plus a StatusBean, with
 * fastjson mapping the snake_case JSON keys onto fields. After deserialization each MachineInner
 * needs handleData called. It turns the raw string readings in PointData and the StatusInfo codes
 * into the typed fields sweepBlock, sweepDirection, runState and machineState. When the machine
 * reports a shuttle, it also lets its ShuttleInfo do the same.
 */
package com.priberel.librobot.bean;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class DynamicViewBean{
    public static final int REVERSE = 2;    // 反
    public static final int NORMAL = 0;    // 正常
    public static final int ALARM = 1;    // 警告
    public static final int WARNING = 2;    // 报警
    public static final int OFF_LINE = 3;    // 离线
    public static final int EDIT_MODE = 1;   // 编辑模式
    public static final int NORMAL_MODE = 0; // 普通模式
    public static final int FOR_WORD = 1;   // 正
    
    public static class MachineInner implements Cloneable{
        public String id;
        public String robot_sn;
        public String robot_logger_sn;
        public String robot_name;
        public String ps_key;
        public String ps_id;

        @JSONField(name = "start_x")
        public float x;
        @JSONField(name = "start_y")
        public int y;
        
        public PointData points;

        @JSONField(name = "single_row_sweep_block")
        public int block;
        @JSONField(name = "single_block_sweep_distance")
        public float distance;
        public StatusInfo status_info;

        public boolean runState = false;    // 大机是否正在移动
        public int tempSingleRowSweepBlock; // 单排扫拍数全局变量
        public int sweepDirection;
        public int direction = MachineInfo.FOR_WORD;
        public int stateMode;

        public int machineState;

        public String uuid;
        public String device_code;

        /**
         * Object.clone gives a shallow copy, so the copy shares points, status_info and
         * shuttle_info with the original.
         */
        @Override
        public MachineInner clone() {
            try {
                return (MachineInner) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return null;
        }
        
        public boolean needDrawMachine = true;
        
        /**
         * Prefers device_code; otherwise takes the second-to-last underscore-separated part of
         * ps_key, e.g. "A_B_C" gives "B". A key with fewer than three parts, or a missing key,
         * gives an empty string.
         */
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
         * Two entries are equal when their id strings match, including both being null; no other
         * field is compared.
         */
        @Override
        public boolean equals(@Nullable Object obj) {
            return obj instanceof MachineInner && TextUtils.equals(id, ((MachineInner) obj).id);
        }

        public float sweepBlock;

        public String have_shuttle;
        
        public ShuttleInfo shuttle_info = new ShuttleInfo();
        
        /**
         * points and status_info must be non-null here. The first parse catches any exception, but
         * the second catches only NumberFormatException and the status lookup is unguarded.
         */
        public void handleData(){
            try {
                // The swept count is clamped to 0..block, e.g. "37.5" with block 30 gives 30; an
                // unparsable value gives 0.
                sweepBlock = Float.parseFloat(points.sweepBlock);
                if(sweepBlock < 0){
                    sweepBlock = 0;
                }else if(sweepBlock > block){
                    sweepBlock = block;
                }
            } catch (Exception e) {
                sweepBlock = 0;
            }
            try {
                // The default "--" fails to parse, so sweepDirection becomes -1 rather than a real
                // direction.
                sweepDirection = (int) Float.parseFloat(points.direction);
            } catch (NumberFormatException e) {
                sweepDirection = -1;
            }
            // A sweepState of "1" or "2" counts as running; the default "--" counts as stopped.
            runState = "1".equals(points.sweepState) || "2".equals(points.sweepState);
            // A status of 0 forces machineState to 0 regardless of fault_status; any other status
            // uses fault_status as is.
            machineState = status_info.status == 0 ? 0 : status_info.fault_status;
            if(haveShuttle()){
                shuttle_info.handleData();
            }
        }

        public boolean haveShuttle() {
            return "1".equals(have_shuttle);
        }
    }

    public static class PointData {
        @JSONField(name = "p39002")
        public String sweepBlock = "0";  // 已扫拍数 - 单位：步，始终从1开始
        @JSONField(name = "p39003")
        public String sweepMill = "0";  // 已扫距离 - 单位：毫米
        @JSONField(name = "p39006")
        public String direction = "--";  // 方向 0-反转 1-正转
        @JSONField(name = "p39015")
        public String sweepState = "--";  // 0-静止 1-正在扫 2-在充电
    }

    public List<MachineInner> list;
    
    public StatusBean status;
    
    public static class StatusBean{
        public int alarm;
        public int fault;
        public int normal;
        public int offline;
    }
    public static class StatusInfo{
        public int fault_status;
        public int status;
    }
}
