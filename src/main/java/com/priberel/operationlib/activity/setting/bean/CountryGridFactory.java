/*
 * Process-wide holder for the country/grid list and the currently chosen country and grid. Callers
 * load the list with setCountryGridBeans, then pick a country by object or by id, which also
 * selects that country's first grid, and may then pick a grid by id within the chosen country. An
 * id that is not found yields a placeholder bean whose id and name are both that id, so the
 * selection keeps what was asked for. clean() swaps in a fresh empty instance for later
 * getInstance calls.
 */
package com.priberel.operationlib.activity.setting.bean;

import java.util.ArrayList;
import java.util.List;

public class CountryGridFactory {
    private static CountryGridFactory mInstance;
    private ArrayList<CountryGridBean> mCountryGridBeans;
    private CountryGridBean selectCountry;
    private CountryGridBean.GridListBean selectGrid;


    /**
     * Lazy and unsynchronized: the instance is created on the first call, so callers are expected
     * to use it from one thread.
     */
    public static CountryGridFactory getInstance() {
        if (mInstance == null) {
            mInstance = new CountryGridFactory();
        }
        return mInstance;
    }

    public CountryGridFactory clean() {
        // Only the static reference changes; a caller still holding the old instance keeps its old
        // state, so callers should use the returned object.
        mInstance = new CountryGridFactory();
        return mInstance;
    }

    private CountryGridFactory() {

    }

    public ArrayList<CountryGridBean> getCountryGridBeans() {
        return mCountryGridBeans;
    }

    public void setCountryGridBeans(ArrayList<CountryGridBean> countryGridBeans) {
        mCountryGridBeans = countryGridBeans;
    }

    public CountryGridBean getSelectCountry() {
        // Returns a new empty bean, not stored, when nothing is selected, so callers get empty
        // strings rather than null.
        return selectCountry == null ? new CountryGridBean() : selectCountry;
    }

    public void setSelectCountry(CountryGridBean selectCountry) {
        this.selectCountry = selectCountry;
        if (selectCountry != null) {
            // The country must have a non-empty grid list, since the first grid is chosen
            // automatically and get(0) throws on an empty one.
            this.selectGrid = selectCountry.getGrid_list().get(0);
        }
    }

    public void setSelectCountry(String country_id) {
        boolean isGet = false;
        // Requires setCountryGridBeans to have run first; the ids are compared after trimming by
        // getCountry_id.
        for (CountryGridBean countryGridBean : mCountryGridBeans) {
            boolean equal = countryGridBean.getCountry_id().equals(country_id);
            if (equal) {
                this.selectCountry = countryGridBean;
                this.selectGrid = selectCountry.getGrid_list().get(0);
                isGet = true;
                break;
            }
        }
        // For example, an unknown id "XX" selects a placeholder with id and name "XX" and an empty
        // grid list, while the previous grid selection is left as it was.
        if (!isGet) {
            CountryGridBean countryGridBean = new CountryGridBean();
            countryGridBean.setCountry_id(country_id);
            countryGridBean.setCountry_name(country_id);
            countryGridBean.setGrid_list(new ArrayList<CountryGridBean.GridListBean>());
            this.selectCountry = countryGridBean;
        }

    }

    public CountryGridBean.GridListBean getSelectGrid() {
        return selectGrid;
    }

    public void setSelectGrid(CountryGridBean.GridListBean selectGrid) {
        this.selectGrid = selectGrid;
    }

    public void setSelectGrid(String grid_id) {
        boolean isGet = false;
        // Nothing happens when no country is selected, so the grid is left unchanged.
        if (selectCountry != null) {
            List<CountryGridBean.GridListBean> gridListBeans = selectCountry.getGrid_list();
            for (CountryGridBean.GridListBean gridListBean : gridListBeans) {
                boolean equal = gridListBean.getGrid_id().equals(grid_id);
                if (equal) {
                    selectGrid = gridListBean;
                    isGet = true;
                    break;
                }
            }
            // An unknown grid id becomes a placeholder grid whose id and name are both that id.
            if (!isGet) {
                CountryGridBean.GridListBean gridListBean = new CountryGridBean.GridListBean();
                gridListBean.setGrid_id(grid_id);
                gridListBean.setGrid_name(grid_id);
                selectGrid = gridListBean;
            }
        }
    }

}
