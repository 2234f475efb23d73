/*
 * Carries the result of a configuration update: a code string, a single config_group number and
 * the full list of config groups. The list items reuse InverterMonitorConfigBean.ConfigGroupsBean,
 * so their nesting matches the config bean exactly.
 */
package com.priberel.libhomeplus.bean;

import java.util.List;

public class InverterMonitorConfigUpdateBean {

    /**
     * code : 1
     * config_group : 326
     * config_groups : [{"config_group":17,"unit_types":[{"point_list":[{"point_id":13003,"point_name":"A相电压","storage_unit":"","unit":"","unit_convert_rate":"","unit_group":"1","valid_size":-1}],"unit":"V","unit_type_id":"1","unit_type_name":"电压"}]}]
     */

    private String code;
    /**
     * In the sample this is 326 while the only listed group is 17, so it need not match any
     * config_group in the list.
     */
    private long config_group;
    private List<InverterMonitorConfigBean.ConfigGroupsBean> config_groups;

    public String getCode() {
        return code;
    }

    public long getConfig_group() {
        return config_group;
    }

    public List<InverterMonitorConfigBean.ConfigGroupsBean> getConfig_groups() {
        return config_groups;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setConfig_group(long config_group) {
        this.config_group = config_group;
    }

    public void setConfig_groups(List<InverterMonitorConfigBean.ConfigGroupsBean> config_groups) {
        this.config_groups = config_groups;
    }

}
