/*
 * Holds one power station's home-page data as fastjson parses it, and hands it to callers through
 * plain getters and setters, with no logic of its own. Fields with @JSONField take the snake_case
 * key named there. Fields without it bind by their own property names. Energy figures arrive as
 * BaseKpiBean objects, status flags and device counts stay as raw strings, and three nested
 * classes hold the image list, the robot-station block and that block's device-status counts.
 * Nothing is validated or converted here, so any key missing from the JSON leaves its field null
 * or, for primitives in the nested classes, 0.
 */
package com.priberel.libhomeplus.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 类描述：首页电站
 */
public class PowerStationBean {
    /** 电站数据 */
    @JSONField(name = "equivalent_hour")//等效满功率小时数
    private BaseKpiBean equivalentHour;
    @JSONField(name = "es_disenergy")//累计放电量
    private BaseKpiBean esDisenergy;
    @JSONField(name = "es_energy")//累计回馈电网电量
    private BaseKpiBean esEnergy;
    private List<PictureInfo> images;
    @JSONField(name = "pv_energy")//累计太阳能发电量
    private BaseKpiBean pvEnergy;
    @JSONField(name = "today_energy")//今日发电量
    private BaseKpiBean todayEnergy;
    @JSONField(name = "use_energy")//累计用电量
    private BaseKpiBean useEnergy;

    // 电站基本信息
    @JSONField(name = "alarm_dev_count")//告警设备数，为-1时前端显示横线
    private String alarmDevCount;
    @JSONField(name = "fault_dev_count")//故障设备数，为-1时前端显示横线
    private String faultDevCount;
    @JSONField(name = "offline_dev_count")//离线设备数，为-1时前端显示横线
    private String offlineDevCount;
    @JSONField(name = "ps_id")//电站ID
    private String psId;
    /**
     * The JSON key ps_name lands in a field simply called name, exposed through getName and
     * setName.
     */
    @JSONField(name = "ps_name")//电站名称
    private String name;
    /**
     * The status value stays a String, so callers compare against "0", "1" or "2" as text, not as
     * numbers.
     */
    @JSONField(name = "ps_status")//电站状态（0:否、1:是、2:待运维）
    private String onOffLineStatus;
    /**
     * Not annotated, so this field binds by its own name and is reached through getIs_follow_ps
     * and setIs_follow_ps.
     */
    private String is_follow_ps;

    @JSONField(name = "ps_health_status")//电站健康状态：0 异常，1 正常
    private String healthStatus;
    /**
     * ps_is_not_init is stored raw in hasNotConfigured; this class gives no meaning to its values.
     */
    @JSONField(name = "ps_is_not_init")
    private String hasNotConfigured;
    /**
     * Only the raw comma-separated string is stored here; splitting it into per-tab flags is left
     * to whoever reads getShowTabs.
     */
    @JSONField(name = "tab_is_show")//电站选项控制，如： 0,1,2,3  4个数字分别控制四个tab：电站故障，告警，运行信息，日志是否显示, 1 显示， 0 不显示。
    private String showTabs;
    /**
     * valid_flag is stored in joinStatus, so code looking for the validity flag must call
     * getJoinStatus.
     */
    @JSONField(name = "valid_flag")//电站有效标识：0无效、1为有效
    private String joinStatus;
    @JSONField(name = "pr_scale")//性能级别
    private String prScale;

    /**
     * No annotation, so this binds by its own name and is read through getShare_type.
     */
    private String share_type;//分享类型  1-只读分享，2-可管理分享
    //经纬度
    private String latitude;
    private String longitude;
    /**
     * The nested robot_station_info object is parsed into a RobotStationInfo, and stays null when
     * the key is absent.
     */
    @JSONField(name = "robot_station_info")
    private RobotStationInfo robotStationInfo;//机器人运营电站基本信息

    /**
     * Not annotated, so this binds by its property name psType.
     */
    private String psType;//区分图片和视频
    /**
     * Kept as the raw string the server sends; no time-zone parsing happens in this class.
     */
    private String psTimezone;//电站所在时区

