/*
 * Holds one page of charging history: pageList of RecordBean entries plus an integer rowCount that
 * is set independently of the list. Each RecordBean describes a single session with start and end
 * times, a time zone, energy with its unit, green energy, a status, and lists of integers for
 * current and for single- and three-phase power. Most values arrive as strings, including status,
 * duration and energy, so callers must parse them before doing math. The green energy is a boxed
 * Double, and getters hand back the stored references rather than copies.
 */
package com.priberel.libhomeplus.bean.charging;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 充电记录
 */
@Keep
public class ChargingRecordBean {

    private List<RecordBean> pageList;
    /**
     * rowCount is not derived from pageList, so it need not equal pageList.size(); a page may hold
     * fewer entries than rowCount.
     */
    private int rowCount;

    /**
     * Returns null when no list was set, so check before iterating.
     */
    public List<RecordBean> getPageList() {
        return pageList;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setPageList(List<RecordBean> pageList) {
        this.pageList = pageList;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    @Keep
    public static class RecordBean {
        /**
         * 充电结束时间
         */
        private String charging_end_time;
        /**
         * 总充电电量
         */
        private String charging_energy;
        /**
         * The unit text is stored apart from charging_energy, so display code has to combine the
         * two itself.
         */
        private String charging_energy_unit;
        /**
         * 绿色能源
         */
        private Double charging_green_energya;
        /**
         * Like the energy unit, this is kept separate from its numeric value and nothing here
         * joins them.
         */
        private String charging_green_energy_unit;
        /**
         * 充电开始时间
         */
        private String charging_start_time;
        /**
         * 充电状态(0:充电结束 1:正在充电)
         */
        private String charging_status;
        /**
         * Stored as text alongside the start and end times; nothing in this class applies the zone
         * to them.
         */
        private String charging_time_zone;
        /**
         * 充电时长(秒)
         */
        private String charging_total_time;
        private String ps_key;
        /**
         * A primitive int, so a missing uuid reads as 0.
         */
        private int uuid;
        /**
         * 最大电流
         */
        private List<Integer> current_list;
        /**
         * 单相功率
         */
        private List<Integer> power_single_phase_list;
        /**
         * 三相功率
         */
        private List<Integer> power_three_phase_list;

        public String getCharging_end_time() {
            return charging_end_time;
        }

        public String getCharging_energy() {
            return charging_energy;
        }

        public String getCharging_energy_unit() {
            return charging_energy_unit;
        }

        public String getCharging_green_energy_unit() {
            return charging_green_energy_unit;
        }

        /**
         * Returns a boxed Double that is null when not set. Unboxing it into a double then throws
         * NullPointerException, so test for null first.
         */
        public Double getCharging_green_energya() {
            return charging_green_energya;
        }

        public String getCharging_start_time() {
            return charging_start_time;
        }

        /**
         * Status is text, so test it with "1".equals(status) rather than a numeric comparison. The
         * constant-first form returns false on a null status instead of throwing.
         */
        public String getCharging_status() {
            return charging_status;
        }

        public String getCharging_time_zone() {
            return charging_time_zone;
        }

        /**
         * Duration is text holding seconds. For example, "3725" parses to 3725, which is 1 h 2 min
         * 5 s (3600 + 120 + 5).
         */
        public String getCharging_total_time() {
            return charging_total_time;
        }

        /**
         * May be null when absent. Its Integer elements can also be null, and unboxing such an
         * element throws.
         */
        public List<Integer> getCurrent_list() {
            return current_list;
        }

        public List<Integer> getPower_single_phase_list() {
            return power_single_phase_list;
        }

        public List<Integer> getPower_three_phase_list() {
            return power_three_phase_list;
        }

        public String getPs_key() {
            return ps_key;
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

        public void setCharging_energy_unit(String charging_energy_unit) {
            this.charging_energy_unit = charging_energy_unit;
        }

        public void setCharging_green_energy_unit(String charging_green_energy_unit) {
            this.charging_green_energy_unit = charging_green_energy_unit;
        }

        public void setCharging_green_energya(Double charging_green_energya) {
            this.charging_green_energya = charging_green_energya;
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

        public void setCurrent_list(List<Integer> current_list) {
            this.current_list = current_list;
        }

        public void setPower_single_phase_list(List<Integer> power_single_phase_list) {
            this.power_single_phase_list = power_single_phase_list;
        }

        public void setPower_three_phase_list(List<Integer> power_three_phase_list) {
            this.power_three_phase_list = power_three_phase_list;
        }

        public void setPs_key(String ps_key) {
            this.ps_key = ps_key;
        }

        public void setUuid(int uuid) {
            this.uuid = uuid;
        }
    }
}
