/*
 * Describes one country and its grid list, with getters that trim surrounding whitespace from ids
 * and names on every read.
 */
package com.priberel.operationlib.activity.setting.bean;

import java.util.List;

public class CountryGridBean {

    /**
     * Defaults to an empty string so that the trimming getters do not throw on a bean created
     * without data.
     */
    private String country_id = "";
    private String country_name = "";
    /**
     * Left null until setGrid_list is called; CountryGridFactory reads its first element when a
     * country is selected.
     */
    private List<GridListBean> grid_list;


    public String getCountry_id() {
        return country_id.trim();
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public String getCountry_name() {
        return country_name.trim();
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    public List<GridListBean> getGrid_list() {
        return grid_list;
    }

    public void setGrid_list(List<GridListBean> grid_list) {
        this.grid_list = grid_list;
    }

    public static class GridListBean {

        /**
         * Unlike the country fields these have no default, so their getters throw
         * NullPointerException until a value is set.
         */
        private String grid_name;
        private String grid_id;

        public String getGrid_name() {
            return grid_name.trim();
        }

        public void setGrid_name(String grid_name) {
            // Trims on write as well as on read.
            this.grid_name = grid_name.trim();
        }

        public String getGrid_id() {
            return grid_id.trim();
        }

        public void setGrid_id(String grid_id) {
            this.grid_id = grid_id;
        }


    }
}
