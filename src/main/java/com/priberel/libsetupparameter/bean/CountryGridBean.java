/*
 * Holds one country's id and name together with its grid types, in two forms. newGridList is a
 * flat list of grid types. gridCompanyList groups grid types under companies, and each company
 * carries its own list of the same NewGridCountryListBean rows. The class is a plain data holder
 * with no logic of its own: setters keep the given list reference, and getters return it as
 * stored, null until set.
 */
package com.priberel.libsetupparameter.bean;

import java.util.ArrayList;

/**
 * A country with its grid types, either directly or grouped under grid companies.
 */
public class CountryGridBean {
    private String country_id;
    private String country_name;
    /**
     * Grid types listed straight under the country; null until setNewGridList is called.
     */
    private ArrayList<NewGridCountryListBean> newGridList;
    /**
     * Grid types grouped by company; each GridCompany4UiBean's gridList uses the same row type as
     * newGridList.
     */
    private ArrayList<GridCompany4UiBean> gridCompanyList;

    public String getCountry_id() {
        return country_id;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public String getCountry_name() {
        return country_name;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    public ArrayList<NewGridCountryListBean> getNewGridList() {
        return newGridList;
    }

    public void setNewGridList(ArrayList<NewGridCountryListBean> newGridList) {
        this.newGridList = newGridList;
    }

    public ArrayList<GridCompany4UiBean> getGridCompanyList() {
        return gridCompanyList;
    }

    public void setGridCompanyList(ArrayList<GridCompany4UiBean> gridCompanyList) {
        this.gridCompanyList = gridCompanyList;
    }

    /**
     * One grid type: a type code paired with its display name.
     */
    public static class NewGridCountryListBean {
        private String grid_type;
        private String grid_name;

        public String getGrid_type() {
            return grid_type;
        }

        public void setGrid_type(String grid_type) {
            this.grid_type = grid_type;
        }

        public String getGrid_name() {
            return grid_name;
        }

        public void setGrid_name(String grid_name) {
            this.grid_name = grid_name;
        }
    }

    /**
     * One company and the grid types listed under it.
     */
    public static class GridCompany4UiBean {
        private String companyName;
        private ArrayList<NewGridCountryListBean> gridList;

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public ArrayList<NewGridCountryListBean> getGridList() {
            return gridList;
        }

        public void setGridList(ArrayList<NewGridCountryListBean> gridList) {
            this.gridList = gridList;
        }
    }
}
