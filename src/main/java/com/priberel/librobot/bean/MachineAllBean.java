/*
 * Carries the JSON "list" array as a list of MachineInfo entries.
 */
package com.priberel.librobot.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class MachineAllBean {
    @JSONField(name = "list")
    public List<MachineInfo> viewInfoList;
    
}
