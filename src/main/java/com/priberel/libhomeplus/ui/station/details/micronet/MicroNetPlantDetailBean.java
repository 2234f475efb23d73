/*
 * Holds detail data for a PsDetailBean subtype as bound by fastjson, where each annotated field
 * takes the JSON key named in its @JSONField rather than its Java name. Daily and lifetime energy
 * figures sit on the outer bean as ValueUnit objects. Per-system readings come as a list of nested
 * Ems objects under the energy_management_system_list key. Any field whose key is missing from the
 * payload stays null. Every accessor hands out or stores the reference as given, with no copying
 * and no checks.
 */
package com.priberel.libhomeplus.ui.station.details.micronet;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.priberel.kotlin.ValueUnit;
import com.priberel.libhomeplus.bean.PsDetailBean;

import java.util.List;

@Keep
public class MicroNetPlantDetailBean extends PsDetailBean {

    /**
     * String codes whose values do not follow declaration order: OFF_NET is "1" and ON_OFF_NET is
     * "2", so compare against the constants rather than assuming a sequence.
     */
    public static final String ON_NET = "0";
    public static final String ON_OFF_NET = "2";
    public static final String OFF_NET = "1";
    /**
     * Binding depends only on these key strings, so a Java field can be renamed freely, but a
     * changed key leaves its field null instead of raising an error.
     */
    @JSONField(name = "p83055_map")
    private ValueUnit todayUsedPower;
    @JSONField(name = "p83051_map")
    private ValueUnit todayBatteryDischarge;
    @JSONField(name = "p83197_map")
    private ValueUnit todayGridGet;
    @JSONField(name = "p83054_map")
    private ValueUnit totalUsedPower;
    @JSONField(name = "p83196_map")
    private ValueUnit totalGridGet;
    /**
     * Stays null, not empty, when the key is absent, so callers iterating it must check for null
     * first.
     */
    @JSONField(name = "energy_management_system_list")
    private List<Ems> emsList;
    @JSONField(name = "p83226_map")
    private ValueUnit totalBatteryDischarge;
    @JSONField(name = "p83194_map")
    private ValueUnit totalGridFeed;
    @JSONField(name = "p83225_map")
    private ValueUnit totalBatteryCharge;
    @JSONField(name = "p83049_map")
    private ValueUnit todayBatteryCharge;
    /**
     * Kept as the raw string from the payload; nothing here parses or validates it.
     */
    @JSONField(name = "energy_scheme")
    private String energyScheme;
    @JSONField(name = "p83195_map")
    private ValueUnit todayGridFeed;
    @JSONField(name = "ps_country_id")
    private String psCountryId;

    /**
     * Returns the live list, so a caller that adds or removes elements changes this bean's
     * contents.
     */
    public List<Ems> getEmsList() {
        return emsList;
    }

    public String getEnergyScheme() {
        return energyScheme;
    }

    /**
     * This subclass keeps its own psCountryId field and overrides both accessors, so code that
     * reaches this object through the base type reads and writes the value bound from
     * ps_country_id here.
     */
    @Override
    public String getPsCountryId() {
        return psCountryId;
    }

    public ValueUnit getTodayBatteryCharge() {
        return todayBatteryCharge;
    }

    public ValueUnit getTodayBatteryDischarge() {
        return todayBatteryDischarge;
    }

    public ValueUnit getTodayGridFeed() {
        return todayGridFeed;
    }

    public ValueUnit getTodayGridGet() {
        return todayGridGet;
    }

    public ValueUnit getTodayUsedPower() {
        return todayUsedPower;
    }

    public ValueUnit getTotalBatteryCharge() {
        return totalBatteryCharge;
    }

    public ValueUnit getTotalBatteryDischarge() {
        return totalBatteryDischarge;
    }

    public ValueUnit getTotalGridFeed() {
        return totalGridFeed;
    }

    public ValueUnit getTotalGridGet() {
        return totalGridGet;
    }

