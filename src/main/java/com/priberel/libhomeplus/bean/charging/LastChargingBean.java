/*
 * Wraps the reply for the latest charging session: a request serial number, a result code and
 * message, and a ResultData body describing that session. ResultData repeats the session fields of
 * the history record, but it keeps its current and power lists as strings and adds an id plus
 * create and update times. Both classes implement Serializable so the whole object can be written
 * with Java serialization. That works only while every field value, including the list instances,
 * is itself serializable.
 */
package com.priberel.libhomeplus.bean.charging;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * 最后一次充电数据
 */
@Keep
public class LastChargingBean implements Serializable {

    private String req_serial_num;
    /**
     * The result code is text, so compare it with equals and allow for null.
     */
    private String result_code;
    /**
     * Null when the reply carries no body, so check it before reading any session field.
     */
    private ResultData result_data;
    private String result_msg;

    public String getReq_serial_num() {
        return req_serial_num;
    }

    public String getResult_code() {
        return result_code;
    }

    public ResultData getResult_data() {
        return result_data;
    }

    public String getResult_msg() {
        return result_msg;
    }

    public void setReq_serial_num(String req_serial_num) {
        this.req_serial_num = req_serial_num;
    }

    public void setResult_code(String result_code) {
        this.result_code = result_code;
    }

    public void setResult_data(ResultData result_data) {
        this.result_data = result_data;
    }

    public void setResult_msg(String result_msg) {
        this.result_msg = result_msg;
    }

    /**
     * Must implement Serializable too, because serializing the outer bean writes this field. A
     * non-serializable value here would throw NotSerializableException.
     */
    @Keep
    public static class ResultData implements Serializable {

        private String charging_end_time;
        private String charging_energy;
        private String charging_energy_unit;
        private String charging_start_time;
        private String charging_status; // 0 结束   > 1开始
        private String charging_time_zone;
        private String charging_total_time;
        /**
         * Create and update times are kept as raw text; nothing here parses or orders them.
         */
        private String create_time;
        /**
         * Elements are strings here, unlike the Integer lists in RecordBean, so each must be
         * parsed. Integer.parseInt("16") gives 16, while a non-numeric entry throws
         * NumberFormatException.
         */
        private List<String> current_list;
        /**
         * id is a separate int from uuid; both read 0 when absent.
         */
        private int id;
        private List<String> power_single_phase_list;
        private List<String> power_three_phase_list;
        private String ps_key;
        private String update_time;
        private int uuid;

        public String getCharging_end_time() {
            return charging_end_time;
        }

        public String getCharging_energy() {
            return charging_energy;
        }

        public String getCharging_start_time() {
            return charging_start_time;
        }


        public String getCharging_time_zone() {
            return charging_time_zone;
        }

        /**
         * Duration is returned as text and must be parsed before any arithmetic.
         */
        public String getCharging_total_time() {
            return charging_total_time;
        }

        public String getCreate_time() {
            return create_time;
        }

        /**
         * Returns the held list itself, so edits made through it change this bean.
         */
        public List<String> getCurrent_list() {
            return current_list;
        }

        public int getId() {
            return id;
        }

        public String getCharging_energy_unit() {
            return charging_energy_unit;
        }

        /**
         * Returns the status as text, so compare it with equals against the codes noted on the
         * field.
         */
        public String getCharging_status() {
            return charging_status;
        }

        public List<String> getPower_single_phase_list() {
            return power_single_phase_list;
        }

        public List<String> getPower_three_phase_list() {
            return power_three_phase_list;
        }

        public String getPs_key() {
            return ps_key;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public int getUuid() {
            return uuid;
        }

        public void setCharging_end_time(String charging_end_time) {
            this.charging_end_time = charging_end_time;
        }

        public void setCharging_energy(String charging_energy) {
            this.charging_energy = charging_energy;
        }

        public void setCharging_start_time(String charging_start_time) {
            this.charging_start_time = charging_start_time;
        }

        public void setCharging_status(String charging_status) {
            this.charging_status = charging_status;
        }

        public void setCharging_time_zone(String charging_time_zone) {
            this.charging_time_zone = charging_time_zone;
        }

        public void setCharging_total_time(String charging_total_time) {
            this.charging_total_time = charging_total_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setCurrent_list(List<String> current_list) {
            this.current_list = current_list;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setCharging_energy_unit(String charging_energy_unit) {
            this.charging_energy_unit = charging_energy_unit;
        }

        public void setPower_single_phase_list(List<String> power_single_phase_list) {
            this.power_single_phase_list = power_single_phase_list;
        }

        public void setPower_three_phase_list(List<String> power_three_phase_list) {
            this.power_three_phase_list = power_three_phase_list;
        }

        public void setPs_key(String ps_key) {
            this.ps_key = ps_key;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public void setUuid(int uuid) {
            this.uuid = uuid;
        }
    }
}
