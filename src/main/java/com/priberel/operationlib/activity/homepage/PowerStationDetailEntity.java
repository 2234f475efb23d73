/*
 * Holds the detail of one power station as plain mutable state: name, state, location, contact
 * details, connect type, energy and power figures with their units, and a list of storage
 * inverters. Nested holder types group each figure as a value and unit pair. StringMap adds
 * getString, the one method with logic, which turns a value and a unit into display text or "--".
 * Every other method is a getter or setter that stores or returns the reference it is given, with
 * no checks, no copying and no required order of calls.
 */
package com.priberel.operationlib.activity.homepage;

import com.elmelin.util.common.StringUtils;
import com.elmelin.util.i18n.I18nUtil;

import java.util.List;

/**
 * A new instance has every field null, so any getter can return null until its setter has run.
 * Every field can be read or replaced at any time, and no field is guarded against being changed
 * during a read, so callers that share an instance must arrange their own ordering.
 */
public class PowerStationDetailEntity {
    private String ps_state;
    private String ps_name;
    private String ps_location;
    /**
     * Currpower, Todayenergy, Totalenergy, Totalenergyyear and Planenergyyear are non-static inner
     * classes. Each object of these types is tied to the entity that created it. The setters do
     * not check which entity that was, so a holder built through another entity can still be
     * stored here.
     */
    private Currpower curr_power;
    private String connect_type;
    private Todayenergy today_energy;
    /**
     * Actual and planned figures are lists of strings, each list with one unit string. Nothing
     * here checks that the two lists are the same length or that their units match, so code that
     * pairs them by index has to check both itself.
     */
    private List<String> actual_energy;
    private String actual_energy_unit;
    private List<String> plan_energy;
    private String plan_energy_unit;
    private String year;
    private Totalenergy total_energy;
    private String percent_plan_year;
    private Planenergyyear plan_energy_year;
    private Totalenergyyear total_energy_year;
    /**
     * Storage inverters of this station. The field may be null or empty, and the code sets no
     * limit on its size or on duplicate entries.
     */
    private List<InverterData> storage_inverter_data;
    private String contact_person;
    private String mibile_tel;
    /**
     * Each p-number, and also zfzy, has two StringMap fields: one with the _virgin suffix and one
     * without. They are stored side by side, each with its own getter and setter, and no method
     * here derives one from the other. Updating one leaves its partner unchanged.
     */
    private StringMap p83079_map_virgin;
    private StringMap p83079_map;
    private StringMap p83078_map_virgin;
    private StringMap p83078_map;
    private StringMap p83077_map_virgin;
    private StringMap p83077_map;
    private StringMap p83076_map_virgin;
    private StringMap p83076_map;
    private StringMap p83075_map_virgin;
    private StringMap p83075_map;
    private StringMap p83073_map_virgin;
    private StringMap p83073_map;
    private StringMap zfzy_map_virgin;
    private StringMap zfzy_map;
    private StringMap p83102_map_virgin;
    private StringMap p83102_map;
    private StringMap p83089_map_virgin;
    private StringMap p83089_map;
    private StringMap p83088_map_virgin;
    private StringMap p83088_map;
    private StringMap p83072_map_virgin;
    private StringMap p83072_map;
    private StringMap p83202_map_virgin;
    private StringMap p83202_map;

    public String getConnect_type() {
        return connect_type;
    }

    public void setConnect_type(String connect_type) {
        this.connect_type = connect_type;
    }

    public StringMap getP83202_map_virgin() {
        return p83202_map_virgin;
    }

    public void setP83202_map_virgin(StringMap p83202_map_virgin) {
        this.p83202_map_virgin = p83202_map_virgin;
    }

    public StringMap getP83202_map() {
        return p83202_map;
    }

    public void setP83202_map(StringMap p83202_map) {
        this.p83202_map = p83202_map;
    }

    public StringMap getP83072_map_virgin() {
        return p83072_map_virgin;
    }

    public void setP83072_map_virgin(StringMap p83072_map_virgin) {
        this.p83072_map_virgin = p83072_map_virgin;
    }

