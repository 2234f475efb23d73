/*
 * Holds the parsed result of a live-data subscription. getPointBean scans point_list in order and
 * returns the first entry whose point id equals the requested id, so display settings are looked
 * up per point as values arrive.
 */
package com.priberel.libbase.mqtt.api;

import java.util.List;

/**
 * result_data of a live-data subscription: the broker topic the values arrive on and how each
 * point is shown (unit, coefficient, decimals).
 */
public class DataSubscribeBean {
    private String code;
    private String topic;
    /**
     * Null when the reply carries no list; getPointBean treats that the same as no match.
     */
    private List<PointBean> point_list;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getTopic() { return topic; }
    public void setTopic(String topic) { this.topic = topic; }
    public List<PointBean> getPoint_list() { return point_list; }
    public void setPoint_list(List<PointBean> point_list) { this.point_list = point_list; }

    /** The display settings of one point, or null when the subscription has none for it. */
    public PointBean getPointBean(String pointId) {
        // A null list or a null id returns null instead of throwing. An entry whose point_id is
        // null never matches, because equals is called on the requested id, not on the entry's id.
        if (point_list != null && pointId != null) {
            for (PointBean bean : point_list) {
                // With duplicate ids the first entry in list order wins; later ones are never
                // reached.
                if (pointId.equals(bean.getPoint_id())) {
                    return bean;
                }
            }
        }
        return null;
    }

    public static class PointBean {
        private String point_id;
        private String point_data_unit;
        private String show_unit;
        /**
         * Coefficient and decimals arrive as strings and are stored unparsed, so a caller must
         * convert them and handle blank or non-numeric text itself.
         */
        private String coefficient;
        private String valid_size;

        public String getPoint_id() { return point_id; }
        public void setPoint_id(String point_id) { this.point_id = point_id; }
        public String getPoint_data_unit() { return point_data_unit; }
        public void setPoint_data_unit(String point_data_unit) { this.point_data_unit = point_data_unit; }
        public String getShow_unit() { return show_unit; }
        public void setShow_unit(String show_unit) { this.show_unit = show_unit; }
        public String getCoefficient() { return coefficient; }
        public void setCoefficient(String coefficient) { this.coefficient = coefficient; }
        public String getValid_size() { return valid_size; }
        public void setValid_size(String valid_size) { this.valid_size = valid_size; }
    }
}
