/*
 * Holds one page of machine state records together with the total record count from total_size.
 * Each record carries a state code, its description and its time as raw strings.
 */
package com.priberel.librobot.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class MachineRecordAllBean {
    /**
     * State codes compared against MachineRecordInfo.stateCode; the run record row highlights
     * MALFUNCTION.
     */
    public static final String STAY = "0";  // 静止
    public static final String STARTING = "1";  // 启动
    public static final String RUNNING = "2";  // 运行
    public static final String MALFUNCTION = "3";  // 故障

    @JSONField(name = "list")
    public List<MachineRecordInfo> pageList;
    @JSONField(name = "total_size")
    public int rowCount;
    
    public static class MachineRecordInfo{
        public String id;
        /** 故障对应的状态码 **/
        @JSONField(name = "state_code")
        public String stateCode;
        /** 故障描述 **/
        @JSONField(name = "point_value")
        public String stateName;
        /** 故障发生时间 **/
        @JSONField(name = "time")
        public String createTime;
    }
}
