/*
 * Holds one page of ps records for JSON mapping. ChinaPsDto carries the page list and a separate
 * total row count. Each PsItemDTO holds one entry's flat string and int fields, along with nested
 * value/unit pairs, a fault summary, a picture list and a string-keyed map of extra columns. The
 * snake_case field names in PsItemDTO equal their JSON keys, while PictureInfo maps its camelCase
 * fields through @JSONField. No type validates, defaults or copies anything: absent keys stay
 * null, or 0 for int fields.
 */
package com.priberel.chinahome.klauncher.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.HashMap;
import java.util.List;

@Keep
public class ChinaPsDto {

    /**
     * Only the entries of the current page. It is null when the payload omits the key, and nothing
     * ties its size to rowCount.
     */
    private List<PsItemDTO> pageList;
    /**
     * Total count reported with the page, stored independently of pageList. It stays 0 when
     * absent, so a missing count looks the same as an empty result.
     */
    private int rowCount;

    public List<PsItemDTO> getPageList() {
        return pageList;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setPageList(List<PsItemDTO> pageList) {
        this.pageList = pageList;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    /**
     * One entry of the page. Its fields are public and also have getters and setters, so both
     * paths reach the same storage.
     */
    @Keep
    public static class PsItemDTO {
        /**
         * Counts, status, type and the other String fields are kept as text in whatever form they
         * arrived, so callers must parse them before doing arithmetic.
         */
        public String dev_offline_count;
        /**
         * Extra columns as string keys mapped to value/unit pairs. It is declared as HashMap, so
         * the setter only takes that concrete type.
         */
        public HashMap<String, DynamicDto> dynamic_column;
        public EsDisenergy es_disenergy;
        public EsEnergy es_energy;
        /**
         * Despite its key name, this holds one FaultMapDTO object, not a collection.
         */
        public FaultMapDTO fault_map;
        /**
         * Each PictureInfo carries a name and a URL bound from picture_name and picture_url.
         */
        public List<PictureInfo> images;
        public String is_follow_ps;
        public String pr_scale;
        /**
         * Int fields default to 0 when the key is missing, so a real 0 cannot be told apart from
         * an absent value.
         */
        public int ps_country_id;
        public String ps_id;
        public String ps_location;
        public String ps_name;
        /**
         * Kept as int, unlike dev_offline_count, which is a String.
         */
        public int ps_offline_over_3days;
        public String ps_status;
        public String ps_timezone;
        public String ps_type;
        public String share_type;
        public UseEnergy use_energy;

        public String getDev_offline_count() {
            return dev_offline_count;
        }

        public HashMap<String, DynamicDto> getDynamic_column() {
            return dynamic_column;
        }

        public EsDisenergy getEs_disenergy() {
            return es_disenergy;
        }

        public EsEnergy getEs_energy() {
            return es_energy;
        }

        public FaultMapDTO getFault_map() {
            return fault_map;
        }

        public List<PictureInfo> getImages() {
            return images;
        }

        public String getIs_follow_ps() {
            return is_follow_ps;
        }

        public String getPr_scale() {
            return pr_scale;
        }

        public int getPs_country_id() {
            return ps_country_id;
        }

        public String getPs_id() {
            return ps_id;
        }

        public String getPs_location() {
            return ps_location;
        }

        public String getPs_name() {
            return ps_name;
        }

        public int getPs_offline_over_3days() {
            return ps_offline_over_3days;
        }

        public String getPs_status() {
            return ps_status;
        }

        public String getPs_timezone() {
            return ps_timezone;
        }

        public String getPs_type() {
            return ps_type;
        }

        public String getShare_type() {
            return share_type;
        }

        public UseEnergy getUse_energy() {
            return use_energy;
        }

        public void setDev_offline_count(String dev_offline_count) {
            this.dev_offline_count = dev_offline_count;
        }

        public void setDynamic_column(HashMap<String, DynamicDto> dynamic_column) {
            this.dynamic_column = dynamic_column;
        }

        public void setEs_disenergy(EsDisenergy esDisenergy) {
            this.es_disenergy = esDisenergy;
        }

        public void setEs_energy(EsEnergy esEnergy) {
            this.es_energy = esEnergy;
        }

        public void setFault_map(FaultMapDTO faultMapDTO) {
            this.fault_map = faultMapDTO;
        }

        public void setImages(List<PictureInfo> images) {
            this.images = images;
        }

        public void setIs_follow_ps(String is_follow_ps) {
            this.is_follow_ps = is_follow_ps;
        }

        public void setPr_scale(String pr_scale) {
            this.pr_scale = pr_scale;
        }

        public void setPs_country_id(int ps_country_id) {
            this.ps_country_id = ps_country_id;
        }

        public void setPs_id(String ps_id) {
            this.ps_id = ps_id;
        }

        public void setPs_location(String ps_location) {
            this.ps_location = ps_location;
        }

        public void setPs_name(String ps_name) {
            this.ps_name = ps_name;
        }

        public void setPs_offline_over_3days(int ps_offline_over_3days) {
            this.ps_offline_over_3days = ps_offline_over_3days;
        }

        public void setPs_status(String ps_status) {
            this.ps_status = ps_status;
        }

        public void setPs_timezone(String ps_timezone) {
            this.ps_timezone = ps_timezone;
        }

        public void setPs_type(String ps_type) {
            this.ps_type = ps_type;
        }

        public void setShare_type(String share_type) {
            this.share_type = share_type;
        }

        public void setUse_energy(UseEnergy useEnergy) {
            this.use_energy = useEnergy;
        }

        /**
         * EsDisenergy, EsEnergy, UseEnergy and DynamicDto share one shape: a value string and its
         * unit string, kept apart so the number keeps its original text form.
         */
        @Keep
        public static class EsDisenergy {

            private String unit;
            private String value;

            public String getUnit() {
                return this.unit;
            }

            public String getValue() {
                return this.value;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

        @Keep
        public static class EsEnergy {

            private String unit;
            private String value;

            public String getUnit() {
                return this.unit;
            }

            public String getValue() {
                return this.value;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

        @Keep
        public static class UseEnergy {

            private String unit;
            private String value;

            public String getUnit() {
                return this.unit;
            }

            public String getValue() {
                return this.value;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

        @Keep
        public static class DynamicDto {

            private String unit;
            private String value;

            public String getUnit() {
                return this.unit;
            }

            public String getValue() {
                return this.value;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

        /**
         * Summary of one fault: a device_sn, a fault code and a fault name, plus three int fields
         * that read 0 when absent.
         */
        @Keep
        public static class FaultMapDTO {
            private String device_sn;
            private String fault_code;
            private String fault_name;
            private int fault_type;
            private int is_support_fault_record;
            private int more_count;

            public String getDevice_sn() {
                return this.device_sn;
            }

            public String getFault_code() {
                return this.fault_code;
            }

            public String getFault_name() {
                return this.fault_name;
            }

            public int getFault_type() {
                return this.fault_type;
            }

            public int getIs_support_fault_record() {
                return this.is_support_fault_record;
            }

            public int getMore_count() {
                return this.more_count;
            }

            public void setDevice_sn(String device_sn) {
                this.device_sn = device_sn;
            }

            public void setFault_code(String fault_code) {
                this.fault_code = fault_code;
            }

            public void setFault_name(String fault_name) {
                this.fault_name = fault_name;
            }

            public void setFault_type(int fault_type) {
                this.fault_type = fault_type;
            }

            public void setIs_support_fault_record(int is_support_fault_record) {
                this.is_support_fault_record = is_support_fault_record;
            }

            public void setMore_count(int more_count) {
                this.more_count = more_count;
            }
        }

        /**
         * Name and address of one picture attached to an entry.
         */
        @Keep
        public static class PictureInfo {

            /**
             * These annotations bind the JSON keys picture_name and picture_url to camelCase
             * fields; elsewhere in this file field names equal the keys.
             */
            @JSONField(name = "picture_name")
            private String pictureName;
            @JSONField(name = "picture_url")
            private String pictureUrl;

            public String getPictureName() {
                return this.pictureName;
            }

            public String getPictureUrl() {
                return this.pictureUrl;
            }

            public void setPictureName(String pictureName) {
                this.pictureName = pictureName;
            }

            public void setPictureUrl(String pictureUrl) {
                this.pictureUrl = pictureUrl;
            }
        }
    }
}