    public ValueUnit getTotalUsedPower() {
        return totalUsedPower;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show up
     * through getEmsList.
     */
    public void setEmsList(List<Ems> emsList) {
        this.emsList = emsList;
    }

    public void setEnergyScheme(String energyScheme) {
        this.energyScheme = energyScheme;
    }

    @Override
    public void setPsCountryId(String psCountryId) {
        this.psCountryId = psCountryId;
    }

    public void setTodayBatteryCharge(ValueUnit todayBatteryCharge) {
        this.todayBatteryCharge = todayBatteryCharge;
    }

    public void setTodayBatteryDischarge(ValueUnit todayBatteryDischarge) {
        this.todayBatteryDischarge = todayBatteryDischarge;
    }

    public void setTodayGridFeed(ValueUnit todayGridFeed) {
        this.todayGridFeed = todayGridFeed;
    }

    public void setTodayGridGet(ValueUnit todayGridGet) {
        this.todayGridGet = todayGridGet;
    }

    public void setTodayUsedPower(ValueUnit todayUsedPower) {
        this.todayUsedPower = todayUsedPower;
    }

    public void setTotalBatteryCharge(ValueUnit totalBatteryCharge) {
        this.totalBatteryCharge = totalBatteryCharge;
    }

    public void setTotalBatteryDischarge(ValueUnit totalBatteryDischarge) {
        this.totalBatteryDischarge = totalBatteryDischarge;
    }

    public void setTotalGridFeed(ValueUnit totalGridFeed) {
        this.totalGridFeed = totalGridFeed;
    }

    public void setTotalGridGet(ValueUnit totalGridGet) {
        this.totalGridGet = totalGridGet;
    }

    public void setTotalUsedPower(ValueUnit totalUsedPower) {
        this.totalUsedPower = totalUsedPower;
    }

    /**
     * Static nested so fastjson can build each list element without an enclosing bean instance; it
     * relies on the implicit no-argument constructor, so adding a constructor with parameters
     * would need an explicit empty one alongside it.
     */
    @Keep
    static class Ems {
        @JSONField(name = "p24356")
        private String flowBattery;

        @JSONField(name = "ameter_device_type")
        private String ammeterDeviceType;

        /**
         * A list of plain strings, bound element by element from the JSON array under energy_flow.
         */
        @JSONField(name = "energy_flow")
        private List<String> energyFlow;

        @JSONField(name = "p24001")
        private ValueUnit flowPCS;

        @JSONField(name = "p24320")
        private String microNetType;

        @JSONField(name = "device_type")
        private String emsDeviceType;

        /**
         * This key and ammeterPsKey are two separate identifiers on the same element; nothing here
         * links or checks them against each other.
         */
        @JSONField(name = "ps_key")
        private String emsPsKey;

        @JSONField(name = "p24361")
        private ValueUnit flowDCDC;

        @JSONField(name = "p24004")
        private ValueUnit flowPV;

        @JSONField(name = "p8018")
        private ValueUnit flowAmmeter;

        @JSONField(name = "p24007")
        private ValueUnit flowLoad;

        /**
         * The code and its display name below are bound from two separate keys, so either can be
         * present without the other and nothing keeps them consistent.
         */
        @JSONField(name = "p24311")
        private String emsStatusCode;

        @JSONField(name = "p24311_value_name")
        private String emsStatusName;

        /**
         * Paired with ammeterDeviceType, and bound from a different key than emsPsKey.
         */
        @JSONField(name = "ems_ameter_ps_key")
        private String ammeterPsKey;

        public String getAmmeterDeviceType() {
            return ammeterDeviceType;
        }

        public String getAmmeterPsKey() {
            return ammeterPsKey;
        }

        public String getEmsDeviceType() {
            return emsDeviceType;
        }

        public String getEmsPsKey() {
            return emsPsKey;
        }

        public String getEmsStatusCode() {
            return emsStatusCode;
        }

        public String getEmsStatusName() {
            return emsStatusName;
        }

        /**
         * Returns the bound list directly, or null when energy_flow was missing.
         */
        public List<String> getEnergyFlow() {
            return energyFlow;
        }

        public ValueUnit getFlowAmmeter() {
            return flowAmmeter;
        }

        public String getFlowBattery() {
            return flowBattery;
        }

        public ValueUnit getFlowDCDC() {
            return flowDCDC;
        }

        public ValueUnit getFlowLoad() {
            return flowLoad;
        }

        public ValueUnit getFlowPCS() {
            return flowPCS;
        }

        public ValueUnit getFlowPV() {
            return flowPV;
        }

        public String getMicroNetType() {
            return microNetType;
        }

        public void setAmmeterDeviceType(String ammeterDeviceType) {
            this.ammeterDeviceType = ammeterDeviceType;
        }

        public void setAmmeterPsKey(String ammeterPsKey) {
            this.ammeterPsKey = ammeterPsKey;
        }

        public void setEmsDeviceType(String emsDeviceType) {
            this.emsDeviceType = emsDeviceType;
        }

        public void setEmsPsKey(String emsPsKey) {
            this.emsPsKey = emsPsKey;
        }

        /**
         * Returns this so a status name or other setter can be chained after it; it is the only
         * setter in either class that does.
         */
        public Ems setEmsStatusCode(String emsStatusCode) {
            this.emsStatusCode = emsStatusCode;
            return this;
        }

        public void setEmsStatusName(String emsStatusName) {
            this.emsStatusName = emsStatusName;
        }

        public void setEnergyFlow(List<String> energyFlow) {
            this.energyFlow = energyFlow;
        }

        public void setFlowAmmeter(ValueUnit flowAmmeter) {
            this.flowAmmeter = flowAmmeter;
        }

        public void setFlowBattery(String flowBattery) {
            this.flowBattery = flowBattery;
        }

        public void setFlowDCDC(ValueUnit flowDCDC) {
            this.flowDCDC = flowDCDC;
        }

        public void setFlowLoad(ValueUnit flowLoad) {
            this.flowLoad = flowLoad;
        }

        public void setFlowPCS(ValueUnit flowPCS) {
            this.flowPCS = flowPCS;
        }

        public void setFlowPV(ValueUnit flowPV) {
            this.flowPV = flowPV;
        }

        /**
         * Stored as the raw string from p24320 with no check against known values.
         */
        public void setMicroNetType(String microNetType) {
            this.microNetType = microNetType;
        }
    }

}