    public StringMap getP83072_map() {
        return p83072_map;
    }

    public void setP83072_map(StringMap p83072_map) {
        this.p83072_map = p83072_map;
    }

    public StringMap getP83088_map_virgin() {
        return p83088_map_virgin;
    }

    public void setP83088_map_virgin(StringMap p83088_map_virgin) {
        this.p83088_map_virgin = p83088_map_virgin;
    }

    public StringMap getP83088_map() {
        return p83088_map;
    }

    public void setP83088_map(StringMap p83088_map) {
        this.p83088_map = p83088_map;
    }

    public StringMap getP83089_map_virgin() {
        return p83089_map_virgin;
    }

    public void setP83089_map_virgin(StringMap p83089_map_virgin) {
        this.p83089_map_virgin = p83089_map_virgin;
    }

    public StringMap getP83089_map() {
        return p83089_map;
    }

    public void setP83089_map(StringMap p83089_map) {
        this.p83089_map = p83089_map;
    }

    public StringMap getP83102_map_virgin() {
        return p83102_map_virgin;
    }

    public void setP83102_map_virgin(StringMap p83102_map_virgin) {
        this.p83102_map_virgin = p83102_map_virgin;
    }

    public StringMap getP83102_map() {
        return p83102_map;
    }

    public void setP83102_map(StringMap p83102_map) {
        this.p83102_map = p83102_map;
    }

    public StringMap getZfzy_map_virgin() {
        return zfzy_map_virgin;
    }

    public void setZfzy_map_virgin(StringMap zfzy_map_virgin) {
        this.zfzy_map_virgin = zfzy_map_virgin;
    }

    public StringMap getZfzy_map() {
        return zfzy_map;
    }

    public void setZfzy_map(StringMap zfzy_map) {
        this.zfzy_map = zfzy_map;
    }

    public StringMap getP83073_map_virgin() {
        return p83073_map_virgin;
    }

    public void setP83073_map_virgin(StringMap p83073_map_virgin) {
        this.p83073_map_virgin = p83073_map_virgin;
    }

    public StringMap getP83073_map() {
        return p83073_map;
    }

    public void setP83073_map(StringMap p83073_map) {
        this.p83073_map = p83073_map;
    }

    public StringMap getP83075_map_virgin() {
        return p83075_map_virgin;
    }

    public void setP83075_map_virgin(StringMap p83075_map_virgin) {
        this.p83075_map_virgin = p83075_map_virgin;
    }

    public StringMap getP83075_map() {
        return p83075_map;
    }

    public void setP83075_map(StringMap p83075_map) {
        this.p83075_map = p83075_map;
    }

    public StringMap getP83076_map_virgin() {
        return p83076_map_virgin;
    }

    public void setP83076_map_virgin(StringMap p83076_map_virgin) {
        this.p83076_map_virgin = p83076_map_virgin;
    }

    public StringMap getP83076_map() {
        return p83076_map;
    }

    public void setP83076_map(StringMap p83076_map) {
        this.p83076_map = p83076_map;
    }

    public StringMap getP83077_map_virgin() {
        return p83077_map_virgin;
    }

    public void setP83077_map_virgin(StringMap p83077_map_virgin) {
        this.p83077_map_virgin = p83077_map_virgin;
    }

    public StringMap getP83077_map() {
        return p83077_map;
    }

    public void setP83077_map(StringMap p83077_map) {
        this.p83077_map = p83077_map;
    }

    public StringMap getP83078_map_virgin() {
        return p83078_map_virgin;
    }

    public void setP83078_map_virgin(StringMap p83078_map_virgin) {
        this.p83078_map_virgin = p83078_map_virgin;
    }

    public StringMap getP83078_map() {
        return p83078_map;
    }

    public void setP83078_map(StringMap p83078_map) {
        this.p83078_map = p83078_map;
    }

    public StringMap getP83079_map_virgin() {
        return p83079_map_virgin;
    }

    public void setP83079_map_virgin(StringMap p83079_map_virgin) {
        this.p83079_map_virgin = p83079_map_virgin;
    }