    public static class RobotStationInfo {
        private BaseKpiBean design_capacity;//机器人工作站，设备总运行功率
        private int is_bank_ps;//已弃用
        /**
         * Typed as Object, so whatever JSON value arrives under this key is kept in the form the
         * parser gives it, without failing on its shape.
         */
        private Object picture_url;//已弃用
        private int ps_country_id;//电站国家
        private int ps_fault_status;//故障状态：0:否 1:是
        private int ps_id;//电站id
        private String ps_location;//电站位置
        private String ps_name;//电站名称
        private int ps_status;//电站状态：0离线，1在线
        private int ps_type;//电站类型
        private RobotStatusBean robot_status;//机器人运营电站设备状态分布
        private BaseKpiBean sweep_capacity;//机器人工作站，累计造成面积
        private int valid_flag;//有效标志：0无效，1有效

        public BaseKpiBean getDesign_capacity() {
            return design_capacity;
        }

        public int getIs_bank_ps() {
            return is_bank_ps;
        }

        public Object getPicture_url() {
            return picture_url;
        }

        public int getPs_country_id() {
            return ps_country_id;
        }

        public int getPs_fault_status() {
            return ps_fault_status;
        }

        public int getPs_id() {
            return ps_id;
        }

        public String getPs_location() {
            return ps_location;
        }

        public String getPs_name() {
            return ps_name;
        }

        public int getPs_status() {
            return ps_status;
        }

        public int getPs_type() {
            return ps_type;
        }

        public RobotStatusBean getRobot_status() {
            return robot_status;
        }

        public BaseKpiBean getSweep_capacity() {
            return sweep_capacity;
        }

        public int getValid_flag() {
            return valid_flag;
        }

        public void setDesign_capacity(BaseKpiBean design_capacity) {
            this.design_capacity = design_capacity;
        }

        public void setIs_bank_ps(int is_bank_ps) {
            this.is_bank_ps = is_bank_ps;
        }

        public void setPicture_url(Object picture_url) {
            this.picture_url = picture_url;
        }

        public void setPs_country_id(int ps_country_id) {
            this.ps_country_id = ps_country_id;
        }

        public void setPs_fault_status(int ps_fault_status) {
            this.ps_fault_status = ps_fault_status;
        }

        public void setPs_id(int ps_id) {
            this.ps_id = ps_id;
        }

        public void setPs_location(String ps_location) {
            this.ps_location = ps_location;
        }

        public void setPs_name(String ps_name) {
            this.ps_name = ps_name;
        }

        public void setPs_status(int ps_status) {
            this.ps_status = ps_status;
        }

        public void setPs_type(int ps_type) {
            this.ps_type = ps_type;
        }

        public void setRobot_status(RobotStatusBean robot_status) {
            this.robot_status = robot_status;
        }

        public void setSweep_capacity(BaseKpiBean sweep_capacity) {
            this.sweep_capacity = sweep_capacity;
        }

        public void setValid_flag(int valid_flag) {
            this.valid_flag = valid_flag;
        }
    }

    public static class PictureInfo {

        @JSONField(name = "picture_name")
        private String pictureName;
        @JSONField(name = "picture_url")
        private String pictureUrl;
        public String getPictureName() {
            return pictureName;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public void setPictureName(String pictureName) {
            this.pictureName = pictureName;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }
    }

    /**
     * Unlike the String counts on the outer class, these counts are ints, so a missing key reads
     * as 0 and no "-1" text sentinel can reach them.
     */
    public static class RobotStatusBean {
        private int alarm_dev_count;//告警总数
        private int fault_dev_count;//故障总数
        private int normal_dev_count;//正常总数
        private int offline_dev_count;//离线总数

        public int getAlarm_dev_count() {
            return alarm_dev_count;
        }

        public int getFault_dev_count() {
            return fault_dev_count;
        }

        public int getNormal_dev_count() {
            return normal_dev_count;
        }

        public int getOffline_dev_count() {
            return offline_dev_count;
        }

        public void setAlarm_dev_count(int alarm_dev_count) {
            this.alarm_dev_count = alarm_dev_count;
        }

        public void setFault_dev_count(int fault_dev_count) {
            this.fault_dev_count = fault_dev_count;
        }

        public void setNormal_dev_count(int normal_dev_count) {
            this.normal_dev_count = normal_dev_count;
        }

