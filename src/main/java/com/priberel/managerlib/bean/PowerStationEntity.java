/*
 * Holds a paged result: pageList carries AllEntity items next to a rowCount int and a total_count
 * string, with no logic tying the two counts to the list size. Each AllEntity holds string status
 * fields plus five value-and-unit pairs, and each pair is modeled by its own nested class of the
 * same shape. All nested classes are inner rather than static, so an instance can only be created
 * through an enclosing object, for example station.new AllEntity().
 */
package com.priberel.managerlib.bean;

import java.util.LinkedList;

public class PowerStationEntity {
    /**
     * getPageList returns this same LinkedList, so adding or removing items through it changes
     * this object.
     */
    private LinkedList<AllEntity> pageList;
    /**
     * rowCount is an int and total_count a string; each is set on its own and neither is derived
     * from pageList.size(), so the three can disagree.
     */
    private int rowCount;
    private String total_count;

    public LinkedList<AllEntity> getPageList() {
        return this.pageList;
    }

    public int getRowCount() {
        return this.rowCount;
    }

    public String getTotal_count() {
        return this.total_count;
    }

    public void setPageList(LinkedList<AllEntity> pageList) {
        this.pageList = pageList;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public void setTotal_count(String total_count) {
        this.total_count = total_count;
    }

    /**
     * As an inner class, each instance keeps a reference to the PowerStationEntity that created
     * it, and code outside must write station.new AllEntity() to build one.
     */
    public class AllEntity {
        /**
         * The counts are strings, so treating them as numbers needs parsing and a plan for null or
         * non-numeric text.
         */
        private String alarm_count;
        private Currpower curr_power;
        private Equivalenthour equivalent_hour;
        private String fault_count;
        private String image_url;
        private String ps_fault_status;
        private String ps_id;
        private String ps_name;
        private String ps_status;
        /**
         * today_energy, total_energy, total_capcity, curr_power and equivalent_hour each point to
         * a separate value-and-unit object that stays null until its setter runs.
         */
        private Todayenergy today_energy;
        private Totalcapcity total_capcity;
        private Totalenergy total_energy;

        public String getAlarm_count() {
            return this.alarm_count;
        }

        public Currpower getCurr_power() {
            return this.curr_power;
        }

        public Equivalenthour getEquivalent_hour() {
            return this.equivalent_hour;
        }

        public String getFault_count() {
            return this.fault_count;
        }

        public String getImage_url() {
            return this.image_url;
        }

        public String getPs_fault_status() {
            return this.ps_fault_status;
        }

        public String getPs_id() {
            return this.ps_id;
        }

        public String getPs_name() {
            return this.ps_name;
        }

        public String getPs_status() {
            return this.ps_status;
        }

        public Todayenergy getToday_energy() {
            return this.today_energy;
        }

        public Totalcapcity getTotal_capcity() {
            return this.total_capcity;
        }

        public Totalenergy getTotal_energy() {
            return this.total_energy;
        }

        public void setAlarm_count(String alarm_count) {
            this.alarm_count = alarm_count;
        }

        public void setCurr_power(Currpower curr_power) {
            this.curr_power = curr_power;
        }

        public void setEquivalent_hour(Equivalenthour equivalent_hour) {
            this.equivalent_hour = equivalent_hour;
        }

        public void setFault_count(String fault_count) {
            this.fault_count = fault_count;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public void setPs_fault_status(String ps_fault_status) {
            this.ps_fault_status = ps_fault_status;
        }

        public void setPs_id(String ps_id) {
            this.ps_id = ps_id;
        }

        public void setPs_name(String ps_name) {
            this.ps_name = ps_name;
        }

        public void setPs_status(String ps_status) {
            this.ps_status = ps_status;
        }

        public void setToday_energy(Todayenergy today_energy) {
            this.today_energy = today_energy;
        }

        public void setTotal_capcity(Totalcapcity total_capcity) {
            this.total_capcity = total_capcity;
        }

        public void setTotal_energy(Totalenergy total_energy) {
            this.total_energy = total_energy;
        }

        /**
         * Nested inside AllEntity, so building one needs an AllEntity instance, as in
         * allEntity.new Equivalenthour().
         */
        public class Equivalenthour {
            private String unit;
            private String value;

            /**
             * The unit field is exposed through getUtil and setUtil, so code that goes through
             * accessors sees it under that name.
             */
            public String getUtil() {
                return this.unit;
            }

            public String getValue() {
                return this.value;
            }

            public void setUtil(String unit) {
                this.unit = unit;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }


        /**
         * Same shape as Equivalenthour: a unit and a value, both strings, with the unit read
         * through getUtil.
         */
        public class Totalcapcity {
            private String unit;
            private String value;

            public String getUtil() {
                return this.unit;
            }

            public String getValue() {
                return this.value;
            }

            public void setUtil(String unit) {
                this.unit = unit;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

        /**
         * Identical layout again, but the five classes share no base type, so a method typed for
         * one cannot accept the others.
         */
        public class Todayenergy {
            private String unit;
            private String value;

            public String getUtil() {
                return this.unit;
            }

            public String getValue() {
                return this.value;
            }

            public void setUtil(String unit) {
                this.unit = unit;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

        public class Totalenergy {
            private String unit;
            private String value;

            public String getUtil() {
                return this.unit;
            }

            public String getValue() {
                return this.value;
            }

            public void setUtil(String unit) {
                this.unit = unit;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

        /**
         * Like the others, value and unit are set separately, so a caller must set both to keep
         * them matched.
         */
        public class Currpower {
            private String unit;
            private String value;

            public String getUtil() {
                return this.unit;
            }

            public String getValue() {
                return this.value;
            }

            public void setUtil(String unit) {
                this.unit = unit;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

    }
}