    public StringMap getP83079_map() {
        return p83079_map;
    }

    public void setP83079_map(StringMap p83079_map) {
        this.p83079_map = p83079_map;
    }

    /**
     * Returns the stored list itself, not a copy. Adding, removing or replacing items through the
     * returned list changes this entity directly.
     */
    public List<InverterData> getStorage_inverter_data() {
        return storage_inverter_data;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list are also
     * seen through this entity.
     */
    public void setStorage_inverter_data(List<InverterData> storage_inverter_data) {
        this.storage_inverter_data = storage_inverter_data;
    }

    public String getPs_location() {
        return ps_location;
    }

    public void setPs_location(String ps_location) {
        this.ps_location = ps_location;
    }

    public Totalenergyyear getTotal_energy_year() {
        return total_energy_year;
    }

    public void setTotal_energy_year(Totalenergyyear total_energy_year) {
        this.total_energy_year = total_energy_year;
    }

    public Planenergyyear getPlan_energy_year() {
        return plan_energy_year;
    }

    public void setPlan_energy_year(Planenergyyear plan_energy_year) {
        this.plan_energy_year = plan_energy_year;
    }

    public String getPercent_plan_year() {
        return percent_plan_year;
    }

    public void setPercent_plan_year(String percent_plan_year) {
        this.percent_plan_year = percent_plan_year;
    }

    public Totalenergy getTotal_energy() {
        return total_energy;
    }

    public void setTotal_energy(Totalenergy total_energy) {
        this.total_energy = total_energy;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    /**
     * Same sharing rule as the inverter list: the list returned here is the stored list, and
     * editing it edits this entity.
     */
    public List<String> getPlan_energy() {
        return plan_energy;
    }

    public void setPlan_energy(List<String> plan_energy) {
        this.plan_energy = plan_energy;
    }

    public String getPlan_energy_unit() {
        return plan_energy_unit;
    }

    public void setPlan_energy_unit(String plan_energy_unit) {
        this.plan_energy_unit = plan_energy_unit;
    }

    /**
     * Returns the stored actual-figure list itself. Pair it with getActual_energy_unit, not with
     * the plan unit, when building display text.
     */
    public List<String> getActual_energy() {
        return actual_energy;
    }

    public void setActual_energy(List<String> actual_energy) {
        this.actual_energy = actual_energy;
    }

    public String getActual_energy_unit() {
        return actual_energy_unit;
    }

    public void setActual_energy_unit(String actual_energy_unit) {
        this.actual_energy_unit = actual_energy_unit;
    }

    public Todayenergy getToday_energy() {
        return today_energy;
    }

    public void setToday_energy(Todayenergy today_energy) {
        this.today_energy = today_energy;
    }

    public Currpower getCurr_power() {
        return curr_power;
    }

    public void setCurr_power(Currpower curr_power) {
        this.curr_power = curr_power;
    }

    public String getPs_state() {
        return ps_state;
    }

    public void setPs_state(String ps_state) {
        this.ps_state = ps_state;
    }

    public String getPs_name() {
        return ps_name;
    }

    public void setPs_name(String ps_name) {
        this.ps_name = ps_name;
    }

    public String getContact_person() {
        return contact_person;
    }

    public void setContact_person(String contact_person) {
        this.contact_person = contact_person;
    }

    public String getMibile_tel() {
        return mibile_tel;
    }

    public void setMibile_tel(String mibile_tel) {
        this.mibile_tel = mibile_tel;
    }

    /**
     * Because this is a non-static inner class, creating one needs an enclosing instance, written
     * as entity.new Currpower(), and the object keeps a hidden reference to that entity. Value and
     * unit are stored as raw strings. Nothing here parses them or joins them, unlike
     * StringMap.getString.
     */
    public class Currpower {
        private String unit;
        private String value;

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Same value and unit shape as Currpower, and also an inner class, so it too can only be
     * created through an enclosing entity.
     */
    public class Todayenergy {
        private String unit;
        private String value;

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Same shape and inner-class rule as Currpower. It is a separate type, so a Todayenergy object
     * cannot be stored in this field.
     */
    public class Totalenergy {
        private String unit;
        private String value;

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Same value and unit pair and inner-class rule as the holders above. Both fields start null.
     */
    public class Totalenergyyear {
        private String unit;
        private String value;

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Last of the value and unit holders. It holds raw strings with no formatting, in the same way
     * as the others.
     */
    public class Planenergyyear {
        private String unit;
        private String value;

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * A static nested class, so unlike the value and unit holders above it can be created without
     * an enclosing entity. It carries one inverter's identity strings, status strings and
     * p-numbered StringMap pairs. Every field starts null except isSwitched, which starts false.
     */
    public static class InverterData {
        private String device_model_code;
        private String inverter_sn;
        private String device_name;
        private String uuid;
        private String ps_key;
        private String dev_status;
        private String dev_fault_status;
        private String update_time;
        /**
         * The code and its name are stored separately. No setter updates one when the other
         * changes, so callers must set both to keep them consistent.
         */
        private String drm_status;
        private String drm_status_name;
        /**
         * As in the station fields, each p-number has a _virgin StringMap and a plain one. They
         * are independent, and each is null until its own setter is called.
         */
        private StringMap p13149_map_virgin;
        private StringMap p13149_map;
        private StringMap p13115_map_virgin;
        private StringMap p13115_map;
        private StringMap p13119_map_virgin;
        private StringMap p13119_map;
        private StringMap p13003_map_virgin;
        private StringMap p13003_map;
        private StringMap p13121_map_virgin;
        private StringMap p13121_map;
        private StringMap p13126_map_virgin;
        private StringMap p13126_map;
        private StringMap p13150_map_virgin;
        private StringMap p13150_map;
        /**
         * p13141 and p13142 are plain strings, not StringMap. Reading them gives neither the "--"
         * fallback nor the unit suffix that StringMap.getString adds.
         */
        private String p13141;
        private String p13142;
        /**
         * This is the only field here that cannot be null. It changes only through setSwitched.
         */
        private boolean isSwitched = false;

        public String getDrm_status() {
            return drm_status;
        }

        public void setDrm_status(String drm_status) {
            this.drm_status = drm_status;
        }

        public String getDrm_status_name() {
            return drm_status_name;
        }

        public void setDrm_status_name(String drm_status_name) {
            this.drm_status_name = drm_status_name;
        }

        /**
         * The isSwitched and setSwitched pair follows the JavaBeans boolean form, so tools that
         * read bean properties see a property named switched, not isSwitched.
         */
        public boolean isSwitched() {
            return isSwitched;
        }

        public void setSwitched(boolean switched) {
            isSwitched = switched;
        }

        public String getDevice_model_code() {
            return device_model_code;
        }

        public void setDevice_model_code(String device_model_code) {
            this.device_model_code = device_model_code;
        }

        public String getInverter_sn() {
            return inverter_sn;
        }

        public void setInverter_sn(String inverter_sn) {
            this.inverter_sn = inverter_sn;
        }

        public String getDevice_name() {
            return device_name;
        }

        public void setDevice_name(String device_name) {
            this.device_name = device_name;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getPs_key() {
            return ps_key;
        }

        public void setPs_key(String ps_key) {
            this.ps_key = ps_key;
        }

        public String getDev_status() {
            return dev_status;
        }

        public void setDev_status(String dev_status) {
            this.dev_status = dev_status;
        }

        public String getDev_fault_status() {
            return dev_fault_status;
        }

        public void setDev_fault_status(String dev_fault_status) {
            this.dev_fault_status = dev_fault_status;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public StringMap getP13121_map_virgin() {
            return p13121_map_virgin;
        }

        public void setP13121_map_virgin(StringMap p13121_map_virgin) {
            this.p13121_map_virgin = p13121_map_virgin;
        }

        public StringMap getP13121_map() {
            return p13121_map;
        }

        public void setP13121_map(StringMap p13121_map) {
            this.p13121_map = p13121_map;
        }

        public StringMap getP13149_map_virgin() {
            return p13149_map_virgin;
        }

        public void setP13149_map_virgin(StringMap p13149_map_virgin) {
            this.p13149_map_virgin = p13149_map_virgin;
        }

        public StringMap getP13149_map() {
            return p13149_map;
        }

        public void setP13149_map(StringMap p13149_map) {
            this.p13149_map = p13149_map;
        }

        public StringMap getP13115_map_virgin() {
            return p13115_map_virgin;
        }

        public void setP13115_map_virgin(StringMap p13115_map_virgin) {
            this.p13115_map_virgin = p13115_map_virgin;
        }

        public StringMap getP13115_map() {
            return p13115_map;
        }

        public void setP13115_map(StringMap p13115_map) {
            this.p13115_map = p13115_map;
        }

        public StringMap getP13119_map_virgin() {
            return p13119_map_virgin;
        }

        public void setP13119_map_virgin(StringMap p13119_map_virgin) {
            this.p13119_map_virgin = p13119_map_virgin;
        }

        public StringMap getP13119_map() {
            return p13119_map;
        }

        public void setP13119_map(StringMap p13119_map) {
            this.p13119_map = p13119_map;
        }

        public StringMap getP13003_map_virgin() {
            return p13003_map_virgin;
        }

        public void setP13003_map_virgin(StringMap p13003_map_virgin) {
            this.p13003_map_virgin = p13003_map_virgin;
        }

        public StringMap getP13003_map() {
            return p13003_map;
        }

        public void setP13003_map(StringMap p13003_map) {
            this.p13003_map = p13003_map;
        }

        public StringMap getP13126_map_virgin() {
            return p13126_map_virgin;
        }

        public void setP13126_map_virgin(StringMap p13126_map_virgin) {
            this.p13126_map_virgin = p13126_map_virgin;
        }

        public StringMap getP13126_map() {
            return p13126_map;
        }

        public void setP13126_map(StringMap p13126_map) {
            this.p13126_map = p13126_map;
        }

        public StringMap getP13150_map_virgin() {
            return p13150_map_virgin;
        }

        public void setP13150_map_virgin(StringMap p13150_map_virgin) {
            this.p13150_map_virgin = p13150_map_virgin;
        }

        public StringMap getP13150_map() {
            return p13150_map;
        }

        public void setP13150_map(StringMap p13150_map) {
            this.p13150_map = p13150_map;
        }

        public String getP13141() {
            return p13141;
        }

        public void setP13141(String p13141) {
            this.p13141 = p13141;
        }

        public String getP13142() {
            return p13142;
        }

        public void setP13142(String p13142) {
            this.p13142 = p13142;
        }

        /**
         * Uses the device name as the text form, so anything that renders an inverter through
         * toString shows its name. Returns null when device_name was never set.
         */
        @Override
        public String toString() {
            return getDevice_name();
        }
    }

    /**
     * A package-private static class. Code outside this package still receives StringMap objects
     * from the public getters, but it cannot name the type in a declaration. getString rebuilds
     * its text from value and unit on every call, so it always reflects the latest setter calls.
     */
    static class StringMap {
        private String value;
        private String unit;
        private String string;

        /**
         * Example: value "12.5" with unit "kW" gives format2Local("12.5") followed directly by
         * "kW", with no space between. Value "12.5" with an empty unit gives only the formatted
         * value. An empty value gives "--" whatever the unit is. Only the value passes through
         * I18nUtil.format2Local; the unit is appended unchanged.
         */
        public String getString() {
            // Checked before any formatting, so an empty value returns the "--" placeholder and is
            // never passed to format2Local.
            if (StringUtils.isEmpty(value)) {
                return "--";
            }
            // When the unit is empty, it is left off entirely instead of being appended as an
            // empty or null piece of text.
            if (StringUtils.isEmpty(unit)) {
                return I18nUtil.format2Local(value);
            } else {
                return I18nUtil.format2Local(value) + unit;
            }
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }

}
