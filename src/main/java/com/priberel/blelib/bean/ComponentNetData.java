/*
 * Holds one string of components as delivered over the network and turns its flat key/value
 * readings into per-component values. The raw readings sit in component_data. parseData scans its
 * keys, copies the string-wide power sum and timestamp into fields here, and writes each numbered
 * reading onto the matching SingleComponentBean in component_list. The static parseData runs that
 * over a whole list. compareTo orders strings by string_index, which
 * ComponentUtil.netData2LocalData relies on when it sorts the list.
 */
package com.priberel.blelib.bean;

import androidx.annotation.NonNull;

import com.elmelin.util.common.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description: 组件数据，每一串1个
 */
public class ComponentNetData implements Serializable,Comparable<ComponentNetData>{

    /**
     * Raw readings keyed by a name with a 1-based component number after a separator, e.g.
     * "power_3". parseData reads it through getComponent_data, so it is never null there.
     */
    private HashMap<String, String> component_data;
    /**
     * Components of this string. parseData addresses it by the 0-based index taken from each key,
     * so its order must follow the key numbering.
     */
    private ArrayList<SingleComponentBean> component_list;
    private String dev_fault_status;
    private String dev_status;
    private String device_name;
    private String device_type;
    /**
     * Passed to StringBean.setAmount by netData2LocalData, which takes the component count from
     * component_list's size instead.
     */
    private int p20705;
    private String node_timestamps;
    private String power_sum;
    private String ps_id;
    private String ps_key;
    private String ps_name;
    private int shutdown_type;
    /**
     * Ascending sort key for compareTo, and the first half of each value in the location map that
     * netData2LocalData builds.
     */
    private int string_index;
    private String time_stamp;
    private UpDevDataMapBean up_dev_data_map;
    private String up_uuid;
    private String uuid;
    private String uuid_index_code;
    private List<String> snList;

    /**
     * Parses each element in place and returns the same list, not a copy. A null list or null
     * element throws.
     */
    public static ArrayList<ComponentNetData> parseData(ArrayList<ComponentNetData> list) {
        for (ComponentNetData datum : list) {
            datum.parseData();
        }
        return list;
    }

    public HashMap<String, String> getComponent_data() {
        // Lazily creates an empty map so parseData and callers never see null. An object built
        // without readings then parses to nothing.
        if(component_data == null) {
            component_data = new HashMap<>();
        }
        return component_data;
    }

    public ArrayList<SingleComponentBean> getComponent_list() {
        return component_list;
    }

    public String getDev_fault_status() {
        return dev_fault_status;
    }

    public String getDev_status() {
        return dev_status;
    }

    public String getDevice_name() {
        return device_name;
    }

    public String getDevice_type() {
        return device_type;
    }

    public String getNode_timestamps() {
        return node_timestamps;
    }

    public int getP20705() {
        return p20705;
    }

    public String getPower_sum() {
        return power_sum;
    }

    public String getPs_id() {
        return ps_id;
    }

    public String getPs_key() {
        return ps_key;
    }

    public String getPs_name() {
        return ps_name;
    }

    public int getShutdown_type() {
        return shutdown_type;
    }

    public List<String> getSnList() {
        return snList;
    }

    public int getString_index() {
        return string_index;
    }

    public String getTime_stamp() {
        return time_stamp;
    }

    public UpDevDataMapBean getUp_dev_data_map() {
        return up_dev_data_map;
    }

    public String getUp_uuid() {
        return up_uuid;
    }

    public String getUuid() {
        return uuid;
    }

    public String getUuid_index_code() {
        return uuid_index_code;
    }

    public void setComponent_data(HashMap<String, String> component_data) {
        this.component_data = component_data;
    }

    public void setComponent_list(ArrayList<SingleComponentBean> component_list) {
        this.component_list = component_list;
    }

    public void setDev_fault_status(String dev_fault_status) {
        this.dev_fault_status = dev_fault_status;
    }

