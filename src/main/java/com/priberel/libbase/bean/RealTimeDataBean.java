package com.priberel.libbase.bean;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.List;

/**
 * One live-data message from the broker: the logger, the time (yyyyMMddHHmmss) and the point values
 * of each device; hashMap holds them by point id once initDataFormat has run.
 */
public class RealTimeDataBean {
    private String sn;
    private String msgTime;
    private List<DataListBean> dataList;
    private transient HashMap<String, String> hashMap = new HashMap<>();

    /** Reads a message and indexes its values. */
    public static RealTimeDataBean parse(String json) {
        RealTimeDataBean bean = JSON.parseObject(json, RealTimeDataBean.class);
        if (bean != null) {
            bean.initDataFormat();
        }
        return bean;
    }

    /** Indexes the values of all devices by point id (a later device's value wins). */
    public void initDataFormat() {
        hashMap = new HashMap<>();
        if (dataList == null) {
            return;
        }
        for (DataListBean device : dataList) {
            if (device == null || device.getData() == null) {
                continue;
            }
            for (DataListBean.DataBean point : device.getData()) {
                if (point != null && point.getId() != null) {
                    hashMap.put(point.getId(), point.getVal());
                }
            }
        }
    }

    public HashMap<String, String> getHashMap() { return hashMap; }
    public String getSn() { return sn; }
    public void setSn(String sn) { this.sn = sn; }
    public String getMsgTime() { return msgTime; }
    public void setMsgTime(String msgTime) { this.msgTime = msgTime; }
    public List<DataListBean> getDataList() { return dataList; }
    public void setDataList(List<DataListBean> dataList) { this.dataList = dataList; }

    public static class DataListBean {
        private String devCode;
        private List<DataBean> data;

        public String getDevCode() { return devCode; }
        public void setDevCode(String devCode) { this.devCode = devCode; }
        public List<DataBean> getData() { return data; }
        public void setData(List<DataBean> data) { this.data = data; }

        public static class DataBean {
            private String id;
            private String val;

            public String getId() { return id; }
            public void setId(String id) { this.id = id; }
            public String getVal() { return val; }
            public void setVal(String val) { this.val = val; }
        }
    }
}
