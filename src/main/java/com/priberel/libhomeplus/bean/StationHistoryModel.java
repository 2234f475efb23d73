/*
 * Holds a station's history: a minimum date id, a power unit, a list of power strings and a list
 * of per-date entries. getHistoryModel turns the entry list into a HistoryModel made of three
 * parallel lists (energy, income, date) in the entry order, plus one unit for energy and one for
 * income. setDataList, or some other way of filling dataList, must come first, because a null
 * dataList makes the for-each loop throw NullPointerException.
 */
package com.priberel.libhomeplus.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class StationHistoryModel {

    private String min_date_id;
    private String power_unit;
    private List<String> powerList;

    private List<DataListBean> dataList;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    /**
     * Index i of every output list comes from entry i. For example, entries [tran "12.5", unit
     * "kWh", date "A"] and [tran "--", unit "MWh", date "B"] give actual_energy ["12.5", "--"],
     * year_list ["A", "B"] and an energy unit of "kWh". An empty dataList gives three empty lists
     * and sets no unit.
     */
    public HistoryModel getHistoryModel(){
        HistoryModel historyModel = new HistoryModel();
        List<String> incomes = new ArrayList<>();
        List<String> actual_energy = new ArrayList<>();
        List<String> year_list = new ArrayList<>();
        for (DataListBean dataListBean : dataList) {
            actual_energy.add(dataListBean.getPower_quantity_total_tran());
            incomes.add(dataListBean.getTotal_profit_tran());
            year_list.add(dataListBean.getDate_id());
            // TextUtils.isEmpty is true for both null and "", so the unit is set only while the
            // model's current unit is empty. Once a non-empty unit is stored, later entries cannot
            // replace it, and an entry with a null unit leaves the slot open for the next entry.
            if (TextUtils.isEmpty(historyModel.getActual_energy_unit())) {
                historyModel.setActual_energy_unit(dataListBean.getPower_quantity_total_unit());
            }
            if (TextUtils.isEmpty(historyModel.getChartIncomeUnit())) {
                historyModel.setChartIncomeUnit(dataListBean.getTotal_profit_unit());
            }
        }
        // The lists are attached only after the loop, so the model never holds a partly filled
        // list.
        historyModel.setIncomes(incomes);
        historyModel.setActual_energy(actual_energy);
        historyModel.setYear_list(year_list);
        return historyModel;
    }

    public String getMin_date_id() {
        return min_date_id;
    }

    public List<String> getPowerList() {
        return powerList;
    }

    public String getPower_unit() {
        return power_unit;
    }

    public void setDataList(List<DataListBean> dataList) {
        this.dataList = dataList;
    }

    public void setMin_date_id(String min_date_id) {
        this.min_date_id = min_date_id;
    }

    public void setPowerList(List<String> powerList) {
        this.powerList = powerList;
    }

    public void setPower_unit(String power_unit) {
        this.power_unit = power_unit;
    }

    /**
     * One entry for a date. It has raw values, "_tran" values and unit strings, and
     * getHistoryModel reads only the _tran values, the units and date_id.
     */
    public static class DataListBean {

        private String date_id;
        private String power_quantity_total;
        /**
         * Starts as "--", so an entry whose value is never set still adds that text to the output
         * list. Calling the setter with null replaces it with null.
         */
        private String power_quantity_total_tran = "--";
        private String power_quantity_total_unit;
        private String total_profit;
        /**
         * The same "--" default as the energy value, used for the income list.
         */
        private String total_profit_tran = "--";
        private String total_profit_original_unit;
        private String total_profit_unit;

        public String getDate_id() {
            return date_id;
        }

        public String getPower_quantity_total() {
            return power_quantity_total;
        }

        public String getPower_quantity_total_tran() {
            return power_quantity_total_tran;
        }

        public String getPower_quantity_total_unit() {
            return power_quantity_total_unit;
        }

        public String getTotal_profit() {
            return total_profit;
        }

        public String getTotal_profit_original_unit() {
            return total_profit_original_unit;
        }

        public String getTotal_profit_tran() {
            return total_profit_tran;
        }

        public String getTotal_profit_unit() {
            return total_profit_unit;
        }

        public void setDate_id(String date_id) {
            this.date_id = date_id;
        }

        public void setPower_quantity_total(String power_quantity_total) {
            this.power_quantity_total = power_quantity_total;
        }

        public void setPower_quantity_total_tran(String power_quantity_total_tran) {
            this.power_quantity_total_tran = power_quantity_total_tran;
        }

        public void setPower_quantity_total_unit(String power_quantity_total_unit) {
            this.power_quantity_total_unit = power_quantity_total_unit;
        }

        public void setTotal_profit(String total_profit) {
            this.total_profit = total_profit;
        }

        public void setTotal_profit_original_unit(String total_profit_original_unit) {
            this.total_profit_original_unit = total_profit_original_unit;
        }

        public void setTotal_profit_tran(String total_profit_tran) {
            this.total_profit_tran = total_profit_tran;
        }

        public void setTotal_profit_unit(String total_profit_unit) {
            this.total_profit_unit = total_profit_unit;
        }
    }
}