        public void setOffline_dev_count(int offline_dev_count) {
            this.offline_dev_count = offline_dev_count;
        }
    }

    /**
     * Each getter returns the stored reference itself; getImages hands back the live list, so a
     * caller's edits to it change this bean.
     */
    public String getAlarmDevCount() {
        return alarmDevCount;
    }

    public BaseKpiBean getEquivalentHour() {
        return equivalentHour;
    }

    public BaseKpiBean getEsDisenergy() {
        return esDisenergy;
    }

    public BaseKpiBean getEsEnergy() {
        return esEnergy;
    }

    public String getFaultDevCount() {
        return faultDevCount;
    }

    public String getHasNotConfigured() {
        return hasNotConfigured;
    }

    public String getHealthStatus() {
        return healthStatus;
    }

    public List<PictureInfo> getImages() {
        return images;
    }

    public String getIs_follow_ps() {
        return is_follow_ps;
    }

    public String getJoinStatus() {
        return joinStatus;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getOfflineDevCount() {
        return offlineDevCount;
    }

    public String getOnOffLineStatus() {
        return onOffLineStatus;
    }

    public String getPrScale() {
        return prScale;
    }

    public String getPsId() {
        return psId;
    }

    public String getPsTimezone() {
        return psTimezone;
    }

    public String getPsType() {
        return psType;
    }

    public BaseKpiBean getPvEnergy() {
        return pvEnergy;
    }

    public RobotStationInfo getRobotStationInfo() {
        return robotStationInfo;
    }

    public String getShare_type() {
        return share_type;
    }

    public String getShowTabs() {
        return showTabs;
    }

    public BaseKpiBean getTodayEnergy() {
        return todayEnergy;
    }

    public BaseKpiBean getUseEnergy() {
        return useEnergy;
    }

    public void setAlarmDevCount(String alarmDevCount) {
        this.alarmDevCount = alarmDevCount;
    }

    public void setEquivalentHour(BaseKpiBean equivalentHour) {
        this.equivalentHour = equivalentHour;
    }

    public void setEsDisenergy(BaseKpiBean esDisenergy) {
        this.esDisenergy = esDisenergy;
    }

    public void setEsEnergy(BaseKpiBean esEnergy) {
        this.esEnergy = esEnergy;
    }

    public void setFaultDevCount(String faultDevCount) {
        this.faultDevCount = faultDevCount;
    }

    public void setHasNotConfigured(String hasNotConfigured) {
        this.hasNotConfigured = hasNotConfigured;
    }

    public void setHealthStatus(String healthStatus) {
        this.healthStatus = healthStatus;
    }

    public void setImages(List<PictureInfo> images) {
        this.images = images;
    }

    public void setIs_follow_ps(String is_follow_ps) {
        this.is_follow_ps = is_follow_ps;
    }

    public void setJoinStatus(String joinStatus) {
        this.joinStatus = joinStatus;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOfflineDevCount(String offlineDevCount) {
        this.offlineDevCount = offlineDevCount;
    }

    public void setOnOffLineStatus(String onOffLineStatus) {
        this.onOffLineStatus = onOffLineStatus;
    }

    public void setPrScale(String prScale) {
        this.prScale = prScale;
    }

    public void setPsId(String psId) {
        this.psId = psId;
    }

    public void setPsTimezone(String psTimezone) {
        this.psTimezone = psTimezone;
    }

    public void setPsType(String psType) {
        this.psType = psType;
    }

    public void setPvEnergy(BaseKpiBean pvEnergy) {
        this.pvEnergy = pvEnergy;
    }

    public void setRobotStationInfo(RobotStationInfo robotStationInfo) {
        this.robotStationInfo = robotStationInfo;
    }

    public void setShare_type(String share_type) {
        this.share_type = share_type;
    }

    public void setShowTabs(String showTabs) {
        this.showTabs = showTabs;
    }

    public void setTodayEnergy(BaseKpiBean todayEnergy) {
        this.todayEnergy = todayEnergy;
    }

    public void setUseEnergy(BaseKpiBean useEnergy) {
        this.useEnergy = useEnergy;
    }
}
