/*
 * A fastjson-mapped bean in which each JSONField annotation binds a snake_case key to a camelCase
 * field. The outer object carries a string switch flag and a list of PvsItem units that is kept
 * non-null by its initializer and setter. Each PvsItem keeps the raw strings of one unit (name,
 * serial, model, battery charge state, flow state and powers) plus a boolean switch flag and a
 * selection flag, leaving any numeric parsing to its callers.
 */
package com.priberel.operationlib.activity.homepage;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/**
 * The storage part of a plant's detail (getPsDetail with the grid data): whether the plant has PCS
 * units to switch between, and each unit with its battery state and power flow.
 */
public class StationDataHolder {

    /**
     * The top-level switch flag is a string while each unit's is a boolean, so the two are read
     * differently.
     */
    @JSONField(name = "switch_flag")
    private String switchFlag;
    /**
     * Starts as an empty list, so a fresh holder never returns null from getPvsList.
     */
    @JSONField(name = "pvs_list")
    private List<PvsItem> pvsList = new ArrayList<>();

    public String getSwitchFlag() {
        return switchFlag;
    }

    public void setSwitchFlag(String switchFlag) {
        this.switchFlag = switchFlag;
    }

    public List<PvsItem> getPvsList() {
        return pvsList;
    }

    public void setPvsList(List<PvsItem> pvsList) {
        // A null list becomes a new empty one, so callers can iterate without checking for null.
        this.pvsList = pvsList == null ? new ArrayList<>() : pvsList;
    }

    /** The units the flow animation shows; the first is shown first. */
    public List getItems() {
        // Returns the same list instance as getPvsList, as a raw List, so changes through either
        // are seen by both.
        return pvsList;
    }

    /** One PCS unit of the plant. */
    public static class PvsItem {
        @JSONField(name = "pcs_name")
        private String pcsName;
        @JSONField(name = "pcs_sn")
        private String pcsSn;
        @JSONField(name = "pcs_model")
        private String pcsModel;
        @JSONField(name = "battery_soc")
        private String batterySoc;
        @JSONField(name = "flow_state")
        private String flowState;
        /**
         * Has no annotation, so it binds to a key with its own name.
         */
        private String power;
        /** The powers of the unit's flow in kW: the PV's, the battery's (charging above 0), the load's and the grid's (feeding in above 0). */
        @JSONField(name = "pv_power")
        private String pvPower;
        @JSONField(name = "battery_power")
        private String batteryPower;
        @JSONField(name = "load_power")
        private String loadPower;
        @JSONField(name = "grid_power")
        private String gridPower;
        /**
         * Unlike the holder's string switch_flag, this one is parsed as a boolean and defaults to
         * false when absent.
         */
        @JSONField(name = "switch_flag")
        private boolean switchFlag;
        /**
         * Has no annotation and defaults to false; nothing in this class reads it, so setting it
         * is up to callers.
         */
        private boolean selected;

        public String getPcsName() {
            return pcsName;
        }

        public void setPcsName(String pcsName) {
            this.pcsName = pcsName;
        }

        public String getPcsSn() {
            return pcsSn;
        }

        public void setPcsSn(String pcsSn) {
            this.pcsSn = pcsSn;
        }

        public String getPcsModel() {
            return pcsModel;
        }

        public void setPcsModel(String pcsModel) {
            this.pcsModel = pcsModel;
        }

        public String getBatterySoc() {
            return batterySoc;
        }

        public void setBatterySoc(String batterySoc) {
            this.batterySoc = batterySoc;
        }

        public String getFlowState() {
            return flowState;
        }

        public void setFlowState(String flowState) {
            this.flowState = flowState;
        }

        public String getPower() {
            return power;
        }

        public void setPower(String power) {
            this.power = power;
        }

        public String getPvPower() {
            return pvPower;
        }

        public void setPvPower(String pvPower) {
            this.pvPower = pvPower;
        }

        public String getBatteryPower() {
            return batteryPower;
        }

        public void setBatteryPower(String batteryPower) {
            this.batteryPower = batteryPower;
        }

        public String getLoadPower() {
            return loadPower;
        }

        public void setLoadPower(String loadPower) {
            this.loadPower = loadPower;
        }

        public String getGridPower() {
            return gridPower;
        }

        public void setGridPower(String gridPower) {
            this.gridPower = gridPower;
        }

        public boolean isSwitchFlag() {
            return switchFlag;
        }

        public void setSwitchFlag(boolean switchFlag) {
            this.switchFlag = switchFlag;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
