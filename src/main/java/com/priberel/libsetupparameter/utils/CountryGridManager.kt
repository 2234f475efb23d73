/*
 * Tracks a cascading selection of country, then optional company, then grid type, over a list of
 * country beans. Choosing a country clears the company and grid. Choosing a company picks its
 * first grid. Grid lookup searches the company's grids when the country has companies, and the
 * country's own grid list otherwise. hasCompany and hasGrid read the current selections, so the
 * country must be selected first.
 */
package com.priberel.libsetupparameter.utils

import com.priberel.libsetupparameter.bean.CountryGridBean
import com.priberel.libsetupparameter.bean.CountryGridBean.GridCompany4UiBean
import com.priberel.libsetupparameter.bean.CountryGridBean.NewGridCountryListBean

class CountryGridManager(var countryGridBeans: ArrayList<CountryGridBean>) {
    var selectCountry: CountryGridBean? = null
        private set
    var selectGrid: NewGridCountryListBean? = null
    var selectCompany: GridCompany4UiBean? = null

    /**
     * An id that matches no country leaves all three selections null. With duplicate ids, the
     * first match wins.
     */
    fun setSelectCountry(selectCountryId: String?) {
        selectCountry = null
        selectCompany = null
        selectGrid = null
        countryGridBeans.firstOrNull {
            it.country_id == selectCountryId
        }?.let {
            setSelectCountry(it)
        }

    }

    fun setSelectCountry(selectCountry: CountryGridBean) {
        this.selectCountry = selectCountry
        this.selectCompany = null
        selectGrid = null
        // When companies exist, no grid is chosen until a company is selected. Without companies,
        // hasGrid has just confirmed that newGridList is non-empty, so its first entry becomes the
        // default grid.
        if (hasCompany()) {
        } else if (hasGrid()) {
            selectGrid = selectCountry.newGridList!![0]
        }
    }

    fun selectCompany(name: String?) {
        selectCompany(selectCountry?.gridCompanyList?.firstOrNull {
            name == it.companyName
        })
    }

    /**
     * A name that matches nothing leaves selectGrid null rather than keeping the previous grid.
     */
    fun setSelectGrid(name: String?) {
        selectGrid = null
        val list = if (hasCompany()) selectCompany?.gridList else selectCountry?.newGridList
        list?.find { name == it.grid_type }?.let {
            selectGrid = it
        }
    }

    /**
     * Passing null clears both the company and the grid. A company with an empty or null gridList
     * also ends with no grid.
     */
    fun selectCompany(gridCompany4UiBean: GridCompany4UiBean?) {
        selectCompany = gridCompany4UiBean
        selectGrid = null
        selectGrid = selectCompany?.gridList?.firstOrNull()
    }

    fun hasCompany(): Boolean {
        return selectCountry?.gridCompanyList?.isNotEmpty() ?: false
    }

    fun hasGrid(): Boolean {
        if (hasCompany()) {
            return selectCompany?.gridList?.isNotEmpty() ?: false
        } else {
            return selectCountry?.newGridList?.isNotEmpty() ?: false
        }
    }


}
