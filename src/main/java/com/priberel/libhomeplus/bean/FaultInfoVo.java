package com.priberel.libhomeplus.bean;

import java.util.List;

/**
 * The fault detail (getFaultDetail) as home plus reads it: the operation module's fault detail with the
 * device type's name and, per part of the "|"-separated fault reason, the URL of its guide document.
 */
public class FaultInfoVo extends com.priberel.operationlib.bean.vo.FaultInfoVo {

    private String device_type_name;
    private List<String> fault_reason_url_list;

    public String getDeviceTypeName() {
        return device_type_name;
    }

    public List<String> getFault_reason_url_list() {
        return fault_reason_url_list;
    }

    public void setDevice_type_name(String device_type_name) {
        this.device_type_name = device_type_name;
    }

    public void setFault_reason_url_list(List<String> fault_reason_url_list) {
        this.fault_reason_url_list = fault_reason_url_list;
    }
}