    public void setDev_status(String dev_status) {
        this.dev_status = dev_status;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setNode_timestamps(String node_timestamps) {
        this.node_timestamps = node_timestamps;
    }

    public void setP20705(int p20705) {
        this.p20705 = p20705;
    }

    public void setPower_sum(String power_sum) {
        this.power_sum = power_sum;
    }

    public void setPs_id(String ps_id) {
        this.ps_id = ps_id;
    }

    public void setPs_key(String ps_key) {
        this.ps_key = ps_key;
    }

    public void setPs_name(String ps_name) {
        this.ps_name = ps_name;
    }

    public void setShutdown_type(int shutdown_type) {
        this.shutdown_type = shutdown_type;
    }

    public void setSnList(List<String> snList) {
        this.snList = snList;
    }

    public void setString_index(int string_index) {
        this.string_index = string_index;
    }

    public void setTime_stamp(String time_stamp) {
        this.time_stamp = time_stamp;
    }

    public void setUp_dev_data_map(UpDevDataMapBean up_dev_data_map) {
        this.up_dev_data_map = up_dev_data_map;
    }

    public void setUp_uuid(String up_uuid) {
        this.up_uuid = up_uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setUuid_index_code(String uuid_index_code) {
        this.uuid_index_code = uuid_index_code;
    }

    @Override
    public int compareTo(@NonNull ComponentNetData other) {
        // The difference of the two indices gives ascending order: 2 against 5 yields -3, so index
        // 2 sorts first. Any exception is treated as equal.
        try {
            //string_index升序
            return getString_index() - other.getString_index();
        } catch (Exception e) {
            return 0;
        }

    }

    public void parseData() {
        // Keys come in HashMap order, which is arbitrary, so each key is handled on its own and no
        // branch may depend on another key having been seen first.
        HashMap<String, String> componentData = getComponent_data();
        for (String key : componentData.keySet()) {
            // Prefix tests are ordered so longer names win: power_sum before power,
            // dev_status_update_time before dev_status, and dev_fault_status_update_time before
            // dev_fault_status. Reordering them would send those keys to the wrong setter.
            if (key.startsWith("power_sum")) {      //String 功率和
                setPower_sum(componentData.get(key));
            } else if (key.startsWith("time_stamp")){ //String 数据时间点
                //获取光伏数据时间点
                setTime_stamp(componentData.get(key));
            } else if (key.startsWith("power")){    //功率
                // Each numbered branch skips the prefix plus one separator and parses the rest as
                // a 1-based number. "power_3" leaves "3", index 2, so component_list.get(2)
                // receives the value.
                try {
                    //获取光伏功率
                    //从key的 第6位开始
                    int index = Integer.parseInt(key.substring(6)) - 1;
                    // The size check drops numbers past the end. A suffix that is not a number, a
                    // number 0 (index -1) or a null component_list throws, and the catch skips
                    // that key silently.
                    if(component_list.size() > index) {
                        component_list.get(index).setPower(componentData.get(key));
                    }
                }catch (Exception ignore){}

            } else if (key.startsWith("dev_status_update_time")){ //状态时间
                try {
                    //获取设备运行状态更新时间
                    int index = Integer.parseInt(key.substring(23)) - 1;
                    if(component_list.size() > index) {
                        component_list.get(index).setDev_status_update_time(componentData.get(key));
                    }
                }catch (Exception ignore){}
            } else if (key.startsWith("dev_fault_status_update_time")){ //故障状态时间
                try {
                    //获取设备故障状态更新时间
                    int index = Integer.parseInt(key.substring(29)) - 1;
                    if(component_list.size() > index) {
                        component_list.get(index).setDev_fault_status_update_time(componentData.get(key));
                    }
                }catch (Exception ignore){}

            } else if (key.startsWith("electricity")){ //电流
                try {
                    //获取电流
                    //从key的 第12位开始
                    int index = Integer.parseInt(key.substring(12)) - 1;
                    if(component_list.size() > index) {
                        component_list.get(index).setElectricity(componentData.get(key));
                    }
                }catch (Exception ignore){}
            }  else if (key.startsWith("temperature")){ //温度
                try {
                    //获取温度
                    //从key的 第12位开始
                    int index = Integer.parseInt(key.substring(12)) - 1;
                    if(component_list.size() > index) {
                        component_list.get(index).setTemperature(componentData.get(key));
                    }
                }catch (Exception ignore){}
            } else if (key.startsWith("generation")){//发电量
                try {
                    //获取发电量
                    //从key的 第11位开始
                    int index = Integer.parseInt(key.substring(11)) - 1;
                    if(component_list.size() > index) {
                        component_list.get(index).setGeneration(componentData.get(key));
                    }
                }catch (Exception ignore){}
            }  else if (key.startsWith("voltage")){//电压 非电流
                try {
                    //获取电压
                    //从key的 第8位开始
                    int index = Integer.parseInt(key.substring(8)) - 1;
                    if(component_list.size() > index) {
                        component_list.get(index).setVoltage(componentData.get(key));
                    }
                }catch (Exception ignore){}
            } else if (key.startsWith("dev_fault_status")){//设备故障状态
                try {
                    //获取设备故障状态
                    //从key的第17位开始
                    int index = Integer.parseInt(key.substring(17)) - 1;
                    if(component_list.size() > index) {
                        component_list.get(index).setDev_fault_status(componentData.get(key));
                    }
                }catch (Exception ignore){}

            } else if (key.startsWith("dev_status")){//设备运行状态
                try {
                    //从key的第11位开始
                    int index = Integer.parseInt(key.substring(11)) - 1;
                    if(component_list.size() > index) {
                        component_list.get(index).setDev_status(componentData.get(key));
                    }
                }catch (Exception ignore){}

            }  else if (key.startsWith("fast_shut_down_fault")){//快速关断故障
                try {
                    //从key的第21位开始
                    int index = Integer.parseInt(key.substring(21)) - 1;
                    if(component_list.size() > index) {
                        component_list.get(index).setFast_shut_down_fault(componentData.get(key));
                    }
                }catch (Exception ignore){}

            }
        }
    }

    /**
     * Display helper: a value that StringUtils.isEmpty reports as empty becomes "--". Anything
     * else is returned unchanged.
     */
    public static String getRightText(String input) {
        return StringUtils.isEmpty(input) ? "--" : input;
    }


    /**
     * Readings handed on unchanged to StringBean.setUpDevDataMap by netData2LocalData.
     */
    public static class UpDevDataMapBean implements Serializable {

        private List<String> inverter_idc_list;
        private List<String> inverter_udc_list;

        public List<String> getInverter_idc_list() {
            return inverter_idc_list;
        }

        public List<String> getInverter_udc_list() {
            return inverter_udc_list;
        }

        public void setInverter_idc_list(List<String> inverter_idc_list) {
            this.inverter_idc_list = inverter_idc_list;
        }

        public void setInverter_udc_list(List<String> inverter_udc_list) {
            this.inverter_udc_list = inverter_udc_list;
        }
    }

    /**
     * Location and ownership of one component, with every field held as a String, unlike the int
     * row and column that ComponentUtil sets on SingleComponentBean.
     */
    public static class ComponentListBean {

        private String component_index;
        private String component_sn;
        private String device_uuid;
        private String location_column;
        private String location_row;
        private String ps_id;
        private String string_index;
        private String up_device_type;
        private String up_device_uuid;

        public String getComponent_index() {
            return component_index;
        }

        public String getComponent_sn() {
            return component_sn;
        }

        public String getDevice_uuid() {
            return device_uuid;
        }

        public String getLocation_column() {
            return location_column;
        }

        public String getLocation_row() {
            return location_row;
        }

        public String getPs_id() {
            return ps_id;
        }

        public String getString_index() {
            return string_index;
        }

        public String getUp_device_type() {
            return up_device_type;
        }

        public String getUp_device_uuid() {
            return up_device_uuid;
        }

        public void setComponent_index(String component_index) {
            this.component_index = component_index;
        }

        public void setComponent_sn(String component_sn) {
            this.component_sn = component_sn;
        }

        public void setDevice_uuid(String device_uuid) {
            this.device_uuid = device_uuid;
        }

        public void setLocation_column(String location_column) {
            this.location_column = location_column;
        }

        public void setLocation_row(String location_row) {
            this.location_row = location_row;
        }

        public void setPs_id(String ps_id) {
            this.ps_id = ps_id;
        }

        public void setString_index(String string_index) {
            this.string_index = string_index;
        }

        public void setUp_device_type(String up_device_type) {
            this.up_device_type = up_device_type;
        }

        public void setUp_device_uuid(String up_device_uuid) {
            this.up_device_uuid = up_device_uuid;
        }
    }
}
