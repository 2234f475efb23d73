/*
 * Holds one smart push configuration: the on/off status, which channels (app notice, email,
 * message center) receive pushes, the content code and frequency, the strategy and user ids, and a
 * list of email targets with their confirmation state as SmartPushEmailInfoDTO items. The class
 * only holds data, and its setters store values as given without checking them.
 */
package com.priberel.libhomeplus.bean.more;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class SmartPushConfigBean {

    /**
     * config_email_info_list : [{"email_address":"user@mail.example","confirm_status":1,"is_confirm_timeout":1}]
     * enable_status : 是否开通返回字段 开通 1 关闭 2
     * push_app_notice : 是否接收APP消息
     * push_content_code : 推送内容code
     * push_email : 是否发送企业邮箱
     * push_frequency : 推送频率
     * push_user_msg : 是否接收Message Center 消息
     */
    private List<SmartPushEmailInfoDTO> config_email_info_list;
    /**
     * Numeric flags are boxed Integer rather than int, so a value that was never set reads as
     * null; unboxing it into an int, for example by comparing it with an int, throws
     * NullPointerException.
     */
    private Integer enable_status;
    private Integer push_app_notice;
    private String push_content_code;
    private Integer push_email;
    private String push_frequency;
    private Integer push_user_msg;
    /**
     * strategy_id and user_id follow the same rule: they are null until set and have no default.
     */
    private Integer strategy_id;
    private Integer user_id;

    /**
     * Returns the stored list itself, so changes made through the returned list are seen by this
     * object.
     */
    public List<SmartPushEmailInfoDTO> getConfig_email_info_list() {
        return config_email_info_list;
    }

    public Integer getEnable_status() {
        return enable_status;
    }

    public Integer getPush_app_notice() {
        return push_app_notice;
    }

    public String getPush_content_code() {
        return push_content_code;
    }

    public Integer getPush_email() {
        return push_email;
    }

    public String getPush_frequency() {
        return push_frequency;
    }

    public Integer getPush_user_msg() {
        return push_user_msg;
    }

    public Integer getStrategy_id() {
        return strategy_id;
    }

    public Integer getUser_id() {
        return user_id;
    }


    public void setConfig_email_info_list(List<SmartPushEmailInfoDTO> config_email_info_list) {
        this.config_email_info_list = config_email_info_list;
    }


    public void setEnable_status(Integer enable_status) {
        this.enable_status = enable_status;
    }

    public void setPush_app_notice(Integer push_app_notice) {
        this.push_app_notice = push_app_notice;
    }

    public void setPush_content_code(String push_content_code) {
        this.push_content_code = push_content_code;
    }

    public void setPush_email(Integer push_email) {
        this.push_email = push_email;
    }

    public void setPush_frequency(String push_frequency) {
        this.push_frequency = push_frequency;
    }

    public void setPush_user_msg(Integer push_user_msg) {
        this.push_user_msg = push_user_msg;
    }

    public void setStrategy_id(Integer strategy_id) {
        this.strategy_id = strategy_id;
    }

    public void setUser_id(Integer user_id) {
        this.user_id = user_id;
    }



}
